/*
 * Binds the main screen's layout to typed view references. inflate builds the tree from
 * R.layout.fragment_main and passes its root to bind. bind looks up every required descendant by
 * id in a fixed order, stopping at the first one absent and throwing with its resource name. When
 * all are found, the private constructor stores them in public final fields, so callers can use
 * any field without a null check. The root must be a ConstraintLayout and is returned by
 * getRoot().
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

@SuppressWarnings({"UnnecessaryInitializer", "unused"})
public final class FragmentMainBinding implements ViewBinding {
  // Private and reachable only through getRoot(); unlike the child fields, it is never looked up
  // by id.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageButtonSearch;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final ImageView imageViewPromo;

  // A nested ConstraintLayout found by id among the descendants; it is distinct from the root,
  // even though both share a type.
  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutTitleBonus;

  @NonNull
  public final LinearLayout layoutTitleCinema;

  @NonNull
  public final LinearLayout layoutTitleOffers;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final RecyclerView recyclerViewBonus;

  @NonNull
  public final RecyclerView recyclerViewCinema;

  @NonNull
  public final RecyclerView recyclerViewOffers;

  // The scroll container is just another required descendant, so bind finds it by id like any
  // other view.
  @NonNull
  public final NestedScrollView scrollMain;

  @NonNull
  public final TextView textViewBonusAll;

  @NonNull
  public final TextView textViewCinemaAll;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewLucky;

  @NonNull
  public final TextView textViewMore;

  @NonNull
  public final TextView textViewOffersAll;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTopBalance;

  @NonNull
  public final Toolbar toolBar;

  // Private, so the only way to get an instance is bind, after each argument has been found; the
  // constructor stores them unchanged.
  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageButtonSearch, @NonNull ImageView imageViewProfile,
      @NonNull ImageView imageViewPromo, @NonNull ConstraintLayout layoutInfo,
      @NonNull LinearLayout layoutTitleBonus, @NonNull LinearLayout layoutTitleCinema,
      @NonNull LinearLayout layoutTitleOffers, @NonNull ConstraintLayout layoutTop,
      @NonNull RecyclerView recyclerViewBonus, @NonNull RecyclerView recyclerViewCinema,
      @NonNull RecyclerView recyclerViewOffers, @NonNull NestedScrollView scrollMain,
      @NonNull TextView textViewBonusAll, @NonNull TextView textViewCinemaAll,
      @NonNull TextView textViewDate, @NonNull TextView textViewLucky,
      @NonNull TextView textViewMore, @NonNull TextView textViewOffersAll,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTopBalance,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.imageButtonSearch = imageButtonSearch;
    this.imageViewProfile = imageViewProfile;
    this.imageViewPromo = imageViewPromo;
    this.layoutInfo = layoutInfo;
    this.layoutTitleBonus = layoutTitleBonus;
    this.layoutTitleCinema = layoutTitleCinema;
    this.layoutTitleOffers = layoutTitleOffers;
    this.layoutTop = layoutTop;
    this.recyclerViewBonus = recyclerViewBonus;
    this.recyclerViewCinema = recyclerViewCinema;
    this.recyclerViewOffers = recyclerViewOffers;
    this.scrollMain = scrollMain;
    this.textViewBonusAll = textViewBonusAll;
    this.textViewCinemaAll = textViewCinemaAll;
    this.textViewDate = textViewDate;
    this.textViewLucky = textViewLucky;
    this.textViewMore = textViewMore;
    this.textViewOffersAll = textViewOffersAll;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTopBalance = textViewTopBalance;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root even when a
    // parent is given; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Attachment happens by hand, which needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is updated before each lookup, so when a lookup fails it still names that view. For
      // example, a missing recyclerViewCinema leaves the block after nine successful lookups with
      // id equal to R.id.recyclerViewCinema.
      id = R.id.imageButtonSearch;
      // The search covers rootView's descendants but not rootView itself. The found view is cast
      // to the declared type, so a wrong class under this id throws ClassCastException rather than
      // the missing-id error.
      ImageView imageButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSearch == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.imageViewPromo;
      ImageView imageViewPromo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPromo == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      // The generic lookup infers ConstraintLayout from the variable, so the same call shape
      // serves each view type below.
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layoutTitleBonus;
      LinearLayout layoutTitleBonus = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBonus == null) {
        break missingId;
      }

      id = R.id.layoutTitleCinema;
      LinearLayout layoutTitleCinema = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleCinema == null) {
        break missingId;
      }

      id = R.id.layoutTitleOffers;
      LinearLayout layoutTitleOffers = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleOffers == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.recyclerViewBonus;
      RecyclerView recyclerViewBonus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBonus == null) {
        break missingId;
      }

      id = R.id.recyclerViewCinema;
      RecyclerView recyclerViewCinema = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCinema == null) {
        break missingId;
      }

      id = R.id.recyclerViewOffers;
      RecyclerView recyclerViewOffers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOffers == null) {
        break missingId;
      }

      id = R.id.scrollMain;
      NestedScrollView scrollMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollMain == null) {
        break missingId;
      }

      id = R.id.textViewBonusAll;
      TextView textViewBonusAll = ViewBindings.findChildViewById(rootView, id);
      if (textViewBonusAll == null) {
        break missingId;
      }

      id = R.id.textViewCinemaAll;
      TextView textViewCinemaAll = ViewBindings.findChildViewById(rootView, id);
      if (textViewCinemaAll == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewLucky;
      TextView textViewLucky = ViewBindings.findChildViewById(rootView, id);
      if (textViewLucky == null) {
        break missingId;
      }

      id = R.id.textViewMore;
      TextView textViewMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore == null) {
        break missingId;
      }

      id = R.id.textViewOffersAll;
      TextView textViewOffersAll = ViewBindings.findChildViewById(rootView, id);
      if (textViewOffersAll == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTopBalance;
      TextView textViewTopBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewTopBalance == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed. The root is cast only here, so a root of
      // another type is caught after every child has been found.
      return new FragmentMainBinding((ConstraintLayout) rootView, imageButtonSearch,
          imageViewProfile, imageViewPromo, layoutInfo, layoutTitleBonus, layoutTitleCinema,
          layoutTitleOffers, layoutTop, recyclerViewBonus, recyclerViewCinema, recyclerViewOffers,
          scrollMain, textViewBonusAll, textViewCinemaAll, textViewDate, textViewLucky,
          textViewMore, textViewOffersAll, textViewSubtitle, textViewTopBalance, toolBar);
    }
    // Only reached by a break. getResourceName gives a package:type/entry name, so the message
    // ends in something like id/recyclerViewCinema.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id fails at bind time with that name, instead of leaving a null
    // field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
