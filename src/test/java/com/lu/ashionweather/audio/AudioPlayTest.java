/*
 * Plays a track end to end through AnnouncerService with Robolectric's media player. It starts
 * from the album screen and goes through pause, a phone call, the headset key, collect, the album
 * sheet and the sleep timer. The fields hold the one service instance and the latest MediaPlayer.
 * The local until delivers any started-service intents before each poll, so commands reach the
 * service in the order the app sent them. icon and sheet read drawable resource ids and
 * bottom-sheet fragments for the checks.
 */
package com.lu.ashionweather.audio;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.audio.timer.BottomTimerListFragment;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.lu.ashionweather.xima.activity.AlbumAndSearchTest.itemWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A track tapped on the album screen plays through AnnouncerService; pause, calls, the
 * headset key, the announcer, collect, the album list and the sleep timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp", shadows = AudioPlayTest.RealSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioPlayTest {

    /**
     * SystemClock.sleep that waits: Robolectric's moves the clock at once, which turns the
     * service's once-a-second progress and save loops into busy loops that run the clock away.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Blocks the calling thread for real and keeps the thread's interrupt flag if the sleep is
         * interrupted.
         */
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The one application every helper reads its system services and started services from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created from the first service intent and reused after that, so all commands reach the same
     * instance.
     */
    private AnnouncerService service;
    /**
     * Always the latest MediaPlayer created anywhere in the process, kept current by the listener
     * set in startServer.
     */
    private MediaPlayer player;

    @Before
    public void startServer() throws Exception {
        AppRun.startServer();
        // Must be set before any playback starts, or the test never sees the player the service
        // creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.player = player);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Hands the commands the app sent to AnnouncerService to one running service, as Android does. */
    private void deliverCommands() {
        Intent command;
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(AnnouncerService.class, command).create().get();
            service.onStartCommand(command, 0, 1);
        }
    }

    /**
     * Delivers pending service commands on every poll, so a condition that needs the service to
     * act can become true.
     */
    private boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return AppRun.until(() -> {
            deliverCommands();
            return condition.call();
        });
    }

    private static int icon(Activity activity, int id) {
        // Gives the resource id the ImageView's drawable was loaded from, so R.drawable values can
        // be compared directly.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The view of the screen's bottom sheet of that class, or null. */
    private static View sheet(Activity activity, Class<?> type) {
        // Searches the activity's top-level fragments only and skips a matching fragment whose
        // view is not yet created.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(Fragment::getView).filter(v -> v != null).findFirst().orElse(null);
    }

    @Test
    public void tappedTrackPlaysPausesResumesAndTheSleepTimerEndsItWithTheTrack() throws Exception {
        String url = ReplacementServer.url() + "/xima/audio/1001.wav";
        // The registered media runs 612000 ms with a zero preparation delay, which the sleep-timer
        // step below relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(612_000, 0));
        SimpleAlbum album = new SimpleAlbum(101, 11, null, 865000, "9.1", "一场大雨，一桩旧案", 2, "雨夜迷案");
        Activity albumScreen = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(app, AlbumDetailActivity.class).putExtra("simpleAlbum", album)).setup().get();
        View tracks = albumScreen.findViewById(R.id.rcv_frag_tracksList);
        until(() -> itemWith(tracks, "第一集 雨夜来客") != null);
        // Tapping the track also sends the play command to AnnouncerService and starts the play
        // screen.
        AppRun.tap(itemWith(tracks, "第一集 雨夜来客"));

        until(() -> player != null && player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        // 10002 is the foreground notification id, read again below to check the notification
        // text.
        assertEquals(10002, shadowOf(service).getLastForegroundNotificationId());
        Activity play = AppRun.next();
        assertTrue(play instanceof AudioPlayDetailActivity);
        until(() -> AppRun.text(play, R.id.desc_tv).equals("第一集 雨夜来客") && icon(play, R.id.status_img) == R.drawable.audio_pause);
        assertEquals("第一集 雨夜来客", AppRun.text(play, R.id.desc_tv));
        assertEquals("雨夜迷案", AppRun.text(play, R.id.album_tv));
        until(() -> itemWith(play.findViewById(R.id.rcv_other_albums), "城市之光") != null);
        assertEquals("听雨说书", AppRun.text(play, R.id.tv_title_acAnnouncerDetail));
        // The first visit's guide is skipped by its word.
        AppRun.tapWord(play.getWindow().getDecorView(), "跳过");
        assertFalse(AppRun.texts(play.getWindow().getDecorView()).contains("跳过"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the notification's main text extra, which must carry the track title.
        assertEquals("第一集 雨夜来客", shadowOf(notifications).getNotification(10002).extras.getString("android.text"));

        AppRun.tap(play.findViewById(R.id.status_img));
        until(() -> icon(play, R.id.status_img) == R.drawable.audio_play);
        assertFalse(player.isPlaying());
        // AnnouncerController reports the pause state as well, not just the icon.
        assertEquals(AnnouncerService.ANNOUNCER_STATUS_PAUSE, AnnouncerController.get().getServiceStatus());

        AppRun.tap(play.findViewById(R.id.status_img));
        until(() -> player.isPlaying() && icon(play, R.id.status_img) == R.drawable.audio_pause);
        assertEquals(R.drawable.audio_pause, icon(play, R.id.status_img));

        // A call pauses playback.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses playback; the state is set back to idle before the headset step, so a
        // call does not keep it paused.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        until(() -> !player.isPlaying());
        assertFalse(player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The headset's key plays on.
        service.onStartCommand(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)), 0, 2);
        until(() -> player.isPlaying() && icon(play, R.id.status_img) == R.drawable.audio_pause);

        // The album is collected; the album list shows its tracks.
        AppRun.tap(play.findViewById(R.id.collect_view));
        until(() -> icon(play, R.id.collect_view) == R.drawable.collection_down);
        assertEquals(R.drawable.collection_down, icon(play, R.id.collect_view));
        AppRun.tap(play.findViewById(R.id.list_view));
        until(() -> sheet(play, BottomAlbumListFragment.class) != null
                && itemWith(sheet(play, BottomAlbumListFragment.class), "第三集 消失的钥匙") != null);
        // The album sheet is closed with 取消 before the timer sheet is opened.
        AppRun.tapWord(sheet(play, BottomAlbumListFragment.class), "取消");

        // Sleep timer: stop after the current track, instead of going on to the next.
        AppRun.tap(play.findViewById(R.id.timer_layout));
        until(() -> sheet(play, BottomTimerListFragment.class) != null
                && itemWith(sheet(play, BottomTimerListFragment.class), "播放当前声音") != null);
        AppRun.tapWord(sheet(play, BottomTimerListFragment.class), "播放当前声音");
        until(() -> play.findViewById(R.id.timer_text_view).getVisibility() == View.VISIBLE);
        // Keeps the current player so the end can show that no new player was made for a next
        // track.
        MediaPlayer first = player;
        // Moves the clock by the track's whole 612000 ms, so it reaches its end.
        ShadowSystemClock.advanceBy(Duration.ofMillis(612_000));
        until(() -> !first.isPlaying() && icon(play, R.id.status_img) == R.drawable.audio_play);
        assertEquals(R.drawable.audio_play, icon(play, R.id.status_img));
        assertEquals(View.GONE, play.findViewById(R.id.timer_text_view).getVisibility());
        // The same player stays stopped, and the timer text is gone, so the timer ended playback
        // instead of moving to the next track.
        assertTrue(first == player && !player.isPlaying());
    }
}
