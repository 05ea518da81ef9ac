package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.beans.Offer;

import java.util.List;

/**
 * A home screen row of offers (or films). A tap on an offer sends (position, null) to the
 * receiver, a tap on its place title (position, {"place": place title}).
 */
public class OffersAdapter extends MainRowAdapter<Offer> {

    public OffersAdapter(List<Offer> offers, ResultReceiver receiver) {
        super(offers, receiver);
    }

    @Override
    RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new OffersGridAdapter.OfferViewHolder(inflater.inflate(R.layout.item_offer_main, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, Offer offer, int position) {
        OffersGridAdapter.bind((OffersGridAdapter.OfferViewHolder) holder, offer, position, receiver);
    }
}
