package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
        return new OffersGridAdapter.OfferViewHolder(inflater.inflate(R.layout.item_offer_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ALL) {
            viewHolder.itemView.setOnClickListener(v -> receiver.send(-1, null));
            return;
        }
        OffersGridAdapter.bind((OffersGridAdapter.OfferViewHolder) viewHolder, offers.get(position), position, receiver);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
}
