/*
 * Mirrors pager swipes into the tab strip by using the page position as the tab index, so tabs and
 * pages must be in the same order.
 */
package com.lu.ashionweather.activity.fishing.viewpager;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.news.view.tab.MyTabLayout;

/** Keeps the date tab strip on the day the fishing pager shows. */
public class FishingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final Activity activity;
    private final MyTabLayout tabView;

    public FishingPageChangeListener(Activity activity, MyTabLayout tabView) {
        this.activity = activity;
        this.tabView = tabView;
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing once the activity is finishing, so page events that arrive late do not
        // touch a closing screen.
        if (activity == null || activity.isFinishing() || tabView == null) {
            return;
        }
        TabLayout.Tab tab = tabView.getTabAt(position);
        // Selects only a tab that is not already selected; a position with no tab gives null and
        // is ignored.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
