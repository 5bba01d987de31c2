/*
 * Wraps the ParamUtils lookup of the com.lu.ashionweather package, replacing a null or empty value
 * with the caller's default.
 */
package com.lu.news.utils;

import android.content.Context;
import android.text.TextUtils;

/** Server config parameters for the news module, with a default for absent values. */
public class ParamUtils {

    public static String getParamLocal(Context context, String key, String defaultValue) {
        String value = com.lu.ashionweather.utils.ParamUtils.getParamLocal(context, key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
