/*
 * End-to-end Robolectric tests of the news part of the app, run against the data of a
 * `ReplacementServer` that the `AppRun.Server` rule provides for each test. `@Before` opens the
 * news screen the way the desktop shortcut does and waits until the feed shows the cold-wave
 * article. The tests then tap rows, tabs and buttons and follow each started activity with
 * `AppRun.next`. They poll with `until` wherever the app answers asynchronously, and assert on the
 * joined visible texts. Some tests change `ReplacementServer.data()` in place before the app asks
 * for it, so the next request already sees the change. `@After` removes the channel and config
 * preferences that tests may have written.
 */
package com.lu.news;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetNewsActivity;
import com.lu.news.activity.ImagePreviewActivity;
import com.lu.news.city.uc.CityChannelManagerActivity;
import com.lu.news.activity.MyHistoryActivity;
import com.lu.news.activity.ShareScreenShotActivity;
import com.lu.news.uc.activity.ChannelManagerActivity;
import com.lu.news.uc.activity.UcDiscussDetailActivity;
import com.lu.news.uc.activity.UcNewsDetailActivity;
import com.lu.server.ReplacementServer;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The desktop news shortcut, the news feed and channels, reading an article, a long-pressed picture, the channel manager and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NewsTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    private Activity news;

    /** The desktop shortcut's splash hands on to the news screen, which shows the feed. */
    @Before
    public void openNewsFromTheShortcut() throws Exception {
        // The controller is not kept: only the activity the splash starts matters. `peek` leaves
        // that intent in place for `AppRun.next` to take.
        Robolectric.buildActivity(StartNewsMainActivity.class).setup();
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        news = AppRun.next();
        assertTrue(news instanceof MainActivity);
        // `texts` joins the visible strings with " | ". Here the title is followed by its source
        // and comment count, with two spaces between them.
        assertTrue(until(() -> texts(news.getWindow().getDecorView()).contains("寒潮来袭 多地气温将创入冬新低 | 中国天气  1评")));
    }

    /** The app keeps its "pref" preferences process-wide: the channels edited and the config switch set here go, as the app starts without them. */
    @After
    public void forgetChannels() {
        // `commit()` writes synchronously, so the keys are gone before the next test's app reads
        // them. Removing a key that was never set does nothing.
        SharedPreferenceUtils_Pref.getSharedPreferences(news).edit().remove("UC_SELFRENDER_ERROR_LOAD_WEB")
                .remove("news_channel_my").remove("news_channel_recommend").remove("news_city_channel").commit();
    }

    @Test
    public void channelTabShowsItsOwnArticles() throws Exception {
        String tabs = texts(news.getWindow().getDecorView());
        // Checks the default channel order before a tab is chosen.
        assertTrue(tabs, tabs.startsWith("推荐 | 本地 | 汽车 | 房产 | 视频 | "));
        // Both the tab's container and its label are clicked, so the switch works whichever of the
        // two carries the listener.
        View tab = AppRun.find(news.getWindow().getDecorView(), "汽车");
        ((View) tab.getParent()).performClick();
        tab.performClick();
        // The second article of that channel comes in the same load, so it is checked without
        // waiting again.
        assertTrue(until(() -> texts(news.getWindow().getDecorView()).contains("雨雪天气驾驶技巧")));
        assertTrue(texts(news.getWindow().getDecorView()).contains("冬季用车保养要点"));
    }

    /** A device located where the geocoder names no city: the local channel stops locating (it located on and on, on the main thread, as the fix came with no city). */
    @Test
    public void localChannelStopsLocatingWithoutACity() throws Exception {
        // The local channel may only ask for a location once coarse location is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        // The simulated fix goes to the location listeners and becomes the last known location.
        shadowOf((LocationManager) news.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        View tab = AppRun.find(news.getWindow().getDecorView(), "本地");
        ((View) tab.getParent()).performClick();
        // Runs at most 500 main-thread tasks. A channel that kept locating would keep posting work
        // and never go idle, and the assertion below would then fail instead of the test hanging.
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A refreshed feed starts again at the newest article, one the server has since got first. */
    @Test
    public void refreshedFeedStartsAtTheNewestArticle() throws Exception {
        // Gson's `parseString` reads this lenient, single-quoted form. A publish time of now makes
        // the article newer than every entry in the sample data.
        ReplacementServer.data().getAsJsonArray("newsArticles").add(com.google.gson.JsonParser.parseString(
                "{id:'fog',channel:100,title:'今晨大雾 多条高速封闭',source_name:'交通播报',publish_time:" + System.currentTimeMillis() + "}"));
        ((PracticalRecyclerView) news.findViewById(R.id.recyclerView)).scrollToTopRefresh(); // the feed's own refresh
        // The feed must be rebuilt with the new article first and the old top article still
        // further down.
        assertTrue(until(() -> texts(news.findViewById(R.id.recyclerView)).startsWith("今晨大雾 多条高速封闭 | 交通播报  ")));
        assertTrue(texts(news.findViewById(R.id.recyclerView)).contains(" | 寒潮来袭 多地气温将创入冬新低 | "));
    }

    /** A channel taken out and added back in the channel manager goes last, and the news tabs follow. */
    @Test
    public void channelAddedInTheManagerGoesLastInTheTabs() throws Exception {
        news.findViewById(R.id.btnChannelManager).performClick();
        Activity manager = AppRun.next();
        assertTrue(manager instanceof ChannelManagerActivity);
        // Checks the colour of the title text on the manager's title bar.
        assertNotEquals(Color.WHITE, ((TextView) manager.findViewById(R.id.tvNewsTitle)).getCurrentTextColor()); // its title on the white bar
        // `btnEdit` is pressed before each tap. 汽车 is first taken out of the "my channels" list
        // and then added back from the recommended list, which places it at the end.
        manager.findViewById(R.id.btnEdit).performClick();
        AppRun.tapRow(manager.findViewById(R.id.rvChannelMy), "汽车");
        manager.findViewById(R.id.btnEdit).performClick();
        AppRun.tapRow(manager.findViewById(R.id.rvChannelRecommend), "汽车");
        manager.finish(); // where its back button ends on a device (Robolectric's onBackPressed skips the activity's own finish)
        // 汽車 moves from fourth place to last, after 体育, and the news tabs must show the new order
        // once the manager closes.
        assertTrue(until(() -> texts(news.findViewById(R.id.tabsNews)).startsWith("推荐 | 本地 | 房产 | 视频 | 家居 | 健康 | 时尚 | 旅游 | 体育 | 汽车 | ")));
    }

    /** A hot city picked in the city channel manager (nothing in the app opens it: opened as the news page opens the manager) joins the tabs and leaves the city grid. */
    @Test
    public void cityPickedInTheCityManagerJoinsTheTabs() throws Exception {
        // These extras are the ones the news page sends when it opens a manager. The same intent
        // is reused below to reopen it.
        Intent open = new Intent(news, CityChannelManagerActivity.class).putExtra("from_tag", "from_table_news").putExtra("SOURCE_TYPE", 2);
        Activity manager = Robolectric.buildActivity(CityChannelManagerActivity.class, open).setup().get();
        AppRun.tapRow(manager.findViewById(R.id.rvChannelCity), "杭州");
        manager.finish(); // as in the test above
        // 杭州 is appended after the last channel, 体育.
        assertTrue(until(() -> texts(news.findViewById(R.id.tabsNews)).endsWith(" | 体育 | 杭州 | ")));
        // A second manager opened from the same intent reads the saved channels. 杭州 must now end
        // "my channels" and be gone from the city grid, where `find` returns null.
        Activity again = Robolectric.buildActivity(CityChannelManagerActivity.class, open).setup().get();
        assertTrue(texts(again.findViewById(R.id.rvChannelMy)).endsWith(" | 体育 | 杭州 | "));
        assertEquals(null, AppRun.find(again.findViewById(R.id.rvChannelCity), "杭州"));
    }

    @Test
    public void tappedArticleOpensItsText() throws Exception {
        Activity detail = openColdWaveArticle();
        assertTrue(detail instanceof UcNewsDetailActivity);
        // The body text arrives after the page opens, so it is polled for. The title row is
        // checked only afterwards.
        assertTrue(until(() -> texts(detail.getWindow().getDecorView()).contains("据气象部门消息，相关情况将持续关注，请读者留意最新预报。")));
        assertTrue(texts(detail.getWindow().getDecorView()).startsWith("寒潮来袭 多地气温将创入冬新低 | "));
    }

    /** An article read and closed is listed in the reading history the news settings open. */
    @Test
    public void closedArticleIsListedInHistory() throws Exception {
        // A different article from the cold-wave one is read, so its entry in the history is
        // unambiguous.
        AppRun.tapRow(news.getWindow().getDecorView(), "今冬首场大范围降雪即将登场");
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The detail screen is built from the started intent with its controller kept, so the test
        // can later take it through pause, stop and destroy.
        ActivityController<UcNewsDetailActivity> detail = Robolectric.buildActivity(UcNewsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        until(() -> texts(detail.get().getWindow().getDecorView()).contains("。"));
        // The article is closed through the full lifecycle, the way a reader leaving it would
        // close it.
        detail.pause().stop().destroy();

        Activity settings = Robolectric.buildActivity(SetNewsActivity.class).setup().get();
        settings.findViewById(R.id.si_history).performClick();
        Activity history = AppRun.next();
        assertTrue(history instanceof MyHistoryActivity);
        // History is filled asynchronously, so the entry is polled for.
        assertTrue(until(() -> texts(history.getWindow().getDecorView()).contains("今冬首场大范围降雪即将登场")));
        assertNotEquals(Color.WHITE, ((TextView) history.findViewById(R.id.tvTitle)).getCurrentTextColor()); // 阅读历史 on the white bar
    }

    /** A long press on an article's picture offers to view it, and view opens the picture page. */
    @Test
    public void longPressedPictureOpensThePreview() throws Exception {
        Activity detail = openColdWaveArticle();
        WebView page = detail.findViewById(R.id.webView);
        // An image address served by the replacement server. The preview must receive exactly this
        // string.
        String picture = ReplacementServer.url() + "/skin/image?name=news_a1_0";
        longPress(page, picture);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu offers view, download and share, in that order. The first button opens the
        // preview.
        assertTrue(texts(menu.getWindow().getDecorView()).startsWith("查看图片 | 下载图片 | 分享图片 | "));
        menu.findViewById(R.id.news_dialog_first).performClick();
        Activity preview = AppRun.next();
        assertTrue(preview instanceof ImagePreviewActivity);
        assertEquals(picture, preview.getIntent().getStringExtra("image_url"));
    }

    /** The long-pressed picture's other offers: download saves it among the app's pictures, share opens the share page with it. */
    @Test
    public void longPressedPictureIsSavedAndShared() throws Exception {
        Activity detail = openColdWaveArticle();
        WebView page = detail.findViewById(R.id.webView);
        // A picture address with a query string. The file saved below is named only after the
        // path's last segment.
        String picture = ReplacementServer.url() + "/images/news_a1_0.png?w=240&h=160";
        longPress(page, picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.news_dialog_second).performClick();
        File saved = new File(detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "news_a1_0.png");
        // The download runs asynchronously, so the test waits until the file exists with content.
        assertTrue(until(() -> saved.length() > 0));

        // The hit test result set by `longPress` is still in place, so the same menu opens again
        // for the same picture.
        page.showContextMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.news_dialog_third).performClick();
        Activity share = AppRun.next();
        assertTrue(share instanceof ShareScreenShotActivity);
        // The share page gets the picture's address unchanged as its image path.
        assertEquals(picture, share.getIntent().getStringExtra(ShareScreenShotActivity.IMAGE_PATH));
        ImageView shown = share.findViewById(R.id.iv_zoom);
        assertTrue(until(() -> shown.isShown() && shown.getDrawable() != null)); // the picture, over the share buttons
    }

    /** An article the server no longer has shows the error page, not an empty one. */
    @Test
    public void articleGoneFromTheServerShowsTheErrorPage() throws Exception {
        // The feed loaded in `@Before` still lists the cold-wave article, so it can be tapped.
        // Only the request for the article's own content now fails.
        removeArticleA1();
        Activity detail = openColdWaveArticle();
        assertTrue(until(() -> detail.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        // The self-rendered article list stays hidden while the error layout shows.
        assertEquals(View.GONE, detail.findViewById(R.id.rcv_selfrendering).getVisibility());
    }

    /** An article shown when the network drops shows again, not loading on and on, once the network is back. */
    @Test
    public void articleShowsAgainWhenTheNetworkReturns() throws Exception {
        // The article is fully shown before the network goes away.
        Activity detail = openColdWaveArticle();
        assertTrue(until(() -> texts(detail.getWindow().getDecorView()).contains("请读者留意最新预报。")));
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, followed by the broadcast the system sends on a change.
        shadowOf(cm).setActiveNetworkInfo(null);
        detail.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two seconds of virtual time let any delayed reaction to the loss run before the network
        // notice is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.netInfoLayout).getVisibility());
        // A connected Wi-Fi network replaces the missing one, and the same broadcast announces it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        detail.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Loading must end and the article list must show again, instead of loading on and on.
        assertTrue(until(() -> detail.findViewById(R.id.loadingAnim).getVisibility() != View.VISIBLE));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rcv_selfrendering).getVisibility());
    }

    /** With the config's switch on, an article the self-renderer can't read opens on the web with its channel's other articles and its comments below, and a link tapped in them opens the comment page. */
    @Test
    public void commentLinkOpensTheCommentPage() throws Exception {
        // The switch is saved before the article disappears, so opening it takes the web path and
        // not the error page.
        SharedPreferenceUtils_Pref.saveString(news, "UC_SELFRENDER_ERROR_LOAD_WEB", "on");
        removeArticleA1();
        // A second article in the same channel, with its own content, newer than the rest, so it
        // heads the related list.
        ReplacementServer.data().getAsJsonArray("newsArticles").add(com.google.gson.JsonParser.parseString(
                "{id:'own',channel:100,title:'山里下了第一场雪',source_name:'山村通讯',publish_time:" + System.currentTimeMillis() + ",content:['雪。']}"));
        Activity detail = openColdWaveArticle();
        View related = detail.findViewById(R.id.ll_recommend);
        assertTrue(until(() -> texts(related).startsWith("山里下了第一场雪 | 山村通讯 | 今冬首场大范围降雪即将登场 | ")));
        WebView comments = detail.findViewById(R.id.webView_discuss);
        // The comments web view is expected to load the article's address with the #comments
        // fragment.
        String link = ReplacementServer.url() + "/news/article?id=a1#comments";
        assertTrue(until(() -> link.equals(shadowOf(comments).getLastLoadedUrl())));
        // Calls the page's web client the way a tapped link would. True means the app handled the
        // link itself, here by starting the comment page.
        assertTrue(shadowOf(comments).getWebViewClient().shouldOverrideUrlLoading(comments, link));
        Activity discuss = AppRun.next();
        assertTrue(discuss instanceof UcDiscussDetailActivity);
        assertEquals("查看详情", AppRun.text(discuss, R.id.tvNewsTitle));
        assertNotEquals(Color.WHITE, ((TextView) discuss.findViewById(R.id.tvNewsTitle)).getCurrentTextColor());
        assertEquals(link, shadowOf((WebView) discuss.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The article's share sheet holds its settings row under the share row, and 字体设置 there opens the font size. */
    @Test
    public void shareSheetOpensTheFontSize() throws Exception {
        Activity detail = openColdWaveArticle();
        AppRun.tap(detail.findViewById(R.id.shareBtn));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tapWord(sheet, "字体设置");
        // The sheet's text is the failure message, so a failing run shows what the sheet held
        // instead.
        assertTrue(texts(sheet), texts(sheet).startsWith("字体大小 | "));
    }

    /** Taps the cold-wave article in the feed: returns the article page it opens. */
    private Activity openColdWaveArticle() throws Exception {
        // Taps the row holding the title and waits until an activity has been started, then takes
        // it.
        AppRun.tapRow(news.getWindow().getDecorView(), "寒潮来袭 多地气温将创入冬新低");
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return AppRun.next();
    }

    /** What a long press on the page's picture at that address does. */
    private static void longPress(WebView page, String picture) {
        // The hit test result tells the page what sits under the press: an image at `picture`.
        // `showContextMenu` then runs the page's long-press handling.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        page.showContextMenu();
    }

    /**
     * Removes the entry with id a1, the cold-wave article's, from the server's live data, so later
     * requests for it find nothing. Every entry must carry a string "id", or `getAsString` fails.
     */
    private static void removeArticleA1() {
        com.google.gson.JsonArray articles = ReplacementServer.data().getAsJsonArray("newsArticles");
        for (int i = 0; i < articles.size(); i++) {
            if ("a1".equals(articles.get(i).getAsJsonObject().get("id").getAsString())) articles.remove(i);
        }
    }
}
