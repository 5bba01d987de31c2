/*
 * Gathers the weather app's key strings and its mutable statics. Constant holds the event-bus,
 * start-type and preference keys. StaticVariable holds screen size, the selected city indexes,
 * lookup maps and loaded weather that the rest of the app reads. These are plain statics with no
 * locking, so one write changes the value for every screen at once. The maps, lists and objects
 * stay null until something assigns them.
 */
package com.lu.ashionweather;

import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.feedback.bean.FeedBackBean;
import com.lu.news.city.CityInfo;

import java.util.List;
import java.util.Map;

/**
 * The weather app's constants (event and preference keys) and its process-wide state.
 */
public class AppConstant {

    public static class Constant {
        /** LiveEventBus key: the bundled weather backgrounds finished unzipping. */
        public static final String ASSETS_WEATHER_BG_UN_ZIP = "ASSETS_WEATHER_BG_UN_ZIP";
        /** LiveEventBus key: the personalised-ads switch changed. */
        public static final String PERSONALIZED_CHANGE = "PERSONALIZED_CHANGE";
        /** LiveEventBus key: a login finished. */
        public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        /** LiveEventBus key: the back key on the member page. */
        public static final String KEYCODE_BACK = "KEYCODE_BACK";
        /** LiveEventBus key: a background was chosen on the preview page (its scenes id). */
        public static final String BACKGROUND_CHOOSE_TO_UPDATE = "BACKGROUND_CHOOSE_TO_UPDATE";
        /** start_type values. */
        public static final String SERVER_ALERT = "SERVER_ALERT";
        public static final String WIDGET_SKIN_VIP = "WIDGET_SKIN_VIP";
        /** Preference keys of the member page. */
        public static final String AUTO_LOGIN_NUM = "AUTO_LOGIN_NUM";
        /**
         * Saved under this key; see UNDERLINE for numbers that are only placeholders.
         */
        public static final String USER_PHONE = "USER_PHONE";
        /** Phone numbers that start with this are placeholders, not real numbers. */
        public static final String UNDERLINE = "_";
        /** Login type saved after a WeChat login. */
        public static final String LOGIN_WX = "wx";
        /** WeChat open-platform app id; the stand-in SDK accepts any value. */
        public static final String WX_App_key_Id = "wx_app_id";
    }

    public static class StaticVariable {
        /** Preference keys: show °C (else °F), show km (else miles), normal mode (else basic mode). */
        public static final String ISSHOWCTEM = "ISSHOWCTEM";
        public static final String ISSHOWKM = "ISSHOWKM";
        public static final String IS_SHOW_NORMAL = "IS_SHOW_NORMAL";

        /** Index of the city page shown and of the default city, in Utils.getCityList(). */
        public static int currentCityIndex = 0;
        /**
         * SetVoiceAlarmClockActivity indexes Utils.getCityList() with this value directly, so it
         * must stay below that list's size.
         */
        public static int defaultCityIndex = 0;
        public static int postionBack;
        /**
         * Both stay 0 until assigned, so code that sizes views from them must run after they are
         * set.
         */
        public static int screenWidth;
        public static int screenHeight;
        /**
         * True until a caller clears it.
         */
        public static boolean isCreateMainActivity = true;
        /**
         * False until a caller sets it.
         */
        public static boolean isShowFeedBacKHot = false;

        public static CityInfo locationCityInfo;
        /** Trip weather: departure and arrival. */
        public static WeatherInfo departWeatherInfo;
        public static WeatherInfo arrivedWeatherInfo;

        /** Filled by InitUtils: weather code to icon, background, word. */
        public static Map<String, Integer> weatherImageIdMap;
        public static Map<String, Integer> weatherNotificationImageIdMap;
        public static Map<String, Integer> weatherBgMap;
        public static Map<String, Integer> weatherVagueBgMap;
        public static Map<String, Integer> phaseImageIdMap;
        public static Map<String, String> weatherWordMap;
        public static List<String> DayAndNightSameIconWeatherCodeList;
        /** Weather loaded in this process, by city id. */
        public static Map<String, WeatherInfo> weatherInfoMap;

        /**
         * Null until assigned, like the other lists and objects below.
         */
        public static List<FeedBackBean> serviceFeedBackDatas;
        public static String ucCityNames;
        public static String urlRecommendUpdate;
        public static AppWidgetUtils appWidgetUtils;
    }
}
