package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The user's discount card. Its category titles are stored joined with "|" in strcat (see
 * DaoUtils.writeDiscountCard and getDiscountCard).
 */
@DatabaseTable(tableName = "discount_cards")
public class DiscountCard {

    /**
     * A category the card applies to.
     */
    public static class Cat {
        public String title;

        public Cat() {
        }
    }

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int subscriberId;
    @DatabaseField
    private String strcat;

    /**
     * Not stored as such; see strcat.
     */
    private List<Cat> cats;

    public DiscountCard() {
    }

    public String getStrcat() {
        return strcat;
    }

    public void setStrcat(String strcat) {
        this.strcat = strcat;
    }

    public List<Cat> getCats() {
        return cats;
    }

    public void setCats(List<Cat> cats) {
        this.cats = cats;
    }
}
