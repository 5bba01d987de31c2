/*
 * Writes the promotion rule string to shared preferences under one fixed key, using the
 * application context, so the rule outlives the process.
 */
package com.lu.ashionweather.utils;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

/**
 * Keeps the member-promotion rule that the promotion ad last carried.
 */
public class VipPromotionUtils {
    private static final String KEY_RULE = "VIP_PROMOTION_RULE";
    private static final VipPromotionUtils instance = new VipPromotionUtils();

    public static VipPromotionUtils getInstance() {
        return instance;
    }

    /**
     * Each call overwrites the previous rule, and nothing in this class reads it back.
     */
    public void saveRule(String rule) {
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), KEY_RULE, rule);
    }
}
