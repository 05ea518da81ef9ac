/*
 * Shows a floor map with pinch, drag and tap gestures, a card for a picked place, an A-to-B picker
 * and step-by-step route display across floors. onCreateView binds the views and calls init, which
 * makes the MapStateHandler and gesture detectors only when the stored map status validates.
 * onResume makes the view model, and its observer draws each loaded floor. The handler drives the
 * layout through stateChanged and currentPlaceChanged. Places picked on the places screen return
 * as sticky GET_ROUTE_PLACE events, and ROUTE events carry the route list into createRoute; floor,
 * currentRouteIndex, route and data are shared by all these paths.
 */
package com.allator.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.AMap;
import com.allator.beans.ColorizedPrefixEnum;
import com.allator.beans.FBAEnum;
import com.allator.beans.Offer;
import com.allator.beans.Place;
import com.allator.beans.PlaceCategory;
import com.allator.beans.PlaceMap;
import com.allator.beans.RoutePoint;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.MainLoaders;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.GlideApp;
import com.allator.ui.components.MapStateHandler;
import com.allator.ui.components.MapView;
import com.allator.viemodels.ViewModelMap;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the state handler's listener in init, so handler changes reach stateChanged and
 * currentPlaceChanged.
 */
public class MapFragment extends BaseFragment implements MapStateHandler.onStateChanged {

    private static final String TAG = MapFragment.class.getName();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    @BindView(R.id.layoutABRoot)
    View layoutABRoot;

    @BindView(R.id.routeNavRoot)
    View layoutNavRoute;

    @BindView(R.id.layoutRoot)
    View layoutRoot;

    @BindView(R.id.layoutPlaceRoot)
    View layoutPlaceRoot;

