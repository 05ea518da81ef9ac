/*
 * Connects a PlaceDetailsFragment to the views of its inflated layout and routes clicks on six of
 * those views to the fragment. The constructor looks up each view by id under source, writes most
 * of them into the fragment's fields, and attaches click listeners that call gotoMap, routeTo,
 * toOffers, toBonuses, toFeed and onBack. The clicked views are also kept in this object's own
 * fields. unbind reverses both steps by clearing the fragment's fields and detaching the
 * listeners, and it may run only once per instance.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PlaceDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private PlaceDetailsFragment target;

  /**
   * Views with listeners are kept here, apart from the fragment's fields, so unbind can still
   * detach their listeners after nulling those fields; four of these views (offers, bonuses, feed,
   * back) have no fragment field at all.
   */
  private View imageButtonMapView;

  private View textViewRouteView;

  private View textViewOffersView;

  private View textViewBonusesView;

  private View textViewFeedView;

  private View imageViewBackView;

  /**
   * Each required lookup throws an exception naming the field or method when the id is missing
   * under source or the view has the wrong class, so the layout must contain every id used here.
   */
  public PlaceDetailsFragment_ViewBinding(final PlaceDetailsFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener.
    View view;
    target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", FrameLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.textViewPhone, "field 'textViewPhone'", TextView.class);
    target.textViewSite = Utils.findRequiredViewAsType(source, R.id.textViewSite, "field 'textViewSite'", TextView.class);
    target.tvVkSite = Utils.findRequiredViewAsType(source, R.id.tvVkSite, "field 'tvVkSite'", TextView.class);
    target.clVk = Utils.findRequiredViewAsType(source, R.id.clVk, "field 'clVk'", ConstraintLayout.class);
    target.tvInstagramSite = Utils.findRequiredViewAsType(source, R.id.tvInstagramSite, "field 'tvInstagramSite'", TextView.class);
    target.clInstagram = Utils.findRequiredViewAsType(source, R.id.clInstagram, "field 'clInstagram'", ConstraintLayout.class);
    target.textViewWhere = Utils.findRequiredViewAsType(source, R.id.textViewWhere, "field 'textViewWhere'", TextView.class);
    // The map button goes to the fragment as a plain View with no cast; the description string
    // names the field imageButtoMap while the id is imageButtonMap.
    view = Utils.findRequiredView(source, R.id.imageButtonMap, "field 'imageButtoMap' and method 'gotoMap'");
    target.imageButtoMap = view;
    imageButtonMapView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself, so a
    // rapid repeat tap does not call gotoMap again straight away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewRoute, "field 'textViewRoute' and method 'routeTo'");
    // Found first as a plain View for the listener, then cast to TextView for the fragment field;
    // a layout where this id is not a TextView fails here.
    target.textViewRoute = Utils.castView(view, R.id.textViewRoute, "field 'textViewRoute'", TextView.class);
    textViewRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routeTo();
      }
    });
    // The three layout containers are bound as plain views, with no type check.
    target.layoutPhone = Utils.findRequiredView(source, R.id.layoutPhone, "field 'layoutPhone'");
    target.layoutSite = Utils.findRequiredView(source, R.id.layoutSite, "field 'layoutSite'");
    target.layoutWhere = Utils.findRequiredView(source, R.id.layoutWhere, "field 'layoutWhere'");
    // From here on the views only receive listeners; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.textViewOffers, "method 'toOffers'");
    textViewOffersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOffers();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewBonuses, "method 'toBonuses'");
    textViewBonusesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBonuses();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewFeed, "method 'toFeed'");
    textViewFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be nulled before the views are cleared; a second call
    // finds null and throws.
    PlaceDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each reference means the fragment no longer holds views from the torn-down layout.
    target.textViewText = null;
    target.mapContainer = null;
    target.textViewTitle = null;
    target.textViewPlaceTitle = null;
    target.imageViewTitle = null;
    target.textViewPhone = null;
    target.textViewSite = null;
    target.tvVkSite = null;
    target.clVk = null;
    target.tvInstagramSite = null;
    target.clInstagram = null;
    target.textViewWhere = null;
    target.imageButtoMap = null;
    target.textViewRoute = null;
    target.layoutPhone = null;
    target.layoutSite = null;
    target.layoutWhere = null;

    // Listeners are removed through the views kept in this object, because two matching fragment
    // fields were just nulled and the other four views never had one.
    imageButtonMapView.setOnClickListener(null);
    imageButtonMapView = null;
    textViewRouteView.setOnClickListener(null);
    textViewRouteView = null;
    textViewOffersView.setOnClickListener(null);
    textViewOffersView = null;
    textViewBonusesView.setOnClickListener(null);
    textViewBonusesView = null;
    textViewFeedView.setOnClickListener(null);
    textViewFeedView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
