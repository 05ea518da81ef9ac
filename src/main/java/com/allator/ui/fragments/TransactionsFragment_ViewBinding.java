/*
 * Connects TransactionsFragment's recyclerView field and its back button to views in the inflated
 * transactions layout, then releases them again. The fragment gets this object as the Unbinder
 * from ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class TransactionsFragment_ViewBinding implements Unbinder {
  private TransactionsFragment target;

  private View imageViewBack;

  @UiThread
  public TransactionsFragment_ViewBinding(TransactionsFragment target, View source) {
    this.target = target;

    // Throws if recyclerViewTransactions is missing or is not a RecyclerView. The quoted text
    // names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewTransactions, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBack = view;
    // Repeated clicks arriving in quick succession are dropped before onBack is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionsFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener stops the back view from keeping the fragment reachable after
    // unbinding.
    imageViewBack.setOnClickListener(null);
    imageViewBack = null;
  }
}
