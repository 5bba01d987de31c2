/*
 * Contract for laying out a remarks map. Key and value sizes and colours are set first, then start
 * adds the rows to the given container.
 */
package com.lu.ashionweather.almanac.festival.render.remark;

import android.widget.LinearLayout;

import java.util.Map;

/**
 * Shows key and value rows (e.g. 时间: 农历正月初一) in a container.
 */
public interface IRemarkRender {
    void setKeyTextSize(int sp);

    void setValueTextSize(int sp);

    void setKeyTextColor(int color);

    void setValueTextColor(int color);

    void start(LinearLayout container, Map<String, String> remarks);
}
