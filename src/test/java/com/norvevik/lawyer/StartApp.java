/*
 * Drives a single launch by hand. It builds LaunchActivity, waits for it to finish, then builds
 * whichever activity that screen started, from the same intent. After letting the main looper run
 * once more, it prints the visible texts. It then draws the window into one bitmap, with any
 * showing dialog drawn centred over it.
 */
package com.norvevik.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norvevik.lawyer.ui.module.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.LawyerServer;

/**
 * README's start command: runs the app from LaunchActivity under Robolectric against the backend at
 * the system property api.host (a stand-in started here when it is not set), prints where it lands
 * and the texts shown, and writes the screen to shot.png. Not a test: surefire does not pick it up.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Override
    public void startServer() {
        // A server starts only when api.host is unset, so a run can target a backend given on the
        // command line; in that case server stays null.
        if (System.getProperty("api.host") == null) {
            server = LawyerServer.start(0);
            System.setProperty("api.host", server.getBaseUrl());
        }
    }

    @Override
    public void stopServer() {
        // server is null when an outside backend was used, so there is nothing to stop.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + System.getProperty("api.host"));
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity launch = activity;
        waitFor(launch::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen's class is looked up by name from the intent, so whatever LaunchActivity
        // chose is built with the extras it passed.
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // A condition that is already true still idles the main looper once for 20 ms, so posted
        // work runs before the capture.
        waitFor(() -> true);
        System.out.println("landed on: " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen texts: " + texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            System.out.println("dialog texts: " + texts(dialogDecor));
            // The dialog has its own window, so its decor is drawn separately and shifted to the
            // centre: a 1080x1920 screen with a 900x400 dialog gives an offset of 90 by 760.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        String file = System.getProperty("shot.file", "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
