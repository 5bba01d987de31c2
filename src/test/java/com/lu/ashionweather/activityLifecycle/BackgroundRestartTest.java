/*
 * Checks the background-restart rule using the instrumentation's lifecycle calls, Robolectric's
 * shadow clock and the shadow alarm manager. Each test starts the server with RESTART_TIMER 15,
 * opens the main page, and waits until that value is stored locally. toBackground then pauses and
 * stops every visible page, which sets the alarm. After that, either the clock is moved past the
 * time and a page is brought back to the front, or the alarm is fired by hand. The second test
 * first starts a long track through AnnouncerService, so the player reports playing during both
 * checks.
 */
package com.lu.ashionweather.activityLifecycle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayTest;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.xima.activity.AlbumAndSearchTest;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the server's RESTART_TIMER minutes in the background the app closes its pages (the
 * alarm set on going to the background) or, back in front with its pages still open, restarts at
 * the start page; neither while audio plays.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, so that the manager's clock is the test's clock and the minutes can pass.
@Config(qualifiers = "zh-rCN", instrumentedPackages = "com.lu.ashionweather.activityLifecycle")
public class BackgroundRestartTest {

    @After
    public void stop() {
        // Each test starts its own server, so it is stopped after every one.
        ReplacementServer.stop();
    }

    /** Home pressed: finished pages are destroyed, the others stopped. */
    private static void toBackground() {
        // Pages from all three stages are gathered before any lifecycle call, because each call
        // moves a page to another stage.
        List<Activity> open = new ArrayList<>();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED}) {
            open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
        }
        for (Activity activity : open) {
            // Only a resumed page is paused first, while a paused or started one goes straight to
            // stop, keeping the platform's pause-then-stop order.
            if (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity) == Stage.RESUMED) {
                screens().callActivityOnPause(activity);
            }
            screens().callActivityOnStop(activity);
            // A page that is already finishing is also destroyed once stopped, as the system would
            // do.
            if (activity.isFinishing()) screens().callActivityOnDestroy(activity);
        }
    }

    /** Back to the app: the stopped page comes to the front again. */
    private static void toFront(Activity page) {
        // Restart, start and resume, in this order, is the platform's path from stopped to front.
        // The restart checks below are made after this sequence.
        screens().callActivityOnRestart(page);
        screens().callActivityOnStart(page);
        screens().callActivityOnResume(page);
    }

    private static Instrumentation screens() {
        return InstrumentationRegistry.getInstrumentation();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm set on going to the background, for RESTART_TIMER minutes from now; it fires once that time has passed. */
    private static void alarmFiresAfter(int minutes) throws Exception {
        // peek leaves the alarm scheduled. Its trigger must equal the stored background time plus
        // the minutes, so 15 gives getBackTimer() + 900000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(IntoBackGroundManager.getInstance().getBackTimer() + minutes * 60_000L, alarm.getTriggerAtMs());
        // One second past the limit, so the clock is beyond the trigger when the operation runs.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes).plusSeconds(1));
        // The shadow alarm manager does not fire alarms when the clock moves, so the PendingIntent
        // is sent by hand and the main looper is idled to deliver it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundTimeRestartsTheAppOrClosesItsPages() throws Exception {
        AppRun.startServer();
        ReplacementServer.data().getAsJsonObject("config").addProperty("RESTART_TIMER", "15");
        Activity main = AppRun.openMain("北京");
        // Waits until the server's 15 is stored locally before any background step relies on it.
        assertTrue(AppRun.until(() -> "15".equals(ParamUtils.getParamLocal(main, "RESTART_TIMER"))));

        // Back in front after the time with the pages still open: the app starts again at the start page.
        toBackground();
        // 16 minutes is past the 15-minute limit, and the alarm is not fired this time.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        toFront(main);
        assertTrue(main.isFinishing());
        // The restart on return also cancels the pending background alarm.
        assertNull(alarms().peekNextScheduledAlarm());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the start page replace the old task rather than sit on top of it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The restart intent is turned into a real start page, which in turn must start
        // MainActivity, taken next as the new main page.
        Robolectric.buildActivity(StartActivity.class, restart).setup();
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity again = AppRun.next();
        assertEquals(MainActivity.class, again.getClass());

        // Left in the background, the alarm closes every page once the time has passed.
        toBackground();
        // This time the page stays in the background, and the fired alarm alone has to finish it.
        alarmFiresAfter(15);
        assertTrue(again.isFinishing());
    }

    /** While a track plays, the alarm leaves the pages open and the return to the app doesn't restart it. */
    @Test
    @Config(shadows = AudioPlayTest.RealSleep.class)
    public void noRestartWhileAudioPlays() throws Exception {
        AppRun.startServer();
        ReplacementServer.data().getAsJsonObject("config").addProperty("RESTART_TIMER", "15");
        Activity main = AppRun.openMain("北京");
        assertTrue(AppRun.until(() -> "15".equals(ParamUtils.getParamLocal(main, "RESTART_TIMER"))));
        String url = ReplacementServer.url() + "/xima/audio/1001.wav";
        // The served track URL gets a 3 600 000 ms (one hour) media entry with no preparation
        // delay, so playback lasts through the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        SimpleAlbum album = new SimpleAlbum(101, 11, null, 865000, "9.1", "一场大雨，一桩旧案", 2, "雨夜迷案");
        Activity albumScreen = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(main, AlbumDetailActivity.class).putExtra("simpleAlbum", album)).setup().get();
        View tracks = albumScreen.findViewById(R.id.rcv_frag_tracksList);
        AppRun.until(() -> AlbumAndSearchTest.itemWith(tracks, "第一集 雨夜来客") != null);
        AppRun.tap(AlbumAndSearchTest.itemWith(tracks, "第一集 雨夜来客"));
        // A one-element array lets the polling lambda keep the service it creates between polls.
        AnnouncerService[] service = new AnnouncerService[1];
        assertTrue(AppRun.until(() -> {
            // Every queued start command is handed to a single service instance, created from the
            // first command, until the controller reports playing.
            for (Intent command; (command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service[0] == null) service[0] = Robolectric.buildService(AnnouncerService.class, command).create().get();
                service[0].onStartCommand(command, 0, 1);
            }
            return AnnouncerService.ANNOUNCER_STATUS_PLAYING.equals(AnnouncerController.get().getServiceStatus());
        }));
        // The play screen the tap opened is left unopened; only a restart would start another page.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        toBackground();
        alarmFiresAfter(15);
        // Because audio is playing, the fired alarm must leave the page open.
        assertFalse(main.isFinishing());
        toFront(main);
        assertFalse(main.isFinishing());
        // The queue was emptied above, so a null here shows the return to the front started no
        // restart.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
