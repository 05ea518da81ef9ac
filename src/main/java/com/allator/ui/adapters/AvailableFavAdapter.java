package com.allator.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.beans.AvailableFavorite;

import java.util.List;

/**
 * Logos of the places that can be sorted. Each row (item_favorite: choiceLayout inside a parent
 * with imageViewBg) gets the touch listener on its itemView, which starts the drags.
 */
public class AvailableFavAdapter extends RecyclerView.Adapter<FavAdapter.FavViewHolder> {
    private final List<AvailableFavorite> list;
    private final View.OnTouchListener touchListener;

    public AvailableFavAdapter(List<AvailableFavorite> list, View.OnTouchListener touchListener) {
        this.list = list;
        this.touchListener = touchListener;
    }

    @NonNull
    @Override
    public FavAdapter.FavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new FavAdapter.FavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavAdapter.FavViewHolder holder, int position) {
        holder.itemView.setOnTouchListener(touchListener);
        holder.setLogo(list.get(position).getFavLogo());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
