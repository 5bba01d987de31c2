/*
 * Builds test data for the forecast screens and loads it into the app. data parses the sample JSON
 * afresh and adds, under the city key, a 48-hour forecast, three moon days and forty days starting
 * today, an alarm, traffic limits, a two-hour nowcast, radar frames and an air station. start then
 * runs the server with that data, waits for the app's config to arrive, and saves the city with
 * its weather as the app does; PageTest repeats this before each test. open, started and texts let
 * the tests follow the intents that pages start and read what the pages show.
 */
package com.lu.ashionweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherCityUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.news.city.CityInfo;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the forecast screens' tests: the sample data with Hangzhou's moon, 40 days, nowcast, radar
 * and air stations dated from today; the server started, the config loaded and Hangzhou saved as
 * the app saves a city picked in AddCityActivity, with the weather page's read mode loaded.
 */
public class ForecastData {
    /**
     * The key under which every per-city section of the data is stored, and the city that start
     * saves.
     */
    public static final String CITY = "101210101";

    public static JsonObject data() throws Exception {
        // Parsed anew on each call, so the additions never carry over from one test's data into
        // another's.
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/com/lu/server/sample-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject w = d.getAsJsonObject("weather").getAsJsonObject(CITY);
        JsonArray hours = w.getAsJsonArray("hourly_forecast");
        // Pads the hourly forecast to 48 entries by cycling its first eight: with 24 entries,
        // entry 24 copies entry 0 and entry 47 copies entry 7. The file must hold at least eight
        // entries, and deepCopy keeps the copies from sharing objects.
        for (int i = hours.size(); i < 48; i++) hours.add(hours.get(i % 8).deepCopy());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        JsonArray moon = new JsonArray(), forty = new JsonArray(), minutes = new JsonArray();
        // The calendar starts at today and moves one day per round, so each date is today plus i
        // days.
        for (int i = 0; i < 40; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            // Only the first three days get moon data, rising at 12:10, 12:11 and 12:12 and
            // setting at 23:30 to 23:32.
            if (i < 3) moon.add(obj("date", day.format(c.getTime()), "phaseCn", "上弦月", "phaseCode", 3,
                    "moonrise", "12:1" + i + ":00", "moonset", "23:3" + i + ":00", "moonRiseTag", 0, "moonSetTag", 0));
            // Days 2, 7, 12 and so on have light rain; the high temperature cycles from 10 to 16
            // with i % 7, and the low stays at 3.
            boolean rain = i % 5 == 2;
            forty.add(obj("date", day.format(c.getTime()), "dayCode", rain ? "305" : "100", "dayText", rain ? "小雨" : "晴",
                    "nightCode", "101", "nightText", "多云", "aqi", "50", "highTemp", String.valueOf(10 + i % 7), "lowTemp", "3"));
        }
        JsonArray alarms = new JsonArray();
        alarms.add(obj("title", "杭州市气象台发布大风蓝色预警", "type", "大风", "level", "蓝色", "stat", "预警中", "txt", "预计今天夜里阵风7级。"));
        w.add("alarms", alarms);
        JsonArray week = new JsonArray();
        // The traffic week has a single entry, dated today in month-day form.
        week.add(obj("weekDay", "周一", "trafficCodes", "1,6", "day", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new java.util.Date()),
                "cityName", "杭州", "code_d", "100", "max", "14", "min", "8", "desc", "工作日7:00-9:00限行"));
        w.getAsJsonObject("suggestion").add("traffic", obj("desc", "今日限行1和6", "msg", "限行", "week", week));
        // 120 minute values: dry for the first 30, then 0.4, matching the message that rain starts
        // in 30 minutes.
        for (int i = 0; i < 120; i++) minutes.add(i < 30 ? 0 : 0.4);
        d.add("moon", obj(CITY, obj("status", 0, "result", moon)));
        d.add("forty", obj(CITY, forty));
        JsonObject station = obj("stationID", "1", "lon", 120.16, "lat", 30.28, "name", "西湖", "aqi", 55,
                "aqi_level", "良", "pm10", 60, "pm25", 33, "no2", 20, "so2", 5, "co", 0.6, "o3", 40, "pollutant", "PM10");
        JsonArray stations = new JsonArray();
        stations.add(station);
        JsonArray times = new JsonArray(), imgs = new JsonArray();
        JsonObject pages = d.getAsJsonObject("pages");
        // Two radar frames with fixed times, not dated from today; each image path is also put
        // into the existing pages object with the content "frame 0" or "frame 1".
        for (int i = 0; i < 2; i++) {
            times.add("2026-12-14 12:0" + i);
            imgs.add("pages/radar/" + i + ".png");
            pages.addProperty("pages/radar/" + i + ".png", "frame " + i);
        }
        JsonObject series = obj("times", times, "imgs", imgs);
        // The real-time and forecast radar share one series object.
        d.add("gaofen", obj("radar", obj("status", 0, "result", obj("host", "/", "rtImgSeries", series, "fcImgSeries", series)),
                "nowcasting", obj(CITY, obj("status", 0, "result", obj("msg", "30分钟后有小雨", "series", minutes))),
                "location", obj(CITY, obj("status", 0, "result", obj("realtimeAqi",
                        obj("data_time", "2026-12-14 12:00", "stations", stations))))));
        return d;
    }

    /** Starts the server with the data, loads its config and saves the city with its weather. */
    public static CityInfo start(JsonObject data) throws Exception {
        // The config is fetched only after the server runs and the prefs are written, and the city
        // is read only after the wait for the config.
        Context app = RuntimeEnvironment.getApplication();
        InitUtils.initBasicWeatherData();
        ReplacementServer.start(data);
        ReplacementServer.writePrefs(app);
        ParamUtils.getParamFromWeb(app, false);
        // The config counts as loaded once GAOFEN_AQI_URL is stored; the wait's result is not
        // checked, so a config that never arrives shows up in later steps.
        AppRun.until(() -> !ParamUtils.getParamLocal(app, "GAOFEN_AQI_URL").isEmpty());
        CityInfo city = WeatherCityUtils.getCityInfoFromSpOrDBByCityId(app, CITY);
        // Fills the process-wide weather map with the city's weather before the city is added to
        // the saved cities.
        Utils.getWeatherInfoMap().put(CITY, WeatherUtils.getWeatherInfo(app, city, false));
        WeatherCityUtils.addCitySort(city);
        Utils.changeReadMode();
        return city;
    }

    /** For a forecast page's tests: the data started before each test, with a plain activity to open pages from; the server stopped after. */
    public abstract static class PageTest {
        protected Activity host;

        @Before
        public void setUp() throws Exception {
            // The data is rebuilt for each test, so its dates follow the day the test runs.
            start(data());
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }

        @After
        public void tearDown() {
            ReplacementServer.stop();
        }
    }

    /** Opens the activity the intent names, as Android would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component explicitly; the class is loaded from that name and
        // built through setup.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        return activity;
    }

    /** The intent the app started last. */
    public static Intent started() {
        // Takes the intent off Robolectric's queue, so a second call returns the one started
        // before it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Unlike AppRun.texts, this accepts null, turns line breaks into spaces, and ends every
     * visible TextView, empty ones included, with "|".
     */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString().replace('\n', ' ') + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Takes alternating keys and values: numbers and strings become primitive properties, and
     * anything else must already be a JsonElement. An odd count or a non-String key throws.
     */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else if (v instanceof String) o.addProperty((String) pairs[i], (String) v);
            else o.add((String) pairs[i], (com.google.gson.JsonElement) v);
        }
        return o;
    }
}
