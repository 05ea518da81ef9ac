/*
 * Carries the outcome of one lucky wheel spin between components as a Parcelable. id, title and
 * transactionId are written and read back in that order. There are no setters, so only the Parcel
 * constructor or direct field filling sets them.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a lucky wheel spin. Id 0 means nothing was won.
 */
public class Gift implements Parcelable {

    private int id;
    private String title;
    private int transactionId;

    public Gift() {
    }

    /**
     * Must read in the same order writeToParcel writes, or values would land in the wrong fields.
     */
    protected Gift(Parcel in) {
        id = in.readInt();
        title = in.readString();
        transactionId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(transactionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTransactionId() {
        return transactionId;
    }
}
