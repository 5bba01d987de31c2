/*
 * Drives the alert path of NotificationService by hand, after a city code is saved to the list
 * before each test. refresh pulls the service intent that startUtils queued, creates and starts
 * the service, and waits for the shadow notification manager to reach the expected count. tap
 * follows a posted notification through StartActivity to the intent meant for MainActivity, which
 * the first test hands to the running main screen. The second test clears the bar and refreshes
 * again to show that the same warning is not posted twice. The AppRun.Server rule provides the
 * server for each test.
 */
package com.lu.ashionweather.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.lu.ashionweather.activity.AlarmsActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.StartActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.lu.ashionweather.audio.AudioHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The default city's alert reaches the notification bar once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AlertNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Before
    public void saveCity() {
        // The list is saved and not only added to, so the refresh finds the city on record.
        Utils.getCityList().add("101010100");
        Utils.saveCityList();
    }

    /**
     * startUtils only records a service start on the shadow application, so the test takes that
     * intent and runs the service's create and startCommand itself. The returned list holds every
     * notification the manager reports, including notifications from earlier refreshes.
     */
    private List<Notification> refresh(ShadowNotificationManager bar, int expected) throws Exception {
        NotificationService.startUtils(app, null, -1);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        waitFor(() -> bar.getAllNotifications().size() >= expected);
        return bar.getAllNotifications();
    }

    /**
     * Counts the notifications titled with the wind warning. String.valueOf turns a missing title
     * into "null", which never matches.
     */
    private static long alerts(List<Notification> all) {
        return all.stream().filter(n -> "北京市气象台发布大风蓝色预警".equals(
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))).count();
    }

    /** Taps the notification: returns what the start screen it opens hands on to the running main screen. */
    private Intent tap(List<Notification> all, String channel) throws Exception {
        // If no notification of that channel was posted, get throws and the test fails there.
        Notification posted = all.stream().filter(n -> channel.equals(n.getChannelId())).findFirst().get();
        posted.contentIntent.send();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, start).setup();
        // StartActivity passes on to MainActivity asynchronously, so the test waits until a start
        // is recorded before taking it.
        AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void notificationTapsWhileTheAppRunsDoWhatTheirStartTypeSays() throws Exception {
        Activity main = AppRun.start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = refresh(shadowOf(manager), 2);
        // onNewIntent is protected, so reflection delivers the tapped intent to the main screen
        // that is already running. The screen must then start the alarms page.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, tap(all, "com.lu.aweather_alarms")));
        AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AlarmsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After the rain-and-snow tap is delivered, no notification of that channel may stay
        // active.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, tap(all, "com.lu.aweather_rain_snow")));
        for (StatusBarNotification left : manager.getActiveNotifications()) {
            assertNotEquals("com.lu.aweather_rain_snow", left.getNotification().getChannelId());
        }
    }

    @Test
    public void alertIsPostedOnceForTheSameWarning() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager bar = shadowOf(manager);
        // The first refresh must post the alert once. After cancelAll empties the bar, a second
        // refresh still waits for one notification but must post none with the warning's title, so
        // the warning is remembered across refreshes.
        assertEquals(1, alerts(refresh(bar, 1)));
        manager.cancelAll();
        assertEquals(0, alerts(refresh(bar, 1)));
    }
}
