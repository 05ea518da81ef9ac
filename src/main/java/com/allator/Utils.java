package com.allator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.allator.beans.CinemaScheduleItem;
import com.allator.beans.FBAEnum;
import com.allator.beans.OfferDetails;
import com.allator.beans.Status;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static String TAG = Utils.class.getName();

    /**
     * The one preferences file of the app; MapSimpleFragment reads the same file directly.
     */
    private static final String PREFS = "prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void storeInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key was never stored.
     */
    public static int loadInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void storeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * false when the key was never stored.
     */
    public static boolean loadBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void storeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * null when the key was never stored.
     */
    public static String loadString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void storeLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * 0 when the key was never stored.
     */
    public static long loadLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and opens the keyboard for it. For a view whose window has no focus yet,
     * e.g. in a dialog that is about to be shown, the keyboard opens once the window gets focus.
     */
    public static void showKeyboardFrom(Context context, final View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        view.requestFocus();
        if (view.hasWindowFocus()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            return;
        }
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus) return;
                view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Logs one analytics event named after the enum constant, e.g. "CLICK_BONUS". Does nothing
     * without an analytics instance.
     */
    public static void sendFAMessage(FirebaseAnalytics analytics, FBAEnum event) {
        if (analytics == null || event == null) return;
        analytics.logEvent(event.name(), null);
    }

    /**
     * The Russian word for "points" that goes after the number n; the number itself is not
     * included: 1, 21 -> "балл"; 2-4, 22-24 -> "балла"; 0, 5-20, 25-30 -> "баллов".
     */
    public static String getBalls(Context context, int n) {
        int abs = Math.abs(n);
        int mod100 = abs % 100;
        int mod10 = abs % 10;
        if (mod100 >= 11 && mod100 <= 14) return "баллов";
        if (mod10 == 1) return "балл";
        if (mod10 >= 2 && mod10 <= 4) return "балла";
        return "баллов";
    }

    /**
     * Index of the first element equal to value, or -1 when there is none.
     */
    public static int getPosByValue(String[] array, String value) {
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null ? value == null : array[i].equals(value)) return i;
        }
        return -1;
    }

    /**
     * The row view at adapter position pos: the visible child when the row is on screen,
     * otherwise a view freshly made by the adapter.
     */
    public static View getViewByPosition(int pos, ListView listView) {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        }
        return listView.getChildAt(pos - firstListItemPosition);
    }

    /**
     * Decodes the image at uri, subsampled by a power of two while its shorter side stays at
     * least size pixels (no subsampling when size is 0 or less). Returns null when the data is
     * not an image.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;

        int shorter = Math.min(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        if (size > 0) {
            while (shorter / (sampleSize * 2) >= size) sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) that the image's EXIF orientation asks
     * for; 0 when it has none or cannot be read.
     */
    public static int getOrientation(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) return 0;
            ExifInterface exif = new ExifInterface(input);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "no orientation for " + uri, e);
            return 0;
        }
    }

    /**
     * The bitmap turned upright by the EXIF orientation of uri. The same bitmap comes back when
     * no rotation is needed.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, Uri uri) {
        int degrees = getOrientation(context, uri);
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The shorter side of the display in pixels.
     */
    public static int getMinDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The showtimes of one weekday as comma-separated "HH:mm", e.g. "10:00,14:30", taken from the
     * schedule items (dateTime "yyyy-MM-dd HH:mm:ss") that fall on that weekday: day 1 is Monday
     * ... 7 is Sunday, and 0 is Sunday too. OfferDetails holds no other per-day plan, so the
     * result is empty, never null, when there is no schedule, no showing on that day or the day
     * is out of range.
     */
    public static String getDay(OfferDetails offerDetails, int day) {
        if (offerDetails == null || offerDetails.getSchedule() == null || day < 0 || day > 7) return "";
        int weekday = day % 7 == 0 ? Calendar.SUNDAY : Calendar.SUNDAY + day % 7;
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        StringBuilder plan = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        for (CinemaScheduleItem item : offerDetails.getSchedule()) {
            if (item == null || item.getDateTime() == null) continue;
            Date date;
            try {
                date = dateTimeFormat.parse(item.getDateTime());
            } catch (ParseException e) {
                continue;
            }
            calendar.setTime(date);
            if (calendar.get(Calendar.DAY_OF_WEEK) != weekday) continue;
            if (plan.length() > 0) plan.append(',');
            plan.append(timeFormat.format(date));
        }
        return plan.toString();
    }

    /**
     * true when the maps of floors 1 to 6 are marked as loaded; false for a null status.
     */
    public static boolean validateTotalMapStatus(Status status) {
        return status != null
                && status.isMap1UpdatedDone()
                && status.isMap2UpdatedDone()
                && status.isMap3UpdatedDone()
                && status.isMap4UpdatedDone()
                && status.isMap5UpdatedDone()
                && status.isMap6UpdatedDone();
    }
}
