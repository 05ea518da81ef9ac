package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * An account transaction, keyed by its cash transaction id (see DaoUtils.isTransactionExists).
 * typeId refers to a TransactionType; amount is signed, a debit below 0.
 */
@DatabaseTable(tableName = "transactions")
public class Transaction {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int typeId;
    @DatabaseField
    private int amount;
    @DatabaseField
    private String title;
    @DatabaseField
    private Date date;

    public Transaction() {
    }

    public int getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }
}
