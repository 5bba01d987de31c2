/*
 * Serves a fixed list of page fragments and their tab titles to a ViewPager.
 */
package com.lu.ashionweather.audio.amListen.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lu.news.fragment.AbsFragment;

import java.util.List;

/**
 * The history, collect and follow pages of "my listening".
 */
public class AmListenDetailViewPagerAdapter extends FragmentPagerAdapter {
    private final List<AbsFragment> fragments;
    private final List<String> titles;

    public AmListenDetailViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<AbsFragment> fragments, List<String> titles) {
        // Only the visible page reaches the resumed state and the others stop at started, so work
        // in onResume runs for the current page alone.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the given instance; the pager asks for it only when no fragment for that
        // position is already in the manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the fragments gives an empty title rather than an index
        // error.
        return position < titles.size() ? titles.get(position) : "";
    }
}
