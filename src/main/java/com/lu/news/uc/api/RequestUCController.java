/*
 * Joins the names of the hot cities from HotCityUtils into one comma-separated string and hands it
 * to the listener synchronously, or reports a failure when the string comes out empty.
 */
package com.lu.news.uc.api;

import android.content.Context;
import android.text.TextUtils;

import com.lu.news.city.HotCityUtils;
import com.lu.news.listener.OnLoadUcCityNamesListener;
import com.lu.news.uc.bean.ChannelItemEntity;

import java.util.List;

/** The cities that have their own news channel, as one comma-separated text. */
public class RequestUCController {

    public static void getShowCityNames(Context context, OnLoadUcCityNamesListener listener) {
        List<ChannelItemEntity> cities = HotCityUtils.getHotCity(context);
        StringBuilder names = new StringBuilder();
        for (ChannelItemEntity city : cities) {
            // A comma goes only between names, so cities A and B give "A,B" with no trailing
            // comma.
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(city.getName());
        }
        // The string is built even without a listener; with none, nothing is reported.
        if (listener == null) {
            return;
        }
        // An empty hot-city list leaves the builder empty and yields requestFailed instead of an
        // empty string.
        if (TextUtils.isEmpty(names)) {
            listener.requestFailed("no city");
        } else {
            listener.onLoadUcCityNames(names.toString());
        }
    }
}
