/*
 * Holds one shared thin sans-serif typeface for the temperature views and sets text sizes in dp,
 * which ignores the user's font scale setting.
 */
package com.lu.ashionweather.utils;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The look of the big current-temperature figures: a thin face and sizes in dp, so that they do
 * not follow the system font scale.
 */
public class FontUtils {
    private static final FontUtils instance = new FontUtils();
    /**
     * Created once with the instance and reused for every view; both setters do nothing for a null
     * view.
     */
    private final Typeface currentTempFont = Typeface.create("sans-serif-thin", Typeface.NORMAL);

    public static FontUtils get() {
        return instance;
    }

    public void setCurrentTempFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(currentTempFont);
        }
    }

    public static void setTextSize(TextView textView, int sizeDp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
    }
}
