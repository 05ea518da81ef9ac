package com.allator.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for layout_profile_children, the children block that fragment_profile includes as llChildren.
 */
public final class LayoutProfileChildrenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutProfileChildrenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileChildrenBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutProfileChildrenBinding((LinearLayout) rootView);
  }
}
