/*
 * Models one offer of a place in two forms: a row of the offers table that ORMLite reads and
 * writes, and a Parcelable passed between components. The categories list and placeTitle are not
 * columns; the table keeps the categories as packedCats. writeToParcel and the Parcel constructor
 * must handle every field in the same order, including the presence flag before the category list.
 * compare backs the update check in DaoUtils.writeOffers by matching id and title alone.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An offer of a place. The table name and the requested, price, priceBefore and packedCats columns
 * are fixed by the upgrade SQL in DatabaseHelper; those INTEGER columns are NULL in rows from
 * before that upgrade, so their fields are nullable.
 */
@DatabaseTable(tableName = "offers")
public class Offer implements Parcelable {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String text;
    @DatabaseField
    private Date created;
    @DatabaseField
    private Date periodFrom;
    @DatabaseField
    private Date periodTo;
    @DatabaseField
    private String image;
    @DatabaseField
    private int width;
    @DatabaseField
    private int height;
    @DatabaseField
    private String imageLarge;
    @DatabaseField
    private int widthLarge;
    @DatabaseField
    private int heightLarge;
    @DatabaseField
    private String imagePromo;
    @DatabaseField
    private int campaignId;
    @DatabaseField
    private int placeId;
    @DatabaseField
    private int priority;
    @DatabaseField
    private int offerTypeId;
    @DatabaseField
    private int onmap;
    @DatabaseField
    private int promo;
    @DatabaseField
    private Integer requested;
    @DatabaseField
    private Integer price;
    @DatabaseField
    private Integer priceBefore;
    /**
     * Category ids joined with "|".
     */
    @DatabaseField
    private String packedCats;

    /**
     * Not stored; filled from packedCats by DaoUtils.readSalesSpecOffers.
     */
    private List<OfferCategory> categories;
    /**
     * Not stored; set by the screens from the offer's place.
     */
    private String placeTitle;

    /**
     * No-argument constructor that ORMLite needs to build an Offer for each row it reads.
     */
    public Offer() {
    }

    protected Offer(Parcel in) {
        id = in.readInt();
        title = in.readString();
        text = in.readString();
        // Dates go through readDate, which turns the Long.MIN_VALUE marker back into null. The
        // three calls must keep the order created, periodFrom, periodTo that writeToParcel uses.
        created = readDate(in);
        periodFrom = readDate(in);
        periodTo = readDate(in);
        image = in.readString();
        width = in.readInt();
        height = in.readInt();
        imageLarge = in.readString();
        widthLarge = in.readInt();
        heightLarge = in.readInt();
        imagePromo = in.readString();
        campaignId = in.readInt();
        placeId = in.readInt();
        priority = in.readInt();
        offerTypeId = in.readInt();
        onmap = in.readInt();
        promo = in.readInt();
        // readValue pairs with writeValue, which writes a type tag before the value, so a null
        // requested, price or priceBefore comes back as null rather than 0; readInt could not tell
        // the two apart.
        requested = (Integer) in.readValue(Integer.class.getClassLoader());
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        priceBefore = (Integer) in.readValue(Integer.class.getClassLoader());
        packedCats = in.readString();
        // A nonzero byte means writeToParcel found a category list, and only then is a list read.
        // A null categories stays null, while an empty list comes back as an empty list.
        if (in.readByte() != 0) {
            categories = new ArrayList<>();
            in.readList(categories, OfferCategory.class.getClassLoader());
        }
        placeTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout: every write must have a matching read at the
        // same position in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(text);
        writeDate(dest, created);
        writeDate(dest, periodFrom);
        writeDate(dest, periodTo);
        dest.writeString(image);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(imageLarge);
        dest.writeInt(widthLarge);
        dest.writeInt(heightLarge);
        dest.writeString(imagePromo);
        dest.writeInt(campaignId);
        dest.writeInt(placeId);
        dest.writeInt(priority);
        dest.writeInt(offerTypeId);
        dest.writeInt(onmap);
        dest.writeInt(promo);
        dest.writeValue(requested);
        dest.writeValue(price);
        dest.writeValue(priceBefore);
        dest.writeString(packedCats);
        // The flag goes before the list so the reader knows whether a list follows; without it, a
        // null list could not be told apart from the next field.
        dest.writeByte((byte) (categories != null ? 1 : 0));
        if (categories != null) {
            // OfferCategory is Serializable, which writeList supports
            dest.writeList(categories);
        }
        dest.writeString(placeTitle);
    }

    /**
     * Parcel has no null long, so Long.MIN_VALUE stands for a missing date. For example, a null
     * periodTo is written as Long.MIN_VALUE, while a date at 0 ms is written as 0 and read back as
     * new Date(0).
     */
    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date != null ? date.getTime() : Long.MIN_VALUE);
    }

    /**
     * Inverse of writeDate: any value other than Long.MIN_VALUE becomes a Date with that many
     * milliseconds.
     */
    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time != Long.MIN_VALUE ? new Date(time) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    /**
     * Tells whether the stored offer still matches the received one. DaoUtils.writeOffers reads
     * the stored offers with only their id and title selected, so only those two are compared.
     *
     * @return true when id and title are equal
     */
    public boolean compare(Offer other) {
        // A null other or a different id ends the check before titles are compared. For example,
        // ids 7 and 7 with titles "A" and "A" match, while ids 7 and 8 never do.
        if (other == null || id != other.id) {
            return false;
        }
        // Two null titles count as equal; a null title against a non-null one does not.
        return title == null ? other.title == null : title.equals(other.title);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changing the title makes compare report a mismatch against an offer that keeps the old
     * title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getPeriodFrom() {
        return periodFrom;
    }

    public Date getPeriodTo() {
        return periodTo;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public int getWidthLarge() {
        return widthLarge;
    }

    public int getHeightLarge() {
        return heightLarge;
    }

    public String getImagePromo() {
        return imagePromo;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public int getPlaceId() {
        return placeId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getOfferTypeId() {
        return offerTypeId;
    }

    public void setOfferTypeId(int offerTypeId) {
        this.offerTypeId = offerTypeId;
    }

    public int getOnmap() {
        return onmap;
    }

    public int getPromo() {
        return promo;
    }

    public String getPackedCats() {
        return packedCats;
    }

    public List<OfferCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<OfferCategory> categories) {
        this.categories = categories;
    }

    public String getPlaceTitle() {
        return placeTitle;
    }

    public void setPlaceTitle(String placeTitle) {
        this.placeTitle = placeTitle;
    }
}
