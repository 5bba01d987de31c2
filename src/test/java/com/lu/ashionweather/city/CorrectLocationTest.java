/*
 * Locates the device beside 西安, then corrects the location to 太原 through the city manager and the
 * correct-location page. Before the app starts, serve adds both cities and their weather records
 * to the server. Their temperatures, 3 and 17, tell which city's weather the main page shows. Each
 * step waits on the next started activity or on shown text, because data arrives asynchronously.
 * The last part checks that the corrected name survives a fresh location.
 */
package com.lu.ashionweather.city;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.server.ReplacementServer;
import com.lu.view.pullRefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CorrectLocationTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /**
     * Located in Xi'an by a geocoder that gives no name, the user corrects the location
     * from the city manager: the places nearest the device are listed, the tapped one is chosen,
     * and confirming shows its weather under its name on the located city's page, also once the
     * page has located again.
     */
    @Test
    public void tappedPlaceBecomesTheLocatedCity() throws Exception {
        AppRun.startServer();
        // 西安 at 34.26/108.94 lies 0.01 degrees from the device position set below. 太原 at
        // 37.87/112.55 is farther off but must still be listed as a nearby place.
        serve("101110101", "西安", "陕西", "34.26", "108.94", "3");
        serve("101100101", "太原", "山西", "37.87", "112.55", "17");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.27);
        here.setLongitude(108.95);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        Activity addCity = AppRun.start();
        // Tapping the locate cell starts locating; the main page opens once a city is found.
        AppRun.tap(addCity.findViewById(R.id.rlv_location));
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = AppRun.next();
        AppRun.until(() -> AppRun.text(main, R.id.weather_main_city_name).equals("西安"));

        AppRun.tapWord(main.getWindow().getDecorView(), "城市");
        Activity manage = AppRun.next();
        ListView cities = manage.findViewById(R.id.dragList);
        // Only the located city is saved, so the manager shows a single row.
        AppRun.until(() -> cities.getChildCount() == 1);
        AppRun.tapWord(cities.getChildAt(0), "纠正定位");
        Activity correct = AppRun.next();
        AppRun.until(() -> AppRun.texts(correct.getWindow().getDecorView()).contains("山西 太原"));
        // Right after its title, the page lists the located place, 陕西 西安, ahead of the places
        // offered instead.
        assertTrue(AppRun.texts(correct.getWindow().getDecorView()).startsWith("‹ | 纠正定位 | 陕西 西安 | "));
        View row = AppRun.find(correct.getWindow().getDecorView(), "山西 太原");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The matched text view may not take clicks itself, so the loop above walks up to the
        // first parent that has a click listener.
        AppRun.tap(row);
        AppRun.tap(correct.findViewById(R.id.toCorrectLocation));
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Confirming finishes both the correct-location page and the manager, which returns the
        // user to the main page.
        assertTrue(correct.isFinishing() && manage.isFinishing());
        AppRun.until(() -> AppRun.text(main, R.id.currentTmp).equals("17"));
        PullToRefreshBase<?> page = main.findViewById(R.id.pull_refresh_scrollview);
        // Waits for the second location to end (stored name cleared and no refresh running), so
        // the assertions below see the name after relocating.
        AppRun.until(() -> "".equals(SharedPreferenceUtils.locationCityName) && !page.isRefreshing());
        assertEquals("太原", AppRun.text(main, R.id.weather_main_city_name));
        assertEquals("17", AppRun.text(main, R.id.currentTmp));
        // The geocoder gave no name: until the page has its weather, it is named after the located city.
        Utils.getWeatherInfoMap().remove("Location");
        assertEquals("太原", Utils.getCityNameByIndex(main, 0));
    }

    /** A city and its weather record (Beijing's, at this temperature) for the server. */
    private static void serve(String id, String name, String province, String lat, String lon, String tmp) {
        // Appends a city with these coordinates to the server's city list. Under the city's id it
        // stores a deep copy of the 101010100 record with now.tmp replaced, so the copied record
        // itself stays unchanged.
        JsonObject city = new JsonObject();
        city.addProperty("id", id);
        city.addProperty("name", name);
        city.addProperty("province", province);
        city.addProperty("country", "中国");
        city.addProperty("lat", lat);
        city.addProperty("lon", lon);
        ReplacementServer.data().getAsJsonArray("cities").add(city);
        JsonObject weather = ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100").deepCopy();
        weather.getAsJsonObject("now").addProperty("tmp", tmp);
        ReplacementServer.data().getAsJsonObject("weather").add(id, weather);
    }
}
