/*
 * Connects LuckyFragment's view fields and click methods to the views of an inflated layout. The
 * constructor looks up every view and assigns it to the fragment's fields. It also wires the sun,
 * both back views and the get view to startRotate, onBack and getGift. unbind clears those fields
 * and listeners, and it may run only once per binding.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class LuckyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private LuckyFragment target;

  /**
   * The views that have click listeners are kept so that unbind can detach those listeners.
   */
  private View imageViewSunView;
  private View imageViewBackView;
  private View textViewBackView;
  private View textViewGetView;

  @UiThread
  public LuckyFragment_ViewBinding(final LuckyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted description names the field in the message.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", LinearLayout.class);
    // The sun is looked up once and serves both as the imageViewSun field and as the view that
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.imageViewSun, "field 'imageViewSun' and method 'startRotate'");
    target.imageViewSun = Utils.castView(view, R.id.imageViewSun, "field 'imageViewSun'", ImageView.class);
    imageViewSunView = view;
    // DebouncingOnClickListener ignores further clicks that follow straight after one, so one tap
    // starts one rotation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRotate();
      }
    });
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
    target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tvRotate, "field 'tvRotate'", TextView.class);
    target.imageViewGift = Utils.findRequiredViewAsType(source, R.id.imageViewGift, "field 'imageViewGift'", ImageView.class);
    target.imageViewRepeat = Utils.findRequiredViewAsType(source, R.id.imageViewRepeat, "field 'imageViewRepeat'", ImageView.class);
    target.layoutSuccess = Utils.findRequiredView(source, R.id.layoutSuccess, "field 'layoutSuccess'");
    target.layoutFail = Utils.findRequiredView(source, R.id.layoutFail, "field 'layoutFail'");
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageViewBg, "field 'imageViewBg'", ImageView.class);
    target.textViewWait = Utils.findRequiredViewAsType(source, R.id.textViewWait, "field 'textViewWait'", TextView.class);
    target.textViewSuccess = Utils.findRequiredViewAsType(source, R.id.textViewSuccess, "field 'textViewSuccess'", TextView.class);
    // Both back views call the same onBack.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewBack, "method 'onBack'");
    textViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewGet, "method 'getGift'");
    textViewGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGift();
      }
    });
    // Each lookup is required, so none is null after the filter and the array keeps all five
    // wheels in the same order as luckyIds and rotations.
    target.imageViewWheels = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.imageViewWheel_1, "field 'imageViewWheels'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.imageViewWheel_2, "field 'imageViewWheels'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.imageViewWheel_3, "field 'imageViewWheels'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.imageViewWheel_4, "field 'imageViewWheels'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.imageViewWheel_5, "field 'imageViewWheels'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyFragment target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the fragment holds no views after onDestroyView.
    target.layoutTitle = null;
    target.imageViewSun = null;
    target.textViewInfo = null;
    target.textViewTitle = null;
    target.textViewPrice = null;
    target.textViewPlaceTitle = null;
    target.textViewDate = null;
    target.tvRotate = null;
    target.imageViewGift = null;
    target.imageViewRepeat = null;
    target.layoutSuccess = null;
    target.layoutFail = null;
    target.rootLayout = null;
    target.imageViewBg = null;
    target.textViewWait = null;
    target.textViewSuccess = null;
    target.imageViewWheels = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the fragment.
    imageViewSunView.setOnClickListener(null);
    imageViewSunView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
    textViewBackView.setOnClickListener(null);
    textViewBackView = null;
    textViewGetView.setOnClickListener(null);
    textViewGetView = null;
  }
}
