package com.allator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.allator.beans.UserInfo;
import com.allator.server.MallServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the server stand-in, points the app at it and
 * launches the app from its launcher entry as a phone's home screen would, following the
 * activities it starts. Once the first screen is up (the home screen after the splash, or on a
 * first run the tutorial with its guest made) it writes the screen to target/start-screen.png
 * and prints the texts it shows; when it doesn't come, the command ends with an error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MallServer server = StartSupport.startServer();
        System.out.println("server stand-in at " + server.url());
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            System.out.println("started " + type.getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        final Activity front = activity;
        final View splash = front.findViewById(R.id.layoutSplash);
        if (!StartSupport.runUntil(() -> splash != null ? splash.getVisibility() == View.GONE : UserInfo.GUEST_ID != 0, 60)) {
            server.stop();
            throw new AssertionError("the first screen did not come within 60 s");
        }
        // images and the last layout passes
        StartSupport.runUntil(() -> false, 3);

        View screen = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + front.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        for (String text : StartSupport.shownTexts(screen)) {
            System.out.println("  " + text);
        }
        server.stop();
    }
}
