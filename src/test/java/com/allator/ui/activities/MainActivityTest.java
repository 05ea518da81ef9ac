package com.allator.ui.activities;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allator.R;
import com.allator.StartSupport;
import com.allator.beans.Bonus;
import com.allator.beans.Offer;
import com.allator.repository.dao.DaoUtils;
import com.allator.server.MallServer;
import com.allator.services.PushService;
import com.allator.ui.fragments.AppTestSupport;
import com.allator.ui.fragments.MainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as a user meets it, its first run, a push message and the home screen, through
 * MainActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MallServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Starting the server also resets the static state that StartSupport resets (guest, key,
        // EventBus, FileProvider cache), so each test begins like a fresh device.
        server = StartSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(main, server);
    }

    /** A guest of an earlier run starts the app and waits out the splash. */
    private MainActivity startHome() {
        // A stored guest must exist before the activity starts, so it takes the returning-user
        // path and not the tutorial path tested below.
        StartSupport.createGuest();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return waitForHome();
    }

    private MainActivity waitForHome() {
        MainActivity activity = main.get();
        View splash = activity.findViewById(R.id.layoutSplash);
        // The splash must be visible first, so the test observes it ending rather than finding it
        // already gone.
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue("splash ends", runUntil(() -> splash.getVisibility() == View.GONE, 30));
        RecyclerView bonuses = activity.findViewById(R.id.recyclerViewBonus);
        RecyclerView offers = activity.findViewById(R.id.recyclerViewOffers);
        // Both rows must hold at least one child view within 20 s, which shows the start data
        // reached the home screen.
        assertTrue("rows filled", runUntil(() -> bonuses.getChildCount() > 0 && offers.getChildCount() > 0, 20));
        return activity;
    }

    private NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    @Test
    public void guestStartShowsSplashStoresStartDataAndShowsHome() {
        MainActivity activity = startHome();

        // Start data stored during the splash: bonuses, places, place categories and the service
        // data.
        assertTrue(DaoUtils.countBonuses() > 0);
        assertFalse(DaoUtils.readPlaces().isEmpty());
        assertFalse(DaoUtils.readPlaceCategories().isEmpty());
        assertTrue(DaoUtils.readServiceData() != null);
        assertEquals(R.id.mainFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation).getVisibility());
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        // The first stored bonus, as read with -1, has to show on the screen.
        assertTrue(texts.toString(), texts.contains(DaoUtils.readBonuses(-1).get(0).getTitle()));
        // the promo offer is the banner, not in the row
        Offer offer = DaoUtils.readOffers(1, 10).stream().filter(o -> o.getPromo() == 0).findFirst().get();
        assertTrue(texts.toString(), texts.contains(offer.getTitle()));
        assertTrue(texts.toString(), texts.contains(DaoUtils.readPromoOffer().getTitle()));
        // the bar holds no controls that do nothing
        for (int id : new int[]{R.id.imageViewProfile, R.id.textViewTopBalance, R.id.imageButtonSearch}) {
            // Each of these ids must be absent from the view tree, not just hidden.
            assertNull(activity.findViewById(id));
        }
    }

    @Test
    public void firstRunShowsTutorialMakesGuestAndBeginOpensHome() {
        // With no stored guest, MainActivity starts TutorialActivity, and the test takes that
        // intent to start the tutorial itself.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent tutorialIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        // Pauses and stops MainActivity as the tutorial covers it; it is restarted further down.
        main.pause().stop();

        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup();
        // The tutorial makes the guest itself; the test waits until the stored user for this
        // device has a guest id.
        assertTrue("guest made", runUntil(() -> DaoUtils.loadUserInfo(StartSupport.DEVICE).getGuestId() > 0, 20));
        String[] titles = tutorial.get().getResources().getStringArray(R.array.tutorials);
        TextView title = tutorial.get().findViewById(R.id.textViewTitle);
        ViewPager pager = tutorial.get().findViewById(R.id.pager);
        View begin = tutorial.get().findViewById(R.id.btnBegin);
        for (int page = 0; page < titles.length; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[page], title.getText().toString());
            // The begin button is visible only on the last page.
            assertEquals(page == titles.length - 1, begin.getVisibility() == View.VISIBLE);
        }
        begin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mainIntent = shadowOf(tutorial.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(tutorial.get().isFinishing());
        tutorial.pause().stop().destroy();

        // one MainActivity (singleTask): the one below the tutorial comes back
        main.restart().newIntent(mainIntent).resume();
        // The splash shows again after the new intent, and the home screen then loads as on a
        // normal start.
        waitForHome();
    }

    @Test
    public void pushOpensItsScreen() {
        MainActivity activity = startHome();
        PushService service = Robolectric.buildService(PushService.class).create().get();

        // A push whose "action" is "ShowBonus" opens the bonuses screen.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("action", "ShowBonus").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.bonusesFragment, nav(activity).getCurrentDestination().getId());

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("offer", "102").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.offerDetailsFragment, nav(activity).getCurrentDestination().getId());
        // The "offer" value arrives as the string "102" and has to reach the offer details as the
        // int argument offerId.
        assertEquals(102, nav(activity).getBackStackEntry(R.id.offerDetailsFragment).getArguments().getInt("offerId"));
    }

    @Test
    public void homeRowsComeFromTheDatabaseAndABonusOpensItsDetails() {
        MainActivity activity = startHome();
        List<Bonus> stored = DaoUtils.readBonuses(-1);
        // Renames the first stored bonus, so the test can see whether the row shows database data
        // and not the earlier loaded list.
        stored.get(0).setTitle("Бонус из базы");
        DaoUtils.writeBonuses(stored);

        // away to another tab and back: the home screen reads the rows again
        BottomNavigationView bar = activity.findViewById(R.id.navigation);
        // Going to another tab and back makes the home screen read its rows again.
        bar.setSelectedItemId(R.id.bonusesFragment);
        shadowOf(Looper.getMainLooper()).idle();
        bar.setSelectedItemId(R.id.mainFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bonuses = activity.findViewById(R.id.recyclerViewBonus);
        assertTrue(shownTexts(activity.getWindow().getDecorView()).toString(), runUntil(() -> shownTexts(bonuses).contains("Бонус из базы"), 20));
        // The row holds at most 10 bonuses plus one more item, so with 14 stored bonuses it has 11
        // items.
        assertEquals(Math.min(10, stored.size()) + 1, bonuses.getAdapter().getItemCount());

        // Position 0 is expected to be the first bonus read with -1, so its id must reach the
        // details as bonusId.
        bonuses.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = nav(activity);
        assertEquals(R.id.bonusDetailsFragment, nav.getCurrentDestination().getId());
        assertEquals(stored.get(0).getId(), nav.getBackStackEntry(R.id.bonusDetailsFragment).getArguments().getInt("bonusId"));
    }

    @Test
    public void offersLoadedAgainKeepTheRowsAllLink() {
        MainActivity activity = startHome();
        RecyclerView offers = activity.findViewById(R.id.recyclerViewOffers);
        int items = offers.getAdapter().getItemCount();
        // Set when the adapter reports a full data change, which shows that the row was rebuilt.
        boolean[] changed = {false};
        offers.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // a second load, as when the splash ends after the home screen has loaded on a resume
        ((MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment()).init();
        // The second init must rebuild the offers row.
        assertTrue("row rebuilt", runUntil(() -> changed[0], 10));
        // The item count after the reload must equal the count before it, with no item added
        // twice.
        assertEquals(items, offers.getAdapter().getItemCount());
    }

    @Test
    public void moreOnThePromoOpensItsOfferDetails() {
        MainActivity activity = startHome();

        // The promo's "more" link must open the details of the offer DaoUtils returns as the
        // promo.
        activity.findViewById(R.id.textViewMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = nav(activity);
        assertEquals(R.id.offerDetailsFragment, nav.getCurrentDestination().getId());
        assertEquals(DaoUtils.readPromoOffer().getId(), nav.getBackStackEntry(R.id.offerDetailsFragment).getArguments().getInt("offerId"));
    }
}
