/*
 * Compound view that summarises a FortyWeatherMessage. It shows the temperature trend as one or
 * more lines in a FortyWeatherAutoScrollViewFlipper and the count of rain or snow days in a text
 * view, and it forwards clicks to a set of inner areas. setWeatherData builds the trend strings,
 * fills the views, and hides the whole view when given null. updateReadMode and changeTextSize
 * reapply colors or sizes and refill the flipper so that its rebuilt children pick them up; when
 * no trend strings exist yet, both hand over to setWeatherData with the last stored message
 * instead. Only the attribute-set constructor inflates the layout and finds the children.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.heweather.FortyWeatherMessage;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.ArrayList;

/**
 * 40日天气预报提示视图
 */

public class FortyWeatherForecastView extends LinearLayout {
    private View              rootView;
    /**
     * 40日天气预报标题
     */
    private TextView          tvFortyForecastTitle;
    /**
     * 含有跳转至按月查icon的布局
     */
    private LinearLayout      llFortyTitle;
    /**
     * 显示值 布局区域
     */
    private LinearLayout      llValue;
    /**
     * 气温趋势标题
     */
    private TextView          tvTemperatureTrendTitle;
    /**
     * 气温趋势
     */
    private FortyWeatherAutoScrollViewFlipper tvTemperatureTrend;
    /**
     * 降水趋势标题
     */
    private TextView          tvWaterTrendTitle;
    /**
     * 降水趋势
     */
    private TextView          tvWaterTrend;
    /**
     * 跳至按月查的布局
     */
    private View              llOpenFortyWeather;
    /**
     * 查看40天气预报
     */
    private TextView          tvOpenFortyWeather;

    private RelativeLayout    rlLeft;
    private RelativeLayout rlRight;

    private View              line1FortyForecast;
    private View              lineVerticalFortyForecast;
    private View              line2FortyForecast;

    private Context mContext;

    /**
     * Trend lines shown in the flipper. An empty list means that no message has been bound, and
     * both refresh methods use this as their signal to rebuild from mFortyWeatherMessage.
     */
    private ArrayList<String> temperatureTrendStrings;
    /**
     * Last message passed to setWeatherData, kept so that refreshes can rebuild the view from it.
     */
    private FortyWeatherMessage mFortyWeatherMessage;

    public FortyWeatherForecastView(Context context) {
        super(context);
    }

