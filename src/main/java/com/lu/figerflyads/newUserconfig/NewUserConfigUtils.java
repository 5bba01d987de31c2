/*
 * An empty NEW_USER_DAY setting, text that does not parse as a whole number, or any failure
 * reading the package info all give false.
 */
package com.lu.figerflyads.newUserconfig;

import android.content.Context;
import android.text.TextUtils;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

/**
 * Whether the user still counts as new: installed less than NEW_USER_DAY days ago.
 */
public class NewUserConfigUtils {
    public static boolean isNewUserByNewUserDay() {
        try {
            Context context = BaseApplication.getContext();
            String days = SharedPreferenceUtils.getString(context, "NEW_USER_DAY", "");
            if (TextUtils.isEmpty(days)) {
                return false;
            }
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // The day count is multiplied as a long. A setting of 7 gives 604,800,000 ms, so an
            // install six days old counts as new and one eight days old does not.
            return System.currentTimeMillis() - installTime < Long.parseLong(days.trim()) * 24 * 60 * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }
}
