/*
 * Same pager scheme as GuidAdapter, limited to ImageViews: update copies the images in, each page
 * adds its image to the container and uses the image itself as the key, and destroyItem removes
 * it. A view can have only one parent, so destroyItem must remove a page's image before the pager
 * can add it again.
 */
package com.lu.ashionweather.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of the start guide, one image each. */
public class GuideImageAdapter extends PagerAdapter {
    private final List<ImageView> images = new ArrayList<>();

    public void update(List<ImageView> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = images.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
