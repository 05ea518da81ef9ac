/*
 * Binds a ParkingStoreNumFragment to its layout. The title image and four WheelPicker fields are
 * looked up and assigned. Clicks on textViewPark and imageViewBack go through debounced listeners
 * to park and back. unbind nulls those fields and detaches both listeners; it works once, and a
 * second call throws IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allator.R;

public class ParkingStoreNumFragment_ViewBinding implements Unbinder {
    private ParkingStoreNumFragment target;

    private View view2131362700;
    private View view2131362182;

    public ParkingStoreNumFragment_ViewBinding(final ParkingStoreNumFragment target, View source) {
        this.target = target;

        View view;
        target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
        // The type check throws if the view with id pickerLevel is not a WheelPicker, so park
        // never reads a position from the wrong kind of view.
        target.pickerLevel = Utils.findRequiredViewAsType(source, R.id.pickerLevel, "field 'pickerLevel'", WheelPicker.class);
        target.pickerLetter = Utils.findRequiredViewAsType(source, R.id.pickerLetter, "field 'pickerLetter'", WheelPicker.class);
        target.pickerNum1 = Utils.findRequiredViewAsType(source, R.id.pickerNum1, "field 'pickerNum1'", WheelPicker.class);
        target.pickerNum2 = Utils.findRequiredViewAsType(source, R.id.pickerNum2, "field 'pickerNum2'", WheelPicker.class);
        view = Utils.findRequiredView(source, R.id.textViewPark, "method 'park'");
        view2131362700 = view;
        // Debouncing keeps a quick double tap from running park twice, which would store the spot
        // and start time again and navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.park();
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
        ParkingStoreNumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewTitle = null;
        // After these fields are nulled, park and onResume must not run until the fragment is
        // bound to a new view.
        target.pickerLevel = null;
        target.pickerLetter = null;
        target.pickerNum1 = null;
        target.pickerNum2 = null;

        view2131362700.setOnClickListener(null);
        // Clearing the kept view as well drops the last reference this binding holds into the old
        // layout.
        view2131362700 = null;
        view2131362182.setOnClickListener(null);
        view2131362182 = null;
    }
}
