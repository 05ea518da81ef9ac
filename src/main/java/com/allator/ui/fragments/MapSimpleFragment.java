/*
 * Shows a single map in MapView and lets the user zoom by pinch or double tap and pan by dragging
 * on layoutMap, then centers on a place passed to setCurrentPlace. setCurrentPlace stores the
 * place and asks ViewModelMap to load that place's floor. The observed LiveData then delivers an
 * AMap, which is set on the view and fitted. After 300 ms the view is scaled and
 * highlightAndShiftToPlace pins, colors and centers the place. setCurrentPlace needs the view
 * model, so it must be called after onCreateView. The scaling flag is shared by the touch listener
 * and both gesture listeners.
 */
package com.allator.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.beans.AMap;
import com.allator.beans.Place;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.MapView;
import com.allator.viemodels.ViewModelMap;

import org.greenrobot.eventbus.EventBus;

public class MapSimpleFragment extends Fragment {
    private static final String TAG = "com.allator.ui.fragments.MapSimpleFragment";

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.layoutMap)
    View layoutMap;

    private BaseActivity parentActivity;
    private Unbinder unbinder;
    /**
     * Set to false on every new touch-down and to true once a pinch starts, so panning stays off
     * for the rest of a gesture that included a pinch.
     */
    private boolean scaling;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ViewModelMap viewModelMap;
    private AMap data;
    private Place currentPlace;
    /**
     * These bound the total matrix scale and not the single step. For example, at a matrix scale
     * of 6, a step of 1.5 would give 9, which is above 8, so the step is ignored.
     */
    private float minScale = 0.5f;
    private float maxScale = 8f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_map_simple, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        parentActivity = (BaseActivity) getActivity();
        // Asks whoever listens on the default EventBus to hide the navigation bar while this map
        // is shown.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        parentActivity = (BaseActivity) getActivity();

        scaleDetector = new ScaleGestureDetector(parentActivity, new ScaleListener());
        gestureDetector = new GestureDetector(parentActivity, new ScrollTapListener());

        layoutMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    scaling = false;
                }
                // Every event is fed to both detectors. Returning true consumes the down event, so
                // the rest of the gesture keeps coming to this listener.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        viewModelMap = new ViewModelProvider(this).get(ViewModelMap.class);
        // Observing with the view's lifecycle owner stops callbacks after onDestroyView, so a late
        // map does not reach unbound views.
        viewModelMap.getMapLife().observe(getViewLifecycleOwner(), new Observer<AMap>() {
            @Override
            public void onChanged(AMap m) {
                if (m != null) {
                    data = m;
                    mapView.setMap(m);
                    mapView.setFit(true);
                    mapView.invalidate();
                }
                // The delayed step runs even when the map is null. The isVisible and null checks
                // skip it if the fragment was hidden or unbound within the 300 ms.
                mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible() && mapView != null) {
                            mapView.setScale(1.5f);
                            highlightAndShiftToPlace();
                        }
                    }
                }, 300);
            }
        });
        return view;
    }

    /**
     * place must not be null, and viewModelMap must already exist, so this fails if called before
     * onCreateView.
     */
    public void setCurrentPlace(Place place) {
        currentPlace = place;
        viewModelMap.loadMap(place.getFloor());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Multiplies the current matrix scale by sc only when the result stays within minScale and
     * maxScale. Otherwise the step is dropped whole and not clamped.
     */
    private void scale(float sc) {
        if (minScale == 0f)
            minScale = Math.min(mapView.getMatrixScale(), 0.2f);
        float cur = mapView.getMatrixScale() * sc;
        if (cur < minScale || cur > maxScale) {
            return;
        }
        mapView.setScale(sc);
    }

    /**
     * When data is not loaded yet, no place is set (as in a fragment made again) or the place has
     * no point, only a redraw happens.
     */
    private void highlightAndShiftToPlace() {
        if (data != null && currentPlace != null) {
            mapView.setPinXY(currentPlace.getId());
            mapView.setColorizedByMapCode(currentPlace.getMapcode());
            float[] xy = mapView.getPointByPlace(currentPlace.getId());
            if (xy != null) {
                float x = xy[0];
                float y = xy[1];
                // Move so that the place ends up in the center of the view
                float dx = x - mapView.getWidth() * 0.5f;
                float dy = y - mapView.getHeight() * 0.5f;
                mapView.setMoveWithoutCheck(dx, dy);
                // Zooms a further factor of 2 after the view is centered on the place.
                mapView.setScale(2f);
            }
        }
        mapView.invalidate();
    }

    /**
     * Returns {tx, ty, scale} in that order, with -1 for any key never stored.
     */
    protected float[] loadMapMatixDefault() {
        // The values are read from the private "prefs" file of the host activity, so
        // parentActivity must already be set.
        SharedPreferences sp = parentActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return new float[]{
                sp.getFloat("defMapTx", -1),
                sp.getFloat("defMapTy", -1),
                sp.getFloat("defMapScale", -1F)};
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, so it is passed to scale() as a
            // step and checked against the bounds there.
            float sc = detector.getScaleFactor();
            scaling = true;
            scale(sc);
            return true;
        }
    }

    private class ScrollTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap zooms by a step of 1.5, and it is ignored when that step would pass
            // maxScale.
            scale(1.5f);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(getClass().getName(), "scaling= " + scaling);
            if (scaling) return true;
            // When either event is missing, no move happens but the scroll is still consumed.
            if (e1 != null && e2 != null) {
                Log.i(getClass().getName(), "onScroll");
                // Android reports distance as the old position minus the new one, and the value is
                // passed to the view unchanged.
                mapView.setMoveWithoutCheck(distanceX, distanceY);
            }
            return true;
        }
    }
}
