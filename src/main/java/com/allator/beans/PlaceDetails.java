package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Full description of one place. The table name and the vk, instagram and categoryTitle columns
 * are fixed by the upgrade SQL in DatabaseHelper.
 */
@DatabaseTable(tableName = "placeDetails")
public class PlaceDetails {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String preview;
    @DatabaseField
    private String favLogo;
    @DatabaseField
    private String phones;
    @DatabaseField
    private String site;
    @DatabaseField
    private String description;
    @DatabaseField
    private int floor;
    /**
     * Title of the first received category, copied by DaoUtils.storePlaceDetails.
     */
    @DatabaseField
    private String categoryTitle;
    @DatabaseField
    public String vk;
    @DatabaseField
    public String instagram;

    /**
     * Categories as received from the server; not stored.
     */
    private List<PlaceCategory> categories;

    public PlaceDetails() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public String getFavLogo() {
        return favLogo;
    }

    public String getPhones() {
        return phones;
    }

    public String getSite() {
        return site;
    }

    public String getDescription() {
        return description;
    }

    public int getFloor() {
        return floor;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public List<PlaceCategory> getCategories() {
        return categories;
    }
}
