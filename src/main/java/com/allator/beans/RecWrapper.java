/*
 * Passes one receipt-validation outcome between components as a Parcelable that holds only
 * needConfirm.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a receipt validation. needConfirm 0 means accepted, 2 means nothing was recognized.
 */
public class RecWrapper implements Parcelable {

    /**
     * Defaults to 0 with the no-argument constructor, the same value as accepted, so an instance
     * never filled in reads as accepted.
     */
    private int needConfirm;

    public RecWrapper() {
    }

    protected RecWrapper(Parcel in) {
        // The parcel holds this single int, mirrored by writeToParcel.
        needConfirm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(needConfirm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecWrapper> CREATOR = new Creator<RecWrapper>() {
        @Override
        public RecWrapper createFromParcel(Parcel in) {
            return new RecWrapper(in);
        }

        @Override
        public RecWrapper[] newArray(int size) {
            return new RecWrapper[size];
        }
    };

    public int getNeedConfirm() {
        return needConfirm;
    }
}
