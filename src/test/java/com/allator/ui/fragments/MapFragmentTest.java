/*
 * Drives MainActivity's map screens on the floor maps that the app loads from MallServer at start:
 * the floor map with zoom, floor choice and tap targets, search and routes, and the mini-map
 * fragment. setUp performs a full first run, with MainActivity handing over to the tutorial, the
 * tutorial making the guest, and the activity resuming to load start data and all seven floor
 * maps. Tests then navigate with the NavController and act through the click, tap and pick
 * helpers. Each helper runs the main looper afterwards, so the next assertion sees the result.
 * tearDown shares AppTestSupport.stop with the other UI tests.
 */
package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.StartSupport;
import com.allator.beans.PlaceMap;
import com.allator.beans.Status;
import com.allator.repository.dao.DaoUtils;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.allator.ui.activities.TutorialActivity;
import com.allator.ui.components.MapView;
import com.allator.viemodels.ViewModelStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The floor map, finding a shop and a route on it and the mini-map, through MainActivity with
 * the floor maps the app loads from the server stand-in at its start.
 * Places of the data file: 2 "Боулинг «Страйк»" (floor 3), 3 "Модный квартал" (floor 1, an offer
 * bubble), 5 "Кофейня «Зерно»" (floor 2).
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private MallServer server;
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    /**
     * The server and the activity are made before each test, so every test starts from a freshly
     * loaded app.
     */
    @Before
    public void setUp() throws Exception {
        server = StartSupport.startServer();
        // a first run: the tutorial makes the guest and stores an empty status before the start
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        main.pause().stop();
        // The tutorial is built from the intent MainActivity started, so it gets the same extras
        // the app would pass.
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The tutorial registers the guest asynchronously. A positive guest id shows it is stored.
        assertTrue("guest made", runUntil(() -> DaoUtils.loadUserInfo(StartSupport.DEVICE).getGuestId() > 0, 20));
        tutorial.get().findViewById(R.id.textViewPass).performClick();
        tutorial.pause().stop().destroy();
        // Brings MainActivity back now that a guest exists, which starts the load of start data
        // and floor maps.
        main.restart().resume();
        ViewModelStart start = new ViewModelProvider(activity).get(ViewModelStart.class);
        // Waits for the start loader thread to finish, allowing 40 as the loading covers all the
        // floor maps.
        assertTrue("start data and floor maps loaded",
                runUntil(() -> start.getStartLoader() != null && !start.getStartLoader().isAlive(), 40));
        assertTrue("splash ends", runUntil(() -> activity.findViewById(R.id.layoutSplash).getVisibility() == View.GONE, 10));
        // All seven floors must be stored, because the search test relies on the status flags that
        // say so.
        for (int floor = 1; floor <= 7; floor++) {
            assertNotNull("floor " + floor + " stored", DaoUtils.readMap(floor));
        }
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(main, server);
    }

    @Test
    public void floorMapZoomFloorsShopPanelAndOfferBubble() {
        MapView mapView = openMap();
        // getPointByPlace gives the place's point in view coordinates, and getPlaceByPoint at that
        // point finds the same shop again.
        float[] shop = mapView.getPointByPlace(3);
        PlaceMap shape = mapView.getPlaceByPoint(shop[0], shop[1]);
        assertEquals("Модный квартал", shape.getTitle());
        assertEquals("1 этаж", text(R.id.textViewFloor));

        // The map opens at 0.9. Zoom in multiplies by 1.5 (0.9 to 1.35) and zoom out by 0.75 (1.35
        // to 1.0125).
        assertEquals(0.9f, mapView.getMatrixScale(), 0.001f);
        click(R.id.fabZoomIn);
        assertEquals(1.35f, mapView.getMatrixScale(), 0.001f);
        click(R.id.fabZoomOut);
        assertEquals(1.0125f, mapView.getMatrixScale(), 0.001f);
        for (int i = 0; i < 10; i++) click(R.id.fabZoomIn);
        // Ten zoom-ins from 1.0125 would pass 50, so the scale stops at the cap of 8, within one
        // step of it.
        assertTrue(mapView.getMatrixScale() <= 8f && mapView.getMatrixScale() > 8f / 1.5f);
        for (int i = 0; i < 30; i++) click(R.id.fabZoomOut);
        // Thirty zoom-outs would pass far below 0.2, so the scale stops at the floor of 0.2,
        // within one step above it.
        assertTrue(mapView.getMatrixScale() >= 0.2f && mapView.getMatrixScale() < 0.2f / 0.75f);

        click(R.id.textViewFloor);
        ListPopupWindow floors = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // Position 1 of the floor list is the second floor.
        floors.getListView().performItemClick(null, 1, 1);
        // Place 5 is on floor 2, so a point for it shows that floor's plan is drawn.
        assertTrue("floor 2 drawn", runUntil(() -> mapView.getPointByPlace(5) != null, 10));
        assertEquals("2 этаж", text(R.id.textViewFloor));

        float[] cafe = mapView.getPointByPlace(5);
        // The tap goes to layoutMap at the cafe's point, which opens the place panel.
        tap(activity.findViewById(R.id.layoutMap), cafe[0], cafe[1]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPlaceRoot).getVisibility());
        assertEquals("Кофейня «Зерно»", text(R.id.textViewPlace));
        // Tapping anywhere on the panel opens the place's details.
        tap(activity.findViewById(R.id.layoutPlaceRoot), 10, 10);
        assertEquals(R.id.placeDetailsFragment, nav().getCurrentDestination().getId());

        nav().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because returning recreates the map view. It opens at floor 1, the
        // navigation argument.
        MapView floorOne = activity.findViewById(R.id.mapView);
        assertTrue("floor 1 again", runUntil(() -> floorOne.getPointByPlace(3) != null, 10));
        // The bubble's point is found by search, because it lies at a screen point the test cannot
        // know in advance.
        float[] bubble = findBubble(floorOne, 3);
        tap(activity.findViewById(R.id.layoutMap), bubble[0], bubble[1]);
        assertEquals(R.id.offerDetailsFragment, nav().getCurrentDestination().getId());
        // The bubble opens the first stored offer of place 3.
        assertEquals(DaoUtils.readOffers(3).get(0).getId(),
                nav().getBackStackEntry(R.id.offerDetailsFragment).getArguments().getInt("offerId"));
    }

    @Test
    public void searchShowsShopOnItsFloorAndRouteGoesFloorByFloor() {
        openMap();
        click(R.id.imageButtonSearch);
        assertEquals(R.id.placesMapFragment, nav().getCurrentDestination().getId());
        // Only the bowling shop, place 2 on floor 3, matches the query. Picking it returns to the
        // map showing that floor.
        pick("Боул");
        MapView floorThree = activity.findViewById(R.id.mapView);
        assertTrue("shop's floor drawn", runUntil(() -> floorThree.getPointByPlace(2) != null, 10));
        assertEquals("3 этаж", text(R.id.textViewFloor));
        assertEquals("Боулинг «Страйк»", text(R.id.textViewPlace));

        // The shown shop becomes the route's end B.
        click(R.id.buttonTo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutABRoot).getVisibility());
        assertEquals("Боулинг «Страйк»", text(R.id.textViewB));
        // Point A opens the picker again for the route's start.
        click(R.id.layoutA);
        pick("Зерн");

        // the server's route: floor 2 to the escalator, floor 3 from it. The screen's own load of
        // floor 3 on its return lands after the route and leaves step 1's plan in place.
        assertTrue("route shown", runUntil(() -> activity.findViewById(R.id.routeNavRoot).getVisibility() == View.VISIBLE, 10));
        // The condition never holds, so this runs the main looper for the whole wait and lets the
        // late floor load arrive before the plan is checked.
        runUntil(() -> false, 1);
        MapView mapView = activity.findViewById(R.id.mapView);
        assertEquals("2 этаж", text(R.id.textViewTitle));
        assertEquals("Идите к эскалатору, затем 3 этаж", text(R.id.textViewRouteTitle));
        assertNotNull("floor 2's plan", mapView.getPointByPlace(5));

        // Step 2 switches the same map view to floor 3's plan.
        click(R.id.routeNextButton);
        assertEquals("3 этаж", text(R.id.textViewTitle));
        assertEquals("Идите к цели", text(R.id.textViewRouteTitle));
        assertNotNull(mapView.getPointByPlace(2));

        click(R.id.routePrevButton);
        assertEquals("2 этаж", text(R.id.textViewTitle));
        assertNotNull(mapView.getPointByPlace(5));

        // Back leaves the route and restores the map title.
        click(R.id.imageViewBack);
        assertEquals(R.id.mapFragment, nav().getCurrentDestination().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.routeNavRoot).getVisibility());
        assertEquals(activity.getString(R.string.map), text(R.id.textViewTitle));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void miniMapDrawsTheShopsFloorCentredOnIt() {
        // The fragment is added straight over the activity's content rather than navigated to.
        MapSimpleFragment fragment = new MapSimpleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setCurrentPlace(DaoUtils.readPlace(2));
        MapView mapView = fragment.getView().findViewById(R.id.mapView);

        // The mini-map settles at exactly 3 once centred, and a place counts as centred within one
        // pixel.
        assertTrue("centred and zoomed", runUntil(() -> mapView.getMatrixScale() == 3f, 10));
        float[] shop = mapView.getPointByPlace(2);
        assertEquals(mapView.getWidth() / 2f, shop[0], 1f);
        assertEquals(mapView.getHeight() / 2f, shop[1], 1f);
        assertEquals(2, mapView.getPlaceByPoint(mapView.getWidth() / 2f, mapView.getHeight() / 2f).getId());

        // another place on the same mini-map starts from the fitted zoom again
        fragment.setCurrentPlace(DaoUtils.readPlace(5));
        assertTrue("centred on the next place", runUntil(() -> mapView.getPointByPlace(5) != null
                && Math.abs(mapView.getPointByPlace(5)[0] - mapView.getWidth() / 2f) < 1f, 10));
        // The zoom is 3 again for the new place, not the scale left from the first.
        assertEquals(3f, mapView.getMatrixScale(), 0.001f);
    }

    @Test
    public void searchWithTheFloorMapsNotAllLoadedLeavesTheMapAsItIs() {
        Status status = DaoUtils.readStatus();
        // Marks one floor's map as not loaded, so the status no longer says all floors are ready.
        status.setMap6UpdatedDone(false);
        DaoUtils.storeStatus(status);
        Bundle args = new Bundle();
        args.putInt("floor", 1);
        nav().navigate(R.id.mapFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.imageButtonSearch);
        // With that flag cleared, search does not open the picker and the map screen stays.
        assertEquals(R.id.mapFragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void miniMapMadeAgainWhileItsMapComesDoesNotFail() {
        MapSimpleFragment fragment = new MapSimpleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the map comes while the app is away, and the screen is made again, as on a turn
        main.pause().stop();
        // The place is set while stopped, so its map load finishes while the screen is away.
        fragment.setCurrentPlace(DaoUtils.readPlace(2));
        runUntil(() -> false, 1);
        main.recreate();
        main.restart().resume();
        runUntil(() -> false, 1);
        // After recreation the fragment manager has restored the mini-map, and the late map did
        // not fail it.
        assertNotNull(main.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /** The map screen as the menu's "navigation" entry opens it. */
    private MapView openMap() {
        Bundle args = new Bundle();
        args.putInt("floor", 1);
        nav().navigate(R.id.mapFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = activity.findViewById(R.id.mapView);
        // Floor 1 holds place 3, so its point shows that the plan is drawn.
        assertTrue("floor 1 drawn", runUntil(() -> mapView.getPointByPlace(3) != null, 10));
        return mapView;
    }

    /** Searches the place picker and picks the one shop found. */
    private void pick(String query) {
        assertEquals(R.id.placesMapFragment, nav().getCurrentDestination().getId());
        RecyclerView places = activity.findViewById(R.id.recyclerViewPlace);
        // Waits for the full list before typing, so the filter acts on loaded places.
        assertTrue(runUntil(() -> places.getChildCount() > 0, 10));
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText(query);
        assertTrue(runUntil(() -> places.getChildCount() == 1, 5));
        // The click goes to the row's rootLayout, the view that handles the pick.
        places.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        assertTrue(runUntil(() -> nav().getCurrentDestination().getId() == R.id.mapFragment, 5));
        // Lets the map screen handle the picked place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float[] findBubble(MapView mapView, int placeId) {
        // Scans every second pixel, rows from the top, and returns the first point whose bubble
        // belongs to the place. A view W by H pixels costs about W*H/4 calls.
        for (int y = 0; y < mapView.getHeight(); y += 2) {
            for (int x = 0; x < mapView.getWidth(); x += 2) {
                if (mapView.getBubbleByPoint(x, y) == placeId) return new float[]{x, y};
            }
        }
        // Thrown when the scanned points hit no bubble of the place.
        throw new AssertionError("no bubble of place " + placeId);
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view, float x, float y) {
        // Down and up at the same point 50 ms apart make a tap, with coordinates relative to the
        // view.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
