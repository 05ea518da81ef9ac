package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Service-wide settings and texts. Stored as a single row with id 1. The table name and the
 * parkingEnabled column are fixed by the upgrade SQL in DatabaseHelper; that column is NULL in
 * rows from before the upgrade, so its field is nullable.
 */
@DatabaseTable(tableName = "service_data")
public class ServiceData {

    @DatabaseField(id = true)
    private int id;
    /**
     * HTML of the about page.
     */
    @DatabaseField
    private String about;
    @DatabaseField
    private String rulesLink;
    /**
     * Points for inviting a friend.
     */
    @DatabaseField
    private int bonusFriend;
    /**
     * Points for confirming an email, as text; null or "0" when there is none.
     */
    @DatabaseField
    private String bonusEmail;
    @DatabaseField
    private Integer parkingEnabled;

    public ServiceData() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAbout() {
        return about;
    }

    public String getRulesLink() {
        return rulesLink;
    }

    public int getBonusFriend() {
        return bonusFriend;
    }

    public String getBonusEmail() {
        return bonusEmail;
    }

    public Integer getParkingEnabled() {
        return parkingEnabled;
    }
}
