/*
 * ViewPager adapter over ready-made views: instantiateItem adds the view at a position to the
 * pager and returns that view as the page key, destroyItem removes it, and isViewFromObject
 * matches the two by identity. update copies in a new list, or none for null, and refreshes.
 */
package com.lu.ashionweather.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of the guide screen, one view each. */
public class GuidAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    public void update(List<View> list) {
        views.clear();
        if (list != null) {
            views.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
