/*
 * Walks the app as a launch would: each round builds the activity named by the current intent,
 * polls up to 60 times, about 3 s, for the next activity it starts, then saves screenshots. The
 * intent variable is the only state carried between rounds, and clearing it before the poll is
 * what ends the loop once a screen starts nothing.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as the Android device: launches MainActivity from the launcher
 * intent, starts each activity the app asks for, and for each screen prints its name and writes
 * target/NAME.png (and target/NAME-dialog.png for a dialog shown over it). Left out of the plain
 * test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class is loaded by name from the intent's component, and asSubclass throws if it
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            String name = type.getSimpleName();
            System.out.println("Screen: " + name);
            intent = null;
            // Screenshots are taken only after this wait, so anything posted during it is drawn.
            for (int i = 0; i < 60 && intent == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            png(activity.getWindow().getDecorView(), name);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return one from an earlier screen, so only a dialog still
            // showing is saved.
            if (dialog != null && dialog.isShowing()) {
                png(dialog.getWindow().getDecorView(), name + "-dialog");
            }
        }
    }

    private static void png(View view, String name) throws Exception {
        // Uses the laid-out size, and createBitmap throws if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist relative to the working directory; the stream is closed
        // even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote target/" + name + ".png");
    }
}
