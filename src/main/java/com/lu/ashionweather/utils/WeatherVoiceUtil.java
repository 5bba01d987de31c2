/*
 * Singleton front for the weather broadcast. isPlaying combines the synthesizer's own state with
 * the announcer controller's status and current item, and voiceImageClick hands taps to VoiceUtil
 * with the application context. getWeatherText builds the spoken text from the cached weather of
 * the default city: it looks up Utils.getWeatherInfoMap with the entry of Utils.getCityList at
 * AppConstant.StaticVariable.defaultCityIndex. Parts are appended in the order the caller lists
 * them, chosen by the PART_ constants; unknown names are skipped, and a part whose data is missing
 * adds nothing.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.AbsAnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.base.BaseApplication;

import java.util.List;

/**
 * The weather broadcast: whether it is playing, starting and stopping it, and the text it reads
 * for the default city.
 */
public class WeatherVoiceUtil {
    /**
     * Part names that getWeatherText understands; a part listed twice is read twice.
     */
    public static final String PART_TODAY = "today";
    public static final String PART_48_HOURS = "48hours";
    public static final String PART_15_DAYS = "15days";
    public static final String PART_AIR = "air";
    public static final String PART_ALARM = "alarm";
    public static final String PART_DRESS = "dress";
    public static final String PART_UV = "uv";

    /**
     * volatile, so that the double-checked lock in get publishes a fully built instance to other
     * threads.
     */
    private static volatile WeatherVoiceUtil instance;

