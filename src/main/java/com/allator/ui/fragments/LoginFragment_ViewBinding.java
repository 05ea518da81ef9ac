/*
 * Connects LoginFragment's annotated phone and code fields and its enter and back click methods to
 * an inflated layout. The constructor looks up each required view by id and attaches
 * DebouncingOnClickListener wrappers that call the fragment. unbind clears the fragment fields and
 * removes both listeners. It throws if called again, since target is set to null on the first
 * call.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so unbind can detach the listener that calls enter().
   */
  private View viewReg;

  private View viewBack;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'editTextCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonReg, "method 'enter'");
    viewReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Null target means unbind already ran; clearing it before the views keeps a repeated call
    // from touching them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.editTextPhone = null;
    target.editTextCode = null;

    viewReg.setOnClickListener(null);
    viewReg = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
