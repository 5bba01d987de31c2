/*
 * Serves prebuilt fragments to a ViewPager by index and titles each page from the channel at the
 * same index.
 */
package com.lu.ashionweather.xima.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lu.news.fragment.AbsFragment;
import com.lu.news.uc.bean.ChannelItemEntity;

import java.util.List;

/**
 * The channel pages of the audio home, titled by their channels. Pages may be swapped in place,
 * so every page is rebuilt on a data change.
 */
public class XiMaChannelFragAdp extends FragmentStatePagerAdapter {
    private final List<AbsFragment> fragments;
    private final List<ChannelItemEntity> channels;

    public XiMaChannelFragAdp(FragmentManager fm, ViewPager viewPager, List<AbsFragment> fragments, List<ChannelItemEntity> channels) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Both lists are the caller's own objects, not copies, so changes made to them show after
        // notifyDataSetChanged.
        this.fragments = fragments;
        this.channels = channels;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and re-request every page, so a fragment replaced at
        // the same index is picked up.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to an empty title when there are fewer channels than fragments.
        return position < channels.size() ? channels.get(position).getName() : "";
    }
}
