/*
 * Binds CinemaFragment's grid and scroll view fields and wires the back and search buttons to
 * onBack and onSearch through debouncing click listeners. unbind undoes this exactly once.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class CinemaFragment_ViewBinding implements Unbinder {
  private CinemaFragment target;

  /**
   * Both buttons are kept only so that unbind can remove their listeners.
   */
  private View view7f0a0186;

  private View view7f0a0182;

  @UiThread
  public CinemaFragment_ViewBinding(final CinemaFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewOffers = Utils.findRequiredViewAsType(source, R.id.recyclerViewOffers, "field 'recyclerViewOffers'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The back and search buttons are bound for clicks only and have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSearch, "method 'onSearch'");
    view7f0a0182 = view;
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
    CinemaFragment target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOffers = null;
    target.scrollView = null;

    // Removing the listeners drops the views' references back to the fragment.
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
  }
}
