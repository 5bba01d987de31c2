package com.lu.figerflyads.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Whether any of the packages of one app is installed; several packages are given separated by
 * ";" or ",".
 */
public class SameApkPkgListUtils {
    public static boolean isAppAnyPkgInstalled(Context context, String packageNames) {
        if (TextUtils.isEmpty(packageNames)) {
            return false;
        }
        for (String name : packageNames.split("[;,]")) {
            if (ApkUtils.isAppInstalled(context, name.trim())) {
                return true;
            }
        }
        return false;
    }
}
