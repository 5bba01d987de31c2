/*
 * Keeps the pages' data and one prebuilt view per page, and hands those views to an inner
 * ViewPager through its own adapter. setPages builds every holder and view at once. start attaches
 * the adapter, or refreshes it, and then jumps to the stored item. Page-change events go to one
 * optional listener, and currentItem follows the latest selection. The adapter reports every page
 * as changed, so each refresh removes and re-adds all page views.
 */
package com.lu.ashionweather.view.viewpagerbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.ashionweather.view.viewpagerbanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pages the user swipes through (a ViewPager), each drawn by a holder from the
 * HolderCreator. Built in a chain: setPages(...).setCurrentItem(...).setBannerAnimation(...)
 * .start().
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> pages = new ArrayList<>();
    /**
     * One view per entry of pages, at the same index; built in setPages and handed out by
     * instantiateItem.
     */
    private final List<View> views = new ArrayList<>();
    private HolderCreator<? extends BannerViewHolder> creator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentItem;
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Zero pages until a creator is set, even when data was given.
            return creator == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the view built in setPages instead of inflating one; the view must already be
            // out of the container (destroyItem removes it), since adding a view that still has a
            // parent throws.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all live
            // pages, so a rebuilt views list shows at once.
            return POSITION_NONE;
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Lets page views draw outside their own bounds, so a transformer's scaling isn't clipped
        // by the page.
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that a later start() returns to the page the user last selected.
                currentItem = position;
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public Banner setOffscreenPageLimit(int limit) {
        // A limit below 1 is raised to 1, e.g. 0 becomes 1.
        viewPager.setOffscreenPageLimit(Math.max(1, limit));
        return this;
    }

    public Banner setPages(List<?> data, HolderCreator<? extends BannerViewHolder> creator) {
        pages.clear();
        // null data gives no pages.
        if (data != null) pages.addAll(data);
        this.creator = creator;
        // Each page and its holder are made now, so callers find the holders before the first layout.
        views.clear();
        for (int i = 0; creator != null && i < pages.size(); i++) {
            BannerViewHolder holder = creator.createViewHolder();
            views.add(holder.createView(getContext()));
            // The holder is raw, so a page whose data isn't the holder's type makes onBind throw
            // ClassCastException. Banner keeps only the views, not the holders.
            holder.onBind(getContext(), i, pages.get(i));
        }
        return this;
    }

    public Banner setCurrentItem(int item) {
        // Only stored here; start() applies it, and ignores it there when it is out of range.
        this.currentItem = item;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer class needs an accessible no-argument constructor. Any failure is
            // swallowed and leaves the previous transformer in place.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * Shows the pages, at the current item.
     */
    public Banner start() {
        // The first call attaches the adapter; later calls only refresh it, e.g. after setPages
        // with new data.
        if (viewPager.getAdapter() != adapter) viewPager.setAdapter(adapter);
        else adapter.notifyDataSetChanged();
        // false means jump without scroll animation. E.g. currentItem 3 with 3 pages is out of
        // range, so the pager stays where it is.
        if (currentItem >= 0 && currentItem < pages.size()) viewPager.setCurrentItem(currentItem, false);
        return this;
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Tells the page-change listener that the page is selected (for the first page, which the
     * pager itself doesn't announce).
     */
    public void onPageSelected(int position) {
        currentItem = position;
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }

    public int getCurrentItem() {
        // Reads the pager itself, not the stored currentItem, which may hold a value start()
        // hasn't applied yet.
        return viewPager.getCurrentItem();
    }

    /**
     * Drops the pages and their views.
     */
    public void releaseBanner() {
        pages.clear();
        creator = null;
        // Detaching the adapter lets the pager drop its live page views; creator being null
        // already makes getCount 0.
        viewPager.setAdapter(null);
    }
}
