/*
 * Holds one shared promotion record in a single eagerly created instance, which callers read and
 * write directly through its public field.
 */
package com.lu.ashionweather.utils;

import com.lu.ashionweather.bean.VipPromotionBean;

/**
 * The member promotion loaded while the main page lives; the main page drops it when it closes.
 */
public class VipPromotionData {
    private static final VipPromotionData instance = new VipPromotionData();
    /**
     * Null until a caller assigns it, and nothing here synchronizes access to it.
     */
    public VipPromotionBean data;

    public static VipPromotionData getInstance() {
        return instance;
    }
}
