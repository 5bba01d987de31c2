/*
 * FragmentPagerAdapter over lists supplied by the caller: page i shows fragmentList[i] under the
 * title titles[i]. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is
 * resumed; the others stay started.
 */
package com.lu.ashionweather.adpater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lu.news.fragment.AbsFragment;

import java.util.List;

/** One day fragment a page, titled by its day, for the multi-day weather pager. */
public class MultDayAdapter extends FragmentPagerAdapter {
    private final List<AbsFragment> fragmentList;
    private final List<String> titles;

    public MultDayAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<AbsFragment> fragmentList, List<String> titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives an empty pager.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short titles list gives an empty title instead of an exception; e.g. three
        // fragments with two titles leave the third page untitled.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
