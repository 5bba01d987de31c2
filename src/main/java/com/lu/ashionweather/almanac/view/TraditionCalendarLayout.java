/*
 * Builds the pager in code when initFragment is called and converts between page positions and
 * calendar days by epoch-day arithmetic around the base day. scrollToCalendar does nothing before
 * initFragment, and calling initFragment again discards the old pager and recentres it.
 * mCurrentPosition is static, so all instances share it; initFragment resets it and every page
 * change updates it. updateReadMode and updateTextSize reach the day pages through the
 * FragmentManager passed in, not through the adapter.
 */
package com.lu.ashionweather.almanac.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valletix.calendar.dialog.PreloadPageBean;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.almanac.FragmentCalendarDay;

import java.util.Calendar;

/**
 * The day-by-day pager of the traditional calendar. Page SELECT_DATE_ITEM shows the day the pager
 * was set up with, each page before or after one day earlier or later. FRAGMENT_SIZE day pages
 * are reused in turn (page position modulo FRAGMENT_SIZE); after each page change the slots of the
 * selected page and its neighbours are told their positions on PRELOAD_PAGE_FRAGMENT.
 */
public class TraditionCalendarLayout extends FrameLayout {

    /**
     * Called from onPageSelected with the day of the newly selected page; it is not called for the
     * page that initFragment shows first.
     */
    public interface OnTraditionCalendarSelectListener {
        /** Month is 1-12. */
        void onTraditionCalendarSelect(int year, int month, int day);
    }

    public static final String PRELOAD_PAGE_FRAGMENT = "PRELOAD_PAGE_FRAGMENT";
    public static final int FRAGMENT_SIZE = 4;
    /**
     * The middle of the 2 × SELECT_DATE_ITEM pages, so about 100000 days (some 273 years) can be
     * reached in either direction before the pager ends.
     */
    public static final int SELECT_DATE_ITEM = 100000;
    public static int mCurrentPosition = SELECT_DATE_ITEM;

    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Page p shows the day baseEpochDay + p - SELECT_DATE_ITEM.
     */
    private long baseEpochDay;
    private int baseYear, baseMonth, baseDay;
    private OnTraditionCalendarSelectListener listener;

    public TraditionCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTraditionCalendarSelectListener(OnTraditionCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Sets the pager up around the day (month 1-12). */
    public void initFragment(FragmentManager fragmentManager, int year, int month, int day) {
        this.fragmentManager = fragmentManager;
        baseYear = year;
        baseMonth = month;
        baseDay = day;
        baseEpochDay = LunarCalendarUtils.epochDay(year, month, day);
        mCurrentPosition = SELECT_DATE_ITEM;
        removeAllViews();
        viewPager = new ViewPager(getContext());
        // FragmentPagerAdapter places its fragments in the container by view id, so the pager
        // needs a real id; generateViewId keeps it unique.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new DayAdapter(fragmentManager));
        // Selected before the listener is registered, so the starting page sends neither a
        // PRELOAD_PAGE_FRAGMENT event nor a listener call.
        viewPager.setCurrentItem(SELECT_DATE_ITEM, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Example: position 100001 posts pages 100000, 100001 and 100002 with slots 0, 1
                // and 2, so each slot near the selection learns which page it now stands for.
                LiveEventBus.get(PRELOAD_PAGE_FRAGMENT).post(new PreloadPageBean(position - 1, (position - 1) % FRAGMENT_SIZE,
                        position, position % FRAGMENT_SIZE, position + 1, (position + 1) % FRAGMENT_SIZE));
                if (listener != null) {
                    // Example: position 100003 gives baseEpochDay + 3, three days after the base
                    // day; the array is read as year, month (1-12), day.
                    int[] date = LunarCalendarUtils.fromEpochDay(baseEpochDay + position - SELECT_DATE_ITEM);
                    listener.onTraditionCalendarSelect(date[0], date[1], date[2]);
                }
            }
        });
    }

    /** Shows the day (month 1-12). */
    public void scrollToCalendar(int year, int month, int day) {
        if (viewPager == null) {
            return;
        }
        // Inverse of the page mapping: a day two days before the base gives 99998. ViewPager
        // clamps positions outside 0 to getCount() - 1.
        int position = (int) (SELECT_DATE_ITEM + LunarCalendarUtils.epochDay(year, month, day) - baseEpochDay);
        if (position != viewPager.getCurrentItem()) {
            // A changed item fires onPageSelected, so scrolling here also posts the preload event
            // and notifies the listener.
            viewPager.setCurrentItem(position, false);
        }
    }

    public void updateReadMode() {
        for (FragmentCalendarDay fragment : dayFragments()) {
            fragment.updateReadMode();
        }
    }

    public void updateTextSize() {
        for (FragmentCalendarDay fragment : dayFragments()) {
            fragment.updateTextSize();
        }
    }

    private java.util.List<FragmentCalendarDay> dayFragments() {
        java.util.List<FragmentCalendarDay> list = new java.util.ArrayList<>();
        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                // Fragments of another type, or whose view is not created yet, are skipped, so
                // updates only reach pages that have a view.
                if (fragment instanceof FragmentCalendarDay && fragment.getView() != null) {
                    list.add((FragmentCalendarDay) fragment);
                }
            }
        }
        return list;
    }

    private class DayAdapter extends FragmentPagerAdapter {
        DayAdapter(FragmentManager fragmentManager) {
            // Only the current page is resumed; the other attached pages stay at most started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment with the same item id exists,
            // so at most FRAGMENT_SIZE day fragments are ever made. The arguments carry the slot
            // and the base day, not the page's own day; which page a slot shows is learned from
            // PRELOAD_PAGE_FRAGMENT.
            FragmentCalendarDay fragment = new FragmentCalendarDay();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position % FRAGMENT_SIZE);
            bundle.putInt("year", baseYear);
            bundle.putInt("month", baseMonth);
            bundle.putInt("day", baseDay);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // The item id names the fragment, so pages FRAGMENT_SIZE apart share one: 100000 and
            // 100004 both map to id 0 and reuse the same fragment.
            return position % FRAGMENT_SIZE;
        }

        @Override
        public int getCount() {
            // 200000 pages, positions 0 to 199999.
            return SELECT_DATE_ITEM * 2;
        }
    }
}
