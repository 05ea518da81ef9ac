package com.allator.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

/**
 * Binding for layout_search. Its root is a LinearLayout that is also exposed as layoutSearchRoot.
 */
public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imageViewSearchActionIcon;

  @NonNull
  public final LinearLayout layoutSearchRoot;

  private LayoutSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextSearch,
      @NonNull ImageView imageViewSearchActionIcon, @NonNull LinearLayout layoutSearchRoot) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.imageViewSearchActionIcon = imageViewSearchActionIcon;
    this.layoutSearchRoot = layoutSearchRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.imageViewSearchActionIcon;
      ImageView imageViewSearchActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearchActionIcon == null) {
        break missingId;
      }

      LinearLayout layoutSearchRoot = (LinearLayout) rootView;

      return new LayoutSearchBinding((LinearLayout) rootView, editTextSearch,
          imageViewSearchActionIcon, layoutSearchRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
