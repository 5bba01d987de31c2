/*
 * Wraps an AutoScrollViewFlipper as its only child and passes each alert list straight to it; the
 * wrapper keeps no list of its own.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.utils.BaseArrayList;

/**
 * The alerts ticker of the weather page: the city's alerts, one after another.
 */
public class CustomAlarmsView2 extends FrameLayout {
    private final AutoScrollViewFlipper flipper;

    public CustomAlarmsView2(Context context) {
        this(context, null);
    }

    public CustomAlarmsView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new AutoScrollViewFlipper(context);
        // The flipper is sized to its content, so the frame's size follows it unless the parent
        // layout fixes one.
        addView(flipper, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDataList(BaseArrayList<AlarmsInfo> dataList) {
        // Each call hands the whole list to the flipper, and addAlarmsInfoList decides what
        // happens to earlier entries.
        flipper.addAlarmsInfoList(dataList);
    }
}
