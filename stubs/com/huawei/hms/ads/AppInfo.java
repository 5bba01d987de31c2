package com.huawei.hms.ads;

import android.content.Context;

/** Stand-in for the Huawei Ads SDK's app info of a download ad; the plain ads are no app ads. */
public class AppInfo {
    public String getAppName() {
        return "";
    }

    public String getDeveloperName() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getAppIconUrl() {
        return "";
    }

    /**
     * Does nothing here, while the SDK opens the app's privacy page.
     */
    public void showPrivacyPolicy(Context context) {
    }

    public void showPermissionPage(Context context) {
    }
}
