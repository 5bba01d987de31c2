/*
 * Draws a horizontal rounded bar filled with a six-color left-to-right gradient, with integer
 * scale labels spaced evenly beneath it, and maps a value to an x position along that bar.
 * onMeasure fixes the height from the top padding, bar height, label font height and label
 * margins. onSizeChanged derives the bar width from the view width minus the side paddings. onDraw
 * then places the bar and labels from that width and from valueList. calculateValue interpolates
 * linearly between the two neighboring scale values, so it needs a non-empty, ascending valueList
 * and a completed size pass.
 */
package com.lu.ashionweather.view.PopColorValueIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 渐变条带 TextView
 */
public class GradientStripView extends View {
    /**
     * textview height
     */
    private int height;
    /**
     * textview width
     */
    private int width;
    /**
     * 渐变条带的高度
     */
    private int gradientStripHeight = DeviceUtil.dip2px(8);
    /**
     * 渐变条带的宽度
     */
    private int gradientStripWidth;
    /**
     * 渐变条带距离顶部的距离
     */
    private int paddingTop = DeviceUtil.dip2px(4);
    /**
     * view 的 左 边距
     */
    private int paddingLeft = DeviceUtil.dip2px(28f);
    /**
     * view 的 右 边距
     */
    private int paddingRight = DeviceUtil.dip2px(28f);
    /**
     * 刻度文字区域的高度
     */
    private int textSpaceHeight = DeviceUtil.dip2px(28f);
    /**
     * 刻度文字距离渐变条带的距离
     */
    private int textMarginTop = DeviceUtil.dip2px(9.5f);
    /**
     * 刻度文字距离底部的距离
     */
    private int textMarginBottom = DeviceUtil.dip2px(9.5f);
    /**
     * 刻度文字大小
     */
    private int textSize = DeviceUtil.dip2px(12);
    /**
     * 刻度文字颜色
     */
    private int textColor = 0xFF333333;
    /**
     * 刻度文字之间的间隔距离
     */
    private int textIntervals;
    /**
     * One paint for every label; center alignment makes the x given to drawText the label's
     * horizontal center.
     */
    private Paint paint;
    /**
     * The six color stops are spread evenly across whatever bounds onDraw sets.
     */
    private GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF26B086, 0xFFEDC444, 0xFFF19E2E, 0xFFE85F5F, 0xFF9959BA, 0xFF8B2C47});
    private Rect gradientDrawableRect;
    /**
     * 刻度文字的内容
     */
    private List<Integer> valueList;
    /**
     * Filled from the paint at construction and again in setTextSize, so onMeasure and onDraw
     * always read metrics for the current text size.
     */
    private Paint.FontMetrics scaleTextFontMetrics;

    /**
     * @param context context
     */
    public GradientStripView(Context context) {
        super(context);

        //渐变色条
        gradientDrawable.setGradientRadius(90);
        // Rounds the bar's corners by 4dp; the gradient itself stays linear.
        gradientDrawable.setCornerRadius(DeviceUtil.dip2px(4));

        //设置刻度字体属性
        this.scaleTextFontMetrics = new Paint.FontMetrics();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(textColor);
        this.paint.setTextSize(textSize);
        // Read after setTextSize so the metrics describe the label size actually drawn.
        this.paint.getFontMetrics(scaleTextFontMetrics);
        this.paint.setTextAlign(Paint.Align.CENTER);

        this.gradientDrawableRect = new Rect();

        this.valueList = new ArrayList<>();
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public GradientStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //渐变色条
        gradientDrawable.setGradientRadius(90);
        gradientDrawable.setCornerRadius(DeviceUtil.dip2px(4));
        //设置刻度字体属性
        this.scaleTextFontMetrics = new Paint.FontMetrics();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(textColor);
        this.paint.setTextSize(textSize);
        this.paint.getFontMetrics(scaleTextFontMetrics);
        this.paint.setTextAlign(Paint.Align.CENTER);

        this.gradientDrawableRect = new Rect();

        this.valueList = new ArrayList<>();
    }

    /**
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public GradientStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //渐变色条
        gradientDrawable.setGradientRadius(90);
        gradientDrawable.setCornerRadius(DeviceUtil.dip2px(4));

        //设置刻度字体属性
        this.scaleTextFontMetrics = new Paint.FontMetrics();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(textColor);
        this.paint.setTextSize(textSize);
        this.paint.getFontMetrics(scaleTextFontMetrics);
        this.paint.setTextAlign(Paint.Align.CENTER);

        this.gradientDrawableRect = new Rect();

        this.valueList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sum of the vertical pieces; e.g. paddingTop 12, bar 24, font height 42.2, margins 29 and
        // 29 give 136.2, cast down to 136. Width is taken from the spec size whatever its mode.
        int textHeight = (int) (paddingTop + gradientStripHeight + (scaleTextFontMetrics.bottom - scaleTextFontMetrics.top) + textMarginTop + textMarginBottom);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), textHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reads the view's own size, which equals w and h at this point.
        this.width = this.getWidth();
        this.height = this.getHeight();

        // Bar width is what the side paddings leave; a 1080px view with 84px paddings gives 912.
        // This also sets the span used for label spacing.
        this.gradientStripWidth = this.width - paddingLeft - paddingRight;
        //刻度文字之间的间隔距离
        if (valueList.size() > 1) {
            // textIntervals is computed here and in setValueList and needs at least two values; otherwise it
            // keeps its previous value (0 at first) and onDraw skips the labels. Integer division
            // drops the remainder: 301px over 6 values gives 60px, so the last label sits at left
            // + 300.
            this.textIntervals = this.gradientStripWidth / (valueList.size() - 1);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //渐变色条
        gradientDrawableRect.left = paddingLeft;
        gradientDrawableRect.top = paddingTop;
        gradientDrawableRect.right = gradientDrawableRect.left + gradientStripWidth;
        gradientDrawableRect.bottom = gradientDrawableRect.top + gradientStripHeight;
        gradientDrawable.setBounds(gradientDrawableRect);
        gradientDrawable.draw(canvas);

        //过滤掉不合法的 textIntervals
        if (textIntervals <= 0) {
            return;
        }
        // Applied here because setTextColor only stores the field.
        paint.setColor(textColor);
        int left = gradientDrawableRect.left;
        // Baseline sits one full font line height below the bar bottom plus textMarginTop.
        int top = (int) (gradientDrawableRect.bottom + textMarginTop + (scaleTextFontMetrics.bottom - scaleTextFontMetrics.top));
        // The first label is centered on the bar's left edge and each next one is textIntervals
        // further right, so the end labels extend half their width into the side paddings.
        for (Integer i : valueList) {
            canvas.drawText(String.valueOf(i), left, top, paint);
            left += this.textIntervals;
        }
    }


    /**
     * 计算 value 在 view 中的位置
     *
     * @param value value
     * @return 返回 value 在view中的位置
     */
    protected int calculateValue(int value) {
        // Values at or below the first scale value clamp to the bar's left edge; get(0) throws on
        // an empty list.
        if (value <= valueList.get(0)) {
            return paddingLeft;
        } else if (value >= valueList.get(valueList.size() - 1)) {
            return this.width - paddingRight;
        } else {
            // Finds the last scale index whose value is at most the input, which relies on
            // ascending order.
            int index = 0;
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i) <= value) {
                    index = i;
                } else {
                    break;
                }
            }
            // Reaching the last index maps to the right edge, the same result as the clamp above.
            if (index == valueList.size() - 1) {
                return this.width - paddingRight;
            } else {
                // Linear interpolation inside one interval; with scale [0, 50, 100], textIntervals
                // 300 and value 75, index is 1 and x is paddingLeft + 300 + 25/50·300 =
                // paddingLeft + 450.
                return (int) (paddingLeft + textIntervals * index + ((float) (value - valueList.get(index))) / ((float) (valueList.get(index + 1) - valueList.get(index))) * textIntervals);
            }
        }
    }

    /**
     * 设置IndicatorText的Text的大小
     *
     * @param textSize dip
     */
    public void setTextSize(int textSize) {
        // Converts the dip argument to pixels and refreshes the metrics; postInvalidate only
        // redraws, so the measured height is recalculated only on the next layout.
        this.textSize = DeviceUtil.dip2px(textSize);
        this.paint.setTextSize(this.textSize);
        this.paint.getFontMetrics(scaleTextFontMetrics);
        this.postInvalidate();
    }

    /**
     * 设置IndicatorText的Text颜色
     *
     * @param textColor 颜色值 0xFFFFFFFF
     */
    public void setTextColor(int textColor) {
        // Stored only; onDraw sets it on the paint.
        this.textColor = textColor;
        this.postInvalidate();
    }

    /**
     * @param valueList 刻度文字内容
     */
    public void setValueList(List<Integer> valueList) {
        // Appends to the current list rather than replacing it, so a second call adds to the
        // first. textIntervals is recomputed here from the current strip width.
        this.valueList.addAll(valueList);
        if (this.valueList.size() > 1) {
            this.textIntervals = this.gradientStripWidth / (this.valueList.size() - 1);
        }
        postInvalidate();
    }


}
