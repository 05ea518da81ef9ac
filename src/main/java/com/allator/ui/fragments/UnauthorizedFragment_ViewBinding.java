/*
 * Connects UnauthorizedFragment's background image field and its close and join click targets to
 * views in the inflated layout, then releases them again. The fragment gets this object as the
 * Unbinder from ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class UnauthorizedFragment_ViewBinding implements Unbinder {
  private UnauthorizedFragment target;

  private View imageViewClose;

  private View textViewJoin;

  @UiThread
  public UnauthorizedFragment_ViewBinding(UnauthorizedFragment target, View source) {
    this.target = target;

    // Throws if imageViewBackground is missing or is not an ImageView. The quoted text names the
    // field in that error message.
    target.imageViewBackground = Utils.findRequiredViewAsType(source, R.id.imageViewBackground, "field 'imageViewBackground'", ImageView.class);
    View view;
    // One local variable, view, is reused for both click targets. Each target is also kept in its
    // own field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.imageViewClose, "method 'onClose'");
    imageViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // Both lookups throw if the id is missing. The quoted text names the method the click calls.
    view = Utils.findRequiredView(source, R.id.textViewJoin, "method 'join'");
    textViewJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnauthorizedFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBackground = null;

    // Both click listeners are removed so neither view keeps the fragment reachable after
    // unbinding.
    imageViewClose.setOnClickListener(null);
    imageViewClose = null;
    textViewJoin.setOnClickListener(null);
    textViewJoin = null;
  }
}
