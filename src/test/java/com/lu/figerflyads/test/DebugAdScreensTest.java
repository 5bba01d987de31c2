package com.lu.figerflyads.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lu.figerflyads.R;
import com.lu.figerflyads.admanager.AdLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adstandin.PlainAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Section 3: the debug screens behind AdSetActivity's test button (shown when
 * BaseApplication.isDebug()), started here at TestActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DebugAdScreensTest {

    /** Each button of the debug menu opens its screen. */
    @Test
    public void debugMenuOpensEachTestScreen() {
        Activity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        int[] buttons = {R.id.bt_log_file, R.id.bt_into_mainTest, R.id.bt_location_test, R.id.bt_adNative, R.id.bt_adSplash,
                R.id.bt_adtablescreen, R.id.bt_adrewardvideo, R.id.bt_use_time, R.id.bt_push, R.id.bt_sdk_version,
                R.id.bt_weatherTopad, R.id.bt_news_source, R.id.bt_vip_show_gone, R.id.bt_toutiao_test, R.id.bt_oaid_test, R.id.bt_vpn_test};
        for (int button : buttons) {
            menu.findViewById(button).performClick();
            Activity screen = open(menu);
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /** The ad test screens load a reward video from the GDT ids of csj_gdt_id.json and show it. */
    @Test
    public void adTestScreenShowsARewardVideo() throws Exception {
        ViewGroup ids = loadScreen(R.id.bt_gdt_reward, "加载广点通激励视频广告").findViewById(R.id.ll_view_container);
        Button first = (Button) ids.getChildAt(ids.getChildCount() - 1);
        assertEquals("9104", first.getText().toString());
        first.performClick();
        assertAdShows();
    }

    /** The Pangle template interstitial screen loads its id and shows the interstitial. */
    @Test
    public void adTestScreenShowsATemplateInterstitial() throws Exception {
        ViewGroup ids = loadScreen(R.id.bt_csj_mb_table, "加载穿山甲插屏广告").findViewById(R.id.ll_view_container);
        ids.getChildAt(ids.getChildCount() - 1).performClick();
        assertAdShows();
    }

    /** Opens the ad test menu's load screen of one kind of ad, which names that kind. */
    private static Activity loadScreen(int kind, String title) {
        Activity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        menu.findViewById(R.id.bt_into_mainTest).performClick();
        Activity kinds = open(menu);
        kinds.findViewById(kind).performClick();
        Activity load = open(kinds);
        assertEquals(title, ((TextView) load.findViewById(R.id.tvNewsTitle)).getText().toString());
        return load;
    }

    /** The loaded ad shows in a dialog with the plain ad's title. */
    private static void assertAdShows() throws Exception {
        AdLoaderTest.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        assertTrue(AdLoaderTest.texts(ad.getWindow().getDecorView()).contains(PlainAd.TITLE));
    }

    private static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
