package com.lu.ashionweather.activity;

import android.app.Activity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** Job 1: first open, agreement, add-city page, a hot city, the main screen with that city's weather from the server. */
    @Test
    public void firstOpenLeadsThroughAddCityToTheCitysWeather() throws Exception {
        AppRun.startServer();
        ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100")
                .getAsJsonObject("now").addProperty("tmp", "17");
        Activity addCity = AppRun.start();
        assertEquals(AddCityActivity.class, addCity.getClass());
        Activity main = AppRun.pickHotCity(addCity, "北京");
        assertEquals(MainActivity.class, main.getClass());
        AppRun.until(() -> AppRun.text(main, R.id.currentTmp).equals("17"));
        assertEquals("北京", AppRun.text(main, R.id.weather_main_city_name));
        assertEquals("17", AppRun.text(main, R.id.currentTmp));
    }
}
