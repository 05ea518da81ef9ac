/*
 * Shows a list of strings as item_menu rows and reports the tapped row's index through the
 * ResultReceiver.
 */
package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;

import java.util.List;

/**
 * Rows of plain text (item_menu). A tap sends the row's position as the result code, with no data.
 */
public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.StringViewHolder> {
    private final List<String> list;
    private final ResultReceiver receiver;

    public SimpleStringAdapter(List<String> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast needs the root of item_menu to be a TextView itself. If the layout wraps it in
        // anything else, this line throws ClassCastException.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
        holder.textView.setText(list.get(position));
        // The index is read at tap time, so it matches the list after moves. It is -1 if the row
        // is being removed.
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class StringViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        /**
         * The row view is the text view itself, so no lookup by id is needed.
         */
        StringViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
