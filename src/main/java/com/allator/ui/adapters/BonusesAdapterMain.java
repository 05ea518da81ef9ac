package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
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
        return new BonusesAdapter.BonusViewHolder(inflater.inflate(R.layout.item_bonus_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ALL) {
            viewHolder.itemView.setOnClickListener(v -> receiver.send(-1, null));
            return;
        }
        BonusesAdapter.bind((BonusesAdapter.BonusViewHolder) viewHolder, bonuses.get(position), position, receiver);
    }

    @Override
    public int getItemCount() {
        return bonuses.size();
    }
}
