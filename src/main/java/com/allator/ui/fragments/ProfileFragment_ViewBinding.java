/*
 * Binds ProfileFragment's view fields and click handlers to the views found in source. The avatar,
 * email, sex, date, save, back and exit views are required and the lookup throws when one is
 * missing. The title, name, balls, phone and recycler views are optional and stay null when
 * absent, as does rootLayout, which uses a plain findViewById. The avatar, sex, date and save
 * views serve both as fields and as click targets, and all listeners are debounced. unbind nulls
 * every field and detaches all six listeners, and throws if it is called twice.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public final class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    /**
     * Each click target is kept here so unbind can remove its listener.
     */
    private View viewAvatar;

    private View viewSex;

    private View viewDate;

    private View viewSave;

    private View viewExit;

    private View viewBack;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageViewAvatar, "method 'onAvatar'");
        // The same view is both the field and the click target; castView throws if it is not an
        // ImageView.
        target.imageViewAvatar = Utils.castView(view, R.id.imageViewAvatar, "field 'imageViewAvatar'", ImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatar();
            }
        });
        // Optional lookups return null when the layout has no such id, so these ProfileFragment
        // fields may be null.
        target.imageViewTitle = Utils.findOptionalViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
        target.editTextName = Utils.findOptionalViewAsType(source, R.id.editTextName, "field 'editTextName'", EditText.class);
        target.editTextName2 = Utils.findOptionalViewAsType(source, R.id.editTextName2, "field 'editTextName2'", EditText.class);
        target.textViewBalls = Utils.findOptionalViewAsType(source, R.id.textViewBalls, "field 'textViewBalls'", TextView.class);
        target.textViewPhone = Utils.findOptionalViewAsType(source, R.id.textViewPhone, "field 'textViewPhone'", TextView.class);
        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.textViewSex, "method 'setSex'");
        target.textViewSex = Utils.castView(view, R.id.textViewSex, "field 'textViewSex'", TextView.class);
        viewSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // setSex receives the clicked view, while the other handlers take no arguments.
                target.setSex(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.spinnerDate, "method 'setBirthDate'");
        // Bound as a TextView despite the spinner name, so the layout must declare a TextView or a
        // subclass.
        target.spinnerDate = Utils.castView(view, R.id.spinnerDate, "field 'spinnerDate'", TextView.class);
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBirthDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewSave, "method 'saveProfile'");
        target.textViewSave = Utils.castView(view, R.id.textViewSave, "field 'textViewSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveProfile();
            }
        });
        // findViewById does no type check here and gives null when the id is absent.
        target.rootLayout = source.findViewById(R.id.rootLayout);
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerViewAdd, "field 'recyclerView'", RecyclerView.class);
        // Back and exit only get listeners, with no field on the fragment.
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonExit, "method 'quit'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // A cleared target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, including the optional ones that may already
        // be null.
        target.imageViewAvatar = null;
        target.imageViewTitle = null;
        target.editTextName = null;
        target.editTextName2 = null;
        target.textViewBalls = null;
        target.textViewPhone = null;
        target.editTextEmail = null;
        target.textViewSex = null;
        target.spinnerDate = null;
        target.textViewSave = null;
        target.rootLayout = null;
        target.recyclerView = null;

        // Detaching the listeners drops the anonymous classes' reference to the fragment.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewSex.setOnClickListener(null);
        viewSex = null;
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
    }
}
