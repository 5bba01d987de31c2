/*
 * The switch lives in a static field that starts true and changes only in readCacheIsShow, which
 * loads it from shared preferences (true when no value is stored). The singleton holds no state of
 * its own; isShow() just reads the static field.
 */
package com.lu.ashionweather.associator;

import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

/**
 * Whether membership is offered at all (member centre, VIP gates). It is on unless the stored
 * value says otherwise; nothing in the app turns it off.
 */
public class AssociatorManager {
    private static final String KEY_IS_SHOW = "ASSOCIATOR_IS_SHOW";
    /**
     * volatile so the double-checked creation in getInstance never publishes a half-built
     * instance.
     */
    private static volatile AssociatorManager instance;
    private static boolean isShow = true;

    public static AssociatorManager getInstance() {
        if (instance == null) {
            synchronized (AssociatorManager.class) {
                if (instance == null) {
                    instance = new AssociatorManager();
                }
            }
        }
        return instance;
    }

    public boolean isShow() {
        return isShow;
    }

    /** Reads the stored switch into memory. */
    public static void readCacheIsShow() {
        isShow = SharedPreferenceUtils_Pref.getBoolean(BaseApplication.getContext(), KEY_IS_SHOW, true);
    }

    /** Checks the switch again, from the stored value. */
    public void checkIsShowAssociator() {
        readCacheIsShow();
    }
}
