/*
 * Builds request URLs from two base addresses stored in shared preferences under BASE_URL and
 * USER_BASE_URL, both falling back to the same default host when unset.
 */
package com.lu.utils;

import com.lu.base.BaseApplication;

public class UrlUtils {

    private static String getBaseUrl(){
        return SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "BASE_URL", "https://www.appserver.example");
    }

    private static String getUserBaseUrl(){
        return SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "USER_BASE_URL", "https://www.appserver.example");
    }

    public static String getRetrofitBaseUrl(){
        // Retrofit requires a base URL ending in "/", hence the appended slash.
        return UrlUtils.getBaseUrl() + "/";
    }

    public static String getUrl(String url){
        // No separator is added, so url must start with "/": "/api/list" becomes the base followed
        // by "/api/list".
        return getBaseUrl() + url;
    }

    public static String getUserUrl(String url){
        // Unlike getUrl this inserts the slash, so a url that already starts with one yields "//".
        return getUserBaseUrl() + "/" + url;
    }

}
