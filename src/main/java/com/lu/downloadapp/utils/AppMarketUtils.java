/*
 * Looks up the version code of the first installed package in the listed order, so the first one
 * wins when both are present. getPackageInfo throws for an absent package and the loop moves on; 0
 * means neither was found.
 */
package com.lu.downloadapp.utils;

import android.content.Context;

/**
 * The version code of the phone's app market (OPPO's, then HeyTap's); 0 when none is installed.
 */
public class AppMarketUtils {
    private static final String[] MARKET_PACKAGES = {"com.oppo.market", "com.heytap.market"};

    public static int getMarketVersionCode(Context context) {
        for (String packageName : MARKET_PACKAGES) {
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (Exception e) {
                // not installed, try the next one
            }
        }
        return 0;
    }
}
