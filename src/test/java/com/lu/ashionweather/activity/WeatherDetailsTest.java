package com.lu.ashionweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.ForecastData;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.lifeindex.MeteoroDetailAddUCActivity;
import com.lu.ashionweather.aqibean.GasInfoCollections;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.PopColorValueIndicator.PopColorValueIndicatorView;
import com.lu.readmode.ReadModeManager;
import com.lu.server.ReplacementServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.lu.ashionweather.ForecastData.open;
import static com.lu.ashionweather.AppRun.until;
import static com.lu.ashionweather.ForecastData.started;
import static com.lu.ashionweather.ForecastData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Minute rain, weather details, national weather, rankings, alerts, air quality. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h3000dp")
public class WeatherDetailsTest extends ForecastData.PageTest {
    @Test
    public void minuteRain() throws Exception {
        Activity page = open(new Intent(host, MinuteRainForecastActivity.class));
        // Without minute data in the city's weather the page says no rain; the radar frames the
        // server lists are downloaded and the wait ends.
        assertTrue(texts(page).startsWith("杭州|降水量"));
        assertTrue(texts(page).contains("近2小时内不会下雨的，放心出门吧|现在|"));
        assertTrue(until(() -> page.findViewById(R.id.rl_wait_progressbar).getVisibility() == View.GONE));
        assertTrue(new File(page.getCacheDir(), "radar/radar_3.png").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minuteRainNightLabelsStandOnTheNightPanel() throws Exception {
        ReadModeManager.setNightMode(host, false);
        Activity page = open(new Intent(host, MinuteRainForecastActivity.class));
        // The light night words 2小时前 … 2小时后 stand on the panel's night background, not on white.
        View panel = page.findViewById(R.id.constrain_control_bottom), label = page.findViewById(R.id.tv_2hour_ago);
        int[] at = new int[2], labelAt = new int[2];
        panel.getLocationInWindow(at);
        label.getLocationInWindow(labelAt);
        Bitmap shot = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(shot));
        assertTrue(shot.getPixel(labelAt[0] - at[0], labelAt[1] - at[1] + label.getHeight() / 2) != android.graphics.Color.WHITE);
    }

    @Test
    public void weatherDetails() throws Exception {
        Activity page = open(new Intent(host, MeteoroDetailAddUCActivity.class));
        assertTrue(until(() -> texts(page).contains("气温排行|第2位")));
        assertTrue(texts(page).contains("体感温度|10°|湿度|60%|东北风|3级|日出|06:40|日落|17:05|紫外线|弱|气压|1020hPa"));
        assertTrue(texts(page).contains("空气质量|详情|55|良"));
    }

    @Test
    public void nationalWeather() throws Exception {
        Activity page = open(new Intent(host, NationalWeatherActivity.class));
        assertTrue(texts(page).contains("全国天气|实况天气|天气图|卫星云图|雷达图"));
        AppRun.find(page.getWindow().getDecorView(), "卫星云图").performClick();
        Intent web = started();
        assertEquals("卫星云图", web.getStringExtra("Title"));
        assertTrue(web.getStringExtra("URL").contains("nmc.cn"));
    }

    @Test
    public void alerts() throws Exception {
        ReplacementServer.data().getAsJsonArray("adSlots").add(JsonParser.parseString(
                "{id: 'second_page_big', ads: [{title: '防风雨衣 限时八折', desc: '大风天出门不慌', image: ['/images/ad_umbrella.png'], link: 'https://example.com/coat'}]}"));
        AlarmsActivity.startAlarmsActivity(host);
        Activity page = open(started());
        assertTrue(until(() -> texts(page).contains("大风蓝色预警|预计今天夜里阵风7级。")));
        // The China alert-centre entry the page appends is the ad row, not a second alert.
        assertTrue(!texts(page).contains("null"));
        // Each alert's icon stands beside its title, not above it.
        assertTrue(page.findViewById(R.id.tv_alarms_title).getLeft() > page.findViewById(R.id.iv_alarms_item_icon).getLeft());
        // The alert's level (蓝色) picks its icon's colour, not the grey of an unknown level.
        assertEquals(0xFF03A9F4, page.findViewById(R.id.iv_alarms_item_icon).getBackgroundTintList().getDefaultColor());
        // The row after the alerts shows the page's feed ad; closed, it leaves no band.
        ViewGroup rows = page.findViewById(R.id.rcv_alarms);
        View adRow = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(until(() -> texts(adRow).contains("防风雨衣 限时八折|")));
        adRow.findViewById(com.lu.figerflyads.R.id.iv_close).performClick();
        assertTrue(until(() -> adRow.getHeight() == 0));
    }

    @Test
    public void airQualityWithoutTheCitysWeatherRestartsTheApp() throws Exception {
        // No cached weather for the city: the page opens and starts the app over.
        Utils.getWeatherInfoMap().remove(ForecastData.CITY);
        open(new Intent(host, AqiNewActivity.class));
        assertEquals(StartActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void airQualityRankingAndScale() throws Exception {
        DayForecastTest.startWithAqiForecasts();
        Activity page = open(new Intent(host, AqiNewActivity.class));
        assertTrue(until(() -> texts(page).contains("西湖||55 良")));
        // The hourly forecast's bubble, in the colour of the hour's AQI, is a nine-patch.
        View hours = page.findViewById(R.id.daysForecast);
        hours.draw(new Canvas(Bitmap.createBitmap(hours.getWidth(), hours.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(texts(page).contains("55|空气质量:良|空气不错，适合外出活动|PM2.5|33|PM10|60|SO2|5|NO2|20|O3|40|CO|0.6|空气质量排行|第3位"));
        assertTrue(texts(page).contains("开通会员，查看15日空气质量预报"));
        // The forecast tabs' words are not white on the white bar.
        assertTrue(((android.widget.TextView) page.findViewById(R.id.btn_5_daily)).getCurrentTextColor() != android.graphics.Color.WHITE);
        // The ranking card opens the list: cleanest first, Chengdu (30) leads and Beijing (128) trails.
        page.findViewById(R.id.rl_order).performClick();
        Activity ranking = open(started());
        assertTrue(until(() -> texts(ranking).contains("空气最好城市|成都|AQI  30|空气最差城市|北京|AQI  128")));
        assertTrue(texts(ranking).contains("1|成都|四川|30|2|广州|广东|38|3|杭州|浙江|55|4|上海|上海|72|5|北京|北京|128|"));
        page.findViewById(R.id.aqi_layout).performClick();
        Activity scale = open(started());
        assertTrue(texts(scale).startsWith("空气质量指数(AQI)|当前指数|55良|什么是AQI|"));
        // Each band's row reads its AQI range beside its advice.
        assertTrue(texts(scale).contains("|AQI分级|0-50|空气很好，快去户外呼吸新鲜空气吧|51-100|"));
        // A new value, set after layout, moves the scale's bubble on to it.
        PopColorValueIndicatorView bar = scale.findViewById(R.id.pop_color_indicator_view);
        View bubble = bar.getChildAt(0);
        int left = bubble.getLeft();
        bar.setValue(GasInfoCollections.getGasInfo("AQI"), "150");
        assertTrue(until(() -> bubble.getLeft() > left));
        // The PM2.5 tile opens the gas's page, whose scale settles after layout.
        AppRun.tapWord(page.getWindow().getDecorView(), "PM2.5");
        assertTrue(texts(open(started())).startsWith("细颗粒物(PM2.5)|当前浓度|单位：μg/m³（一氧化碳：mg/m³）|33优|主要来源|"));
    }
}
