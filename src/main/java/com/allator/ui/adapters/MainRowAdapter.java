/*
 * Base for home screen rows. Subclasses supply item holder creation and binding, and this class
 * reserves the last slot for the "all" link and picks the view type by position. receiver is
 * shared with subclasses for their item taps.
 */
package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;

import java.util.List;

/**
 * A home screen row. Its last item is the "all" link, a tap on which sends a negative position to
 * the receiver; the other items are made and bound by the row's adapter.
 */
abstract class MainRowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ALL = 1;
    private final List<T> items;
    final ResultReceiver receiver;

    MainRowAdapter(List<T> items, ResultReceiver receiver) {
        this.items = items;
        this.receiver = receiver;
    }

    abstract RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent);

    abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // The last index of items is the link slot, so the last list element is never bound as an
        // item. With 4 elements, positions 0 to 2 are items and position 3 is the link. An empty
        // list gives -1, which matches no position.
        return position == items.size() - 1 ? TYPE_ALL : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ALL) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // link needs no fields.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_main_all, parent, false)) {
            };
        }
        return createItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ALL) {
            // -1 as the result code sets the link apart from item taps, which send positions of 0
            // or more.
            viewHolder.itemView.setOnClickListener(v -> receiver.send(-1, null));
            return;
        }
        // The adapter position doubles as the list index, since item count equals list size.
        bindItem(viewHolder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
