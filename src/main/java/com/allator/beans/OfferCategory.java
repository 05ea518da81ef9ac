package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An offer category. Serializable because offers and offer details carry lists of them.
 */
@DatabaseTable(tableName = "offer_categories")
public class OfferCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public OfferCategory() {
    }

    public OfferCategory(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
