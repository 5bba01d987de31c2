package com.lu.ashionweather.fragment.weather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherFragmentTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** Job 8: the city's page shows the server's current weather, today and tomorrow, and its alert. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cityPageShowsTheServersWeather() throws Exception {
        AppRun.startServer();
        JsonObject record = ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100");
        record.getAsJsonArray("daily_forecast").get(1).getAsJsonObject().getAsJsonObject("tmp").addProperty("max", "12");
        record.getAsJsonArray("alarms").get(0).getAsJsonObject().addProperty("type", "寒潮");
        Activity main = AppRun.openMain("北京");
        AppRun.until(() -> !AppRun.text(main, R.id.tv_tomorrow_changerange).isEmpty());
        assertEquals("3", AppRun.text(main, R.id.currentTmp));
        assertEquals("多云", AppRun.text(main, R.id.currentWeather));
        assertEquals("5/-4℃", AppRun.text(main, R.id.tv_today_changerange));
        assertTrue(AppRun.text(main, R.id.tv_tomorrow_changerange), AppRun.text(main, R.id.tv_tomorrow_changerange).startsWith("12/"));
        String page = AppRun.texts(main.findViewById(R.id.aqiLayout));
        assertTrue(page, page.contains("寒潮蓝色预警"));
        // Scrolled into sight, the 24-hour curve and the days' pillars draw their bubbles as nine-patches.
        for (int id : new int[]{R.id.hour_foreast_layout, R.id.weatherPillat}) {
            View view = main.findViewById(id);
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }
}
