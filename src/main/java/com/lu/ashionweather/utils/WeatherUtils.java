/*
 * Fetches a city's weather from the server through FingerFlyApiServiceHelper and converts the JSON
 * with WeatherManager.toWeatherInfo. It stamps the request times on the result and writes it as a
 * serialized object under files/weather, keyed by "Location" for the located city or by the city
 * id otherwise. Any failure on the way returns the saved copy instead, which may itself be null:
 * no id and no coordinates, an empty reply, bad JSON or a failed conversion. The other static
 * helpers keep no state: they sort weather condition codes into fixed lists, round the AQI and
 * join day and night weather text.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeWeatherInfo;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.weather.WeatherManager;
import com.lu.news.city.CityInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather of a city: fetched from the app's server (weather/weather), kept on disk so that it
 * shows offline, and the rules on weather codes and AQI the pages share.
 */
public class WeatherUtils {
    /**
     * getRainCode hands out this very list; Arrays.asList rejects add and remove, but a set call
     * would change it for every caller.
     */
    private static final List<String> RAIN_CODES = Arrays.asList("300", "301", "302", "303", "304", "305", "306", "307", "308", "309", "310", "311", "312", "313", "314", "315", "316", "317", "318", "399");
    private static final List<String> SNOW_CODES = Arrays.asList("400", "401", "402", "403", "404", "405", "406", "407", "408", "409", "410", "499");

