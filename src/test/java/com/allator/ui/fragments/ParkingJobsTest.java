package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static com.allator.ui.fragments.AppTestSupport.balance;
import static com.allator.ui.fragments.AppTestSupport.screen;
import static com.allator.ui.fragments.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allator.R;
import com.allator.Utils;
import com.allator.repository.http.Loaders;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Remembering the parking spot and paying the parking ticket, from the menu through MainActivity
 * against the server stand-in. The scanner hands the decoded ticket to the screen
 * (handleResult) as the camera would. The data file's tickets, none paid: ...01 entered 10
 * minutes ago (free), ...02 135 minutes ago (300 roubles to pay), ...03 200 minutes ago (400).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {
    private MallServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        AppTestSupport.stop(main, server);
    }

    private MainActivity start(boolean signIn) throws Exception {
        server = AppTestSupport.startServer(data -> { });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = AppTestSupport.startApp(server, signIn);
        return main.get();
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu's parking entry, shown because the service data enables parking. */
    private static void openParking(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menuFragment);
        assertTrue(shows(activity, R.id.menuFragment));
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMenu);
        String parking = activity.getString(R.string.parking);
        assertTrue(runUntil(() -> shownTexts(menu).contains(parking), 10));
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shownTexts(menu.getChildAt(i)).contains(parking)) click(menu.getChildAt(i));
        }
    }

    /** Level, letter and the two digits picked on the wheels, then "park". */
    private static void park(MainActivity activity, int level, int letter, int num1, int num2) {
        assertTrue(shows(activity, R.id.parkingFragment));
        ((WheelPicker) activity.findViewById(R.id.pickerLevel)).setSelectedItemPosition(level);
        ((WheelPicker) activity.findViewById(R.id.pickerLetter)).setSelectedItemPosition(letter);
        ((WheelPicker) activity.findViewById(R.id.pickerNum1)).setSelectedItemPosition(num1);
        ((WheelPicker) activity.findViewById(R.id.pickerNum2)).setSelectedItemPosition(num2);
        click(activity.findViewById(R.id.textViewPark));
        assertTrue(shows(activity, R.id.parkingCurrentFragment));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the menu to the ticket scanner, by way of a spot saved on the way. */
    private static ParkingScanFragment openTicketScan(MainActivity activity) {
        openParking(activity);
        park(activity, 0, 0, 0, 0);
        click(activity.findViewById(R.id.textViewPay));
        assertTrue(shows(activity, R.id.parkingScanFragment));
        return (ParkingScanFragment) screen(activity);
    }

    private static void scan(ParkingScanFragment scan, String ticket) {
        scan.handleResult(new Result(ticket, null, null, BarcodeFormat.ITF));
    }

    @Test
    public void theSpotIsSavedAndTheCurrentParkingShowsItAndTheTimeSince() throws Exception {
        MainActivity activity = start(false);
        openParking(activity);
        park(activity, 1, 2, 3, 6);
        assertEquals("P2  C47", text(activity, R.id.textViewNumber));
        assertEquals("0 ч 00 мин", text(activity, R.id.textViewTime));
        // back on the wheels, each level and letter is there once
        activity.onBackPressed();
        assertTrue(shows(activity, R.id.parkingFragment));
        assertEquals(3, ((WheelPicker) activity.findViewById(R.id.pickerLevel)).getData().size());
        assertEquals(26, ((WheelPicker) activity.findViewById(R.id.pickerLetter)).getData().size());

        // an hour and five minutes later (the saved start moved back) the menu opens the spot
        // straight away
        long start = Utils.loadLong(activity, "parkingStart");
        Utils.storeLong(activity, "parkingStart", start - Duration.ofMinutes(65).toMillis());
        openParking(activity);
        assertTrue(shows(activity, R.id.parkingCurrentFragment));
        assertEquals("P2  C47", text(activity, R.id.textViewNumber));
        assertEquals("1 ч 05 мин", text(activity, R.id.textViewTime));
    }

    @Test
    public void aTicketOfTheWrongLengthIsIgnoredAndAPaidOneOpensThePaidScreen() throws Exception {
        MainActivity activity = start(true);
        // paid by points beforehand, as the pay screen does it
        Loaders.payParkingBalls("100000000000000003");
        assertTrue(runUntil(() -> balance(server) == 500 - 400, 10));
        ParkingScanFragment scan = openTicketScan(activity);

        scan(scan, "10000000000000003");
        runUntil(() -> false, 1);
        assertNull(Utils.loadString(activity, "ticket"));
        assertTrue(shows(activity, R.id.parkingScanFragment));

        scan(scan, "100000000000000003");
        assertTrue(shows(activity, R.id.parkingPaidFragment));
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("Оплачено: 400 ₽"));
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("Билет 100000000000000003"));
        // back leads to the menu
        activity.onBackPressed();
        assertTrue(shows(activity, R.id.menuFragment));
    }

    @Test
    public void anUnpaidTicketStaysUnpaidOnThePaymentPageAndIsPaidByPoints() throws Exception {
        MainActivity activity = start(true);
        int points = balance(server);
        scan(openTicketScan(activity), "100000000000000002");
        assertTrue(shows(activity, R.id.parkingPayFragment));
        assertEquals("300 ₽", text(activity, R.id.textViewSum));
        assertEquals("P1  A11", text(activity, R.id.textViewMark));
        assertTrue(text(activity, R.id.textViewDate).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertTrue(text(activity, R.id.textViewTime).matches("\\d\\d:\\d\\d"));

        // by money: the payment service's page takes nothing; its return has the cost checked again
        click(activity.findViewById(R.id.textViewPayMoney));
        assertTrue(shows(activity, R.id.yandexFragment));
        WebView web = activity.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "payments/"));
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, back.find());
        // the return page and a resource of it both carry the marker; both loads come before any answer
        String success = new URL(new URL(page), back.group(1)).toString();
        shadowOf(web).getWebViewClient().onLoadResource(web, success);
        shadowOf(web).getWebViewClient().onLoadResource(web, success + "/style.css");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertTrue(shows(activity, R.id.parkingPayFragment));
        assertEquals(points, balance(server));

        // by points: the server takes them from the balance
        click(activity.findViewById(R.id.textViewPayBalls));
        assertTrue(shows(activity, R.id.parkingPaidFragment));
        assertEquals(points - 300, balance(server));
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("Оплачено: 300 ₽"));

        // the parking has ended: the menu's parking records a new spot
        openParking(activity);
        assertTrue(shows(activity, R.id.parkingFragment));
    }
}
