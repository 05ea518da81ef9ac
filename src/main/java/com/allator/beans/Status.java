/*
 * Keeps one row of synchronisation state in two groups. The first is Date columns for update times
 * the server reports: place categories, offers, the map, bonuses and each of seven floors, plus
 * the int venabled. The second is boolean columns for local state: hideMaster and one loaded flag
 * per data set. TAG names those data sets for code that reloads them. A change made through a
 * setter reaches the table only when the whole row is written back.
 */
package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Server data-set timestamps plus local "loaded" flags. Stored as a single row with id 1.
 */
@DatabaseTable(tableName = "status")
public class Status {

    /**
     * Data sets that can be reloaded after a status check.
     */
    public enum TAG {
        PLACE_CATEGORY,
        OFFERS,
        PLACES,
        PLACE_TYPE,
        OFFER_TYPE,
        BONUS,
        GEOMES,
        FLOOR1,
        FLOOR2,
        FLOOR3,
        FLOOR4,
        FLOOR5,
        FLOOR6,
        FLOOR7
    }

    /**
     * Stays 0 until setId is called. The single stored row uses id 1, so setId(1) must come before
     * a write for that write to replace the row.
     */
    @DatabaseField(id = true)
    private int id;

    // server timestamps
    @DatabaseField
    private Date placecatUpd;
    @DatabaseField
    private Date offersUpdated;
    @DatabaseField
    private Date mapUpdated;
    @DatabaseField
    private Date bonusUpdated;
    /**
     * mapFloor1 to mapFloor7 hold one server time per floor. Each is null on a fresh instance
     * until set, and a null date is stored as NULL.
     */
    @DatabaseField
    private Date mapFloor1;
    @DatabaseField
    private Date mapFloor2;
    @DatabaseField
    private Date mapFloor3;
    @DatabaseField
    private Date mapFloor4;
    @DatabaseField
    private Date mapFloor5;
    @DatabaseField
    private Date mapFloor6;
    @DatabaseField
    private Date mapFloor7;
    /**
     * Stored as an int column. Only a getter exists, so its value comes only from the table row
     * that was read.
     */
    @DatabaseField
    private int venabled;

    // local state
    @DatabaseField
    private boolean hideMaster;
    /**
     * Each Done flag starts false on a new row and changes only through its setter or by reading a
     * stored row. A row stored with a flag still false reads back false.
     */
    @DatabaseField
    private boolean placecatUpdatedDone;
    @DatabaseField
    private boolean offersUpdatedDone;
    @DatabaseField
    private boolean placesUpdatedDone;
    @DatabaseField
    private boolean bonusUpdatedDone;
    @DatabaseField
    private boolean geomesUpdatedDone;
    /**
     * map1UpdatedDone to map7UpdatedDone match mapFloor1 to mapFloor7 by number, and TAG.FLOOR1 to
     * TAG.FLOOR7 name the same floors.
     */
    @DatabaseField
    private boolean map1UpdatedDone;
    @DatabaseField
    private boolean map2UpdatedDone;
    @DatabaseField
    private boolean map3UpdatedDone;
    @DatabaseField
    private boolean map4UpdatedDone;
    @DatabaseField
    private boolean map5UpdatedDone;
    @DatabaseField
    private boolean map6UpdatedDone;
    @DatabaseField
    private boolean map7UpdatedDone;

