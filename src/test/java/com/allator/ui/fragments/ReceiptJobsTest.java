package com.allator.ui.fragments;

import static com.allator.StartSupport.runUntil;
import static com.allator.ui.fragments.AppTestSupport.balance;
import static com.allator.ui.fragments.AppTestSupport.dialog;
import static com.allator.ui.fragments.AppTestSupport.nav;
import static com.allator.ui.fragments.AppTestSupport.screen;
import static com.allator.ui.fragments.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allator.R;
import com.allator.server.MallServer;
import com.allator.ui.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Scanning a purchase's QR code and photographing the receipt, through MainActivity against
 * the server stand-in. The camera is a device: the tests hand the decoded code to the scan
 * screen as the scanner does (handleResult), and answer the camera app's request with a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptJobsTest {
    /** A fiscal receipt's QR code: 1000 roubles, 5% of which the server credits as points. */
    private static final String RECEIPT = "t=20240501T1830&s=1000.00&fn=9289000100123456&i=12345&fp=1234567890&n=1";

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

    /** The bottom bar's centre: the scan screen. */
    private static void openScan(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.scanFragment);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's dialog with this text and presses its OK. */
    private static void answer(Fragment screen, int text) {
        String expected = screen.getString(text);
        assertTrue(expected, runUntil(() -> dialog(screen, "dialog") != null && expected.equals(
                ((TextView) dialog(screen, "dialog").findViewById(R.id.textViewDescription)).getText().toString()), 10));
        dialog(screen, "dialog").findViewById(R.id.buttonOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedReceiptIsVerifiedAndSentAndAnUncheckedCodeGoesOnToThePhoto() throws Exception {
        MainActivity activity = start(true);
        int points = balance(server);
        openScan(activity);
        assertTrue(shows(activity, R.id.scanFragment));
        ScanFragment scan = (ScanFragment) screen(activity);

        scan.handleResult(new Result(RECEIPT, null, null, BarcodeFormat.QR_CODE));
        answer(scan, R.string.scan_success_wout_confirm);
        answer(scan, R.string.qr_sent_message);
        assertTrue(shows(activity, R.id.mainFragment));
        assertEquals(points + 50, balance(server));

        // the same receipt again would be refused; a code that is not a receipt needs its photo
        openScan(activity);
        scan = (ScanFragment) screen(activity);
        scan.handleResult(new Result("https://shop.example/check/42", null, null, BarcodeFormat.QR_CODE));
        answer(scan, R.string.scan_success_w_confirm);
        assertTrue(shows(activity, R.id.photoTutorialFragment));
        assertEquals("https://shop.example/check/42",
                nav(activity).getBackStackEntry(R.id.photoTutorialFragment).getArguments().getString("qrdata"));
    }

    @Test
    public void aSignedOutUserIsSentToSignInInstead() throws Exception {
        MainActivity activity = start(false);
        openScan(activity);
        assertTrue(shows(activity, R.id.unauthorizedFragment));
    }

    @Test
    public void theReceiptPhotoIsUploadedAndItsIdBringsTheSentMessage() throws Exception {
        MainActivity activity = start(true);
        openScan(activity);
        assertTrue(shows(activity, R.id.scanFragment));
        activity.findViewById(R.id.buttonPassScan).performClick();
        assertTrue(shows(activity, R.id.photoTutorialFragment));
        Fragment photo = screen(activity);

        activity.findViewById(R.id.buttonPhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera app writes its picture to the address it was given
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // the message comes only with the receipt's id from the server
        answer(photo, R.string.bill_sent_message);
        assertTrue(shows(activity, R.id.mainFragment));
    }

    /** With the device's bitmap decoder, which reads no image from an empty file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeReadEndsWithAnError() throws Exception {
        MainActivity activity = start(true);
        openScan(activity);
        activity.findViewById(R.id.buttonPassScan).performClick();
        assertTrue(shows(activity, R.id.photoTutorialFragment));
        activity.findViewById(R.id.buttonPhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera app reports success but has written nothing
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        assertTrue("error shown", runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null, 10));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
    }
}
