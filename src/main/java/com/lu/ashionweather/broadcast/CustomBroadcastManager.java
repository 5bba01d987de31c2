/*
 * Keeps the user's broadcast parts and switches in shared preferences and builds the text to be
 * read out. The part list is saved as JSON and read back with Gson. When nothing usable is stored,
 * it falls back to a built-in list of seven parts. At the start of each broadcast,
 * changeCustomBroadcast must run first: it fixes a static flag from the open switch and the
 * membership state. getBroadcastString then reads that flag to choose between the selected parts
 * and the description alone.
 */
package com.lu.ashionweather.broadcast;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.WeatherVoiceUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom broadcast (a VIP feature): which parts of the weather are read out, in which order.
 * The weather description is always part of it.
 */
public class CustomBroadcastManager {
    private static final String KEY_LIST = "CUSTOM_BROADCAST_LIST";
    private static final String KEY_OPEN = "CUSTOM_BROADCAST_OPEN";
    private static final String KEY_GUIDE = "CUSTOM_BROADCAST_GUIDE_SHOW";

    /**
     * Whether the broadcast now starting reads the custom parts; fixed at its start by
     * changeCustomBroadcast.
     */
    private static boolean customBroadcast;

    private static Context context() {
        return BaseApplication.getContext();
    }

    private static ArrayList<BroadcastBean> defaultList() {
        ArrayList<BroadcastBean> list = new ArrayList<>();
        // This order is the default reading order: PART_TODAY comes first and is selected, and
        // three of the seven parts start off.
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_TODAY, "天气描述", true));
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_48_HOURS, "48小时天气", true));
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_15_DAYS, "15天天气趋势", false));
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_AIR, "空气质量", true));
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_ALARM, "天气预警", true));
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_DRESS, "穿衣建议", false));
        list.add(new BroadcastBean(WeatherVoiceUtil.PART_UV, "紫外线强度", false));
        return list;
    }

    public static ArrayList<BroadcastBean> getBroadcastList() {
        String json = SharedPreferenceUtils.getString(context(), KEY_LIST, "");
        // A missing or empty value, or JSON that parses to null or an empty list, falls back to
        // the defaults, so a stored empty list never leaves the broadcast with no parts.
        if (!TextUtils.isEmpty(json)) {
            ArrayList<BroadcastBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<BroadcastBean>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        // A new list is built on every call, so callers may change the result without affecting
        // later reads.
        return defaultList();
    }

    public static void saveCustomBroadcastList(ArrayList<BroadcastBean> list) {
        // Gson writes key, name and select for each bean, and later reads return the parts in the
        // order this list has.
        SharedPreferenceUtils.saveString(context(), KEY_LIST, new Gson().toJson(list));
    }

    public static boolean isSelectAll() {
        // Reads the stored list on each call; with the defaults it returns false, since three
        // parts start unselected.
        for (BroadcastBean bean : getBroadcastList()) {
            if (!bean.getSelect()) {
                return false;
            }
        }
        return true;
    }

    public static boolean getCustomBroadcastOpenState() {
        return SharedPreferenceUtils.getBoolean(context(), KEY_OPEN, false);
    }

    public static void saveCustomBroadcastOpenState(boolean open) {
        SharedPreferenceUtils.saveBoolean(context(), KEY_OPEN, open);
    }

    public static boolean getCustomBroadcastGuideShow() {
        return SharedPreferenceUtils.getBoolean(context(), KEY_GUIDE, true);
    }

    public static void saveCustomBroadcastGuideShow(boolean show) {
        SharedPreferenceUtils.saveBoolean(context(), KEY_GUIDE, show);
    }

    /**
     * Switched on, and open to the user: a valid VIP, or membership not offered at all.
     */
    private static boolean canUseCustomBroadcast() {
        // With the switch off this is false whatever the membership; with it on, a non-member gets
        // it only when AssociatorManager reports that membership is not shown.
        return getCustomBroadcastOpenState() && (UserInfo.IS_VALID_VIP() || !AssociatorManager.getInstance().isShow());
    }

    /**
     * Fixes, as a broadcast starts, whether it reads the custom parts.
     */
    public static void changeCustomBroadcast() {
        // This is the only place the flag changes, and it keeps its value until the next call, so
        // switching the option or membership later does not alter a broadcast already begun.
        customBroadcast = canUseCustomBroadcast();
    }

    public static boolean isCustomBroadcast() {
        return customBroadcast;
    }

    /**
     * The text the selected parts make for the default city, in the user's order.
     */
    public static String getCustomBroadcastAuditionString(ArrayList<BroadcastBean> list) {
        List<String> parts = new ArrayList<>();
        // Unselected parts are skipped and the rest keep list order; for the defaults this yields
        // today, 48 hours, air and alarm.
        for (BroadcastBean bean : list) {
            if (bean.getSelect()) {
                parts.add(bean.getKey());
            }
        }
        return WeatherVoiceUtil.get().getWeatherText(context(), parts);
    }

    /**
     * The text of the broadcast now starting: the custom parts, or the weather description.
     */
    public static String getBroadcastString() {
        // Reads the flag set by changeCustomBroadcast; before any call it is false, so the
        // description-only path is taken.
        if (customBroadcast) {
            return getCustomBroadcastAuditionString(getBroadcastList());
        }
        List<String> parts = new ArrayList<>();
        parts.add(WeatherVoiceUtil.PART_TODAY);
        return WeatherVoiceUtil.get().getWeatherText(context(), parts);
    }
}
