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
 * A home screen row of offers (or films). Its last item is the "all" link. A tap on an offer sends
 * (position, null) to the receiver, a tap on its place title (position, {"place": place title}),
 * a tap on "all" a negative position.
 */
public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_OFFER = 0;
    private static final int TYPE_ALL = 1;
    private final List<Offer> offers;
    private final ResultReceiver receiver;

    public OffersAdapter(List<Offer> offers, ResultReceiver receiver) {
        this.offers = offers;
        this.receiver = receiver;
    }

    @Override
    public int getItemViewType(int position) {
        return position == offers.size() - 1 ? TYPE_ALL : TYPE_OFFER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ALL) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_main_all, parent, false)) {
            };
        }
        return new OfferViewHolder(inflater.inflate(R.layout.item_offer_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ALL) {
            viewHolder.itemView.setOnClickListener(v -> receiver.send(-1, null));
            return;
        }
        OfferViewHolder holder = (OfferViewHolder) viewHolder;
        Offer offer = offers.get(position);
        if (offer.getImage() != null) {
            Glide.with(holder.itemView).load(offer.getImage()).into(holder.imageViewOffer);
        }
        holder.textViewTitle.setText(offer.getTitle());
        holder.textViewPlaceTitle.setText(offer.getPlaceTitle());
        holder.itemView.setOnClickListener(v -> receiver.send(position, null));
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
