/*
 * Tunes a Material TabLayout after setup. setPrivateField writes one of TabLayout's private int
 * fields by reflection. setTabIndicatorWidth posts one pass over the tab strip that sizes every
 * tab to its widest visible child and spaces the tabs by a fixed margin. Tabs added after that
 * posted pass has run keep their default size. ViewHolder finds the date, day-count and line views
 * of a tab's custom view.
 */
package com.lu.news.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lu.news.R;

import java.lang.reflect.Field;

/**
 * A TabLayout whose tab width limits can be set, and whose indicator can be shrunk to the width
 * of each tab's text. Tab custom views (R.layout.item_customview_tablayout) are read through
 * ViewHolder: a date label and a days-from-today label.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets a private int field of TabLayout, e.g. "tabMaxWidth"; unknown names are ignored. */
    public void setPrivateField(String name, int value) {
        // getDeclaredField sees only fields declared on TabLayout itself, not inherited ones. A
        // missing name or a field that is not an int throws, and the exception is printed and
        // swallowed, so nothing changes.
        try {
            Field field = TabLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Narrows each tab to its text plus a margin, so the indicator is as wide as the text. */
    public void setTabIndicatorWidth() {
        // Posting defers the pass to a later turn of the UI thread's message queue, so tabs added
        // just before this call are already in the strip when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                // With no strip child yet there is nothing to resize.
                if (getChildCount() == 0) {
                    return;
                }
                // The code takes TabLayout's first child to be the LinearLayout holding the tab
                // views; the cast throws if it is anything else.
                LinearLayout strip = (LinearLayout) getChildAt(0);
                // This is 12 dp in pixels, cut to an int: at density 3.0 it is 36 px, and at 2.75
                // it is 33 px.
                int margin = (int) (12 * getResources().getDisplayMetrics().density);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    // With padding cleared, the whole width set below goes to the content.
                    tabView.setPadding(0, 0, 0, 0);
                    int width = 0;
                    if (tabView instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) tabView;
                        for (int j = 0; j < group.getChildCount(); j++) {
                            View child = group.getChildAt(j);
                            if (child.getVisibility() == View.GONE) {
                                continue;
                            }
                            // Passing the bare UNSPECIFIED constant as a spec sets no size limit,
                            // so each visible child reports its natural width, and the widest one
                            // becomes the tab width.
                            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            width = Math.max(width, child.getMeasuredWidth());
                        }
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // When no visible child was measured, width stays 0 and the tab keeps its own
                    // size; only the margins change.
                    if (width > 0) {
                        // Clearing the minimum width and the weight stops TabLayout's minimum tab
                        // width and space sharing from overriding the measured width. For example,
                        // text 120 px wide with a 36 px margin makes the tab take 192 px of the
                        // strip.
                        tabView.setMinimumWidth(0);
                        params.width = width;
                        params.weight = 0;
                    }
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * Holds a tab custom view's date, day-count and line views; findViewById gives null for any id
     * the view lacks.
     */
    public static class ViewHolder {
        public TextView tvdate;
        public TextView daysCount;
        public View line;

        public ViewHolder(View view) {
            tvdate = view.findViewById(R.id.tab_item_date);
            daysCount = view.findViewById(R.id.tab_item_days_count);
            line = view.findViewById(R.id.tab_item_line);
        }
    }
}
