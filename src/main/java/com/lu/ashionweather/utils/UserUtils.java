package com.lu.ashionweather.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserBean;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.WxLoginUserBean;
import com.lu.ashionweather.enums.VipStatus;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user. What the user may use (membership) is only ever taken from the app
 * server's answers (login, userInfo); nothing here grants it.
 */
public class UserUtils {
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_WX_USER = "WX_USER";
    private static final String KEY_LOGIN_TYPE = "USER_LOGIN_TYPE";

    private static Context app() {
        return BaseApplication.getContext();
    }

    /**
     * Takes the user part (resultMsg) of a login or userInfo answer into UserInfo, remembers the
     * user for the next start and tells the screens that the membership may have changed.
     */
    public static void saveUserMessage(String json) {
        if (TextUtils.isEmpty(json)) return;
        UserBean.ResultMsgDTO user;
        try {
            user = new Gson().fromJson(json, UserBean.ResultMsgDTO.class);
        } catch (Exception e) {
            return;
        }
        if (user == null || user.getUserId() <= 0) return;
        UserInfo.User_Id = user.getUserId();
        if (!TextUtils.isEmpty(user.getUserName())) UserInfo.User_Name = user.getUserName();
        UserInfo.User_Phone = user.getTelphone() == null ? "" : user.getTelphone();
        UserInfo.Vip_Status = VipStatus.parse(user.getVipStatus()).getValue();
        UserInfo.IS_VIP = UserInfo.Vip_Status == VipStatus.BUY_EFFECTIVE.getValue();
        UserInfo.IS_HIDE_ADS = UserInfo.IS_VIP;
        UserInfo.IS_SHOW_FIFTEEN_WEATHER = UserInfo.IS_VIP;
        UserInfo.IS_USE_MORE_VOICE = UserInfo.IS_VIP;
        UserInfo.IS_USE_Weather_AlarmClock = UserInfo.IS_VIP;
        UserInfo.VIP_STARTTIME = user.getVipStartTime() == null ? "" : user.getVipStartTime();
        UserInfo.VIP_ENDTIMER = user.getVipEndTime() == null ? "" : user.getVipEndTime();
        UserInfo.vipAppver = user.getVipAppver();
        if (app() != null) SharedPreferenceUtils_Pref.saveInt(app(), KEY_USER_ID, UserInfo.User_Id);
        LiveEventBus.get("KEY_VIP_STATSU").post("VIP_CHANGE");
    }

    /**
     * Asks the app server for the saved user's current state (after a start or a payment).
     */
    public static void getUserinfo() {
        int userId = UserInfo.User_Id > 0 ? UserInfo.User_Id
                : (app() == null ? 0 : SharedPreferenceUtils_Pref.getInt(app(), KEY_USER_ID, 0));
        if (userId <= 0) return;
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        FingerFlyApiServiceHelper.get().getUserInfo(map, new BaseApiServiceHelper.NetCallback<UserBean>() {
            @Override
            public void success(UserBean bean) {
                if (bean != null && bean.getResultStatus() == 1) saveUserMessage(bean.getResultMsg());
            }

            @Override
            public void fail(String errorMessage) {
            }
        });
    }

    /**
     * After a payment the membership is read again from the server.
     */
    public static void PaySuccessGetUserInfo() {
        getUserinfo();
    }

    public static void saveWxUser(String json) {
        SharedPreferenceUtils_Pref.saveString(app(), KEY_WX_USER, json);
    }

    public static WxLoginUserBean getWxUser() {
        String json = SharedPreferenceUtils_Pref.getString(app(), KEY_WX_USER, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, WxLoginUserBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveUserLoginType(String type) {
        SharedPreferenceUtils_Pref.saveString(app(), KEY_LOGIN_TYPE, type);
    }

    public static int getUserHeader() {
        return R.drawable.user_icon_1;
    }

    /**
     * A phone number with its middle four digits hidden: 138****5678. Placeholder numbers
     * (starting with "_") show as "".
     */
    public static String getShowPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone) || phone.startsWith("_")) return "";
        if (phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * A user name that is a phone number is shown masked.
     */
    public static String getShowUserName(String name) {
        if (TextUtils.isEmpty(name)) return "";
        if (name.matches("\\d{11}")) return getShowPhoneNum(name);
        return name;
    }

    /**
     * The weather alarm clock is offered to Chinese users while membership is offered.
     */
    public static boolean isShowWeatherClock() {
        return com.lu.utils.LanguageUtils.isChinaContainsTWUser() && AssociatorManager.getInstance().isShow();
    }

    /**
     * The WeChat login request as the server takes it: one field "param" holding the request's
     * JSON in Base64.
     */
    public static HashMap<String, String> getEncryptParam(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        String json = new Gson().toJson(params);
        map.put("param", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return map;
    }
}
