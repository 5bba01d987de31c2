package com.lu.news.uc.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetNewsActivity;
import com.lu.news.activity.CollectionAndHistoryActivity;
import com.lu.news.activity.CollectionListActivity;
import com.lu.news.activity.MyCollectionActivity;
import com.lu.news.quickvideo.activity.VideoPlayActivity;
import com.lu.server.ReplacementServer;
import com.lu.videoplay.newVideo.utils.NiceUtil;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video feed (no host in the app: hosted as a channel pager hosts it) and the player page it opens; saved videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SimpleVideoFragmentTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /** Opens the feed as a channel pager does, checks that it shows the server's videos, and taps the first. */
    private static Activity openFirstVideo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SimpleVideoFragment feed = new SimpleVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.setUserVisibleHint(true); // what the channel pager does for the page it shows
        assertTrue(until(() -> texts(feed.getView()).contains("云海日出延时摄影 | 01:35 | 风光摄影师 | 12.0万次播放")));
        assertTrue(texts(feed.getView()).contains("暴雨来临前的天空"));
        assertEquals(Color.WHITE, AppRun.find(feed.getView(), "云海日出延时摄影").getCurrentTextColor()); // on its cover
        AppRun.tapRow(feed.getView(), "云海日出延时摄影");
        Activity page = AppRun.next();
        assertTrue(page instanceof VideoPlayActivity);
        return page;
    }

    /** The network the app sees; the player's shadow is told of the first video's file, which it then plays. */
    private static void connect(int type) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        String file = ReplacementServer.url() + "/news/video/file/v1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file), null), new ShadowMediaPlayer.MediaInfo(95000, 10));
    }

    @Test
    public void tappedVideoPlaysItsFile() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        NiceVideoPlayer player = openFirstVideo().findViewById(R.id.videoView);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360); // the TextureView's surface is ready
        assertTrue(until(player::isPlaying));
    }

    /** A video played to its end plays again from its start when its play button is tapped, and its progress bar follows. */
    @Test
    public void finishedVideoReplaysWithItsProgress() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        NiceVideoPlayer player = openFirstVideo().findViewById(R.id.videoView);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertTrue(until(player::isPlaying));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.SECONDS); // the 95 s video ends
        assertTrue(player.isCompleted());
        player.findViewById(R.id.center_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(19, TimeUnit.SECONDS); // a fifth of it again
        int progress = ((SeekBar) player.findViewById(R.id.seek)).getProgress();
        assertTrue(progress + "%", progress >= 15 && progress <= 20);
    }

    /** On mobile data the player waits and says why; "play anyway" plays. */
    @Test
    public void onMobileDataTheVideoPlaysOnlyWhenAllowed() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE);
        NiceVideoPlayer player = openFirstVideo().findViewById(R.id.videoView);
        assertTrue(texts(player).contains("正在使用移动网络，继续播放将消耗流量 | 继续播放"));
        try {
            AppRun.find(player, "继续播放").performClick();
            player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
            assertTrue(until(player::isPlaying));
        } finally {
            NiceUtil.mAllowUnWifiPlay = false; // the leave lasts as long as the process
        }
    }

    /** A video saved on its page is listed from the news provider in the news settings' collection, and in the collection pages that nothing in the app opens. */
    @Test
    public void savedVideoIsListedInTheCollections() throws Exception {
        openFirstVideo().findViewById(R.id.imgBtnCollection).performClick();
        Activity settings = Robolectric.buildActivity(SetNewsActivity.class).setup().get();
        settings.findViewById(R.id.si_collection).performClick();
        Activity saved = AppRun.next();
        assertTrue(saved instanceof MyCollectionActivity);
        assertTrue(until(() -> texts(saved.getWindow().getDecorView()).contains("云海日出延时摄影")));
        assertTrue(texts(saved.getWindow().getDecorView()).startsWith("我的收藏 | ")); // its title
        for (Class<? extends Activity> page : Arrays.asList(CollectionListActivity.class, CollectionAndHistoryActivity.class)) {
            Activity list = Robolectric.buildActivity(page).setup().get();
            assertTrue(page.getName(), until(() -> texts(list.getWindow().getDecorView()).contains("云海日出延时摄影")));
        }
    }
}
