package com.lu.ashionweather.utils;

import com.lu.ashionweather.bean.UserInfo;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.AdHideUtils;

/**
 * Whether the start page loads a splash ad: not for members, not on the very first opening (the
 * agreement is shown then) and not when native ads are switched off.
 */
public class StartOpenScreenAd {

    public static boolean isLoadAd() {
        if (UserInfo.IS_VALID_VIP() || BaseApplication.isNewUser()) {
            return false;
        }
        return !AdHideUtils.getInstance().isHideAllNativeAd();
    }
}
