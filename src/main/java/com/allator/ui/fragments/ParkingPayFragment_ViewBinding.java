/*
 * Connects a ParkingPayFragment to its inflated layout. The constructor looks up five views and
 * stores them in the fragment's fields. It then attaches debounced click listeners that call
 * payMoney, payBalls and back. It keeps the target and the three clicked views so unbind can clear
 * them later. unbind works once; a second call finds target already null and throws
 * IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class ParkingPayFragment_ViewBinding implements Unbinder {
    private ParkingPayFragment target;

    private View view2131362707;
    private View view2131362706;
    private View view2131362182;

    public ParkingPayFragment_ViewBinding(final ParkingPayFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming "field 'imageViewTitle'", when the id is missing
        // or the view has another type, so a layout mismatch fails here rather than as a later
        // null.
        target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
        target.textViewSum = Utils.findRequiredViewAsType(source, R.id.textViewSum, "field 'textViewSum'", TextView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
        target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
        target.textViewMark = Utils.findRequiredViewAsType(source, R.id.textViewMark, "field 'textViewMark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textViewPayMoney, "method 'payMoney'");
        // The clicked view is kept so unbind can remove its listener; the local variable is reused
        // for each of the three views.
        view2131362707 = view;
        // The debouncing listener drops a click that follows one just handled, so a quick double
        // tap does not call payMoney twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payMoney();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewPayBalls, "method 'payBalls'");
        view2131362706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payBalls();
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
        ParkingPayFragment target = this.target;
        // The null target marks bindings already cleared, which makes a second unbind fail fast
        // instead of touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the fragment from holding views of a destroyed layout.
        target.imageViewTitle = null;
        target.textViewSum = null;
        target.textViewDate = null;
        target.textViewTime = null;
        target.textViewMark = null;

        // Detaching each listener drops the anonymous listener, which holds the final target
        // reference.
        view2131362707.setOnClickListener(null);
        view2131362707 = null;
        view2131362706.setOnClickListener(null);
        view2131362706 = null;
        view2131362182.setOnClickListener(null);
        view2131362182 = null;
    }
}
