/*
 * Binds ChangeFavFragment's views for ButterKnife. The constructor looks up the root layout and
 * the three RecyclerViews by id, failing if any is missing, and routes clicks on the back image
 * through a debouncing listener to onBack. unbind clears those fields and the click listener.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class ChangeFavFragment_ViewBinding implements Unbinder {
  private ChangeFavFragment target;

  private View imageViewBack;

  public ChangeFavFragment_ViewBinding(final ChangeFavFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootView'");
    target.recyclerViewChoice = Utils.findRequiredViewAsType(source, R.id.listViewFavChoice, "field 'recyclerViewChoice'", RecyclerView.class);
    target.recyclerViewAccepted = Utils.findRequiredViewAsType(source, R.id.listViewAccepted, "field 'recyclerViewAccepted'", RecyclerView.class);
    target.recyclerViewRejected = Utils.findRequiredViewAsType(source, R.id.listViewRejected, "field 'recyclerViewRejected'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeFavFragment target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.recyclerViewChoice = null;
    target.recyclerViewAccepted = null;
    target.recyclerViewRejected = null;

    imageViewBack.setOnClickListener(null);
    imageViewBack = null;
  }
}
