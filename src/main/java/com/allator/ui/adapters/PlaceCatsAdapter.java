/*
 * Lists place categories as title rows from item_place_cat. A tap is reported as the row's
 * position through the ResultReceiver, and the caller maps that position back to its own list.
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
import com.allator.beans.PlaceCategory;

import java.util.List;

/**
 * Rows of place categories. A tap sends the row's position as the result code, with no data.
 */
public class PlaceCatsAdapter extends RecyclerView.Adapter<PlaceCatsAdapter.CatViewHolder> {
    private final List<PlaceCategory> cats;
    private final ResultReceiver receiver;

    public PlaceCatsAdapter(List<PlaceCategory> cats, ResultReceiver receiver) {
        this.cats = cats;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public CatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_cat, parent, false);
        return new CatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatViewHolder holder, int position) {
        holder.textViewTitle.setText(cats.get(position).getTitle());
        // getAdapterPosition is read at tap time, so a row moved after binding reports where it is
        // now. For a row that was just removed it is RecyclerView.NO_POSITION, which is -1.
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return cats.size();
    }

    /**
     * Looks up textViewTitle once for each inflated row, so rebinding only sets the text.
     */
    static class CatViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;

        CatViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
        }
    }
}
