/*
 * Scales each page by its distance from the centre, e.g. position 0 gives 1.0, 0.5 gives 0.925,
 * and 1 or beyond gives 0.85.
 */
package com.lu.ashionweather.view.viewpagerbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages beside the current one are shown smaller (down to MIN_SCALE).
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
