/*
 * Runs the English main page for a US locale on a tall screen. 上海 is picked as a hot city,
 * tomorrow's range is shown in Fahrenheit, and tapping the tomorrow card opens the English
 * multi-day page on its second tab. The voice service's binder is registered and the first-open
 * flag is saved before the page starts, because both are read as it opens.
 */
package com.lu.ashionweather.fragment.weather;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.ForecastData;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MultDayWeatherEnActivity;
import com.lu.ashionweather.service.VoicePlayService;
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

/** Outside China: the English weather page and its 15-day page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS-w400dp-h3000dp")
public class WeatherFragmentEnTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    @Test
    public void tomorrowCardOpensTheEnglishFifteenDayPageOnTomorrow() throws Exception {
        AppRun.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Android binds the page's voice service; Robolectric hands on the binder it is given.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoicePlayService.class),
                Robolectric.buildService(VoicePlayService.class).create().get().onBind(null));
        // A returning user: the first-open overlay's endless arrow animation never lets Robolectric's looper idle.
        SharedPreferenceUtils.saveBoolean(app, WeatherFragmentEn.FIRST_OPEN_EN, false);
        // Picking 上海 returns the main page. Its tomorrow range is 14/10 °C converted: 14 × 9/5 +
        // 32 = 57.2, shown as 57, and 10 gives exactly 50.
        Activity main = AppRun.pickHotCity(AppRun.start(), "Shanghai");
        // A US user sees °F: the server's 14/10 °C for tomorrow.
        assertTrue(AppRun.until(() -> "57/50℉".equals(AppRun.text(main, R.id.tv_tomorrow_changerange))));
        // The page shows them: the current temperature and tomorrow's range are laid out.
        for (int id : new int[]{R.id.currentTmp, R.id.tv_tomorrow_changerange}) {
            View view = main.findViewById(id);
            // Each view must be shown with a nonzero height, not merely hold the text.
            assertTrue(AppRun.until(() -> view.isShown() && view.getHeight() > 0));
        }

        AppRun.tap(main.findViewById(R.id.tomorrow_Weather));
        Activity days = AppRun.next();
        assertTrue(days instanceof MultDayWeatherEnActivity);
        // The multi-day page names the city in Chinese even in this locale.
        assertEquals("上海", AppRun.text(days, R.id.aqi_city_name));
        // Tab 1 is tomorrow's, the day the tapped card stands for.
        assertEquals(1, ((TabLayout) days.findViewById(R.id.tb_title)).getSelectedTabPosition());
        // The forecast row keeps Celsius, 14/10℃, unlike the main page.
        assertTrue(ForecastData.texts(days).contains("小雨转多云|14/10℃|温度|2级|南风"));
    }
}
