/*
 * Shows hourly forecasts as a horizontally scrolling row of WeatherPredView cells, one per
 * HourlyForecastInfo, and keeps one cell highlighted while the user scrolls. update rebuilds the
 * row and computes offSet and withScale. onScrollChanged then uses these two values to turn the
 * scroll offset into a cell index, so scrolling before the first update works from zero values.
 * selectIndex tracks the single highlighted cell.
 */
package com.lu.ashionweather.view.weatherpred.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class WeatherPredLayout extends HorizontalScrollView {
    /**
     * The only direct child of the scroll view, which holds the cells side by side.
     */
    LinearLayout childLayout;
    float screenWith, withScale; // surface Magnification
    float offSet;
    int selectIndex;

    public WeatherPredLayout(Context context) {
        this(context, null);
    }

    public WeatherPredLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        screenWith = DeviceUtil.getScreenWidth(getContext());
        // FrameLayout params are used because HorizontalScrollView is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) screenWith,
                FrameLayout.LayoutParams.MATCH_PARENT);
        childLayout = new LinearLayout(getContext());
        childLayout.setLayoutParams(lp);
        addView(childLayout);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With a 1080 px screen and 24 items, offSet is 45 and withScale is about 4.356, so l =
        // 900 gives 900 / 3.356 ≈ 268, then / 45 ≈ 5.96, which truncates to index 5.
        int index = (int) ((l / (withScale - 1)) / offSet);
        if (index == selectIndex) return;
        // An index past the last cell is ignored, and the current selection stays.
        if (index < childLayout.getChildCount()) {
            WeatherPredView newChild = (WeatherPredView) childLayout.getChildAt(index);
            WeatherPredView oldChild = (WeatherPredView) childLayout.getChildAt(selectIndex);
            if (newChild != null && oldChild != null) {
                newChild.setSelected(true);
                oldChild.setSelected(false);
            }
            selectIndex = index;
        }
    }

    public void update(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        List<HourlyForecastInfo> hList = weatherInfo.getHourlyForecastInfoList();
        if (hList == null) {
            return;
        }
        // Old cells are dropped, so each call rebuilds the row instead of appending to it.
        childLayout.removeAllViews();
        offSet = screenWith / hList.size(); // part of the view
        // About 5.5 cells fit on screen; a 1080 px screen gives (int) 196.36 = 196 px cells.
        int _widthView = (int) (screenWith * 10 / 55f); // width of each view
        withScale = _widthView * hList.size() / screenWith;
        for (HourlyForecastInfo hourlyForecastInfo : hList) {
            WeatherPredView weatherPredView = new WeatherPredView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(_widthView,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            weatherPredView.setLayoutParams(lp);
            weatherPredView.update(hourlyForecastInfo, weatherInfo);
            childLayout.addView(weatherPredView);
        }

        // With three or more items the second cell starts highlighted. With fewer, no cell is
        // highlighted and selectIndex keeps its previous value.
        if (hList.size() > 2) {
            WeatherPredView weatherPredView = (WeatherPredView) childLayout.getChildAt(1);
            weatherPredView.setSelected(true);
            selectIndex = 1;
        }

    }
}
