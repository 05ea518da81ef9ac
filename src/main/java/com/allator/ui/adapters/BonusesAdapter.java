/*
 * Fills item_bonus rows from Bonus beans and reports taps through a ResultReceiver whose result
 * code is the row position. All filling and wiring sits in the static bind, so the same holder and
 * logic serve this list and the home row's adapter, which uses another layout. The list reference
 * is kept as given, so it is read again on every bind and count.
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
import com.allator.Utils;
import com.allator.beans.Bonus;

import java.util.List;

/**
 * Rows of bonuses. A tap on a row sends (position, null) to the receiver, a tap on the place title
 * sends (position, {"place": place title}).
 */
public class BonusesAdapter extends RecyclerView.Adapter<BonusesAdapter.BonusViewHolder> {
    private final List<Bonus> bonuses;
    private final ResultReceiver receiver;

    public BonusesAdapter(List<Bonus> bonuses, ResultReceiver receiver) {
        this.bonuses = bonuses;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public BonusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus, parent, false);
        return new BonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BonusViewHolder holder, int position) {
        bind(holder, bonuses.get(position), position, receiver);
    }

    /**
     * Fills a row and wires its taps; the home row's adapter binds its bonuses with it too.
     */
    static void bind(BonusViewHolder holder, Bonus bonus, int position, ResultReceiver receiver) {
        if (bonus.getImage() != null) {
            // Glide.with(itemView) ties the request to the lifecycle around that view, and into()
            // replaces any earlier request on the same ImageView.
            Glide.with(holder.itemView).load(bonus.getImage()).into(holder.imageViewBonus);
        }
        holder.textViewTitle.setText(bonus.getTitle());
        holder.textViewPlaceTitle.setText(bonus.getPlaceTitle());
        // The unit word comes from Utils.getBalls for the same count, so a price of 5 reads "5 "
        // followed by whatever word that call returns for 5.
        holder.textViewPrice.setText(bonus.getPrice() + " " + Utils.getBalls(holder.itemView.getContext(), bonus.getPrice()));
        // The position is captured at bind time. Each rebind replaces the listener, so a recycled
        // row reports its new position.
        holder.itemView.setOnClickListener(v -> receiver.send(position, null));
        // The bundle is what tells a title tap apart from a row tap. The title view has its own
        // click listener, so it takes the tap instead of itemView.
        holder.textViewPlaceTitle.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("place", bonus.getPlaceTitle());
            receiver.send(position, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return bonuses.size();
    }

    /**
     * Views are looked up once per holder. Any layout used with it needs all four ids, or the
     * fields are null and bind fails.
     */
    static class BonusViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewBonus;
        final TextView textViewTitle;
        final TextView textViewPlaceTitle;
        final TextView textViewPrice;

        BonusViewHolder(View itemView) {
            super(itemView);
            imageViewBonus = itemView.findViewById(R.id.imageViewBonus);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewPlaceTitle = itemView.findViewById(R.id.textViewPlaceTitle);
            textViewPrice = itemView.findViewById(R.id.textViewPrice);
        }
    }
}
