package com.lu.ashionweather.view.PopColorValueIndicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.aqibean.GasInfo;
import com.lu.utils.DeviceUtil;

import java.util.List;

/**
 * 气泡颜色指示器（可改变 value，颜色指示器美颜到的数据 value 的大致范围
 */
public class PopColorValueIndicatorView extends LinearLayout {

    /**
     * 气泡内文字大小
     */
    private int popTextSize = 12;
    /**
     * 气泡内文字颜色
     */
    private int popTextColor = Color.WHITE;
    /**
     * gradientStrip 左边距离父布局的距离
     */
    private final int gradientStripMarginLeft = 0;
    /**
     * gradientStrip 右边距离父布局的距离
     */
    private final int gradientStripMarginRight = 0;
    /**
     * 作用是显示气泡，气泡的背景图已经调整合适，不用进行padding调整
     */
    private TextView popTextView;
    /**
     * 渐变条带
     */
    private GradientStripView gradientStripView;
    /**
     * 颜色指示器的值
     */
    private double value;
    /**
     * str value
     */
    private String valueStr;

    /**
     * 1. 在工程中使用 PopColorValueIndicatorView 时使用该构造函数.
     *
     * @param context     context
     * @param attrs       attrs
     * @param defStyleAttr defStyleAttr
     */
    public PopColorValueIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The other constructors delegate here, so init runs exactly once.
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @param context context
     */
    public PopColorValueIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public PopColorValueIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化控件
     */
    private void init(Context context) {
        //设置方向竖直
        setOrientation(LinearLayout.VERTICAL);
        //popTextView
        popTextView = new TextView(context);
        popTextView.setSingleLine();
        popTextView.setGravity(Gravity.CENTER);
        LayoutParams popTextViewLayoutParams = new LayoutParams(DeviceUtil.dip2px(56), DeviceUtil.dip2px(26));
        // The bubble is added first, so the vertical layout places it above the strip.
        addView(popTextView, popTextViewLayoutParams);
        //渐变条带
        gradientStripView = new GradientStripView(context);
        //文字显示在渐变条带的右下方
        LayoutParams gradientStripViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //渐变条带距离左边
        gradientStripViewLayoutParams.leftMargin = gradientStripMarginLeft;
        //渐变条带距离右边
        gradientStripViewLayoutParams.rightMargin = gradientStripMarginRight;
        //设置布局
        addView(gradientStripView, gradientStripViewLayoutParams);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centers the bubble over the value's x on the strip. The value is truncated to int first.
        // Example: x 150 and a bubble width of 112 give a leftMargin of 94. calculateValue needs
        // the scale list to be set already. setLayoutParams requests another layout, so a new
        // margin applies on the following pass; an unchanged one requests none, so layout settles.
        int left = (int) (gradientStripView.calculateValue((int) value) + gradientStripMarginLeft - (popTextView.getMeasuredWidth() / 2.0F));
        LayoutParams popTextViewLL = (LayoutParams) popTextView.getLayoutParams();
        if (popTextViewLL.leftMargin != left) {
            popTextViewLL.leftMargin = left;
            popTextView.setLayoutParams(popTextViewLL);
        }
        // TextView.setTextSize takes sp here.
        popTextView.setTextSize(popTextSize);
        popTextView.setTextColor(popTextColor);
    }

    /**
     * 设置 当前控件的 value
     *
     * @param gasInfo  gasInfo
     * @param valueStr str value
     */
    public void setValue(GasInfo gasInfo, String valueStr) {
        if (gasInfo == null) {
            return;
        }
        // Double.valueOf throws on a null or non-numeric string. A null gasInfo returns early and
        // keeps the previous value.
        this.value = Double.valueOf(valueStr);
        this.valueStr = valueStr;
        //设置气泡
        popTextView.setText(getBubbleStr(gasInfo, this.value, valueStr));
        // The background is chosen from the value truncated to int, while the text uses the
        // double. For 50.5 against a level bound of 50, the two can pick different levels.
        popTextView.setBackgroundResource(selectDrawable(gasInfo, (int) this.value));
        // The bubble's position is worked out in onLayout, so a new value needs a layout pass.
        requestLayout();
    }

    /**
     * @param popTextSize 气泡内文字大小
     */
    public void setPopTextSize(int popTextSize) {
        this.popTextSize = popTextSize;
        invalidate();
    }

    /**
     * 设置气泡文字颜色
     *
     * @param popTextColor 气泡内文字颜色
     */
    public void setPopTextColor(int popTextColor) {
        this.popTextColor = popTextColor;
        invalidate();
    }

    /**
     * 设置 scale list
     *
     * @param list list
     */
    public void setScaleList(List<Integer> list) {
        this.gradientStripView.setValueList(list);
        invalidate();
    }

    /**
     * 设置刻度文字大小
     *
     * @param textSize 文字大小
     */
    public void setScaleTextSize(int textSize) {
        this.gradientStripView.setTextSize(textSize);
        invalidate();
    }

    /**
     * 设置 刻度文字颜色
     *
     * @param textColor 字体颜色
     */
    public void setScaleTextColor(int textColor) {
        this.gradientStripView.setTextColor(textColor);
        invalidate();
    }

    /**
     * @param gasInfo gasInfo{@link GasInfo}
     * @param value   value
     * @return 返回气泡背景资源 id
     */
    private int selectDrawable(GasInfo gasInfo, int value) {
        // levelList needs at least six entries; index 0 is not read. The bounds are inclusive and
        // checked in ascending order. Example: with [0, 50, 100, 150, 200, 300], a value of 120
        // selects mild.
        List<Integer> levelList = gasInfo.getLevelList();
        if (value <= levelList.get(1)) {
            return R.drawable.aqi_bubble_excellent;
        } else if (value <= levelList.get(2)) {
            return R.drawable.aqi_bubble_fine;
        } else if (value <= levelList.get(3)) {
            return R.drawable.aqi_bubble_mild;
        } else if (value <= levelList.get(4)) {
            return R.drawable.aqi_bubble_moderate;
        } else if (value <= levelList.get(5)) {
            return R.drawable.aqi_bubble_severe;
        } else {
            return R.drawable.aqi_bubble_serious;
        }
    }

    /**
     * 获得气泡显示的字符串
     *
     * @param value  value
     * @param valueS value str
     * @return 气泡内内容
     */
    private String getBubbleStr(GasInfo gasInfo, double value, String valueS) {
        List<Integer> list = gasInfo.getLevelList();
        String str = String.valueOf(valueS);
        if (value <= list.get(1)) {
            return str + getResources().getString(R.string.weather_aqi_1);
        } else if (value <= list.get(2)) {
            return str + getResources().getString(R.string.weather_aqi_2);
        } else if (value <= list.get(3)) {
            return str + getResources().getString(R.string.weather_aqi_3);
        } else if (value <= list.get(4)) {
            return str + getResources().getString(R.string.weather_aqi_4);
        } else if (value <= list.get(5)) {
            return str + getResources().getString(R.string.weather_aqi_5);
        } else {
            return str + getResources().getString(R.string.weather_aqi_6);
        }
    }


}
