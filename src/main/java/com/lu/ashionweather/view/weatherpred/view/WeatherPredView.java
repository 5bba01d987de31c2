/*
 * One hourly forecast cell, inflated from a layout holding a time label, a weather icon and a
 * temperature label. update fills the cell from a HourlyForecastInfo plus the surrounding
 * WeatherInfo. setSelected brightens or dims the icon so the parent row can mark its highlighted
 * cell.
 */
package com.lu.ashionweather.view.weatherpred.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;

import java.util.Date;

public class WeatherPredView extends LinearLayout {
    TextView tvTime, tvTemp;
    ImageView imgIcon;

    public WeatherPredView(Context context) {
        this(context, null);
    }

    public WeatherPredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating into this view makes the layout's views its children, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_widget_weather_pred_child2, this, true);
        tvTime = (TextView) findViewById(R.id.tv_time);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        tvTemp = (TextView) findViewById(R.id.tv_temp);
    }

    public void update(HourlyForecastInfo hourlyForecastInfo, WeatherInfo weatherInfo) {
        Date date = DateUtils.parseDateYYYYMMDDHHmm(hourlyForecastInfo.getDate());
        tvTime.setText(DateUtils.formatDateHHmm(date));
        Utils.setEnTem(tvTemp, hourlyForecastInfo.getTmp());
        // Whether this hour falls in daytime picks the icon key: the condition code alone by day,
        // or the code with "night" appended otherwise.
        if (DateUtils.isDay(weatherInfo, date)) {
            imgIcon.setImageResource(
                    AppConstant.StaticVariable.weatherNotificationImageIdMap.get(hourlyForecastInfo.getCode()));
        } else {
            imgIcon.setImageResource(AppConstant.StaticVariable.weatherNotificationImageIdMap
                    .get(hourlyForecastInfo.getCode() + "night"));
        }
        // New data always starts unselected; the parent row highlights a cell afterwards.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected cells show the icon fully opaque (255); the others sit at roughly half opacity
        // (125 of 255).
        imgIcon.setAlpha(selected ? 255 : 125);
    }

}
