package com.lu.figerflyads.view;

/**
 * The wait before a reward video shows. While the user waits the load goes on; once the user has
 * stopped waiting (isStopLoadingAd), an ad that arrives later is not shown.
 */
public class RewardVideoLoadingDialog {
    private static boolean isStopLoadingAd;

    public static void setStopLoadingAd(boolean stop) {
        isStopLoadingAd = stop;
    }

    public static boolean isStopLoadingAd() {
        return isStopLoadingAd;
    }
}
