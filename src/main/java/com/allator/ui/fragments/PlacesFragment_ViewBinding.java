/*
 * Binds PlacesFragment's fields to views under source, and three of those views may be absent.
 * tabLayout, tvNoData and viewPager are required and throw when missing or of the wrong type. The
 * other three fields are left null when the layout lacks their views, so the fragment must check
 * them for null. unbind clears every field and throws on a second call.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.allator.R;

public final class PlacesFragment_ViewBinding implements Unbinder {
  private PlacesFragment target;

  public PlacesFragment_ViewBinding(PlacesFragment target, View source) {
    this.target = target;

    // Looked up with plain findViewById rather than a ButterKnife helper, so a layout without
    // lSearch leaves layoutSearch null.
    target.layoutSearch = source.findViewById(R.id.lSearch);
    target.chipGroup = Utils.findOptionalViewAsType(source, R.id.layoutChips, "field 'chipGroup'", ChipGroup.class);
    target.llFavHelp = Utils.findOptionalViewAsType(source, R.id.llFavHelp, "field 'llFavHelp'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    PlacesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSearch = null;
    target.chipGroup = null;
    target.llFavHelp = null;
    target.tabLayout = null;
    target.tvNoData = null;
    target.viewPager = null;
  }
}
