/*
 * Draws the home-screen widgets and pushes them to AppWidgetManager. updateWidget builds one
 * RemoteViews per weather size through buildRemoteViews. That either takes a skin's views or fills
 * the size's plain layout with fillWeather, which sets the look, the date, the default city's
 * weather and the taps. updateCalendarWidget fills the 4x5 month grid from AppWidgetCalendarUtis,
 * cell by cell. preview runs the same fillWeather and inflates the result, so a settings page
 * shows exactly what the desktop gets, minus taps.
 */
package com.lu.ashionweather.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.LucencyActivity;
import com.lu.ashionweather.activity.WidgetEditStyleActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.bean.CalendarDate;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.SkinManagerFactory;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.utils.LanguageUtils;
import com.lu.weather.receiver.AppWidgetProviderCalendar;
import com.lu.weather.receiver.AppWidgetProvider_4x1;
import com.lu.weather.receiver.AppWidgetProvider_4x2;
import com.lu.weather.receiver.AppWidgetProvider_5x1;
import com.lu.weather.receiver.AppWidgetProvider_5x2;

import java.util.Calendar;
import java.util.List;

/**
 * Draws the desktop widgets from the default city's weather, with each widget's chosen look
 * (background colour and transparency, text colour) or its skin, and keeps that look per widget
 * key ("KEY_41", "KEY_42", "KEY_51", "KEY_52", "KEY_45_CALENDAR").
 */
