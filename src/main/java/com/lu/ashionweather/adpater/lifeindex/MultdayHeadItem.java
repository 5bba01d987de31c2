/*
 * A list section item whose view is a ViewPager of MultDayWeatherFragment pages, one per day of
 * the current city's daily forecast. createFragments reads the weather at
 * AppConstant.StaticVariable.currentCityIndex and builds each page's arguments. createView wraps
 * those pages in a pager that measures itself to its tallest page. selectItem is shared both ways:
 * paging updates it and calls the listener, while setSelectItem and selectItem(int) choose the
 * page to open, and that choice survives a rebuilt view.
 */
package com.lu.ashionweather.adpater.lifeindex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.MultDayWeatherFragment;
import com.lu.ashionweather.inter.VpSelectedListener;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.view.practicalRecyclerview.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the multi-day page: a pager with one MultDayWeatherFragment a day of the current
 * city's daily forecast (at most 8 with the big-text UI). Paging tells the listener; selectItem
 * pages to a day chosen in the tabs.
 */
public class MultdayHeadItem implements SectionItem {
    private final FragmentManager fragmentManager;
    /**
     * Index of the day to show; a pager that createView makes later opens on it.
     */
    private int selectItem;
    private VpSelectedListener listener;
    private ViewPager viewPager;

    public MultdayHeadItem(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setOnVpSelectedListener(VpSelectedListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position) {
        selectItem = position;
        // Before createView has run, or for an index past the last page, only the stored value
        // changes.
        if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    protected static WeatherInfo currentWeatherInfo() {
        return Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
    }

    /** One fragment a day, with the arguments MultDayWeatherFragment reads. */
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        WeatherInfo weatherInfo = currentWeatherInfo();
        // With no weather or no daily list, the pager gets no pages.
        if (weatherInfo == null || weatherInfo.getDailyForecastInfoList() == null) {
            return fragments;
        }
        List<DailyForecastInfo> days = weatherInfo.getDailyForecastInfoList().getArrayList();
        // Example: 15 forecast days give 15 pages, or 8 with the big-text UI.
        int size = Utils.isUseHuaWeiBigTextUI() ? Math.min(days.size(), 8) : days.size();
        // Today's date at the city's location, in the form compared against each day's date below.
        String today = DateUtils.formatDateyyyyMMdd(DateUtils.selectMoreCorrectTimeForCurrent(weatherInfo.getBasicInfo().getLoc()));
        boolean isChineseCity = "中国".equals(weatherInfo.getBasicInfo().getCnty());
        List<TrafficInfo.WeekTra> week = null;
        if (weatherInfo.getSuggestionInfo() != null && weatherInfo.getSuggestionInfo().getTrafficInfo() != null) {
            week = weatherInfo.getSuggestionInfo().getTrafficInfo().getWeek();
        }
        for (int i = 0; i < size; i++) {
            DailyForecastInfo info = days.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt(MultDayWeatherFragment.INDEX, i);
            bundle.putSerializable(MultDayWeatherFragment.DATA, info);
            bundle.putBoolean(MultDayWeatherFragment.ISCHINESECITY, isChineseCity);
            // A plain string comparison: a day whose date string sorts before today's is flagged
            // IS_YESTERDAY.
            bundle.putBoolean(MultDayWeatherFragment.IS_YESTERDAY, today.compareTo(info.getDate()) > 0);
            if (week != null) {
                // The loop does not stop at a match, so if two entries share a day the later one's
                // codes are kept. Days with no entry get no traffic arguments.
                for (TrafficInfo.WeekTra tra : week) {
                    if (info.getDate().equals(tra.getDay())) {
                        bundle.putBoolean(MultDayWeatherFragment.IS_SHOW_TRAFIC, true);
                        bundle.putString(MultDayWeatherFragment.TRAFIC_NUM, tra.getTrafficCodes());
                    }
                }
            }
            MultDayWeatherFragment fragment = new MultDayWeatherFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public View createView(ViewGroup root) {
        if (root == null) {
            return null;
        }
        // The fragments are built once per view, and the anonymous adapter below serves this same
        // list.
        final List<Fragment> fragments = createFragments();
        viewPager = new ViewPager(root.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As tall as its tallest page, so it can sit in the list; the first pass adds the pages.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Example: pages that measure 300 and 420 px tall give a pager 420 px tall.
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        // A FragmentStatePagerAdapter adds its fragments into the container by id, so the pager
        // needs one; a generated id avoids clashing with other views.
        viewPager.setId(View.generateViewId());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recording the page here lets a rebuilt view open on the last page the user
                // chose.
                selectItem = position;
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
        // The bound check keeps an index stored for a longer list from being applied to a shorter
        // one; false jumps to the page without the scroll animation.
        if (selectItem < fragments.size()) {
            viewPager.setCurrentItem(selectItem, false);
        }
        return viewPager;
    }

    @Override
    public void onBind() {
    }
}
