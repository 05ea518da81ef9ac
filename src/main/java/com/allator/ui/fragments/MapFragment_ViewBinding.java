/*
 * Binds MapFragment's view fields to views found by id under a given root view, and attaches click
 * listeners that call the fragment's handler methods. The constructor does all lookups in one
 * pass. unbind() then clears the fragment's fields and detaches every listener it set. The
 * fragment reference and each clickable view are kept in this object between the two calls.
 * unbind() may run only once after construction, and a second call throws IllegalStateException.
 * ButterKnife's Utils lookups fail when a required id is missing from the root, and the quoted
 * text names the field or method that needed it.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;
import com.allator.ui.components.MapView;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MapFragment target;

  /**
   * This and the fields below keep only the views that got a click listener, so that unbind() can
   * remove each listener again.
   */
  private View textViewFloorView;

  private View imageViewBackView;

  private View routePrevButtonView;

  private View routeNextButtonView;

  private View imageButtonSearchView;

  private View imageButtonRouteView;

  private View fabZoomInView;

  private View fabZoomOutView;

  private View buttonToView;

  private View buttonFromView;

  private View layoutAView;

  private View layoutBView;

  /**
   * The order of lookups does not matter to the result, but every id must exist under source or
   * construction stops at the first missing one.
   */
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    // One local is reused for each view that serves both as a field and as a click target, so a
    // single lookup feeds both uses.
    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.layoutMap = Utils.findRequiredView(source, R.id.layoutMap, "field 'layoutMap'");
    // The description names both the field and the method, so a lookup error tells which binding
    // needed this view.
    view = Utils.findRequiredView(source, R.id.textViewFloor, "field 'textViewFloor' and method 'changeFloor'");
    // castView checks the view's type against TextView before it is stored in the fragment.
    target.textViewFloor = Utils.castView(view, R.id.textViewFloor, "field 'textViewFloor'", TextView.class);
    textViewFloorView = view;
    // The debouncing listener filters rapid repeat taps, and the anonymous class captures the
    // final target, so it keeps a reference to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFloor();
      }
    });
    target.layoutPlaceRoot = Utils.findRequiredView(source, R.id.layoutPlaceRoot, "field 'layoutPlaceRoot'");
    target.layoutRoot = Utils.findRequiredView(source, R.id.layoutRoot, "field 'layoutRoot'");
    target.layoutABRoot = Utils.findRequiredView(source, R.id.layoutABRoot, "field 'layoutABRoot'");
    target.textViewA = Utils.findRequiredViewAsType(source, R.id.textViewA, "field 'textViewA'", TextView.class);
    target.textViewB = Utils.findRequiredViewAsType(source, R.id.textViewB, "field 'textViewB'", TextView.class);
    target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'textViewPlace'", TextView.class);
    target.textViewPlaceCat = Utils.findRequiredViewAsType(source, R.id.textViewPlaceCat, "field 'textViewPlaceCat'", TextView.class);
    target.imageViewStar = Utils.findRequiredViewAsType(source, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
    target.imageViewPlace = Utils.findRequiredViewAsType(source, R.id.imageViewPlace, "field 'imageViewPlace'", ImageView.class);
    target.imageButtonA = Utils.findRequiredViewAsType(source, R.id.imageButtonA, "field 'imageButtonA'", ImageView.class);
    target.imageButtonB = Utils.findRequiredViewAsType(source, R.id.imageButtonB, "field 'imageButtonB'", ImageView.class);
    target.textViewRouteTitle = Utils.findRequiredViewAsType(source, R.id.textViewRouteTitle, "field 'textViewRouteTitle'", TextView.class);
    // The fragment field layoutNavRoute is filled from the routeNavRoot id, so a renamed id has to
    // be changed here and in the layout.
    target.layoutNavRoute = Utils.findRequiredView(source, R.id.routeNavRoot, "field 'layoutNavRoute'");
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onBack'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.routePrevButton, "field 'routePrevButton' and method 'onRoutePrev'");
    // The route buttons are stored as plain View without a cast, so any view type in the layout
    // works.
    target.routePrevButton = view;
    routePrevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoutePrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.routeNextButton, "field 'routeNextButton' and method 'onRouteNext'");
    target.routeNextButton = view;
    routeNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteNext();
      }
    });
    // This view and the ones after it are looked up only for their click handler, and the fragment
    // gets no field for them.
    view = Utils.findRequiredView(source, R.id.imageButtonSearch, "method 'onSearch'");
    imageButtonSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonRoute, "method 'onRoute'");
    imageButtonRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoute();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabZoomIn, "method 'zoomIn'");
    fabZoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabZoomOut, "method 'zoomOut'");
    fabZoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTo, "method 'onTo'");
    buttonToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFrom, "method 'onFrom'");
    buttonFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutA, "method 'onLayoutA'");
    layoutAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutA();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutB, "method 'onLayoutB'");
    layoutBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutB();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first while the fragment's fields are still reached
    // through the local.
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work means a later unbind() fails fast even if one of
    // the steps below throws.
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be garbage-collected
    // while the fragment itself lives on.
    target.mapView = null;
    target.layoutMap = null;
    target.textViewFloor = null;
    target.layoutPlaceRoot = null;
    target.layoutRoot = null;
    target.layoutABRoot = null;
    target.textViewA = null;
    target.textViewB = null;
    target.textViewPlace = null;
    target.textViewPlaceCat = null;
    target.imageViewStar = null;
    target.imageViewPlace = null;
    target.imageButtonA = null;
    target.imageButtonB = null;
    target.textViewRouteTitle = null;
    target.layoutNavRoute = null;
    target.imageViewBack = null;
    target.textViewTitle = null;
    target.routePrevButton = null;
    target.routeNextButton = null;

    // Each listener holds the fragment through the captured target, so it is detached before the
    // stored view reference is dropped.
    textViewFloorView.setOnClickListener(null);
    textViewFloorView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
    routePrevButtonView.setOnClickListener(null);
    routePrevButtonView = null;
    routeNextButtonView.setOnClickListener(null);
    routeNextButtonView = null;
    imageButtonSearchView.setOnClickListener(null);
    imageButtonSearchView = null;
    imageButtonRouteView.setOnClickListener(null);
    imageButtonRouteView = null;
    fabZoomInView.setOnClickListener(null);
    fabZoomInView = null;
    fabZoomOutView.setOnClickListener(null);
    fabZoomOutView = null;
    buttonToView.setOnClickListener(null);
    buttonToView = null;
    buttonFromView.setOnClickListener(null);
    buttonFromView = null;
    layoutAView.setOnClickListener(null);
    layoutAView = null;
    layoutBView.setOnClickListener(null);
    layoutBView = null;
  }
}