public class AppWidgetUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, with Sunday first.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * The texts in the widget's text colour, those in its faint one, and the 4x2 and 5x2's day rows
     * in its text colour: on the desktop and in the settings page's preview alike.
     */
    public static final int[] TEXT_IDS = {R.id.tv_time, R.id.tv_currentcity, R.id.tv_city, R.id.tv_currenttem, R.id.tv_current_tem, R.id.tv_currentweather, R.id.tv_check_weather};
    public static final int[] ALPHA_TEXT_IDS = {R.id.tv_pm_am, R.id.tv_tem_range, R.id.tv_aqi_name, R.id.tv_aqi_desc, R.id.tv_aqi_value,
            R.id.tv_lappwidget_solar_calendar, R.id.tv_lappwidget_week, R.id.tv_lappwidget_lunar_calendar};
    /**
     * Row i pairs with DAY_TEM_IDS[i] and with the i-th icon id in fillDays.
     */
    public static final int[] DAY_WEEK_IDS = {R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5};
    public static final int[] DAY_TEM_IDS = {R.id.tv_tem_range_1, R.id.tv_tem_range_2, R.id.tv_tem_range_3, R.id.tv_tem_range_4, R.id.tv_tem_range_5};
    /**
     * Held as the application context, so an instance does not keep an activity alive.
     */
    private final Context context;

    public AppWidgetUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static float getWidgetBgProgress(Context context, String key) {
        // Stored under the key plus a suffix, for example "KEY_42_BG_PROGRESS". Until a value is
        // saved, the WidgetEditStyleActivity default is returned; the colour getters and savers
        // below name their entries the same way.
        return SharedPreferenceUtils.getFloat(context, key + "_BG_PROGRESS", WidgetEditStyleActivity.DEFAULBGPROGRESS);
    }

    public static void saveWidgetBgProgress(Context context, String key, float progress) {
        SharedPreferenceUtils.saveFloat(context, key + "_BG_PROGRESS", progress);
    }

    public static int getWidgetBgColor(Context context, String key) {
        return SharedPreferenceUtils.getInt(context, key + "_BG_COLOR", WidgetEditStyleActivity.DEFAULTBGCOLOR);
    }

    public static void saveWidgetBgColor(Context context, String key, int color) {
        SharedPreferenceUtils.saveInt(context, key + "_BG_COLOR", color);
    }

    public static int getWidgetTextColor(Context context, String key) {
        return SharedPreferenceUtils.getInt(context, key + "_TEXT_COLOR", WidgetEditStyleActivity.DEFAULTTXTCOLOR);
    }

    public static void saveWidgetTextColor(Context context, String key, int color) {
        SharedPreferenceUtils.saveInt(context, key + "_TEXT_COLOR", color);
    }

    public static int getWidgetAlphaTextColor(Context context, String key) {
        return SharedPreferenceUtils.getInt(context, key + "_ALPHA_TEXT_COLOR", WidgetEditStyleActivity.DEFAULAlphaTTXTCOLOR);
    }

    public static void saveWidgetAlphaTextColor(Context context, String key, int color) {
        SharedPreferenceUtils.saveInt(context, key + "_ALPHA_TEXT_COLOR", color);
    }

    public static int getWidgetBackIcon(Context context, String key) {
        return R.drawable.calendar_back_white;
    }

    public static int getWidgetArrowIcon(Context context, String key) {
        return R.drawable.widget_arrow_white;
    }

    public static int getWidgetRefreshIcon(Context context, String key) {
        return R.drawable.widget_refresh_white;
    }

    public static int getWidgetVoiceIcon(Context context, String key) {
        return R.drawable.widget_horin_white;
    }

    public static int getWidgetLocationIcon(Context context, String key) {
        return R.drawable.widget_location_white;
    }

    static Class<?> providerOf(EWidgetSize size) {
        // ST_4x1 and any size without its own case map to the 4x1 provider.
        switch (size) {
            case ST_4x2:
                return AppWidgetProvider_4x2.class;
            case ST_5x1:
                return AppWidgetProvider_5x1.class;
            case ST_5x2:
                return AppWidgetProvider_5x2.class;
            case ST_5X4:
                return AppWidgetProviderCalendar.class;
            default:
                return AppWidgetProvider_4x1.class;
        }
    }

    public static int layoutOf(EWidgetSize size) {
        // Users detected as Chinese, Taiwan included, get the zhcn layouts; the calendar has one
        // layout for everyone.
        boolean chinese = LanguageUtils.isChinaContainsTWUser();
        switch (size) {
            case ST_4x2:
                return chinese ? R.layout.appwidget_zhcn_new_4x2 : R.layout.appwidget_en_4x2;
            case ST_5x1:
                return chinese ? R.layout.appwidget_zhcn_new_5x1 : R.layout.appwidget_en_5x1;
            case ST_5x2:
                return chinese ? R.layout.appwidget_zhcn_new_5x2 : R.layout.appwidget_en_5x2;
            case ST_5X4:
                return R.layout.appwidget_calendar_45;
            default:
                return chinese ? R.layout.appwidget_zhcn_new_4x1 : R.layout.appwidget_en_4x1;
        }
    }

    /**
     * The key prefixes every preference of that size's look, and the IS_USE_SKIN_ flag that
     * buildRemoteViews reads.
     */
    private static String keyOf(EWidgetSize size) {
        switch (size) {
            case ST_4x2:
                return "KEY_42";
            case ST_5x1:
                return "KEY_51";
            case ST_5x2:
                return "KEY_52";
            case ST_5X4:
                return "KEY_45_CALENDAR";
            default:
                return "KEY_41";
        }
    }

    private static String typeOf(EWidgetSize size) {
        // Builds the size label from the key's two digits: "KEY_42" gives '4' + "X" + '2' = "4X2".
        // The char joins as text because the other operand is a String.
        return keyOf(size).substring(4, 6).charAt(0) + "X" + keyOf(size).charAt(5);
    }

    private WeatherInfo defaultCityWeather() {
        List<String> cities = Utils.getCityList();
        if (cities == null || cities.isEmpty()) {
            return null;
        }
        int index = AppConstant.StaticVariable.defaultCityIndex;
        // An index outside the list falls back to the first city, and a city without cached
        // weather gives null.
        return Utils.getWeatherInfoMap().get(cities.get(index >= 0 && index < cities.size() ? index : 0));
    }

    /**
     * Redraws every weather widget on the desktop.
     */
    public void updateWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Only the four weather sizes are drawn here; the calendar widget is drawn by
        // updateCalendarWidget.
        for (EWidgetSize size : new EWidgetSize[]{EWidgetSize.ST_4x1, EWidgetSize.ST_4x2, EWidgetSize.ST_5x1, EWidgetSize.ST_5x2}) {
            ComponentName provider = new ComponentName(context, providerOf(size));
            // Sizes with no widget placed are skipped. One RemoteViews serves every instance of a
            // size, since all of them show the default city.
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids.length > 0) {
                manager.updateAppWidget(ids, buildRemoteViews(size));
            }
        }
    }

    /**
     * A picture of a skin slot changed.
     */
    public void updateRemoteViews() {
        updateWidget();
    }

    /**
     * The weather voice stopped: the voice buttons are drawn again.
     */
    public void setVoiceCloseState() {
        updateWidget();
    }

    private boolean isUseSkin(EWidgetSize size) {
        switch (size) {
            case ST_4x2:
                return SkinUtils.is4X2UseSkin();
            case ST_5x1:
                return SkinUtils.is5X1UseSkin();
            case ST_5x2:
                return SkinUtils.is5X2UseSkin();
            default:
                return SkinUtils.is4X1UseSkin();
        }
    }

    /**
     * The widget of that size: with its skin when it uses one; with the plain look and an offer
     * to watch a video when its skin expired.
     */
    public RemoteViews buildRemoteViews(EWidgetSize size) {
        if (isUseSkin(size)) {
            RemoteViews skinned = new SkinManagerFactory().getSkinManager(size).getRemoteViews();
            // A skin that yields no views falls back to the plain look below.
            if (skinned != null) {
                return skinned;
            }
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutOf(size));
        fillWeather(views, size);
        // The launcher lays the plain look over the widget as it is: a skin's pictures must go.
        views.removeAllViews(R.id.fram_basic);
        views.removeAllViews(R.id.fram_surface);
        // The video offer shows only when skins have expired and this size had been set to use
        // one. fillWeather has already hidden tv_load_top, so otherwise it stays gone.
        boolean skinExpired = SkinUtils.isExpires
                && SharedPreferenceUtils.getBoolean(context, "IS_USE_SKIN_" + keyOf(size), false);
        if (skinExpired) {
            views.setViewVisibility(R.id.tv_load_top, View.VISIBLE);
            views.setTextViewText(R.id.tv_load_top, context.getString(R.string.widget_skin_expired));
            Intent video = new Intent(context, LucencyActivity.class).putExtra("type", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 90 plus the ordinal keeps one video PendingIntent per size.
            views.setOnClickPendingIntent(R.id.tv_load_top, PendingIntent.getActivity(context, 90 + size.ordinal(), video,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return views;
    }

    /**
     * A settings page's preview of the plain widget of that size: the default city's weather as
     * fillWeather puts it on the desktop, without the widget's taps.
     */
    public static View preview(Context context, EWidgetSize size, ViewGroup parent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutOf(size));
        new AppWidgetUtils(context).fillWeather(views, size);
        // Null click intents leave the preview's refresh, root and voice views without taps.
        for (int id : new int[]{R.id.iv_refresh, R.id.ll_root, R.id.iv_voice}) views.setOnClickPendingIntent(id, null);
        // apply inflates the actions into an ordinary View and uses parent only for layout
        // parameters; the caller still has to add the view.
        return views.apply(context, parent);
    }

    /**
     * Puts the default city's weather, the date and the widget's look into views, and its taps:
     * refresh, the weather voice, and the app. The Chinese 5x2 names its city, temperature and
     * air-quality texts tv_city, tv_current_tem and tv_aqi_desc; views skip the ids a layout lacks.
     */
    public void fillWeather(RemoteViews views, EWidgetSize size) {
        String key = keyOf(size);
        int textColor = getWidgetTextColor(context, key);
        int alphaTextColor = getWidgetAlphaTextColor(context, key);
        // The look comes first: background, text colours and icons. tv_load_top starts hidden, and
        // buildRemoteViews shows it only for an expired skin.
        views.setInt(R.id.widget_container, "setBackgroundColor", getWidgetBgColor(context, key));
        views.setViewVisibility(R.id.tv_load_top, View.GONE);
        for (int id : TEXT_IDS) {
            views.setTextColor(id, textColor);
        }
        for (int id : ALPHA_TEXT_IDS) {
            views.setTextColor(id, alphaTextColor);
        }
        views.setImageViewResource(R.id.iv_refresh, getWidgetRefreshIcon(context, key));
        views.setImageViewResource(R.id.iv_voice, getWidgetVoiceIcon(context, key));
        views.setImageViewResource(R.id.iv_arrow, getWidgetArrowIcon(context, key));
        views.setImageViewResource(R.id.iv_widget_location_icon, getWidgetLocationIcon(context, key));

        Calendar now = Calendar.getInstance();
        // AM/PM and the date come from the clock at build time, so they change only at the next
        // redraw.
        views.setTextViewText(R.id.tv_pm_am, now.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午");
        views.setTextViewText(R.id.tv_lappwidget_solar_calendar, (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日");
        views.setTextViewText(R.id.tv_lappwidget_week, WEEK[now.get(Calendar.DAY_OF_WEEK) - 1]);
        // The lunar date is read from today's cell in this month's grid, giving month plus day
        // such as 腊月 followed by 十五. Exactly one cell matches, since today always lies in its own
        // month.
        List<CalendarDate> month = AppWidgetCalendarUtis.getCalendarMonthDays(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        for (CalendarDate date : month) {
            if (date.isCurrentDay()) {
                views.setTextViewText(R.id.tv_lappwidget_lunar_calendar, date.getMonth_lunar() + date.getDay_lunar());
            }
        }

        WeatherInfo info = defaultCityWeather();
        // Without weather only the status text is set; the city, temperature and forecast texts
        // keep what the layout holds.
        if (info == null) {
            views.setTextViewText(R.id.tv_currentweather, context.getString(R.string.widget_no_weather));
        } else {
            if (info.getBasicInfo() != null) {
                views.setTextViewText(R.id.tv_currentcity, info.getBasicInfo().getCity());
                views.setTextViewText(R.id.tv_city, info.getBasicInfo().getCity());
            }
            if (info.getNowInfo() != null) {
                views.setTextViewText(R.id.tv_currenttem, info.getNowInfo().getTmp() + "°");
                views.setTextViewText(R.id.tv_current_tem, info.getNowInfo().getTmp() + "°");
                views.setTextViewText(R.id.tv_currentweather, info.getNowInfo().getTxt());
                if (AppConstant.StaticVariable.weatherImageIdMap != null) {
                    // A weather code missing from the icon map leaves the layout's picture in
                    // place.
                    Integer icon = AppConstant.StaticVariable.weatherImageIdMap.get(info.getNowInfo().getCode());
                    if (icon != null) {
                        views.setImageViewResource(R.id.iv_current_pic, icon);
                    }
                }
            }
            if (info.getAqiInfo() != null) {
                views.setTextViewText(R.id.tv_aqi_name, info.getAqiInfo().getQlty());
                views.setTextViewText(R.id.tv_aqi_desc, info.getAqiInfo().getQlty());
                views.setTextViewText(R.id.tv_aqi_value, info.getAqiInfo().getAqi());
            }
            List<DailyForecastInfo> days = dailyList(info);
            if (days != null && !days.isEmpty()) {
                // Today's range comes from the first forecast day: min 3 and max 12 give "3~12°".
                views.setTextViewText(R.id.tv_tem_range, days.get(0).getMin() + "~" + days.get(0).getMax() + "°");
                // Only the 4x2 and 5x2 layouts have the five day rows.
                if (size == EWidgetSize.ST_4x2 || size == EWidgetSize.ST_5x2) {
                    fillDays(views, days, textColor);
                }
            }
        }

        // Refresh is a broadcast to the size's own provider with that size's CLICK_ACTION, using
        // the ordinal as request code.
        Intent refresh = new Intent(context, providerOf(size)).setAction(clickAction(size));
        views.setOnClickPendingIntent(R.id.iv_refresh, PendingIntent.getBroadcast(context, size.ordinal(), refresh,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // The root and voice taps open the same activity and differ only in extras, which do not
        // tell PendingIntents apart. Request codes 10 and 20 plus the ordinal keep them separate,
        // so FLAG_UPDATE_CURRENT does not overwrite one with the other's extras.
        views.setOnClickPendingIntent(R.id.ll_root, openApp(size, null, 10 + size.ordinal()));
        views.setOnClickPendingIntent(R.id.iv_voice, openApp(size, "NOTIFICATION_WEATHER_VOICE", 20 + size.ordinal()));
    }

    private void fillDays(RemoteViews views, List<DailyForecastInfo> days, int textColor) {
        int[] iconIds = {R.id.iv_img_1, R.id.iv_img_2, R.id.iv_img_3, R.id.iv_img_4, R.id.iv_img_5};
        for (int i = 0; i < DAY_WEEK_IDS.length; i++) {
            // All five rows get the text colour even when there are fewer forecast days.
            views.setTextColor(DAY_WEEK_IDS[i], textColor);
            views.setTextColor(DAY_TEM_IDS[i], textColor);
        }
        Calendar day = Calendar.getInstance();
        // Rows past the end of the forecast keep their layout text.
        for (int i = 0; i < DAY_WEEK_IDS.length && i < days.size(); i++) {
            DailyForecastInfo forecast = days.get(i);
            // Row 0 reads 今天 and later rows the week day counted from today: on a Friday the rows
            // read 今天 周六 周日 周一 周二.
            views.setTextViewText(DAY_WEEK_IDS[i], i == 0 ? "今天" : WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            // Gives "min/max℃", for example "3/12℃"; the row's icon uses the daytime code.
            views.setTextViewText(DAY_TEM_IDS[i], forecast.getMin() + "/" + forecast.getMax() + "℃");
            if (AppConstant.StaticVariable.weatherImageIdMap != null) {
                Integer icon = AppConstant.StaticVariable.weatherImageIdMap.get(forecast.getCode_d());
                if (icon != null) {
                    views.setImageViewResource(iconIds[i], icon);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static String clickAction(EWidgetSize size) {
        switch (size) {
            case ST_4x2:
                return AppWidgetProvider_4x2.CLICK_ACTION;
            case ST_5x1:
                return AppWidgetProvider_5x1.CLICK_ACTION;
            case ST_5x2:
                return AppWidgetProvider_5x2.CLICK_ACTION;
            default:
                return AppWidgetProvider_4x1.CLICK_ACTION;
        }
    }

    private PendingIntent openApp(EWidgetSize size, String startType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, StartActivity.class);
        // A launcher-style intent with RESET_TASK_IF_NEEDED brings the app up as if from the home
        // screen. The extras carry the widget flag and the size label, for example "4X2".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("click_widget_start", true);
        intent.putExtra("click_widget_start_TYPE", typeOf(size));
        if (startType != null) {
            intent.putExtra("start_type", startType);
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Draws the month grid of the 4x5 calendar widgets (calendarWidgetYear/Month, 0 for now).
     */
    public void updateCalendarWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, AppWidgetProviderCalendar.class);
        Calendar now = Calendar.getInstance();
        // Year and month fall back to now separately: year 0 with month 5 shows May of this year.
        int year = AppWidgetCalendarUtis.calendarWidgetYear == 0 ? now.get(Calendar.YEAR) : AppWidgetCalendarUtis.calendarWidgetYear;
        int month = AppWidgetCalendarUtis.calendarWidgetMonth == 0 ? now.get(Calendar.MONTH) + 1 : AppWidgetCalendarUtis.calendarWidgetMonth;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_calendar_45);
        views.setInt(R.id.widget_container, "setBackgroundColor", getWidgetBgColor(context, "KEY_45_CALENDAR"));
        views.setTextViewText(R.id.tv_year_month, year + "年" + month + "月");
        List<CalendarDate> days = AppWidgetCalendarUtis.getCalendarMonthDays(year, month);
        int[] solarIds = AppWidgetCalendarUtis.getCalendarDaySolarIds();
        int[] lunarIds = AppWidgetCalendarUtis.getCalendarDayLunarIds();
        int[] workIds = AppWidgetCalendarUtis.getCalendarDayWorkIds();
        // Cell i of the list goes to id i of each array; the list always has 42 entries, the same
        // as the arrays.
        for (int i = 0; i < days.size(); i++) {
            CalendarDate date = days.get(i);
            views.setTextViewText(solarIds[i], date.getDay_solar());
            views.setTextColor(solarIds[i], date.getDay_solar_textcolor());
            views.setTextViewText(lunarIds[i], date.getDay_lunar());
            views.setTextColor(lunarIds[i], date.getDay_lunar_textcolor());
            views.setTextViewText(workIds[i], AppWidgetCalendarUtis.getWork(date.getWorkType()));
        }
        Intent open = new Intent(context, StartActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra("click_widget_start", true)
                .putExtra("start_type", "SHOW_CALENDAR_TAB");
        // Request code 30 gives the calendar's open tap its own PendingIntent.
        views.setOnClickPendingIntent(R.id.ll_root, PendingIntent.getActivity(context, 30, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // Every calendar widget instance gets the same views, built for one shared year and month.
        manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
    }

    private static List<DailyForecastInfo> dailyList(WeatherInfo info) {
        // Never returns null: a missing forecast list gives an empty list.
        return info.getDailyForecastInfoList() == null || info.getDailyForecastInfoList().getArrayList() == null
                ? new java.util.ArrayList<>() : info.getDailyForecastInfoList().getArrayList();
    }
}
