package com.allator.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;
import com.allator.ui.components.MapView;

/**
 * Binds the fragment's map view and the layout that takes the map's touches. Required views throw
 * if the layout lacks them.
 */
public class MapSimpleFragment_ViewBinding implements Unbinder {
    private MapSimpleFragment target;

    @UiThread
    public MapSimpleFragment_ViewBinding(MapSimpleFragment target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.layoutMap = Utils.findRequiredView(source, R.id.layoutMap, "field 'layoutMap'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MapSimpleFragment target = this.target;
        // Unbinding is allowed only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.layoutMap = null;
    }
}
