package com.lu.ashionweather.city;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ManageCityActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** Job 13: the city manager adds a second city through the add-city page, then deletes the first in edit mode. */
    @Test
    public void addsAndDeletesCities() throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        Activity manage = Robolectric.buildActivity(ManageCityActivity.class, new Intent()).setup().get();
        AppRun.tap(manage.findViewById(R.id.rl_addCity_acCityManager));
        AppRun.pickHotCity(AppRun.next(), "上海");
        assertEquals(Arrays.asList("101010100", "101020100"), Utils.getCityList());

        manage = Robolectric.buildActivity(ManageCityActivity.class, new Intent()).setup().get();
        AppRun.tap(manage.findViewById(R.id.editBtnLayout));
        ListView list = manage.findViewById(R.id.dragList);
        AppRun.until(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("北京", AppRun.text(manage, R.id.weather_manage_city_name));
        AppRun.tap(first.findViewById(R.id.weather_manage_city_delete));
        AppRun.until(() -> Utils.getCityList().size() == 1);
        assertEquals(Collections.singletonList("101020100"), Utils.getCityList());
    }
}
