package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parking ticket state. status holds a PaidStatus name: paid, pending or refill.
 */
public class ParkingCost implements Parcelable {

    private String status;

    public ParkingCost() {
    }

    protected ParkingCost(Parcel in) {
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParkingCost> CREATOR = new Creator<ParkingCost>() {
        @Override
        public ParkingCost createFromParcel(Parcel in) {
            return new ParkingCost(in);
        }

        @Override
        public ParkingCost[] newArray(int size) {
            return new ParkingCost[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