    public static WeatherVoiceUtil get() {
        if (instance == null) {
            synchronized (WeatherVoiceUtil.class) {
                if (instance == null) {
                    instance = new WeatherVoiceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True while the weather forecast is read, by the announcer or by the synthesizer directly.
     */
    public boolean isPlaying() {
        // Synthesizer playback counts no matter what it reads; the announcer counts only while it
        // plays and its current item has the weather type.
        if (SynthesizerManager.getInstance().isPlaying()) {
            return true;
        }
        AnnouncerController controller = AnnouncerController.get();
        AnnouncerRepoItem item = controller.getCurrentAnnouncerItem();
        return AbsAnnouncerService.ANNOUNCER_STATUS_PLAYING.equals(controller.getServiceStatus())
                && item != null && AnnouncerService.ANNOUNCER_TYPE_WEATHER.equals(item.getType());
    }

    /**
     * Starts the broadcast, or stops it when it plays.
     *
     * @param isClick true when the user tapped the voice icon
     */
    public void voiceImageClick(boolean isClick) {
        VoiceUtil.voiceImgClick(BaseApplication.getContext(), isClick);
    }

    /**
     * The text of the given parts for the default city, e.g. "北京，今天晴，3到12度，北风3级。".
     */
    public String getWeatherText(Context context, List<String> parts) {
        WeatherInfo info = null;
        List<String> cities = Utils.getCityList();
        if (cities != null && !cities.isEmpty()) {
            int index = AppConstant.StaticVariable.defaultCityIndex;
            // An index outside the list falls back to the first city; e.g. index 3 with two cities
            // uses cities.get(0).
            info = Utils.getWeatherInfoMap().get(cities.get(index >= 0 && index < cities.size() ? index : 0));
        }
        // Without a daily forecast no part is read at all, and the caller gets only the fixed
        // message asking the user to go online and refresh.
        if (info == null || dailyList(info) == null || dailyList(info).isEmpty()) {
            return "暂时没有天气数据，请联网后刷新天气。";
        }
        StringBuilder text = new StringBuilder();
        List<DailyForecastInfo> days = dailyList(info);
        for (String part : parts) {
            switch (part) {
                case PART_TODAY: {
                    // days is not empty at this point, so index 0 is today's forecast.
                    DailyForecastInfo today = days.get(0);
                    if (info.getBasicInfo() != null && !TextUtils.isEmpty(info.getBasicInfo().getCity())) {
                        text.append(info.getBasicInfo().getCity()).append("，");
                    }
                    // The minimum comes before the maximum; e.g. min "3" and max "12" read
                    // "3到12度".
                    text.append("今天").append(weatherText(today)).append("，")
                            .append(today.getMin()).append("到").append(today.getMax()).append("度");
                    // The wind level is read only together with a direction; getSc is appended
                    // exactly as received.
                    if (!TextUtils.isEmpty(today.getDir())) {
                        text.append("，").append(today.getDir()).append(today.getSc()).append("级");
                    }
                    text.append("。");
                    // The current weather is added only when the current temperature is known.
                    if (info.getNowInfo() != null && !TextUtils.isEmpty(info.getNowInfo().getTmp())) {
                        text.append("现在").append(info.getNowInfo().getTxt()).append("，")
                                .append(info.getNowInfo().getTmp()).append("度。");
                    }
                    break;
                }
                case PART_48_HOURS:
                    // i also stops at the list size, so a list of two days reads only tomorrow,
                    // and a one-day list reads nothing here.
                    for (int i = 1; i <= 2 && i < days.size(); i++) {
                        DailyForecastInfo day = days.get(i);
                        text.append(i == 1 ? "明天" : "后天").append(weatherText(day)).append("，")
                                .append(day.getMin()).append("到").append(day.getMax()).append("度。");
                    }
                    break;
                case PART_15_DAYS:
                    // Needs more than one day. The range covers every day, today included, and
                    // uses the integer fields, which WeatherManager sets to 0 for unparsable text.
                    // E.g. maxima 12, 15 and 9 read "最高15度".
                    if (days.size() > 1) {
                        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
                        for (DailyForecastInfo day : days) {
                            max = Math.max(max, day.getMax_int());
                            min = Math.min(min, day.getMin_int());
                        }
                        text.append("未来").append(days.size()).append("天，最高").append(max)
                                .append("度，最低").append(min).append("度。");
                    }
                    break;
                case PART_AIR:
                    // The quality word is optional; the index text is read exactly as received.
                    if (info.getAqiInfo() != null && !TextUtils.isEmpty(info.getAqiInfo().getAqi())) {
                        text.append("空气质量");
                        if (!TextUtils.isEmpty(info.getAqiInfo().getQlty())) {
                            text.append(info.getAqiInfo().getQlty()).append("，");
                        }
                        text.append("指数").append(info.getAqiInfo().getAqi()).append("。");
                    }
                    break;
                case PART_ALARM:
                    if (alarmList(info) != null) {
                        for (AlarmsInfo alarm : alarmList(info)) {
                            // Alarms without a title are skipped; each title is followed by its
                            // own full stop.
                            if (!TextUtils.isEmpty(alarm.getTitle())) {
                                text.append(alarm.getTitle()).append("。");
                            }
                        }
                    }
                    break;
                case PART_DRESS:
                    if (info.getSuggestionInfo() != null && !TextUtils.isEmpty(info.getSuggestionInfo().getTxt_drsg())) {
                        text.append(info.getSuggestionInfo().getTxt_drsg());
                    }
                    break;
                case PART_UV:
                    if (info.getSuggestionInfo() != null && !TextUtils.isEmpty(info.getSuggestionInfo().getBrf_uv())) {
                        text.append("紫外线").append(info.getSuggestionInfo().getBrf_uv()).append("。");
                    }
                    break;
                default:
                    break;
            }
        }
        return text.toString();
    }

    /**
     * Returns the day text alone when the night is empty or the same, else "day转night".
     */
    private static String weatherText(DailyForecastInfo day) {
        String dayText = day.getTxt_d();
        String nightText = day.getTxt_n();
        if (TextUtils.isEmpty(nightText) || nightText.equals(dayText)) {
            return dayText;
        }
        return dayText + "转" + nightText;
    }

    /**
     * A missing list or a missing inner array gives a new empty list, so callers can loop and test
     * isEmpty without checking for null.
     */
    private static List<DailyForecastInfo> dailyList(WeatherInfo info) {
        return info.getDailyForecastInfoList() == null || info.getDailyForecastInfoList().getArrayList() == null
                ? new java.util.ArrayList<>() : info.getDailyForecastInfoList().getArrayList();
    }

    private static List<AlarmsInfo> alarmList(WeatherInfo info) {
        return info.getAlarmsInfoList() == null || info.getAlarmsInfoList().getArrayList() == null
                ? new java.util.ArrayList<>() : info.getAlarmsInfoList().getArrayList();
    }
}
