package com.lu.ashionweather.drawer;

import android.app.Activity;
import android.view.View;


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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DrawerLayoutPageTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** Job 5: re-tapping the weather tab opens the drawer (its content inflates on the first open); its city entry opens the city manager with the user's city. */
    @Test
    public void weatherTabOpensTheDrawerAndItsCityManager() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("广州");
        View weatherTab = (View) AppRun.find(main.findViewById(R.id.bottom_tab_navigation), "天气").getParent().getParent();
        AppRun.tap(weatherTab);
        AppRun.until(() -> main.findViewById(R.id.rl_city_manager) != null);
        assertNotNull(main.findViewById(R.id.rl_city_manager));

        AppRun.tap(main.findViewById(R.id.rl_city_manager));
        Activity manage = AppRun.next();
        assertNotNull(manage);
        assertEquals(ManageCityActivity.class, manage.getClass());
        AppRun.until(() -> AppRun.find(manage.getWindow().getDecorView(), "广州") != null);
        assertNotNull(AppRun.find(manage.getWindow().getDecorView(), "广州"));
    }
}
