/*
 * Runs the app once from StartActivity against ReplacementServer on a 411 by 891 dp, xxhdpi,
 * Chinese-locale screen and reports where it ends up. A loop of twenty one-second rounds answers
 * whatever is showing (the agreement dialog, the guide dialog, the guide page or the add-city
 * page) and follows each activity the app starts. The screen reached after the last round is
 * printed as text and drawn to target/start-screen.png.
 */
package com.lu.ashionweather;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.guide.GuideTextActivity;
import com.lu.dialog.FirstTypeDialog;
import com.lu.dialog.SeventhTypeDialog;
import com.lu.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.lu.ashionweather.AppRun.find;
import static com.lu.ashionweather.AppRun.texts;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from StartActivity against the replacement server,
 * accepts the agreement, passes the first-run guide, picks a hot city when it asks for one, follows the app to the screen it opens, prints that screen's text and
 * writes target/start-screen.png. Run it with `mvn -B test -Dtest=StartTheApp`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp {
    /** The hot city that the start picks on the add-city page. */
    private static final String CITY = "北京";

    @Test
    public void start() throws Exception {
        // Unlike AppRun.startServer, this clears none of the app's process-wide state first.
        ReplacementServer.start(new File("stubs/com/lu/server/sample-data.json"));
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        boolean picked = false;
        // Twenty rounds of about one second each give about 20 s of looper and real time in all; a
        // step the app takes later than that is never reached.
        for (int i = 0; i < 20; i++) {
            run(1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog still returns a dialog after it is dismissed, so the isShowing check
            // keeps it from being clicked again.
            if (dialog instanceof FirstTypeDialog && dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()) + "-> " + ((TextView) dialog.findViewById(R.id.core_dialog_right)).getText());
                dialog.findViewById(R.id.core_dialog_right).performClick();
            } else if (dialog instanceof SeventhTypeDialog && dialog.isShowing()) {
                System.out.println("Guide: " + texts(dialog.getWindow().getDecorView()));
                find(dialog.getWindow().getDecorView(), activity.getString(R.string.label_know)).performClick();
            } else if (activity instanceof GuideTextActivity && !activity.isFinishing()) {
                activity.findViewById(R.id.enter_weather_layout).performClick();
            }
            // picked keeps the city from being tapped twice; the search covers the whole window
            // and runs before the activity's type is checked.
            View city = picked ? null : find(activity.getWindow().getDecorView(), CITY);
            if (activity.getClass().getSimpleName().equals("AddCityActivity") && city != null) {
                picked = true;
                System.out.println("Picks: " + CITY);
                city.performClick();
                // Skips the intent check, so the activity the tap starts is followed in the next
                // round, after another second.
                continue;
            }
            // Taking the intent off the queue means each started activity is built once; the
            // previous activity is left as it is.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("Opens: " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + texts(root));
        // The bitmap takes the decor view's laid-out size, about 1233 by 2673 px at xxhdpi's
        // density of 3; NATIVE graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder Maven creates.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ReplacementServer.stop();
    }

    /** Lets the app's background work and the main looper run for about that many seconds. */
    private static void run(int seconds) throws InterruptedException {
        // Ten rounds per second: each sleeps 100 ms for background threads and then advances the
        // looper 100 ms.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }
}
