/*
 * Tests for the "my listening" activity, which holds history, collected and followed pages in a
 * three-tab pager. Each test writes rows into AudioDbManager, and may load the replacement server
 * with matching albums. It then opens the activity with a type extra and waits for the right child
 * fragment's view to show them. page looks up a fragment by class and returns its view.
 */
package com.lu.ashionweather.audio.amListen.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.amListen.fragment.AmListenCollectFragment;
import com.lu.ashionweather.audio.amListen.fragment.AmListenFollowFragment;
import com.lu.ashionweather.audio.amListen.fragment.AmListenHistoryFragment;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;
import com.lu.server.ReplacementServer;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lu.ashionweather.audio.AudioHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My listening" opens on the tab the caller asks for (history, collected, followed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MyListeningTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void opensOnTheTabTheCallerAsksFor() throws Exception {
        // Announcer 13 is stored as followed on the device only; the test expects 以史为镜 beside the
        // name and the 已关注 mark.
        AudioDbManager.get(RuntimeEnvironment.getApplication())
                .insertOrReplaceFollow(new FollowBean(13, "老周讲史", 10, "", "", true, System.currentTimeMillis()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmListenDetailActivity.class)
                .putExtra(AmListenDetailActivity.INTENT_KEY_TYPE, AmListenDetailActivity.FOLLOW_TYPE);
        AmListenDetailActivity activity = Robolectric.buildActivity(AmListenDetailActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabsAudio);
        // FOLLOW_TYPE must select index 2, the third tab.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPagerAudio)).getCurrentItem());
        // A followed announcer is marked as followed.
        View follows = page(activity, AmListenFollowFragment.class);
        AppRun.until(() -> AppRun.texts(follows).contains("老周讲史"));
        assertTrue(AppRun.texts(follows), AppRun.texts(follows).contains("老周讲史 | 以史为镜 | 已关注"));
        // The collected albums' search box opens the search.
        AppRun.tapWord(page(activity, AmListenCollectFragment.class), "搜索");
        assertEquals(AlbumSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheFirstHundredCollectedAlbumsAsTheyAreThenTheNextPage() throws Exception {
        // 101 collected albums: the first page shows the first 100, with no stand-in row for the 101st;
        // the next page shows the 101st.
        AudioDbManager db = AudioDbManager.get(RuntimeEnvironment.getApplication());
        StringBuilder albums = new StringBuilder();
        for (int id = 1; id <= 101; id++) {
            albums.append(",{id:").append(id).append(",album_title:'专辑").append(id).append("',announcer_id:71}");
            db.insertOrReplaceCollectionRecord(new CollectionBean("专辑" + id, id, 1, id, 1000 - id));
        }
        // substring(1) drops the comma written before the first album.
        ReplacementServer.start("{albums:[" + albums.substring(1) + "],announcers:[{id:71,nickname:'德云小哥'}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmListenDetailActivity.class)
                .putExtra(AmListenDetailActivity.INTENT_KEY_TYPE, AmListenDetailActivity.COLLECT_TYPE);
        AmListenDetailActivity activity = Robolectric.buildActivity(AmListenDetailActivity.class, intent).setup().get();
        // The collect fragment is added asynchronously, so page would throw before it exists.
        AppRun.until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(AmListenCollectFragment.class::isInstance));
        PracticalRecyclerView list = page(activity, AmListenCollectFragment.class).findViewById(R.id.recycler_view);
        AppRun.until(() -> ((AbstractAdapter<?, ?>) list.get().getAdapter()).getDataSize() > 0);
        // Exactly 100 rows: the 101st album must not be on the first page in any form.
        assertEquals(100, ((AbstractAdapter<?, ?>) list.get().getAdapter()).getDataSize());
        // Scrolling to the end loads the next page, the 101st album.
        list.get().scrollBy(0, 100000);
        assertTrue(AppRun.until(() -> ((AbstractAdapter<?, ?>) list.get().getAdapter()).getDataSize() == 101));
    }

    @Test
    public void listsAHistoryOfPaidTracksOnly() throws Exception {
        // The one album listened to was last heard on a paid track: it is listed, not "no history".
        ReplacementServer.start("{albums:[{id:701,album_title:'相声大会',announcer_id:71}],announcers:[{id:71,nickname:'德云小哥'}],"
                + "tracks:[{id:7011,album_id:701,track_title:'付费段子',duration:600,is_paid:true}]}");
        AudioDbManager.get(RuntimeEnvironment.getApplication())
                .insertOrReplaceAlbumRecord(new AlbumRecordBean("相声大会", 701, 7011, System.currentTimeMillis(), 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmListenDetailActivity.class)
                .putExtra(AmListenDetailActivity.INTENT_KEY_TYPE, AmListenDetailActivity.HISTORY_TYPE);
        AmListenDetailActivity activity = Robolectric.buildActivity(AmListenDetailActivity.class, intent).setup().get();
        AppRun.until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(AmListenHistoryFragment.class::isInstance));
        View history = page(activity, AmListenHistoryFragment.class);
        AppRun.until(() -> AppRun.texts(history).contains("付费段子"));
        assertTrue(AppRun.texts(history), AppRun.texts(history).contains("付费段子"));
    }

    private static View page(AmListenDetailActivity activity, Class<? extends Fragment> type) {
        // findFirst().get() throws if no fragment of that class is attached, and the view returned
        // may still be null.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }
}
