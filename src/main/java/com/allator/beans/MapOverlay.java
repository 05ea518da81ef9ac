package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An overlay drawn over a floor map: a titled mark at a point in map coordinates, stored with a
 * reference to its map.
 */
@DatabaseTable(tableName = "map_overlays")
public class MapOverlay {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private float x;

    @DatabaseField
    private float y;

    @DatabaseField(foreign = true)
    private transient AMap map;

    public MapOverlay() {
    }

    public String getTitle() {
        return title;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setMap(AMap map) {
        this.map = map;
    }
}