    public Status() {
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null until a time has been set or read from a row that holds one.
     */
    public Date getPlacecatUpd() {
        return placecatUpd;
    }

    public void setPlacecatUpd(Date placecatUpd) {
        this.placecatUpd = placecatUpd;
    }

    public Date getOffersUpdated() {
        return offersUpdated;
    }

    public void setOffersUpdated(Date offersUpdated) {
        this.offersUpdated = offersUpdated;
    }

    public Date getMapUpdated() {
        return mapUpdated;
    }

    public void setMapUpdated(Date mapUpdated) {
        this.mapUpdated = mapUpdated;
    }

    public Date getBonusUpdated() {
        return bonusUpdated;
    }

    public void setBonusUpdated(Date bonusUpdated) {
        this.bonusUpdated = bonusUpdated;
    }

    public Date getMapFloor1() {
        return mapFloor1;
    }

    public void setMapFloor1(Date mapFloor1) {
        this.mapFloor1 = mapFloor1;
    }

    public Date getMapFloor2() {
        return mapFloor2;
    }

    public Date getMapFloor3() {
        return mapFloor3;
    }

    public Date getMapFloor4() {
        return mapFloor4;
    }

    public Date getMapFloor5() {
        return mapFloor5;
    }

    public Date getMapFloor6() {
        return mapFloor6;
    }

    public void setMapFloor6(Date mapFloor6) {
        this.mapFloor6 = mapFloor6;
    }

    public Date getMapFloor7() {
        return mapFloor7;
    }

    public void setMapFloor7(Date mapFloor7) {
        this.mapFloor7 = mapFloor7;
    }

    public int getVenabled() {
        return venabled;
    }

    public boolean isHideMaster() {
        return hideMaster;
    }

    public void setHideMaster(boolean hideMaster) {
        this.hideMaster = hideMaster;
    }

    public boolean isPlacecatUpdatedDone() {
        return placecatUpdatedDone;
    }

    public void setPlacecatUpdatedDone(boolean placecatUpdatedDone) {
        this.placecatUpdatedDone = placecatUpdatedDone;
    }

    public boolean isOffersUpdatedDone() {
        return offersUpdatedDone;
    }

    public void setOffersUpdatedDone(boolean offersUpdatedDone) {
        this.offersUpdatedDone = offersUpdatedDone;
    }

    public boolean isPlacesUpdatedDone() {
        return placesUpdatedDone;
    }

    public void setPlacesUpdatedDone(boolean placesUpdatedDone) {
        this.placesUpdatedDone = placesUpdatedDone;
    }

    public boolean isBonusUpdatedDone() {
        return bonusUpdatedDone;
    }

    public void setBonusUpdatedDone(boolean bonusUpdatedDone) {
        this.bonusUpdatedDone = bonusUpdatedDone;
    }

    public void setGeomesUpdatedDone(boolean geomesUpdatedDone) {
        this.geomesUpdatedDone = geomesUpdatedDone;
    }

    public boolean isMap1UpdatedDone() {
        return map1UpdatedDone;
    }

    public void setMap1UpdatedDone(boolean map1UpdatedDone) {
        this.map1UpdatedDone = map1UpdatedDone;
    }

    public boolean isMap2UpdatedDone() {
        return map2UpdatedDone;
    }

    public void setMap2UpdatedDone(boolean map2UpdatedDone) {
        this.map2UpdatedDone = map2UpdatedDone;
    }

    public boolean isMap3UpdatedDone() {
        return map3UpdatedDone;
    }

    public void setMap3UpdatedDone(boolean map3UpdatedDone) {
        this.map3UpdatedDone = map3UpdatedDone;
    }

    public boolean isMap4UpdatedDone() {
        return map4UpdatedDone;
    }

    public void setMap4UpdatedDone(boolean map4UpdatedDone) {
        this.map4UpdatedDone = map4UpdatedDone;
    }

    public boolean isMap5UpdatedDone() {
        return map5UpdatedDone;
    }

    public void setMap5UpdatedDone(boolean map5UpdatedDone) {
        this.map5UpdatedDone = map5UpdatedDone;
    }

    public boolean isMap6UpdatedDone() {
        return map6UpdatedDone;
    }

    public void setMap6UpdatedDone(boolean map6UpdatedDone) {
        this.map6UpdatedDone = map6UpdatedDone;
    }

    public boolean isMap7UpdatedDone() {
        return map7UpdatedDone;
    }

    /**
     * Last of the seven floor flags; there is no field and no TAG constant for any floor beyond
     * seven.
     */
    public void setMap7UpdatedDone(boolean map7UpdatedDone) {
        this.map7UpdatedDone = map7UpdatedDone;
    }
}
