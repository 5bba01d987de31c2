/*
 * Shows a one-time guide over the default city's daily forecast and removes it on the first scroll
 * after the forecast reports its layout. The forecast view gets its callback from
 * getMultidayWeatherGuideCallBack, show inflates the guide, and onScroll hides it. A saved flag
 * keeps the guide from ever being inflated again.
 */
package com.lu.ashionweather.utils;

import android.view.View;
import android.view.ViewStub;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.view.weathercur.view.PillatItemView;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * The one-time guide over the daily forecast of the default city: shown once the forecast has
 * been laid out, and gone as soon as the page scrolls.
 */
public class MultiDayWeatherShowGuide {
    private static final String KEY_SHOWN = "MULTIDAY_WEATHER_GUIDE_SHOWN";
    private View guideView;
    private boolean laidOut;

    public PillatItemView.MultidayWeatherGuideCallback getMultidayWeatherGuideCallBack() {
        // The callback only sets laidOut, which onScroll waits for before it hides the guide.
        return (dayTopMargin, dayHeight, nightTopMargin, nightHeight, windTopMargin, windHeight, airTopMargin, airHeight, perImageWidth) -> laidOut = true;
    }

    public void show(View forecastRootView, int position) {
        if (forecastRootView == null || position != AppConstant.StaticVariable.defaultCityIndex
                || SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), KEY_SHOWN, false)) {
            return;
        }
        View stub = forecastRootView.findViewById(R.id.vs_multipledays_guide);
        // After the first inflate the stub is replaced in the hierarchy, so a repeat call finds no
        // ViewStub and does nothing. The shown flag is saved at inflation, so the guide counts as
        // seen even if it is never scrolled away.
        if (stub instanceof ViewStub) {
            guideView = ((ViewStub) stub).inflate();
            SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), KEY_SHOWN, true);
        }
    }

    public void onScroll() {
        if (guideView != null && laidOut) {
            guideView.setVisibility(View.GONE);
            guideView = null;
        }
    }
}
