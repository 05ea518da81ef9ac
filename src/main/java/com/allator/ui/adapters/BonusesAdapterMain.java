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
 * The home screen's bonus row. Its last item is the "all" link. A tap on a bonus sends
 * (position, null) to the receiver, a tap on its place title (position, {"place": place title}),
 * a tap on "all" a negative position.
 */
public class BonusesAdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BONUS = 0;
    private static final int TYPE_ALL = 1;
    private final List<Bonus> bonuses;
    private final ResultReceiver receiver;

    public BonusesAdapterMain(List<Bonus> bonuses, ResultReceiver receiver) {
        this.bonuses = bonuses;
        this.receiver = receiver;
    }

    @Override
    public int getItemViewType(int position) {
        return position == bonuses.size() - 1 ? TYPE_ALL : TYPE_BONUS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ALL) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_main_all, parent, false)) {
            };
        }
        return new BonusViewHolder(inflater.inflate(R.layout.item_bonus_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ALL) {
            viewHolder.itemView.setOnClickListener(v -> receiver.send(-1, null));
            return;
        }
        BonusViewHolder holder = (BonusViewHolder) viewHolder;
        Bonus bonus = bonuses.get(position);
        if (bonus.getImage() != null) {
            Glide.with(holder.itemView).load(bonus.getImage()).into(holder.imageViewBonus);
        }
        holder.textViewTitle.setText(bonus.getTitle());
        holder.textViewPlaceTitle.setText(bonus.getPlaceTitle());
        holder.textViewPrice.setText(bonus.getPrice() + " " + Utils.getBalls(holder.itemView.getContext(), bonus.getPrice()));
        holder.itemView.setOnClickListener(v -> receiver.send(position, null));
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
