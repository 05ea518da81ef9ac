/*
 * Wires two click targets in the layout passed in to ScanFragment: the pass-scan button calls
 * passScan and the back image calls back, each through a debounced listener. unbind detaches both
 * listeners, and it may run only once for each binding.
 */
package com.allator.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class ScanFragment_ViewBinding implements Unbinder {
    private ScanFragment target;

    private View view7f0a0093;
    private View view7f0a0186;

    public ScanFragment_ViewBinding(final ScanFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.buttonPassScan, "method 'passScan'");
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passScan();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
        view7f0a0186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
        view7f0a0186.setOnClickListener(null);
        view7f0a0186 = null;
    }
}
