/*
 * Binds five SearchFragment view fields from the layout and routes clicks on the back image to
 * back through a debounced listener. unbind clears the fields and the listener, and it throws if
 * the bindings are already cleared.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    private View view7f0a0186;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        // layoutSearch is kept as a plain View, while the other four are looked up with their
        // declared types; each lookup fails if its id is missing from the layout.
        target.layoutSearch = Utils.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
        target.listViewFavorites = Utils.findRequiredViewAsType(source, R.id.listViewFavorites, "field 'listViewFavorites'", ViewGroup.class);
        target.recyclerViewResults = Utils.findRequiredViewAsType(source, R.id.recyclerViewResults, "field 'recyclerViewResults'", RecyclerView.class);
        target.scrollViewResults = Utils.findRequiredViewAsType(source, R.id.scrollViewResults, "field 'scrollViewResults'", ScrollView.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
        view7f0a0186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before this.target is cleared, so the fragment's fields can
        // still be reset below.
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the views of the destroyed layout.
        target.layoutSearch = null;
        target.listViewFavorites = null;
        target.recyclerViewResults = null;
        target.scrollViewResults = null;
        target.editTextSearch = null;

        view7f0a0186.setOnClickListener(null);
        view7f0a0186 = null;
    }
}