    @BindView(R.id.layoutMap)
    View layoutMap;

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.imageViewPlace)
    ImageView imageViewPlace;

    @BindView(R.id.imageViewStar)
    ImageView imageViewStar;

    @BindView(R.id.textViewPlace)
    TextView textViewPlace;

    @BindView(R.id.textViewPlaceCat)
    TextView textViewPlaceCat;

    private Unbinder unbinder;

    private AMap data;

    @BindView(R.id.textViewRouteTitle)
    TextView textViewRouteTitle;

    @BindView(R.id.textViewFloor)
    TextView textViewFloor;

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;

    @BindView(R.id.routeNextButton)
    View routeNextButton;
    @BindView(R.id.routePrevButton)
    View routePrevButton;

    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;

    @BindView(R.id.imageButtonA)
    ImageView imageButtonA;

    @BindView(R.id.imageButtonB)
    ImageView imageButtonB;

    @BindView(R.id.textViewA)
    TextView textViewA;

    @BindView(R.id.textViewB)
    TextView textViewB;

    private ListPopupWindow listPopupWindow;
    /**
     * Floor names indexed by floor number minus one, so floor 1 is floors[0]; every floor label in
     * this class reads it that way.
     */
    private String[] floors;
    private List<RoutePoint> route;
    private String selectedMapCode;
    /**
     * Minus one means no route is shown. The map observer ignores new maps while it is zero or
     * more, and onBack uses it to choose between cancelling the route and leaving the screen.
     */
    private int currentRouteIndex = -1;

    private BaseActivity parentActivity;
    private NavController navController;
    private ViewModelMap viewModelMap;
    /**
     * One-based floor to load; zero from the arguments means the floor comes from the place passed
     * in.
     */
    private int floor;
    /**
     * Set by a pinch and reset at each ACTION_DOWN, so a drag never pans the map during a gesture
     * that has scaled it.
     */
    private boolean scaling = false;

    /**
     * Zero means not computed yet; scale sets it on its first call.
     */
    private float minScale = 0;
    private float maxScale = 8f;

    /**
     * Which A/B slot the next picked place fills: onClickFrom sets 1 (A), onClickTo sets 2 (B),
     * and onStickyEvent reads it for picks that are not map searches.
     */
    private int evSrc = 0;

    private MapStateHandler stateHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, root);

        parentActivity = (BaseActivity) getLifecycleActivity();
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

        floors = getResources().getStringArray(R.array.floors);
        // Shows the first floor's name before any map has loaded.
        textViewFloor.setText(floors[0]);

        init();

        return root;
    }

    public void init() {
        // With an invalid status the method returns before the state handler, detectors and touch
        // listeners are made, so they stay unset.
        if (!Utils.validateTotalMapStatus(DaoUtils.readStatus())) {
            parentActivity.showMessage(getString(R.string.attention), getString(R.string.map_not_loaded));
            return;
        } else {
            // Made once and kept on later init calls, so the A, B and current place it holds are
            // kept.
            if (stateHandler == null) {
                stateHandler = new MapStateHandler();
                stateHandler.setStateListener(this);
            }

            if (getArguments() != null) {
                floor = getArguments().getInt("floor");
                    // getInt gives 0 when the key is missing too; in that case selectPlace makes
                    // the passed place current and takes its floor.
                    if (floor == 0) {
                        selectPlace(getArguments());
                    }

            }

            // Falls back to floor 1 when neither the arguments nor a place gave a floor.
            if (floor == 0) {
                floor = 1;
            }
        }


        parentActivity = (BaseActivity) getLifecycleActivity();

        scaleDetector = new ScaleGestureDetector(parentActivity, new ScaleListener());
        gestureDetector = new GestureDetector(parentActivity, new ScrollTapListener());

        layoutABRoot.setOnTouchListener(new FragScrollTapListener());
        layoutPlaceRoot.setOnTouchListener(new FragScrollTapListener());

        // On the first call the view model does not exist yet and onResume does the load; later
        // calls reload only while resumed.
        if (viewModelMap != null) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                viewModelMap.loadMap(floor);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The provider keyed on this fragment hands back the same view model on each resume, so
        // its map data lasts across pauses.
        viewModelMap = new ViewModelProvider(this).get(ViewModelMap.class);
        viewModelMap.getMapLife().observe(this, new Observer<AMap>(){
            @Override
            public void onChanged(final AMap map) {
                // Map setup is queued on the view's message queue, so it runs on the UI thread
                // after the work already pending there. A null map, or one that comes while a
                // route is shown, leaves the previous map and state untouched.
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null && currentRouteIndex < 0) {
                            data = map;
                            mapView.setMap(map);
                            mapView.setFit(true);
                            mapView.setMatrixScale(0.9f);
                            layoutMap.setOnTouchListener(mapOnTouchListener);

                            Place place = stateHandler.getCurrentPlace();
                            if (place != null) {
                                mapView.setSearchResults(Collections.singletonList(place));
                            }
                            mapView.invalidate();

                            // The map's floor picks the label, e.g. floor 2 shows floors[1].
                            textViewFloor.setText(floors[map.getFloor() - 1]);
                            stateHandler.resumeState();

                        }
                    }
                });




            }
        });

        viewModelMap.loadMap(floor);

    }

    /**
     * Sticky, so a place picked while this fragment was away on the places screen is still
     * delivered once it subscribes again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent( BaseEvent event) {
        switch (event.getType()) {
            case GET_ROUTE_PLACE:
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.MAP_SEARCH);


                Place place = event.getBundle().getParcelable("place");

               boolean searchOnMap =  event.getBundle().getBoolean("searchOnMap");

               // A map search makes the place current and loads its floor; otherwise the place
               // fills slot A or B by evSrc, and any other evSrc value drops it.
               if (searchOnMap) {

                   stateHandler.setCurrentPlace(place);

                   floor = place.getFloor();

                   viewModelMap.loadMap(floor);


               } else {
                   if (evSrc == 1)
                   {
                       stateHandler.setPlaceA(place);
                   }

                   if (evSrc == 2) {

                       stateHandler.setPlaceB(place);

                   }
               }

                break;

        }

        // Removed for every event type, so each sticky event is handled only once.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case ROUTE:
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.ROUTE);
                // A new route always starts at its first step.
                route = event.getBundle().getParcelableArrayList("route");
                createRoute(route, 0);

                break;

        }

        // Hides the progress shown by tryToLoadRoute for every event type.
        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick(R.id.textViewFloor)
    public void changeFloor() {
        if (!Utils.validateTotalMapStatus(DaoUtils.readStatus())) {
            return;
        }

        // Also resets currentRouteIndex to -1; without that the map observer would ignore the
        // chosen floor while a route is shown.
        cancelRouteAnimation();

        listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAnchorView(textViewFloor);

        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.item_contact, floors);

        listPopupWindow.setAdapter(arrayAdapter);
        listPopupWindow.setContentWidth(textViewFloor.getWidth());

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are zero-based and floors one-based: position 0 loads floor 1.
                floor = position + 1;
                viewModelMap.loadMap(floor);
                listPopupWindow.dismiss();
            }
        });

        listPopupWindow.show();
    }

    @OnClick(R.id.imageViewSearch)
    public void onSearch() {
        // An active route is cleared before the data check, so it is dropped even when no map is
        // loaded. Without a valid map status init made no state handler, and no route is shown.
        if (stateHandler != null && stateHandler.getState() == MapStateHandler.State.ROUTE_PROCESS) {
            stateHandler.clearRoute();
        }
        if (data == null) {
            return;
        }
        if (listPopupWindow != null) {
            listPopupWindow.dismiss();
        }

        stateHandler.clearRoute();
        Bundle bundle = new Bundle();
        // Flags the pick as a map search, so onStickyEvent makes it the current place instead of
        // filling A or B.
        bundle.putBoolean("searchOnMap", true);
        navController.navigate(R.id.placesMapFragment, bundle);
    }

    @OnClick(R.id.imageViewRoute)
    public void onRoute() {
        if (data == null) {
            return;
        }

        // Outside a route this button toggles the A/B panel; during a route it cancels the route.
        if (stateHandler.getState() != MapStateHandler.State.ROUTE_PROCESS) {
            TransitionManager.beginDelayedTransition((ViewGroup) layoutABRoot);
            boolean shown = layoutABRoot.getVisibility() == View.VISIBLE;
            layoutABRoot.setVisibility(shown ? View.GONE : View.VISIBLE);
        } else {
            stateHandler.clearRoute();
        }
    }


    @OnClick(R.id.routeNextButton)
    public void onRouteNext() {
        // Steps one point forward. E.g. with three points and index 1, index becomes 2 and there
        // is no next point, so the title falls back to the default text.
        if (currentRouteIndex < route.size() - 1) {
            mapView.clearRoute();
            currentRouteIndex++;

            RoutePoint routePoint = route.get(currentRouteIndex);
            RoutePoint nextRoutePoint = null;
            if (route.size() > currentRouteIndex + 1) {
                nextRoutePoint = route.get(currentRouteIndex + 1);
            }

            loadMapAndBuildRoute(routePoint, nextRoutePoint);
        }
    }

    @OnClick(R.id.routePrevButton)
    public void onRoutePrev() {
        // Steps one point back. E.g. from index 2 to 1, point 2 becomes the next point for the
        // title.
        if (currentRouteIndex > 0) {
            mapView.clearRoute();
            currentRouteIndex--;

            RoutePoint routePoint = route.get(currentRouteIndex);

            RoutePoint nextRoutePoint = null;
            if (route.size() > currentRouteIndex + 1) {
                nextRoutePoint = route.get(currentRouteIndex + 1);
            }

            loadMapAndBuildRoute(routePoint, nextRoutePoint);
        }
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // During a route the back button shows a close icon and cancels the route instead of
        // leaving the screen.
        if (currentRouteIndex >= 0) {
            stateHandler.clearRoute();

        } else {

            if (listPopupWindow != null) {
                listPopupWindow.dismiss();
            }

            navController.popBackStack();
        }
    }

    @OnClick(R.id.imageViewIn)
    public void zoomIn() {
        if (data == null) {
            return;
        }

        // Zoom factors go through scale, which drops any step that would leave the allowed scale
        // range.
        scale(1.5f);
    }


    @OnClick(R.id.imageViewOut)
    public void zoomOut() {
        if (data == null) {
            return;
        }

        scale(0.75f);
    }

    @OnClick(R.id.buttonTo)
    public void onTo() {
        stateHandler.setFromCurrent(MapStateHandler.PlaceMark.B);
    }


    @OnClick(R.id.buttonFrom)
    public void onFrom() {

        stateHandler.setFromCurrent(MapStateHandler.PlaceMark.A);
    }

    @OnClick(R.id.layoutA)
    public void onLayoutA() {
        // A filled slot is cleared on tap; an empty slot opens the place picker for A.
        if (stateHandler.isANotNull()) {
            imageButtonA.setImageResource(R.drawable.search);
            textViewA.setText("");
            stateHandler.setPlaceA(null);
        } else {
            onClickFrom();
        }

    }

    @OnClick(R.id.layoutB)
    public void onLayoutB() {
        // Same as slot A: clear when filled, else open the picker for B.
        if (stateHandler.isBNotNull()) {
            imageButtonB.setImageResource(R.drawable.search);
            textViewB.setText("");
            stateHandler.setPlaceB(null);
        } else {
            onClickTo();
        }
    }

    @Override
    public void stateChanged(MapStateHandler.State state) {
        // One delayed transition over the root animates every visibility change made in the switch
        // below.
        TransitionManager.beginDelayedTransition((ViewGroup) layoutRoot);

        switch (state) {
            case EMPTY:
                layoutABRoot.setVisibility(View.GONE);
                layoutNavRoute.setVisibility(View.GONE);
                imageViewBack.setImageResource(R.drawable.back);

                textViewFloor.setVisibility(View.VISIBLE);
                textViewTitle.setText(R.string.map);

                routeNextButton.setVisibility(View.VISIBLE);
                routePrevButton.setVisibility(View.VISIBLE);
                // Clears the drawn route and highlights and sets currentRouteIndex to -1, so later
                // maps from the observer are drawn again.
                cancelRouteAnimation();
                break;
            case FILL_STARTED:
                layoutABRoot.setVisibility(View.VISIBLE);
                fillABLayout();
                break;
            case FILLED:
                fillABLayout();
                // Once filled, a route is asked for only if both A and B are set.
                tryToLoadRoute();
                break;
            case ROUTE_PROCESS:
                textViewFloor.setVisibility(View.GONE);
                layoutPlaceRoot.setVisibility(View.GONE);
                layoutABRoot.setVisibility(View.GONE);
                // The close icon tells that back now cancels the route (see onBack).
                imageViewBack.setImageResource(R.drawable.close_white);
                break;
        }
    }

    @Override
    public void currentPlaceChanged(Place place) {
        if (place != null) {
            fillAndShowPlaceLayout(place);
        } else {
            hidePlaceLayout();
        }
    }

    private void onClickFrom() {
        evSrc = 1;
        navController.navigate(R.id.placesMapFragment);
    }

    private void onClickTo() {
        evSrc = 2;
        navController.navigate(R.id.placesMapFragment);
    }

    private View.OnTouchListener mapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Each new gesture starts with scaling off, so a plain drag after an earlier pinch
            // pans again.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                scaling = false;
            }

            scaleDetector.onTouchEvent(motionEvent);
            gestureDetector.onTouchEvent(motionEvent);
            // Consumes every event so both detectors see the whole gesture sequence.
            return true;
        }
    };


    private void cancelRouteAnimation() {
        mapView.clearRoute();
        mapView.clearColorized();
        currentRouteIndex = -1;
    }


    private void scale(float scale) {
        // First call fixes the lower bound to the smaller of the current scale and 0.2: at 0.9 it
        // becomes 0.2, at 0.1 it stays 0.1.
        if (minScale == 0) {
            minScale = Math.min(mapView.getMatrixScale(), 0.2f);
        }

        // The bounds are checked on the product but the factor itself is passed on; e.g. at scale
        // 6 a 1.5 zoom gives 9, above 8, so nothing changes.
        float nScale = mapView.getMatrixScale() * scale;

        if (nScale < minScale || nScale > maxScale) {
            return;
        }

        mapView.setScale(scale);
    }

    private void selectPlace(Bundle arguments) {
        Place place = arguments.getParcelable("place");

        // Without a place the floor stays 0 and init falls back to floor 1.
        if (place != null) {

            stateHandler.setCurrentPlace(place);

            floor = place.getFloor();

        }
    }


    private void fillAndShowPlaceLayout(Place place) {
        textViewPlace.setText(place.getTitle());

        GlideApp.with(this)
                .load(place.getLogo())
                .into(imageViewPlace);

        // Favorite value 0 shows an empty star; any other value shows a filled one.
        imageViewStar.setImageResource(place.getFavorite() == 0 ? R.drawable.star_empty : R.drawable.star_filled);

        PlaceCategory placeCategory = DaoUtils.readPlaceCategory(place.getCatId());
        // A place whose category is not stored gets an empty category label.
        if (placeCategory != null) {
            textViewPlaceCat.setText(placeCategory.getTitle());
        } else {
            textViewPlaceCat.setText("");
        }

        TransitionManager.beginDelayedTransition((ViewGroup) layoutPlaceRoot);
        layoutPlaceRoot.setVisibility(View.VISIBLE);
    }

    private void hidePlaceLayout() {
        TransitionManager.beginDelayedTransition((ViewGroup) layoutPlaceRoot);
        layoutPlaceRoot.setVisibility(View.GONE);

        // Also removes map highlights tied to the place that was shown.
        mapView.clearColorized();
    }

    private void fillABLayout() {
        Place placeA = stateHandler.getPlaceA();
        Place placeB = stateHandler.getPlaceB();


        // An empty slot shows the search icon and a filled one the close icon, matching the
        // pick-or-clear choice in onLayoutA and onLayoutB.
        imageButtonA.setImageResource(placeA == null ? R.drawable.search : R.drawable.close_white);
        imageButtonB.setImageResource(placeB == null ? R.drawable.search : R.drawable.close_white);

        textViewA.setText(placeA == null ? "" : placeA.getTitle());

        textViewB.setText(placeB == null ? "" : placeB.getTitle());
    }

    private void tryToLoadRoute() {
        Place placeA = stateHandler.getPlaceA();
        Place placeB = stateHandler.getPlaceB();

        // Both endpoints are needed; with one missing no request and no progress are shown.
        if (placeA == null || placeB == null) {
            return;
        }

        // Hidden again by onEvent or createRoute once the route arrives.
        parentActivity.showProgress();

        MainLoaders.loadRoute(placeA.getMapcode(), placeB.getMapcode());

    }

    private void createRoute(List<RoutePoint> route, int startIndex) {
        // An empty or null route throws inside this block before the route state is set, and the
        // exception is only printed.
        try {
            parentActivity.hideProgress();
            RoutePoint routePoint = route.get(startIndex);
            // The route state is set only after the first point was read, so a route that fails to
            // read leaves the state as it was.
            stateHandler.setRouteStarted();

            currentRouteIndex = startIndex;

            RoutePoint nextRoutePoint = null;

            // E.g. a one-point route has no next point and keeps the step buttons hidden; a
            // three-point route from index 0 gets point 1 as next and shows them.
            if (route.size() > 1 && currentRouteIndex < this.route.size() - 1) {
                nextRoutePoint = route.get(currentRouteIndex + 1);
            }

            loadMapAndBuildRoute(routePoint, nextRoutePoint);

            if (route.size() > 1) {
                layoutNavRoute.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMapAndBuildRoute(RoutePoint point, RoutePoint nextPoint) {
        try {
            // Reads the floor map straight from storage, not through the view model, so the
            // observer's route guard is not involved.
            data = DaoUtils.readMap(point.getFloor());

            mapView.setMap(data);

            // Centres the view on the step's first path point: converted to screen units, a point
            // at (700, 500) in a 1000x800 view gives a move of (200, 100).
            float[] pos = {point.getPathList().get(0).getX(), point.getPathList().get(0).getY()};

            pos = mapView.applyMartix(pos[0], pos[1]);

            float dx = pos[0] - mapView.getWidth() * 0.5f;
            float dy = pos[1] - mapView.getHeight() * 0.5f;
            mapView.setMove(dx, dy);

            mapView.setColorizedByMapCode(selectedMapCode);

            // Step endpoints whose codes ColorizedPrefixEnum contains are highlighted as well.
            if (ColorizedPrefixEnum.contains(point.getFrom())) {
                mapView.setColorizedByMapCode(point.getFrom());
            }

            if (ColorizedPrefixEnum.contains(point.getTo())) {
                mapView.setColorizedByMapCode(point.getTo());
            }


            mapView.createRoute(point);
            setRouteTitle(point, nextPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRouteTitle(RoutePoint point, RoutePoint nextPoint) {
        String mapcode = point.getTo();
        // Keeps the code up to the first underscore, e.g. "lift_3" gives "lift"; with no
        // underscore, or one at index 0, the whole code is kept.
        int indx = mapcode.indexOf("_");
        if (indx > 0) {
            mapcode = mapcode.substring(0, indx);
        }
        // Looks the code up as a string resource name in that package; 0 means there is none.
        int resId = getResources().getIdentifier(mapcode, "string", "com.allator.vesna");

        String title = getString(R.string.followTo) + " ";

        // The named target and the next floor appear only when both the resource and a next point
        // exist; otherwise the default text is used.
        if (resId != 0 && nextPoint != null) {
            title += getString(resId)
                    + getString(R.string.further) + " "
                    + (nextPoint == null ? "" : floors[nextPoint.getFloor() - 1]);
        } else {
            title += getString(R.string.defaultTo);
        }

        textViewRouteTitle.setText(title);
        // The screen title shows the current step's floor name.
        textViewTitle.setText(floors[point.getFloor() - 1]);
    }

    /**
     * Each pinch frame passes its own step factor through scale, so every step is range-checked,
     * and scaling turns off drags for the rest of the gesture.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            scaling = true;
            scale(scaleFactor);
            return true;
        }
    }

    private class ScrollTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            scale(1.5f);
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps do nothing while a route is shown.
            if (stateHandler.getState() == MapStateHandler.State.ROUTE_PROCESS) {
                return true;
            }


            int offerId = mapView.getBubbleByPoint(e.getX(), e.getY());

            // A tapped offer bubble opens the first offer stored for it; with no stored offers the
            // tap does nothing.
            if (offerId > 0) {
                List<Offer> offers = DaoUtils.readOffers(offerId);
                if (offers.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("offerId", offers.get(0).getId());
                    navController.navigate(R.id.offerDetailsFragment, bundle);
                }

            } else {
                PlaceMap placeMap = mapView.getPlaceByPoint(e.getX(), e.getY());

                // A tap off any place, or on one without a title, hides the place card.
                if (placeMap == null || placeMap.getTitle() == null || placeMap.getTitle().length() == 0) {
                    TransitionManager.beginDelayedTransition((ViewGroup) layoutPlaceRoot);
                    layoutPlaceRoot.setVisibility(View.GONE);
                    return true;
                }

                int id = placeMap.getId();
                // A place without an id leaves the tap unhandled.
                if (id == 0) {
                    return false;
                }

                Place place = DaoUtils.readPlace(id);
                if (place != null) {
                    stateHandler.setCurrentPlace(place);
                }



            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(this.getClass().getName(), "scaling= " + scaling);
            // Drags are skipped for the whole gesture once a pinch has occurred in it.
            if (scaling) {
                return true;
            }

            if (e1 != null && e2 != null) {
                Log.i(this.getClass().getName(), "onScroll");
                mapView.setMove(distanceX, distanceY);
            }

            return true;
        }
    }

    /**
     * Touch handling shared by the A/B panel and the place card: a tap opens a picker or place
     * details, and a downward drag closes the panel or card.
     */
    private class FragScrollTapListener implements View.OnTouchListener {
        private float y = 0;
        private float x;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int actionCode = event.getActionMasked();

            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are kept because later tests compare the down point
                    // against global view rectangles.
                    y = event.getRawY();
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    // Counts as a tap when the finger ended less than 5 px below its down point,
                    // moving upward included.
                    if (event.getRawY() - y < 5) {
                        Rect rect1 = new Rect();
                        Rect rect2 = new Rect();
                        textViewB.getGlobalVisibleRect(rect1);
                        textViewA.getGlobalVisibleRect(rect2);

                        // The down point decides: B text opens the B picker, A text the A picker,
                        // anywhere else opens details of the current place marked as coming from
                        // the map.
                        if (rect1.contains((int)x, (int)y))
                        {
                            onClickTo();
                        } else if (rect2.contains((int)x, (int)y)) {
                            onClickFrom();

                        } else  {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("place", stateHandler.getCurrentPlace());
                            bundle.putBoolean("fromMap", true);
                            navController.navigate(R.id.placeDetailsFragment, bundle);
                        }


                    } else {
                        Rect rect = new Rect();

                        layoutABRoot.getGlobalVisibleRect(rect);

                        // A downward drag that started on the A/B panel lets the handler resume
                        // its state; one that started on the place card clears the current place.
                        if (rect.contains((int)x, (int)y)) {
                            stateHandler.resumeState();
                        } else {
                            layoutPlaceRoot.getGlobalVisibleRect(rect);
                            if (rect.contains((int)x, (int)y)) {
                                stateHandler.setCurrentPlace(null);
                            }
                        }



                    }

                    break;


            }

            return true;
        }
    }
}
