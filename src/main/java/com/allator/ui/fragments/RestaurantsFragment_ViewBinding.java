/*
 * Connects RestaurantsFragment to its layout. It requires recyclerViewPlace to be a RecyclerView
 * and puts debounced click listeners on the back and search buttons that call back and onSearch.
 * unbind clears the field, removes both listeners, and throws if it is called a second time.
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

public class RestaurantsFragment_ViewBinding implements Unbinder {
    private RestaurantsFragment target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View viewBack;
    private View viewSearch;

    @UiThread
    public RestaurantsFragment_ViewBinding(final RestaurantsFragment target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field when the id is missing or has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlace, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButtonSearch, "method 'onSearch'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RestaurantsFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
