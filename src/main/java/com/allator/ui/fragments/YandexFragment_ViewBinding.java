/*
 * Connects YandexFragment's webView field and its back button to views in the inflated layout,
 * then releases them again. The fragment gets this object as the Unbinder from ButterKnife.bind
 * and calls unbind from onDestroyView.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class YandexFragment_ViewBinding implements Unbinder {
  private YandexFragment target;

  private View imageViewBack;

  @UiThread
  public YandexFragment_ViewBinding(YandexFragment target, View source) {
    this.target = target;

    // Throws if the webView id is missing or is not a WebView. The quoted text names the field in
    // that error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBack = view;
    // Repeated clicks arriving in quick succession are dropped before onBack is called.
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
    YandexFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // Removing the listener stops the back view from keeping the fragment reachable after
    // unbinding.
    imageViewBack.setOnClickListener(null);
    imageViewBack = null;
  }
}
