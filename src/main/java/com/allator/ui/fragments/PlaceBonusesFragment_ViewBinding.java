/*
 * Attaches PlaceBonusesFragment to its layout. The constructor looks up the recycler and title
 * views by id, failing with the quoted description if one is missing, and makes back taps call
 * onBack(). unbind() nulls those fields, removes the listener and throws if it is called twice.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PlaceBonusesFragment_ViewBinding implements Unbinder {
  private PlaceBonusesFragment target;

  private View view7f0a0186;

  public PlaceBonusesFragment_ViewBinding(final PlaceBonusesFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerView'", RecyclerView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    view7f0a0186 = view;
    // The debouncing listener ignores taps that land before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlaceBonusesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewTitle = null;

    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
  }
}
