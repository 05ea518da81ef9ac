package com.allator.beans;

import android.content.Context;

import com.allator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the profile menu: a title and an optional value shown next to it.
 */
public class ProfileRecord {

    private String title;
    private String info;

    public ProfileRecord() {
    }

    public ProfileRecord(String title, String info) {
        this.title = title;
        this.info = info;
    }

    /**
     * Builds the profile menu. The row positions are the result codes ProfileFragment navigates
     * by: 0 my bonuses (with the count of new bonuses when positive), 1 transactions (with the
     * balance), 2 invite a friend, 3 settings, 4 feedback. Titles are empty without a context.
     */
    public static List<ProfileRecord> createMenu(Context context, int bonusNew, int balance) {
        List<ProfileRecord> records = new ArrayList<>(5);
        records.add(new ProfileRecord(text(context, R.string.my_bonuses),
                bonusNew > 0 ? String.valueOf(bonusNew) : null));
        records.add(new ProfileRecord(text(context, R.string.transactions), String.valueOf(balance)));
        records.add(new ProfileRecord(text(context, R.string.invite_friend), null));
        records.add(new ProfileRecord(text(context, R.string.settings), null));
        records.add(new ProfileRecord(text(context, R.string.feedback), null));
        return records;
    }

    private static String text(Context context, int resId) {
        return context != null ? context.getString(resId) : "";
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
