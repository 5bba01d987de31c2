/*
 * Adds a switch in front of GridLayoutManager's vertical scroll check. While it is off, the
 * RecyclerView does not scroll vertically, but the grid still lays out its items.
 */
package com.lu.news.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid layout manager whose vertical scrolling can be turned off (grids inside a page). */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // && keeps the parent's check, so a horizontal grid never scrolls vertically even when
        // enabled.
        return isScrollEnabled && super.canScrollVertically();
    }
}
