/*
 * Connects a MyBonusesFragment to its layout. The constructor binds the list field and makes the
 * back arrow call onBack through a debounced listener. unbind() nulls the field and detaches that
 * listener.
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

/**
 * Binds the bonus transactions list and the back arrow; unbind() may run only once.
 */
public class MyBonusesFragment_ViewBinding implements Unbinder {
  private MyBonusesFragment target;

  /**
   * The back arrow has no field on the fragment, so this reference alone lets unbind() remove its
   * listener.
   */
  private View imageViewBackView;

  @UiThread
  public MyBonusesFragment_ViewBinding(final MyBonusesFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerView'", RecyclerView.class);
    // Looked up only for its click; a layout without imageViewBack makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackView = view;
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
    MyBonusesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
