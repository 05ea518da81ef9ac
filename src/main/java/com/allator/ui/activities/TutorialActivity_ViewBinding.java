/*
 * Attaches TutorialActivity's pager, indicator, title and begin button fields from a root view,
 * and wires both the begin button and the skip link to the activity's next method through
 * debouncing click listeners. The skip link is stored only here, so its listener can be removed on
 * unbind. Unbind clears the fields and both listeners, and throws if called twice.
 */
package com.allator.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;
import com.allator.ui.components.BgSlideViewPager;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View btnBeginView;

  private View textViewPassView;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", BgSlideViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'indicator'", CircleIndicator.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    // The description string names both the field and the method, so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.btnBegin, "field 'btnBegin' and method 'next'");
    target.btnBegin = view;
    btnBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next(clicked);
      }
    });
    // This view is only given a click handler, not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.textViewPass, "method 'next'");
    textViewPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.textViewTitle = null;
    target.btnBegin = null;

    // Clearing the listeners drops their references to the activity through the captured target.
    btnBeginView.setOnClickListener(null);
    btnBeginView = null;
    textViewPassView.setOnClickListener(null);
    textViewPassView = null;
  }
}
