package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A kind of offer, as listed by the server (1 offers, 2 cinema).
 */
@DatabaseTable(tableName = "offer_types")
public class OfferType {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public OfferType() {
    }
}
