/*
 * Horizontally scrolling container for the hourly fishing charts. updateWeather rebuilds a
 * vertical stack of a trend chart, an air pressure row, a humidity row and a time row. All of them
 * get one width, computed from the number of hours and the global text size, so their hour slots
 * line up. loadHourlyForecastInfo prepares the hour list and that width first, and every row
 * receives the same list. Scroll positions are passed on to the trend chart so it can follow what
 * is visible.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.HourWeatherManager;
import com.lu.ashionweather.utils.Utils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FishingHourWeatherView extends HorizontalScrollView {

    private static final String TAG = "FishingHourWeatherView";

    private WeatherInfo weatherInfo;
    /**
     * Total content width in px shared by every row; set by initBaseData.
     */
    private float width;
    /**
     * Hours shown in every row; refilled in place on each update.
     */
    private List<HourlyForecastInfo> hourlyForecastInfos = new ArrayList<>();

    /**
     * Created in a field initializer, which runs after the View constructor, so getContext() is
     * already available.
     */
    private LinearLayout rootView = new LinearLayout(getContext());

    private FishingTrendView trendView;
    private int trendingViewHeight;

    public FishingHourWeatherView(Context context) {
        this(context, null);
    }

    public FishingHourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView.setOrientation(LinearLayout.VERTICAL);
        addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The trend chart height grows with the text size setting: 134, 144 or 154 dp.
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
            case SMALL:
                trendingViewHeight = DeviceUtil.dip2px(getContext(), 134);
                break;
            case LARGE:
                trendingViewHeight = DeviceUtil.dip2px(getContext(), 144);
                break;
            case MAX:
                trendingViewHeight = DeviceUtil.dip2px(getContext(), 154);
                break;
        }
    }


    /**
     * A null weatherInfo hides the whole view. Otherwise every row is removed and rebuilt.
     * loadHourlyForecastInfo must run before the add calls, because it fills hourlyForecastInfos
     * and width, which they all read. Finally the scroll position returns to the start.
     */
    public void updateWeather(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            LogUtil.e(TAG, "weatherInfo is null !!!");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.weatherInfo = weatherInfo;
        rootView.removeAllViews();
        loadHourlyForecastInfo();
        addTrendView();
        addAirPressureView();
        addHumidityView();
        addTimerView(weatherInfo);
        scrollTo(0, 0);
    }


    /**
     * Returns early without clearing when there is no hour list, so the previous hours and width
     * stay in place.
     */
    private void loadHourlyForecastInfo() {
        if (weatherInfo == null || weatherInfo.getHourlyForecastInfoList() == null) {
            return;
        }
        hourlyForecastInfos.clear();
        List<HourlyForecastInfo> hourlyForecastInfoList = weatherInfo.getHourlyForecastInfoList();
        // When HourWeatherManager does not allow hourly viewing for the current city, the list is
        // cut to its first 24 entries; subList is a view, so the source list keeps its size.
        if (!HourWeatherManager.isCanWatchHourWeather(AppConstant.StaticVariable.currentCityIndex)) {
            int flactInterval = (hourlyForecastInfoList.size() >= 24) ? 24 : hourlyForecastInfoList.size();
            hourlyForecastInfoList = hourlyForecastInfoList.subList(0, flactInterval);
        }
        NowInfo currentWeatherInfo = weatherInfo.getNowInfo();
        if (!hourlyForecastInfoList.isEmpty()) {
            // The first hour is filled from the current conditions; the entry object is shared
            // with weatherInfo, so the change shows there too.
            hourlyForecastInfoList.get(0).setInfo(currentWeatherInfo);
        }
        hourlyForecastInfos.addAll(hourlyForecastInfoList);
        int size = hourlyForecastInfos.size();
        // The width is sized for at most 24 hours, even when more entries are kept.
        int showForecastWeatherCount = (size <= 24) ? size : 24;
        //根据数据量 设定分时趋势view的实际大小
        initBaseData(showForecastWeatherCount);
    }

    private void addTrendView() {

        // A new trend chart is made on each update; trendView holds the latest one for scroll
        // forwarding.
        trendView = new FishingTrendView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, trendingViewHeight);
        trendView.setLayoutParams(layoutParams);
        trendView.updateWindView(weatherInfo, hourlyForecastInfos);
        // After the trend chart's first layout, it is given the scroll view's visible width, and
        // the listener removes itself so this runs once per chart.
        trendView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                trendView.setShowViewWidth(getWidth());
                trendView.removeOnLayoutChangeListener(this);
            }
        });
        rootView.addView(trendView);

    }

    private void addAirPressureView() {
        AirPressureView airPressureView = new AirPressureView(getContext());
        airPressureView.updateWindView(hourlyForecastInfos);
        // The pressure and humidity rows share the getHumViewHeight height: 24dp at the MAX text
        // size and 17dp otherwise.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, getHumViewHeight());
        layoutParams.setMargins(0, DeviceUtil.dip2px(getContext(), 12), 0, 0);
        rootView.addView(airPressureView, layoutParams);
    }


    private void addHumidityView() {
        HumView humView = new HumView(getContext());
        humView.updateWindView(hourlyForecastInfos);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, getHumViewHeight());
        layoutParams.setMargins(0, DeviceUtil.dip2px(getContext(), 8), 0, 0);
        rootView.addView(humView, layoutParams);
    }

    private int getHumViewHeight() {
        int humViewHeight;
        if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
            humViewHeight = Utils.dip2px(getContext(), 24);
        } else {
            humViewHeight = Utils.dip2px(getContext(), 17);
        }
        return humViewHeight;
    }

    private void addTimerView(WeatherInfo weatherInfo) {
        TimerView timerView = new TimerView(getContext());
        timerView.setFromFish(true);
        timerView.updateWindView(hourlyForecastInfos, weatherInfo);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, Utils.dip2px(getContext(), 24));
        rootView.addView(timerView, layoutParams);
    }

    /**
     * 根据小时数计算内容总宽度
     */
    private void initBaseData(int size) {
        // An empty list still gets one slot of width, so the rows are never sized to zero. Example
        // at SMALL where 1dp is 1px: (26 + 1) * 24 = 648px for a full day.
        if (size == 0) size = 1;
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
            case SMALL:
                width = (DeviceUtil.dip2px(getContext(), 26) + DeviceUtil.dip2px(getContext(), 1)) * size;
                break;
            case LARGE:
                width = (DeviceUtil.dip2px(getContext(), 37) + DeviceUtil.dip2px(getContext(), 1)) * size;
                break;
            case MAX:
                width = (DeviceUtil.dip2px(getContext(), 40) + DeviceUtil.dip2px(getContext(), 1)) * size;
                break;
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        try {
            if (trendView == null) return;
            // Passes the scroll offset and the visible width to the trend chart; any exception
            // thrown here hides the whole content stack instead of propagating.
            trendView.onScroll(x, getWidth());
        } catch (Exception e) {
            if (rootView != null) {
                rootView.setVisibility(GONE);
            }
        }
    }

}
