/*
 * Contract for showing a card title. Size and colour are set first, then start applies them to the
 * given TextView.
 */
package com.lu.ashionweather.almanac.festival.render.title;

import android.widget.TextView;

/**
 * Shows a card title.
 */
public interface ITitleRender {
    void setTitleTextSize(int sp);

    void setTitleTextColor(int color);

    void start(TextView textView, String title);
}
