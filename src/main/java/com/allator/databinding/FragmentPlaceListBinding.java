/*
 * Binds a layout whose root is itself a RecyclerView. inflate builds it from
 * R.layout.fragment_place_list and passes it to bind, which casts the root and stores it both as
 * rootView and as rvPlaces. No child lookups happen.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allator.R;

@SuppressWarnings({"UnnecessaryInitializer", "unused"})
public final class FragmentPlaceListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  // Holds the same object as rootView, since the list is the layout's root.
  @NonNull
  public final RecyclerView rvPlaces;

  private FragmentPlaceListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvPlaces) {
    this.rootView = rootView;
    this.rvPlaces = rvPlaces;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_place_list, parent, false);
    // parent must be non-null when attachToParent is true, since attachment is done by hand after
    // inflating with attach off.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceListBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and yield a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    RecyclerView rvPlaces = (RecyclerView) rootView;

    return new FragmentPlaceListBinding((RecyclerView) rootView, rvPlaces);
  }
}
