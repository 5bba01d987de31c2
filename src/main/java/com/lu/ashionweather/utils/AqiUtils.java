/*
 * Maps an integer AQI reading onto display resources in six ascending bands with upper bounds 50,
 * 100, 150, 200 and 300, plus everything above 300. It also maps a WeatherInfo's current condition
 * code onto background and icon drawables. Each band method tests bounds in ascending order, so a
 * value lands in the first band whose bound it does not exceed. Several of these methods return
 * early for -1, while others let it fall into the lowest band. The background and icon lookups
 * read static maps in AppConstant.StaticVariable that InitUtils fills, and they catch lookup
 * failures and fall back to 0 or to the "999" entry.
 */
package com.lu.ashionweather.utils;

import android.content.Context;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.base.BaseApplication;

public class AqiUtils {
	public static String getAqiString(Context context, int aqi) {
		// -1 yields an empty string, but any other negative value passes the <= 50 test and gets
		// the first band. For example, 120 fails the 50 and 100 tests and returns weather_aqi_3.
		if (aqi == -1)
			return "";
		else if (aqi <= 50)
			return context.getString(R.string.weather_aqi_1);
		else if (aqi <= 100)
			return context.getString(R.string.weather_aqi_2);
		else if (aqi <= 150)
			return context.getString(R.string.weather_aqi_3);
		else if (aqi <= 200)
			return context.getString(R.string.weather_aqi_4);
		else if (aqi <= 300)
			return context.getString(R.string.weather_aqi_5);
		// Every value above 300 ends here, including values above 500.
		return context.getString(R.string.weather_aqi_6);
	}

	/**
	 * Uses the opaque colour variants.
	 */
	public static int getViewBackG(int int_aqi) {
		return getViewBackG(int_aqi, false);
	}

	/**
	 * Returns a resolved colour int, not a resource id. vague picks the _a_60 variants, and -1
	 * returns 0, which as an ARGB colour is fully transparent.
	 */
	public static int getViewBackG(int int_aqi, boolean vague) {
		if (int_aqi == -1)
			return 0;
		else if (int_aqi <= 50)
			return BaseApplication.getContext().getResources().getColor(vague ? R.color.aqi_green_a_60 : R.color.aqi_green);
		else if (int_aqi <= 100)
			return BaseApplication.getContext().getResources().getColor(vague ? R.color.aqi_yellow_a_60 : R.color.aqi_yellow);
		else if (int_aqi <= 150)
			return BaseApplication.getContext().getResources().getColor(vague ? R.color.aqi_orange_a_60 : R.color.aqi_orange);
		else if (int_aqi <= 200)
			return BaseApplication.getContext().getResources().getColor(vague ? R.color.aqi_red_a_60 : R.color.aqi_red);
		else if (int_aqi <= 300)
			return BaseApplication.getContext().getResources().getColor(vague ? R.color.aqi_purple_a_60 : R.color.aqi_purple);
		return BaseApplication.getContext().getResources().getColor(vague ? R.color.aqi_maroon_a_60 : R.color.aqi_maroon);
	}

