/*
 * Reads this app's own PackageInfo from the package manager on every call and returns its version
 * code or one of its install times; nothing is cached. If the lookup throws NameNotFoundException,
 * every getter falls back to 0, so 0 means the value could not be read.
 */
package com.lu.autoupdate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's version and install times, from the package manager. */
public class VersionUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The null is turned into 0 by each public getter.
            return null;
        }
    }

    public static int getVersionIntCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.lastUpdateTime;
    }
}
