/*
 * Keeps a persistent counter in shared preferences that grows by one on each call that asks for
 * it, so one call can both count a visit and read the running total.
 */
package com.lu.ashionweather.utils;

import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

/** Counts the visits to the member centre that lead towards a purchase. */
public class AssociatorEvent {
    private static final String KEY_INTO_ASSOCIATOR_NUM = "INTO_ASSOCIATOR_NUM";

    /** Adds one visit when add is true; returns the count. */
    public static int getIntoAssociatorNum(boolean add) {
        int num = SharedPreferenceUtils_Pref.getInt(BaseApplication.getContext(), KEY_INTO_ASSOCIATOR_NUM, 0);
        // With add false the stored value is only read, so a first call returns 0; with add true
        // the first call saves and returns 1.
        if (add) {
            num++;
            SharedPreferenceUtils_Pref.saveInt(BaseApplication.getContext(), KEY_INTO_ASSOCIATOR_NUM, num);
        }
        return num;
    }
}
