package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An event that can cause an account transaction, as listed by the server.
 */
@DatabaseTable(tableName = "transaction_events")
public class TransactionEvent {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public TransactionEvent() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
