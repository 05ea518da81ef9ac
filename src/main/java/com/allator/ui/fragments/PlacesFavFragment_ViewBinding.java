/*
 * Binds a PlacesFavFragment's recyclerView to the required view recyclerViewPlaces and sends
 * debounced clicks on imageViewBack to onBack. The back view is held here so unbind can remove its
 * listener after nulling the fragment field, and a second unbind throws IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PlacesFavFragment_ViewBinding implements Unbinder {
  private PlacesFavFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment has no field for this view.
   */
  private View imageViewBackView;

  public PlacesFavFragment_ViewBinding(final PlacesFavFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlaces, "field 'recyclerView'", RecyclerView.class);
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
    PlacesFavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
