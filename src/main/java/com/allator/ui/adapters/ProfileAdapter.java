/*
 * Binds ProfileRecord rows into item_profile, whose textViewTitle and textViewInfo are found once
 * per holder. A tapped row's position goes to the ResultReceiver. TransactionsAdapter fills the
 * same layout.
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
import com.allator.beans.ProfileRecord;

import java.util.List;

/**
 * The profile menu rows (item_profile): a title and, when present, its value beside it. A tap
 * sends the row's position as the result code, with no data.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.RecordViewHolder> {
    private final List<ProfileRecord> records;
    private final ResultReceiver receiver;

    public ProfileAdapter(List<ProfileRecord> records, ResultReceiver receiver) {
        this.records = records;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        ProfileRecord record = records.get(position);
        holder.textViewTitle.setText(record.getTitle());
        holder.textViewInfo.setText(record.getInfo());
        // Visibility is set both ways on every bind because holders are reused; otherwise a row
        // hidden for a null info would stay hidden for the next record. Only null hides the view:
        // an empty string leaves it visible and empty.
        holder.textViewInfo.setVisibility(record.getInfo() != null ? View.VISIBLE : View.GONE);
        // The position is read when the row is tapped, not when it is bound, so it follows moves.
        // It can be -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;
        final TextView textViewInfo;

        RecordViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewInfo = itemView.findViewById(R.id.textViewInfo);
        }
    }
}
