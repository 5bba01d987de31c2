/*
 * Builds one page fragment per forecast day, passing it the whole WeatherInfo, that day's entry
 * and its index. As a FragmentStatePagerAdapter it may destroy off-screen fragments and call
 * getItem again. For that reason getItem creates a new fragment on every call.
 */
package com.lu.ashionweather.activity.fishing.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;

import java.util.List;

/** One FishingItemFragment a forecast day. */
public class FishingViewPagerAdapter extends FragmentStatePagerAdapter {
    private final WeatherInfo weatherInfo;
    private final List<DailyForecastInfo> dailyForecastInfos;

    public FishingViewPagerAdapter(FragmentManager fragmentManager, WeatherInfo weatherInfo, List<DailyForecastInfo> dailyForecastInfos) {
        super(fragmentManager);
        this.weatherInfo = weatherInfo;
        this.dailyForecastInfos = dailyForecastInfos;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return FishingItemFragment.create(weatherInfo, dailyForecastInfos.get(position), position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return dailyForecastInfos == null ? 0 : dailyForecastInfos.size();
    }
}
