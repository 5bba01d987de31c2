/*
 * Runs the first-start path end to end, then a second start, against the replacement server. A
 * distinctive temperature is planted in the server data before any activity starts, and the main
 * screen must later show exactly that value. This shows the weather came from the server rather
 * than from a default.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.guide.GuideTextActivity;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /**
     * First open, agreement, the first-run guide, add-city page; a later start goes
     * straight to adding a city; a hot city, the main screen with that city's weather from the server.
     */
    @Test
    public void firstOpenLeadsThroughTheGuideAndAddCityToTheCitysWeather() throws Exception {
        AppRun.startServer();
        ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100")
                .getAsJsonObject("now").addProperty("tmp", "17");
        // start walks the first-run path and returns the activity it ends on, which must be the
        // add-city page.
        assertEquals(AddCityActivity.class, AppRun.start().getClass());
        // The way went through the text-size guide, which clears its first-run flag.
        assertFalse(SharedPreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(),
                GuideTextActivity.SP_BOOLEAN_FIRST_ENTER_GUIDE_TEXT, true));
        Robolectric.buildActivity(StartActivity.class).setup();
        // The test waits until the second start has queued an activity before taking it with next.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity addCity = AppRun.next();
        assertEquals(AddCityActivity.class, addCity.getClass());
        Activity main = AppRun.pickHotCity(addCity, "北京");
        assertEquals(MainActivity.class, main.getClass());
        // The temperature arrives after the page opens, so the test waits for the planted value
        // before comparing the city name and temperature.
        AppRun.until(() -> AppRun.text(main, R.id.currentTmp).equals("17"));
        assertEquals("北京", AppRun.text(main, R.id.weather_main_city_name));
        assertEquals("17", AppRun.text(main, R.id.currentTmp));
    }
}
