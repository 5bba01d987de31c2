/*
 * Opens the weather-feedback page from the main screen, picks a weather cell and submits it, then
 * reads what the replacement server recorded. The picked code must differ from "101", which
 * arrives as serviceWeather. That way the assertions can tell the user's pick apart from the
 * weather the service reported.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeaherConditionFeedBackActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** The weather page's feedback icon opens the report; the picked weather reaches the server. */
    @Test
    public void reportedWeatherReachesTheServer() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("北京");
        AppRun.until(() -> main.findViewById(R.id.iv_feedback) != null);
        AppRun.tap(main.findViewById(R.id.iv_feedback));
        Activity report = AppRun.next();
        assertEquals(WeaherConditionFeedBackActivity.class, report.getClass());

        GridView grid = report.findViewById(R.id.gv_weather_feedback);
        // rain stays -1 until a match, and the rain < 0 check keeps the first index whose code is
        // not "101". Worked: items "101", "104", "305" give rain = 1.
        int rain = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (!"101".equals(grid.getAdapter().getItem(i)) && rain < 0) rain = i;
        }
        String code = (String) grid.getAdapter().getItem(rain);
        // A null view, with the position and id both set to the index, is passed as the grid's
        // item click.
        grid.performItemClick(null, rain, rain);
        // The cell's frame, which marks the pick, holds its word.
        assertNotEquals("", AppRun.texts(grid.getChildAt(rain).findViewById(R.id.ll_choice)));
        AppRun.tapWord(report.getWindow().getDecorView(), "提交");
        // The key appears only once the server has stored a report, so waiting on it orders the
        // checks after the submission.
        AppRun.until(() -> ReplacementServer.data().has("weatherFeedback"));
        assertTrue(AppRun.texts(report.getWindow().getDecorView()).contains("感谢你的反馈"));

        JsonObject sent = ReplacementServer.data().getAsJsonArray("weatherFeedback").get(0).getAsJsonObject();
        assertNotEquals("101", code);
        // Exactly one stored report shows that the tap submitted once.
        assertEquals(1, ReplacementServer.data().getAsJsonArray("weatherFeedback").size());
        assertEquals("北京", sent.get("city").getAsString());
        assertEquals(code, sent.get("feedBackWeather").getAsString());
        assertEquals("101", sent.get("serviceWeather").getAsString());
    }
}
