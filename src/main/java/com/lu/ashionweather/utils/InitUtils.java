/*
 * Builds every weather lookup table from the one CODES array, so a new row fills the icon, night
 * icon, word, notification icon, background and same-icon tables at once. The tables live in
 * AppConstant.StaticVariable fields shared by the whole process. Each call builds fresh maps and
 * assigns them, instead of changing the old ones. A reader that still holds an old map therefore
 * keeps a complete one. init builds the tables and the widget updater before it starts
 * InitCityInfoThread.
 */
package com.lu.ashionweather.utils;

import android.content.Context;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.thread.InitCityInfoThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills the process-wide weather tables (code to icon, word, background) and starts the loading of
 * the saved cities' weather. Weather codes are the HeWeather condition codes.
 */
public class InitUtils {

    /** code, word, icon (day), icon (night), background kind */
    private static final Object[][] CODES = {
            {"100", "晴", R.drawable.wi_sunny, R.drawable.wi_sunny_night, "clear"},
            {"101", "多云", R.drawable.wi_cloudy, R.drawable.wi_cloudy_night, "cloudy"},
            {"102", "少云", R.drawable.wi_cloudy, R.drawable.wi_cloudy_night, "cloudy"},
            {"103", "晴间多云", R.drawable.wi_cloudy, R.drawable.wi_cloudy_night, "cloudy"},
            {"104", "阴", R.drawable.wi_overcast, R.drawable.wi_overcast, "cloudy"},
            {"200", "有风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"201", "平静", R.drawable.wi_wind, R.drawable.wi_wind, "clear"},
            {"202", "微风", R.drawable.wi_wind, R.drawable.wi_wind, "clear"},
            {"203", "和风", R.drawable.wi_wind, R.drawable.wi_wind, "clear"},
            {"204", "清风", R.drawable.wi_wind, R.drawable.wi_wind, "clear"},
            {"205", "强风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"206", "疾风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"207", "大风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"208", "烈风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"209", "风暴", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"210", "狂爆风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"211", "飓风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"212", "龙卷风", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"213", "热带风暴", R.drawable.wi_wind, R.drawable.wi_wind, "cloudy"},
            {"300", "阵雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"301", "强阵雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"302", "雷阵雨", R.drawable.wi_thunder, R.drawable.wi_thunder, "rain"},
            {"303", "强雷阵雨", R.drawable.wi_thunder, R.drawable.wi_thunder, "rain"},
            {"304", "雷阵雨伴有冰雹", R.drawable.wi_thunder, R.drawable.wi_thunder, "rain"},
            {"305", "小雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"306", "中雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"307", "大雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"308", "极端降雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"309", "毛毛雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"310", "暴雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"311", "大暴雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"312", "特大暴雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"313", "冻雨", R.drawable.wi_sleet, R.drawable.wi_sleet, "rain"},
            {"314", "小到中雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"315", "中到大雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"316", "大到暴雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"317", "暴雨到大暴雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"318", "大暴雨到特大暴雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"399", "雨", R.drawable.wi_rain, R.drawable.wi_rain, "rain"},
            {"400", "小雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"401", "中雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"402", "大雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"403", "暴雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"404", "雨夹雪", R.drawable.wi_sleet, R.drawable.wi_sleet, "snow"},
            {"405", "雨雪天气", R.drawable.wi_sleet, R.drawable.wi_sleet, "snow"},
            {"406", "阵雨夹雪", R.drawable.wi_sleet, R.drawable.wi_sleet, "snow"},
            {"407", "阵雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"408", "小到中雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"409", "中到大雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"410", "大到暴雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"499", "雪", R.drawable.wi_snow, R.drawable.wi_snow, "snow"},
            {"500", "薄雾", R.drawable.wi_fog, R.drawable.wi_fog, "fog"},
            {"501", "雾", R.drawable.wi_fog, R.drawable.wi_fog, "fog"},
            {"502", "霾", R.drawable.wi_haze, R.drawable.wi_haze, "haze"},
            {"503", "扬沙", R.drawable.wi_sand, R.drawable.wi_sand, "sand"},
            {"504", "浮尘", R.drawable.wi_sand, R.drawable.wi_sand, "sand"},
            {"507", "沙尘暴", R.drawable.wi_sand, R.drawable.wi_sand, "sand"},
            {"508", "强沙尘暴", R.drawable.wi_sand, R.drawable.wi_sand, "sand"},
            {"509", "浓雾", R.drawable.wi_fog, R.drawable.wi_fog, "fog"},
            {"510", "强浓雾", R.drawable.wi_fog, R.drawable.wi_fog, "fog"},
            {"511", "中度霾", R.drawable.wi_haze, R.drawable.wi_haze, "haze"},
            {"512", "重度霾", R.drawable.wi_haze, R.drawable.wi_haze, "haze"},
            {"513", "严重霾", R.drawable.wi_haze, R.drawable.wi_haze, "haze"},
            {"514", "大雾", R.drawable.wi_fog, R.drawable.wi_fog, "fog"},
            {"515", "特强浓雾", R.drawable.wi_fog, R.drawable.wi_fog, "fog"},
            {"900", "热", R.drawable.wi_hot, R.drawable.wi_hot, "clear"},
            {"901", "冷", R.drawable.wi_cold, R.drawable.wi_cold, "cloudy"},
            {"999", "未知", R.drawable.wi_unknown, R.drawable.wi_unknown, "cloudy"},
    };

    /**
     * Starts loading the weather of every saved city (the default city from the server, the others
     * from the local copy first).
     */
    public static void init(Context context) {
        // Runs first, so the tables and the widget updater are in place before the city weather
        // loading begins.
        initWidgetInfo(context);
        // The context is passed through a WeakReference, so this reference does not keep the given
        // context alive.
        new InitCityInfoThread(new WeakReference<>(context), false).getCityWeather();
    }

    /** The widgets' updater, created once, through which pages refresh the home-screen widgets. */
    public static void initWidgetInfo(Context context) {
        // Every call rebuilds all tables from CODES; only the widget updater and weatherInfoMap
        // are made just once.
        initBasicWeatherData();
        if (AppConstant.StaticVariable.appWidgetUtils == null) {
            // The application context is stored, not the one passed in, because the updater sits
            // in a static field for the life of the process and callers may pass an activity.
            AppConstant.StaticVariable.appWidgetUtils = new AppWidgetUtils(context.getApplicationContext());
        }
    }

    /** The tables every weather screen reads. */
    public static void initBasicWeatherData() {
        initWeatherImageId();
        // The plain and blurred backgrounds come from the same kinds in CODES and differ only in
        // their key suffix.
        initWeatherBg();
        initWeatherVagueBg();
        initDayAndNightSameIconWeatherCodeList();
        initPhaseImageId();
        // Unlike the tables, weatherInfoMap is created only when missing, so weather already kept
        // in it survives a repeated init.
        if (AppConstant.StaticVariable.weatherInfoMap == null) {
            AppConstant.StaticVariable.weatherInfoMap = new HashMap<>();
        }
    }

    /**
     * weatherImageIdMap: code to icon, "1" + code to the night icon; weatherNotificationImageIdMap:
     * code and code + "night"; weatherWordMap: code to its word.
     */
    public static void initWeatherImageId() {
        // Three fresh maps are filled together in one pass over CODES and published only
        // afterwards.
        Map<String, Integer> images = new HashMap<>();
        Map<String, Integer> notification = new HashMap<>();
        Map<String, String> words = new HashMap<>();
        for (Object[] row : CODES) {
            String code = (String) row[0];
            images.put(code, (Integer) row[2]);
            // Night icons share the main map under a "1" prefix: code "101" keeps its night icon
            // under "1101". Every code has three digits, so four-digit night keys never collide
            // with day keys.
            images.put("1" + code, (Integer) row[3]);
            notification.put(code, (Integer) row[2]);
            // The notification map uses a "night" suffix instead, for example "101night".
            notification.put(code + "night", (Integer) row[3]);
            words.put(code, (String) row[1]);
        }
        // Each map is assigned only once it is complete, so no reader ever sees a half-filled map.
        AppConstant.StaticVariable.weatherWordMap = words;
        AppConstant.StaticVariable.weatherNotificationImageIdMap = notification;
        AppConstant.StaticVariable.weatherImageIdMap = images;
    }

    /** weatherBgMap: code + "day" / code + "night" to the page background. */
    public static void initWeatherBg() {
        // With the empty suffix the keys look like "305day" and "305night".
        AppConstant.StaticVariable.weatherBgMap = buildBgMap("");
    }

    /** weatherVagueBgMap: code + "dayvague" / code + "nightvague" to the blurred background. */
    public static void initWeatherVagueBg() {
        // Built by the same buildBgMap as the plain backgrounds, with keys such as "305dayvague".
        AppConstant.StaticVariable.weatherVagueBgMap = buildBgMap("vague");
    }

    private static Map<String, Integer> buildBgMap(String suffix) {
        Map<String, Integer> map = new HashMap<>();
        for (Object[] row : CODES) {
            String code = (String) row[0];
            // The suffix comes after day or night: code "100" with "vague" gives "100dayvague";
            // row[4], the kind, picks the drawable.
            map.put(code + "day" + suffix, getBgId((String) row[4], true));
            map.put(code + "night" + suffix, getBgId((String) row[4], false));
        }
        return map;
    }

    /**
     * Only clear and the default, which covers cloudy, have separate day and night backgrounds;
     * rain, snow, fog, haze and sand use one background at both times.
     */
    private static int getBgId(String kind, boolean day) {
        switch (kind) {
            case "clear":
                return day ? R.drawable.wbg_clear_day : R.drawable.wbg_clear_night;
            case "rain":
                return R.drawable.wbg_rain;
            case "snow":
                return R.drawable.wbg_snow;
            case "fog":
                return R.drawable.wbg_fog;
            case "haze":
                return R.drawable.wbg_haze;
            case "sand":
                return R.drawable.wbg_sand;
            default:
                // Reached by "cloudy" and by any kind not named above, so a kind in CODES that
                // matches no case falls back to the cloudy backgrounds.
                return day ? R.drawable.wbg_cloudy_day : R.drawable.wbg_cloudy_night;
        }
    }

    /** Codes whose day and night icons are the same. */
    public static void initDayAndNightSameIconWeatherCodeList() {
        ArrayList<String> list = new ArrayList<>();
        for (Object[] row : CODES) {
            // The boxed Integers are compared with equals, because == compares identity and can
            // differ for equal values outside the small cached range. With the rows above, 100 to
            // 103 have separate night icons and are left out; every other code, such as 104, is
            // listed.
            if (row[2].equals(row[3])) {
                list.add((String) row[0]);
            }
        }
        // A fresh list on each call, published whole like the maps.
        AppConstant.StaticVariable.DayAndNightSameIconWeatherCodeList = list;
    }

    /** phaseImageIdMap: moon phase code 0 (new moon) .. 7 to its icon. */
    private static void initPhaseImageId() {
        // Array order is phase order: index i becomes the key String.valueOf(i), so phase "3" maps
        // to moon_phase_3.
        int[] ids = {R.drawable.moon_phase_0, R.drawable.moon_phase_1, R.drawable.moon_phase_2, R.drawable.moon_phase_3,
                R.drawable.moon_phase_4, R.drawable.moon_phase_5, R.drawable.moon_phase_6, R.drawable.moon_phase_7};
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            // The keys are the strings "0" to "7"; any other phase code finds no entry.
            map.put(String.valueOf(i), ids[i]);
        }
        AppConstant.StaticVariable.phaseImageIdMap = map;
    }
}
