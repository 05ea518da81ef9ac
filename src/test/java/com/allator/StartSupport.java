package com.allator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.StartLoaders;
import com.allator.server.MallServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the app start tests and the start command share: the server stand-in the app is pointed
 * at, the device's id, a guest made on the server, running the main looper while the app works,
 * and the texts a screen shows.
 */
public final class StartSupport {
    public static final String DEVICE = "device-1";

    private StartSupport() {
    }

    /**
     * Starts the server stand-in on a free port and points the app's server setting at it.
     */
    public static MallServer startServer() throws Exception {
        return pointAppAt(MallServer.start(0));
    }

    /**
     * Points the app's server setting at the server, on a fresh device. EventBus and FileProvider
     * keep static state that outlives a test in the sandbox (a delivery still queued when the last
     * test's looper was reset, roots of the last test's app directories): both start anew.
     */
    public static MallServer pointAppAt(MallServer server) throws Exception {
        System.setProperty("mall.server", server.url());
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        UserInfo.GUEST_ID = 0;
        UserInfo.AUTH_KEY = null;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return server;
    }

    /**
     * What the first run leaves behind: this device's guest, made by the server and stored.
     */
    public static void createGuest() {
        DaoUtils.initDataBaseHelper(ApplicationProvider.getApplicationContext());
        StartLoaders.createGuest(DEVICE);
        if (!runUntil(() -> UserInfo.GUEST_ID != 0, 20)) throw new AssertionError("no guest made");
    }

    /**
     * Runs the main looper (and its clock) while the app's threads and the server work, until the
     * condition holds or the seconds have passed.
     */
    public static boolean runUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /**
     * The non-empty texts of the shown text views under root, in layout order.
     */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
