package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.beans.Bonus;

import java.util.List;

/**
 * The home screen's bonus row. A tap on a bonus sends (position, null) to the receiver, a tap on
 * its place title (position, {"place": place title}).
 */
public class BonusesAdapterMain extends MainRowAdapter<Bonus> {

    public BonusesAdapterMain(List<Bonus> bonuses, ResultReceiver receiver) {
        super(bonuses, receiver);
    }

    @Override
    RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BonusesAdapter.BonusViewHolder(inflater.inflate(R.layout.item_bonus_main, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, Bonus bonus, int position) {
        BonusesAdapter.bind((BonusesAdapter.BonusViewHolder) holder, bonus, position, receiver);
    }
}
