package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A processing state of an uploaded receipt, as listed by the server.
 */
@DatabaseTable(tableName = "receipt_statuses")
public class ReceiptStatus {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;

    public ReceiptStatus() {
    }
}
