/*
 * Holds one bonus bought by the user and passes it between components as a Parcelable. The setters
 * let code fill it or update its activation. writeToParcel and the Parcel constructor keep the
 * five fields in one fixed order.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A bonus bought by the user. activated &gt; 0 means the confirmation code was entered; trNum is
 * the transaction number shown as QR code and barcode.
 */
public class BonusTransaction implements Parcelable {

    private int bonusId;
    private String title;
    private int activated;
    private String trNum;
    private Date activatedTime;

    public BonusTransaction() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: bonusId, title, activated, trNum, then the
     * activation time as a long.
     */
    protected BonusTransaction(Parcel in) {
        bonusId = in.readInt();
        title = in.readString();
        activated = in.readInt();
        trNum = in.readString();
        // A Parcel has no null for a long, so Long.MIN_VALUE marks a missing activation time. For
        // example, a null activatedTime is written as Long.MIN_VALUE and read back as null, while
        // a time of 1000 becomes new Date(1000).
        long time = in.readLong();
        activatedTime = time != Long.MIN_VALUE ? new Date(time) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bonusId);
        dest.writeString(title);
        dest.writeInt(activated);
        dest.writeString(trNum);
        dest.writeLong(activatedTime != null ? activatedTime.getTime() : Long.MIN_VALUE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BonusTransaction> CREATOR = new Creator<BonusTransaction>() {
        @Override
        public BonusTransaction createFromParcel(Parcel in) {
            return new BonusTransaction(in);
        }

        @Override
        public BonusTransaction[] newArray(int size) {
            return new BonusTransaction[size];
        }
    };

    public int getBonusId() {
        return bonusId;
    }

    public void setBonusId(int bonusId) {
        this.bonusId = bonusId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActivated() {
        return activated;
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }

    public String getTrNum() {
        return trNum;
    }

    public void setTrNum(String trNum) {
        this.trNum = trNum;
    }

    public Date getActivatedTime() {
        return activatedTime;
    }

    public void setActivatedTime(Date activatedTime) {
        this.activatedTime = activatedTime;
    }
}
