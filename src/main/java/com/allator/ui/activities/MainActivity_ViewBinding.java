/*
 * Attaches MainActivity's six view fields by looking up each id in a root view, and detaches them
 * again on unbind. Without an explicit root, the constructor uses the window's decor view. Each
 * lookup is required, and its description string names the field in the error raised when the view
 * is missing.
 */
package com.allator.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.allator.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.imageViewBackground = Utils.findRequiredViewAsType(source, R.id.imageViewBackground, "field 'imageViewBackground'", ImageView.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
    target.layoutSplash = Utils.findRequiredView(source, R.id.layoutSplash, "field 'layoutSplash'");
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.sceneRoot = Utils.findRequiredView(source, R.id.rootLayout, "field 'sceneRoot'");
    target.tabCenter = Utils.findRequiredView(source, R.id.tabCenter, "field 'tabCenter'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBackground = null;
    target.imageViewLogo = null;
    target.layoutSplash = null;
    target.navigationView = null;
    target.sceneRoot = null;
    target.tabCenter = null;
  }
}
