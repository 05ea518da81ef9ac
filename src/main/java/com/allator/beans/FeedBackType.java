package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A feedback topic. toString returns the title, so an ArrayAdapter can show it directly.
 */
@DatabaseTable(tableName = "feedback_types")
public class FeedBackType {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public FeedBackType() {
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}
