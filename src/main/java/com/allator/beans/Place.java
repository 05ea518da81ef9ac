/*
 * Carries one place both as an ORMLite row and as a Parcelable. The stored columns and the
 * unstored cats list travel together through a parcel. A place passed between screens therefore
 * keeps whatever it was built with: the received list, the packed categories string, or both.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop or other place of the mall. The server sends its category ids as the list cats; the
 * table keeps them packed as "3,7,12" in the categories column (see DaoUtils.writePlaces).
 */
@DatabaseTable(tableName = "places")
public class Place implements Parcelable {

    /**
     * With id = true the key is supplied by the caller or the server, not generated by the
     * database.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String logo;
    @DatabaseField
    private String tags;
    @DatabaseField
    private int floor;
    @DatabaseField
    private String mapcode;
    /**
     * Kept as an int column rather than a boolean; setFavorite stores whatever value it is given.
     */
    @DatabaseField
    private int favorite;
    @DatabaseField
    private int catId;
    @DatabaseField
    private String categories;

    /**
     * Category ids as received; rebuilt from categories when read from the table.
     */
    private List<Integer> cats;

    public Place() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected Place(Parcel in) {
        id = in.readInt();
        title = in.readString();
        logo = in.readString();
        tags = in.readString();
        floor = in.readInt();
        mapcode = in.readString();
        favorite = in.readInt();
        catId = in.readInt();
        categories = in.readString();
        // A leading flag byte tells whether cats was written. Without it, a null list could not be
        // told apart from an empty one, and the reader would always build a list.
        if (in.readByte() != 0) {
            cats = new ArrayList<>();
            // Integer's class loader is enough here because the list holds only boxed ints.
            in.readList(cats, Integer.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(tags);
        dest.writeInt(floor);
        dest.writeString(mapcode);
        dest.writeInt(favorite);
        dest.writeInt(catId);
        dest.writeString(categories);
        // Writes 1 when cats is present and 0 when it is null; the constructor reads this byte
        // before deciding whether a list follows.
        dest.writeByte((byte) (cats != null ? 1 : 0));
        if (cats != null) {
            dest.writeList(cats);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public String getTags() {
        return tags;
    }

    public int getFloor() {
        return floor;
    }

    public String getMapcode() {
        return mapcode;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public List<Integer> getCats() {
        return cats;
    }

    public void setCats(List<Integer> cats) {
        this.cats = cats;
    }
}
