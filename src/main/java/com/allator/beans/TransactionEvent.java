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
}
