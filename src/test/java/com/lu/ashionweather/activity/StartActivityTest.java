package com.lu.ashionweather.activity;

import android.app.Activity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /**
     * Jobs 1 and 2: first open, agreement, the first-run guide, add-city page; a later start goes
     * straight to adding a city; a hot city, the main screen with that city's weather from the server.
     */
    @Test
    public void firstOpenLeadsThroughTheGuideAndAddCityToTheCitysWeather() throws Exception {
        AppRun.startServer();
        ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100")
                .getAsJsonObject("now").addProperty("tmp", "17");
        assertEquals(AddCityActivity.class, AppRun.start().getClass());
        Robolectric.buildActivity(StartActivity.class).setup();
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity addCity = AppRun.next();
        assertEquals(AddCityActivity.class, addCity.getClass());
        Activity main = AppRun.pickHotCity(addCity, "北京");
        assertEquals(MainActivity.class, main.getClass());
        AppRun.until(() -> AppRun.text(main, R.id.currentTmp).equals("17"));
        assertEquals("北京", AppRun.text(main, R.id.weather_main_city_name));
        assertEquals("17", AppRun.text(main, R.id.currentTmp));
    }
}
