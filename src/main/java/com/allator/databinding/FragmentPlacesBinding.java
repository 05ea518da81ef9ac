/*
 * Holds typed references to the views of the fragment_places layout so callers avoid repeated
 * lookups. Either inflate method builds the view tree and hands its root to bind. bind looks up
 * each required child by id and wraps the nested search layout in its own binding; only then does
 * it call the private constructor. A missing child stops binding with a NullPointerException
 * naming that id. Fields are final, and getRoot returns the layout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.allator.R;

public final class FragmentPlacesBinding implements ViewBinding {
  /**
   * Layout root. bind casts the passed view to ConstraintLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageButtonSearch;

  @NonNull
  public final ImageView imageViewProfile;

  /**
   * Binding for the included search layout, built by LayoutSearchBinding.bind from the child found
   * under this id.
   */
  @NonNull
  public final LayoutSearchBinding lSearch;

  @NonNull
  public final ChipGroup layoutChips;

  @NonNull
  public final ConstraintLayout layoutFilter;

  @NonNull
  public final LinearLayout llFavHelp;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewTopBalance;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FragmentPlacesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageButtonSearch, @NonNull ImageView imageViewProfile,
      @NonNull LayoutSearchBinding lSearch, @NonNull ChipGroup layoutChips,
      @NonNull ConstraintLayout layoutFilter, @NonNull LinearLayout llFavHelp,
      @NonNull TabLayout tabLayout, @NonNull TextView textViewTopBalance, @NonNull Toolbar toolBar,
      @NonNull TextView tvNoData, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imageButtonSearch = imageButtonSearch;
    this.imageViewProfile = imageViewProfile;
    this.lSearch = lSearch;
    this.layoutChips = layoutChips;
    this.layoutFilter = layoutFilter;
    this.llFavHelp = llFavHelp;
    this.tabLayout = tabLayout;
    this.textViewTopBalance = textViewTopBalance;
    this.toolBar = toolBar;
    this.tvNoData = tvNoData;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no parent to resolve against
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params, and it makes inflate return the layout
    // root rather than the parent, which bind needs. The view is added afterwards, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlacesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before looking it up, so breaking out of this labelled block leaves
    // id holding the first missing view's id in lookup order. Reaching the return means all eleven
    // children were found.
    missingId: {
      id = R.id.imageButtonSearch;
      ImageView imageButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSearch == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.lSearch;
      View lSearch = ViewBindings.findChildViewById(rootView, id);
      if (lSearch == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so any failure inside its bind
      // surfaces before later ids here are checked.
      LayoutSearchBinding binding_lSearch = LayoutSearchBinding.bind(lSearch);

      id = R.id.layoutChips;
      ChipGroup layoutChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutChips == null) {
        break missingId;
      }

      id = R.id.layoutFilter;
      ConstraintLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.llFavHelp;
      LinearLayout llFavHelp = ViewBindings.findChildViewById(rootView, id);
      if (llFavHelp == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPlacesBinding((ConstraintLayout) rootView, imageButtonSearch,
          imageViewProfile, binding_lSearch, layoutChips, layoutFilter, llFavHelp, tabLayout,
          textViewTopBalance, toolBar, tvNoData, viewPager);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing
    // tabLayout yields a name of the form package:id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
