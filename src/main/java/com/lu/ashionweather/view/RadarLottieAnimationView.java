/*
 * Wraps a Lottie animation in a rounded rectangle with 8dp corners and a solid border band in the
 * unselected-tab color. Each draw paints the filled rectangle, draws the animation into an
 * offscreen layer, clears a stroked band along the layer's edge, and composites the layer back.
 * The fill shows through wherever the band was cleared.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

public class RadarLottieAnimationView extends LottieAnimationView {
    private final int dp_8 = DeviceUtil.dip2px(8);
    private RectF rectF = new RectF();


    private int borderWidth = DeviceUtil.dip2px(6);
    /**
     * One paint serves both passes; onDraw switches its style and xfermode before each use.
     */
    private Paint borderPaint = new Paint();

    public RadarLottieAnimationView(Context context) {
        super(context);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.normal_tab_unselected_color));

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }


    public RadarLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.normal_tab_unselected_color));

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public RadarLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.normal_tab_unselected_color));

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    private void setInnerStyle() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    private void setBorderStyle() {
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(0);
    }

    private PorterDuffXfermode xfermode;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the whole view and serves as the shape for both drawRoundRect calls and as the
        // layer bounds.
        rectF.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill pass goes straight to the canvas beneath the layer, so the later clear does not
        // remove it.
        setBorderStyle();
        canvas.drawRoundRect(rectF, dp_8, dp_8, borderPaint);

        //保存Layer处于离屏幕缓冲状态
        int layer = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        //super调用onDraw()方法，绘制一边内容
        super.onDraw(canvas);

        // The stroke is centred on the rectangle edge, so only half its width lies inside: a 6dp
        // width clears a 3dp band plus the area outside the rounded corners.
        setInnerStyle();
        //设置Xfermode为CLEAR
        borderPaint.setXfermode(xfermode);
        canvas.drawRoundRect(rectF, dp_8, dp_8, borderPaint);
        // Reset so the next frame's fill pass draws normally instead of clearing.
        borderPaint.setXfermode(null);
        //恢复画布状态
        canvas.restoreToCount(layer);


    }



}