    public FortyWeatherForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_weather_forty_forecast, this, true);
        rootView = findViewById(R.id.root_view);

        tvFortyForecastTitle = (TextView) findViewById(R.id.tv_forty_title);
        llFortyTitle = (LinearLayout) findViewById(R.id.ll_forty_title);
        llValue = (LinearLayout) findViewById(R.id.ll_value);
        tvTemperatureTrendTitle = (TextView) findViewById(R.id.tv_temperature_trend_title);
        tvTemperatureTrend = (FortyWeatherAutoScrollViewFlipper) findViewById(R.id.tv_temperature_trend);
        tvWaterTrendTitle = (TextView) findViewById(R.id.tv_water_trend_title);
        tvWaterTrend = (TextView) findViewById(R.id.tv_water_trend);
        llOpenFortyWeather = findViewById(R.id.ll_open_forty_weather);
        tvOpenFortyWeather = (TextView) findViewById(R.id.tv_open_forty_weather);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);

        line1FortyForecast = findViewById(R.id.line_1_forty_forecast);
        lineVerticalFortyForecast = findViewById(R.id.line_vertical_forty_forecast);
        line2FortyForecast = findViewById(R.id.line_2_forty_forecast);

        temperatureTrendStrings = new ArrayList<>();
        // At this point the list is empty and no message is stored, so this call goes through
        // setWeatherData(null) and leaves the view GONE until data is bound.
        updateReadMode();

    }

    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1FortyForecast, lineVerticalFortyForecast, line2FortyForecast);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvFortyForecastTitle);
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{tvWaterTrend, tvOpenFortyWeather});
        ReadModeUtils.setTextColor(WeatherReadModeResource.READ_MODE_FORTY_WEATHER_COLOR, tvTemperatureTrendTitle, tvWaterTrendTitle);
        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, tvOpenFortyWeather);

        // With a non-null message, setWeatherData always adds at least one line and applies the
        // text size itself; with null it only hides the view, so this path cannot loop.
        if (temperatureTrendStrings.size() == 0) {
            setWeatherData(mFortyWeatherMessage);
            return;
        }
        // Refilling recreates the flipper's TextViews, which read the current read-mode text color
        // as they are built.
        if(tvTemperatureTrend != null){
            tvTemperatureTrend.addInfoList(temperatureTrendStrings);
            if(tvTemperatureTrend != null) {
                tvTemperatureTrend.startFlipping();
            }
        }


    }

    /**
     * 绑定数据
     * @param bean
     */
    public void setWeatherData(FortyWeatherMessage bean) {
        mFortyWeatherMessage = bean;
        temperatureTrendStrings.clear();

        if (bean != null) {
            setVisibility(VISIBLE);

            int dayTempRise = bean.getDayTempRise();
            int dayTempDrop = bean.getDayTempDrop();
            int dayTempHigh = bean.getDayTempHigh();
            int nightTempLow = bean.getNightTempLow();
            // Each positive count adds one line with the number first. Example: rise 3, drop 0,
            // high 2 and low 0 give two lines, the rise text and the high text, which the flipper
            // cycles through.
            if (dayTempRise > 0) {
                temperatureTrendStrings.add(dayTempRise + BaseApplication.getContext().getResources().getString(R.string
                        .temperature_trend_up));
            }
            if (dayTempDrop > 0) {
                temperatureTrendStrings.add(dayTempDrop + BaseApplication.getContext().getResources().getString(R
                        .string.temperature_trend_down));

            }

            if (dayTempHigh > 0) {
                temperatureTrendStrings.add(dayTempHigh + BaseApplication.getContext().getResources().getString(R
                        .string.temperature_trend_high));
            }
            if (nightTempLow > 0) {
                temperatureTrendStrings.add(nightTempLow + BaseApplication.getContext().getResources().getString(R
                        .string.temperature_trend_low));
            }

            // When all four counts are zero or below, one line with the average day temperature
            // and ℃ is shown instead, so the list is never empty past this point.
            if (temperatureTrendStrings.size() == 0) {
                temperatureTrendStrings.add(BaseApplication.getContext().getResources().getString(R.string
                        .temperature_trend_average) + bean.getDayTempAvg() + "℃");
            }

            // The flipper ignores startFlipping when it holds only one line.
            tvTemperatureTrend.addInfoList(temperatureTrendStrings);
            if(tvTemperatureTrend != null) {
                tvTemperatureTrend.startFlipping();
            }
            // Rain or snow day count followed by its label.
            tvWaterTrend.setText(bean.getRainOrSnowDay() + BaseApplication.getContext().getResources().getString(R
                    .string.forty_future_water));
            // The list is non-empty by now, so changeTextSize applies the sizes and refills the
            // flipper a second time.
            changeTextSize();
        } else {
            setVisibility(GONE);
        }

    }

    public void changeTextSize() {
        if (temperatureTrendStrings.size() == 0) {
            setWeatherData(mFortyWeatherMessage);
            return;
        }
        // Row titles get 16 for LARGE, 18 for MAX, and 14 for SMALL and MIDDLE. The main title,
        // the water trend and the open text get 20 for LARGE and 18 for SMALL and MIDDLE; under
        // MAX the open text gets 24 and the other two get 22. Other values leave the sizes
        // unchanged.
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                TextSizeUtils.setTextSize_20(tvWaterTrend, tvOpenFortyWeather, tvFortyForecastTitle);
                TextSizeUtils.setTextSize_16(tvTemperatureTrendTitle, tvWaterTrendTitle);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(tvWaterTrend, tvFortyForecastTitle);
                TextSizeUtils.setTextSize_24(tvOpenFortyWeather);
                TextSizeUtils.setTextSize_18(tvTemperatureTrendTitle, tvWaterTrendTitle);
                break;
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(tvTemperatureTrendTitle, tvWaterTrendTitle);
                TextSizeUtils.setTextSize_18(tvWaterTrend, tvOpenFortyWeather, tvFortyForecastTitle);
                break;
            default:
                break;
        }

        // The flipper reads the text size setting only inside addInfoList, so it is refilled to
        // resize its lines.
        if(tvTemperatureTrend != null) {
            tvTemperatureTrend.addInfoList(temperatureTrendStrings);
            if (tvTemperatureTrend != null) {
                tvTemperatureTrend.startFlipping();
            }
        }
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        if (llFortyTitle != null)
            llFortyTitle.setOnClickListener(l);
        if (rlLeft != null)
            rlLeft.setOnClickListener(l);
        if(rlRight != null)
            rlRight.setOnClickListener(l);
        if (llOpenFortyWeather != null)
            llOpenFortyWeather.setOnClickListener(l);

    }
}
