package com.allator.repository.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;

import com.allator.beans.BonusResult;
import com.allator.beans.Favorite;
import com.allator.beans.Gift;
import com.allator.beans.ParkingCost;
import com.allator.beans.RecWrapper;
import com.allator.beans.RoutePoint;
import com.allator.beans.Status;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.FeedBackEvent;
import com.allator.events.NetworkErrorEvent;
import com.allator.events.OfferDetailsEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.server.MallServer;
import com.allator.viemodels.LoadListener;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's loaders against the mall server stand-in (stubs/server), started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private static final String DEVICE = "device-1";
    /** The data file's account, with 500 points. */
    private static final long ANNA = 9161234567L;

    private MallServer server;
    private final Events events = new Events();

    /** Every event the loaders post, in order. */
    public static class Events {
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(BaseEvent event) {
            queue.add(event);
        }

        @Subscribe
        public void on(NetworkErrorEvent event) {
            queue.add(event);
        }

        @Subscribe
        public void on(FeedBackEvent event) {
            queue.add(event);
        }

        @Subscribe
        public void on(OfferDetailsEvent event) {
            queue.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(0);
        System.setProperty(Api.PROPERTY, server.url());
        DaoUtils.initDataBaseHelper(ApplicationProvider.getApplicationContext());
        UserInfo.AUTH_KEY = null;
        UserInfo.GUEST_ID = 0;
        UserInfo.USER_ID = 0;
        UserInfo.MSISDN = 0;
        UserInfo.DEVICE_ID = DEVICE;
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        DaoUtils.releaseDataBaseHelper();
        System.clearProperty(Api.PROPERTY);
        server.stop();
    }

    @Test
    public void startDataFillsTheDatabaseAndCountsTheLatchDown() throws Exception {
        // as TutorialActivity leaves it: a status row without timestamps
        Status empty = new Status();
        empty.setId(1);
        DaoUtils.storeStatus(empty);

        // what ViewModelStart does: the status decides which sets load, each counts down once
        final CountDownLatch latch = new CountDownLatch(6);
        final MutableLiveData<String> exceptionLife = new MutableLiveData<>();
        MainLoaders.loadStatus(new LoadListener<Status>(exceptionLife) {
            @Override
            public void loaded(Status status) {
                try {
                    List<Status.TAG> reload = DaoUtils.checkStatus(status);
                    if (reload.contains(Status.TAG.PLACE_CATEGORY)) MainLoaders.loadPlaceCats(latch);
                    else latch.countDown();
                    if (reload.contains(Status.TAG.OFFERS)) MainLoaders.loadOffers(exceptionLife, latch);
                    else latch.countDown();
                    if (reload.contains(Status.TAG.PLACES)) MainLoaders.loadPlaces(exceptionLife, latch);
                    else latch.countDown();
                    if (reload.contains(Status.TAG.PLACE_TYPE)) MainLoaders.loadPlaceTypes(exceptionLife, latch);
                    else latch.countDown();
                    if (reload.contains(Status.TAG.OFFER_TYPE)) MainLoaders.loadOfferTypes(exceptionLife, latch);
                    else latch.countDown();
                    if (reload.contains(Status.TAG.BONUS)) MainLoaders.loadBonuses(exceptionLife, latch);
                    else latch.countDown();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        StartLoaders.loadServiceData();
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        await(EventEnum.LOAD_SERVICE_DATA);

        assertEquals(4, DaoUtils.readPlaceCategories().size());
        assertEquals(8, DaoUtils.readPlaces().size());
        assertEquals(3, DaoUtils.readOffers(1, 0).size());
        assertEquals(2, DaoUtils.readOffers(2, 0).size());
        assertEquals(6, DaoUtils.readBonuses(-1).size());
        assertEquals("Скидки", DaoUtils.readOfferCat(1).getTitle());
        Status status = DaoUtils.readStatus();
        assertTrue(status.isPlacecatUpdatedDone() && status.isPlacesUpdatedDone()
                && status.isOffersUpdatedDone() && status.isBonusUpdatedDone());
        assertEquals(1, (int) DaoUtils.readServiceData().getParkingEnabled());
    }

    @Test
    public void startDataCountsTheLatchDownWhenTheServerIsGone() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(Api.PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        CountDownLatch latch = new CountDownLatch(6);
        MutableLiveData<String> exceptionLife = new MutableLiveData<>();
        MainLoaders.loadPlaceCats(latch);
        MainLoaders.loadOffers(exceptionLife, latch);
        MainLoaders.loadPlaces(exceptionLife, latch);
        MainLoaders.loadPlaceTypes(exceptionLife, latch);
        MainLoaders.loadOfferTypes(exceptionLife, latch);
        MainLoaders.loadBonuses(exceptionLife, latch);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        assertNotNull(await(NetworkErrorEvent.class));
    }

    @Test
    public void guestAndFavorites() throws Exception {
        StartLoaders.createGuest(DEVICE);
        await(EventEnum.LOAD_USER_INFO);
        assertTrue(UserInfo.GUEST_ID > 0);
        assertEquals(UserInfo.GUEST_ID, DaoUtils.loadUserInfo(DEVICE).getGuestId());

        StartLoaders.loadAvailableFavorites();
        await(EventEnum.LOAD_FAVS);
        assertEquals(8, DaoUtils.readAvailabledFavorites().size());

        StartLoaders.addUserFavorite(3, 5);
        assertEquals(5, await(EventEnum.ADD_FAV).getBundle().getInt("pos"));
        StartLoaders.addUserDisliked(4, 2);
        assertEquals(2, await(EventEnum.REM_FAV).getBundle().getInt("pos"));

        StartLoaders.loadUserFavorites();
        await(EventEnum.LOAD_ACCEPTED);
        StartLoaders.loadUserDisliked();
        await(EventEnum.LOAD_DISLIKED);
        // loading one kind keeps the other
        assertEquals(ids(DaoUtils.readLikedFavorites()), List.of(3));
        assertEquals(ids(DaoUtils.readDislikedFavorites()), List.of(4));
    }

    @Test
    public void registerAndLoginStoresTheAuthKey() throws Exception {
        long msisdn = 9030001122L;
        Loaders.register(msisdn, null);
        await(EventEnum.GET_CODE);

        Loaders.login(msisdn, server.smsCode(msisdn));
        assertNull(await(EventEnum.SEND_CODE).getBundle());
        assertNotNull(UserInfo.AUTH_KEY);
        UserInfo stored = DaoUtils.loadUserInfo(DEVICE);
        assertEquals(UserInfo.AUTH_KEY, stored.getAuthKey());
        assertEquals(msisdn, stored.getMsisdn());
        assertTrue(stored.getUserId() > 0);

        Loaders.loadAccount();
        await(EventEnum.LOAD_ACCOUNT);
        assertEquals(0, DaoUtils.loadUserInfo(DEVICE).getBalance());
    }

    @Test
    public void aWrongCodeComesBackAsError() throws Exception {
        Loaders.register(ANNA, null);
        await(EventEnum.GET_CODE);
        String code = server.smsCode(ANNA);
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);

        Loaders.login(ANNA, wrong);
        Bundle bundle = await(EventEnum.SEND_CODE).getBundle();
        assertEquals("Неверный код из SMS", bundle.getString("error"));
        assertNull(UserInfo.AUTH_KEY);
    }

    @Test
    public void a401BecomesANetworkErrorEvent() throws Exception {
        UserInfo.AUTH_KEY = "not-a-key";
        Loaders.loadAccount();
        assertEquals(401, await(NetworkErrorEvent.class).getHttpCode());
    }

    @Test
    public void accountIsMergedAndUpdated() throws Exception {
        StartLoaders.createGuest(DEVICE);
        await(EventEnum.LOAD_USER_INFO);
        signIn(ANNA);

        Loaders.loadAccount();
        await(EventEnum.LOAD_ACCOUNT);
        UserInfo userInfo = DaoUtils.loadUserInfo(DEVICE);
        assertEquals("Анна Смирнова", userInfo.getFullname());
        assertEquals(500, userInfo.getBalance());
        assertEquals(1, userInfo.children.size());
        assertEquals(UserInfo.GUEST_ID, userInfo.getGuestId());
        assertEquals(UserInfo.AUTH_KEY, userInfo.getAuthKey());

        userInfo.setFullname("Анна Петрова");
        Loaders.updateUserInfo(userInfo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertTrue(await(EventEnum.UPDATE_ACCOUNT).isSuccess());
        Loaders.loadAccount();
        await(EventEnum.LOAD_ACCOUNT);
        userInfo = DaoUtils.loadUserInfo(DEVICE);
        assertEquals("Анна Петрова", userInfo.getFullname());
        assertTrue(userInfo.getAvatar().startsWith(server.url() + "avatars/"));

        Loaders.updateUserSubscriptions(false, true, false);
        assertTrue(await(EventEnum.UPD_SUBSCR).isSuccess());
        Loaders.loadUserSubscriptions();
        Bundle subscriptions = await(EventEnum.SUBSCR).getBundle();
        assertFalse(subscriptions.getBoolean("email"));
        assertTrue(subscriptions.getBoolean("sms"));
    }

    @Test
    public void bonusesArePaidWithPoints() throws Exception {
        signIn(ANNA);
        Loaders.requestBonus(2);
        BonusResult paid = await(EventEnum.BONUS_REQUEST).getBundle().getParcelable("bonusResult");
        assertEquals(1, paid.getResult());
        assertEquals(0, paid.getActivated());

        Loaders.activateBonus("0000", 2);
        BonusResult refused = await(EventEnum.BONUS_ACTIVATE).getBundle().getParcelable("bonusResult");
        assertEquals(0, refused.getResult());
        Loaders.activateBonus("4321", 2);
        BonusResult activated = await(EventEnum.BONUS_ACTIVATE).getBundle().getParcelable("bonusResult");
        assertEquals(1, activated.getActivated());
        assertEquals(paid.getTransactionNum(), activated.getTransactionNum());

        Loaders.loadLuckyBonus();
        Bundle fortune = await(EventEnum.LOAD_FORTUNE).getBundle();
        assertNull(fortune.getString("error"));
        Gift gift = fortune.getParcelable("gift");
        assertNotNull(gift);

        Loaders.loadTransactionBonus(true);
        int activatedCount = await(EventEnum.LOAD_MY_BONUSES).getBundle().getParcelableArrayList("bonuses").size();
        // bonus 5 needs no code, so winning it activates it at once
        assertEquals(gift.getId() == 5 ? 2 : 1, activatedCount);

        Loaders.loadAccount();
        await(EventEnum.LOAD_ACCOUNT);
        // 500 - 150 for the bonus - 50 for the wheel
        assertEquals(300, DaoUtils.loadUserInfo(DEVICE).getBalance());
    }

    @Test
    public void catalogueDetailsFeedbackAndRoutes() throws Exception {
        Loaders.loadPlaceDetails(5);
        await(EventEnum.LOAD_PLACE);
        assertEquals("Кафе и рестораны", DaoUtils.readPlaceDetails(5).getCategoryTitle());

        Loaders.loadOfferDetails(201, true);
        OfferDetailsEvent film = await(OfferDetailsEvent.class);
        assertEquals(28, film.offerDetails.getSchedule().size());
        assertNotNull(DaoUtils.readOfferDetails(201));

        MainLoaders.loadFeedbackTypes();
        assertEquals(3, await(FeedBackEvent.class).types.size());
        MainLoaders.sendFeedback("a@b.ru", "Нет парковочных мест", null, 2, 0);
        assertEquals("FB-00001", await(EventEnum.FEED_SEND).getBundle().getString("code"));

        MainLoaders.loadRoute("shop_101", "shop_302");
        ArrayList<RoutePoint> route = await(EventEnum.ROUTE).getBundle().getParcelableArrayList("route");
        assertEquals(2, route.size());
        assertEquals(1, route.get(0).getFloor());
        assertEquals(route.get(0).getTo(), route.get(1).getFrom());
        assertEquals(3, route.get(1).getFloor());
    }

    @Test
    public void receiptsAndParking() throws Exception {
        signIn(ANNA);
        String qr = "t=20240501T1830&s=1000.00&fn=9289000100123456&i=12345&fp=1234567890&n=1";
        Loaders.verifyQRData(qr);
        assertEquals(1, await(EventEnum.VERIFY_QR).getBundle().getInt("res"));
        Loaders.sendQRData(qr);
        assertNotNull(await(EventEnum.SEND_QR).getBundle().getString("id"));

        // PhotoTutorialFragment names the production address: it must reach the configured one
        Loaders.sendReceipt(new ByteArrayInputStream(new byte[]{1, 2}), "https://api.mall.example/receipt/send", null, null);
        String receiptId = await(EventEnum.SEND_RECEIPT).getBundle().getString("id");
        assertNotNull(receiptId);
        Loaders.validateReceipt(receiptId, "");
        RecWrapper recognized = await(EventEnum.VALIDATE_RECEIPT).getBundle().getParcelable("data");
        assertEquals(2, recognized.getNeedConfirm());

        Loaders.loadParkingCost("100000000000000002");
        ParkingCost cost = await(EventEnum.PARKING_COST).getBundle().getParcelable("data");
        assertEquals("refill", cost.getStatus());
        Loaders.loadParkingCost("999999999999999999");
        assertEquals("Парковочный билет не найден", await(EventEnum.PARKING_COST).getBundle().getString("error"));
    }

    private void signIn(long msisdn) throws Exception {
        Loaders.register(msisdn, null);
        await(EventEnum.GET_CODE);
        Loaders.login(msisdn, server.smsCode(msisdn));
        assertNull(await(EventEnum.SEND_CODE).getBundle());
    }

    private BaseEvent await(EventEnum type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object event = events.queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (event instanceof BaseEvent && ((BaseEvent) event).getType() == type) return (BaseEvent) event;
            assertFalse("unexpected " + describe(event), event instanceof NetworkErrorEvent);
        }
        throw new AssertionError("no " + type);
    }

    private <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object event = events.queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) return type.cast(event);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String describe(Object event) {
        if (event instanceof NetworkErrorEvent) {
            NetworkErrorEvent e = (NetworkErrorEvent) event;
            return "NetworkErrorEvent " + e.getHttpCode() + " " + e.getMessage();
        }
        return String.valueOf(event);
    }

    private static List<Integer> ids(List<Favorite> favorites) {
        List<Integer> ids = new ArrayList<>();
        for (Favorite f : favorites) ids.add(f.getId());
        return ids;
    }
}
