package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.StartSupport;
import com.allator.beans.UserInfo;
import com.allator.repository.http.Loaders;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests through MainActivity share: the app started by a guest of an earlier run (signed
 * in with the data file's account or not) and stopped, the screen and dialogs shown, the menu's
 * and the profile's rows tapped, and the account's resources on the server.
 */
public final class AppTestSupport {
    /** The data file's account, with 500 points. */
    static final long ANNA = 9161234567L;

    private AppTestSupport() {
    }

    /**
     * The server stand-in with its data file changed by edit, the app pointed at it, as
     * StartSupport.startServer does.
     */
    static MallServer startServer(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                MallServer.class.getResourceAsStream("/mall-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        return StartSupport.pointAppAt(MallServer.start(0, new StringReader(data.toString())));
    }

    /**
     * The guest starts the app, signed in first when signIn is set, and waits out the splash.
     */
    static ActivityController<MainActivity> startApp(MallServer server, boolean signIn) {
        StartSupport.createGuest();
        if (signIn) {
            // as the register and sign-in screens do it, with the code from the server's log
            Loaders.register(ANNA, null);
            if (!runUntil(() -> server.smsCode(ANNA) != null, 20)) throw new AssertionError("no SMS code");
            Loaders.login(ANNA, server.smsCode(ANNA));
            if (!runUntil(() -> UserInfo.AUTH_KEY != null, 20)) throw new AssertionError("not signed in");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View splash = main.get().findViewById(R.id.layoutSplash);
        if (!runUntil(() -> splash.getVisibility() == View.GONE, 30)) throw new AssertionError("splash stays");
        return main;
    }

    public static void stop(ActivityController<MainActivity> main, MallServer server) {
        // lets ButterKnife's debounce re-enable clicks before the looper is reset for the next test
        shadowOf(Looper.getMainLooper()).idle();
        if (main != null) {
            Lifecycle.State state = main.get().getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) main.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) main.stop();
            main.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        System.clearProperty("mall.server");
        server.stop();
    }

    static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** Runs the main looper until the destination is shown. */
    static boolean shows(Activity activity, int destinationId) {
        return runUntil(() -> nav(activity).getCurrentDestination().getId() == destinationId, 10);
    }

    /** The screen on show. */
    static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The content of the screen's dialog shown under tag, or null. */
    static View dialog(Fragment screen, String tag) {
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()
                ? null : dialog.requireView();
    }

    /** Clicks and lets the main looper run, so that the next debounced click counts. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(RecyclerView list, String text) {
        assertTrue(text, runUntil(() -> shownTexts(list).contains(text), 10));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                click(list.getChildAt(i));
                return;
            }
        }
    }

    static void tapMenu(MainActivity activity, int entry) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menuFragment);
        assertTrue(shows(activity, R.id.menuFragment));
        tapRow(activity.findViewById(R.id.recyclerViewMenu), activity.getString(entry));
    }

    /** The signed-in user's profile, filled from the server, and one of its menu rows tapped. */
    static void tapProfileRow(MainActivity activity, int row, int destination) {
        tapMenu(activity, R.string.personal_cabinet);
        assertTrue(shows(activity, R.id.profileFragment));
        RecyclerView rows = activity.findViewById(R.id.recyclerViewAdd);
        assertTrue(runUntil(() -> rows.getChildCount() == 5, 10));
        click(rows.findViewHolderForAdapterPosition(row).itemView);
        assertTrue(shows(activity, destination));
    }

    /** The signed-in user's resource on the server, read as the app reads it. */
    static JsonElement get(MallServer server, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + UserInfo.AUTH_KEY);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The account's points as the server keeps them. */
    static int balance(MallServer server) {
        return get(server, "account").getAsJsonObject().get("balance").getAsInt();
    }
}
