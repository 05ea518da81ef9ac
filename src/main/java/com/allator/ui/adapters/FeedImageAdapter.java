/*
 * Loads each attached image Uri into an item_feed_image row with Glide. A tap reports the row's
 * current position as the result code, and the owner of the list does the removal. The adapter
 * never changes the list itself.
 */
package com.allator.ui.adapters;

import android.net.Uri;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allator.R;

import java.util.List;

/**
 * The images attached to a feedback message (item_feed_image). A tap asks for the image's removal:
 * its position goes back as the result code, and the owner of the list removes it.
 */
public class FeedImageAdapter extends RecyclerView.Adapter<FeedImageAdapter.ImageViewHolder> {
    private final List<Uri> list;
    private final ResultReceiver receiver;

    public FeedImageAdapter(List<Uri> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the layout's root to be an ImageView, otherwise creating a holder
        // throws ClassCastException.
        ImageView view = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Glide.with(holder.imageView).load(list.get(position)).into(holder.imageView);
        // getAdapterPosition is read at tap time, not at bind time, so after earlier removals the
        // code still matches the list. It is RecyclerView.NO_POSITION (-1) while the holder is
        // being removed.
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
