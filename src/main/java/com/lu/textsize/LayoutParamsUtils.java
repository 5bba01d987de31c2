/*
 * Converts a dp value to pixels with DeviceUtil.dip2px, using each view's own context. It writes
 * the result as the height or left margin of every given view and then asks that view to lay out
 * again.
 */
package com.lu.textsize;

import android.view.View;
import android.widget.LinearLayout;

import com.lu.utils.DeviceUtil;

/**
 * Sets sizes of views in a LinearLayout in dp, for the text size settings.
 */
public class LayoutParamsUtils {

    public static void setLinearLayoutParamsHeight(int dp, View... views) {
        for (View view : views) {
            // Null views and views whose params are not LinearLayout params are skipped without
            // error, so optional views can be passed.
            if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                view.getLayoutParams().height = DeviceUtil.dip2px(view.getContext(), dp);
                // Changing the params field alone doesn't relayout, so requestLayout is needed for
                // the new size to show.
                view.requestLayout();
            }
        }
    }

    public static void setLinearLayoutParamsLeftMargin(int dp, View... views) {
        for (View view : views) {
            if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = DeviceUtil.dip2px(view.getContext(), dp);
                // Without this the new margin waits for an unrelated layout pass.
                view.requestLayout();
            }
        }
    }
}
