package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An account transaction, keyed by its cash transaction id (see DaoUtils.isTransactionExists).
 * typeId refers to a TransactionType.
 */
@DatabaseTable(tableName = "transactions")
public class Transaction {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int typeId;

    public Transaction() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