	public static int getDrawableBg(WeatherInfo weatherInfo) {
		// Stays 0 when weatherInfo or its NowInfo is null, when the map cannot be built, or when
		// the lookup throws.
		int id = 0;
		if (weatherInfo != null) {
			try {
				NowInfo nowInfo = weatherInfo.getNowInfo();
				if (nowInfo != null) {
					// The map is built lazily on first use, and the second null check covers
					// initialisation leaving it unset.
					if (AppConstant.StaticVariable.weatherBgMap == null) {
						InitUtils.initWeatherBg();
					}
					if (AppConstant.StaticVariable.weatherBgMap != null) {
						if (DateUtils.isDay(weatherInfo)) {
							// The key is the condition code with "day" appended, so code 101 looks
							// up "101day". If no entry exists, unboxing the null result throws,
							// the exception is caught below, and 0 is returned.
							id = AppConstant.StaticVariable.weatherBgMap.get(nowInfo.getCode() + "day");
						} else {
							id = AppConstant.StaticVariable.weatherBgMap.get(nowInfo.getCode() + "night");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return id;
	}
	/**
	 * Same flow as getDrawableBg, but it uses the separate vague map with "dayvague" and
	 * "nightvague" key suffixes.
	 */
	public static int getDrawableVagueBg(WeatherInfo weatherInfo) {
		int id = 0;
		if (weatherInfo != null) {
			try {
				NowInfo nowInfo = weatherInfo.getNowInfo();
				if (nowInfo != null) {
					if (AppConstant.StaticVariable.weatherVagueBgMap == null) {
						InitUtils.initWeatherVagueBg();
					}
					if (AppConstant.StaticVariable.weatherVagueBgMap != null) {
						if (DateUtils.isDay(weatherInfo)) {
							id = AppConstant.StaticVariable.weatherVagueBgMap.get(nowInfo.getCode() + "dayvague");
						} else {
							id = AppConstant.StaticVariable.weatherVagueBgMap.get(nowInfo.getCode() + "nightvague");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return id;
	}

	public static int getWeatherImgId(String condCode) {
		int id = 0;
		try {
			// Runs on every call, whereas the background methods initialise only when their map is
			// null.
			InitUtils.initWeatherImageId();
			id = AppConstant.StaticVariable.weatherImageIdMap.get(condCode);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback lookup sits outside the try, so if it also fails the exception reaches
			// the caller.
			id = AppConstant.StaticVariable.weatherImageIdMap.get("999");
		}
		return id;
	}

	/**
	 * -1 gets no special case here and falls into the first band, giving icon_01.
	 */
	public static int getAqiImgIcon(int int_aqi) {
		if (int_aqi <= 50)
			return R.drawable.weather_aqi_icon_01;
		else if (int_aqi <= 100)
			return R.drawable.weather_aqi_icon_02;
		else if (int_aqi <= 150)
			return R.drawable.weather_aqi_icon_03;
		else if (int_aqi <= 200)
			return R.drawable.weather_aqi_icon_04;
		else if (int_aqi <= 300)
			return R.drawable.weather_aqi_icon_05;
		return R.drawable.weather_aqi_icon_06;
	}

	/**
	 * Returns a string resource id that the caller must resolve.
	 */
	public static int getAqiUnitDescTextId(int int_aqi) {
		if (int_aqi <= 50)
			return R.string.aqi_excellent_word;
		else if (int_aqi <= 100)
			return R.string.aqi_fine_word;
		else if (int_aqi <= 150)
			return R.string.aqi_light_word;
		else if (int_aqi <= 200)
			return R.string.aqi_mild_word;
		else if (int_aqi <= 300)
			return R.string.aqi_serious_word;
		return R.string.aqi_high_serious_word;
	}

	public static int getAqiUnitRangeTextId(int int_aqi) {
		if (int_aqi <= 50)
			return R.string.aqi_excellent_str;
		else if (int_aqi <= 100)
			return R.string.aqi_fine_str;
		else if (int_aqi <= 150)
			return R.string.aqi_mild_str;
		else if (int_aqi <= 200)
			return R.string.aqi_moderate_str;
		else if (int_aqi <= 300)
			return R.string.aqi_severe_str;
		return R.string.aqi_serious_str;
	}

	/**
	 * Uses the same band-to-drawable mapping as getAqiImgIcon.
	 */
	public static int getImgBg(int int_aqi) {
		if (int_aqi <= 50)
			return R.drawable.weather_aqi_icon_01;
		else if (int_aqi <= 100)
			return R.drawable.weather_aqi_icon_02;
		else if (int_aqi <= 150)
			return R.drawable.weather_aqi_icon_03;
		else if (int_aqi <= 200)
			return R.drawable.weather_aqi_icon_04;
		else if (int_aqi <= 300)
			return R.drawable.weather_aqi_icon_05;
		return R.drawable.weather_aqi_icon_06;
	}

	/**
	 * Returns fixed Chinese advice text rather than string resources, so it is not localised. -1
	 * gives an empty string.
	 */
	public static String getTripAirDescription(int aqi) {
		if (aqi == -1)
			return "";
		else if (aqi <= 50)
			return "非常适合户外活动";
		else if (aqi <= 100)
			return "适合户外活动";
		else if (aqi <= 150)
			return "应减少长时间、高强度户外活动";
		else if (aqi <= 200)
			return "应减少户外活动，出门需要戴口罩";
		else if (aqi <= 300)
			return "应停止或减少户外活动，出门需要戴口罩";
		return "应停止户外活动，出门需要戴口罩";
	}

	public static int getViewDrawable(int aqi) {
		// The error drawable is the default, and it is kept for -1 and for any value above 500,
		// which no branch matches. For example, 650 returns aqi_error_round_solid.
		int id = R.drawable.aqi_error_round_solid;
		if (aqi == -1)
			return R.drawable.aqi_error_round_solid;
		else if (aqi <= 50)
			id = R.drawable.aqi_50_round_solid;
		else if (aqi <= 100)
			id = R.drawable.aqi_100_round_solid;
		else if (aqi <= 150)
			id = R.drawable.aqi_150_round_solid;
		else if (aqi <= 200)
			id = R.drawable.aqi_200_round_solid;
		else if (aqi <= 300)
			id = R.drawable.aqi_300_round_solid;
		else if (aqi <= 500)
			id = R.drawable.aqi_500_round_solid;
		return id;
	}
}
