/*
 * Binds found places into item_search rows and loads each logo with Glide. A tapped row's position
 * goes through the ResultReceiver, and the caller resolves it against the same places list it
 * passed in.
 */
package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.beans.Place;

import java.util.List;

/**
 * Rows of found places: logo and title. A tap sends the row's position as the result code, with
 * no data. The query is taken but not shown.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.PlaceViewHolder> {
    private final List<Place> places;
    private final ResultReceiver receiver;

    public SearchAdapter(List<Place> places, String query, ResultReceiver receiver) {
        this.places = places;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        Place place = places.get(position);
        holder.textViewPlace.setText(place.getTitle());
        // Glide.with(itemView) ties the request to the screen that holds the row. Loading into the
        // same ImageView again cancels the earlier request, so a late logo for the row's previous
        // place does not land in a recycled row.
        Glide.with(holder.itemView).load(place.getLogo()).into(holder.imageViewPlace);
        // The tap reads the holder's current position rather than the bound one. While the row is
        // being removed it can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewPlace;
        final TextView textViewPlace;

        PlaceViewHolder(View itemView) {
            super(itemView);
            imageViewPlace = itemView.findViewById(R.id.imageViewPlace);
            textViewPlace = itemView.findViewById(R.id.textViewPlace);
        }
    }
}
