/*
 * Stores the user's personalised-ads choice in preferences, and starts the Pangle SDK through
 * ToutiaoSdkInitConfig.
 */
package com.lu.figerflyads.utils;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.toutiao.ToutiaoSdkInitConfig;

/**
 * The ad SDKs' start and the user's choice of personalised ads (set in AdSetActivity).
 */
public class AdSdkInit {
    private static final String KEY_PERSONAL_ADS = "AD_PERSONAL_ADS_TYPE";
    private static final AdSdkInit instance = new AdSdkInit();

    public static AdSdkInit getInstance() {
        return instance;
    }

    public static boolean isPersonalAdsType() {
        // Defaults to true, so personalised ads stay on until the user saves a choice.
        return SharedPreferenceUtils.getBoolean(BaseApplication.getContext(), KEY_PERSONAL_ADS, true);
    }

    public void setAgreePrivacyStrategy(boolean isAgree) {
        // Writes the same key that isPersonalAdsType reads, so the privacy answer is the
        // personalised-ads switch.
        SharedPreferenceUtils.saveBoolean(BaseApplication.getContext(), KEY_PERSONAL_ADS, isAgree);
    }

    /** Starts the Pangle SDK if it is not started yet. */
    public void checkToutiaoInit() {
        // Repeat calls cost little: the config's flag makes every call after the first do nothing.
        ToutiaoSdkInitConfig.init(BaseApplication.getContext());
    }
}
