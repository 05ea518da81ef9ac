package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parking ticket state. status holds a PaidStatus name: paid, pending or refill. entered is when
 * the car came in, cost the whole charge so far and toPay what of it is still unpaid (roubles).
 */
public class ParkingCost implements Parcelable {

    private String status;
    private Date entered;
    private int cost;
    private int toPay;

    public ParkingCost() {
    }

    protected ParkingCost(Parcel in) {
        status = in.readString();
        long time = in.readLong();
        entered = time == -1 ? null : new Date(time);
        cost = in.readInt();
        toPay = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeLong(entered == null ? -1 : entered.getTime());
        dest.writeInt(cost);
        dest.writeInt(toPay);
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

    public Date getEntered() {
        return entered;
    }

    public int getCost() {
        return cost;
    }

    public int getToPay() {
        return toPay;
    }
}
