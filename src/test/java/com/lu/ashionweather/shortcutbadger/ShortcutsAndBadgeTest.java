/*
 * Opens the main screen for 北京 against the replacement server and checks what the app icon gets.
 * It checks the three dynamic shortcuts, and that the 24-hour shortcut's intent, delivered to the
 * running screen, starts the 24-hour forecast. It then runs the badge service that the screen
 * queued, and requires a notification whose number equals the requested count and appears on the
 * bottom tabs. Opening the news tab must remove that notification again.
 */
package com.lu.ashionweather.shortcutbadger;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.TwentyFourForecastActivity;
import com.lu.server.ReplacementServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app icon's shortcuts and its badge count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShortcutsAndBadgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void mainScreenPublishesShortcutsAndBadgesTheNews() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("北京");
        List<String> ids = new ArrayList<>();
        Intent hours = null;
        // Gathers every shortcut id and keeps the intent of the 24-hour shortcut for the relaunch
        // step below.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(shortcut.getId());
            if ("SHORTCUT_24_HOURS".equals(shortcut.getId())) hours = shortcut.getIntent();
        }
        assertEquals(3, ids.size());
        assertTrue(ids.toString(), ids.contains("SHORTCUT_WEATHER_VOICE") && ids.contains("SHORTCUT_ALARMS"));
        // callActivityOnNewIntent hands the shortcut's intent to the running screen as a relaunch
        // would, and the screen must respond by starting the forecast page.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, hours);
        assertEquals(TwentyFourForecastActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The news tab's hot count goes on the icon: a notification carrying it.
        Intent badge = shadowOf(app).getNextStartedService();
        // Robolectric records service starts without running them, so the badge service is created
        // and started by hand with the recorded intent.
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        Robolectric.buildService(BadgeIntentService.class, badge).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        AppRun.until(() -> notifications.getActiveNotifications().length > 0);
        Notification posted = notifications.getActiveNotifications()[0].getNotification();
        // The default of -1 makes a missing count extra fail the comparison with the posted
        // number.
        assertEquals(badge.getIntExtra(BadgeIntentService.BADGECOUNT, -1), posted.number);
        assertTrue(AppRun.texts(main.findViewById(R.id.bottom_tab_navigation)).contains(String.valueOf(posted.number)));

        // Opening the news tab clears it.
        AppRun.tap((View) AppRun.find(main.findViewById(R.id.bottom_tab_navigation), "资讯").getParent().getParent());
        // Clearing happens asynchronously. The assertion below repeats the condition so that a
        // timed-out wait still fails the test.
        AppRun.until(() -> notifications.getActiveNotifications().length == 0);
        assertEquals(0, notifications.getActiveNotifications().length);
    }
}
