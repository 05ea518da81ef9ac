/*
 * Carries the answer to a bonus request or activation between components as a Parcelable.
 * writeToParcel writes result, activated and transactionNum, and the Parcel constructor reads them
 * back in that same order.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to a bonus request or activation. result 1 is success; activated 1 means the bonus needs
 * no confirmation code.
 */
public class BonusResult implements Parcelable {

    private int result;
    private int activated;
    private String transactionNum;

    public BonusResult() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing one order without the other
     * would shift every following value.
     */
    protected BonusResult(Parcel in) {
        result = in.readInt();
        activated = in.readInt();
        transactionNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeInt(activated);
        dest.writeString(transactionNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BonusResult> CREATOR = new Creator<BonusResult>() {
        @Override
        public BonusResult createFromParcel(Parcel in) {
            return new BonusResult(in);
        }

        @Override
        public BonusResult[] newArray(int size) {
            return new BonusResult[size];
        }
    };

    public int getResult() {
        return result;
    }

    public int getActivated() {
        return activated;
    }

    public String getTransactionNum() {
        return transactionNum;
    }
}
