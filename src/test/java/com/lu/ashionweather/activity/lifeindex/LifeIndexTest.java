/*
 * Robolectric tests of the life-index pages, built on ForecastData.PageTest, which supplies the
 * host context and the open, started and texts helpers. Each test opens a page by intent, waits
 * with until for its data, then matches the page's texts, joined with "|", against expected
 * strings for 杭州. The fishing test edits today's forecast in the served JSON and restarts the
 * server with it before opening the main page. The trip and fishing-ground tests follow the pages
 * started from the first one.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.ForecastData;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.TripActivity;
import com.lu.ashionweather.activity.fishing.FishingGroundActivity;
import com.lu.ashionweather.activity.fishing.FishingNewActivity;
import com.lu.ashionweather.activity.fishing.dialog.FishingMemberDialog;
import com.lu.ashionweather.associator.login.WxLoginDialog;
import com.lu.ashionweather.view.unionrectangle.DressBean;
import com.lu.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.lu.ashionweather.ForecastData.open;
import static com.lu.ashionweather.AppRun.until;
import static com.lu.ashionweather.ForecastData.started;
import static com.lu.ashionweather.ForecastData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Index details, dressing and UV, trip weather, fishing index and grounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h3000dp")
public class LifeIndexTest extends ForecastData.PageTest {
    @Test
    public void travelIndexDetail() throws Exception {
        // The detail page reads type and typeName from a Bundle under the "bundle" extra, not from
        // top-level extras.
        Bundle b = new Bundle();
        b.putString("type", "1");
        b.putString("typeName", "旅游");
        Activity page = open(new Intent(host, LifeIndexDetailActivity.class).putExtra("bundle", b));
        // The rows fill only once the data arrives, so the check is polled.
        assertTrue(until(() -> texts(page).startsWith("旅游|适宜|天气较好，适宜出游。|14/8°|杭州|")));
    }

    @Test
    public void dressAndUv() throws Exception {
        Activity page = open(new Intent(host, SuggestionDressActivity.class));
        assertTrue(until(() -> texts(page).contains("较冷|天气较冷，建议穿夹克、风衣等外套，戴上围巾。|14/8°|杭州")));
        // 12° is in the 11-15° band: the advice names the band's top tile (a 夹克, not the colder band's 毛衣).
        DressBean[][] tiles = ReflectionHelpers.getField(page.findViewById(R.id.union_rectangle_view), "matrix");
        assertTrue(texts(page).contains("建议穿" + tiles[0][0].title));
        // The UV page also takes a "bundle" extra, passed empty here.
        Activity uv = open(new Intent(host, SuggestionUVActivity.class).putExtra("bundle", new Bundle()));
        assertTrue(until(() -> texts(uv).startsWith("紫外线|弱|紫外线强度较弱")));
        assertTrue(texts(uv).contains("遮阳帽|适宜|太阳镜|适宜|防晒霜|适宜"));
    }

    @Test
    public void trip() throws Exception {
        Activity page = open(new Intent(host, TripActivity.class));
        assertTrue(texts(page).contains("出发城市|杭州|到达城市|添加城市"));
        AppRun.tapWord(page.getWindow().getDecorView(), "添加城市");
        Intent pick = started();
        // The city picker is started with isFromTrip 2; the same 2 is used below as the result
        // code delivered back by hand.
        assertEquals(2, pick.getIntExtra("isFromTrip", 0));
        Activity add = open(pick);
        // Waits for the 北京 entry to appear before clicking it.
        until(() -> AppRun.find(add.getWindow().getDecorView(), "北京") != null);
        AppRun.find(add.getWindow().getDecorView(), "北京").performClick();
        assertTrue(until(add::isFinishing));
        // The picker's result is delivered to the trip page by hand with code 2 and no data; the
        // page then shows 北京 as the arrival city.
        shadowOf(page).receiveResult(pick, 2, null);
        assertTrue(texts(page).contains("到达城市|北京"));
        page.findViewById(R.id.tv_compare).performClick();
        Activity compare = open(started());
        assertTrue(texts(compare).contains("出行天气|杭州|北京|温度|12℃|3℃|空气质量|55良|轻度污染128"));
        assertTrue(texts(compare).contains("1、北京比杭州最高温度低9℃，最低温度低12℃"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fishing() throws Exception {
        // The edits below change the JSON that ForecastData.start(data) serves, so they reach the
        // app only through that call.
        JsonObject data = ForecastData.data();
        JsonObject today = data.getAsJsonObject("weather").getAsJsonObject(ForecastData.CITY).getAsJsonArray("daily_forecast").get(0).getAsJsonObject();
        // Weather code 306 with 中雨 and wind scale 5 give the rain and wind terms of the score
        // checked below.
        today.getAsJsonObject("cond").addProperty("code_d", "306");
        today.getAsJsonObject("cond").addProperty("txt_d", "中雨");
        today.getAsJsonObject("wind").addProperty("sc", "5");
        ForecastData.start(data);
        // The weather page's 钓鱼 button shows: the city's forecast carries each day's fishing index.
        Activity main = open(new Intent(host, MainActivity.class));
        // The 钓鱼 button appears only after the forecast loads, so its visibility is polled.
        assertTrue(until(() -> main.findViewById(R.id.tv_fish_home).isShown()));
        AppRun.tapWord(main.getWindow().getDecorView(), "钓鱼");
        Activity page = open(started());
        // Water of 11°, wind 5 and rain: 100 - 18 - 16 - 30 = 36, poor.
        assertTrue(until(() -> texts(page).contains("今天不宜钓鱼")));
        assertTrue(texts(page).contains("水温偏低，宜钓向阳的深水区，风力较大，注意安全，中雨天气鱼口较差。"));
        assertTrue(texts(page).contains("中雨|14/8°|东北风|5级|气压|1016hPa|湿度|55%|水温|11°|日出日落|06:40/17:05"));
        // Not VIP: tomorrow's page is the member layer, whose button asks to log in.
        assertTrue(texts(page).contains("本地钓场为会员专享功能，开通会员即可查看|开通会员"));
        AppRun.tapWord(page.getWindow().getDecorView(), "开通会员");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxLoginDialog);
    }

    @Test
    public void fishingGroundsAreGatedAndLoadTheCityPage() throws Exception {
        Activity page = open(new Intent(host, FishingNewActivity.class));
        AppRun.tapWord(page.getWindow().getDecorView(), "更换城市");
        // The condition never holds, so until is used only to wait and let pending page work run;
        // its result is ignored.
        until(() -> false);
        // Not VIP and no reward video watched: the member dialog instead of the grounds.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FishingMemberDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was started, so the grounds page stayed locked behind the dialog.
        assertEquals(null, started());
        AppRun.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Starting the grounds page directly with the city key skips the gate to check the URL it
        // loads.
        FishingGroundActivity.startActivity(page, "hangzhou");
        Activity grounds = open(started());
        until(() -> false);
        WebView web = find(grounds.getWindow().getDecorView(), WebView.class);
        // The WebView loads the server's URL with /pages/fishing/ plus the city key passed above.
        assertEquals(ReplacementServer.url() + "/pages/fishing/hangzhou", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search in pre-order that checks the given view first; it returns the first view
     * of the type, or null. For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
