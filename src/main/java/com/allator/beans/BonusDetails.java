/*
 * Holds the full description of one bonus as a row of bonus_details. Beside the fields the list
 * entry has, it carries the text, the place id and the validity period from periodFrom to
 * periodTo. There are no setters, so only ORMLite, or anything else that fills the fields
 * directly, sets them.
 */
package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Full description of one bonus, keyed by the bonus id.
 */
@DatabaseTable(tableName = "bonus_details")
public class BonusDetails {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int bonusTypeId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String text;
    @DatabaseField
    private String image;
    @DatabaseField
    private int price;
    @DatabaseField
    private int placeId;
    @DatabaseField
    private String placeTitle;
    @DatabaseField
    private Date periodFrom;
    @DatabaseField
    private Date periodTo;

    /**
     * No-argument constructor that ORMLite uses when it builds an object from a row.
     */
    public BonusDetails() {
    }

    public int getId() {
        return id;
    }

    public int getBonusTypeId() {
        return bonusTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public int getPlaceId() {
        return placeId;
    }

    public String getPlaceTitle() {
        return placeTitle;
    }

    public Date getPeriodFrom() {
        return periodFrom;
    }

    public Date getPeriodTo() {
        return periodTo;
    }
}
