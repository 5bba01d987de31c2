/*
 * Static helpers that work on plain Views and do nothing, or return false or null, for a null
 * view. isShow measures on-screen share through getGlobalVisibleRect. setViewTopRadian clips with
 * an outline provider. The horizontal-scroll search walks the view tree by hit-testing layout
 * bounds.
 */
package com.lu.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.viewpager.widget.ViewPager;

/**
 * Small view helpers shared by the screens and the ad views.
 */
public class ViewUtils {

    /**
     * Sets the visibility only when it changes; a null view is skipped.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * True when the view is attached, shown, and at least percent per cent of its height is on
     * screen.
     */
    public static boolean isShow(View view, int percent) {
        if (view == null || !view.isShown() || view.getHeight() <= 0) return false;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) return false;
        // Long arithmetic keeps the product from overflowing. Example: height 200 with 120 visible
        // at percent 50 gives 12000 >= 10000, so true. A percent of 0 is true whenever any part is
        // visible.
        return rect.height() * 100L >= (long) percent * view.getHeight();
    }

    /**
     * Rounds the view's top corners to radius pixels, clipping its content.
     */
    public static void setViewTopRadian(View view, final int radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The rectangle reaches radius pixels below the view, so the bottom rounded
                // corners fall outside it and stay square. The size is read on each getOutline
                // call, so it follows the view's current bounds.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight() + radius, radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * The deepest shown view under the point (x, y of the group) that can scroll sideways, ViewPagers
     * left out; null when there is none.
     */
    public static View findCanScrollHorizontallyExitViewPager(ViewGroup group, float x, float y) {
        if (group == null) return null;
        // Children are walked from last to first, so the one drawn on top under the point is tried
        // first.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) continue;
            // The point is moved into the child's coordinates by taking off its left/top and
            // adding its scroll. These are layout positions, so translation and scale are not
            // applied.
            float cx = x - child.getLeft() + child.getScrollX();
            float cy = y - child.getTop() + child.getScrollY();
            if (child instanceof ViewGroup) {
                // Descendants are searched before the child itself, so the deepest scrollable view
                // wins over a scrollable parent.
                View found = findCanScrollHorizontallyExitViewPager((ViewGroup) child, cx, cy);
                if (found != null) return found;
            }
            // A ViewPager is never returned, but its children are still searched.
            if (!(child instanceof ViewPager) && (child.canScrollHorizontally(1) || child.canScrollHorizontally(-1))) {
                return child;
            }
        }
        return null;
    }
}
