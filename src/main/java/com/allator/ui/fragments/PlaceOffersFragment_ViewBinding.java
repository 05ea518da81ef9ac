/*
 * Binds a PlaceOffersFragment's recyclerView and textViewTitle fields to the required views and
 * sends debounced clicks on imageViewBack to onBack. The back view is kept in this object so
 * unbind can detach its listener after clearing the fragment fields, and a second unbind throws.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PlaceOffersFragment_ViewBinding implements Unbinder {
  private PlaceOffersFragment target;

  private View imageViewBackView;

  public PlaceOffersFragment_ViewBinding(final PlaceOffersFragment target, View source) {
    this.target = target;

    // The id recyclerViewBonus fills the field named recyclerView; the id and field names differ.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerView'", RecyclerView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlaceOffersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewTitle = null;

    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
