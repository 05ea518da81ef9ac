/*
 * Exercises MainActivity's place screens (category tabs, details, search, entertainment,
 * favourites, the two sorting screens, the category picker and cinema) against a MallServer whose
 * JSON data a test may edit through start's consumer. The helpers wrap common steps: click and
 * type idle the main looper after acting, row waits for a list child showing a text and returns
 * it, and placesTab opens the bottom bar's places tab with a query applied. serverFavorites asks
 * the server directly for the guest's liked or disliked ids. The tests check three sources against
 * each other: what the views show, what DaoUtils reads from the local database, and what the
 * server reports.
 */
package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static com.allator.ui.fragments.AppTestSupport.nav;
import static com.allator.ui.fragments.AppTestSupport.screen;
import static com.allator.ui.fragments.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.beans.AvailableFavorite;
import com.allator.beans.Favorite;
import com.allator.beans.Place;
import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.repository.http.StartLoaders;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.allator.ui.adapters.PlacesAdapter;
import com.allator.viemodels.ViewModelPlaces;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

/**
 * Shops by category and their details, search, entertainment, favourites and their sorting, the
 * category picker and cinema, through MainActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsJobsTest {
    /**
     * Title of the place the tests treat as id 2: starring its row must set readPlace(2)'s
     * favorite and add 2 to the server's liked list.
     */
    private static final String BOWLING = "Боулинг «Страйк»";

    /**
     * Set only by start; tearDown hands both fields to stop after every test.
     */
    private MallServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        AppTestSupport.stop(main, server);
    }

    private MainActivity start(boolean signIn) throws Exception {
        // Delegates with an empty edit, so the server data is used unchanged.
        return start(signIn, data -> { });
    }

    private MainActivity start(boolean signIn, Consumer<JsonObject> edit) throws Exception {
        // The edit is applied when the server is started, so a test's changed data is already in
        // place before the app loads anything.
        server = AppTestSupport.startServer(edit);
        main = AppTestSupport.startApp(server, signIn);
        return main.get();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener handled the click, so a dead view
        // fails here. Idling the main looper then runs posted navigation and UI work before the
        // next assertion.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of list that shows text. */
    private static View row(RecyclerView list, String text) {
        // Waits first because rows fill in after loading; text doubles as the failure message.
        assertTrue(text, runUntil(() -> shownTexts(list).contains(text), 10));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first attached child whose texts contain text. A row scrolled out of
            // view is not among the children and is not found.
            if (shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Reached only if the row went away between the wait and the loop.
        throw new AssertionError(text);
    }

    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> tabs(MainActivity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Collects the tab titles in display order, which callers compare with List.of.
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(tabLayout.getTabAt(i).getText().toString());
        return titles;
    }

    /** The places tab, filtered by query, with the list of its first tab shown. */
    private static RecyclerView placesTab(MainActivity activity, String query) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.placesFragment);
        assertTrue(shows(activity, R.id.placesFragment));
        // More than one tab means categories have arrived beyond the first "Все" tab.
        assertTrue(runUntil(() -> tabs(activity).size() > 1, 10));
        // The list belongs to a tab page that is created after the tabs, so it is looked up only
        // once it exists.
        assertTrue(runUntil(() -> activity.findViewById(R.id.rvPlaces) != null, 10));
        // An empty query still goes through type, so every caller gets the same idle step.
        type(activity, query);
        return activity.findViewById(R.id.rvPlaces);
    }

    /** Ids of the guest's liked (or disliked) places, as the server keeps them. */
    private List<Integer> serverFavorites(boolean like) {
        try {
            // Reads the server over its own HTTP connection, so the check does not depend on what
            // the app believes it sent.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url()
                    + (like ? "favorites/liked" : "favorites/disliked")).openConnection();
            // UserInfo.GUEST_ID in the X-Guest-Id header selects that guest's lists.
            connection.setRequestProperty("X-Guest-Id", String.valueOf(UserInfo.GUEST_ID));
            List<Integer> ids = new ArrayList<>();
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // Expects a JSON array of objects, each with an integer "id". The server's order
                // is kept, and callers that compare with List.of depend on it.
                for (JsonElement e : JsonParser.parseReader(reader).getAsJsonArray()) {
                    ids.add(e.getAsJsonObject().get("id").getAsInt());
                }
            }
            return ids;
        } catch (Exception e) {
            // Any network or parse failure is turned into an AssertionError, which fails the test.
            throw new AssertionError(e);
        }
    }

    private static List<Integer> ids(List<Favorite> favorites) {
        List<Integer> ids = new ArrayList<>();
        for (Favorite f : favorites) ids.add(f.getId());
        return ids;
    }

    @Test
    public void placesTabFiltersCategoriesAndAStarSticks() throws Exception {
        MainActivity activity = start(true);
        // An empty query leaves every category's tab in place.
        RecyclerView list = placesTab(activity, "");
        assertEquals(List.of("Все", "Детские товары", "Кафе и рестораны", "Одежда и обувь", "Развлечения"), tabs(activity));

        // by tag: "боулинг" is a tag of the bowling only; by title: "обувь" of Обувь Плюс
        type(activity, "боулинг");
        // A query narrows the tabs to "Все" plus only the categories that still have a match.
        assertEquals(List.of("Все", "Развлечения"), tabs(activity));
        // Only the bowling's title may remain shown in the list.
        assertTrue(runUntil(() -> shownTexts(list).equals(List.of(BOWLING)), 10));
        type(activity, "обувь");
        assertEquals(List.of("Все", "Одежда и обувь"), tabs(activity));

        type(activity, "боулинг");
        // The star inside the row is clicked, not the row itself; a click on the row opens the
        // details screen instead.
        click(row(list, BOWLING).findViewById(R.id.layoutStar));
        // The like must reach the server as id 2 first, and then the local database's place 2 must
        // hold favorite 1.
        assertTrue("liked on the server", runUntil(() -> serverFavorites(true).contains(2), 10));
        assertTrue(runUntil(() -> DaoUtils.readPlace(2).getFavorite() == 1, 10));

        // away and back: the server's likes are read again and the star stays
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.mainFragment);
        assertTrue(shows(activity, R.id.mainFragment));
        RecyclerView again = placesTab(activity, "боулинг");
        row(again, BOWLING);
        // readLikedFavorites gaining id 2 shows the server's likes were read back after returning.
        // The idle then lets the adapter take the update before its data is read.
        assertTrue("the server's likes read again", runUntil(() -> ids(DaoUtils.readLikedFavorites()).contains(2), 10));
        shadowOf(Looper.getMainLooper()).idle();
        // With the query leaving one row, the adapter's first place is the bowling; favorite 1
        // shows the star survived the reload.
        Place bowling = ((PlacesAdapter) again.getAdapter()).getPlaces().get(0);
        assertEquals(BOWLING, bowling.getTitle());
        assertEquals(1, bowling.getFavorite());
    }

    @Test
    public void starShowsOnceSignedInWithTheListOpen() throws Exception {
        MainActivity activity = start(false);
        RecyclerView list = placesTab(activity, "боулинг");
        // While signed out, the star layout is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, BOWLING).findViewById(R.id.layoutStar).getVisibility());
        // Signs in through the real flow: registration, then the SMS code the server recorded for
        // ANNA. The longer limits allow for the two round trips.
        Loaders.register(AppTestSupport.ANNA, null);
        assertTrue(runUntil(() -> server.smsCode(AppTestSupport.ANNA) != null, 20));
        Loaders.login(AppTestSupport.ANNA, server.smsCode(AppTestSupport.ANNA));
        assertTrue(runUntil(() -> UserInfo.USER_ID > 0, 20));
        // Retyping the same query rebinds the rows of the same list view, so the star must turn
        // visible without reopening the tab.
        type(activity, "боулинг");
        assertEquals(View.VISIBLE, row(list, BOWLING).findViewById(R.id.layoutStar).getVisibility());
    }

    @Test
    public void placesListTakesTheFavouritesOnceAfterResumes() throws Exception {
        MainActivity activity = start(false);
        placesTab(activity, "");
        Fragment page = null;
        // The places screen keeps its tab pages as child fragments; the resumed one is the page on
        // screen. If none is resumed, page stays null and the next line throws.
        for (Fragment f : screen(activity).getChildFragmentManager().getFragments()) if (f.isResumed()) page = f;
        RecyclerView list = page.requireView().findViewById(R.id.rvPlaces);
        // The page's own ViewModelPlaces supplies the favourites LiveData that the list observes.
        MutableLiveData<List<Favorite>> favs = new ViewModelProvider(page).get(ViewModelPlaces.class).getFavLife();
        assertTrue(runUntil(() -> favs.getValue() != null, 10));
        // changes[0] and changes[1] hold each round's count; changes[2] is the running counter
        // that the observer bumps.
        int[] changes = new int[3];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counts only whole-data changes, not item-range notifications.
                changes[2]++;
            }
        });
        // In each round the test lets pending work settle, resets the counter, re-posts the same
        // value (setValue notifies active observers at once), and stores the onChanged count. It
        // then pauses and resumes twice. If resuming added observers, round two would count more
        // than round one, for example 1 against 3.
        for (int i = 0; i < 2; i++) {
            // The condition never holds, so the call just lets pending work run for its whole
            // limit; its result is ignored.
            runUntil(() -> false, 2);
            changes[2] = 0;
            favs.setValue(favs.getValue());
            changes[i] = changes[2];
            main.pause().resume();
            main.pause().resume();
        }
        // Equal counts show that repeated resumes add no extra reactions to a single favourites
        // update.
        assertEquals(changes[0], changes[1]);
    }

    @Test
    public void shopDetailsComeFromTheServerAndOpenItsOffersAndBonuses() throws Exception {
        // Gives the place at index 1 of "places", the bowling opened below, a description that
        // carries an HTML link.
        MainActivity activity = start(false, data -> data.getAsJsonArray("places").get(1).getAsJsonObject()
                .addProperty("description", "12 дорожек. <a href=\"https://strike.example/\">Бронь</a>"));
        click(row(placesTab(activity, "боулинг"), BOWLING));
        assertTrue(shows(activity, R.id.placeDetailsFragment));
        TextView phone = activity.findViewById(R.id.textViewPhone);
        // The phone text turning non-empty marks the server's details as loaded.
        assertTrue("details loaded", runUntil(() -> phone.getText().length() > 0, 10));
        assertEquals("+7 (495) 123-45-02", phone.getText().toString());
        assertEquals(BOWLING, ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        TextView where = activity.findViewById(R.id.textViewWhere);
        assertTrue(where.isShown());
        assertEquals("3 этаж", where.getText().toString());
        // The details must also be stored locally under id 2.
        assertEquals(BOWLING, DaoUtils.readPlaceDetails(2).getTitle());
        // the description's own link stays a link
        TextView text = activity.findViewById(R.id.textViewText);
        // The description's anchor must survive as exactly one URLSpan. The ternary turns any
        // other count into null, so the equality fails with both values shown.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://strike.example/", links.length == 1 ? links[0].getURL() : null);

        // The offers screen for the place lists its own items, and back returns to the details.
        click(activity.findViewById(R.id.textViewOffers));
        assertTrue(shows(activity, R.id.placeOffersFragment));
        row(activity.findViewById(R.id.recyclerViewBonus), "Турнир по боулингу");
        activity.onBackPressed();
        assertTrue(shows(activity, R.id.placeDetailsFragment));

        // The bonuses screen uses a list with the same id as the offers screen.
        click(activity.findViewById(R.id.textViewBonuses));
        assertTrue(shows(activity, R.id.placeBonusesFragment));
        row(activity.findViewById(R.id.recyclerViewBonus), "Час боулинга");
    }

    @Test
    public void searchFindsShopsByTitleTagAndOfferFromThreeLetters() throws Exception {
        MainActivity activity = start(false);
        nav(activity).navigate(R.id.restaurantsFragment);
        assertTrue(shows(activity, R.id.restaurantsFragment));
        click(activity.findViewById(R.id.imageButtonSearch));
        assertTrue(shows(activity, R.id.searchFragment));
        RecyclerView results = activity.findViewById(R.id.recyclerViewResults);

        // With two letters no search runs, and the adapter stays empty.
        type(activity, "кв");
        assertEquals(0, results.getAdapter().getItemCount());
        type(activity, "квартал");
        assertTrue(runUntil(() -> shownTexts(results).equals(List.of("Модный квартал")), 10));
        type(activity, "кроссовки");
        assertTrue(runUntil(() -> shownTexts(results).equals(List.of("Обувь Плюс")), 10));
        // only an offer of the shop mentions it
        type(activity, "весеннюю");
        assertTrue(runUntil(() -> shownTexts(results).equals(List.of("Модный квартал")), 10));
        // two letters leave the results as they are
        type(activity, "ве");
        assertEquals(1, results.getAdapter().getItemCount());

        click(row(results, "Модный квартал"));
        assertTrue(shows(activity, R.id.placeDetailsFragment));
    }

    @Test
    public void entertainmentListsCategoryOne() throws Exception {
        MainActivity activity = start(false);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menuFragment);
        assertTrue(shows(activity, R.id.menuFragment));
        click(row(activity.findViewById(R.id.recyclerViewMenu), activity.getString(R.string.entertainments)));
        assertTrue(shows(activity, R.id.restaurantsFragment));
        RecyclerView list = activity.findViewById(R.id.recyclerViewPlace);
        // Waits for four texts, then asserts their exact order.
        assertTrue(runUntil(() -> shownTexts(list).size() == 4, 10));
        assertEquals(List.of("Кинотеатр «Луч»", BOWLING, "Пиццерия «Наполи»", "Планета игрушек"), shownTexts(list));
        click(row(list, "Планета игрушек"));
        assertTrue(shows(activity, R.id.placeDetailsFragment));
    }

    @Test
    public void favouriteShopsListsTheStarredOnes() throws Exception {
        MainActivity activity = start(true);
        RecyclerView places = placesTab(activity, "боулинг");
        click(row(places, BOWLING).findViewById(R.id.layoutStar));
        // The star's effect on the local database must land before the favourites screen reads it.
        assertTrue(runUntil(() -> DaoUtils.readPlace(2).getFavorite() == 1, 10));

        nav(activity).navigate(R.id.placesFavFragment);
        assertTrue(shows(activity, R.id.placesFavFragment));
        RecyclerView list = activity.findViewById(R.id.recyclerViewPlaces);
        // Only the starred bowling may be listed.
        assertTrue(runUntil(() -> shownTexts(list).equals(List.of(BOWLING)), 10));
    }

    /** A drag as the screen sees it: a touch on the row, then the drop on the target list. */
    private static void drag(View row, ViewGroup target) {
        // The same timestamp serves as both down time and event time of the touch.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The row must consume ACTION_DOWN; its touch handling is what begins the drag.
        assertTrue(row.dispatchTouchEvent(down));
        // The target then gets started, drop and ended in that order, all at (1, 1) inside it, as
        // a drop onto it would deliver them.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(1).setY(1).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingAShopToLikedAndBackFollowsOnServerAndDatabase() throws Exception {
        MainActivity activity = start(true);
        nav(activity).navigate(R.id.changeFavFragment);
        assertTrue(shows(activity, R.id.changeFavFragment));
        RecyclerView choice = activity.findViewById(R.id.listViewFavChoice);
        RecyclerView liked = activity.findViewById(R.id.listViewAccepted);
        RecyclerView disliked = activity.findViewById(R.id.listViewRejected);
        // Eight available places, with at least two rows laid out so that children 0 and 1 both
        // exist for the drags.
        assertTrue(runUntil(() -> choice.getAdapter().getItemCount() == 8 && choice.getChildCount() > 1, 10));

        // the first available shop (the cinema, id 1) to liked, and back
        drag(choice.getChildAt(0), liked);
        // The server's liked list must become exactly [1]. The local database then matches, and
        // the available count drops from 8 to 7.
        assertTrue(runUntil(() -> serverFavorites(true).equals(List.of(1)), 10));
        assertEquals(List.of(1), ids(DaoUtils.readLikedFavorites()));
        assertEquals(7, choice.getAdapter().getItemCount());
        // Waits for the liked list to lay out its single row before dragging it back.
        assertTrue(runUntil(() -> liked.getChildCount() == 1, 10));
        drag(liked.getChildAt(0), choice);
        // Dragging it back clears both the server and the database, and the available count
        // returns to 8.
        assertTrue(runUntil(() -> serverFavorites(true).isEmpty(), 10));
        assertTrue(DaoUtils.readLikedFavorites().isEmpty());
        assertEquals(8, choice.getAdapter().getItemCount());

        // the bowling (id 2, now second) to disliked
        drag(choice.getChildAt(1), disliked);
        assertTrue(runUntil(() -> serverFavorites(false).equals(List.of(2)), 10));
        assertEquals(List.of(2), ids(DaoUtils.readDislikedFavorites()));

        // liked elsewhere (the places tab's star), so the screen gets it from the server: once all
        // three lists are in, the available list leaves out both sides
        activity.onBackPressed();
        // Stars Обувь Плюс (id 4) from the places tab, outside the sorting screen.
        click(row(placesTab(activity, "обувь"), "Обувь Плюс").findViewById(R.id.layoutStar));
        assertTrue(runUntil(() -> serverFavorites(true).equals(List.of(4)), 10));
        nav(activity).navigate(R.id.changeFavFragment);
        assertTrue(shows(activity, R.id.changeFavFragment));
        RecyclerView likedAgain = activity.findViewById(R.id.listViewAccepted);
        RecyclerView choiceAgain = activity.findViewById(R.id.listViewFavChoice);
        // The liked side is read from the server with one entry; available is 8 − 1 liked − 1
        // disliked = 6.
        assertTrue(runUntil(() -> likedAgain.getAdapter().getItemCount() == 1, 10));
        assertTrue(runUntil(() -> choiceAgain.getAdapter().getItemCount() == 6, 10));
    }

    @Test
    public void olderListVersionSortsALogoToLikedToo() throws Exception {
        MainActivity activity = start(false);
        // sorted elsewhere: once all three lists are in, each side shows its shop and the
        // available list leaves both out
        StartLoaders.addUserFavorite(4, 0);
        StartLoaders.addUserDisliked(2, 0);
        // Both sorts are made through StartLoaders before the screen opens, and the test waits
        // until the server reports them.
        assertTrue(runUntil(() -> serverFavorites(true).equals(List.of(4)) && serverFavorites(false).equals(List.of(2)), 10));
        nav(activity).navigate(R.id.favoriteFragmentMain);
        assertTrue(shows(activity, R.id.favoriteFragmentMain));
        ListView choice = activity.findViewById(R.id.listViewFavChoice);
        ListView liked = activity.findViewById(R.id.listViewAccepted);
        ListView disliked = activity.findViewById(R.id.listViewRejected);
        // ListView adapters can be null until data arrives, hence the first check. 6 available = 8
        // − the liked 4 − the disliked 2.
        assertTrue(runUntil(() -> choice.getAdapter() != null && choice.getAdapter().getCount() == 6
                && liked.getAdapter().getCount() == 1 && disliked.getAdapter().getCount() == 1
                && choice.getChildCount() > 0, 10));

        // the list starts scrolled to its end
        int id = ((AvailableFavorite) choice.getItemAtPosition(choice.getFirstVisiblePosition())).getId();
        // On this screen a row is dragged by its image. The first child is the first visible
        // position, whose id was captured above.
        drag(choice.getChildAt(0).findViewById(R.id.imageViewItem), liked);
        // The new like is appended after 4 on the server, so the expected order is [4, id].
        assertTrue(runUntil(() -> serverFavorites(true).equals(List.of(4, id)), 10));
        // The database's order is not relied on, so the two are compared as sets.
        assertEquals(Set.of(4, id), Set.copyOf(ids(DaoUtils.readLikedFavorites())));
        assertEquals(5, choice.getAdapter().getCount());
    }

    private static int count(View list) {
        // A ListView without an adapter yields −1, so waits that compare with a count keep waiting
        // instead of throwing.
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter().getItemCount();
        return ((ListView) list).getAdapter() == null ? -1 : ((ListView) list).getAdapter().getCount();
    }

    /** On both sorting screens, a row let go outside the three lists shows again. */
    @Test
    public void sortingScreensShowARowLetGoOutsideTheLists() throws Exception {
        MainActivity activity = start(false);
        // Runs the same check on the RecyclerView screen and on the ListView one.
        for (int screen : new int[] {R.id.changeFavFragment, R.id.favoriteFragmentMain}) {
            nav(activity).navigate(screen);
            assertTrue(shows(activity, screen));
            ViewGroup choice = activity.findViewById(R.id.listViewFavChoice);
            assertTrue(runUntil(() -> count(choice) == 8 && choice.getChildCount() > 0, 10));
            View row = choice.getChildAt(0);
            // On the newer screen the row itself takes the touch; on the older one its image does.
            View touched = screen == R.id.changeFavFragment ? row : row.findViewById(R.id.imageViewItem);
            long now = SystemClock.uptimeMillis();
            // A down followed 50 ms later by a move 30 px to the right starts the drag, which must
            // hide the row's choiceLayout.
            touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            touched.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 40, 10, 0));
            assertEquals(View.INVISIBLE, row.findViewById(R.id.choiceLayout).getVisibility());
            // A drag that starts and ends with result false stands for a release outside every
            // list.
            for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENDED}) {
                choice.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setResult(false).build());
            }
            // The screen's resource name is the failure message, identifying which screen failed.
            assertEquals(activity.getResources().getResourceEntryName(screen), View.VISIBLE,
                    row.findViewById(R.id.choiceLayout).getVisibility());
        }
    }

    /** A like (then a dislike) made while the app was away is left out of the available list. */
    @Test
    public void sortingScreensLeaveOutASortMadeWhileAway() throws Exception {
        MainActivity activity = start(false);
        int[] screens = {R.id.changeFavFragment, R.id.favoriteFragmentMain};
        for (int i = 0; i < 2; i++) {
            // Round 0 likes place 4 on changeFavFragment, expecting 8 available. Round 1 dislikes
            // place 5 on favoriteFragmentMain, expecting 7, because place 4 liked in round 0 is
            // already left out.
            boolean like = i == 0;
            int place = 4 + i;
            int shown = 8 - i;
            nav(activity).navigate(screens[i]);
            assertTrue(shows(activity, screens[i]));
            View choice = activity.findViewById(R.id.listViewFavChoice);
            assertTrue(runUntil(() -> count(choice) == shown, 10));
            // Lets the screen settle before pausing; the result is ignored.
            runUntil(() -> false, 1);
            // The sort is made on the server while the activity is paused, so the screen can learn
            // of it only on resume.
            main.pause();
            if (like) StartLoaders.addUserFavorite(place, 0);
            else StartLoaders.addUserDisliked(place, 0);
            assertTrue(runUntil(() -> serverFavorites(like).contains(place), 10));
            // After resuming, the available list must lose one row and the side list must gain
            // one; for example, 8 becomes 7 in round 0.
            main.resume();
            View side = activity.findViewById(like ? R.id.listViewAccepted : R.id.listViewRejected);
            assertTrue(activity.getResources().getResourceEntryName(screens[i]),
                    runUntil(() -> count(choice) == shown - 1 && count(side) == 1, 10));
        }
    }

    @Test
    public void olderListVersionShowsNoLogoWhereThereIsNone() throws Exception {
        // Removes "favLogo" from the place at index 7, which position 7 shows below with id 8.
        MainActivity activity = start(false, data -> data.getAsJsonArray("places").get(7).getAsJsonObject().remove("favLogo"));
        nav(activity).navigate(R.id.favoriteFragmentMain);
        assertTrue(shows(activity, R.id.favoriteFragmentMain));
        ListView choice = activity.findViewById(R.id.listViewFavChoice);
        // Waits until the last position, 7, is laid out and row 6 has its logo drawn, so the row
        // views are in place before the drag.
        assertTrue(runUntil(() -> count(choice) == 8 && choice.getChildCount() > 1
                && choice.getLastVisiblePosition() == 7 && image(choice, 6).getDrawable() != null, 10));
        assertEquals(8, ((AvailableFavorite) choice.getItemAtPosition(7)).getId());

        // a row moved to liked: the rows below it move up, the last one onto the row of a logo
        drag(choice.getChildAt(0).findViewById(R.id.imageViewItem), activity.findViewById(R.id.listViewAccepted));
        // After the first row moves to liked, 7 remain, and the last position becomes 6.
        assertTrue(runUntil(() -> count(choice) == 7 && choice.getLastVisiblePosition() == 6, 10));
        // Id 8 now sits at position 6, in a row that showed a logo before. Its image must be
        // cleared, not left over from the earlier binding.
        assertEquals(8, ((AvailableFavorite) choice.getItemAtPosition(6)).getId());
        assertNull(image(choice, 6).getDrawable());
    }

    private static ImageView image(ListView list, int position) {
        // Converts an adapter position to a child index, since a ListView's children start at its
        // first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.imageViewItem);
    }

    @Test
    public void pickedCategoryComesBackToThePlacePicker() throws Exception {
        MainActivity activity = start(false);
        nav(activity).navigate(R.id.placesMapFragment);
        assertTrue(shows(activity, R.id.placesMapFragment));
        RecyclerView places = activity.findViewById(R.id.recyclerViewPlace);
        // All eight places load before the picker is opened.
        assertTrue(runUntil(() -> places.getAdapter().getItemCount() == 8, 10));

        click(activity.findViewById(R.id.imageViewCats));
        assertTrue(shows(activity, R.id.catsFragment));
        RecyclerView cats = activity.findViewById(R.id.recyclerViewCats);
        assertTrue(runUntil(() -> shownTexts(cats).size() == 5, 10));
        // The first row is the "all categories" string from resources.
        assertEquals(activity.getString(R.string.allcat), shownTexts(cats).get(0));
        // Picking a category returns to the map picker, whose list must then show only the two
        // places of that category.
        click(row(cats, "Кафе и рестораны"));

        assertTrue(shows(activity, R.id.placesMapFragment));
        RecyclerView filtered = activity.findViewById(R.id.recyclerViewPlace);
        assertTrue(runUntil(() -> shownTexts(filtered).equals(List.of("Кофейня «Зерно»", "Пиццерия «Наполи»")), 10));
    }

    @Test
    public void filmDetailsShowTodaysShowtimesAndOpenTheTicketPage() throws Exception {
        MainActivity activity = start(false);
        nav(activity).navigate(R.id.cinemaFragment);
        assertTrue(shows(activity, R.id.cinemaFragment));
        RecyclerView films = activity.findViewById(R.id.recyclerViewOffers);
        click(row(films, "Дюна: Часть вторая"));
        assertTrue(shows(activity, R.id.cinemaDetailsFragment));

        TextView plan = activity.findViewById(R.id.textViewPlan);
        assertTrue("details loaded", runUntil(() -> plan.getText().length() > 0, 10));
        // The plan view shows the day's showtimes joined by single spaces.
        assertEquals("11:00 14:20 18:40 21:50", plan.getText().toString());
        assertEquals("Дюна: Часть вторая", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youtubeView).getVisibility());

        View buy = activity.findViewById(R.id.textViewBuyTicket);
        assertTrue(buy.isShown());
        click(buy);
        assertTrue(shows(activity, R.id.buyTicketFragment));
        WebView page = screen(activity).requireView().findViewById(R.id.webView);
        // The ticket page loads from the server's "pages/tickets" address.
        assertEquals(server.url() + "pages/tickets", shadowOf(page).getLastLoadedUrl());

        // opened again, the stored details (no schedule) come first; today's showtimes still show
        nav(activity).popBackStack(R.id.cinemaFragment, false);
        // popBackStack with inclusive false leaves the cinema list on top.
        assertTrue(shows(activity, R.id.cinemaFragment));
        click(row(activity.findViewById(R.id.recyclerViewOffers), "Дюна: Часть вторая"));
        assertTrue(shows(activity, R.id.cinemaDetailsFragment));
        TextView again = activity.findViewById(R.id.textViewPlan);
        // The stored details, which have no schedule, show first, so the test waits until the plan
        // is visible and shows today's showtimes again.
        assertTrue(runUntil(() -> again.isShown() && again.getText().toString().equals("11:00 14:20 18:40 21:50"), 10));
    }
}
