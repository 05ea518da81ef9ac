package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

/**
 * Binding for the fragment_profile layout. ProfileFragment binds the same views with ButterKnife
 * and uses this class for the root and the included children block.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView buttonExit;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextName2;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final LayoutProfileChildrenBinding llChildren;

  @NonNull
  public final RecyclerView recyclerViewAdd;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView spinnerDate;

  @NonNull
  public final TextView textViewBalls;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewSave;

  @NonNull
  public final TextView textViewSex;

  private FragmentProfileBinding(@NonNull NestedScrollView rootView, @NonNull TextView buttonExit,
      @NonNull EditText editTextEmail, @NonNull EditText editTextName,
      @NonNull EditText editTextName2, @NonNull ImageView imageViewAvatar,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewTitle,
      @NonNull LayoutProfileChildrenBinding llChildren, @NonNull RecyclerView recyclerViewAdd,
      @NonNull LinearLayout rootLayout, @NonNull TextView spinnerDate,
      @NonNull TextView textViewBalls, @NonNull TextView textViewPhone,
      @NonNull TextView textViewSave, @NonNull TextView textViewSex) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
    this.editTextEmail = editTextEmail;
    this.editTextName = editTextName;
    this.editTextName2 = editTextName2;
    this.imageViewAvatar = imageViewAvatar;
    this.imageViewBack = imageViewBack;
    this.imageViewTitle = imageViewTitle;
    this.llChildren = llChildren;
    this.recyclerViewAdd = recyclerViewAdd;
    this.rootLayout = rootLayout;
    this.spinnerDate = spinnerDate;
    this.textViewBalls = textViewBalls;
    this.textViewPhone = textViewPhone;
    this.textViewSave = textViewSave;
    this.textViewSex = textViewSex;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.buttonExit;
      TextView buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextName2;
      EditText editTextName2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextName2 == null) {
        break missingId;
      }

      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewTitle;
      ImageView imageViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTitle == null) {
        break missingId;
      }

      id = R.id.llChildren;
      View llChildren = ViewBindings.findChildViewById(rootView, id);
      if (llChildren == null) {
        break missingId;
      }
      LayoutProfileChildrenBinding binding_llChildren = LayoutProfileChildrenBinding.bind(llChildren);

      id = R.id.recyclerViewAdd;
      RecyclerView recyclerViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAdd == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.spinnerDate;
      TextView spinnerDate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDate == null) {
        break missingId;
      }

      id = R.id.textViewBalls;
      TextView textViewBalls = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalls == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewSave;
      TextView textViewSave = ViewBindings.findChildViewById(rootView, id);
      if (textViewSave == null) {
        break missingId;
      }

      id = R.id.textViewSex;
      TextView textViewSex = ViewBindings.findChildViewById(rootView, id);
      if (textViewSex == null) {
        break missingId;
      }

      return new FragmentProfileBinding((NestedScrollView) rootView, buttonExit, editTextEmail,
          editTextName, editTextName2, imageViewAvatar, imageViewBack, imageViewTitle,
          binding_llChildren, recyclerViewAdd, rootLayout, spinnerDate, textViewBalls,
          textViewPhone, textViewSave, textViewSex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
