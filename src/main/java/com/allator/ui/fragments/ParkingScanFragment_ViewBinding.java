/*
 * Ties the passScan and back methods of a ParkingScanFragment to two views in its layout through
 * debounced click listeners. It keeps those views so unbind can detach the listeners. No view
 * fields are assigned to the fragment, so unbind clears only the listeners and the target; a
 * second call throws IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class ParkingScanFragment_ViewBinding implements Unbinder {
    private ParkingScanFragment target;

    private View view2131361939;
    private View view2131362182;

    public ParkingScanFragment_ViewBinding(final ParkingScanFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming "method 'passScan'", if buttonPassScan is not in the
        // layout.
        view = Utils.findRequiredView(source, R.id.buttonPassScan, "method 'passScan'");
        view2131361939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passScan();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
        view2131362182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        ParkingScanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131361939.setOnClickListener(null);
        view2131361939 = null;
        view2131362182.setOnClickListener(null);
        view2131362182 = null;
    }
}
