/*
 * Covers the drawer that opens when the weather tab is tapped again on the main page, on a fixed
 * tall xxhdpi screen. Before the app starts, the server gets a 西安 city at the device's coming
 * coordinates. It also gets a weather record copied from 101280101 with temperature -3, so 西安's
 * weather can be told apart from 广州's. The location is simulated only after the drawer is up. The
 * drawer's located-city row then adds 西安, and its city-manager row opens the manager, where 西安
 * must appear.
 */
package com.lu.ashionweather.drawer;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;


import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp-xxhdpi")
public class DrawerLayoutPageTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /**
     * Re-tapping the weather tab opens the drawer (its content inflates on the first open);
     * its located-city entry adds the city of the device's location as the first page, showing its
     * weather at once; its city entry opens the city manager with that city first.
     */
    @Test
    public void weatherTabOpensTheDrawerItsLocatedCityAndItsCityManager() throws Exception {
        AppRun.startServer();
        // A deep copy, so setting tmp to -3 leaves the copied record unchanged.
        JsonObject xian = ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101280101").deepCopy();
        xian.getAsJsonObject("now").addProperty("tmp", "-3");
        ReplacementServer.data().getAsJsonObject("weather").add("101110101", xian);
        JsonObject city = new JsonObject();
        // These coordinates match the simulated position below exactly, so 西安 is the city located.
        for (String[] kv : new String[][]{{"id", "101110101"}, {"name", "西安"}, {"nameEn", "Xi'an"}, {"province", "陕西"},
                {"country", "中国"}, {"lat", "34.27"}, {"lon", "108.95"}}) city.addProperty(kv[0], kv[1]);
        ReplacementServer.data().getAsJsonArray("cities").add(city);
        Activity main = AppRun.openMain("广州");
        // The 天气 label's grandparent is the tab view that takes the tap.
        View weatherTab = (View) AppRun.find(main.findViewById(R.id.bottom_tab_navigation), "天气").getParent().getParent();
        AppRun.tap(weatherTab);
        // The drawer's content inflates on this first open, so its row is waited for.
        AppRun.until(() -> main.findViewById(R.id.rl_city_manager) != null);
        assertNotNull(main.findViewById(R.id.rl_city_manager));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.27);
        here.setLongitude(108.95);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Its rows, by their words (the drawer slides in only as frames are drawn, so its list is searched itself).
        AppRun.tapWord(main.findViewById(R.id.ll_all), "定位城市");
        // Only 西安's record carries -3, so seeing it proves the located city's weather is shown.
        AppRun.until(() -> AppRun.text(main, R.id.currentTmp).equals("-3"));
        assertEquals("西安", AppRun.text(main, R.id.weather_main_city_name));
        assertEquals("-3", AppRun.text(main, R.id.currentTmp));

        AppRun.tapWord(main.findViewById(R.id.ll_all), "城市管理");
        Activity manage = AppRun.next();
        assertNotNull(manage);
        assertEquals(ManageCityActivity.class, manage.getClass());
        // The manager lists 西安 only once it has loaded, so it is waited for.
        AppRun.until(() -> AppRun.find(manage.getWindow().getDecorView(), "西安") != null);
        assertNotNull(AppRun.find(manage.getWindow().getDecorView(), "西安"));
    }
}
