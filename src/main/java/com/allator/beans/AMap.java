package com.allator.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.List;

/**
 * The map of one floor; the floor number is its id. The border received as borderCoords is stored
 * packed in dbcoords (see DaoUtils.writeMap) and unpacked again on first access after a read.
 * Overlays and place shapes live in their own tables and are loaded with the map.
 */
@DatabaseTable(tableName = "maps")
public class AMap {

    @DatabaseField(id = true)
    private int floor;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] dbcoords;

    /**
     * Not stored as such; see dbcoords.
     */
    private List<Point> borderCoords;

    @ForeignCollectionField(eager = true)
    private Collection<MapOverlay> overlay;

    @ForeignCollectionField(eager = true)
    private Collection<PlaceMap> places;

    public AMap() {
    }

    public int getFloor() {
        return floor;
    }

    public void setDbcoords(byte[] dbcoords) {
        this.dbcoords = dbcoords;
    }

    /**
     * The border as received, or unpacked from dbcoords for a map read from the table.
     */
    public List<Point> getBorderCoords() {
        if (borderCoords == null && dbcoords != null) {
            borderCoords = Point.unpack(dbcoords);
        }
        return borderCoords;
    }

    public Collection<MapOverlay> getOverlay() {
        return overlay;
    }

    public Collection<PlaceMap> getPlaces() {
        return places;
    }
}
