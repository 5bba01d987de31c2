package com.lu.ashionweather.fragment.weather;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.ashionweather.view.weathercur.view.PillatItemView;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherFragmentTest {

    @After
    public void stop() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        ReplacementServer.stop();
    }

    /** The city's page shows the server's current weather, today and tomorrow, and its alert. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cityPageShowsTheServersWeather() throws Exception {
        AppRun.startServer();
        JsonObject record = ReplacementServer.data().getAsJsonObject("weather").getAsJsonObject("101010100");
        record.getAsJsonArray("daily_forecast").get(1).getAsJsonObject().getAsJsonObject("tmp").addProperty("max", "12");
        record.getAsJsonArray("alarms").get(0).getAsJsonObject().addProperty("type", "寒潮");
        Activity main = AppRun.openMain("北京");
        AppRun.until(() -> !AppRun.text(main, R.id.tv_tomorrow_changerange).isEmpty());
        assertEquals("3", AppRun.text(main, R.id.currentTmp));
        assertEquals("多云", AppRun.text(main, R.id.currentWeather));
        assertEquals("5/-4℃", AppRun.text(main, R.id.tv_today_changerange));
        // Today's range shows its whole line in the today/tomorrow band.
        TextView range = main.findViewById(R.id.tv_today_changerange);
        assertTrue(range.getHeight() + " px", range.getHeight() >= range.getLineHeight());
        assertTrue(AppRun.text(main, R.id.tv_tomorrow_changerange), AppRun.text(main, R.id.tv_tomorrow_changerange).startsWith("12/"));
        String page = AppRun.texts(main.findViewById(R.id.aqiLayout));
        assertTrue(page, page.contains("寒潮蓝色预警"));
        // The multi-day forecast offers membership by its word.
        AppRun.until(() -> AppRun.texts(main.getWindow().getDecorView()).contains("多日预报 | "));
        assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("多日预报 | 开通会员 | "));
        // Scrolled into sight, the 24-hour curve and the days' pillars draw their bubbles as nine-patches.
        for (int id : new int[]{R.id.hour_foreast_layout, R.id.weatherPillat}) {
            View view = main.findViewById(id);
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** On the start's data: 北京's 24-hour page, opened from the city page's 24-hour strip, shows each hour's AQI forecast. */
    @Test
    public void twentyFourHoursShowTheStartsAirForecast() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("北京");
        // The strip's tap is joined once the page's lower part is in.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.suggestionLayout) != null));
        AppRun.tap(main.findViewById(R.id.hour_foreast_layout));
        Activity page = AppRun.next();
        AppRun.until(() -> AppRun.texts(page.getWindow().getDecorView()).contains(" | 151 | "));
        String shown = AppRun.texts(page.getWindow().getDecorView());
        // The air column of the rows in sight: 北京's first hours, none without a value (-1). (The
        // first row is 当前, or 日出/日落 in the hour of sunrise or sunset.)
        assertTrue(shown, shown.contains("空气 | ") && shown.contains(" | 131 | ") && shown.contains(" | 136 | ") && shown.contains(" | 142 | "));
        assertFalse(shown, shown.contains(" | -1 | "));
    }

    /**
     * A city added from the city manager while the first page shows gets a page
     * with its lower part (multi-day forecast, life grid), though its weather comes in before its
     * page's layout, as on a slow phone.
     */
    @Test
    public void addedCityPageGetsItsLowerPart() throws Exception {
        AppRun.startServer();
        FragmentActivity main = (FragmentActivity) AppRun.openMain("北京");
        assertTrue(AppRun.until(() -> bottoms(main).equals("[true]")));
        AppRun.tapWord(main.getWindow().getDecorView(), "城市");
        Activity manage = AppRun.next();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(main);
        android.callActivityOnStop(main);
        AppRun.tap(manage.findViewById(R.id.rl_addCity_acCityManager));
        Activity addCity = AppRun.next();
        AppRun.tapWord(addCity.findViewById(R.id.rcv_city), "上海");
        AppRun.until(() -> Utils.getCityList().size() == 2);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        android.callActivityOnRestart(main);
        android.callActivityOnStart(main);
        android.callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppRun.until(() -> bottoms(main).equals("[true, true]"));
        assertEquals("[true, true]", bottoms(main));
    }

    /** Days handed to the pillars while their paints are still being made on the pool are drawn once the paints are in. */
    @Test
    public void pillarsGivenDaysBeforeTheirPaintsRedrawOnceTheyAreIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppRun.redrawnAfterItsPoolWork(() -> {
            PillatItemView pillars = new PillatItemView(activity);
            activity.setContentView(pillars);
            pillars.update(Arrays.asList(new PillarDescriptionBean(), new PillarDescriptionBean()));
            return pillars;
        }));
    }

    /** For each city page of the main screen, whether its lower part (multi-day forecast and life grid) is in. */
    private static String bottoms(FragmentActivity main) {
        List<Boolean> pages = new ArrayList<>();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof WeatherFragment && page.getView() != null) {
                    pages.add(page.getView().findViewById(R.id.forecastInclude) != null
                            && page.getView().findViewById(R.id.suggestionLayout) != null);
                }
            }
        }
        return pages.toString();
    }
}
