/*
 * Attaches PlaceCatsFragment to its layout. The constructor finds the categories recycler by id,
 * failing with the quoted description if it is absent, and sends debounced back taps to onBack().
 * unbind() nulls the field, removes the listener and throws on a second call.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class PlaceCatsFragment_ViewBinding implements Unbinder {
  private PlaceCatsFragment target;

  private View view7f0a0186;

  public PlaceCatsFragment_ViewBinding(final PlaceCatsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewCats = Utils.findRequiredViewAsType(source, R.id.recyclerViewCats, "field 'recyclerViewCats'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlaceCatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call hit the check above.
    this.target = null;

    target.recyclerViewCats = null;

    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
  }
}
