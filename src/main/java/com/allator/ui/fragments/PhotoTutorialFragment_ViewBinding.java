/*
 * Connects PhotoTutorialFragment to its inflated layout. The constructor looks up the check image
 * and two clickable views by id, sends taps on the back view to back() and taps on the photo
 * button to makePhoto(). unbind() later clears the image field and detaches both listeners, and it
 * may run only once per binding.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PhotoTutorialFragment_ViewBinding implements Unbinder {
  private PhotoTutorialFragment target;

  /**
   * Kept only so that unbind can remove the back view's click listener.
   */
  private View view7f0a0186;

  private View view7f0a0094;

  public PhotoTutorialFragment_ViewBinding(final PhotoTutorialFragment target, View source) {
    this.target = target;

    View view;
    target.imageViewCheck = Utils.findRequiredViewAsType(source, R.id.imageViewCheck, "field 'imageViewCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPhoto, "method 'makePhoto'");
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoTutorialFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCheck = null;

    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
  }
}
