/*
 * Fills three view fields of a MenuFragment from the inflated layout when constructed, and nulls
 * them on unbind, which is allowed once per binding.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * Binds the menu list, the title image and the logo. The menu has no click bindings: its rows
 * report taps through the adapter.
 */
public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is of another class, so a layout
    // change fails here at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewMenu, "field 'recyclerView'", RecyclerView.class);
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageViewTitle = null;
    target.imageViewLogo = null;
  }
}
