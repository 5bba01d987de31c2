/*
 * Drives the main screen under a Chinese locale against the replacement server: each bottom tab is
 * clicked by its label, and the test waits until a fragment of the expected class is the one
 * visible in the tab content area. After the last tab, the back key has to bring the weather tab
 * back with its city. shown finds the visible fragment and tab pairs a click with a wait on it.
 * While a switch is pending, shown returns null or the old page, so the wait keeps going instead
 * of passing early.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.AlmanacFragment;
import com.lu.ashionweather.almanac.CalendarMainFragment;
import com.lu.ashionweather.audio.AudioFragment;
import com.lu.ashionweather.fragment.SetFragment;
import com.lu.ashionweather.fragment.weather.MainFragment;
import com.lu.news.NewsFragment;
import com.lu.news.toutiao.fragment.MiniVideoFragment;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainActivityTest {

    /**
     * Runs after every test, even one whose assertion threw, so the server begun by startServer is
     * always stopped.
     */
    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** The fragment of the main screen that is shown now. */
    private static Fragment shown(Activity main) {
        // Several fragments can be attached at once; only the one in the tab container that is
        // added and not hidden counts. A null result means none is visible yet, which makes every
        // instanceof check false.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getId() == android.R.id.tabcontent && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    private static boolean tab(Activity main, String name, Class<?> page) throws Exception {
        View bar = main.findViewById(R.id.bottom_tab_navigation);
        ((View) AppRun.find(bar, name).getParent().getParent()).performClick();
        // Returns whether a page of that class became visible within until's wait, so a failed
        // switch shows up as a false assertion.
        return AppRun.until(() -> page.isInstance(shown(main)));
    }

    /** Every bottom tab shows its page, the audio tab included; back returns to the weather tab. */
    @Test
    public void tabsShowTheirPagesAndBackReturnsToWeather() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("上海");
        assertTrue(shown(main) instanceof MainFragment);
        assertTrue(tab(main, "资讯", NewsFragment.class));
        assertTrue(tab(main, "视频", MiniVideoFragment.class));
        assertTrue(tab(main, "日历", CalendarMainFragment.class));
        String guide = "点这里切换日历、传统、黄历\n点击任意处关闭"; // the first visit's guide says what to do, and a tap closes it
        AppRun.tapWord(main.findViewById(R.id.calendar_guide), guide);
        assertNull(AppRun.find(main.getWindow().getDecorView(), guide));
        assertTrue(tab(main, "黄历", AlmanacFragment.class));
        assertTrue(tab(main, "音频", AudioFragment.class));
        assertTrue(tab(main, "我的", SetFragment.class));

        // Back is pressed while the last tab, 我的, is showing, so the checks below show that back
        // leads to the weather tab with the same city.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The wait's result is not checked here; the next line asserts the same condition once the
        // wait ends.
        AppRun.until(() -> shown(main) instanceof MainFragment);
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals("上海", AppRun.text(main, R.id.weather_main_city_name));
    }
}
