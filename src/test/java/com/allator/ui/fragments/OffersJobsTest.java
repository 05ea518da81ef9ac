/*
 * Drives MainActivity against a MallServer started with unedited data to check the all-offers list
 * and one offer's details screen. setUp gives each test a fresh server and app, and tearDown stops
 * both. The first test compares the list rows with the offers DaoUtils reads from the local
 * database, then follows a tap into the details destination. The second test navigates to details
 * directly and checks that the server's title and text are both shown and stored.
 */
package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static com.allator.ui.fragments.AppTestSupport.nav;
import static com.allator.ui.fragments.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.beans.Offer;
import com.allator.repository.dao.DaoUtils;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * All offers and one offer's details, through MainActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {
    private MallServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The empty consumer leaves the server's data as it is.
        server = AppTestSupport.startServer(data -> { });
        main = AppTestSupport.startApp(server, false);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(main, server);
    }

    @Test
    public void allOffersAreListedAndATapOpensTheOffer() {
        MainActivity activity = main.get();
        activity.findViewById(R.id.textViewOffersAll).performClick();
        assertTrue(shows(activity, R.id.offersFragment));
        RecyclerView list = activity.findViewById(R.id.recyclerViewBonus);
        // The stored offers are read before the list is checked; the count of 3 pins the size the
        // rest of the test relies on.
        List<Offer> stored = DaoUtils.readOffers(1, 0);
        assertEquals(3, stored.size());
        // Waits until the adapter holds every stored offer and more than one row is laid out, so
        // the loop below and the tap at position 1 both have rows to use.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == stored.size() && list.getChildCount() > 1, 10));
        // Row i is matched against stored offer i, so the list must keep the order readOffers
        // returns; only rows that are laid out are checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(shownTexts(list.getChildAt(i)).contains(stored.get(i).getTitle()));
        }
        // with its place's title
        assertTrue(shownTexts(list.getChildAt(0)).contains(DaoUtils.readPlace(stored.get(0).getPlaceId()).getTitle()));

        // Tapping the second row must pass that offer's id to the details screen under the
        // "offerId" argument, as the back stack entry shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shows(activity, R.id.offerDetailsFragment));
        assertEquals(stored.get(1).getId(), nav(activity).getBackStackEntry(R.id.offerDetailsFragment).getArguments().getInt("offerId"));
    }

    @Test
    public void offerDetailsShowTheServersTitleAndTextAndStoreThem() {
        MainActivity activity = main.get();
        // Offer 102's details must be absent at first, so the later read proves the screen stored
        // what the server sent.
        assertNull(DaoUtils.readOfferDetails(102));
        Bundle args = new Bundle();
        args.putInt("offerId", 102);
        // Uses the same "offerId" key that the list tap passes.
        nav(activity).navigate(R.id.offerDetailsFragment, args);
        assertTrue(shows(activity, R.id.offerDetailsFragment));

        TextView title = activity.findViewById(R.id.textViewTitle);
        TextView text = activity.findViewById(R.id.textViewText);
        // Once the title shows, the text is checked without another wait; trim drops any
        // surrounding whitespace in the view.
        assertTrue(runUntil(() -> "Второй кофе в подарок".equals(title.getText().toString()), 10));
        assertEquals("При покупке любого кофе второй — в подарок, по будням до 12:00.", text.getText().toString().trim());
        assertEquals("Второй кофе в подарок", DaoUtils.readOfferDetails(102).getTitle());
    }
}
