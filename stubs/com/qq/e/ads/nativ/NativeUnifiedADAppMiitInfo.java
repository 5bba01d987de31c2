package com.qq.e.ads.nativ;

/** Stand-in for the GDT SDK's app-download compliance info; the plain ads are no app ads. */
public class NativeUnifiedADAppMiitInfo {
    public String getAppName() {
        return "";
    }

    public String getAuthorName() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getPrivacyAgreement() {
        return "";
    }

    public String getPermissionsUrl() {
        return "";
    }

    public String getDescriptionUrl() {
        return "";
    }
}
