package com.lu.ashionweather.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CorrectLocationTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** Job 14: from the city manager, the nearest places to the device are listed; confirming the first makes it the located city. */
    @Test
    public void listsNearbyPlacesAndCorrectsTheLocation() throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        Activity manage = Robolectric.buildActivity(ManageCityActivity.class, new Intent()).setup().get();
        CorrectLocationActivity.startActivity(manage, "MANAGER_CITY");
        Activity correct = AppRun.next();
        AppRun.until(() -> !AppRun.text(correct, R.id.tvLocationName).isEmpty());
        String first = AppRun.text(correct, R.id.tvLocationName);
        assertTrue(first, first.contains("上海"));
        AppRun.tap(correct.findViewById(R.id.toCorrectLocation));
        assertTrue(correct.isFinishing());
        assertEquals(SharedPreferenceUtils.locationCityName, first.substring(first.lastIndexOf(' ') + 1));
    }
}
