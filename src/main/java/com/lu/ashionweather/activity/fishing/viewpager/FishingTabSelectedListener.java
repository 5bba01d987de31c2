/*
 * Restyles a TabLayout's custom tab views as they gain or lose selection, and keeps a ViewPager in
 * step with the chosen tab. Each callback wraps the tab's custom view in a fresh
 * MyTabLayout.ViewHolder, so no view state is cached here. Selection marks the date text selected,
 * shows the days-count label only when it has text, sets a date size 2dip larger than the
 * unselected size and applies the selected colour, then moves the pager. Unselection reverses each
 * of these steps. Colours are resolved through the pager's context, which is captured at
 * construction.
 */
package com.lu.ashionweather.activity.fishing.viewpager;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.textsize.TextSizeManager;

import java.util.List;

/**
 * 天气预报监听
 */
public class FishingTabSelectedListener implements OnTabSelectedListener {

    private ViewPager viewPager;
    private Context context;
    /**
     * Only its size is read, as the upper bound for pager positions, so it must not be null once a
     * tab is selected.
     */
    private List<DailyForecastInfo> dailyForecastInfos;

    /**
     * The pager must not be null here, because its context is read before anything else.
     */
    public FishingTabSelectedListener(ViewPager viewPager, List<DailyForecastInfo> dailyForecastInfos) {
        this.context = viewPager.getContext();
        this.viewPager = viewPager;
        this.dailyForecastInfos = dailyForecastInfos;
    }

    @Override
    public void onTabSelected(@NonNull Tab tab) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        // A new holder is built on every callback over the same custom view, so both callbacks
        // read and write the view directly.
        MyTabLayout.ViewHolder viewHolder = new MyTabLayout.ViewHolder(tab.getCustomView());
        viewHolder.tvdate.setSelected(true);

        if (!TextUtils.isEmpty(viewHolder.daysCount.getText().toString())) { //多少天前
            viewHolder.daysCount.setVisibility(View.VISIBLE);
        }

        // Selected sizes are MAX 20, LARGE 18, and MIDDLE or SMALL 16dip, each 2dip above the
        // unselected size; any other type leaves the size as it was.
        switch (TextSizeManager.textSizeType) { //大中小字号
            case MAX:
                viewHolder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;
            case LARGE:
                viewHolder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case MIDDLE:
            case SMALL:
                viewHolder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
        }

        // Any non-null tag picks the weekend colour; the tag's value itself is never read.
        if (tab.getTag() != null) { //周末的颜色
            viewHolder.tvdate.setTextColor(context.getResources().getColor(R.color.weekend_tab_selected_color));
        } else { //普通日期时期的颜色
            viewHolder.tvdate.setTextColor(context.getResources().getColor(R.color.normal_tab_selected_color));
        }

        int position = tab.getPosition();
        // With 7 forecasts, positions 0 to 6 move the pager; 7, or the -1 that TabLayout reports
        // for a tab that is not attached, is ignored.
        if (viewPager != null && position >= 0 && position < dailyForecastInfos.size()) {
            viewPager.setCurrentItem(position); //跟随着变化
        }
    }

    @Override
    public void onTabUnselected(@NonNull Tab tab) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }

        MyTabLayout.ViewHolder viewHolder = new MyTabLayout.ViewHolder(tab.getCustomView());
        viewHolder.tvdate.setSelected(false);
        // Hidden even when it has text; only selection decides whether it shows.
        viewHolder.daysCount.setVisibility(View.GONE);

        // Unselected sizes are MAX 18, LARGE 16, and MIDDLE or SMALL 14dip, matching the selected
        // sizes minus 2dip.
        switch (TextSizeManager.textSizeType) { //大中小字号
            case MAX:
                viewHolder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case LARGE:
                viewHolder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            case MIDDLE:
            case SMALL:
                viewHolder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
        }

        if (tab.getTag() != null) {
            viewHolder.tvdate.setTextColor(context.getResources().getColor(R.color.weekend_tab_unselected_color));
        } else {
            viewHolder.tvdate.setTextColor(context.getResources().getColor(R.color.normal_tab_unselected_color));
        }
    }

    /**
     * Reselecting changes neither the style nor the pager page.
     */
    @Override
    public void onTabReselected(@NonNull Tab tab) {

    }
}
