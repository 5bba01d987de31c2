/*
 * Passes each update to its HourWeatherView and computes the high and low shown beside it from the
 * same hourly list. updateWeather keeps the weather, activity and city index so that
 * screenChangeCallBack can repeat the call later. The child views are looked up once inflation has
 * finished; before that, or when an id is missing, the matching part is skipped.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.HourWeatherManager;

import java.util.List;

/**
 * The hourly block of the weather page: its HourWeatherView (R.id.hour_view) and the highest and
 * lowest temperature of the hours shown (R.id.high_temp, R.id.low_temp), laid out by the page.
 */
public class TwentyFourWeatherView extends RelativeLayout {
    private HourWeatherView hourView;
    private TextView highTemp;
    private TextView lowTemp;
    private WeatherInfo weatherInfo;
    private FragmentActivity activity;
    private int cityIndex;

    public TwentyFourWeatherView(Context context) {
        this(context, null);
    }

    public TwentyFourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation ends, so these lookups cannot go in the constructor.
        hourView = findViewById(R.id.hour_view);
        highTemp = findViewById(R.id.high_temp);
        lowTemp = findViewById(R.id.low_temp);
    }

    public void updateWeather(WeatherInfo weatherInfo, FragmentActivity activity, int cityIndex) {
        this.weatherInfo = weatherInfo;
        this.activity = activity;
        this.cityIndex = cityIndex;
        if (hourView != null) {
            hourView.updateWeather(weatherInfo, activity, cityIndex);
        }
        setHighLowTemp();
    }

    /** Extremes of the hours shown: 24 when the city may not see 48. */
    private void setHighLowTemp() {
        if (weatherInfo == null || weatherInfo.getHourlyForecastInfoList() == null || highTemp == null || lowTemp == null) {
            return;
        }
        List<HourlyForecastInfo> hours = weatherInfo.getHourlyForecastInfoList();
        // Cities limited to 24 hours get extremes over the first 24 entries only, and subList is a
        // view that leaves the list intact.
        if (!HourWeatherManager.isCanWatchHourWeather(cityIndex)) {
            hours = hours.subList(0, Math.min(24, hours.size()));
        }
        Integer high = null, low = null;
        for (HourlyForecastInfo hour : hours) {
            // Missing or empty hours are skipped rather than counted as 0.
            if (hour == null || TextUtils.isEmpty(hour.getTmp())) {
                continue;
            }
            try {
                // Parsing as a double accepts decimal text, and the cast then drops the fraction
                // toward zero, so "23.8" gives 23 and "-2.7" gives -2.
                int tmp = (int) Double.parseDouble(hour.getTmp());
                high = high == null ? tmp : Math.max(high, tmp);
                low = low == null ? tmp : Math.min(low, tmp);
            } catch (NumberFormatException ignored) {
            }
        }
        // high and low are set together, so a non-null high means low is set too; with no usable
        // hour the labels keep their old text.
        if (high != null) {
            highTemp.setText(high + "℃");
            lowTemp.setText(low + "℃");
        }
    }

    public void updateReadMode() {
        if (hourView != null) {
            hourView.updateReadMode();
        }
    }

    /** After a screen size change the hours are laid out again for the new width. */
    public void screenChangeCallBack() {
        if (weatherInfo != null) {
            // This replays the last update; if none has arrived, only the relayout happens.
            updateWeather(weatherInfo, activity, cityIndex);
        }
        requestLayout();
    }
}