    /**
     * @param readLocal true: only the copy saved on this device; false: ask the server, and fall
     *                  back to the saved copy when that fails.
     */
    public static WeatherInfo getWeatherInfo(Context context, CityInfo cityInfo, boolean readLocal) {
        if (context == null || cityInfo == null) return null;
        // The located city always uses the same file name, so a new location overwrites the copy
        // saved for the last one.
        String key = cityInfo.isLocation() ? "Location" : cityInfo.getId();
        if (readLocal) {
            return readLocalWeather(context, key);
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cityInfo.getId())) {
            params.put("city", cityInfo.getId());
        } else if (cityInfo.getLat() != -1 && cityInfo.getLon() != -1) {
            params.put("city", cityInfo.getLon() + "," + cityInfo.getLat());
        } else {
            return readLocalWeather(context, key);
        }
        // Known coordinates are also sent as lat and lon, even when the id already went as city.
        if (cityInfo.getLat() != -1 && cityInfo.getLon() != -1) {
            params.put("lat", String.valueOf(cityInfo.getLat()));
            params.put("lon", String.valueOf(cityInfo.getLon()));
        }
        WeatherInfo weatherInfo = null;
        String json = FingerFlyApiServiceHelper.get().requestWeather(params);
        // The reply is parsed only when it is not empty; a Gson or conversion exception is treated
        // the same as no data.
        if (!TextUtils.isEmpty(json)) {
            try {
                weatherInfo = WeatherManager.toWeatherInfo(new Gson().fromJson(json, OldHeWeatherInfo.class));
            } catch (Exception e) {
                weatherInfo = null;
            }
        }
        if (weatherInfo == null) {
            return readLocalWeather(context, key);
        }
        // All three times get the same stamp; WeatherManager.isEffective measures the request time
        // against the update interval.
        long now = System.currentTimeMillis();
        weatherInfo.setRequestTime(now);
        weatherInfo.setRequestRtWeatherTime(now);
        weatherInfo.setRefreshTime(now);
        // The copy is saved only after a successful conversion, so a failed fetch never overwrites
        // the last good copy.
        saveLocalWeather(context, key, weatherInfo);
        return weatherInfo;
    }

    private static File localFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), "weather");
        dir.mkdirs();
        // Every character other than a letter, digit, underscore, dot or hyphen becomes "_", so an
        // id like "a/b c" gives the file "a_b_c" directly inside the weather directory.
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private static WeatherInfo readLocalWeather(Context context, String key) {
        if (TextUtils.isEmpty(key)) return null;
        File file = localFile(context, key);
        if (!file.exists()) return null;
        // Any read failure gives null instead of an exception, including a class mismatch from
        // Java serialization after WeatherInfo has changed.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (WeatherInfo) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static void saveLocalWeather(Context context, String key, WeatherInfo weatherInfo) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(localFile(context, key)))) {
            out.writeObject(weatherInfo);
        } catch (Exception e) {
            // A failed write may leave a partial file; deleting it means the next read finds no
            // file instead of a broken one.
            localFile(context, key).delete();
        }
    }

    /** A city outside China (and Taiwan, Hong Kong, Macao). */
    public static boolean isForeigncity(WeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getBasicInfo() == null) return false;
        String country = weatherInfo.getBasicInfo().getCnty();
        // An empty or missing country counts as not foreign; "China" is matched ignoring case, so
        // "CHINA" is not foreign either.
        return !TextUtils.isEmpty(country) && !"中国".equals(country) && !"China".equalsIgnoreCase(country);
    }

    /** The AQI as a whole number, 0 when missing. */
    public static int getAqiInt(AqiInfo aqiInfo) {
        try {
            // The text is parsed as a double and rounded, so "55.5" gives 56; a null AqiInfo, null
            // text or non-numeric text all end in the catch and give 0.
            return (int) Math.round(Double.parseDouble(aqiInfo.getAqi()));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAqiQlty(Context context, int aqi) {
        return AqiUtils.getAqiString(context, aqi);
    }

    public static int getAqiDrawId(int aqi) {
        return AqiUtils.getAqiImgIcon(aqi);
    }

    /** "晴" for the same weather day and night, else "晴转多云". */
    public static String getWeatherChangeStr(String day, String night) {
        // An empty night, or a night equal to the day, returns the day as it is (possibly empty);
        // an empty day with a night returns the night alone.
        if (TextUtils.isEmpty(night) || TextUtils.equals(day, night)) return day;
        if (TextUtils.isEmpty(day)) return night;
        return day + "转" + night;
    }

    /** The weathers a user can report. */
    public static ArrayList<String> getAllWeatherConditionCode() {
        // A new list on every call, so a caller may change it freely.
        return new ArrayList<>(Arrays.asList("100", "101", "104", "305", "306", "307", "302", "400", "401", "402", "404", "501", "502", "503"));
    }

    public static List<String> getRainCode() {
        return RAIN_CODES;
    }

    public static List<String> getSnowCode() {
        return SNOW_CODES;
    }

    public static boolean isRain(String code) {
        return RAIN_CODES.contains(code);
    }

    public static boolean isSnow(String code) {
        return SNOW_CODES.contains(code);
    }

    public static boolean isLightRain(String code) {
        // These group helpers test fixed code lists through in, so a null code or an unlisted code
        // gives false.
        return in(code, "305", "309", "399");
    }

    public static boolean isModerRain(String code) {
        return in(code, "300", "306", "314");
    }

    public static boolean isHeavyRain(String code) {
        return in(code, "301", "307", "308", "310", "311", "312", "315", "316", "317", "318");
    }

    public static boolean isThunderShower(String code) {
        return in(code, "302", "303", "304");
    }

    public static boolean isRainSnow(String code) {
        return in(code, "313", "404", "405", "406");
    }

    public static boolean isLightSnow(String code) {
        return in(code, "400", "407", "499");
    }

    public static boolean isModerSnow(String code) {
        return in(code, "401", "408");
    }

    public static boolean isHeavySnow(String code) {
        return in(code, "402", "403", "409", "410");
    }

    public static boolean isSandStorm(String code) {
        return in(code, "503", "504", "507", "508");
    }

    public static boolean isFogDay(String code) {
        return in(code, "500", "501", "509", "510", "514", "515");
    }

    public static boolean isSmogDay(String code) {
        return in(code, "502", "511", "512", "513");
    }

    private static boolean in(String code, String... codes) {
        // Builds a list from the varargs on each call and searches it linearly; null is rejected
        // first.
        return code != null && Arrays.asList(codes).contains(code);
    }
}
