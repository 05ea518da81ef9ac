package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.beans.Transaction;
import com.allator.beans.TransactionType;
import com.allator.repository.dao.DaoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the points history (item_profile): the title of the transaction's type, as stored by
 * the dictionaries loaded at start, and the transaction's number. A tap sends the row's position
 * as the result code, with no data.
 */
public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {
    private final List<Transaction> list;
    private final ResultReceiver receiver;
    private final Map<Integer, String> typeTitles = new HashMap<>();

    public TransactionsAdapter(List<Transaction> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
        for (TransactionType type : DaoUtils.readTransactionTypes()) {
            typeTitles.put(type.getId(), type.getTitle());
        }
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        Transaction transaction = list.get(position);
        holder.textViewTitle.setText(typeTitles.get(transaction.getTypeId()));
        holder.textViewInfo.setText("№ " + transaction.getId());
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;
        final TextView textViewInfo;

        TransactionViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewInfo = itemView.findViewById(R.id.textViewInfo);
        }
    }
}
