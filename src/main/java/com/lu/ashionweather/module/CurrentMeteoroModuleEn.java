/*
 * Fills the English page's meteoro container with label / value rows built in code from the
 * current observation and today's forecast. The caller passes the data and the unit choice, then
 * calls createView, which clears the container and adds one row per field. Wind speed and
 * visibility are converted to miles when isKm is false. The sunrise and sunset rows appear only
 * when today is not null.
 */
package com.lu.ashionweather.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;

/**
 * The weather details of the English page: feels like, humidity, wind, pressure, visibility,
 * sunrise and sunset, as label / value rows.
 */
public class CurrentMeteoroModuleEn {
    private final Context context;
    private final View rootView;
    private final NowInfo nowInfo;
    private final DailyForecastInfo today;
    private final boolean isKm;

    public CurrentMeteoroModuleEn(Context context, View rootView, NowInfo nowInfo, DailyForecastInfo today, boolean isKm) {
        this.context = context;
        this.rootView = rootView;
        this.nowInfo = nowInfo;
        this.today = today;
        this.isKm = isKm;
    }

    public void createView() {
        ViewGroup container = rootView.findViewById(R.id.weather_en_meteoro);
        // Nothing is drawn when the layout lacks the container or there is no observation. Any old
        // rows then stay as they were.
        if (container == null || nowInfo == null) return;
        // Cleared first, so calling createView again replaces the rows rather than stacking them.
        container.removeAllViews();
        addRow(container, "Feels like", nowInfo.getFl() + "°");
        addRow(container, "Humidity", nowInfo.getHum() + "%");
        addRow(container, "Wind", nowInfo.getDir() + " " + speed(nowInfo.getSpd()));
        addRow(container, "Pressure", nowInfo.getPres() + " hPa");
        addRow(container, "Visibility", distance(nowInfo.getVis()));
        if (today != null) {
            addRow(container, "Sunrise", today.getSr());
            addRow(container, "Sunset", today.getSs());
        }
    }

    private String speed(String kmh) {
        if (isKm) return kmh + " km/h";
        try {
            // km/h times 0.621371, rounded, gives mph: 20 km/h becomes 12 mph. Text that is not a
            // number is shown as it came, without a unit.
            return Math.round(Double.parseDouble(kmh) * 0.621371) + " mph";
        } catch (Exception e) {
            return kmh;
        }
    }

    private String distance(String km) {
        if (isKm) return km + " km";
        try {
            // The same factor applies to visibility: 10 km gives 6 mi.
            return Math.round(Double.parseDouble(km) * 0.621371) + " mi";
        } catch (Exception e) {
            return km;
        }
    }

    private void addRow(ViewGroup container, String label, String value) {
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(label);
        name.setTextColor(0xCCFFFFFF);
        TextView text = new TextView(context);
        text.setText(value);
        text.setTextColor(0xFFFFFFFF);
        // The label gets zero width and weight 1, so it takes the free space and the value sits at
        // the row's end.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(text);
        container.addView(row);
    }
}
