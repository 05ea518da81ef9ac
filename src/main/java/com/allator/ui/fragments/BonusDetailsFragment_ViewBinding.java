/*
 * Connects a BonusDetailsFragment to the views of its inflated layout and to its click handlers.
 * The constructor fills the fragment's view fields from source and attaches debounced listeners
 * that call onBack, onPlace, onPay and gotoMap. unbind() later clears all of it. Every lookup is a
 * required one, so a layout missing any of these ids makes the constructor throw.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * Binds BonusDetailsFragment's views and its back, map, pay and place-title clicks; unbind() may
 * run only once.
 */
public class BonusDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(). Null afterwards marks the binding as spent.
   */
  private BonusDetailsFragment target;

  /**
   * The four clickable views are also kept here, apart from the fragment's fields. After unbind()
   * nulls those fields, these references still let it remove the listeners.
   */
  private View imageViewBackView;
  private View imageButtonMapView;
  private View textViewPayView;
  private View textViewPlaceTitleView;

  /**
   * Runs on the UI thread with source as the fragment's inflated root. The quoted strings name the
   * field or method in the error that a missing view throws.
   */
  @UiThread
  public BonusDetailsFragment_ViewBinding(final BonusDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; it is used for views that only need a
    // field.
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    // Clickable views are looked up once with findRequiredView and then cast for the field, so the
    // field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onBack'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    imageViewBackView = view;
    // A DebouncingOnClickListener ignores a click that follows too closely on a handled one, so a
    // quick second tap does not call onBack again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The overlay, bar and QR images only get fields; none of them reacts to taps.
    target.imageViewOverlay = Utils.findRequiredViewAsType(source, R.id.imageViewOverlay, "field 'imageViewOverlay'", ImageView.class);
    target.imageViewBar = Utils.findRequiredViewAsType(source, R.id.imageViewBar, "field 'imageViewBar'", ImageView.class);
    target.imageViewQr = Utils.findRequiredViewAsType(source, R.id.imageViewQr, "field 'imageViewQr'", ImageView.class);
    // One lookup serves the field and the tap that opens the place's details.
    view = Utils.findRequiredView(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle' and method 'onPlace'");
    target.textViewPlaceTitle = Utils.castView(view, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    textViewPlaceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlace();
      }
    });
    // These text views only get fields; only textViewPlaceTitle and textViewPay take taps.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewActivatedDate = Utils.findRequiredViewAsType(source, R.id.textViewActivatedDate, "field 'textViewActivatedDate'", TextView.class);
    target.textViewActInfo = Utils.findRequiredViewAsType(source, R.id.textViewActInfo, "field 'textViewActInfo'", TextView.class);
    target.textViewPlaceTitle2 = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle2, "field 'textViewPlaceTitle2'", TextView.class);
    target.textViewVercode = Utils.findRequiredViewAsType(source, R.id.textViewVercode, "field 'textViewVercode'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    // Debounced, so a double tap starts one payment, not two.
    view = Utils.findRequiredView(source, R.id.textViewPay, "field 'textViewPay' and method 'onPay'");
    target.textViewPay = Utils.castView(view, R.id.textViewPay, "field 'textViewPay'", TextView.class);
    textViewPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
    // Layout containers are bound as plain View because findRequiredView does no cast.
    target.layoutVercode = Utils.findRequiredView(source, R.id.layoutVercode, "field 'layoutVercode'");
    target.layoutQr = Utils.findRequiredView(source, R.id.layoutQr, "field 'layoutQr'");
    target.layoutTitle = Utils.findRequiredView(source, R.id.layoutTitle, "field 'layoutTitle'");
    target.layoutAfterPay = Utils.findRequiredView(source, R.id.layoutAfterPay, "field 'layoutAfterPay'");
    target.layoutPlaceInfo = Utils.findRequiredView(source, R.id.layoutPlaceInfo, "field 'layoutPlaceInfo'");
    // Bound as an ImageView; its taps go to gotoMap with the same debouncing as the other three
    // clickable views.
    view = Utils.findRequiredView(source, R.id.imageButtonMap, "field 'imageButtonMap' and method 'gotoMap'");
    target.imageButtonMap = Utils.castView(view, R.id.imageButtonMap, "field 'imageButtonMap'", ImageView.class);
    imageButtonMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be nulled first. The rest of the method works
    // through the copy.
    BonusDetailsFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before clearing anything else makes any later call fail the check above.
    this.target = null;

    // Every bound field of the fragment is cleared, so it holds no views of the layout being torn
    // down.
    target.imageViewTitle = null;
    target.imageViewBack = null;
    target.imageViewOverlay = null;
    target.imageViewBar = null;
    target.imageViewQr = null;
    target.textViewPlaceTitle = null;
    target.textViewTitle = null;
    target.textViewText = null;
    target.textViewPrice = null;
    target.textViewDate = null;
    target.textViewActivatedDate = null;
    target.textViewActInfo = null;
    target.textViewPlaceTitle2 = null;
    target.textViewVercode = null;
    target.textViewTime = null;
    target.textViewPay = null;
    target.layoutVercode = null;
    target.layoutQr = null;
    target.layoutTitle = null;
    target.layoutAfterPay = null;
    target.layoutPlaceInfo = null;
    target.imageButtonMap = null;

    // Listeners are removed so the views no longer reach the fragment.
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
    imageButtonMapView.setOnClickListener(null);
    imageButtonMapView = null;
    textViewPayView.setOnClickListener(null);
    textViewPayView = null;
    textViewPlaceTitleView.setOnClickListener(null);
    textViewPlaceTitleView = null;
  }
}
