/*
 * Chooses the weather background for a city page. getBgWeatherType looks up the city's stored
 * weather, decides day or night from today's forecast sunrise and sunset, and maps the current
 * condition code through getWeatherType to a WeatherType. The other methods turn a WeatherType
 * into a built-in drawable, the file names inside a scene package, or a share background entity.
 * The order of checks in getWeatherType decides which type a code gets when several categories
 * could match.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.dialog.NewBackgroundMemberDialog;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.share.ShareBgEntity;
import com.lu.view.dialogChain.DialogChain;

import java.util.Calendar;

/**
 * The weather background of a city page: the background type of its current weather (by day or
 * night), and the built-in picture and scene file names of each type.
 */
public class DynamicViewUtils {

    /** The background type of the weather now at city page position (CLEAR_D when unknown). */
    public static WeatherType getBgWeatherType(int position) {
        // A position out of range, including -1, or a city with no stored weather gives null and
        // the fallback below.
        WeatherInfo info = position >= 0 && position < Utils.getCityList().size()
                ? Utils.getWeatherInfoMap().get(Utils.getCityList().get(position)) : null;
        if (info == null || info.getNowInfo() == null || TextUtils.isEmpty(info.getNowInfo().getCode())) {
            // Without a condition code the fallback is clear sky; isDay gets no forecast here, so
            // day or night follows the 6:00-18:00 default.
            return isDay(null) ? WeatherType.CLEAR_D : WeatherType.CLEAR_N;
        }
        DailyForecastInfo today = null;
        // A negative index means today's entry was not found, and isDay then uses the default
        // hours.
        int index = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(info);
        if (index >= 0) {
            today = info.getDailyForecastInfoList().get(index);
        }
        return getWeatherType(info.getNowInfo().getCode(), isDay(today));
    }

    /** Day between today's sunrise and sunset ("HH:mm"), else between 6:00 and 18:00. */
    private static boolean isDay(DailyForecastInfo today) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight on the phone's clock: 18:30 is 1110, still day against a sunset
        // of "19:02" (1142).
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int rise = 6 * 60, set = 18 * 60;
        if (today != null) {
            rise = toMinutes(today.getSr(), rise);
            set = toMinutes(today.getSs(), set);
        }
        return minutes >= rise && minutes < set;
    }

    private static int toMinutes(String hhmm, int def) {
        // A null value, text without a colon, or non-numbers all throw and are caught, so the
        // default stays. "05:40" gives 340, and so does "05:40:12", since only the first two parts
        // are read.
        try {
            String[] parts = hhmm.split(":");
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The code must not be null, as a string switch on null throws.
     */
    static WeatherType getWeatherType(String code, boolean day) {
        switch (code) {
            case "100":
            case "102":
            case "900":
                // The codes listed in the switch are matched before any WeatherUtils category;
                // overcast, thunder shower, dust and the sand types have no day/night variant.
                return day ? WeatherType.CLEAR_D : WeatherType.CLEAR_N;
            case "101":
            case "103":
                return day ? WeatherType.CLOUDY_D : WeatherType.CLOUDY_N;
            case "104":
                return WeatherType.OVERCAST;
            case "302":
            case "303":
            case "304":
                return WeatherType.THUNDER_SHOWER;
            case "503":
                return WeatherType.SANDBLOWING;
            case "504":
                return WeatherType.DUST;
            case "507":
            case "508":
                return WeatherType.SANDSTORM;
        }
        // A code gets the first category it matches: smog is tested before fog, heavier rain
        // before lighter, and rain (including rain-snow mixes) before snow. Anything unmatched
        // shows as cloudy.
        if (WeatherUtils.isSmogDay(code)) return WeatherType.SMOG_D;
        if (WeatherUtils.isFogDay(code)) return WeatherType.FOG_D;
        if (WeatherUtils.isHeavyRain(code)) return day ? WeatherType.RAIN_D_H : WeatherType.RAIN_N_H;
        if (WeatherUtils.isModerRain(code)) return day ? WeatherType.RAIN_D_M : WeatherType.RAIN_N_M;
        if (WeatherUtils.isRain(code) || WeatherUtils.isRainSnow(code)) return day ? WeatherType.RAIN_D_L : WeatherType.RAIN_N_L;
        if (WeatherUtils.isHeavySnow(code)) return day ? WeatherType.SNOW_D_H : WeatherType.SNOW_N_H;
        if (WeatherUtils.isModerSnow(code)) return day ? WeatherType.SNOW_D_M : WeatherType.SNOW_N_M;
        if (WeatherUtils.isSnow(code)) return day ? WeatherType.SNOW_D_L : WeatherType.SNOW_N_L;
        return day ? WeatherType.CLOUDY_D : WeatherType.CLOUDY_N;
    }

    /** The built-in (static) picture of a background type. */
    public static int getDefaultClearBgId(WeatherType type) {
        if (type == null) return R.drawable.wbg_clear_day;
        switch (type) {
            case CLEAR_D:
            case DEFAULT:
                return R.drawable.wbg_clear_day;
            case CLEAR_N:
                return R.drawable.wbg_clear_night;
            case CLOUDY_D:
                return R.drawable.wbg_cloudy_day;
            case CLOUDY_N:
            case OVERCAST:
                return R.drawable.wbg_cloudy_night;
            case SNOW_D_H:
            case SNOW_D_M:
            case SNOW_D_L:
            case SNOW_N_H:
            case SNOW_N_M:
            case SNOW_N_L:
                return R.drawable.wbg_snow;
            case FOG_D:
                return R.drawable.wbg_fog;
            case SMOG_D:
                return R.drawable.wbg_haze;
            case DUST:
            case SANDBLOWING:
            case SANDSTORM:
                return R.drawable.wbg_sand;
            default:
                // Every rain and thunder type lands here, along with any type not listed above.
                return R.drawable.wbg_rain;
        }
    }

    /** File of the share picture in a scene package. */
    public static String getShareClearBgName(WeatherType type) {
        return type.getIdentify() + "_share.png";
    }

    /** File of the skeleton in a scene package (its atlas has the same name). */
    public static String getAnimationFileName(WeatherType type) {
        return type.getIdentify() + ".json";
    }

    /** Name of the looping animation in the skeleton. */
    public static String getAnimationName(WeatherType type) {
        return type.getIdentify();
    }

    /** The share background of a type: its built-in picture. */
    public static ShareBgEntity getShareClearBgEntityByWeatherType(WeatherType type) {
        ShareBgEntity entity = new ShareBgEntity();
        // Only bgId is set; the entity's other fields keep their defaults.
        entity.bgId = getDefaultClearBgId(type);
        return entity;
    }

    /** Offers the new members' background, once. */
    public static void showNewWeatherBgDialog(FragmentActivity activity) {
        // A null or finishing activity is skipped, so the dialog is never attached to a closing
        // screen.
        if (activity == null || activity.isFinishing()) return;
        // The dialog runs as an interceptor of a DialogChain attached to the activity, and process
        // starts the chain.
        DialogChain.create(1).attach(activity).addInterceptor(new NewBackgroundMemberDialog(activity)).build().process();
    }
}
