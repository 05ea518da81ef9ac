/*
 * Drives MainActivity's bonus screens with Robolectric against a MallServer started from the data
 * file, checking both what the screens show and the points the server keeps for the account. Each
 * test gets its app through start, which starts the server only when the test has not already set
 * one with an edited data file. openBonus and spin walk the UI to a bonus's details or through the
 * lucky wheel, and the tests then read balances back over HTTP with the signed-in key. For
 * example, a paid bonus takes the server's balance from 500 to 350. After every test, tearDown
 * hands main and server to AppTestSupport.stop.
 */
package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static com.allator.ui.fragments.AppTestSupport.balance;
import static com.allator.ui.fragments.AppTestSupport.dialog;
import static com.allator.ui.fragments.AppTestSupport.nav;
import static com.allator.ui.fragments.AppTestSupport.screen;
import static com.allator.ui.fragments.AppTestSupport.shows;
import static com.allator.ui.fragments.AppTestSupport.tapProfileRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allator.R;
import com.allator.beans.Bonus;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * All bonuses, getting one, the lucky wheel and my bonuses, through MainActivity against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusesJobsTest {
    /**
     * Set either by start or, earlier, by a test that needs an edited data file, so that start
     * reuses it rather than replacing it.
     */
    private MallServer server;
    private ActivityController<MainActivity> main;

    /**
     * Runs after failed assertions too. stop skips the activity steps when main is still null, as
     * when startApp threw before returning.
     */
    @After
    public void tearDown() {
        AppTestSupport.stop(main, server);
    }

    private MainActivity start(boolean signIn) throws Exception {
        // Keeps a server the test has already started with changed prizes or balances. Otherwise
        // it uses the unedited data file.
        if (server == null) server = AppTestSupport.startServer(data -> { });
        main = AppTestSupport.startApp(server, signIn);
        return main.get();
    }

    /** Opens the bonus from the bonuses tab. */
    private MainActivity openBonus(String title, boolean signIn) throws Exception {
        MainActivity activity = start(signIn);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.bonusesFragment);
        assertTrue(shows(activity, R.id.bonusesFragment));
        RecyclerView list = activity.findViewById(R.id.recyclerViewBonus);
        // The list fills after the tab shows, so the title is waited for before any row is
        // searched.
        assertTrue(runUntil(() -> shownTexts(list).contains(title), 10));
        // Every laid-out row holding the title is clicked. The following shows call runs the
        // looper, so no idle is needed here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownTexts(row).contains(title)) row.performClick();
        }
        assertTrue(shows(activity, R.id.bonusDetailsFragment));
        TextView shownTitle = activity.findViewById(R.id.textViewTitle);
        // The details screen fills its title after navigating, so matching it confirms that the
        // tapped bonus is the one opened.
        assertTrue(runUntil(() -> title.equals(shownTitle.getText().toString()), 10));
        return activity;
    }

    @Test
    public void bonusesTabListsEveryBonusAndATapOpensItsDetails() throws Exception {
        MainActivity activity = start(false);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.bonusesFragment);
        assertTrue(shows(activity, R.id.bonusesFragment));
        RecyclerView list = activity.findViewById(R.id.recyclerViewBonus);
        // The bonuses the app stored from the server at start. The test expects the data file's
        // six.
        List<Bonus> stored = DaoUtils.readBonuses(-1);
        assertEquals(6, stored.size());
        // Waits for all stored bonuses in the adapter and at least two rows laid out, because row
        // 1 is tapped next and findViewHolderForAdapterPosition returns null for a row that is not
        // laid out.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == stored.size() && list.getChildCount() > 1, 10));
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains(stored.get(1).getTitle()));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shows(activity, R.id.bonusDetailsFragment));
        // The details screen is reached with the tapped bonus's id as its bonusId argument.
        assertEquals(stored.get(1).getId(), nav(activity).getBackStackEntry(R.id.bonusDetailsFragment).getArguments().getInt("bonusId"));
    }

    @Test
    public void paidBonusLowersTheBalanceAndItsConfirmedCodeIsShownAsTextQrAndBarcode() throws Exception {
        MainActivity activity = openBonus("Скидка 20% на обувь", true);
        // The data file's starting balance for the signed-in account.
        assertEquals(500, balance(server));

        activity.findViewById(R.id.textViewPay).performClick();
        // Lets the pay dialog, tagged "1", be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = screen(activity);
        dialog(details, "1").findViewById(R.id.buttonOK).performClick();
        assertTrue("confirmation asked", runUntil(() -> dialog(details, "3") != null, 10));
        // The points are taken when payment is accepted, before any code is entered: 500 - 350 =
        // 150 for this bonus.
        assertEquals(350, balance(server));

        // an empty code does nothing
        View confirm = dialog(details, "3");
        confirm.findViewById(R.id.buttonOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog stays open because the empty code was not sent.
        assertNotNull(dialog(details, "3"));

        ((EditText) confirm.findViewById(R.id.editTextCode)).setText("4321");
        confirm.findViewById(R.id.buttonOK).performClick();
        TextView code = activity.findViewById(R.id.textViewVercode);
        // The confirmed code is shown as exactly eight digits.
        assertTrue("code shown", runUntil(() -> code.isShown() && code.getText().toString().matches("\\d{8}"), 10));
        ImageView qr = activity.findViewById(R.id.imageViewQr);
        ImageView bar = activity.findViewById(R.id.imageViewBar);
        assertTrue("QR and barcode drawn", runUntil(() -> qr.isShown()
                && qr.getDrawable() instanceof BitmapDrawable && bar.getDrawable() instanceof BitmapDrawable, 10));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewPay).getVisibility());
        // Confirming the code does not charge a second time.
        assertEquals(350, balance(server));
    }

    @Test
    public void freeBonusIsRequestedWithoutPaymentAndActivatedByItsCode() throws Exception {
        MainActivity activity = openBonus("Капучино в подарок", true);

        activity.findViewById(R.id.textViewPay).performClick();
        Fragment details = screen(activity);
        // runUntil runs the looper, so this bonus's pay tap goes straight to the code dialog "3"
        // without the pay dialog "1".
        assertTrue("confirmation asked", runUntil(() -> dialog(details, "3") != null, 10));
        assertNull("no payment dialog", dialog(details, "1"));
        View confirm = dialog(details, "3");
        ((EditText) confirm.findViewById(R.id.editTextCode)).setText("1111");
        confirm.findViewById(R.id.buttonOK).performClick();
        TextView code = activity.findViewById(R.id.textViewVercode);
        assertTrue("code shown", runUntil(() -> code.isShown() && code.getText().toString().matches("\\d{8}"), 10));
        // A free bonus leaves the starting 500 points untouched.
        assertEquals(500, balance(server));
    }

    @Test
    public void guestIsSentToTheUnauthorizedScreen() throws Exception {
        MainActivity activity = openBonus("Капучино в подарок", false);

        // A guest has no key, so paying sends them to the unauthorized screen instead of a dialog.
        activity.findViewById(R.id.textViewPay).performClick();
        assertTrue(shows(activity, R.id.unauthorizedFragment));
    }

    /** The home screen's lucky link, paid in its dialog; the wheel spins until it stops. */
    private MainActivity spin() throws Exception {
        return spin(() -> { });
    }

    /** As spin(), with beforePaying run once the pay dialog shows. */
    private MainActivity spin(Runnable beforePaying) throws Exception {
        // The wheel is paid from the account, so the app is always signed in.
        MainActivity activity = start(true);
        View lucky = activity.findViewById(R.id.textViewLucky);
        assertTrue(runUntil(lucky::isShown, 10));
        lucky.performClick();
        assertTrue(shows(activity, R.id.luckyFragment));
        // Tapping the sun opens the pay dialog, and idling lets it be shown before beforePaying
        // and the OK click.
        activity.findViewById(R.id.imageViewSun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs between the dialog showing and its confirmation. The no-answer test stops the
        // server here, so that only the payment request fails.
        beforePaying.run();
        dialog(screen(activity), "1").findViewById(R.id.buttonOK).performClick();
        View wait = activity.findViewById(R.id.textViewWait);
        // The wait label is hidden once the wheel stops, whether a result or an error ended the
        // spin.
        assertTrue("wheel stops", runUntil(() -> !wait.isShown(), 20));
        return activity;
    }

    /** The wheel's prizes in the data file: only the given bonus (0: nothing). */
    private static void onlyPrize(JsonObject data, int bonusId) {
        // A single prize with weight 1 is the only one the draw can pick. With bonusId 0 this
        // prize is the no-win entry.
        JsonObject prize = new JsonObject();
        prize.addProperty("bonusId", bonusId);
        prize.addProperty("weight", 1);
        prize.addProperty("title", "В этот раз не повезло");
        JsonArray prizes = new JsonArray();
        prizes.add(prize);
        // Replaces the fortune section's whole prize list, so no prize from the data file remains.
        data.getAsJsonObject("fortune").add("prizes", prizes);
    }

    @Test
    public void wheelIsPaidShowsTheWonBonusAndGetOpensIt() throws Exception {
        server = AppTestSupport.startServer(data -> onlyPrize(data, 5));
        MainActivity activity = spin();

        // One spin costs 50 points: 500 - 450.
        assertEquals(450, balance(server));
        assertTrue(activity.findViewById(R.id.layoutSuccess).isShown());
        assertTrue(shownTexts(activity.findViewById(R.id.layoutSuccess)).toString(),
                shownTexts(activity.findViewById(R.id.layoutSuccess)).contains("Ваш выигрыш: Билет в кино"));
        activity.findViewById(R.id.textViewGet).performClick();
        assertTrue(shows(activity, R.id.bonusDetailsFragment));
        TextView title = activity.findViewById(R.id.textViewTitle);
        TextView code = activity.findViewById(R.id.textViewVercode);
        // The won bonus opens with its eight-character code already shown, so it needs no
        // confirmation step.
        assertTrue(runUntil(() -> "Билет в кино".equals(title.getText().toString())
                && code.isShown() && code.getText().length() == 8, 10));
    }

    @Test
    public void wheelThatDrawsNothingShowsTheFailure() throws Exception {
        server = AppTestSupport.startServer(data -> onlyPrize(data, 0));
        MainActivity activity = spin();

        assertTrue(activity.findViewById(R.id.layoutFail).isShown());
        assertTrue(shownTexts(activity.findViewById(R.id.layoutFail)).contains("В этот раз без выигрыша"));
        assertTrue(activity.findViewById(R.id.imageViewRepeat).isShown());
    }

    @Test
    public void wheelRefusedForTooFewPointsStopsWithTheServersErrorShownOnce() throws Exception {
        // Sets the first account, the one the signed-in user reads back as "account", to 10
        // points, too few for a spin.
        server = AppTestSupport.startServer(data ->
                data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("balance", 10));
        MainActivity activity = spin();

        // Exactly one fragment is tagged "dialog", so the server's refusal is shown a single time
        // and not stacked.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "dialog".equals(f.getTag())).count());
        assertFalse("no progress left", ((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
        assertFalse(activity.findViewById(R.id.layoutFail).isShown());
        // A refused spin takes no points.
        assertEquals(10, balance(server));
    }

    @Test
    public void wheelWhosePaymentGetsNoAnswerStopsWithTheErrorShownOnce() throws Exception {
        // With the server stopped before OK, the payment request fails, and the spin must still
        // end with no progress left and one error dialog.
        MainActivity activity = spin(() -> server.stop());
        assertFalse("no progress left", ((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "dialog".equals(f.getTag())).count());
    }

    @Test
    public void myBonusesListsBothServerListsAndATapOpensOne() throws Exception {
        MainActivity activity = start(true);
        // one activated at once (no code needed), one waiting for its code
        Loaders.requestBonus(5);
        // Requested through Loaders directly, as the app would, so that the server holds one
        // activated and one unactivated transaction.
        Loaders.requestBonus(1);
        // The two requests together take 400 points, and exactly one transaction waits for its
        // code.
        assertTrue(runUntil(() -> balance(server) == 500 - 400
                && AppTestSupport.get(server, "bonus-transactions?activated=false").getAsJsonArray().size() == 1, 10));

        // Row 0 of the profile leads to my bonuses.
        tapProfileRow(activity, 0, R.id.myBonusesFragment);
        RecyclerView list = activity.findViewById(R.id.recyclerViewBonus);
        // Two rows, one from each server list, activated and not activated.
        assertTrue(runUntil(() -> list.getChildCount() == 2, 10));
        // not activated first
        assertEquals("Капучино в подарок", shownTexts(list.getChildAt(0)).get(0));
        assertEquals("Билет в кино", shownTexts(list.getChildAt(1)).get(0));

        // The second row is the activated bonus, whose details show its eight-character code.
        list.getChildAt(1).performClick();
        assertTrue(shows(activity, R.id.bonusDetailsFragment));
        TextView code = activity.findViewById(R.id.textViewVercode);
        assertTrue(runUntil(() -> code.isShown() && code.getText().length() == 8, 10));
    }
}
