/*
 * Turns the presence of index data into show or hide decisions for the life-index cards. Each
 * suggestion check needs a non-null SuggestionInfo and a non-empty brief for its own index. Cards
 * therefore come and go one by one, and a missing suggestion block hides them all. The plate-limit
 * card reads TrafficInfo and the fishing card reads the first daily forecast.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.SuggestionInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;

/**
 * Which cards of the life-index grid show: a card shows when its index came with the weather.
 */
public class LifeIndexUtils {

    private static boolean has(String brief) {
        // TextUtils.isEmpty treats null and "" alike, so a brief that is absent and one sent empty
        // both hide the card.
        return !TextUtils.isEmpty(brief);
    }

    public static boolean isShowDressIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_drsg());
    }

    public static boolean isShowFluIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_flu());
    }

    public static boolean isShowSportIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_sport());
    }

    public static boolean isShowUvIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_uv());
    }

    public static boolean isShowCWIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_cw());
    }

    public static boolean isShowTravIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_trav());
    }

    public static boolean isShowExerciseIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_exercise());
    }

    public static boolean isShowComfIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_comf());
    }

    public static boolean isShowDryIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_dry());
    }

    public static boolean isShowAllergyIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_allergy());
    }

    public static boolean isShowShoppingIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_shopping());
    }

    public static boolean isShowMakeUpIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_makeUp());
    }

    public static boolean isShowTrafficIndex(SuggestionInfo info) {
        return info != null && has(info.getBrf_trafficWeather());
    }

    /** The plate-limit card shows for cities that have limit data (its text may be empty: no limit). */
    public static boolean isShowTrafficCodes(TrafficInfo info) {
        // Any one of tomorrow's entry, a description or a message is enough; when all three are
        // absent or empty, the card is hidden.
        return info != null && (info.getTomorrow() != null || !TextUtils.isEmpty(info.getDesc()) || !TextUtils.isEmpty(info.getMsg()));
    }

    /** The fishing card shows for cities in China whose forecast carries the fishing index. */
    public static boolean isShowFishIndex(WeatherInfo info) {
        // The checks run in order and stop at the first false. A foreign city, a missing or empty
        // forecast list, or a first day without a fishing index all hide the card. get(0) is
        // reached only when the list has an entry, and later days are never consulted.
        return info != null && !WeatherUtils.isForeigncity(info) && info.getDailyForecastInfoList() != null
                && info.getDailyForecastInfoList().size() > 0 && info.getDailyForecastInfoList().get(0).getFishingIndex() != null;
    }
}
