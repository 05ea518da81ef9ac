package com.allator.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The shape of one place on a floor map; its id is the place id, or for an area without a place
 * (a lift, escalator, stairs) an id that no place has. The outline received as coords is stored
 * packed in dbcoords (see DaoUtils.writeMap) and unpacked again on first access after a read.
 */
@DatabaseTable(tableName = "place_maps")
public class PlaceMap {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String title;

    /**
     * The map code routes and highlights name this shape by, as "lift_2".
     */
    @DatabaseField
    private String mapcode;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] dbcoords;

    /**
     * Not stored as such; see dbcoords.
     */
    private List<Point> coords;

    @DatabaseField(foreign = true)
    private transient AMap map;

    public PlaceMap() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMapcode() {
        return mapcode;
    }

    public void setDbcoords(byte[] dbcoords) {
        this.dbcoords = dbcoords;
    }

    /**
     * The outline as received, or unpacked from dbcoords for a shape read from the table.
     */
    public List<Point> getCoords() {
        if (coords == null && dbcoords != null) {
            coords = Point.unpack(dbcoords);
        }
        return coords;
    }

    public void setMap(AMap map) {
        this.map = map;
    }
}
