/*
 * Checks that the database layer and the view models return, filtered and sorted, the records
 * written through DaoUtils. Every test starts with a database helper set up before it and released
 * after it. Values from view models arrive through LiveData filled in the background, so await
 * runs the main looper until a value shows up. Fixtures are built by small factory helpers, and
 * each test writes its own data before it reads anything back.
 */
package com.allator.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.allator.beans.Bonus;
import com.allator.beans.Favorite;
import com.allator.beans.Offer;
import com.allator.beans.OfferCategory;
import com.allator.beans.OfferDetails;
import com.allator.beans.Place;
import com.allator.beans.Status;
import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.viemodels.ViewModelBonuses;
import com.allator.viemodels.ViewModelOffers;
import com.allator.viemodels.ViewModelPlaces;
import com.allator.viemodels.ViewModelUserInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The repositories and view models read back what DaoUtils stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    @Before
    public void setUp() {
        // Each test runs against a freshly initialised helper. The release in tearDown is paired
        // with this call so that no helper carries over to the next test.
        DaoUtils.initDataBaseHelper(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        DaoUtils.releaseDataBaseHelper();
    }

    /** Runs the main looper until the background interactor has posted a value. */
    static <T> T await(LiveData<T> live) throws InterruptedException {
        // Waits up to 200 × 20 ms, about 4 s. It idles the main looper on each pass so that a
        // value posted to it gets delivered. If nothing arrives it returns null, and the caller's
        // assertion then fails.
        for (int i = 0; i < 200 && live.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    private static Place place(int id, String title, Integer... cats) {
        Place p = new Place();
        p.setId(id);
        p.setTitle(title);
        // The category ids go in as given; the test below expects place 1 to come back with
        // exactly [2, 3].
        p.setCats(Arrays.asList(cats));
        return p;
    }

    @Test
    public void placesByCategoryAndFavourites() throws Exception {
        // Places 1 and 3 carry category 3, so loading category 3 should return exactly those two,
        // with place 1 first.
        DaoUtils.writePlaces(Arrays.asList(place(1, "Кафе", 2, 3), place(2, "Кино", 1), place(3, "Бар", 3)));
        DaoUtils.writeUserFavorites(Arrays.asList(new Favorite(2, "Кино", null, true), new Favorite(3, "Бар", null, false)));

        ViewModelPlaces model = new ViewModelPlaces();
        model.loadPlaces(3);
        List<Place> inCat3 = await(model.getPlacesLife());
        assertEquals(2, inCat3.size());
        assertEquals(Arrays.asList(2, 3), inCat3.get(0).getCats());

        model.loadFavs();
        List<Favorite> liked = await(model.getFavLife());
        // Only the favourite written with true is expected back, so the one with false is filtered
        // out.
        assertEquals(1, liked.size());
        assertEquals(2, liked.get(0).getId());
    }

    @Test
    public void offersByTypeAndBonusesByPlace() throws Exception {
        // Offers 1 and 3 are of type 1 with priorities 5 and 7. Offer 2 is type 2 and is expected
        // to be left out.
        Offer sale = offer(1, 1, 5, 0), news = offer(2, 2, 9, 0), sale2 = offer(3, 1, 7, 0);
        DaoUtils.writeOffers(new ArrayList<>(Arrays.asList(sale, news, sale2)));
        ViewModelOffers offers = new ViewModelOffers();
        offers.loadOffers(1, 0);
        List<Offer> sales = await(offers.getOffersLife());
        // type 1 only, higher priority first
        assertEquals(Arrays.asList(3, 1), Arrays.asList(sales.get(0).getId(), sales.get(1).getId()));

        DaoUtils.writePlaces(Arrays.asList(place(7, "Обувь", 2)));
        // Place 7 is titled "Обувь", and only bonuses 1 and 3 carry that place title, so loading
        // by place 7 should give 2.
        DaoUtils.writeBonuses(Arrays.asList(bonus(1, "Обувь"), bonus(2, "Книги"), bonus(3, "Обувь")));
        final List<Bonus>[] got = new List[1];
        new RepositoryBonus().loadBonuses(7, 0, new Callback<List<Bonus>>() {
            @Override
            public void onDataLoaded(List<Bonus> data) {
                got[0] = data;
            }

            @Override
            public void onDataStored() {
            }
        });
        // This loop only sleeps and never idles the main looper, unlike await, and it gives up
        // after about 4 s.
        for (int i = 0; i < 200 && got[0] == null; i++) Thread.sleep(20);
        assertEquals(2, got[0].size());

        ViewModelBonuses bonuses = new ViewModelBonuses();
        // Expects 2 bonuses back through the view model from the three stored bonuses.
        bonuses.loadBonuses(0, 2);
        assertEquals(2, await(bonuses.getBonusLife()).size());
    }

    @Test
    public void offersWithNoFilterOrByPlaceCategory() {
        DaoUtils.writeOffers(new ArrayList<>(Arrays.asList(offer(1, 1, 5, 7), offer(2, 2, 5, 7), offer(3, 1, 5, 8))));
        DaoUtils.writePlaces(Arrays.asList(place(7, "Обувь", 2), place(8, "Кино", 4)));
        // With all filters at 0, every stored offer comes back, both through the three-argument
        // read and the two-argument one.
        assertEquals(3, DaoUtils.readOffers(0, 0, 0).size());
        assertEquals(3, DaoUtils.readOffers(0, 0).size());
        // both offers of place 7 are outside category 4
        List<Offer> inCat4 = DaoUtils.readOffers(0, 0, 4);
        // Of the three offers, only offer 3 (at place 8, whose categories include 4) is expected
        // in category 4.
        assertEquals(1, inCat4.size());
        assertEquals(3, inCat4.get(0).getId());
        // Place 7 is the only place whose categories do not include 4, and the read returns
        // exactly one place.
        assertEquals(1, DaoUtils.readPlacesExcludedCategory(4).size());

        // categories are read back when the details have no gallery
        DaoUtils.writeOfferCats(Arrays.asList(new OfferCategory(3)));
        // The details JSON has a category list but no gallery, and the category written just
        // before is expected to be read back with them.
        DaoUtils.storeOfferDetails(new Gson().fromJson("{\"id\":5,\"cats\":[{\"id\":3}]}", OfferDetails.class));
        assertEquals(1, DaoUtils.readOfferDetails(5).getCats().size());
    }

    @Test
    public void userByDeviceId() throws Exception {
        UserInfo user = new UserInfo();
        user.setDeviceId("device-1");
        user.setGuestId(42);
        DaoUtils.storeUserInfo(user);
        // DEVICE_ID is static and must match the stored user's device id, or loadUserInfo finds
        // nothing under it.
        UserInfo.DEVICE_ID = "device-1";
        ViewModelUserInfo model = new ViewModelUserInfo();
        model.loadUserInfo();
        assertEquals(42, await(model.getUserInfoLife()).getGuestId());
        // Loading the user also sets the static GUEST_ID, not only the LiveData.
        assertEquals(42, UserInfo.GUEST_ID);
    }

    @Test
    public void checkStatusPicksChangedTags() throws Exception {
        Date old = new Date(1000), newer = new Date(2000);
        // Nothing has been marked loaded yet, so every tag is reported as needing a load.
        assertEquals(Arrays.asList(Status.TAG.values()), DaoUtils.checkStatus(status(old, old)));
        // Marks every tag as loaded, so the next check reports only what the new status dates
        // change.
        for (Status.TAG tag : Status.TAG.values()) DaoUtils.updateStatus(tag);

        List<Status.TAG> tags = DaoUtils.checkStatus(status(old, newer));
        assertTrue(tags.contains(Status.TAG.OFFERS));
        assertFalse(tags.contains(Status.TAG.PLACE_CATEGORY));
        assertFalse(tags.contains(Status.TAG.BONUS));
        // floors 6 and 7 are unchanged and count as loaded; floor 2 has no date and is reloaded
        assertFalse(tags.contains(Status.TAG.FLOOR7));
        // The status helper never sets floor 2's date, so FLOOR2 comes back even though nothing
        // about it changed.
        assertTrue(tags.contains(Status.TAG.FLOOR2));
        assertTrue(DaoUtils.readStatus().isMap6UpdatedDone());
        assertTrue(DaoUtils.readStatus().isMap7UpdatedDone());
    }

    /**
     * Every date is base except the offers date, and floor 2 is left unset; the status test relies
     * on both.
     */
    private static Status status(Date base, Date offers) {
        Status s = new Status();
        s.setPlacecatUpd(base);
        s.setOffersUpdated(offers);
        s.setMapUpdated(base);
        s.setBonusUpdated(base);
        s.setMapFloor1(base);
        s.setMapFloor6(base);
        s.setMapFloor7(base);
        return s;
    }

    private static Offer offer(int id, int type, int priority, int placeId) {
        // placeId is filled in by Gson from JSON, while the other fields are set through setters.
        // The created date is the id, so the dates order the same way as the ids.
        Offer o = new Gson().fromJson("{\"placeId\":" + placeId + "}", Offer.class);
        o.setId(id);
        o.setTitle("offer " + id);
        o.setOfferTypeId(type);
        o.setPriority(priority);
        o.setCreated(new Date(id));
        return o;
    }

    private static Bonus bonus(int id, String placeTitle) {
        Bonus b = new Bonus();
        b.setId(id);
        b.setTitle("bonus " + id);
        b.setPlaceTitle(placeTitle);
        b.setCreated(new Date(id));
        return b;
    }
}
