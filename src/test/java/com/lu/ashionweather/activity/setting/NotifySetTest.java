/*
 * Robolectric tests of the notification settings page's master and future-weather switches. The
 * AppRun.Server rule runs the replacement server around each test. The first test turns the master
 * switch off, then runs every service the page started, and checks that no weather-channel
 * notification is left. The others check how the switch starts, from the stored choice and from
 * the system's notification permission.
 */
package com.lu.ashionweather.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.service.NotificationService;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification settings' master and future-weather switches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NotifySetTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The rule starts the replacement server for each test and stops it afterwards.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /** Master off: the weather notification goes, and the service the switch starts doesn't post it again. */
    @Test
    public void switchesStoreTheChoice() throws Exception {
        // A city id in the list gives the started service a city to post for; the alert awaited
        // below belongs to it.
        Utils.getCityList().add("101010100");
        Activity activity = Robolectric.buildActivity(NotifySetActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        SwitchButton master = activity.findViewById(R.id.sb_weather);
        assertTrue(master.isSelected());
        assertTrue(AppRun.texts(page).contains("通知栏天气 | 未来天气 | 文字颜色 | 默认 | 运动提醒 | "));
        FastClickUtil.isFastDoubleClick(new View(RuntimeEnvironment.getApplication())); // not a double click of an earlier test's view
        master.performClick();
        // Runs a second of fake time on the main looper so the work delayed after the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(master.isSelected());
        assertFalse(Utils.getIsShowNotif(app));
        // The options fold away with the master switch.
        assertFalse(AppRun.texts(page).contains("未来天气"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent started;
        // Robolectric only records started services, so each one is built and given onStartCommand
        // here, with start id 1, until the queue is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        }
        // Waits until at least one notification is posted, so the loop below has something to
        // check.
        AppRun.until(() -> manager.getActiveNotifications().length > 0); // the city's alert
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            // Every notification left is on another channel than the weather one, so the service
            // did not post the weather again.
            assertFalse("com.lu.aweather_weather".equals(posted.getNotification().getChannelId()));
        }

        SwitchButton future = activity.findViewById(R.id.sb_weather_future);
        // Selected first, so the click turns it off whatever its stored state was; the stored
        // future-weather value is then false.
        future.setSelected(true);
        future.performClick();
        assertFalse(Utils.getFutureWeather(app));
    }

    /** Switched off in the app, the master switch reopens off while the system allows notifications. */
    @Test
    public void masterSwitchReopensOffAfterTheUserTurnedItOff() {
        // The master choice is stored as off before the page is built.
        Utils.editIsShowNotif(app, false);
        Activity activity = Robolectric.buildActivity(NotifySetActivity.class).setup().get();
        assertFalse(((SwitchButton) activity.findViewById(R.id.sb_weather)).isSelected());
    }

    @Test
    public void masterSwitchStaysOffWhileTheSystemBlocksNotifications() {
        // The shadow NotificationManager then reports notifications as disabled for the app.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity activity = Robolectric.buildActivity(NotifySetActivity.class).setup().get();
        SwitchButton master = activity.findViewById(R.id.sb_weather);
        assertFalse(master.isSelected());
        FastClickUtil.isFastDoubleClick(new View(RuntimeEnvironment.getApplication())); // not a double click of an earlier test's view
        master.performClick();
        // While the system blocks notifications, a click leaves the switch off and shows a dialog
        // instead.
        assertFalse(master.isSelected());
        Dialog ask = ShadowDialog.getLatestDialog(); // asks to open the notifications; its close icon closes it
        AppRun.tap(ask.findViewById(R.id.iv_close));
        assertFalse(ask.isShowing());
    }
}
