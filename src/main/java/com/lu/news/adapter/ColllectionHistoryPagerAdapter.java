/*
 * FragmentPagerAdapter over fixed lists of fragments and titles, paired by index. The pager calls
 * getItem only when it has no fragment for a position yet.
 */
package com.lu.news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of the saved-and-history screen, with their tab titles. */
public class ColllectionHistoryPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public ColllectionHistoryPagerAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments, List<String> titles) {
        // With this behaviour only the visible page is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or this index throws.
        return titles.get(position);
    }
}
