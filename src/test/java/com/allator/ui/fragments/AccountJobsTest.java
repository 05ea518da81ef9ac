/*
 * Drives MainActivity under Robolectric against a local MallServer through the account screens and
 * the menu, using taps, typed text, synthetic touch events and injected activity results. Each
 * test calls start, then waits with runUntil for asynchronous work before checking several things:
 * the UI, the server's stored state read with account or AppTestSupport.get, the user info saved
 * locally through DaoUtils, and lines the server logs. A java.util.logging handler on the
 * "mall-server" logger fills serverLog, and SMS codes and feedback tickets are read from it. setUp
 * attaches the handler before any server starts, and tearDown detaches it and stops the app and
 * the server.
 */
package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.StartSupport.shownTexts;
import static com.allator.ui.fragments.AppTestSupport.ANNA;
import static com.allator.ui.fragments.AppTestSupport.click;
import static com.allator.ui.fragments.AppTestSupport.dialog;
import static com.allator.ui.fragments.AppTestSupport.nav;
import static com.allator.ui.fragments.AppTestSupport.screen;
import static com.allator.ui.fragments.AppTestSupport.shows;
import static com.allator.ui.fragments.AppTestSupport.tapMenu;
import static com.allator.ui.fragments.AppTestSupport.tapProfileRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.allator.R;
import com.allator.StartSupport;
import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account (registering, signing in, the profile, children, notification settings, points
 * history, inviting a friend, feedback) and the menu with its "about" screen, through MainActivity
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set by start and read by account and tearDown, so each test that uses them must call start
     * first.
     */
    private MallServer server;
    /**
     * Kept so that tearDown can stop the app and the feedback test can pause and resume it around
     * an activity result.
     */
    private ActivityController<MainActivity> main;
    /** What the server writes to its log: its SMS, invitations and feedback tickets. */
    private final List<String> serverLog = new CopyOnWriteArrayList<>();
    /** Held, so that the logger given the handler is not collected before the server takes it. */
    private static final Logger SERVER_LOGGER = Logger.getLogger("mall-server");
    /**
     * Appends each record's message to serverLog. The list is copy-on-write, so runUntil can
     * stream it while publish keeps appending, without a ConcurrentModificationException.
     */
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            serverLog.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Attached before start, so the first SMS the server logs is already captured. The name
        // must match SERVER_LOGGER's, so that both refer to the one logger instance it keeps
        // alive.
        Logger.getLogger("mall-server").addHandler(logHandler);
    }

    @After
    public void tearDown() throws Exception {
        // Without this, handlers from earlier test instances would stay on the shared logger and
        // keep filling their old lists.
        Logger.getLogger("mall-server").removeHandler(logHandler);
        // Stops whatever start created. The main and server fields are still null if the test
        // failed before start.
        AppTestSupport.stop(main, server);
    }


    private MainActivity start(boolean signIn) throws Exception {
        // The server is started first, with a data hook that does nothing, because startApp needs
        // it.
        server = AppTestSupport.startServer(data -> { });
        // signIn chooses whether the app begins with an account signed in or as a guest.
        main = AppTestSupport.startApp(server, signIn);
        return main.get();
    }

    /** The text of the activity's message dialog, which is then closed. */
    private static String message(FragmentActivity activity) {
        // Waits for a fragment tagged "dialog" and reads its description text. After dismissing
        // it, the main looper is idled so that the dismissal transaction runs. Otherwise the next
        // call could find the same closed fragment still registered under the tag.
        assertTrue("message shown", runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null, 10));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        String text = ((TextView) dialog.requireView().findViewById(R.id.textViewDescription)).getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    private String loggedSmsCode(long msisdn) {
        // The number must follow the "+7" prefix exactly and the code must be all digits. For
        // 9123456789 only lines starting "SMS to +79123456789: " match.
        Pattern sms = Pattern.compile("SMS to \\+7" + msisdn + ": код для входа (\\d+)");
        assertTrue("SMS sent", runUntil(() -> serverLog.stream().anyMatch(m -> sms.matcher(m).matches()), 10));
        String code = null;
        // Goes through the whole log and keeps the last match, so if several codes were sent to
        // the number, the newest one is returned.
        for (String line : serverLog) {
            Matcher m = sms.matcher(line);
            if (m.matches()) code = m.group(1);
        }
        return code;
    }

    private JsonObject account() {
        // Reads the server's current account object fresh on each call, so it can be polled inside
        // runUntil.
        return AppTestSupport.get(server, "account").getAsJsonObject();
    }

    @Test
    public void guestRegistersWithTheSmsCodeOnceTheRulesAreAccepted() throws Exception {
        MainActivity activity = start(false);
        tapMenu(activity, R.string.personal_cabinet);
        assertTrue(shows(activity, R.id.unauthorizedFragment));
        click(activity.findViewById(R.id.textViewJoin));
        assertTrue(shows(activity, R.id.getRegCodeFragment));

        EditText phone = activity.findViewById(R.id.editTextPhone);
        phone.setText("9123456789");
        // The phone field formats the ten digits as they are typed, with the +7 prefix.
        assertEquals("+7 (912) 345-67-89", phone.getText().toString());
        click(activity.findViewById(R.id.buttonReg));
        assertTrue(shows(activity, R.id.sendRegCodeFragment));
        String code = loggedSmsCode(9123456789L);

        EditText password = activity.findViewById(R.id.editTextPassword);
        // Dropping the first digit leaves the code one digit short, and the screen answers with
        // please_enter_code instead of calling the server.
        password.setText(code.substring(1));
        click(activity.findViewById(R.id.buttonEnter));
        assertEquals(activity.getString(R.string.please_enter_code), message(activity));
        password.setText(code);
        click(activity.findViewById(R.id.buttonEnter));
        assertEquals(activity.getString(R.string.please_get_agreement), message(activity));
        // A correct code alone does not sign in while the rules box is unchecked.
        assertNull(UserInfo.AUTH_KEY);
        // the rules' link with no app to open it
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity.findViewById(R.id.textViewEula));
        assertEquals(activity.getString(R.string.request_to_developer), message(activity));

        click(activity.findViewById(R.id.cbConfirmEula));
        click(activity.findViewById(R.id.buttonEnter));
        // Registration finishes asynchronously, so the test waits for the key to appear in memory,
        // then checks that the same key was persisted and that the server recorded the number.
        assertTrue("signed in", runUntil(() -> UserInfo.AUTH_KEY != null, 10));
        assertTrue(shows(activity, R.id.menuFragment));
        assertEquals(UserInfo.AUTH_KEY, DaoUtils.loadUserInfo(StartSupport.DEVICE).getAuthKey());
        assertEquals(9123456789L, account().get("msisdn").getAsLong());
    }

    @Test
    public void userSignsInWithPhoneAndCodeAndAWrongCodeShowsTheServersError() throws Exception {
        MainActivity activity = start(false);
        // Registering the number directly through Loaders makes the server send its SMS before the
        // UI is used, so the code can be read up front.
        Loaders.register(ANNA, null);
        String code = loggedSmsCode(ANNA);
        tapMenu(activity, R.string.personal_cabinet);
        assertTrue(shows(activity, R.id.unauthorizedFragment));
        click(activity.findViewById(R.id.textViewJoin));
        assertTrue(shows(activity, R.id.getRegCodeFragment));
        ((EditText) activity.findViewById(R.id.editTextPhone)).setText(String.valueOf(ANNA));
        // On the registration screen, entering a number that already has an account leads to the
        // login screen, with the number carried over and formatted.
        click(activity.findViewById(R.id.buttonEnter));
        assertTrue(shows(activity, R.id.loginFragment));
        assertEquals("+7 (916) 123-45-67", ((EditText) activity.findViewById(R.id.editTextPhone)).getText().toString());

        EditText codeField = activity.findViewById(R.id.editTextCode);
        // Changes only the first digit, so the code keeps its length but is wrong. For example
        // 4821 becomes 1821, and 1821 becomes 2821. The server's own error text is then shown.
        codeField.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        click(activity.findViewById(R.id.buttonReg));
        assertEquals("Неверный код из SMS", message(activity));
        assertNull(UserInfo.AUTH_KEY);

        codeField.setText(code);
        click(activity.findViewById(R.id.buttonReg));
        assertTrue("signed in", runUntil(() -> UserInfo.AUTH_KEY != null, 10));
        assertTrue(shows(activity, R.id.menuFragment));
        assertEquals(UserInfo.AUTH_KEY, DaoUtils.loadUserInfo(StartSupport.DEVICE).getAuthKey());
    }

    @Test
    public void profileShowsBalanceAndPhoneSavesNameAndBirthdayAndLogsOut() throws Exception {
        MainActivity activity = start(true);
        tapMenu(activity, R.string.personal_cabinet);
        assertTrue(shows(activity, R.id.profileFragment));
        TextView balance = activity.findViewById(R.id.textViewBalls);
        // The balance arrives from the server after the screen opens, so the test polls for it.
        assertTrue(runUntil(() -> "500".equals(balance.getText().toString()), 10));
        assertEquals(String.valueOf(ANNA), ((TextView) activity.findViewById(R.id.textViewPhone)).getText().toString());

        // a refused e-mail: the server keeps nothing of that save
        ((EditText) activity.findViewById(R.id.editTextName2)).setText("Анна Петрова");
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText("anna.example.com");
        // The e-mail has no @, and the whole save is refused. The name change in the same save
        // does not reach the server either.
        click(activity.findViewById(R.id.textViewSave));
        assertEquals(activity.getString(R.string.changes_not_stored), message(activity));
        assertEquals("Анна Смирнова", account().get("fullname").getAsString());

        ((EditText) activity.findViewById(R.id.editTextEmail)).setText("anna@example.com");
        click(activity.findViewById(R.id.textViewSave));
        assertTrue(runUntil(() -> "Анна Петрова".equals(account().get("fullname").getAsString()), 10));

        // the picker opens at today's day and month, 18 years back
        click(activity.findViewById(R.id.spinnerDate));
        // Pressing OK without turning any wheel sends the picker's starting date.
        click(dialog(screen(activity), "dialog").findViewById(R.id.buttonOK));
        Calendar today = Calendar.getInstance();
        // The expected date is built unpadded as day.month.year and reformatted as ISO. For
        // example 5.3.<year> becomes <year>-03-05. startsWith allows the server to add text after
        // the date.
        String birthday = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd.MM.yyyy").parse(
                today.get(Calendar.DAY_OF_MONTH) + "." + (today.get(Calendar.MONTH) + 1) + "." + (today.get(Calendar.YEAR) - 18)));
        assertTrue(runUntil(() -> account().get("birthday").getAsString().startsWith(birthday), 10));

        // the wheels' last day, then February: its own last day is sent
        click(activity.findViewById(R.id.spinnerDate));
        View picker = dialog(screen(activity), "dialog");
        // Forty items is more than any month has days, so the day wheel goes to its end.
        turn(picker.findViewById(R.id.pickerDay), 40);
        // The offset moves the month wheel from the current month to February. If the current
        // month is June, this is 1 - 5 = -4, a drag of four items in the other direction.
        turn(picker.findViewById(R.id.pickerMonth), Calendar.FEBRUARY - today.get(Calendar.MONTH));
        click(picker.findViewById(R.id.buttonOK));
        Calendar february = new GregorianCalendar(today.get(Calendar.YEAR) - 18, Calendar.FEBRUARY, 1);
        // The expected day is February's own maximum in that year: 28, or 29 in a leap year.
        String last = new SimpleDateFormat("yyyy-MM-").format(february.getTime()) + february.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertTrue(runUntil(() -> account().get("birthday").getAsString().startsWith(last), 10));

        // Exiting clears the key both in memory and in the stored user info.
        click(activity.findViewById(R.id.buttonExit));
        assertNull(UserInfo.AUTH_KEY);
        assertNull(DaoUtils.loadUserInfo(StartSupport.DEVICE).getAuthKey());
    }

    /** Turns the wheel by that many items, as a drag up does. */
    private static void turn(View wheel, int items) {
        // Each item is taken as 32 dp. At density 1 that is 32 px, so a turn of 40 items presses
        // at y = 1280 and lifts at y = 0. A negative count presses above 0, which makes the lift a
        // drag down.
        float item = 32 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, items * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Swipes the row to the left, as ItemTouchHelper takes it. */
    private static void swipeLeft(RecyclerView list, int position) {
        // Presses at 90% of the row's width and moves left in eight steps of 10% each, 10 ms
        // apart. It lifts at 10% of the width, a drag of 80% of the row, spread over 100 ms.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
    }

    @Test
    public void childrenAddedEditedAndDeletedAreSavedOnTheServerAndAnEmptyNameIsRefused() throws Exception {
        MainActivity activity = start(true);
        nav(activity).navigate(R.id.childrenFragment);
        assertTrue(shows(activity, R.id.childrenFragment));
        RecyclerView list = activity.findViewById(R.id.rvChildren);
        // The account starts with one child, who must be loaded into the list before the others
        // are added.
        assertTrue(runUntil(() -> shownTexts(list).contains("Миша"), 10));

        click(activity.findViewById(R.id.fabAdd));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with nothing filled in is refused with a toast, and the dialog stays open.
        click(add.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.need_fill_all), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.etName)).setText("Оля");
        click(add.findViewById(R.id.llBirthday));
        // The birthday picker is confirmed at its starting date, which is today, the date the
        // saved JSON expects below.
        click(dialog(screen(activity), "dialog").findViewById(R.id.buttonOK));
        click(add.findViewById(R.id.llFemale));
        click(add.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(add.isShowing());
        assertTrue(runUntil(() -> shownTexts(list).contains("Оля"), 10));

        // The added child is second, at position 1, after the child who was loaded.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Оля", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("Ольга");
        click(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(runUntil(() -> shownTexts(list).contains("Ольга"), 10));

        // The row view is kept before the swipe, so it can be tapped while it is being removed.
        View removed = list.findViewHolderForAdapterPosition(0).itemView;
        swipeLeft(list, 0);
        assertTrue("Миша removed", runUntil(() -> list.getAdapter().getItemCount() == 1 && !shownTexts(list).contains("Миша"), 10));
        click(removed); // a tap on the row as it goes
        // The latest dialog is still the closed edit dialog, so the tap on the departing row
        // opened no new one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(activity.findViewById(R.id.tvSave));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // Only after tvSave does the server hold the list. It must be exactly the edited child,
        // with today's birthdate and gender_id 2 from the female option.
        assertTrue(runUntil(() -> account().getAsJsonArray("children").toString().equals(
                "[{\"fullname\":\"Ольга\",\"birthdate\":\"" + today + "\",\"gender_id\":2}]"), 10));
        assertEquals("Ольга", DaoUtils.loadUserInfo(StartSupport.DEVICE).children.get(0).getFullname());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void switchesLoadFromTheServerAndAToggleIsSaved() throws Exception {
        MainActivity activity = start(true);
        // The settings screen is opened from the fourth profile row, at index 3.
        tapProfileRow(activity, 3, R.id.settingsFragment);
        SwitchCompat email = activity.findViewById(R.id.switchEmail);
        SwitchCompat sms = activity.findViewById(R.id.switchSMS);
        SwitchCompat push = activity.findViewById(R.id.switchPush);
        // Starting values come from the server: e-mail and push on, SMS off.
        assertTrue(runUntil(() -> email.isChecked() && push.isChecked(), 10));
        assertFalse(sms.isChecked());

        click(sms);
        // A tap on the SMS switch saves it, and the dialog marks the answer. The server's
        // subscriptions then have SMS on, and the other two are still on.
        assertTrue(runUntil(() -> dialog(screen(activity), "dialog") != null, 10));
        JsonObject saved = AppTestSupport.get(server, "subscriptions").getAsJsonObject();
        assertTrue(saved.get("sms").getAsBoolean());
        assertTrue(saved.get("email").getAsBoolean() && saved.get("push").getAsBoolean());
    }

    @Test
    public void pointsHistoryListsTheServersTransactions() throws Exception {
        MainActivity activity = start(true);
        tapProfileRow(activity, 1, R.id.transactionsFragment);
        RecyclerView list = activity.findViewById(R.id.recyclerViewTransactions);
        // The server returns three transactions, and each becomes one row.
        assertTrue(runUntil(() -> list.getChildCount() == 3, 10));
        List<String> texts = shownTexts(list);
        // A row's text joins the place and its date with a newline. The amounts are signed.
        assertTrue(texts.toString(), texts.contains("Чек «Модный квартал»\n30.04.2024") && texts.contains("+420")
                && texts.contains("-20"));
    }

    /** The phone book's contacts: one, whose only number has no digits. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries on the phone numbers URI get one row whose number has no digits.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"не указан"});
                return phones;
            }
            // Any other query returns one contact with id 1 that is marked as having a number, so
            // the screen goes on to read its phones.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{"1", "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing. The invite screen only reads through query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void typedNumberIsCheckedAndInvitedAndAContactWithoutANumberIsRefused() throws Exception {
        MainActivity activity = start(true);
        tapProfileRow(activity, 2, R.id.inviteFragment);
        // the eleventh digit starts the server's check; the invitation is sent once it has answered
        ((EditText) activity.findViewById(R.id.editTextPhone)).setText("9123456780");
        SwipeRefreshLayout progress = activity.findViewById(R.id.swipeRefresh);
        assertTrue(progress.isRefreshing());
        // The invitation can be sent only after the check has finished.
        assertTrue(runUntil(() -> !progress.isRefreshing(), 10));
        click(activity.findViewById(R.id.textViewInvite));
        assertTrue(runUntil(() -> dialog(screen(activity), "dialog") != null, 10));
        assertEquals(activity.getString(R.string.invite_sent), ((TextView) dialog(screen(activity), "dialog")
                .findViewById(R.id.textViewDescription)).getText().toString());
        // The server logs the invitation as an SMS to the full number with the +7 prefix.
        assertTrue(serverLog.toString(), serverLog.stream().anyMatch(m -> m.startsWith("SMS to +79123456780: Привет!")));
        click(dialog(screen(activity), "dialog").findViewById(R.id.buttonOK));

        // Registered under the contacts authority, so the screen's contact queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(activity.findViewById(R.id.textViewFromContact));
        // The pick request is taken from the activity's started intents and answered with the URI
        // of contact 1. Its only number has no digits, so wrong_number is shown.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals(activity.getString(R.string.wrong_number), message(activity));
    }

    @Test
    public void feedbackWithATypeAndAnImageReachesTheServerAndItsTicketIsShown() throws Exception {
        MainActivity activity = start(true);
        tapProfileRow(activity, 4, R.id.feedbackFragment);
        EditText email = activity.findViewById(R.id.editTextEmail);
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("Не работает эскалатор");
        // The e-mail is cleared, so sending fails on the empty e-mail before anything else is
        // checked.
        email.setText("");
        click(activity.findViewById(R.id.buttonSend));
        assertEquals(activity.getString(R.string.feedback_email_empty), message(activity));
        email.setText("anna@example.com");

        click(activity.findViewById(R.id.textPickerType));
        ListView types = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's list of types is loaded from the server, so the test waits for three
        // entries.
        assertTrue(runUntil(() -> types.getAdapter().getCount() == 3, 10));
        // Position 2 is the third type. The server receives it as typeId 3.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        assertEquals("Жалоба", ((TextView) activity.findViewById(R.id.textPickerType)).getText().toString());

        // a photo from the camera, which writes it into the file the screen offered
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity.findViewById(R.id.buttonAddPhoto));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen created exactly one file for the camera. Three bytes are written into it
        // before the result arrives, as the camera would, and the null data makes the screen take
        // that file.
        File[] photos = ApplicationProvider.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        Files.write(photos[0].toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        RecyclerView images = activity.findViewById(R.id.recyclerViewImages);
        assertTrue(runUntil(() -> images.getAdapter().getItemCount() == 1, 10));

        // two pictures picked at once come only in the clip data; the screen resumes after the picker
        click(activity.findViewById(R.id.buttonAddPhoto));
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pausing before the result and resuming after it follows the order of a return from the
        // picker.
        main.pause();
        Intent picked = new Intent();
        picked.setClipData(new ClipData("images", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(photos[0]))));
        // Both clip items point to the same file. Together with the earlier photo this gives three
        // images.
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(photos[0])));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        main.resume();
        SwipeRefreshLayout progress = activity.findViewById(R.id.swipeRefresh);
        // The images are added asynchronously, so the test waits for the count and for the
        // progress to stop.
        assertTrue(runUntil(() -> images.getAdapter().getItemCount() == 3 && !progress.isRefreshing(), 10));

        click(activity.findViewById(R.id.buttonSend));
        assertTrue(runUntil(() -> dialog(screen(activity), "dialog") != null, 10));
        // The ticket number the server returns is put into the localized success message.
        assertEquals(String.format(activity.getString(R.string.feedback_uploaded_message), "FB-00001"),
                ((TextView) dialog(screen(activity), "dialog").findViewById(R.id.textViewDescription)).getText().toString());
        // The server logs the ticket on a line that starts with "feedback ". It must carry the
        // chosen type, three images and the e-mail.
        String ticket = serverLog.stream().filter(m -> m.startsWith("feedback ")).findFirst().get();
        assertTrue(ticket, ticket.contains("\"typeId\":3") && ticket.contains("\"images\":3")
                && ticket.contains("anna@example.com"));
    }

    @Test
    public void aboutShowsTheServiceDataHtml() throws Exception {
        MainActivity activity = start(false);
        tapMenu(activity, R.string.about_tz);
        assertTrue(shows(activity, R.id.aboutFragment));
        WebView webView = activity.findViewById(R.id.webView);
        // The screen loads its HTML through loadDataWithBaseURL, and the shadow keeps the last
        // data passed.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The HTML shown is exactly the about text stored with the service data.
        assertEquals(DaoUtils.readServiceData().getAbout(), html);
        assertTrue(html, html.contains("Ежедневно с 10:00 до 22:00"));
    }

    @Test
    public void eachMenuEntryOpensItsScreenAndParkingIsThereWhenEnabled() throws Exception {
        MainActivity activity = start(false);
        int[][] entries = {
                {R.string.about_tz, R.id.aboutFragment},
                {R.string.offers, R.id.offersFragment},
                {R.string.entertainments, R.id.restaurantsFragment},
                {R.string.personal_cabinet, R.id.unauthorizedFragment},
                {R.string.parking, R.id.parkingFragment}};
        for (int[] entry : entries) {
            tapMenu(activity, entry[0]);
            assertTrue(activity.getString(entry[0]), shows(activity, entry[1]));
            // Popping back returns to the menu, so the next entry can be tapped.
            nav(activity).popBackStack();
        }
        assertTrue(shows(activity, R.id.menuFragment));
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMenu);
        // The menu shows exactly as many rows as the entries tapped above, the parking row
        // included.
        assertTrue(runUntil(() -> menu.getChildCount() == entries.length, 10));
    }
}
