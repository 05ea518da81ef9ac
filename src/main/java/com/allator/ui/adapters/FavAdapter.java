/*
 * Shows Favorite logos in item_favorite_blank rows, with the shared touch listener set on each
 * row's itemView. AvailableFavAdapter reuses the nested FavViewHolder with the item_favorite
 * layout, so both layouts need imageViewItem and progressBarLoad. setLogo shows the spinner,
 * starts a Glide load of the logo URL, and hides the spinner only when a drawable is ready.
 */
package com.allator.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.allator.R;
import com.allator.beans.Favorite;

import java.util.List;

/**
 * Logos of liked or disliked places (item_favorite_blank). Each row gets the touch listener on its
 * itemView, which starts the drags.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.FavViewHolder> {
    /**
     * Kept as given and read on every bind and count, so changes made by the owner appear only
     * after a notify call.
     */
    private final List<Favorite> list;
    private final View.OnTouchListener touchListener;

    public FavAdapter(List<Favorite> list, View.OnTouchListener touchListener) {
        this.list = list;
        this.touchListener = touchListener;
    }

    @NonNull
    @Override
    public FavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_blank, parent, false);
        return new FavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavViewHolder holder, int position) {
        // Every row gets the same listener instance. It receives the touched view, which is how it
        // can tell the rows apart.
        holder.itemView.setOnTouchListener(touchListener);
        holder.setLogo(list.get(position).getFavLogo());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A row with a logo and the spinner shown until the logo arrives.
     */
    static class FavViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewItem;
        final View progressBarLoad;

        FavViewHolder(View itemView) {
            super(itemView);
            imageViewItem = itemView.findViewById(R.id.imageViewItem);
            progressBarLoad = itemView.findViewById(R.id.progressBarLoad);
        }

        void setLogo(String logo) {
            // Set visible again on each bind, because a recycled holder may still have it gone
            // from its previous logo.
            progressBarLoad.setVisibility(View.VISIBLE);
            Glide.with(itemView).load(logo).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's target, and the spinner
                    // stays visible after a failed load.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the drawable into imageViewItem itself. This
                    // listener only hides the spinner.
                    progressBarLoad.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageViewItem);
        }
    }
}
