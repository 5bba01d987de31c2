package com.lu.figerflyads.admanager;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.guide.GuideTextActivity;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.ads.TabScreenAd;
import com.lu.ashionweather.drawer.AppExitDialogControl;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.google.gson.JsonParser;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.view.SplashCoverView;
import com.lu.server.ReplacementServer;

import adstandin.PlainAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdLoaderTest {
    private static final String SAMPLE = "stubs/com/lu/server/sample-data.json";

    @After
    public void tearDown() {
        ReplacementServer.stop();
        // The app's preference helpers keep their files across tests: put back what these tests set.
        SharedPreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), Utils.KEY_SHOW_AGREEMENT, true);
        SharedPreferenceUtils_Pref.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("AD_INTERSTITIAL_TIMER").commit();
    }

    /** The splash: a returning start asks the exchange, runs its bidding round and shows the winner until skipped. */
    @Test
    public void splashShowsTheExchangeBiddingWinnerOnAReturningStart() throws Exception {
        ViewGroup container = startReturning(JsonParser.parseString(new String(Files.readAllBytes(
                new File(SAMPLE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        // The sample's own splash ad (300) outbids the SDK ads (the stand-ins' 100).
        runUntil(() -> texts(container).contains("为你推荐"));
        assertTrue(texts(container), texts(container).contains("为你推荐"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ((SplashCoverView) ((Activity) container.getContext()).findViewById(R.id.coverView)).getSkipView().performClick();
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AddCityActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bidding round shows the ad of the highest price, wherever its id stands in the config. */
    @Test
    public void biddingShowsTheHighestPrice() throws Exception {
        JsonObject data = JsonParser.parseString("{adSlots: [{id: 'splash', bidding: 'beiye_own_-1;csjn_7002_-1;gdtn_7001_-1'},"
                + " {id: 'own', ads: [{title: '自家广告', image: ['/images/own.png'], link: 'https://example.com', price: 300}]}]}").getAsJsonObject();
        PlainAd.setPrice("7001", 500);
        try {
            ViewGroup container = startReturning(data);
            runUntil(() -> container.getChildCount() > 0);
            assertEquals(PlainAd.TITLE, ((TextView) container.getChildAt(0)).getText().toString());
        } finally {
            PlainAd.reset();
        }
    }

    /** A page's feed ad: the city manager's slot shows the exchange's own ad, which outbids the SDK id. */
    @Test
    public void cityManagerShowsTheExchangesOwnFeedAd() throws Exception {
        ReplacementServer.start(new File(SAMPLE));
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        Activity cities = Robolectric.buildActivity(ManageCityActivity.class).setup().get();
        View slot = cities.findViewById(R.id.ll_bottom_banner_ad);
        runUntil(() -> texts(slot).contains("空气净化器"));
        assertTrue(texts(slot), texts(slot).contains("空气净化器 限时特惠"));
        assertTrue(texts(slot), texts(slot).contains("雾霾天的好帮手"));
        // Its close button is big enough to tap.
        View close = slot.findViewById(com.lu.figerflyads.R.id.iv_close);
        assertTrue(close.getHeight() + " px", close.getHeight() >= 40 * close.getResources().getDisplayMetrics().density);
    }

    /** The exit dialog: its feed ad comes from the exchange's bidding round over the SDK ids, at its own height above the dialog's buttons. */
    @Test
    public void exitDialogShowsTheFeedAdOfTheExchange() throws Exception {
        ReplacementServer.start(new File(SAMPLE));
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        AppExitDialogControl exit = new AppExitDialogControl(Robolectric.buildActivity(FragmentActivity.class).setup().get(), true);
        boolean[] exited = {false};
        exit.setOnAppExitDialogListener(listener(exited));
        runFor(1000);
        exit.showAppExitDialog(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(exited[0]);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.findViewById(com.lu.figerflyads.R.id.rlv_ad)), texts(dialog.findViewById(com.lu.figerflyads.R.id.rlv_ad)).contains(PlainAd.TITLE));
        assertTrue(inSight(dialog.findViewById(com.lu.figerflyads.R.id.tv_exit_app)));
    }

    /** With no ad for the exit slot the back press on the main page exits at once, without the dialog. */
    @Test
    public void exitWithoutAnAdLeavesAtOnce() throws Exception {
        ReplacementServer.start(new JsonObject());
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        AppExitDialogControl exit = new AppExitDialogControl(Robolectric.buildActivity(FragmentActivity.class).setup().get(), true);
        boolean[] exited = {false};
        exit.setOnAppExitDialogListener(listener(exited));
        runFor(1000);
        exit.showAppExitDialog(true);
        assertTrue(exited[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The tab interstitial: the weather tab's request shows the bidding winner full screen, once per spacing of that tab. */
    @Test
    public void weatherTabInterstitialShowsOncePerSpacing() throws Exception {
        ReplacementServer.start(new File(SAMPLE));
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        // The config's spacing: 30 s between ads of the same tab, none between tabs.
        SharedPreferenceUtils_Pref.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("AD_INTERSTITIAL_TIMER", "30;0").commit();
        new TabScreenAd(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        LiveEventBus.get(TabScreenAd.REQUEST_WEATHER_TAB_SCREENAD).post(true);
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(PlainAd.TITLE + "关闭", texts(ad.getWindow().getDecorView()).replace("|", ""));
        AppRun.tapWord(ad.getWindow().getDecorView(), "关闭");
        assertFalse(ad.isShowing());
        LiveEventBus.get(TabScreenAd.REQUEST_WEATHER_TAB_SCREENAD).post(true);
        runFor(1000);
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    /** The tab interstitial of a native ad: the exchange's own picture ad shows its picture, in a card of its own height with the close in sight. */
    @Test
    public void weatherTabInterstitialOfTheExchangesOwnAdShowsItsPicture() throws Exception {
        ReplacementServer.start(JsonParser.parseString("{adSlots: [{id: 'weather_tab', bidding: 'beiye_tabOwn_-1'}, {id: 'tabOwn',"
                + " ads: [{title: '自家插屏', image: ['/images/own.png'], link: 'https://example.com', price: 300}]}]}").getAsJsonObject());
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        new TabScreenAd(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        LiveEventBus.get(TabScreenAd.REQUEST_WEATHER_TAB_SCREENAD).post(true);
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(texts(ad.getWindow().getDecorView()), texts(ad.getWindow().getDecorView()).contains("自家插屏"));
        assertTrue(inSight(ad.findViewById(com.lu.figerflyads.R.id.iv_close)));
        View picture = ad.findViewById(com.lu.figerflyads.R.id.iv_ad);
        assertTrue(picture != null && picture.isShown());
    }

    /** A reward video: a round of only a Pangle template full-screen id loads that id and shows its video. */
    @Test
    public void rewardVideoOfATemplateFullScreenIdShows() throws Exception {
        ReplacementServer.start(JsonParser.parseString("{adSlots: [{id: 'widget_skin_reward', bidding: 'csjFullVideoMbn_7003_-1'}]}").getAsJsonObject());
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        AdLoader.loadRewardVideoAd(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                com.lu.figerflyads.utils.AdParameterUtils.getWidgetSkinAdParameter("爱尚天气"), null);
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(PlainAd.TITLE));
    }

    /** A slot loaded through AdManager (the English pages): a click on the exchange's own ad is told to the caller. */
    @Test
    public void adManagerTellsItsCallerOfAClick() throws Exception {
        ReplacementServer.start(JsonParser.parseString("{adSlots: [{id: 'en_me',"
                + " ads: [{title: '自家广告', image: ['/images/own.png'], link: 'https://example.com', price: 300}]}]}").getAsJsonObject());
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        ViewGroup slot = enPageSlot();
        NativeAdsInfo info = NativeAdsInfoUtils.getWeatherEnMeNativeAdsInfoFor(slot, "我的界面英文广告位");
        int[] clicks = {0};
        new AdManager((Activity) slot.getContext(), null, AdParameterUtils.getWeatherEnMeAdParameter(), info, info, "我的界面英文广告位",
                null, null, ad -> clicks[0]++).loadAd(null);
        runUntil(() -> texts(slot).contains("自家广告"));
        AppRun.tapWord(slot, "自家广告");
        assertEquals(1, clicks[0]);
    }

    /** An exchange answer the caller already holds is shown as it is, without asking the exchange again. */
    @Test
    public void adManagerShowsTheAnswerItIsGiven() throws Exception {
        ReplacementServer.start(new JsonObject());
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        ViewGroup slot = enPageSlot();
        NativeAdsInfo info = NativeAdsInfoUtils.getWeatherEnMeNativeAdsInfoFor(slot, "我的界面英文广告位");
        MediaInfo answer = new MediaInfo();
        answer.setTitle("自家广告");
        answer.setLink("https://example.com");
        new AdManager((Activity) slot.getContext(), null, AdParameterUtils.getWeatherEnMeAdParameter(), info, info, "我的界面英文广告位",
                null, null, null).loadAd(answer);
        runUntil(() -> texts(slot).contains("自家广告"));
        assertTrue(texts(slot), texts(slot).contains("自家广告"));
    }

    private static ViewGroup enPageSlot() {
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout slot = new FrameLayout(page);
        page.setContentView(slot);
        return slot;
    }

    /** Waits for the view to be laid out, then tells whether it shows within the screen's height. */
    private static boolean inSight(View view) throws InterruptedException {
        runUntil(() -> view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.isShown() && at[1] + view.getHeight() <= view.getResources().getDisplayMetrics().heightPixels;
    }

    private static AppExitDialogControl.OnAppExitDialogListener listener(boolean[] exited) {
        return new AppExitDialogControl.OnAppExitDialogListener() {
            @Override
            public void onExitOnceListener() {
            }

            @Override
            public void onExitTwiceListener() {
                exited[0] = true;
            }
        };
    }

    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    /** StartActivity for a user who accepted the agreement before, in a new process: returns its splash container. */
    private static ViewGroup startReturning(JsonObject data) throws Exception {
        ReplacementServer.start(data);
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        SharedPreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), Utils.KEY_SHOW_AGREEMENT, false);
        BaseApplication.setIsNewUser(false);
        // A returning user has passed the first-run guide.
        SharedPreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), GuideTextActivity.SP_BOOLEAN_FIRST_ENTER_GUIDE_TEXT, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.ad_container);
    }

    /** All the visible text under the view. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Lets the app's background work and the main looper run until the condition holds (at most 8 s). */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
