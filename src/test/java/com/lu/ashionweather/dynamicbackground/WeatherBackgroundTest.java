package com.lu.ashionweather.dynamicbackground;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.dynamicbackground.spine.SpineAnimationConfiguration;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * libGDX can't load its natives here, so the weather page falls back to its static
 * background, the built-in picture of the shown city's weather; another city's weather, another picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherBackgroundTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    private static StaticWeatherBgView find(View view) {
        if (view instanceof StaticWeatherBgView && view.isShown()) return (StaticWeatherBgView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StaticWeatherBgView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The configuration the static background shows, null while none. */
    private static SpineAnimationConfiguration config(Activity main) throws Exception {
        StaticWeatherBgView view = find(main.getWindow().getDecorView());
        if (view == null) return null;
        Field config = StaticWeatherBgView.class.getDeclaredField("currentConfig");
        config.setAccessible(true);
        return (SpineAnimationConfiguration) config.get(view);
    }

    /** The picture the static background draws, 0 while none. */
    private static int shown(Activity main) throws Exception {
        SpineAnimationConfiguration shown = config(main);
        return shown == null ? 0 : shown.getImgClearId();
    }

    @Test
    public void weatherPageShowsTheStaticBackgroundOfTheCitysWeather() throws Exception {
        AppRun.startServer();
        JsonObject now = ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100").getAsJsonObject("now");
        now.getAsJsonObject("cond").addProperty("code", "305");
        now.getAsJsonObject("cond").addProperty("txt", "小雨");
        Activity main = AppRun.openMain("北京");
        AppRun.until(() -> shown(main) == R.drawable.wbg_rain);
        assertFalse(WeatherBgManager.isUseSpineBg);
        assertEquals(R.drawable.wbg_rain, shown(main));
        // On built-in resources the share background is the built-in picture too.
        assertEquals(R.drawable.wbg_rain, config(main).getShareImgClearId());

        // A second city, overcast: the main page opens on it with the overcast background; back on
        // the first city's page, the rain background returns.
        AppRun.tap(main.findViewById(R.id.weather_main_city_name));
        Activity manage = AppRun.next();
        AppRun.tap(manage.findViewById(R.id.rl_addCity_acCityManager));
        Activity both = AppRun.pickHotCity(AppRun.next(), "上海");
        AppRun.until(() -> shown(both) == R.drawable.wbg_cloudy_night);
        assertEquals("上海", AppRun.text(both, R.id.weather_main_city_name));
        assertEquals(R.drawable.wbg_cloudy_night, shown(both));
        ((ViewPager) both.findViewById(R.id.weather_main_pager)).setCurrentItem(0);
        AppRun.until(() -> shown(both) == R.drawable.wbg_rain);
        assertEquals("北京", AppRun.text(both, R.id.weather_main_city_name));
        assertEquals(R.drawable.wbg_rain, shown(both));
    }
}
