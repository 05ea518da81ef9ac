/*
 * Binds the lucky-wheel layout to typed view references. inflate builds the view tree from
 * R.layout.fragment_lucky_wheel and hands its root to bind. bind looks up every required child by
 * id, and the private constructor stores them in public final fields, so a binding that is
 * returned has no null field. Lookups run in a fixed order and stop at the first absent id, which
 * is turned into its resource name and thrown. The root must be a ConstraintLayout, and rootLayout
 * and getRoot() both refer to that same object.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

@SuppressWarnings({"UnnecessaryInitializer", "unused"})
public final class FragmentLuckyWheelBinding implements ViewBinding {
  // Kept private and exposed only through getRoot(); every child view below is a public final
  // field that the constructor sets once.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewBg;

  @NonNull
  public final ImageView imageViewGift;

  @NonNull
  public final ImageView imageViewRepeat;

  @NonNull
  public final ImageView imageViewSun;

  // The five wheel fields come from ids with an underscore, so imageViewWheel1 is filled from
  // R.id.imageViewWheel_1, and so on up to 5.
  @NonNull
  public final ImageView imageViewWheel1;

  @NonNull
  public final ImageView imageViewWheel2;

  @NonNull
  public final ImageView imageViewWheel3;

  @NonNull
  public final ImageView imageViewWheel4;

  @NonNull
  public final ImageView imageViewWheel5;

  @NonNull
  public final LinearLayout layoutFail;

  @NonNull
  public final LinearLayout layoutSuccess;

  @NonNull
  public final LinearLayout layoutTitle;

  // Not a child: bind fills this with the root itself, so it is the same ConstraintLayout that
  // getRoot() returns.
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewGet;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewPlaceTitle;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewSuccess;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewWait;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvRotate;

  // Private, so instances come only from bind, which has already checked each argument; the
  // constructor only stores them.
  private FragmentLuckyWheelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewBg,
      @NonNull ImageView imageViewGift, @NonNull ImageView imageViewRepeat,
      @NonNull ImageView imageViewSun, @NonNull ImageView imageViewWheel1,
      @NonNull ImageView imageViewWheel2, @NonNull ImageView imageViewWheel3,
      @NonNull ImageView imageViewWheel4, @NonNull ImageView imageViewWheel5,
      @NonNull LinearLayout layoutFail, @NonNull LinearLayout layoutSuccess,
      @NonNull LinearLayout layoutTitle, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView textViewBack, @NonNull TextView textViewDate, @NonNull TextView textViewGet,
      @NonNull TextView textViewInfo, @NonNull TextView textViewPlaceTitle,
      @NonNull TextView textViewPrice, @NonNull TextView textViewSuccess,
      @NonNull TextView textViewTitle, @NonNull TextView textViewWait, @NonNull Toolbar toolBar,
      @NonNull TextView tvRotate) {
    this.rootView = rootView;
    this.imageViewBack = imageViewBack;
    this.imageViewBg = imageViewBg;
    this.imageViewGift = imageViewGift;
    this.imageViewRepeat = imageViewRepeat;
    this.imageViewSun = imageViewSun;
    this.imageViewWheel1 = imageViewWheel1;
    this.imageViewWheel2 = imageViewWheel2;
    this.imageViewWheel3 = imageViewWheel3;
    this.imageViewWheel4 = imageViewWheel4;
    this.imageViewWheel5 = imageViewWheel5;
    this.layoutFail = layoutFail;
    this.layoutSuccess = layoutSuccess;
    this.layoutTitle = layoutTitle;
    this.rootLayout = rootLayout;
    this.textViewBack = textViewBack;
    this.textViewDate = textViewDate;
    this.textViewGet = textViewGet;
    this.textViewInfo = textViewInfo;
    this.textViewPlaceTitle = textViewPlaceTitle;
    this.textViewPrice = textViewPrice;
    this.textViewSuccess = textViewSuccess;
    this.textViewTitle = textViewTitle;
    this.textViewWait = textViewWait;
    this.toolBar = toolBar;
    this.tvRotate = tvRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLuckyWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLuckyWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With a parent, the inflater still uses it to build layout
    // params, and the call returns the layout root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_lucky_wheel, parent, false);
    // Attachment is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLuckyWheelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a failed lookup it still holds that lookup's id;
      // the success path never reads it. For example, if layoutFail is absent, the ten lookups
      // before it have passed and id equals R.id.layoutFail when the block is left.
      id = R.id.imageViewBack;
      // findChildViewById searches the descendants of rootView, not rootView itself. The result is
      // cast to the declared type, so a view with this id but another class throws
      // ClassCastException instead of taking the missing-id path.
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewBg;
      ImageView imageViewBg = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBg == null) {
        break missingId;
      }

      id = R.id.imageViewGift;
      ImageView imageViewGift = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGift == null) {
        break missingId;
      }

      id = R.id.imageViewRepeat;
      ImageView imageViewRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRepeat == null) {
        break missingId;
      }

      id = R.id.imageViewSun;
      ImageView imageViewSun = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSun == null) {
        break missingId;
      }

      id = R.id.imageViewWheel_1;
      ImageView imageViewWheel1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWheel1 == null) {
        break missingId;
      }

      id = R.id.imageViewWheel_2;
      ImageView imageViewWheel2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWheel2 == null) {
        break missingId;
      }

      id = R.id.imageViewWheel_3;
      ImageView imageViewWheel3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWheel3 == null) {
        break missingId;
      }

      id = R.id.imageViewWheel_4;
      ImageView imageViewWheel4 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWheel4 == null) {
        break missingId;
      }

      id = R.id.imageViewWheel_5;
      ImageView imageViewWheel5 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWheel5 == null) {
        break missingId;
      }

      id = R.id.layoutFail;
      LinearLayout layoutFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFail == null) {
        break missingId;
      }

      id = R.id.layoutSuccess;
      LinearLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // The root is cast here, after thirteen child lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException only once those views are found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textViewBack;
      TextView textViewBack = ViewBindings.findChildViewById(rootView, id);
      if (textViewBack == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewGet;
      TextView textViewGet = ViewBindings.findChildViewById(rootView, id);
      if (textViewGet == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewPlaceTitle;
      TextView textViewPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceTitle == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewSuccess;
      TextView textViewSuccess = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuccess == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewWait;
      TextView textViewWait = ViewBindings.findChildViewById(rootView, id);
      if (textViewWait == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded, so every argument is non-null; rootLayout and
      // the cast rootView are one object.
      return new FragmentLuckyWheelBinding((ConstraintLayout) rootView, imageViewBack, imageViewBg,
          imageViewGift, imageViewRepeat, imageViewSun, imageViewWheel1, imageViewWheel2,
          imageViewWheel3, imageViewWheel4, imageViewWheel5, layoutFail, layoutSuccess, layoutTitle,
          rootLayout, textViewBack, textViewDate, textViewGet, textViewInfo, textViewPlaceTitle,
          textViewPrice, textViewSuccess, textViewTitle, textViewWait, toolBar, tvRotate);
    }
    // Runs only after a break. getResourceName turns the id into its package:type/entry name, so
    // the message ends in something like id/layoutFail and names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that doesn't match this class is reported here, at bind time, rather than later
    // through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
