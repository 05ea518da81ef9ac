/*
 * Passes the payment provider's confirmationUrl between Android components as a Parcelable. The
 * parcel holds only that one string, written by writeToParcel and read back by the Parcel
 * constructor.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment started on the payment provider; the user confirms it on confirmationUrl.
 */
public class PayConfirmation implements Parcelable {

    /**
     * Null on an instance built with the no-argument constructor. Parcel's writeString and
     * readString carry a null through the parcel unchanged.
     */
    private String confirmationUrl;

    public PayConfirmation() {
    }

    protected PayConfirmation(Parcel in) {
        confirmationUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmationUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayConfirmation> CREATOR = new Creator<PayConfirmation>() {
        @Override
        public PayConfirmation createFromParcel(Parcel in) {
            return new PayConfirmation(in);
        }

        @Override
        public PayConfirmation[] newArray(int size) {
            return new PayConfirmation[size];
        }
    };

    public String getConfirmationUrl() {
        return confirmationUrl;
    }
}
