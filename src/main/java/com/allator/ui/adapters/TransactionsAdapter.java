/*
 * Reuses the item_profile layout of ProfileAdapter but never hides textViewInfo, because every
 * transaction has an amount to show. The title view carries two lines. Taps reach the
 * ResultReceiver with the row's current position.
 */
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

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of the points history (item_profile): the transaction's title and date, and its signed
 * amount of points. A tap sends the row's position as the result code, with no data.
 */
public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {
    private final List<Transaction> list;
    private final ResultReceiver receiver;
    /**
     * Formats as day.month.year with the device's default locale and time zone. One instance
     * serves every bind, and RecyclerView runs each bind on the main thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public TransactionsAdapter(List<Transaction> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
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
        // The newline puts the date under the title inside the single title view.
        holder.textViewTitle.setText(transaction.getTitle() + "\n" + dateFormat.format(transaction.getDate()));
        // Only positive amounts get a plus; negatives carry their own minus and zero has no sign.
        // So 50 shows +50, -20 shows -20 and 0 shows 0.
        holder.textViewInfo.setText((transaction.getAmount() > 0 ? "+" : "") + transaction.getAmount());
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
