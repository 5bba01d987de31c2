/*
 * Horizontally scrolling container that holds one `AirForecastItemView` inside a `LinearLayout`.
 * `update` picks either every daily AQI entry or at most the first seven. It sizes the child so
 * that about 5.5 columns fill the screen width, and any columns beyond that are reached by
 * scrolling. It then passes the data and text sizes to the child.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AirForecastLayout extends HorizontalScrollView {

    AirForecastItemView airForecastItemView;
    private List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> mData;
    int childViewWidth;
    /**
     * The number of columns that fit across one screen width; it controls each column's width in
     * `update`.
     */
    float defauleSizeCount = 5.5f;
    public AirForecastLayout(Context context) {
        super(context);
        mData = new ArrayList<>();
        initViews();
    }

    public AirForecastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mData = new ArrayList<>();
        initViews();
    }

    private void initViews() {

        LinearLayout linearLayout = new LinearLayout(getContext());
        airForecastItemView = new AirForecastItemView(getContext());
        linearLayout.addView(airForecastItemView);
        this.addView(linearLayout);
    }

    public void update(List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> list, float aqiWeekSize, float aqiDaySize, float aqiTypeSize, boolean showAll) {
        try {
            if (list == null) {
                return;
            }
            mData.clear();
            // `showAll` copies every entry; otherwise the loop stops at seven or at the end of the
            // list.
            if (showAll) {
                for (int i = 0; i < list.size(); i++) {
                    CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX airBeanX = list.get(i);
                    mData.add(airBeanX);
                }
            } else {
                // at most seven days
                for (int i = 0; i < 7 && i < list.size(); i++) {
                    CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX airBeanX = list.get(i);
                    mData.add(airBeanX);
                }
            }

            // Float division, cast after multiplying. For example, a 1080px screen at density 3
            // with 7 entries gives (1080 − 48) / 5.5 ≈ 187.6, times 7 ≈ 1313. Adding 96px for the
            // child's 32dp margins gives 1409.
            childViewWidth = (int) ((((DeviceUtil.getScreenWidth(getContext())) - DeviceUtil.dip2px(getContext(), 16)) / defauleSizeCount) * (mData.size())) + DeviceUtil.dip2px(getContext(), 32);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(childViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            airForecastItemView.setLayoutParams(params1);
            airForecastItemView.update(mData, aqiWeekSize, aqiDaySize, aqiTypeSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
