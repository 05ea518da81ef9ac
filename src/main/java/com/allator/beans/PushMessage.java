package com.allator.beans;

import android.os.Bundle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A received push. Its data names at most one destination: an action (a PushActionsEnum name), an
 * offer id, a bonus id or the user's compliments.
 */
@DatabaseTable(tableName = "push_messages")
public class PushMessage {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String action;
    @DatabaseField
    private String offer;
    @DatabaseField
    private String bonus;
    @DatabaseField
    private String myCompliment;

    public PushMessage() {
    }

    /**
     * Reads the push data from the bundle under the keys action, offer, bonus and myCompliment.
     */
    public PushMessage(Bundle bundle) {
        if (bundle != null) {
            action = bundle.getString("action");
            offer = bundle.getString("offer");
            bonus = bundle.getString("bonus");
            myCompliment = bundle.getString("myCompliment");
        }
    }

    /**
     * True when the push names a destination that can be opened: an action, or an offer or bonus
     * id that is a whole number, or the compliments.
     */
    public boolean validate() {
        if (action != null) {
            return true;
        }
        if (offer != null) {
            return isInt(offer);
        }
        if (bonus != null) {
            return isInt(bonus);
        }
        return myCompliment != null;
    }

    private static boolean isInt(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getAction() {
        return action;
    }

    public String getOffer() {
        return offer;
    }

    public String getBonus() {
        return bonus;
    }

    public String getMyCompliment() {
        return myCompliment;
    }
}
