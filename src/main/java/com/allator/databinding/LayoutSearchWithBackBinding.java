/*
 * Holds typed references to the views of the layout_search_with_back layout, whose root is a
 * LinearLayout. Both inflate methods end in bind. bind looks up three child views by id and throws
 * a NullPointerException naming the first one missing; otherwise it builds the binding.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

public final class LayoutSearchWithBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewSearchActionIcon;

  /**
   * Same object as rootView, exposed under its layout id.
   */
  @NonNull
  public final LinearLayout layoutSearchRoot;

  private LayoutSearchWithBackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextSearch, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewSearchActionIcon, @NonNull LinearLayout layoutSearchRoot) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.imageViewBack = imageViewBack;
    this.imageViewSearchActionIcon = imageViewSearchActionIcon;
    this.layoutSearchRoot = layoutSearchRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchWithBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent. parent must be non-null when attachToParent is
    // true, since it is then used directly.
    View root = inflater.inflate(R.layout.layout_search_with_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchWithBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break here leaves id holding the first absent child in the order editTextSearch,
    // imageViewBack, imageViewSearchActionIcon.
    missingId: {
      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewSearchActionIcon;
      ImageView imageViewSearchActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearchActionIcon == null) {
        break missingId;
      }

      // The root carries this id itself and findChildViewById does not search it, so it is taken
      // from rootView by cast. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layoutSearchRoot = (LinearLayout) rootView;

      return new LayoutSearchWithBackBinding((LinearLayout) rootView, editTextSearch,
          imageViewBack, imageViewSearchActionIcon, layoutSearchRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
