package com.lu.recommendapp.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.dialog.NetConnectDialog;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.recommendapp.promotion.PromotionActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 74-77 and 79: share, the in-app browser, the agreement pages, promotion and the no-network dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WebAndSharePagesTest {
    private static int tests;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The clock starts again with each test; the app's tap guards remember the last test's taps.
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /** 74: "recommend to friends" shares the app's text through the system share sheet. */
    @Test
    public void recommendSharesTheAppText() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.si_recommend).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SharUtils.createShareAppWord(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 75: the in-app browser loads the page it is given. */
    @Test
    public void webActivityLoadsThePage() throws Exception {
        Activity from = Robolectric.buildActivity(SetActivity.class).setup().get();
        String url = ReplacementServer.url() + "/page_ashionweather/my/issue_my.html";
        StartWebActivityUtils.startWebActivityOrdinaryUi(from, url, "常见问题", "");
        Activity web = AppRun.next();
        assertTrue(web instanceof WebActivity);
        assertEquals(url, shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** 76: the privacy policy opens in the agreement page's web view. */
    @Test
    public void privacyPolicyOpensInTheAgreementPage() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.si_privacy_agreement).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        String loaded = shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("weather_app_protocol"));
    }

    /** 79: losing the network while a screen listens shows the no-network dialog after the delay. */
    @Test
    public void lostNetworkShowsTheDialog() throws Exception {
        Robolectric.buildActivity(BackgroundChooseActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof NetConnectDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** 77: the promotion banner's download button sends the user to the app's store page. */
    @Test
    public void promotionDownloadOpensTheStore() throws Exception {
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
        assertEquals("market://details?id=com.example.calendar", store.getDataString());
        assertTrue(promotion.isFinishing());
    }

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
