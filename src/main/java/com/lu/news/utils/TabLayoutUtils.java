/*
 * Rewrites the layout params of each tab view after the TabLayout has its children. Every tab gets
 * zero width and weight 1 in the horizontal strip, so the tabs split the width equally.
 */
package com.lu.news.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/** Makes the tabs of a fixed TabLayout share its width equally, with a small margin each. */
public class TabLayoutUtils {

    public static void reflex(final TabLayout tabLayout) {
        // Deferred with post so it runs after the tabs added in the current pass are in place. An
        // empty TabLayout is left alone.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0) {
                    return;
                }
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                // 10 dp in pixels: at a density of 3 this is 30 px on each side.
                int margin = (int) (10 * tabLayout.getResources().getDisplayMetrics().density);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = 0;
                    params.weight = 1;
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                }
                tabLayout.invalidate();
            }
        });
    }
}
