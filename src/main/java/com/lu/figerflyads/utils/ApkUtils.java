/*
 * Checks whether packages are installed, and opens apps or download links through system intents,
 * swallowing the failures it expects.
 */
package com.lu.figerflyads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lu.utils.LogUtil;

/**
 * Installed-app checks and opening or downloading an app.
 */
public class ApkUtils {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty name answers false without any package lookup.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWxInstalled(Context context) {
        return isAppInstalled(context, WX_PACKAGE);
    }

    public static void startApp(Activity activity, String packageName) {
        // The activity must not be null. An app with no launcher entry gives a null intent, and
        // then nothing starts.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Hands an APK link to the system, which downloads it. */
    public static void downloadApkHttp(Activity activity, String url) {
        try {
            // Any failure to start, such as no app that handles the link, is only logged, and the
            // caller is not told.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.i("下载链接打开失败 " + url);
        }
    }
}
