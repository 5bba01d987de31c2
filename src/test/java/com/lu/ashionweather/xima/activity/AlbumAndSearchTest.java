/*
 * Walks the audio-album flow against the test server. The test searches AlbumSearchActivity first
 * for a title with no match and then for one that matches, clicks the result and builds
 * AlbumDetailActivity from the intent that click recorded. It checks the album's tracks, the
 * collect toast and the announcer follow, then opens the announcer page, which must show the same
 * follow state. texts and itemWith are public helpers: the first flattens view text, and the
 * second finds the list row that shows a text.
 */
package com.lu.ashionweather.xima.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lu.ashionweather.audio.AudioHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search an album, open it, follow its announcer and open the announcer's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp")
public class AlbumAndSearchTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /**
     * Walks the tree depth first and adds each TextView's text followed by "|". Visibility is not
     * checked, so hidden views count too, and a TextView ends its branch.
     */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    public static View itemWith(View view, String text) {
        // Each RecyclerView child is tested as a whole row, so the row is returned and not the
        // text inside it. Otherwise the search descends into the children, which also reaches
        // nested lists, and it returns null when nothing matches.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                if (texts(((RecyclerView) view).getChildAt(i)).contains(text)) return ((RecyclerView) view).getChildAt(i);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = itemWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchFindsTheAlbumByTitleAndOpensIt() throws Exception {
        Activity search = Robolectric.buildActivity(AlbumSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumSearchActivity.class).putExtra("xiMaSearch", true)).setup().get();
        EditText box = search.findViewById(R.id.edit_text_album_search);
        View page = search.getWindow().getDecorView();
        // A title that matches nothing says so.
        box.setText("无此专辑");
        // Setting the text alone starts the search, and waitFor gives the request and the
        // rendering time to finish.
        waitFor(() -> AppRun.texts(page).contains("没有找到相关专辑"));
        assertTrue(AppRun.texts(page), AppRun.texts(page).contains("没有找到相关专辑"));
        box.setText("三国");
        View results = search.findViewById(R.id.rcv_acAlbumSearch);
        waitFor(() -> texts(results).contains("三国那些事"));
        assertTrue(texts(results), texts(results).contains("三国那些事"));
        // The click goes to the row that itemWith returns, which is where the list's click
        // handling sits.
        itemWith(results, "三国那些事").performClick();

        // The click only records the next activity on the shadow, so the detail screen is built by
        // hand from that intent below.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        // The serialized album must carry the id 104 of the served search result.
        assertEquals(104, ((SimpleAlbum) next.getSerializableExtra("simpleAlbum")).getId());

        // The album screen lists the album's tracks, and its announcer opens the announcer's page.
        Activity album = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
        View tracks = album.findViewById(R.id.rcv_frag_tracksList);
        waitFor(() -> AppRun.texts(tracks).contains("第三回 三顾茅庐"));
        // The pattern requires the three tracks to appear in this order.
        assertTrue(AppRun.texts(tracks), AppRun.texts(tracks).matches(".*第一回 桃园结义.*第二回 煮酒论英雄.*第三回 三顾茅庐.*"));
        assertEquals("共3集", AppRun.text(album, R.id.tv_tracks_count));
        // Collecting the album says so in a toast.
        album.findViewById(R.id.iv_collect_albumDetail).performClick();
        assertTrue(AppRun.until(() -> "您已收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Online, the no-network offer stays hidden.
        assertFalse(AppRun.texts(album.getWindow().getDecorView()).contains(album.getString(R.string.network_setting)));
        // The announcer block fills in after the album loads, so the test waits until its title is
        // present.
        waitFor(() -> AppRun.text(album, R.id.tv_title_acAnnouncerDetail).length() > 0);
        assertEquals("老周讲史", AppRun.text(album, R.id.tv_title_acAnnouncerDetail));
        // tapWord taps the view that shows this word inside the announcer block.
        AppRun.tapWord(album.findViewById(R.id.include_announcer), "+关注");
        waitFor(() -> AppRun.text(album, R.id.tv_follow).equals("已关注"));
        assertEquals("已关注", AppRun.text(album, R.id.tv_follow));
        AppRun.tapWord(album.findViewById(R.id.include_announcer), "老周讲史");

        Activity announcer = AppRun.next();
        assertTrue(announcer instanceof AnnouncerDetailActivity);
        View albums = announcer.findViewById(R.id.rcv_albums_acAnnouncerDetail);
        waitFor(() -> AppRun.texts(albums).contains("三国那些事"));
        assertTrue(AppRun.texts(albums), AppRun.texts(albums).contains("三国那些事"));
        // The announcer page also reads "已关注", so the follow made on the album screen carries
        // over.
        assertEquals("已关注", AppRun.text(announcer, R.id.tv_follow));
    }
}
