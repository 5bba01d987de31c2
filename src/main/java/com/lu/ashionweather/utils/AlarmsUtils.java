/*
 * Turns weather alarm records into icons, colours and text for alarm views and notifications, and
 * creates extra app-generated alarms from forecast data. The display helpers match an alarm's
 * level against the four localized blue, yellow, orange and red labels, and match its type against
 * fixed literal strings. getAlarmsInfoList reads yesterday, today and tomorrow from the daily
 * forecast. Through addAlarms it inserts blue-level entries at the front of the WeatherInfo's own
 * alarm list, then returns that same list. setAlarmsPreguid fills a prevention-guide panel using
 * the code-to-drawable map that getPreguidImages builds.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.PreventionGuideEntity;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.Maps;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stateless helpers; every method is static and reads resources through the application context
 * object, so that context must be available before any call.
 */
public class AlarmsUtils {
	/**
	 * Minimum absolute change in daily maximum temperature, compared day to day, that produces a
	 * synthetic rise or drop alarm.
	 */
	public static final int TEMP_OFFSET_NUM8 = 8;
	/**
	 * Current temperature at or above this value produces the synthetic high-temperature alarm.
	 */
	public static final int TEMP_NUM30 = 30;
	/**
	 * Minimum gap between today's maximum and minimum that produces the synthetic day/night
	 * difference alarm, together with MIN_TEMP_NUM20.
	 */
	public static final int TEMP_OFFSET_NUM15 = 15;
	/**
	 * The day/night alarm also requires today's minimum to be strictly below this value.
	 */
	public static final int MIN_TEMP_NUM20 = 20;

