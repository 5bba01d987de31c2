/*
 * Supplies the feedback screen's fragments to a ViewPager in list order.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state; the
 * others stay started.
 */
package com.lu.ashionweather.adpater.feedback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lu.ashionweather.fragment.abs.AbsBaseFragment;

import java.util.List;

/** Pages of the feedback screen: my feedback and the common questions. */
public class FeedBackViewPageAdapter extends FragmentPagerAdapter {
    private final List<AbsBaseFragment> fragments;

    public FeedBackViewPageAdapter(FragmentManager fm, List<AbsBaseFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
