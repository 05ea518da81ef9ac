/*
 * Fills item_my_bonus rows from BonusTransaction beans, showing the title and a status line chosen
 * by the activated value. Taps report the position captured at bind time as the ResultReceiver's
 * result code, with no bundle. The list is kept as given and read on each bind and count.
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
import com.allator.beans.BonusTransaction;

import java.util.List;

/**
 * The user's bonus transactions: title, and the code once activated. A tap sends (position, null)
 * to the receiver.
 */
public class MyBonusesAdapter extends RecyclerView.Adapter<MyBonusesAdapter.TransactionViewHolder> {
    private final List<BonusTransaction> transactions;
    private final ResultReceiver receiver;

    public MyBonusesAdapter(List<BonusTransaction> transactions, ResultReceiver receiver) {
        this.transactions = transactions;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bonus, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        // An activated value of 0 or less shows the enter_confirm_code prompt. A value of 1 shows
        // the activated string, then ": ", then trNum.
        BonusTransaction transaction = transactions.get(position);
        holder.textViewTitle.setText(transaction.getTitle());
        // Activated ones show their code; the others still wait for the confirmation code.
        holder.textViewStatus.setText(transaction.getActivated() > 0
                ? holder.itemView.getContext().getString(R.string.activated) + ": " + transaction.getTrNum()
                : holder.itemView.getContext().getString(R.string.enter_confirm_code));
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(v -> receiver.send(position, null));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Both views are looked up once per holder, so item_my_bonus must hold textViewTitle and
     * textViewStatus.
     */
    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;
        final TextView textViewStatus;

        TransactionViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
        }
    }
}
