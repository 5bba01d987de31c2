package com.lu.news.uc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioFragment;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.PreferenceUtils;
import com.lu.utils.SharedPreferenceUtils_Pref;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel manager of the audio page and of the weather page's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChannelManagerActivityTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /** The app keeps its "pref" preferences process-wide: the order edited here goes, as the app starts without it. */
    @After
    public void forgetChannels() {
        SharedPreferenceUtils_Pref.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("news_xima_channel")
                .remove("news_baidu_video_channel").commit();
    }

    /** Long-presses the cell that holds the view and drags it onto the cell that holds the other, as a finger does. */
    static void drag(RecyclerView list, View from, View to) {
        while (from.getParent() != list) from = (View) from.getParent();
        while (to.getParent() != list) to = (View) to.getParent();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        float tx = to.getLeft() + to.getWidth() / 2f, ty = to.getTop() + to.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        for (int i = 1; i <= 12; i++) { // a little past the cell, as a finger drags
            list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** A channel dragged onto another's place in the grid takes it, the others move along, and the audio tabs follow, still on the channel shown before. */
    @Test
    public void audioChannelDraggedInTheManagerMovesItsTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AudioFragment audio = new AudioFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, audio).commitNow();
        TabLayout tabs = audio.getView().findViewById(R.id.tabsAudio);
        assertTrue(until(() -> tabs.getTabCount() > 2));
        AppRun.tap(audio.getView().findViewById(R.id.btnChannelManager));
        Activity manager = AppRun.next();
        assertTrue(manager instanceof ChannelManagerActivity);
        RecyclerView grid = manager.findViewById(R.id.rvChannelMy);
        drag(grid, AppRun.find(grid, "音乐"), AppRun.find(grid, "推荐"));
        manager.finish(); // where its back button ends on a device (Robolectric's onBackPressed skips the activity's own finish)
        assertTrue(until(() -> texts(tabs).equals("我听 | 音乐 | 推荐 | 有声书 | 历史 | ")));
        assertEquals("推荐", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    /** The weather page's video channels (news source 5): the order edited in the manager is kept, and shown when it opens again. */
    @Test
    public void weatherPageVideoChannelOrderIsKept() throws Exception {
        PreferenceUtils.writeBaiDuChannelVideoList(Arrays.asList(new ChannelItemEntity(1057, "推荐视频"),
                new ChannelItemEntity(1062, "小品"), new ChannelItemEntity(1035, "生活")));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelManagerActivity.class)
                .putExtra("from_tag", "from_table_weather").putExtra("SOURCE_TYPE", 5);
        Activity manager = Robolectric.buildActivity(ChannelManagerActivity.class, open).setup().get();
        RecyclerView grid = manager.findViewById(R.id.rvChannelMy);
        drag(grid, AppRun.find(grid, "生活"), AppRun.find(grid, "小品"));
        manager.finish();
        Activity again = Robolectric.buildActivity(ChannelManagerActivity.class, open).setup().get();
        assertEquals("推荐视频 | 生活 | 小品 | ", texts(again.findViewById(R.id.rvChannelMy)));
    }
}
