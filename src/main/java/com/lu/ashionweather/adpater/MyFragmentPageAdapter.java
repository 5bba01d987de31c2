/*
 * Feeds a ViewPager one weather fragment per page from a list that can be replaced, and records
 * the page the pager makes primary so callers can reach the fragment on screen. Replacing the list
 * calls notifyDataSetChanged. getItemPosition then tells the pager whether to keep, move or drop
 * each fragment it already holds.
 */
package com.lu.ashionweather.adpater;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lu.ashionweather.fragment.weather.AbsWeatherFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the weather tab, one weather fragment per city. The list can be replaced when cities
 * are added or removed; the page shown is kept as the current one.
 */
public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {
    private List<? extends AbsWeatherFragment> fragmentList;
    private AbsWeatherFragment currentFragment;

    public MyFragmentPageAdapter(FragmentManager fm, List<? extends AbsWeatherFragment> fragmentList) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // A null list becomes an empty one, so getCount starts at zero pages.
        this.fragmentList = fragmentList == null ? new ArrayList<AbsWeatherFragment>() : fragmentList;
    }

    public void setFragmentList(List<? extends AbsWeatherFragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: a list A,B,C replaced by A,C gives C index 1, so it moves, and B gets
        // POSITION_NONE, so the pager destroys it.
        int index = fragmentList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // currentFragment stays null until the pager first makes a page primary.
        if (object instanceof AbsWeatherFragment) {
            currentFragment = (AbsWeatherFragment) object;
        }
    }

    public AbsWeatherFragment getCurrentWeatherFragment() {
        return currentFragment;
    }
}
