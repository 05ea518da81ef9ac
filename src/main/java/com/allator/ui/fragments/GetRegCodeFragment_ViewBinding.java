/*
 * Connects GetRegCodeFragment's phone field and sends clicks on three views to its handlers;
 * unbind removes the field reference and the listeners.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class GetRegCodeFragment_ViewBinding implements Unbinder {
  private GetRegCodeFragment target;

  /**
   * Each of these keeps a view that has a click listener, so unbind can detach it.
   */
  private View view7f0a0095;

  private View view7f0a008d;

  private View view7f0a0186;

  public GetRegCodeFragment_ViewBinding(final GetRegCodeFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up and type-checked against EditText, and the string names the field in
    // any error.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonReg, "method 'doReg'");
    view7f0a0095 = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so one registration request goes
    // out per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These handlers take no arguments, so the clicked view is dropped.
        target.doReg();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonEnter, "method 'enter'");
    view7f0a008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    GetRegCodeFragment target = this.target;
    // target is nulled on the first call, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;

    // Removing the listeners stops the views from calling the fragment after unbind.
    view7f0a0095.setOnClickListener(null);
    view7f0a0095 = null;
    view7f0a008d.setOnClickListener(null);
    view7f0a008d = null;
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
  }
}
