package com.allator.repository.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;

import com.allator.beans.UserInfo;
import com.allator.events.NetworkErrorEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.server.MallServer;

import java.net.ServerSocket;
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
 * The loaders' error paths that the job tests don't take, against the mall server stand-in
 * (stubs/server) started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private static final String DEVICE = "device-1";

    private MallServer server;
    private final Events events = new Events();

    /** The network errors the loaders post, in order. */
    public static class Events {
        /**
         * A blocking queue lets the test thread wait with a timeout for events posted from any
         * thread.
         */
        final BlockingQueue<NetworkErrorEvent> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(NetworkErrorEvent event) {
            queue.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(0);
        System.setProperty(Api.PROPERTY, server.url());
        DaoUtils.initDataBaseHelper(ApplicationProvider.getApplicationContext());
        // The UserInfo fields are static and outlive a test, so each one is reset to keep results
        // from leaking into the next test.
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
    public void startDataCountsTheLatchDownWhenTheServerIsGone() throws Exception {
        // Binding port 0 and closing the socket right away gives a local port with no listener, so
        // every request to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(Api.PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        // Six counts, one per loader call below; the latch reaches zero only if each loader counts
        // down even when its request fails.
        CountDownLatch latch = new CountDownLatch(6);
        MutableLiveData<String> exceptionLife = new MutableLiveData<>();
        MainLoaders.loadPlaceCats(latch);
        MainLoaders.loadOffers(exceptionLife, latch);
        MainLoaders.loadPlaces(exceptionLife, latch);
        MainLoaders.loadPlaceTypes(exceptionLife, latch);
        MainLoaders.loadOfferTypes(exceptionLife, latch);
        MainLoaders.loadBonuses(exceptionLife, latch);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        // At least one NetworkErrorEvent must also be posted for the failed connections.
        assertNotNull(events.queue.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void a401BecomesANetworkErrorEvent() throws Exception {
        // A key the server does not accept is expected to give a 401, which has to come back as a
        // NetworkErrorEvent carrying that code.
        UserInfo.AUTH_KEY = "not-a-key";
        Loaders.loadAccount();
        NetworkErrorEvent error = events.queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("no NetworkErrorEvent", error);
        assertEquals(401, error.getHttpCode());
    }
}
