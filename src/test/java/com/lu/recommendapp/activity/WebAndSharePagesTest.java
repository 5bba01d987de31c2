/*
 * Robolectric tests for sharing, the in-app browser, the agreement and ad-permission pages, ad
 * downloads under a notification, the more-apps grid, the web download page, promotion screens and
 * the no-network dialog. Most tests build an activity directly and read the intents it starts from
 * the shadow application; page and ad content comes from ReplacementServer, whose data and routes
 * a test changes before the app reads them. The static counter and setUp move the clock forward by
 * a growing number of hours, so the app's tap guards never take a test's first tap for a repeat of
 * the last test's. openFeedWithAppAd adds a download ad to the server's data, opens the news feed
 * and scrolls to the ad, and findWebView finds a page's WebView without knowing its id.
 */
package com.lu.recommendapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lu.activity.WebDowloadActivity;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MoreAppAct;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.dialog.NetConnectDialog;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.permission.activity.AdPermissionsActivity;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.news.StartNewsMainActivity;
import com.lu.news.view.ShareDialog;
import com.lu.receiver.DeleteNotificationBroadcastReceiver;
import com.lu.recommendapp.promotion.PromotionActivity;
import com.lu.recommendapp.promotion.PromotionWifiActivity;
import com.lu.server.ReplacementServer;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, the in-app browser, the agreement pages, promotion and the no-network dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WebAndSharePagesTest {
    /**
     * Counts the tests run in this class so far; it is static because JUnit makes a new instance
     * for each test.
     */
    private static int tests;
    /**
     * Taken per test instance; every test reads started intents and system services from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Before
    public void setUp() {
        // The clock starts again with each test; the app's tap guards remember the last test's taps.
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
    }

    /** 74: "recommend to friends" shares the app's text through the system share sheet. */
    @Test
    public void recommendSharesTheAppText() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.si_recommend).performClick();
        // getNextStartedActivity takes the earliest intent not yet taken, here the share chooser.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SharUtils.createShareAppWord(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 74: a platform whose app is installed gets the share through the share SDK, which opens that app with the link. */
    @Test
    public void installedPlatformGetsTheShare() throws Exception {
        Activity host = Robolectric.buildActivity(SetActivity.class).setup().get();
        // A text share of a link and a title; the dialog is shown before the package is installed.
        ShareDialog dialog = new ShareDialog(host, "https://example.com/a1", "寒潮来袭", ShareDialog.ShareType.SHAR_TEXT,
                "天气", R.drawable.weather_logo, false);
        dialog.show();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing after show but before the tap means the platform's button sees the app as
        // installed when it is pressed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Drops intents started earlier, so the next one taken is the share.
        shadowOf(app).clearNextStartedActivities();
        AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.wx)).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        // The shared text is the title, a space, then the link.
        assertEquals("寒潮来袭 https://example.com/a1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 75: the in-app browser loads the page it is given. */
    @Test
    public void webActivityLoadsThePage() throws Exception {
        Activity from = Robolectric.buildActivity(SetActivity.class).setup().get();
        String url = ReplacementServer.url() + "/page_ashionweather/my/issue_my.html";
        StartWebActivityUtils.startWebActivityOrdinaryUi(from, url, "常见问题", "");
        Activity web = AppRun.next();
        assertTrue(web instanceof WebActivity);
        // The browser's WebView is found by searching the window's views, and it must have loaded
        // exactly the given URL.
        assertEquals(url, shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
        // The server answers the help page with its words.
        try (InputStream page = new URL(url).openStream()) {
            // A direct GET to the server, decoded as UTF-8 because the page is in Chinese.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>桌面插件常见问题</h1>"));
        }
    }

    /** 75: a mini-program link that gives no path hands the program to WeChat and closes the browser. */
    @Test
    public void miniProgramLinkWithoutPathClosesTheBrowser() throws Exception {
        // A mini-program deep link with an id and no path, plus the key id extra the activity
        // reads.
        Intent intent = new Intent(app, WebActivity.class).putExtra("deeplink_url", "wxminiprogram://gh_0a1b2c")
                .putExtra("wXAppKeyId", "wx_app_id");
        // isFinishing right after setup means the activity closed itself while starting.
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }

    /** 76: the privacy policy opens in the agreement page's web view. */
    @Test
    public void privacyPolicyOpensInTheAgreementPage() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.si_privacy_agreement).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The settings item must start the privacy activity by its class.
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // The privacy page is built with the very intent the settings screen started.
        Activity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        String loaded = shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The loaded URL is the message, so a failure shows what was loaded.
        assertTrue(loaded, loaded.contains("weather_app_protocol"));
        // Its title reads on the title bar's ground.
        int bar = ((ColorDrawable) page.findViewById(R.id.frameLayout_show).getBackground()).getColor();
        assertNotEquals(bar, ((TextView) page.findViewById(R.id.tvNewsTitle)).getCurrentTextColor());
    }

    /** 76: the permission link of a downloadable app's feed ad opens the permission page with the ad's list. */
    @Test
    public void adPermissionLinkShowsTheAppsPermissions() throws Exception {
        Activity news = openFeedWithAppAd("https://example.com/book");
        AppRun.find(news.getWindow().getDecorView(), "权限").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdPermissionsActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdPermissionsActivity.class, intent).setup().get();
        // until's result is not asserted here; the assertion below reports the page text if the
        // permissions never appeared.
        AppRun.until(() -> AppRun.texts(page.getWindow().getDecorView()).contains("拍摄小票"));
        String shown = AppRun.texts(page.getWindow().getDecorView());
        // The page shows the app's name first, then each permission from permissions_desc followed
        // by its purpose.
        assertTrue(shown, shown.startsWith("记账本 | ") && shown.contains("读取存储 | 保存账单") && shown.contains("相机 | 拍摄小票"));
    }

    /** 77: the download ad's app downloads under a notification; removing the notification stops the download. */
    @Test
    public void removedDownloadNotificationStopsTheDownload() throws Exception {
        // The latch keeps the APK route from answering, so the download is still running when its
        // notification is removed.
        CountDownLatch sent = new CountDownLatch(1);
        // The route waits up to 5 seconds for the latch; if interrupted it returns null.
        ReplacementServer.addRoute("book.apk", p -> {
            try {
                sent.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return null;
            }
            return "APK";
        });
        Activity news = openFeedWithAppAd(ReplacementServer.url() + "/book.apk");
        // Tapping the ad asks for confirmation, and the dialog's positive button starts the
        // download.
        news.findViewById(R.id.rl_ad_root).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work that puts up the download notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, notifications.getActiveNotifications().length);
        int id = notifications.getActiveNotifications()[0].getId();

        // What the notification's delete button sends.
        app.sendBroadcast(new Intent(DeleteNotificationBroadcastReceiver.DELETE_NOTIFICATION_ACTION)
                .putExtra(DeleteNotificationBroadcastReceiver.NOTIFICATIONID, id).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The delete broadcast must remove the notification at once.
        assertEquals(0, notifications.getActiveNotifications().length);
        // Releasing the latch lets the server answer; the sleep and idle give the stopped download
        // time to post anything, yet no notification returns and no activity is started.
        sent.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.getActiveNotifications().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 77: the more-apps page lists the apps after the first eight; a tap on one not installed asks for the install helper, then opens its APK. */
    @Test
    public void moreAppsPageListsTheAppsAfterTheFirstEight() throws Exception {
        ArrayList<AppEntity> apps = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Gson reads this relaxed JSON with unquoted keys and single quotes; the ten apps are
            // numbered 1 to 10.
            apps.add(new Gson().fromJson("{id: '" + i + "', name: '应用" + i + "', url: 'https://example.com/app" + i + ".apk'}", AppEntity.class));
        }
        Intent intent = new Intent(app, MoreAppAct.class).putExtra(MoreAppAct.KEY_TITLE_NAME, "常用工具").putExtra(MoreAppAct.KEY_LIST, apps);
        MoreAppAct more = Robolectric.buildActivity(MoreAppAct.class, intent).setup().get();
        // With the first eight of ten skipped, only 应用9 and 应用10 remain under the title.
        assertEquals("常用工具 | 应用9 | 应用10 | ", AppRun.texts(more.getWindow().getDecorView()));
        GridView grid = more.findViewById(R.id.gv_more_apps);
        // Position 1 of the grid is 应用10, whose APK link is app10.apk.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Closing the install-helper question lets the tap go on to open the APK link.
        ask.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/app10.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** 77: the download page loads the app's page and hands the file the page offers to the download manager. */
    @Test
    public void downloadPageDownloadsWhatThePageOffers() throws Exception {
        String page = ReplacementServer.url() + "/pages/calendar.html";
        Intent intent = new Intent(app, WebDowloadActivity.class).putExtra(WebDowloadActivity.URL, page).putExtra(WebDowloadActivity.TITLE, "万年历");
        Activity download = Robolectric.buildActivity(WebDowloadActivity.class, intent).setup().get();
        assertEquals("万年历", AppRun.text(download, R.id.tvNewsTitle));
        WebView web = findWebView(download.getWindow().getDecorView());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The page offers the APK with user agent "WebView", no content disposition, the package
        // MIME type and length 3.
        shadowOf(web).getDownloadListener().onDownloadStart(ReplacementServer.url() + "/calendar.apk", "WebView", "",
                "application/vnd.android.package-archive", 3);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor started = downloads.query(new DownloadManager.Query());
        assertTrue(started.moveToFirst());
        // The download manager's request is titled with the page's title and points at the offered
        // file.
        assertEquals("万年历", started.getString(started.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        assertEquals(ReplacementServer.url() + "/calendar.apk", started.getString(started.getColumnIndex(DownloadManager.COLUMN_URI)));
        // Exactly one request reached the download manager.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /** The news feed of the desktop shortcut, whose ad row shows a downloadable app's ad with this link. */
    private Activity openFeedWithAppAd(String link) throws Exception {
        // Appends the weather_news_list_big slot to the server's ad data before the feed starts,
        // with one download ad whose link is the given one and whose download_app block holds the
        // permission list the permission page shows.
        ReplacementServer.data().getAsJsonArray("adSlots").add(JsonParser.parseString("{id: 'weather_news_list_big', ads: [{title: '记账本',"
                + " image: ['/images/ad_purifier.png'], link: '" + link + "', price: 200, action: 2, download_app: {name: '记账本',"
                + " bundle: 'com.example.book', developer: '示例公司', appver: '2.1', privacy_url: 'https://example.com/privacy',"
                + " permissions_desc: {'读取存储': '保存账单', '相机': '拍摄小票'}}}]}"));
        // This activity starts the news screen rather than showing it, so the test waits for the
        // next started activity.
        Robolectric.buildActivity(StartNewsMainActivity.class).setup();
        AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity news = AppRun.next();
        // An article title appearing means the feed has loaded, before it is scrolled.
        AppRun.until(() -> AppRun.texts(news.getWindow().getDecorView()).contains("寒潮来袭"));
        // The feed's ad row follows the sixth article.
        ((PracticalRecyclerView) news.findViewById(com.lu.news.R.id.recyclerView)).get().scrollToPosition(8);
        AppRun.until(() -> AppRun.texts(news.getWindow().getDecorView()).contains("记账本"));
        return news;
    }

    /** 79: losing the network while a screen listens shows the no-network dialog after the delay. */
    @Test
    public void lostNetworkShowsTheDialog() throws Exception {
        // A screen that listens for network changes; an active network of null means no network.
        Robolectric.buildActivity(BackgroundChooseActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast the system sends when connectivity changes.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof NetConnectDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** 79: after the user closes the dialog, losing the network again shows it again. */
    @Test
    public void lostNetworkAgainShowsTheClosedDialog() throws Exception {
        // Reuses the first dialog test to reach a shown dialog.
        lostNetworkShowsTheDialog();
        ShadowDialog.getLatestDialog().dismiss();
        // The network is still null, so a second broadcast reports it lost again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().isShowing()));
    }

    /** 77: the promotion banner's download button sends the user to the app's store page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promotionDownloadOpensTheStore() throws Exception {
        // The PNG goes in the cache directory because the promotion reads its image from a path
        // extra; the native graphics mode makes compress write a real image.
        File image = new File(app.getCacheDir(), "promotion.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, PromotionActivity.class)
                .putExtra("com.lu.EXTRA_TMP_IMAGE_PATH", image.getPath())
                .putExtra("com.lu.EXTRA_PACKAGE_NAME", "com.example.calendar")
                .putExtra("com.lu.EXTRA_PACKAGE_URL", ReplacementServer.url() + "/calendar.apk");
        Activity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        promotion.findViewById(R.id.validateBtn).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store link is built from the package name extra.
        assertEquals("market://details?id=com.example.calendar", store.getDataString());
        assertTrue(promotion.isFinishing());
    }

    /** 77: the Wi-Fi promotion shows the app's title and description and its button opens the store; without a description it closes. */
    @Test
    public void wifiPromotionOffersTheApp() throws Exception {
        Intent intent = new Intent(app, PromotionWifiActivity.class)
                .putExtra("com.lu.EXTRA_PACKAGE_NAME", "com.example.calendar")
                .putExtra("com.lu.EXTRA_PACKAGE_URL", ReplacementServer.url() + "/calendar.apk")
                .putExtra("com.lu.EXTRA_PACKAGE_TITLE", "万年历")
                .putExtra("com.lu.EXTRA_PACKAGE_DES", "农历节气一查便知");
        Activity promotion = Robolectric.buildActivity(PromotionWifiActivity.class, intent).setup().get();
        // The screen's text reads button, title, then description.
        assertEquals("立即下载 | 万年历 | 农历节气一查便知 | ", AppRun.texts(promotion.findViewById(android.R.id.content)));
        promotion.findViewById(R.id.download).performClick();
        assertEquals("market://details?id=com.example.calendar", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(promotion.isFinishing());
        // The same intent without a description makes the activity finish as soon as it starts.
        intent.removeExtra("com.lu.EXTRA_PACKAGE_DES");
        assertTrue(Robolectric.buildActivity(PromotionWifiActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
