package com.lu.figerflyads.utils;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;

/**
 * Analytics events of the tab (interstitial) ads, keyed by slot id and style.
 */
public class TabScreenAdEvents {
    public static void showEvents(String adIdAndStyle) {
        UmengUtils.onEvent(BaseApplication.getContext(), "TableScreenAD_Show", "id", adIdAndStyle);
    }

    public static void clickEvents(String adIdAndStyle) {
        UmengUtils.onEvent(BaseApplication.getContext(), "TableScreenAD_Click", "id", adIdAndStyle);
    }
}
