package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Pangle SDK's app-download compliance info; the plain ads are no app ads. */
public class ComplianceInfo {
    public String getAppName() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getDeveloperName() {
        return "";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public Map<String, String> getPermissionsMap() {
        return new HashMap<>();
    }

    public String getPermissionUrl() {
        return "";
    }

    public String getFunctionDescUrl() {
        return "";
    }
}
