/*
 * Builds the English page's daily forecast rows in code inside forecastIncludeEn, one row per day
 * in list order. createView clears the container first, so a second call replaces the rows rather
 * than appending them. The temperature unit is read from shared preferences on every call.
 */
package com.lu.ashionweather.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * The daily forecast of the English page: one row per day with the date, the weather and the
 * highest / lowest temperature (°C or °F by the user's choice).
 */
public class DailyForecastModuleEn {
    private final Context context;
    private final BaseArrayList<DailyForecastInfo> days;
    private final View rootView;

    public DailyForecastModuleEn(Context context, BaseArrayList<DailyForecastInfo> days, View rootView, WeatherInfo weatherInfo) {
        this.context = context;
        this.days = days;
        this.rootView = rootView;
    }

    public void createView() {
        View include = rootView.findViewById(com.lu.ashionweather.R.id.forecastIncludeEn);
        // Returns without drawing when the include is missing or is not a container, or when there
        // are no days.
        if (!(include instanceof ViewGroup) || days == null) return;
        ViewGroup container = (ViewGroup) include;
        container.removeAllViews();
        // A saved choice wins. With nothing saved, Celsius is the default except for US users.
        boolean celsius = SharedPreferenceUtils.getBoolean(context, AppConstant.StaticVariable.ISSHOWCTEM, !Utils.isUSAUser());
        for (int i = 0; i < days.size(); i++) {
            DailyForecastInfo day = days.get(i);
            LinearLayout row = new LinearLayout(context);
            // Date and weather share the width equally at weight 1 each, and the temperatures take
            // only what they need at the end.
            row.addView(text(day.getDate()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(text(day.getTxt_d()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The values are converted with Utils.c2F only when Celsius is off.
            String max = celsius ? day.getMax() : Utils.c2F(day.getMax());
            String min = celsius ? day.getMin() : Utils.c2F(day.getMin());
            row.addView(text(max + "° / " + min + "°"));
            container.addView(row);
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(0xFFFFFFFF);
        return view;
    }
}
