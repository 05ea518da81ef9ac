/*
 * Binds the required RecyclerView with id rvPlaces into a PlaceListFragment's rvPlaces field,
 * failing if the layout lacks it, and clears that field on unbind, which throws on a second call.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

public final class PlaceListFragment_ViewBinding implements Unbinder {
  private PlaceListFragment target;

  public PlaceListFragment_ViewBinding(PlaceListFragment target, View source) {
    this.target = target;

    target.rvPlaces = Utils.findRequiredViewAsType(source, R.id.rvPlaces, "field 'rvPlaces'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaces = null;
  }
}
