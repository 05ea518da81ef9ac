/*
 * Connects SettingsFragment's three switch fields and its back button to views in the inflated
 * settings layout, then releases them again. ButterKnife.bind in the fragment returns this object
 * as its Unbinder, and the fragment calls unbind from onDestroyView.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View imageViewBack;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error message.
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switchPush, "field 'switchPush'", SwitchCompat.class);
    target.switchSms = Utils.findRequiredViewAsType(source, R.id.switchSMS, "field 'switchSms'", SwitchCompat.class);
    target.switchEmail = Utils.findRequiredViewAsType(source, R.id.switchEmail, "field 'switchEmail'", SwitchCompat.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBack = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before it
    // calls onBack.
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
    SettingsFragment target = this.target;
    // The null target marks a finished unbind, so a second call fails here instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchPush = null;
    target.switchSms = null;
    target.switchEmail = null;

    // Removing the listener stops the back view from holding a reference to the fragment after
    // unbinding.
    imageViewBack.setOnClickListener(null);
    imageViewBack = null;
  }
}
