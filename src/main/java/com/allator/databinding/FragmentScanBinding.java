/*
 * Holds typed references to the views of the fragment_scan layout. The inflate methods produce the
 * root view and pass it to bind. bind requires six children by id and builds the binding only when
 * all are present; otherwise it throws a NullPointerException naming the first missing id. getRoot
 * returns the ConstraintLayout root.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

public final class FragmentScanBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so a different root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonPassScan;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final FrameLayout layoutScanner;

  /**
   * A LinearLayout child found by id, separate from the ConstraintLayout root despite its name.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textViewTip;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this, after every child has been found non-null.
   */
  private FragmentScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonPassScan, @NonNull ImageView imageViewBack,
      @NonNull FrameLayout layoutScanner, @NonNull LinearLayout rootLayout,
      @NonNull TextView textViewTip, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.buttonPassScan = buttonPassScan;
    this.imageViewBack = imageViewBack;
    this.layoutScanner = layoutScanner;
    this.rootLayout = rootLayout;
    this.textViewTip = textViewTip;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching is done by hand so that bind receives the
    // inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so when a break leaves this block it names the view that was
    // absent. Lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.buttonPassScan;
      TextView buttonPassScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonPassScan == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutScanner;
      FrameLayout layoutScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanner == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.textViewTip;
      TextView textViewTip = ViewBindings.findChildViewById(rootView, id);
      if (textViewTip == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new FragmentScanBinding((ConstraintLayout) rootView, buttonPassScan, imageViewBack,
          layoutScanner, rootLayout, textViewTip, toolBar);
    }
    // Converts the id to its resource name; for example, a missing toolBar gives a message ending
    // in id/toolBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
