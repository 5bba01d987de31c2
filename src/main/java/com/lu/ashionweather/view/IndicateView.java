/*
 * Draws a page indicator: a filled rounded rectangle across the whole view with a row of small
 * dots, one of them drawn in the selected colour. Sizes and colours come from XML attributes with
 * defaults, read once in the constructor. setSelectedIndex moves the highlight and redraws. The
 * background rectangle follows the view's size through onSizeChanged, while the dots start a fixed
 * 11dp from the left edge and are centred vertically.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

/**
 * 指示器滑动
 */
public class IndicateView extends View {
    //绘制背景的
    private Paint bgPaint;
    /**
     * Bounds of the whole view, set in onSizeChanged; onDraw reads it, so a size change must
     * happen before the first draw.
     */
    private RectF rectF;
    //默认的圆角矩形，四个顶角的圆角弧度是相等的
    private float radius;
    //是一个圆角矩形的背景，半透明
    private int bgColor;
    //未选中的点和选中的点的颜色
    private int normalIndicateColor;
    private int indicateSelectedColor;

    //两个点之间的间距，是从一个圆的右边缘到下一个圆的左边缘
    private float indicatePadding;

    //单个点的半径
    private float indicateRadius;
    //第一个点到左边的内边距
    private int leftRightPadding = DeviceUtil.dip2px(11);
    /**
     * Zero-based index of the highlighted dot; a value outside 0 to indicateSize - 1 highlights no
     * dot.
     */
    private int selectedIndex;


    //默认里面的点的数量。自己可以设置的 indicatesize
    private int indicateSize;

    public IndicateView(Context context) {
        this(context, null);
    }

    public IndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are 3 dots, 8dp corners, an 8dp gap and a 2dp dot radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicateView);
        indicateSize = typedArray.getInteger(R.styleable.IndicateView_indicate_size, 3);
        radius = typedArray.getDimension(R.styleable.IndicateView_indicate_radius, DeviceUtil.dip2px(8));
        bgColor = typedArray.getColor(R.styleable.IndicateView_indicate_bgColor, getResources().getColor(R.color.color_000000_80));
        normalIndicateColor = typedArray.getColor(R.styleable.IndicateView_indicate_normalColor, getResources().getColor(R.color.color_ffffff_80));
        indicateSelectedColor = typedArray.getColor(R.styleable.IndicateView_indicate_selectedColor, getResources().getColor(R.color.color_ffffff));
        indicatePadding = typedArray.getDimension(R.styleable.IndicateView_indicate_padding, DeviceUtil.dip2px(8));
        indicateRadius = typedArray.getDimension(R.styleable.IndicateView_indicate_dotRadius, DeviceUtil.dip2px(2));
        typedArray.recycle();
        init();
    }


    private void init() {
        bgPaint = new Paint();
        //设置画笔是否充满
        bgPaint.setStyle(Paint.Style.FILL);
        //设置防抖动
        bgPaint.setDither(true);
        //绘制的颜色为 黑背景，半透明
        bgPaint.setColor(bgColor);
    }


    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        invalidate();

    }

    /**
     * 设置指示器里面点的数量
     *
     * @param size 点的数量
     */
    public void setIndicateSize(int size) {
        // Only stores the count; the dots change on the next redraw, such as the one triggered by
        // setSelectedIndex.
        this.indicateSize = size;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left to View, so the width does not grow with the dot count and must come
        // from the layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectF = new RectF(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared with the dots, and the loop leaves it in a dot colour, so the
        // background colour is set again on every draw.
        bgPaint.setColor(bgColor);
        canvas.drawRoundRect(rectF, radius, radius, bgPaint);
        //根据 indicateSize 绘制每一个点

        for (int i = 0; i < indicateSize; i++) {
            // The centre x is 11dp + i × (indicatePadding + 2 × indicateRadius) + indicateRadius.
            // With the defaults, dots 0, 1 and 2 sit at 13dp, 25dp and 37dp, all at half the
            // view's height.
            if (selectedIndex == i) {
                //绘制选中的点
                bgPaint.setColor(indicateSelectedColor);
            } else {
                //绘制非选中的点表示的灰色,半透明
                bgPaint.setColor(normalIndicateColor);
            }
            //圆心的x坐标 = 左边距 + 前面的间距 + 前面的直径 + 半径
            canvas.drawCircle(leftRightPadding + i * indicatePadding + indicateRadius + i * 2 * indicateRadius, rectF.bottom / 2, indicateRadius, bgPaint);
        }
    }
}
