/*
 * Builds the pages of the plate-limit header's pager from the current weather's traffic week. It
 * overrides the createFragments hook of MultdayHeadItem. It reads currentWeatherInfo, trims the
 * week to eight days where needed, and wraps each day's WeekTra in the arguments of its own
 * TrafficFragment.
 */
package com.lu.ashionweather.adpater.lifeindex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.TrafficFragment;
import com.lu.ashionweather.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the plate-limit page: the same pager as MultdayHeadItem, with one TrafficFragment a
 * day of the traffic week (at most 8 days when the city may not show 15 days).
 */
public class TrafficHeadItem extends MultdayHeadItem {

    public TrafficHeadItem(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        WeatherInfo weatherInfo = currentWeatherInfo();
        // If any link from the weather down to the week is missing, the method returns an empty
        // list rather than null, so the pager gets no pages.
        if (weatherInfo == null || weatherInfo.getSuggestionInfo() == null
                || weatherInfo.getSuggestionInfo().getTrafficInfo() == null
                || weatherInfo.getSuggestionInfo().getTrafficInfo().getWeek() == null) {
            return fragments;
        }
        List<TrafficInfo.WeekTra> week = weatherInfo.getSuggestionInfo().getTrafficInfo().getWeek();
        // A city without fifteen-day access keeps only the first eight days. For example, a
        // 15-entry week becomes entries 0 to 7. subList gives a view of the original list, which
        // this method only reads.
        if (!Utils.currentCityIsCanWatchFifteenWeather() && week.size() > 8) {
            week = week.subList(0, 8);
        }
        for (TrafficInfo.WeekTra tra : week) {
            Bundle bundle = new Bundle();
            // putSerializable needs WeekTra to be Serializable. The key is the shared
            // TrafficFragment.trafficInfo constant.
            bundle.putSerializable(TrafficFragment.trafficInfo, tra);
            TrafficFragment fragment = new TrafficFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }
}
