/*
 * Runs the city manager through adding and then deleting a city, checking each time that its
 * bottom ad leaves every list row in sight. Each check builds a fresh manager, because the first
 * one's list was built with only one city. rowsBesideAd waits for the ad and the rows together,
 * then asserts that the rows fit above the ad. The saved city list gives the order: 北京 first, with
 * 上海 appended.
 */
package com.lu.ashionweather.city;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ManageCityActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** The city manager adds a second city through the add-city page, then deletes the first in edit mode; its ad (big with one city, a banner with more) leaves the list's rows in sight. */
    @Test
    public void addsAndDeletesCities() throws Exception {
        AppRun.startServer();
        // Saves 北京 as the only city, so the first manager shows one row.
        AppRun.openMain("北京");
        Activity manage = Robolectric.buildActivity(ManageCityActivity.class, new Intent()).setup().get();
        rowsBesideAd(manage, 1);
        AppRun.tap(manage.findViewById(R.id.rl_addCity_acCityManager));
        AppRun.pickHotCity(AppRun.next(), "上海");
        // The picked city is appended after the existing one, not put in front of it.
        assertEquals(Arrays.asList("101010100", "101020100"), Utils.getCityList());

        manage = Robolectric.buildActivity(ManageCityActivity.class, new Intent()).setup().get();
        ListView list = rowsBesideAd(manage, 2);
        // Enters edit mode, where each row offers its 删除 word.
        AppRun.tap(manage.findViewById(R.id.editBtnLayout));
        View first = list.getChildAt(0);
        assertEquals("北京", AppRun.text(manage, R.id.weather_manage_city_name));
        AppRun.tapWord(first, "删除");
        // Deletion is asynchronous, so the list's size is waited on before its content is
        // asserted.
        AppRun.until(() -> Utils.getCityList().size() == 1);
        assertEquals(Collections.singletonList("101020100"), Utils.getCityList());
    }

    /** Waits for the manager's ad to load, then checks that it shows its picture and that the list above it shows its rows in full. */
    private static ListView rowsBesideAd(Activity manage, int rows) throws Exception {
        ViewGroup ad = manage.findViewById(R.id.ll_bottom_banner_ad);
        ListView list = manage.findViewById(R.id.dragList);
        // The ad loads asynchronously, so all three conditions are polled together and no check
        // runs on a half-laid-out screen.
        AppRun.until(() -> ad.getChildCount() > 0 && ad.getHeight() > 0 && list.getChildCount() == rows);
        // The failure message carries the ad's height, since a tall ad is what would push rows
        // out.
        assertEquals("rows beside an ad " + ad.getHeight() + " px high", rows, list.getChildCount());
        // If the last row's bottom lies within the list's height, no row is cut off by the ad.
        assertTrue(list.getHeight() >= list.getChildAt(rows - 1).getBottom());
        assertTrue(ad.findViewById(R.id.iv_ad).isShown());
        return list;
    }
}
