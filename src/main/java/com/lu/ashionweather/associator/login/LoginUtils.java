/*
 * The public entry points differ only in the flags they pass: toLoginIncludeVipLogOut sets
 * isVipLogOut, onlyLogin sets isOnlyLogin, and toLoginFromAssociatorActivity sets neither. All of
 * them reach login, which sends an SMS code when LAST_LOGIN_PHONE holds a number and otherwise
 * shows the WeChat dialog. The flags travel unchanged to the code screen or to Login. clearUser
 * resets the in-memory UserInfo fields and tells listeners through KEY_VIP_STATSU.
 */
package com.lu.ashionweather.associator.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.ashionweather.associator.AssociatorUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * Ways into the member centre and into login. Login goes by SMS code to the last phone number used
 * on this device, otherwise through WeChat (the one-tap phone verify service is not offered).
 */
public class LoginUtils {
    /** The phone number of the last SMS login, kept after logging out. */
    public static final String LAST_LOGIN_PHONE = "LAST_LOGIN_PHONE";

    /** Opens the member centre, which sends a logged-out user to login. */
    public static void toLogin(Context context, LifecycleOwner lifecycleOwner, String location) {
        // Opens the member centre whatever the login state, with nothing chosen.
        openAssociatorActivity(context, location, null);
    }

    /** As toLogin; after login a valid VIP goes straight on to the function chosen (serializable). */
    public static void toLoginIncludeVipLogOut(Context context, LifecycleOwner lifecycleOwner, String location) {
        toLoginIncludeVipLogOut(context, lifecycleOwner, location, null);
    }

    public static void toLoginIncludeVipLogOut(Context context, LifecycleOwner lifecycleOwner, String location,
                                               Serializable serializable) {
        // A non-empty User_Phone counts as logged in, and such a user goes straight to the member
        // centre.
        if (TextUtils.isEmpty(UserInfo.User_Phone)) {
            login(context, lifecycleOwner, location, true, false, serializable);
        } else {
            openAssociatorActivity(context, location, serializable);
        }
    }

    /** Login only: the caller hears of it through AppConstant.Constant.LOGIN_SUCCESS. */
    public static void onlyLogin(Context context, LifecycleOwner lifecycleOwner, String location) {
        // An already logged-in user gets nothing, and no LOGIN_SUCCESS is posted.
        if (TextUtils.isEmpty(UserInfo.User_Phone)) {
            login(context, lifecycleOwner, location, false, true, null);
        }
    }

    /** Login asked for by the member centre itself. */
    public static void toLoginFromAssociatorActivity(Context context, LifecycleOwner lifecycleOwner, String location,
                                                     Serializable serializable) {
        // Both flags are false, so after a WeChat login Login opens the member centre again.
        login(context, lifecycleOwner, location, false, false, serializable);
    }

    public static void openAssociatorActivity(Context context, String location, Serializable serializable) {
        Intent intent = new Intent(context, AssociatorActivity.class);
        intent.putExtra(AssociatorActivity.LOCATION, location);
        intent.putExtra(AssociatorActivity.SERIALIZABLE, serializable);
        // Starting an activity from a Context that is not an Activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void login(Context context, LifecycleOwner lifecycleOwner, String location, boolean isVipLogOut,
                              boolean isOnlyLogin, Serializable serializable) {
        // The empty default means no number was stored, which leads to the WeChat dialog.
        String phone = SharedPreferenceUtils_Pref.getString(context, LAST_LOGIN_PHONE, "");
        if (!TextUtils.isEmpty(phone)) {
            AssociatorUtils.toSmsLogin(context, location, phone, isVipLogOut, isOnlyLogin, serializable);
            return;
        }
        WxLoginDialog dialog = new WxLoginDialog(context);
        dialog.setWxLoginDialogClick(() -> {
            // Checked when the user taps, not when the dialog opens.
            if (!WXAPIFactory.createWXAPI(context, AppConstant.Constant.WX_App_key_Id).isWXAppInstalled()) {
                Toast.makeText(context, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The Login callback carries the same flags an SMS login would.
            new WXLogin(context, lifecycleOwner, new Login(context, location, isVipLogOut, isOnlyLogin, serializable)).toLogin();
        });
        dialog.show();
    }

    /** Forgets the logged-in user (after logging out or deleting the account). */
    public static void clearUser() {
        UserInfo.User_Id = 0;
        // Placeholder name shown for a logged-out user.
        UserInfo.User_Name = "小晴晴";
        // An empty phone is what the login entry points read as logged out.
        UserInfo.User_Phone = "";
        UserInfo.Vip_Status = 0;
        UserInfo.IS_VIP = false;
        UserInfo.IS_HIDE_ADS = false;
        UserInfo.IS_SHOW_FIFTEEN_WEATHER = false;
        UserInfo.IS_USE_MORE_VOICE = false;
        UserInfo.IS_USE_Weather_AlarmClock = false;
        UserInfo.VIP_STARTTIME = "";
        UserInfo.VIP_ENDTIMER = "";
        // LAST_LOGIN_PHONE is left untouched, so the next login again goes by SMS to that number.
        LiveEventBus.get("KEY_VIP_STATSU").post("VIP_CHANGE");
    }
}
