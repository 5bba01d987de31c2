/*
 * Adds two ad slots to the served data and opens the weather page for 北京. It then checks that the
 * top slot and the slot under the daily forecast both render the ad whose title is PlainAd.TITLE.
 * The top ad is awaited only after a connectivity broadcast has been sent. The lower one is
 * awaited only after the page is scrolled to bring its tag onto the screen.
 */
package com.lu.ashionweather.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.server.ReplacementServer;
import com.lu.view.pullRefresh.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adstandin.PlainAd;

import static org.junit.Assert.assertTrue;

/** On the weather page: its top slot and the slot under the daily forecast, scrolled to, show a feed ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherPageAdTest {

    @After
    public void stop() {
        // Each test starts its own server, so it is stopped after every one.
        ReplacementServer.stop();
    }

    @Test
    public void weatherPageSlotsShowFeedAdsOnScreen() throws Exception {
        AppRun.startServer();
        JsonArray slots = ReplacementServer.data().getAsJsonArray("adSlots");
        // Both slots are added before the page opens, so they are part of the data the page first
        // loads.
        slots.add(JsonParser.parseString("{id: 'weather_top', bidding: 'gdtn_5801_-1'}"));
        slots.add(JsonParser.parseString("{id: 'weather_middle', bidding: 'gdtn_5802_-1'}"));
        Activity main = AppRun.openMain("北京");
        // The tag view being present shows the daily forecast part is inflated, and the lower
        // slot's views are looked up only after that.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.daily_forecast_bottom_ad_tag) != null));
        // The network the system reports when the page starts listening.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View top = main.findViewById(R.id.adWrapAdLayout);
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains(PlainAd.TITLE)));

        View daily = main.findViewById(R.id.daily_forecast_bottom_ad);
        ScrollView page = ((PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        int[] at = new int[2];
        // The tag's on-screen position shows how far down the page it lies.
        main.findViewById(R.id.daily_forecast_bottom_ad_tag).getLocationOnScreen(at);
        // Scrolls so the tag ends 300 px below the screen top. For example, with scrollY 0 and the
        // tag at y 2000, the page scrolls to 1700.
        page.scrollTo(0, page.getScrollY() + at[1] - 300);
        // The lower slot is expected to fill only now that its tag has been scrolled into view.
        assertTrue(AppRun.until(() -> AppRun.texts(daily).contains(PlainAd.TITLE)));
    }
}
