/*
 * Holds a place category both as an ORMLite row and as a Parcelable whose parcel carries id, then
 * title.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place category. Id 0 is used by the screens for the synthetic "all" entry.
 */
@DatabaseTable(tableName = "place_categories")
public class PlaceCategory implements Parcelable {

    /**
     * Supplied by the caller or the server rather than generated by the database.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public PlaceCategory() {
    }

    /**
     * Leaves id at its default 0, so an entry built this way is the synthetic one until setId
     * gives it another id.
     */
    public PlaceCategory(String title) {
        this.title = title;
    }

    /**
     * Must read id before title to match writeToParcel; a null title comes back as null.
     */
    protected PlaceCategory(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceCategory> CREATOR = new Creator<PlaceCategory>() {
        @Override
        public PlaceCategory createFromParcel(Parcel in) {
            return new PlaceCategory(in);
        }

        @Override
        public PlaceCategory[] newArray(int size) {
            return new PlaceCategory[size];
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
}