	/**
	 * Draws the level as a background and the type as the foreground image. Blue, yellow, orange
	 * and red levels get the circle drawable tinted with a fixed opaque ARGB colour. Any other
	 * level, including null, gets the gray big drawable with no tint.
	 */
	public static void setAlarmsImage(ImageView view, AlarmsInfo info) {
		String type = info.getType();
		String level = info.getLevel();
		if (TextUtils.equals(level, MyApplication.getContextObject().getResources().getString(R.string.label_blue_alarm))) {
			view.setBackgroundResource(R.drawable.bg_circle);
			// Background tint lists exist only from Lollipop on, so older devices show the circle
			// in its own untinted colour.
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
				view.setBackgroundTintList(ColorStateList.valueOf(0xFF03A9F4));
			}
			// The foreground icon is chosen by type regardless of level, so each branch ends with
			// the same call.
			setBigImage(view, type);
		} else if (TextUtils.equals(level, MyApplication.getContextObject().getResources().getString(R.string.label_yellow_alarm))) {
			view.setBackgroundResource(R.drawable.bg_circle);
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
				view.setBackgroundTintList(ColorStateList.valueOf(0xFFEDBA00));
			}
			setBigImage(view, type);
		} else if (TextUtils.equals(level, MyApplication.getContextObject().getResources().getString(R.string.label_orange_alarm))) {
			view.setBackgroundResource(R.drawable.bg_circle);
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
				view.setBackgroundTintList(ColorStateList.valueOf(0xFFFA9D00));
			}
			setBigImage(view, type);
		} else if (TextUtils.equals(level, MyApplication.getContextObject().getResources().getString(R.string.label_red_alarm))) {
			view.setBackgroundResource(R.drawable.bg_circle);
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
				view.setBackgroundTintList(ColorStateList.valueOf(0xFFEF6557));
			}
			setBigImage(view, type);
		} else {
			view.setBackgroundResource(R.drawable.alarms_big_gray);
			setBigImage(view, type);
		}
	}

	/**
	 * Sets the small type icon. Several types share a drawable: four types reuse drawable 004 and
	 * two reuse 014. An unmatched or null type falls back to the notification drawable. The
	 * mapping must stay in step with getImgRes, which returns the same ids.
	 */
	public static void setSmallImage(ImageView view, String type) {
		if (TextUtils.equals(type, "暴雨")) { // 1
			view.setImageResource(R.drawable.alarms_small_001);
		} else if (TextUtils.equals(type, "台风")) { // 2
			view.setImageResource(R.drawable.alarms_small_002);
		} else if (TextUtils.equals(type, "暴雪")) { // 3
			view.setImageResource(R.drawable.alarms_small_003);
		} else if (TextUtils.equals(type, "寒潮")) { // 4
			view.setImageResource(R.drawable.alarms_small_004);
		} else if (TextUtils.equals(type, "大风")) { // 5
			view.setImageResource(R.drawable.alarms_small_005);
		} else if (TextUtils.equals(type, "沙尘暴")) { // 6
			view.setImageResource(R.drawable.alarms_small_006);
		} else if (TextUtils.equals(type, "高温")) { // 7
			view.setImageResource(R.drawable.alarms_small_007);
		} else if (TextUtils.equals(type, "干旱")) { // 8
			view.setImageResource(R.drawable.alarms_small_008);
		} else if (TextUtils.equals(type, "雷电")) { // 9
			view.setImageResource(R.drawable.alarms_small_009);
		} else if (TextUtils.equals(type, "冰雹")) { // 10
			view.setImageResource(R.drawable.alarms_small_010);
		} else if (TextUtils.equals(type, "霜冻")) { // 11
			view.setImageResource(R.drawable.alarms_small_011);
		} else if (TextUtils.equals(type, "大雾")) { // 12
			view.setImageResource(R.drawable.alarms_small_012);
		} else if (TextUtils.equals(type, "霾")) { // 13
			view.setImageResource(R.drawable.alarms_small_013);
		} else if (TextUtils.equals(type, "道路结冰")) { // 14
			view.setImageResource(R.drawable.alarms_small_014);
		} else if (TextUtils.equals(type, "森林火险")) { // 15
			view.setImageResource(R.drawable.alarms_small_015);
		} else if (TextUtils.equals(type, "雷电大风")) { // 16
			view.setImageResource(R.drawable.alarms_small_016);
		} else if (TextUtils.equals(type, "寒冷")) { // 17
			view.setImageResource(R.drawable.alarms_small_004);
		} else if (TextUtils.equals(type, "灰霾")) { // 18
			view.setImageResource(R.drawable.alarms_small_019);
		} else if (TextUtils.equals(type, "降温")) { // 19
			view.setImageResource(R.drawable.alarms_small_004);
		} else if (TextUtils.equals(type, "道路冰雪")) { // 20
			view.setImageResource(R.drawable.alarms_small_014);
		} else if (TextUtils.equals(type, "干热风")) { // 21
			view.setImageResource(R.drawable.alarms_small_018);
		} else if (TextUtils.equals(type, "低温")) { // 22
			view.setImageResource(R.drawable.alarms_small_004);
		} else if (TextUtils.equals(type, "冰冻")) { // 23
			view.setImageResource(R.drawable.alarms_small_017);
		} else if (TextUtils.equals(type, "空气重污染")) {
			view.setImageResource(R.drawable.alarms_small_020); // 24
		} else if (TextUtils.equals(type, "持续低温")) {
			view.setImageResource(R.drawable.alarms_small_021); // 25
		} else {
			view.setImageResource(R.drawable.alarms_small_notification);
		}
	}

	/**
	 * Returns the same small drawable ids that setSmallImage applies, for callers that need the id
	 * rather than a view, such as notifications. Unknown or null types return the notification
	 * drawable.
	 */
	public static int getImgRes(String type) {
		if (TextUtils.equals(type, "暴雨")) { // 1
			return R.drawable.alarms_small_001;
		} else if (TextUtils.equals(type, "台风")) { // 2
			return R.drawable.alarms_small_002;
		} else if (TextUtils.equals(type, "暴雪")) { // 3
			return R.drawable.alarms_small_003;
		} else if (TextUtils.equals(type, "寒潮")) { // 4
			return R.drawable.alarms_small_004;
		} else if (TextUtils.equals(type, "大风")) { // 5
			return R.drawable.alarms_small_005;
		} else if (TextUtils.equals(type, "沙尘暴")) { // 6
			return R.drawable.alarms_small_006;
		} else if (TextUtils.equals(type, "高温")) { // 7
			return R.drawable.alarms_small_007;
		} else if (TextUtils.equals(type, "干旱")) { // 8
			return R.drawable.alarms_small_008;
		} else if (TextUtils.equals(type, "雷电")) { // 9
			return R.drawable.alarms_small_009;
		} else if (TextUtils.equals(type, "冰雹")) { // 10
			return R.drawable.alarms_small_010;
		} else if (TextUtils.equals(type, "霜冻")) { // 11
			return R.drawable.alarms_small_011;
		} else if (TextUtils.equals(type, "大雾")) { // 12
			return R.drawable.alarms_small_012;
		} else if (TextUtils.equals(type, "霾")) { // 13
			return R.drawable.alarms_small_013;
		} else if (TextUtils.equals(type, "道路结冰")) { // 14
			return R.drawable.alarms_small_014;
		} else if (TextUtils.equals(type, "森林火险")) { // 15
			return R.drawable.alarms_small_015;
		} else if (TextUtils.equals(type, "雷电大风")) { // 16
			return R.drawable.alarms_small_016;
		} else if (TextUtils.equals(type, "寒冷")) { // 17
			return R.drawable.alarms_small_004;
		} else if (TextUtils.equals(type, "灰霾")) { // 18
			return R.drawable.alarms_small_019;
		} else if (TextUtils.equals(type, "降温")) { // 19
			return R.drawable.alarms_small_004;
		} else if (TextUtils.equals(type, "道路冰雪")) { // 20
			return R.drawable.alarms_small_014;
		} else if (TextUtils.equals(type, "干热风")) { // 21
			return R.drawable.alarms_small_018;
		} else if (TextUtils.equals(type, "低温")) { // 22
			return R.drawable.alarms_small_004;
		} else if (TextUtils.equals(type, "冰冻")) { // 23
			return R.drawable.alarms_small_017;
		} else if (TextUtils.equals(type, "空气重污染")) {
			return R.drawable.alarms_small_020; // 24
		} else if (TextUtils.equals(type, "持续低温")) {
			return R.drawable.alarms_small_021; // 25
		} else {
			return R.drawable.alarms_small_notification;
		}
	}

	/**
	 * Compares its argument with the four level labels, not with type literals, so callers must
	 * pass the alarm's level. Each match returns an opaque ARGB colour, and anything else returns
	 * a light gray.
	 */
	public static int getColorBg(String type) {
		if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_blue_alarm))) {
			return 0xFF0074F0;
		} else if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_yellow_alarm))) {
			return 0xFFF7C600;
		} else if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_orange_alarm))) {
			return 0xFFF08D02;
		} else if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_red_alarm))) {
			return 0xFFF0352B;
		}
		return 0xFFDBDBDB;
	}

	/**
	 * Large counterpart of setSmallImage, with the same type-to-number pairing and the same
	 * sharing of drawables 004 and 014. Unknown types get the big notification drawable.
	 */
	public static void setBigImage(ImageView view, String type) {
		if (TextUtils.equals(type, "暴雨")) { // 1
			view.setImageResource(R.drawable.alarms_big_001);
		} else if (TextUtils.equals(type, "台风")) { // 2
			view.setImageResource(R.drawable.alarms_big_002);
		} else if (TextUtils.equals(type, "暴雪")) { // 3
			view.setImageResource(R.drawable.alarms_big_003);
		} else if (TextUtils.equals(type, "寒潮")) { // 4
			view.setImageResource(R.drawable.alarms_big_004);
		} else if (TextUtils.equals(type, "大风")) { // 5
			view.setImageResource(R.drawable.alarms_big_005);
		} else if (TextUtils.equals(type, "沙尘暴")) { // 6
			view.setImageResource(R.drawable.alarms_big_006);
		} else if (TextUtils.equals(type, "高温")) { // 7
			view.setImageResource(R.drawable.alarms_big_007);
		} else if (TextUtils.equals(type, "干旱")) { // 8
			view.setImageResource(R.drawable.alarms_big_008);
		} else if (TextUtils.equals(type, "雷电")) { // 9
			view.setImageResource(R.drawable.alarms_big_009);
		} else if (TextUtils.equals(type, "冰雹")) { // 10
			view.setImageResource(R.drawable.alarms_big_010);
		} else if (TextUtils.equals(type, "霜冻")) { // 11
			view.setImageResource(R.drawable.alarms_big_011);
		} else if (TextUtils.equals(type, "大雾")) { // 12
			view.setImageResource(R.drawable.alarms_big_012);
		} else if (TextUtils.equals(type, "霾")) { // 13
			view.setImageResource(R.drawable.alarms_big_013);
		} else if (TextUtils.equals(type, "道路结冰")) { // 14
			view.setImageResource(R.drawable.alarms_big_014);
		} else if (TextUtils.equals(type, "森林火险")) { // 15
			view.setImageResource(R.drawable.alarms_big_015);
		} else if (TextUtils.equals(type, "雷电大风")) { // 16
			view.setImageResource(R.drawable.alarms_big_016);
		} else if (TextUtils.equals(type, "寒冷")) { // 17
			view.setImageResource(R.drawable.alarms_big_004);
		} else if (TextUtils.equals(type, "灰霾")) { // 18
			view.setImageResource(R.drawable.alarms_big_019);
		} else if (TextUtils.equals(type, "降温")) { // 19
			view.setImageResource(R.drawable.alarms_big_004);
		} else if (TextUtils.equals(type, "道路冰雪")) { // 20
			view.setImageResource(R.drawable.alarms_big_014);
		} else if (TextUtils.equals(type, "干热风")) { // 21
			view.setImageResource(R.drawable.alarms_big_018);
		} else if (TextUtils.equals(type, "低温")) { // 22
			view.setImageResource(R.drawable.alarms_big_004);
		} else if (TextUtils.equals(type, "冰冻")) { // 23
			view.setImageResource(R.drawable.alarms_big_017);
		} else if (TextUtils.equals(type, "空气重污染")) { // 24
			view.setImageResource(R.drawable.alarms_big_020);
		} else if (TextUtils.equals(type, "持续低温")) { // 25
			view.setImageResource(R.drawable.alarms_big_021);
		} else {
			view.setImageResource(R.drawable.alarms_big_notification);
		}
	}

	/**
	 * Mode 1 writes the headline and mode 2 writes the body text; any other mode leaves the view
	 * unchanged.
	 */
	public static void setAlarmsText(TextView view, AlarmsInfo alarmsInfo, int type) {

		if (type == 1) {
			// App-generated alarms carry a title of their own, so the title is shown instead of
			// the usual type + level + suffix string.
			if ("爱尚天气".equals(alarmsInfo.getType())) {
				view.setText(alarmsInfo.getTitle());
			} else {
				view.setText(alarmsInfo.getType() + alarmsInfo.getLevel() + "预警");
			}
		} else if (type == 2) {
			// The body goes through changeAlarmsContent, which may rewrite a temperature figure
			// for English users who have Celsius display turned off.
			view.setText(changeAlarmsContent(alarmsInfo.getTxt()));
		}
	}

	/**
	 * Rewrites the text only for English users whose ISSHOWCTEM preference is false. That
	 * preference defaults to true for non-US users and false for US users. Empty or null text is
	 * returned unchanged.
	 */
	private static String changeAlarmsContent(String alarmsContent) {
		if (Utils.isEnUser() && !SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), AppConstant.StaticVariable.ISSHOWCTEM, !Utils.isUSAUser())) {
			if (TextUtils.isEmpty(alarmsContent)) {
			} else if (alarmsContent.contains(MyApplication.getContextObject().getString(R.string.contain_day_night))) {
				if (alarmsContent.contains("10°")) {
					alarmsContent = alarmsContent.replace("10°", "15℉");
				} else if (alarmsContent.contains("10℃")) {
					alarmsContent = alarmsContent.replace("10℃", "15℉");
				}
			}
		}
		return alarmsContent;
	}

	/**
	 * Picks a notification icon from the level of the first alarm in the list. The list must be
	 * non-empty, because get(0) throws otherwise. Levels outside the four labels map to the gray
	 * icon.
	 */
	public static int getNotiIcon(WeatherInfo weatherInfo) {
		AlarmsInfo alarmsInfo = weatherInfo.getAlarmsInfoList().get(0);
		String type = alarmsInfo.getLevel();
		if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_blue_alarm))) {
			return R.drawable.alarms_noti_blue; // blue
		} else if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_yellow_alarm))) {
			return R.drawable.alarms_noti_yellow; // yellow
		} else if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_orange_alarm))) {
			return R.drawable.alarms_noti_orange;
		} else if (TextUtils.equals(type, MyApplication.getContextObject().getResources().getString(R.string.label_red_alarm))) {
			return R.drawable.alarms_noti_red;
		} else {
			return R.drawable.alarms_noti_gray;
		}
	}

	/**
	 * Builds a short headline. A null alarm gives an empty string. App-generated alarms,
	 * recognized by the literal type string or the localized type_ashion_weather string, get a
	 * phrase derived from their lower-cased body. Other alarms get type + level + the
	 * alarms_forecast suffix. English users get a space after the type.
	 */
	public static String getAlarmsWordByWeather(Context context, AlarmsInfo info) {
		if (info == null) {
			return "";
		}
		if ("爱尚天气".equals(info.getType()) || context.getString(R.string.type_ashion_weather).equals(info.getType())) {
			String word = getAlarmsWordByWeather(context, info.getTxt().toLowerCase());
			// When no keyword in the body matches, the helper returns an empty string, and the
			// generic warning_forecast phrase is used instead.
			if (TextUtils.isEmpty(word)) {
				return info.getType() + (Utils.isEnUser() ? " " : "") + context.getString(R.string.warning_forecast);
			}
			return word;
		} else {
			return info.getType() + (Utils.isEnUser() ? " " : "") + info.getLevel() + context.getString(R.string.alarms_forecast);
		}
	}

	/**
	 * Scans the content for keywords in a fixed order, and the first match wins. Rain together
	 * with snow must be tested before rain alone or snow alone, or the combined notice could never
	 * be chosen. Text that mentions the tomorrow string switches the day word from today to
	 * tomorrow.
	 */
	private static String getAlarmsWordByWeather(Context context, String content) {
		if (TextUtils.isEmpty(content)) {
		} else if (content.contains(context.getString(R.string.rain)) && content.contains(context.getString(R.string.snow))) {
			String today = context.getString(R.string.today);
			if (content.contains(context.getString(R.string.tomorrow))) {
				today = context.getString(R.string.tomorrow);
			}
			// English output puts the notice first and the lower-cased day word after it, for
			// example notice + " tomorrow". Other languages put the day word first with no space.
			return (Utils.isEnUser()) ? context.getString(R.string.notice_rain_snow) + " " + today.toLowerCase() : today + context.getString(R.string.notice_rain_snow);
		} else if (content.contains(context.getString(R.string.rain))) {
			String today = context.getString(R.string.today);
			if (content.contains(context.getString(R.string.tomorrow))) {
				today = context.getString(R.string.tomorrow);
			}
			return (Utils.isEnUser()) ? context.getString(R.string.notice_rain) + " " + today.toLowerCase() : today + context.getString(R.string.notice_rain);
		} else if (content.contains(context.getString(R.string.snow))) {
			String today = context.getString(R.string.today);
			if (content.contains(context.getString(R.string.tomorrow))) {
				today = context.getString(R.string.tomorrow);
			}

			return (Utils.isEnUser()) ? context.getString(R.string.notice_snow) + " " + today.toLowerCase() : today + context.getString(R.string.notice_snow);
		} else if (content.contains("雾霾")) {
			return context.getString(R.string.air_bad);
		} else if (content.contains(context.getString(R.string.contain_temperature_up))) {
			String today = context.getString(R.string.today);
			if (content.contains(context.getString(R.string.tomorrow))) {
				today = context.getString(R.string.tomorrow);
			}
			return (Utils.isEnUser()) ? context.getString(R.string.temperature_up) + " " + today.toLowerCase() : today + context.getString(R.string.temperature_up);
		} else if (content.contains(context.getString(R.string.contain_day_night))) {
			// Uses the English-specific day/night string under the same condition
			// changeAlarmsContent applies: an English user with the ISSHOWCTEM preference false.
			return (Utils.isEnUser()  && !SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), AppConstant.StaticVariable.ISSHOWCTEM, !Utils.isUSAUser())) ? context.getString(R.string.day_net_temperature_big_en) : context.getString(R.string.day_net_temperature_big);
		} else if (content.contains("紫外线")) {
			return context.getString(R.string.uv_rays_strown);
		} else if (content.contains("气温急速下降")) {
			String today = context.getString(R.string.today);
			if (content.contains(context.getString(R.string.tomorrow))) {
				today = context.getString(R.string.tomorrow);
			}
			return (Utils.isEnUser()) ? context.getString(R.string.temperature_down) + " " + today.toLowerCase() : today + context.getString(R.string.temperature_down);
		} else if (content.contains("气温超过30度")) {
			return context.getString(R.string.label_simple_alarm_height_temp);
		} else if (content.contains("大风")) {
			// Keeps the text up to and including the first match. The literal is two characters
			// long, hence +2: a match at index 3 returns substring(0, 5), the first five
			// characters.
			return content.substring(0, content.indexOf("大风") + 2);
		}
		return "";
	}

	/**
	 * Maps the level to a small coloured background drawable. A null alarm gets blue, and an
	 * unrecognised level gets gray.
	 */
	public static int getAlarmsBgByWeather(AlarmsInfo info) {
		if (info == null) {
			return R.drawable.alarms_small_blue;
		}
		String level = info.getLevel();
		int resId = R.drawable.alarms_small_blue;
		if (TextUtils.equals(level, MyApplication.getContextObject().getString(R.string.label_blue_alarm))) {
			resId = R.drawable.alarms_small_blue;
		} else if (TextUtils.equals(level, MyApplication.getContextObject().getString(R.string.label_yellow_alarm))) {
			resId = R.drawable.alarms_small_yellow;
		} else if (TextUtils.equals(level, MyApplication.getContextObject().getString(R.string.label_orange_alarm))) {
			resId = R.drawable.alarms_small_orange;
		} else if (TextUtils.equals(level, MyApplication.getContextObject().getString(R.string.label_red_alarm))) {
			resId = R.drawable.alarms_small_red;
		} else {
			resId = R.drawable.alarms_small_gray;
		}
		return resId;
	}

	/**
	 * Returns the WeatherInfo's alarm list after adding synthetic alarms to it in place, or
	 * returns null for a null WeatherInfo. Synthetic alarms are attempted only when there are more
	 * than two forecast days. No duplicate check is made, so every call on the same WeatherInfo
	 * inserts the entries again.
	 */
	public static BaseArrayList<AlarmsInfo> getAlarmsInfoList(WeatherInfo weatherInfo) {
		if (weatherInfo != null) {
			BaseArrayList<DailyForecastInfo> dailyForecastInfoList = weatherInfo.getDailyForecastInfoList();
			if (dailyForecastInfoList != null && dailyForecastInfoList.size() > 2) {
				// Any failure ends the remaining checks: an index of 0 or of the last day (through
				// index - 1 or index + 1), a non-numeric current temperature, or a non-numeric
				// weather code. Alarms added before the failure stay in the list.
				try {
					int index = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
					DailyForecastInfo todayInfo = dailyForecastInfoList.get(index);
					DailyForecastInfo yesInfo = dailyForecastInfoList.get(index - 1);
					DailyForecastInfo tomorrowInfo = dailyForecastInfoList.get(index + 1);
					int tempYesOffset = getMaxTempOffset(todayInfo, yesInfo); // 与昨天的差值
					int tempTomorrow = getMaxTempOffset(tomorrowInfo, todayInfo); // 与今天的差值
					int todayOffset = getTempOffset(todayInfo); // 今天的日夜温差

					// Example: today's maximum 28 and minimum 12 give an offset of 16, which is at
					// least 15, and 12 is below 20. The label is added with its "*" replaced by
					// 16.
					if (Math.abs(todayOffset) >= TEMP_OFFSET_NUM15 && todayInfo.getMin_int() < MIN_TEMP_NUM20) { // 日夜温差15度，最低20
						addAlarms(MyApplication.getContextObject().getString(R.string.label_alarm_day_night_offset).replace("*", "" + Math.abs(todayOffset)), weatherInfo); // 日夜温差大
					}
					if (Integer.parseInt(weatherInfo.getNowInfo().getTmp()) >= TEMP_NUM30) {
						addAlarms(MyApplication.getContextObject().getString(R.string.label_alarm_height_temp), weatherInfo);
					}
					// In the evening branch the checks look ahead, comparing tomorrow with today
					// and using tomorrow's codes. Otherwise they compare today with yesterday and
					// use today's codes.
					if (DateUtils.isNightAt8()) {
						// Example: tomorrow's maximum 20 against today's 29 gives -9. Its absolute
						// value 9 is at least 8, and the sign is negative, so the tomorrow-drop
						// alarm is added.
						if (Math.abs(tempTomorrow) >= TEMP_OFFSET_NUM8) { // 与明天温差@8度
							if (tempTomorrow > 0) {
								// addAlarms inserts at index 0, so later additions end up in
								// front. After a run that adds day/night, then high temperature,
								// then rise, then rain, the list reads rain, rise, high
								// temperature, day/night, followed by the original alarms.
								addAlarms(MyApplication.getContextObject().getString(R.string.tomorrow) + " " + MyApplication.getContextObject().getString(R.string.label_alarm_rise), weatherInfo); // 明日气温上升
							} else {
								addAlarms(MyApplication.getContextObject().getString(R.string.tomorrow) + " " + MyApplication.getContextObject().getString(R.string.label_alarm_dropped), weatherInfo); // 明日气温下降
							}
						}
						setRainAlarm(Integer.valueOf(tomorrowInfo.getCode_d()), Integer.valueOf(tomorrowInfo.getCode_n()), weatherInfo, true);
					} else {
						if (Math.abs(tempYesOffset) >= TEMP_OFFSET_NUM8) { // 与昨天温差@8度
							if (tempYesOffset > 0) {
								addAlarms(MyApplication.getContextObject().getString(R.string.today) + " " + MyApplication.getContextObject().getString(R.string.label_alarm_rise), weatherInfo); // 气温上升
							} else {
								addAlarms(MyApplication.getContextObject().getString(R.string.today) + " " + MyApplication.getContextObject().getString(R.string.label_alarm_dropped), weatherInfo); // 气温下降
							}
						}
						setRainAlarm(Integer.valueOf(todayInfo.getCode_d()), Integer.valueOf(todayInfo.getCode_n()), weatherInfo, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return weatherInfo.getAlarmsInfoList();
		} else {
			return null;
		}
	}

	/**
	 * Adds a rain alarm when either the day or the night code is in 300–399, and a snow alarm when
	 * either is in 400–499. Both can be added: day 305 with night 404 yields a rain entry and then
	 * a snow entry, and the snow entry ends up first. Codes below 300 add nothing.
	 */
	private static void setRainAlarm(int dayCode, int nightCode, WeatherInfo weatherInfo, boolean isTomorrow) {
		if (dayCode >= 300 || nightCode >= 300) {
			String day = MyApplication.getContextObject().getString(R.string.today);
			if (isTomorrow) {
				day = MyApplication.getContextObject().getString(R.string.tomorrow);
			}
			if ((dayCode >= 300 && dayCode < 400) || (nightCode >= 300 && nightCode < 400)) {
				addAlarms(day + " " + MyApplication.getContextObject().getString(R.string.label_alarm_hava_rain), weatherInfo);
			}
			if ((dayCode >= 400 && dayCode < 500) || (nightCode >= 400 && nightCode < 500)) {
				addAlarms(day + " " + MyApplication.getContextObject().getString(R.string.label_alarm_hava_snow), weatherInfo);
			}
		}
	}

	/**
	 * Wraps the text in a blue-level AlarmsInfo whose type is the localized type_ashion_weather
	 * string. That type is what getAlarmsWordByWeather and setAlarmsText use to recognise
	 * app-generated alarms. Empty text is ignored. The list returned by getAlarmsInfoList must be
	 * mutable and non-null.
	 */
	private static void addAlarms(String alarms, WeatherInfo weatherInfo) {
		if (TextUtils.isEmpty(alarms)) {
			return;
		}
		AlarmsInfo alarmsInfo = new AlarmsInfo();
		alarmsInfo.setLevel(MyApplication.getContextObject().getString(R.string.label_blue_alarm));
		alarmsInfo.setStat(MyApplication.getContextObject().getString(R.string.label_early_warning));
		alarmsInfo.setTitle(MyApplication.getContextObject().getString(R.string.label_myapp_warning));
		alarmsInfo.setTxt(alarms);
		alarmsInfo.setType(MyApplication.getContextObject().getString(R.string.type_ashion_weather));
		weatherInfo.getAlarmsInfoList().add(0, alarmsInfo);
	}

	/**
	 * Difference between the two days' maximums, taken as first minus second; positive means the
	 * first day is warmer. Returns 0 if either day is null.
	 */
	private static int getMaxTempOffset(DailyForecastInfo info1, DailyForecastInfo info2) {
		if (info1 != null && info2 != null) {
			return info1.getMax_int() - info2.getMax_int();
		}
		return 0;
	}

	@SuppressWarnings("unused")
	private static int getMinTempOffset(DailyForecastInfo info1, DailyForecastInfo info2) {
		if (info1 != null && info2 != null) {
			return info1.getMin_int() - info2.getMin_int();
		}
		return 0;
	}

	/**
	 * Today's maximum minus minimum. The caller applies Math.abs, so the order does not matter
	 * there. A null day gives 0, which never passes the threshold.
	 */
	private static int getTempOffset(DailyForecastInfo info) {
		if (info != null) {
			return info.getMax_int() - info.getMin_int();
		}
		return 0;
	}

	/**
	 * Shows or hides the prevention-guide panel. A null panel is ignored. A null alarm, a null
	 * image map, an empty guide list or any exception hides it. Otherwise the panel is rebuilt
	 * with one weighted 70dp-wide item per guide entry.
	 */
	public static void setAlarmsPreguid(View alarms_preguid, AlarmsInfo info, HashMap<Integer, Integer> preguidImages) {
		if (alarms_preguid == null) {
			return;
		}
		try {
			if (info == null || preguidImages == null) {
				alarms_preguid.setVisibility(View.GONE);
				return;
			}
			ArrayList<PreventionGuideEntity> preventionGuide = info.getGuide();
			if (preventionGuide != null  && preventionGuide.size() != 0) {
				alarms_preguid.setVisibility(View.VISIBLE);
				TextView tv_guide_title = (TextView) alarms_preguid.findViewById(R.id.tv_guide_title);
				LinearLayout ll_prevention_guide = (LinearLayout) alarms_preguid.findViewById(R.id.ll_prevention_guide);
				// Clears items from a previous binding, so a reused panel does not pile up
				// duplicates.
				ll_prevention_guide.removeAllViews();
				View guideView;
				for (PreventionGuideEntity entity : preventionGuide) {
					// Types outside 111–136 have no image in getPreguidImages. The first such
					// entry ends the loop, so no entries after it are shown, even in-range ones.
					if (entity.getType() > 136 || entity.getType() < 111) {
						break;
					}
					guideView = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.alarms_layout_preguid_item, null);
					ImageView iv_preguid = (ImageView) guideView.findViewById(R.id.iv_preguid);
					// The map value is unboxed. A missing key would throw, and the catch would
					// then hide the whole panel.
					iv_preguid.setImageResource(preguidImages.get(entity.getType()));
					TextView preguid = (TextView) guideView.findViewById(R.id.tv_preguid);
					preguid.setText(entity.getTxt());
					// SMALL and MIDDLE share a size. Any other value keeps the layout's size.
					switch (TextSizeManager.textSizeType) {
						case SMALL:
						case MIDDLE:
							TextSizeUtils.setTextSize_12(preguid);
							break;
						case LARGE:
							TextSizeUtils.setTextSize_14(preguid);
							break;
						case MAX:
							TextSizeUtils.setTextSize_18(preguid);
							break;

						default:
							break;
					}
					ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, preguid);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(70), ViewGroup.LayoutParams.WRAP_CONTENT);
					// Equal weights split the row width evenly between items. The 70dp width acts
					// as each item's base width.
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					ll_prevention_guide.addView(guideView, params);
				}

				switch (TextSizeManager.textSizeType) {
					case SMALL:
					case MIDDLE:
						TextSizeUtils.setTextSize_16(tv_guide_title);
						break;
					case LARGE:
						TextSizeUtils.setTextSize_18(tv_guide_title);
						break;
					case MAX:
						TextSizeUtils.setTextSize_20(tv_guide_title);
						break;

					default:
						break;
				}
				ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, tv_guide_title);
			} else {
				alarms_preguid.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if (alarms_preguid != null) {
				alarms_preguid.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a new map on each call with one drawable for each code from 111 to 136, 26 entries.
	 * This is the same range setAlarmsPreguid accepts, so changes to either must be made together.
	 */
	public static HashMap<Integer, Integer> getPreguidImages() {
		HashMap<Integer, Integer> preguidImages = Maps.newHashMapWithExpectedSize(26);
		preguidImages.put(111, R.drawable.preguid_carry_raingear);
		preguidImages.put(112, R.drawable.preguid_attention_road_conditions);
		preguidImages.put(113, R.drawable.preguid_careful_fall);
		preguidImages.put(114, R.drawable.preguid_cut_power);
		preguidImages.put(115, R.drawable.preguid_reinforced_doors);
		preguidImages.put(116, R.drawable.preguid_attention_fire);
		preguidImages.put(117, R.drawable.preguid_indoor_activities);
		preguidImages.put(118, R.drawable.preguid_away_trees);
		preguidImages.put(119, R.drawable.preguid_attention_to_slip);
		preguidImages.put(120, R.drawable.preguid_drive_carefully);
		preguidImages.put(121, R.drawable.preguid_reinforced_scaffolding);
		preguidImages.put(122, R.drawable.preguid_traffic_outage);
		preguidImages.put(123, R.drawable.preguid_keep_warm);
		preguidImages.put(124, R.drawable.preguid_attention_protection);
		preguidImages.put(125, R.drawable.preguid_attention_windproof);
		preguidImages.put(126, R.drawable.preguid_attention_antifreeze);
		preguidImages.put(127, R.drawable.preguid_add_water);
		preguidImages.put(128, R.drawable.preguid_attention_sun);
		preguidImages.put(129, R.drawable.preguid_heatstroke_prevention);
		preguidImages.put(130, R.drawable.preguid_reserve_water);
		preguidImages.put(131, R.drawable.preguid_restrict_water_use);
		preguidImages.put(132, R.drawable.preguid_artificial_precipitation);
		preguidImages.put(133, R.drawable.preguid_no_electrical_appliances);
		preguidImages.put(134, R.drawable.preguid_away_wires);
		preguidImages.put(135, R.drawable.preguid_close_phone);
		preguidImages.put(136, R.drawable.preguid_close_dower);
		return preguidImages;
	}

	/**
	 * Removes the first parenthesized part, checking full-width brackets before ASCII ones, then
	 * truncates to 4 characters. Example: "ABC(xy)DE" becomes "ABCDE", then "ABCD". A null
	 * argument is returned as null.
	 */
	public static String getAlarmsType(String alarmType) {
		if (alarmType != null) {
            if (alarmType.contains("（") && alarmType.contains("）")) {
                alarmType = alarmType.substring(0, alarmType.indexOf("（")) + alarmType.substring(alarmType.indexOf("）") + 1);
            } else if (alarmType.contains("(") && alarmType.contains(")")) {
                alarmType = alarmType.substring(0, alarmType.indexOf("(")) + alarmType.substring(alarmType.indexOf(")") + 1);
            }

            // Truncation runs after bracket removal, so the bracketed text never counts toward the
            // four characters.
            if (alarmType.length() > 4) {
                alarmType = alarmType.substring(0, 4);
            }
        }
		return alarmType;
	}
}
