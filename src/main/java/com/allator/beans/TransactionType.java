package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A kind of account transaction, as listed by the server.
 */
@DatabaseTable(tableName = "transaction_types")
public class TransactionType {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public TransactionType() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
