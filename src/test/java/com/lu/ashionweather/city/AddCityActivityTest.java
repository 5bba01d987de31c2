/*
 * Checks the add-city page end to end on Chinese resources. First the locate cell must be laid
 * out. Then typing 成都 fills the result list from the city database, and tapping the first result
 * saves the city, fetches its weather and opens the main page under its name.
 */
package com.lu.ashionweather.city;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.utils.Utils;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AddCityActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** The page offers its locate cell; a city typed in the search box is found in the city database, added, and its weather shown. */
    @Test
    public void searchedCityIsAddedWithItsWeather() throws Exception {
        AppRun.startServer();
        Activity addCity = AppRun.start();
        assertEquals("定位", AppRun.text(addCity, R.id.tv_location));
        // A positive height shows the cell was laid out, not merely inflated.
        assertTrue(addCity.findViewById(R.id.rlv_location).getHeight() > 0);
        ((EditText) addCity.findViewById(R.id.searchEditText)).setText("成都");
        ListView list = addCity.findViewById(R.id.list_weatherAdd);
        // Results arrive asynchronously, and the click below needs at least one row to exist.
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicks result 0 by its position; no row view is needed for the click.
        list.performItemClick(null, 0, 0);
        AppRun.until(() -> !Utils.getCityList().isEmpty());
        // Exactly one city is saved, under the id the test expects for 成都.
        assertEquals(Collections.singletonList("101270101"), Utils.getCityList());
        assertTrue(Utils.getWeatherInfoMap().containsKey("101270101"));
        Activity main = AppRun.next();
        assertEquals(MainActivity.class, main.getClass());
        AppRun.until(() -> AppRun.text(main, R.id.weather_main_city_name).equals("成都"));
        assertEquals("成都", AppRun.text(main, R.id.weather_main_city_name));
    }
}
