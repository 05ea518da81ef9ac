/*
 * Connects InviteFragment's annotated view fields and click methods to an inflated layout. The
 * constructor looks up each required view by id and assigns it to the matching field. The field or
 * method name is given for the error message when a view cannot be found. Clickable views get
 * DebouncingOnClickListener wrappers that call onContact, invite or back. unbind reverses all of
 * this: it clears the fragment's fields, removes each listener and drops its own view references.
 * A second call throws because target is already null.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class InviteFragment_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private InviteFragment target;

  /**
   * Kept so unbind can remove the listener it installed on this view.
   */
  private View viewFromContact;

  private View viewInvite;

  private View viewBack;

  @UiThread
  public InviteFragment_ViewBinding(final InviteFragment target, View source) {
    this.target = target;

    View view;
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    target.textViewRules = Utils.findRequiredViewAsType(source, R.id.textViewRules, "field 'textViewRules'", TextView.class);
    target.textViewInviteTitle = Utils.findRequiredViewAsType(source, R.id.textViewInviteTitle, "field 'textViewInviteTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewFromContact, "method 'onContact'");
    viewFromContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewInvite, "method 'invite'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFragment target = this.target;
    // Clearing target first makes any repeated unbind fail right here instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.editTextPhone = null;
    target.textViewRules = null;
    target.textViewInviteTitle = null;

    viewFromContact.setOnClickListener(null);
    viewFromContact = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
