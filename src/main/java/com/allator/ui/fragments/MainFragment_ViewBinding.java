/*
 * Connects MainFragment's view fields and click methods to the views of its inflated layout, and
 * disconnects them again. The constructor finds each required view by id and casts it to the
 * field's type. It gives six views a debouncing click listener that calls the matching fragment
 * method. unbind nulls every field and listener and ends the binding, and a second call throws.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as cleared.
   */
  private MainFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View view2131362201;

  private View view2131362690;

  private View view2131362668;

  private View view2131362699;

  private View view2131362660;

  private View view2131362694;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Lookups fail when the view is missing from the layout, and the quoted text names the field
    // in that error.
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", NestedScrollView.class);
    target.recyclerViewBonus = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerViewBonus'", RecyclerView.class);
    target.recyclerViewOffers = Utils.findRequiredViewAsType(source, R.id.recyclerViewOffers, "field 'recyclerViewOffers'", RecyclerView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.textViewSubtitle, "field 'textViewSubtitle'", TextView.class);
    // imageViewPromo is both a field and a click target, so it is found once, cast for the field
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.imageViewPromo, "field 'imageViewPromo' and method 'onPromo'");
    target.imageViewPromo = Utils.castView(view, R.id.imageViewPromo, "field 'imageViewPromo'", ImageView.class);
    view2131362201 = view;
    // The debouncing listener drops a click that comes too soon after another one, so one double
    // tap cannot navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromo();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewLucky, "field 'textViewLucky' and method 'onLucky'");
    target.textViewLucky = Utils.castView(view, R.id.textViewLucky, "field 'textViewLucky'", TextView.class);
    view2131362690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLucky();
      }
    });
    target.recyclerViewCinema = Utils.findRequiredViewAsType(source, R.id.recyclerViewCinema, "field 'recyclerViewCinema'", RecyclerView.class);
    target.layoutTitleCinema = Utils.findRequiredViewAsType(source, R.id.layoutTitleCinema, "field 'layoutTitleCinema'", LinearLayout.class);
    // textViewCinemaAll, textViewOffersAll, textViewBonusAll and textViewMore have no field and
    // are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.textViewCinemaAll, "method 'onCinema'");
    view2131362668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinema();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewOffersAll, "method 'onOffers'");
    view2131362699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOffers();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewBonusAll, "method 'onBonuses'");
    view2131362660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBonuses();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewMore, "method 'onMore'");
    view2131362694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws IllegalStateException, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after its view is destroyed.
    target.scrollMain = null;
    target.recyclerViewBonus = null;
    target.recyclerViewOffers = null;
    target.textViewDate = null;
    target.textViewSubtitle = null;
    target.imageViewPromo = null;
    target.textViewLucky = null;
    target.recyclerViewCinema = null;
    target.layoutTitleCinema = null;

    // Removing each listener drops the reference from the view back to the fragment.
    view2131362201.setOnClickListener(null);
    view2131362201 = null;
    view2131362690.setOnClickListener(null);
    view2131362690 = null;
    view2131362668.setOnClickListener(null);
    view2131362668 = null;
    view2131362699.setOnClickListener(null);
    view2131362699 = null;
    view2131362660.setOnClickListener(null);
    view2131362660 = null;
    view2131362694.setOnClickListener(null);
    view2131362694 = null;
  }
}
