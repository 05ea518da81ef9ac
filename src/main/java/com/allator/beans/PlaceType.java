package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A kind of place, as listed by the server.
 */
@DatabaseTable(tableName = "place_types")
public class PlaceType {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public PlaceType() {
    }
}
