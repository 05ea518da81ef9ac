/*
 * Maps one entry of the bonus list to a row of the bonuses table, keyed by the bonus id. Only the
 * id, title, place title, creation date and priority have setters. The type id, image and price
 * are set only by filling the fields directly, as ORMLite does when it reads a row.
 */
package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A bonus of the bonus list. Bonus type 3 is the lucky wheel.
 */
@DatabaseTable(tableName = "bonuses")
public class Bonus {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int bonusTypeId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String image;
    @DatabaseField
    private int price;
    @DatabaseField
    private String placeTitle;
    @DatabaseField
    private Date created;
    /**
     * List position, reset by DaoUtils.writeBonuses.
     */
    @DatabaseField
    private int priority;

    /**
     * ORMLite needs this no-argument constructor to create an object for each row it reads.
     */
    public Bonus() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBonusTypeId() {
        return bonusTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public String getPlaceTitle() {
        return placeTitle;
    }

    public void setPlaceTitle(String placeTitle) {
        this.placeTitle = placeTitle;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
