/*
 * Event carrying a list of Transaction values; the constructor stores the list reference without
 * copying.
 */
package com.allator.events;

import com.allator.beans.Transaction;

import java.util.List;

public class ListTransactionsEvent {

    public List<Transaction> transactions;

    public ListTransactionsEvent(List<Transaction> transactions) {
        this.transactions = transactions;
    }
}
