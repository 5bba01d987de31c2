/*
 * Stacks a TextView bubble with a PillarSeekBar inside a FrameLayout and keeps the bubble beside
 * the seek button as the button moves. Both children are created in the constructor but are added
 * and wired only in onFinishInflate, so the widget is meant to be inflated from XML. After each
 * PillarSeekBar draw, its draw-end callback reads the button rectangle and lays the bubble out to
 * the button's left, centred on it vertically. Fraction callbacks pass through small forwarding
 * lambdas to the listeners stored here. The other setters hand styling straight to the inner seek
 * bar or to the bubble.
 */
package com.lu.ashionweather.view.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

/**
 * 带气泡提示的{@link PillarSeekBar}
 */

public class BubblePillarSeekBar extends FrameLayout {

    private TextView bubbleTv;

    /**
     * Default bubble size in pixels, passed to addView in onFinishInflate.
     */
    private int bubbleWidth = DeviceUtil.dip2px(26);
    private int bubbleHeight = DeviceUtil.dip2px(18);

    /**
     * Outer listeners. The lambdas installed in onFinishInflate read these fields at call time, so
     * they can be set before or after inflation.
     */
    private PillarSeekBar.OnFractionChangingListener fractionChangingListener;
    private PillarSeekBar.OnFractionChangedListener fractionChangedListener;
    private PillarSeekBar pillarSeekBar;

    public BubblePillarSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleTv = new TextView(context);
        pillarSeekBar = new PillarSeekBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //先设置默认属性
        bubbleTv.setBackgroundResource(R.drawable.pillar_seek_bar_bubble);
        bubbleTv.setGravity(Gravity.CENTER);
        bubbleTv.setTextColor(Color.WHITE);
        addView(bubbleTv, bubbleWidth, bubbleHeight);
        addView(pillarSeekBar);

        // Runs after each PillarSeekBar draw. The bubble's right edge meets the button's left edge
        // and its centre row matches the button's. For example, a button with top 104, bottom 112
        // and left 40, and a bubble 26 px wide and 18 px tall, give centerY 108 and bubble bounds
        // (14, 99, 40, 117).
        PillarSeekBar.OnDrawEndListener drawEnd = view -> {
            //绘制值提示大小位置
            RectF seekButtonRectF = ((PillarSeekBar) view).getSeekButtonRectF();
            int centerY = ((int) (seekButtonRectF.top + seekButtonRectF.bottom)) >> 1;
            bubbleTv.layout((int) seekButtonRectF.left - bubbleTv.getWidth(), centerY - (bubbleTv.getHeight() >> 1),
                    (int) seekButtonRectF.left, centerY + (bubbleTv.getHeight() >> 1));
        };
        PillarSeekBar.OnFractionChangingListener fractionChanging = fraction -> {
            if (fractionChangingListener != null) {
                fractionChangingListener.change(fraction);
            }
        };
        PillarSeekBar.OnFractionChangedListener fractionChanged = fraction -> {
            if (fractionChangedListener != null) {
                fractionChangedListener.change(fraction);
            }
        };
        pillarSeekBar.setDrawEndListener(drawEnd);
        pillarSeekBar.setFractionChangingListener(fractionChanging);
        pillarSeekBar.setFractionChangedListener(fractionChanged);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The seek bar fills the whole frame. The bubble only gets a provisional spot at the
        // origin here, because the draw-end callback moves it once the button position is known.
        pillarSeekBar.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        bubbleTv.layout(0, 0, bubbleTv.getMeasuredWidth(), bubbleTv.getMeasuredHeight());
    }

    /**
     * 设置气泡尺寸，单位 dp<br/>
     * 默认背景对象：R.drawable.pillar_seek_bar_bubble
     */
    public void setBubbleSize(int bubbleWidth, int bubbleHeight) {
        // The fields keep the dp values while the layout params receive pixels. The bubble must
        // already have been added in onFinishInflate, since its layout params come from addView.
        this.bubbleWidth = bubbleWidth;
        this.bubbleHeight = bubbleHeight;
        ViewGroup.LayoutParams layoutParams = bubbleTv.getLayoutParams();
        layoutParams.width = DeviceUtil.dip2px(bubbleWidth);
        layoutParams.height = DeviceUtil.dip2px(bubbleHeight);
        bubbleTv.setLayoutParams(layoutParams);
        requestLayout();
    }

    public void setBubbleText(String text) {
        bubbleTv.setText(text);
    }

    public void setBubbleTextColor(@ColorInt int textColor) {
        bubbleTv.setTextColor(textColor);
    }

    public void setBubbleTextSize(int textSizeSp) {
        // TextView.setTextSize(float) reads the value as sp.
        bubbleTv.setTextSize(textSizeSp);
    }

    public void setButtonColor(@ColorInt int buttonColor) {
        pillarSeekBar.setButtonColor(buttonColor);
    }

    public void setButtonEdgeColor(@ColorInt int buttonEdgeColor) {
        pillarSeekBar.setButtonEdgeColor(buttonEdgeColor);
    }

    public void setButtonEdgeWidth(int buttonEdgeWidthDp) {
        pillarSeekBar.setButtonEdgeWidth(buttonEdgeWidthDp);
    }

    public void setButtonSize(int buttonWidthDp, int buttonHeightDp) {
        pillarSeekBar.setButtonSize(buttonWidthDp, buttonHeightDp);
    }

    public void setSeekBarColor(@ColorInt int seekColor) {
        pillarSeekBar.setSeekBarColor(seekColor);
    }

    public void setSeekSelectedColor(@ColorInt int seekSelectedColor) {
        pillarSeekBar.setSeekSelectedColor(seekSelectedColor);
    }

    public void setPaddingTop(int paddingTopDp) {
        pillarSeekBar.setPaddingTop(paddingTopDp);
    }

    public void setPaddingBottom(int paddingBottomDp) {
        pillarSeekBar.setPaddingBottom(paddingBottomDp);
    }

    public void setText(String text) {
        pillarSeekBar.setText(text);
    }

    public void setTextColor(@ColorInt int textColor) {
        pillarSeekBar.setTextColor(textColor);
    }

    public void setTextSize(int textSizeSp) {
        pillarSeekBar.setTextSize(textSizeSp);
    }

    public void setTextMarginTop(int textMarginTopDp) {
        pillarSeekBar.setTextMarginTop(textMarginTopDp);
    }

    /**
     * PillarSeekBar clamps the value to 0..1 and redraws. The fraction listeners are not called.
     */
    public void setFraction(float fraction) {
        pillarSeekBar.setFraction(fraction);
    }

    public void setOnFractionChangingListener(PillarSeekBar.OnFractionChangingListener fractionChangingListener) {
        this.fractionChangingListener = fractionChangingListener;
    }

    public void setOnFractionChangedListener(PillarSeekBar.OnFractionChangedListener fractionChangedListener) {
        this.fractionChangedListener = fractionChangedListener;
    }

}
