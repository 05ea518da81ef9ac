/*
 * Connects PlacesMapFragment to its inflated layout. The constructor requires the list and
 * search-root views, and puts debounced click listeners on the category and back buttons that call
 * onCats and onBack. unbind undoes this once; a second call throws.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PlacesMapFragment_ViewBinding implements Unbinder {
    private PlacesMapFragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View viewCats;
    private View viewBack;

    @UiThread
    public PlacesMapFragment_ViewBinding(final PlacesMapFragment target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field when the id is missing or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlace, "field 'recyclerView'", RecyclerView.class);
        target.layoutSearch = Utils.findRequiredView(source, R.id.layoutSearchRoot, "field 'layoutSearch'");
        view = Utils.findRequiredView(source, R.id.imageViewCats, "method 'onCats'");
        viewCats = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCats();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlacesMapFragment target = this.target;
        // The cleared target doubles as the marker that unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutSearch = null;

        viewCats.setOnClickListener(null);
        viewCats = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
