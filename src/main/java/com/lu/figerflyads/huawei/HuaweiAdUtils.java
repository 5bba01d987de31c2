/*
 * Each public getEcpm overload answers 0 for a null ad and otherwise passes the ad's BiddingInfo
 * to the private overload. The private overload also answers 0 when the info or its price is
 * missing. showSplashAdView does nothing for a null splash.
 */
package com.lu.figerflyads.huawei;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.splash.SplashAd;

/**
 * Huawei ads give their bid price in yuan; the bidding works in cents.
 */
public class HuaweiAdUtils {
    private static int getEcpm(BiddingInfo info) {
        if (info == null || info.getPrice() == null) {
            return 0;
        }
        // Multiplies by 100 and truncates toward zero: a price of 1.5 gives 150, and 0.004 gives
        // 0.
        return (int) (info.getPrice() * 100);
    }

    public static int getEcpm(SplashAd ad) {
        return ad == null ? 0 : getEcpm(ad.getBiddingInfo());
    }

    public static int getEcpm(NativeAd ad) {
        return ad == null ? 0 : getEcpm(ad.getBiddingInfo());
    }

    public static int getEcpm(InterstitialAd ad) {
        return ad == null ? 0 : getEcpm(ad.getBiddingInfo());
    }

    /** Shows a Huawei splash that was loaded for bidding; it is shown by the object that loaded it. */
    public static void showSplashAdView(HuaweiSplashAd splashAd) {
        if (splashAd != null) {
            splashAd.showSplashAdView();
        }
    }
}
