/*
 * Shows offers as grid cards and reports taps through a ResultReceiver whose result code is the
 * offer's list position. onCreateViewHolder inflates item_offer_grid, and OfferViewHolder looks up
 * its three views once. onBindViewHolder passes each row to the static bind, which OffersAdapter
 * also uses for its own layout. The list is kept by reference, so after changing it the owner must
 * call the adapter's notify methods.
 */
package com.allator.ui.adapters;

import android.os.Bundle;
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
import com.allator.beans.Offer;

import java.util.List;

/**
 * Offer cards, for a list or a grid. A tap on a card sends (position, null) to the receiver, a tap
 * on the place title sends (position, {"place": place title}).
 */
public class OffersGridAdapter extends RecyclerView.Adapter<OffersGridAdapter.OfferViewHolder> {
    private final List<Offer> offers;
    private final ResultReceiver receiver;

    public OffersGridAdapter(List<Offer> offers, ResultReceiver receiver) {
        this.offers = offers;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_grid, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        bind(holder, offers.get(position), position, receiver);
    }

    /**
     * Fills a row and wires its taps; the home row's adapter binds its offers with it too.
     */
    static void bind(OfferViewHolder holder, Offer offer, int position, ResultReceiver receiver) {
        if (offer.getImage() != null) {
            Glide.with(holder.itemView).load(offer.getImage()).into(holder.imageViewOffer);
        }
        holder.textViewTitle.setText(offer.getTitle());
        holder.textViewPlaceTitle.setText(offer.getPlaceTitle());
        // The position is the one captured at bind time: a tap on the third offer's card sends
        // code 2 and null data.
        holder.itemView.setOnClickListener(v -> receiver.send(position, null));
        // The place title has its own listener, so a tap on it is handled there and the card's
        // listener does not also fire.
        holder.textViewPlaceTitle.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("place", offer.getPlaceTitle());
            receiver.send(position, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Both item_offer_grid and item_offer_main must hold views with these three ids, because
     * OffersAdapter builds this holder from item_offer_main.
     */
    static class OfferViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewOffer;
        final TextView textViewTitle;
        final TextView textViewPlaceTitle;

        OfferViewHolder(View itemView) {
            super(itemView);
            imageViewOffer = itemView.findViewById(R.id.imageViewOffer);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewPlaceTitle = itemView.findViewById(R.id.textViewPlaceTitle);
        }
    }
}
