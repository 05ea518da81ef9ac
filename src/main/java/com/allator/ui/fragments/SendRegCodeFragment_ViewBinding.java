/*
 * Binds four SendRegCodeFragment view fields and five debounced click listeners to the layout
 * passed in. The consent view and the rules text are both fields and click targets, and the
 * resend, enter and back buttons are click targets only. Each clickable view is also kept in a
 * field of its own, so that unbind can detach its listener. unbind nulls the fragment's fields,
 * detaches every listener and throws if it runs on bindings that are already cleared.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class SendRegCodeFragment_ViewBinding implements Unbinder {
    private SendRegCodeFragment target;

    private View view7f0a00ad;

    private View view7f0a0096;

    private View view7f0a0375;

    private View view7f0a008d;

    private View view7f0a0186;

    public SendRegCodeFragment_ViewBinding(final SendRegCodeFragment target, View source) {
        this.target = target;

        View view;
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
        // cbConfirmEula is bound as a plain View, so its consent state exists only through
        // setSelected and isSelected.
        view = Utils.findRequiredView(source, R.id.cbConfirmEula, "field 'cbConfirmEula' and method 'onClickEula'");
        target.cbConfirmEula = view;
        view7f0a00ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEula();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewEula, "field 'textViewEula' and method 'onClickTextEula'");
        // The view is looked up once and cast to TextView, so one object serves as both the field
        // and the click target.
        target.textViewEula = Utils.castView(view, R.id.textViewEula, "field 'textViewEula'", TextView.class);
        view7f0a0375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTextEula();
            }
        });
        // textViewInputCode is display-only and gets no listener.
        target.textViewInputCode = Utils.findRequiredViewAsType(source, R.id.textViewInputCode, "field 'textViewInputCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buttonResendSms, "method 'resendSms'");
        view7f0a0096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resendSms();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonEnter, "method 'enter'");
        view7f0a008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enter();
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
        // target is copied to a local before it is cleared, so a repeated unbind fails at once and
        // the fields can still be reset.
        SendRegCodeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTextPassword = null;
        target.cbConfirmEula = null;
        target.textViewEula = null;
        target.textViewInputCode = null;

        // Each listener is removed and its stored view dropped, in the same order the listeners
        // were bound.
        view7f0a00ad.setOnClickListener(null);
        view7f0a00ad = null;
        view7f0a0375.setOnClickListener(null);
        view7f0a0375 = null;
        view7f0a0096.setOnClickListener(null);
        view7f0a0096 = null;
        view7f0a008d.setOnClickListener(null);
        view7f0a008d = null;
        view7f0a0186.setOnClickListener(null);
        view7f0a0186 = null;
    }
}
