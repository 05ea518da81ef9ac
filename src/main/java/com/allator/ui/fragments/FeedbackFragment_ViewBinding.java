/*
 * Connects FeedbackFragment's view fields to views in its inflated layout and sends clicks on four
 * views to its handler methods; unbind undoes both.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Each of these keeps a view that was given a click listener, so unbind can remove that listener
   * later.
   */
  private View view7f0a0350;

  private View view7f0a0097;

  private View view7f0a0186;

  private View view7f0a008b;

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the id up in source and checks its type; the string names the
    // field for the error raised if the view is missing.
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
    target.textViewMessageType = Utils.findRequiredViewAsType(source, R.id.textViewMessageType, "field 'textViewMessageType'", TextView.class);
    // textPickerType is both a bound field and a click target, so one lookup serves both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.textPickerType, "field 'textPickerType' and method 'onPicker'");
    target.textPickerType = Utils.castView(view, R.id.textPickerType, "field 'textPickerType'", TextView.class);
    view7f0a0350 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicker(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewImages, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonSend, "field 'buttonSend' and method 'sendFeed'");
    target.buttonSend = view;
    view7f0a0097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // sendFeed takes no arguments, so the clicked view is not passed on.
        target.sendFeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAddPhoto, "method 'addPhoto'");
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed views.
    target.editTextEmail = null;
    target.editTextMessage = null;
    target.textViewMessageType = null;
    target.textPickerType = null;
    target.recyclerView = null;
    target.buttonSend = null;

    // Listeners are removed so the views no longer call back into the fragment.
    view7f0a0350.setOnClickListener(null);
    view7f0a0350 = null;
    view7f0a0097.setOnClickListener(null);
    view7f0a0097 = null;
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
  }
}
