/*
 * Shows a list of strings as single-line TextViews in a ViewFlipper, cycling through them when
 * there are several and scrolling the text as a marquee when there is one. addInfoList throws away
 * and rebuilds every child on each call, and startFlipping is overridden so that it does nothing
 * for fewer than two entries.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;

public class FortyWeatherAutoScrollViewFlipper extends ViewFlipper{
    private ValueAnimator valueAnimator;

    /**
     * Copy of the last list given to addInfoList; its size decides between flipping and marquee.
     */
    private ArrayList<String> myDataList = new ArrayList<>();
    private int textSize;

    public FortyWeatherAutoScrollViewFlipper(Context context) {
        super(context, null);
    }

    public FortyWeatherAutoScrollViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addInfoList(ArrayList<String> list) {
        myDataList.clear();
        myDataList.addAll(list);
        removeAllViews();
        removeAllViewsInLayout();
        clearDisappearingChildren();
        stopFlipping();

        // Text size in sp follows the text size setting: 20 for LARGE, 22 for MAX, and 18 for
        // SMALL, MIDDLE and any other value.
        textSize = 18;
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                textSize = 20;
                break;
            case MAX:
                textSize = 22;
                break;
            case SMALL:
            case MIDDLE:
                textSize = 18;
                break;
            default:
                break;
        }
        for (int i = 0; i < myDataList.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(getContext().getResources().getColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS));
            tv.setText(myDataList.get(i));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            // Each child is as wide as its own text at that size, as measured by
            // DeviceUtil.getTextWidth; these params are used only when there are several entries.
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(DeviceUtil.getTextWidth(getContext(), tv.getText().toString(), textSize), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setLayoutDirection(4);
            tv.setTag(i);
            if(myDataList.size() > 1) addView(tv, layoutParams);
            else {
                // A single entry is added with default layout params instead.
                addView(tv);
            }
        }

        if(myDataList.size() > 1){
            startFlipping();
            valueAnimator = ValueAnimator.ofInt(0xFFFFFF00,0xFF0000FF);
            valueAnimator.setEvaluator(new ArgbEvaluator());
            valueAnimator.setDuration(1000);

        }else {
            TextView currentView = (TextView)getCurrentView();
            // With one entry the text scrolls as a marquee with a repeat limit of -1, which
            // TextView treats as repeating forever.
            currentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            currentView.setMarqueeRepeatLimit(-1);
            currentView.setScrollBarFadeDuration(3000);
        }

    }

    @Override
    public void startFlipping() {
        // Callers may call startFlipping unconditionally; with zero or one entry nothing flips.
        if(myDataList == null || myDataList.size() <= 1)return;
        super.startFlipping();
    }

}
