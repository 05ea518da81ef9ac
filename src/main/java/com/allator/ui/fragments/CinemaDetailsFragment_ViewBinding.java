/*
 * Connects CinemaDetailsFragment's @BindView fields and @OnClick methods to the views of its
 * inflated layout. The constructor looks up each view by id and assigns it, failing with an
 * exception that names the field or method when an id is missing from the layout. It also attaches
 * click listeners that call gotoBuy, onBack and onMap. unbind reverses all of this exactly once,
 * when the fragment's view is destroyed.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class CinemaDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which marks this binding as cleared.
   */
  private CinemaDetailsFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View view7f0a0367;

  private View view7f0a0186;

  private View view7f0a0193;

  @UiThread
  public CinemaDetailsFragment_ViewBinding(final CinemaDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.youtubeView = Utils.findRequiredView(source, R.id.youtubeView, "field 'youtubeView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewPlan = Utils.findRequiredViewAsType(source, R.id.textViewPlan, "field 'textViewPlan'", TextView.class);
    // textViewBuyTicket is both a field and a click target. It is looked up once as a plain View,
    // then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.textViewBuyTicket, "field 'textViewBuyTicket' and method 'gotoBuy'");
    target.textViewBuyTicket = Utils.castView(view, R.id.textViewBuyTicket, "field 'textViewBuyTicket'", TextView.class);
    view7f0a0367 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBuy();
      }
    });
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);
    target.videoViewContainer = Utils.findRequiredView(source, R.id.videoViewContainer, "field 'videoViewContainer'");
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.imageViewPreview, "field 'imageViewPreview'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.spinnerDay = Utils.findRequiredViewAsType(source, R.id.spinnerDay, "field 'spinnerDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewMap, "method 'onMap'");
    view7f0a0193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CinemaDetailsFragment target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds on to the destroyed views.
    target.youtubeView = null;
    target.videoView = null;
    target.textViewTitle = null;
    target.textViewPlan = null;
    target.textViewBuyTicket = null;
    target.textViewInfo = null;
    target.videoViewContainer = null;
    target.imageViewTitle = null;
    target.imageViewPreview = null;
    target.toolBar = null;
    target.spinnerDay = null;

    // Removing the listeners drops the views' references back to the fragment.
    view7f0a0367.setOnClickListener(null);
    view7f0a0367 = null;
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
    view7f0a0193.setOnClickListener(null);
    view7f0a0193 = null;
  }
}
