/*
 * Adds nothing: it passes the type, host, view, fragment manager, location and city straight to
 * SimpleMainNewsControl, which supplies all the behaviour.
 */
package com.lu.news.uc.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/** The news page control the app creates: UC feed (type 2 or 7), Baidu news (4) or Baidu video (5). */
public class SimpleMainNewsControlProxy extends SimpleMainNewsControl {

    public SimpleMainNewsControlProxy(int type, Activity activity, UcMainView ucMainView, FragmentManager fragmentManager,
                                      double latitude, double longitude, String cityName) {
        super(type, activity, ucMainView, fragmentManager, latitude, longitude, cityName);
    }
}
