/*
 * Tests for the audio home fragment, hosted in a bare FragmentActivity. The test loads the
 * replacement server with categories, albums, announcers, a track and a banner, and stores a
 * collected album and a followed announcer on the device first. It then walks every tab of the
 * pager, checking each page's words, and turns the network off to see the offline prompt. waitFor
 * and page poll and find the visible child page; MyListeningTest reuses waitFor.
 */
package com.lu.ashionweather.audio;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;
import com.lu.server.ReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.lu.ashionweather.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio home, as the audio tab shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp")
public class AudioHomeTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /**
     * Runs at most 80 rounds of a 50 ms real sleep plus 50 ms of main-looper time, about 4 s of
     * each. It returns without failing when the condition never holds, so callers assert
     * afterwards.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void showsTheServersChannelsAndOpensSearch() throws Exception {
        // A category with tags shows its tag cards; one without lists its albums page by page.
        long now = System.currentTimeMillis();
        // One entry per table the server serves: 相声 has a tag, 儿童 an album without tags, and 戏曲
        // has no albums at all.
        ReplacementServer.start("{categories:[{id:7,category_name:'相声'},{id:8,category_name:'儿童'},{id:9,category_name:'戏曲'}],"
                + "albums:[{id:701,album_title:'相声大会',category_id:7,tags:['传统'],announcer_id:71,play_count:500,recommend_reason:'老段子新说'},"
                + "{id:702,album_title:'儿歌精选',category_id:8,announcer_id:72,play_count:300,recommend_reason:'唱给孩子听'}],"
                + "announcers:[{id:71,nickname:'德云小哥'},{id:72,nickname:'故事姐姐'}],"
                + "tracks:[{id:7011,album_id:701,track_title:'新段子',duration:600,created_at:" + now + ",play_count:10}],"
                + "banners:[{id:9,banner_title:'周末相声',banner_content_type:2,banner_content_id:701}]}");
        // 我听 lists what this device keeps: a collected album and a followed announcer.
        AudioDbManager db = AudioDbManager.get(RuntimeEnvironment.getApplication());
        db.insertOrReplaceCollectionRecord(new CollectionBean("相声大会", 701, 1, 701, now));
        db.insertOrReplaceFollow(new FollowBean(72, "故事姐姐", 10, "", "", true, now));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AudioFragment fragment = new AudioFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TabLayout tabs = root.findViewById(R.id.tabsAudio);
        waitFor(() -> tabs.getTabCount() > 2);

        // 我听, 猜你喜欢, then the server's categories.
        assertEquals(2 + 3, tabs.getTabCount());
        ViewPager pager = root.findViewById(R.id.viewPagerAudio);
        // The home opens on index 1, 猜你喜欢, not on 我听.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, root.findViewById(R.id.tv_fail).getVisibility());
        // The recommendations carry the server's one banner (its pager repeats it 100 times).
        Callable<Integer> banners = () -> {
            ViewPager header = page(fragment).findViewById(R.id.vp_announce_header);
            // Counts 0 while the visible page has no header yet, so the wait holds until the
            // banner adapter exists.
            return header == null ? 0 : header.getAdapter().getCount();
        };
        AppRun.until(() -> banners.call() > 0);
        assertEquals(100, (int) banners.call());
        // Each page lists what the server (or, for 我听, this device) holds for it, and no page
        // asks to set up the network while it is up.
        String[] shows = {"收藏 1|关注 1|新段子", "天气预报|相声大会|老段子新说", "传统|相声大会", "儿歌精选|唱给孩子听", ""};
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pager.setCurrentItem(i);
            String[] words = shows[i].split("\\|");
            // The method reference reads a fresh texts(page(fragment)) each time the lambda runs,
            // so every poll sees the current page.
            AppRun.until(() -> Arrays.stream(words).allMatch(texts(page(fragment))::contains));
            String text = texts(page(fragment));
            for (String word : words) assertTrue(text, text.contains(word));
            assertFalse(text, text.contains("设置网络"));
        }
        // Online, the search bar opens the search.
        AppRun.tapWord(root, "搜索");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSearchActivity.class.getName(), next.getComponent().getClassName());
        // Offline, a page with nothing to show (the category without albums) offers to set up the network.
        fragment.changeNetwork(false, false);
        AppRun.until(() -> texts(page(fragment)).contains("设置网络"));
        assertTrue(texts(page(fragment)).contains("设置网络"));
    }

    /** The view of the page the user sees. */
    private static View page(AudioFragment home) {
        // Returns the first child fragment that is marked visible to the user and has a view, or
        // null when none is.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) return page.getView();
        }
        return null;
    }
}
