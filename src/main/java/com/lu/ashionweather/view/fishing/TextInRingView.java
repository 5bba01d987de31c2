/*
 * Draws a filled disc, a thin full ring track inside it, a thicker arc that starts at the top and
 * runs clockwise by sweepAngle degrees, and a line of text centered in the middle. The arc and
 * text share contentColor. Bounds for all three shapes are computed in onSizeChanged. The setters
 * only store values and raise viewChanged. The overridden invalidate() redraws only when that flag
 * is set, so callers set values first and then call invalidate().
 */
package com.lu.ashionweather.view.fishing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lu.readmode.ReadModeResource;
import com.lu.utils.DeviceUtil;

/**
 * 水温环 VIEW
 *
 */
public class TextInRingView extends View{
    private Paint panelPaint;

    private Paint textPaint;

    private int width;
    private int height;

    private String text;

    private float backgroundRingWidth;

    private float ringWidth;

    private int textSize;

    private int contentColor;

    private int ringBackgroundColor;

    /**
     * Degrees of the colored arc, measured clockwise from the top.
     */
    private int sweepAngle;

    private RectF backgroundBounds;

    private RectF ringBounds;

    private RectF backgroundRingBounds;

    private int backgroundColor;

    /**
     * Set by every setter and cleared by invalidate(), so repeated invalidate() calls without
     * changes do nothing.
     */
    private boolean viewChanged;

    public TextInRingView(Context context) {
        this(context, null);
    }

    public TextInRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        text = "";
        backgroundRingWidth = DeviceUtil.dip2px(5);
        ringWidth = DeviceUtil.dip2px(8);
        textSize = DeviceUtil.dip2px(22f);
        // Read once at construction from ReadModeResource.
        backgroundColor = getResources().getColor(ReadModeResource.FISHING_RING_BACKGROUND_COLOR);
        panelPaint = new Paint();
        panelPaint.setStyle(Paint.Style.STROKE);
        panelPaint.setAntiAlias(true);
        panelPaint.setStrokeWidth(ringWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        backgroundBounds = new RectF(0, 0, width, height);

        // Inset is 2.5dp plus half the stroke, so the stroke's outer edge sits 2.5dp inside the
        // view; at 3x density that is 7.5 + 12 = 19.5px.
        float ringInnerWidth = DeviceUtil.dip2pxFloat(2.5f) + (ringWidth/2);
        ringBounds = new RectF(ringInnerWidth, ringInnerWidth, width - ringInnerWidth, height - ringInnerWidth);

        // Same rule for the track: 5dp plus half its 5dp stroke, 15 + 7.5 = 22.5px at 3x.
        float backgroundInnerWidth = DeviceUtil.dip2pxFloat(5) + (backgroundRingWidth/2);
        backgroundRingBounds = new RectF(backgroundInnerWidth, backgroundInnerWidth, width - backgroundInnerWidth, height - backgroundInnerWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill style with useCenter true turns the full 360° arc into a solid disc behind
        // everything else.
        panelPaint.setStrokeWidth(0f);
        panelPaint.setStyle(Paint.Style.FILL);
        panelPaint.setColor(backgroundColor);
        canvas.drawArc(backgroundBounds, 0, 360, true, panelPaint);

        panelPaint.setStyle(Paint.Style.STROKE);
        panelPaint.setStrokeWidth(backgroundRingWidth);
        panelPaint.setColor(ringBackgroundColor);
        canvas.drawArc(backgroundRingBounds, 0, 360, false, panelPaint);

        panelPaint.setStrokeWidth(ringWidth);
        panelPaint.setColor(contentColor);
        // 270° is the top of the oval in Canvas angles, which start at the right and grow
        // clockwise.
        canvas.drawArc(ringBounds, 270, sweepAngle, false, panelPaint);

        int x = width / 2;
        int y = height / 2;
        textPaint.setTextSize(textSize);
        textPaint.setColor(contentColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();


        // Same baseline shift as in the fishing column: the full line height is centered on the
        // view's middle.
        canvas.drawText(text, x, y + ((fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom), textPaint);
    }

    public void setSweepAngle(int sweepAngle){
        this.sweepAngle = sweepAngle;
        viewChanged = true;
    }

    public void setColor(int color){
        this.contentColor = color;
        viewChanged = true;
    }

    public void setBgColor(int color){
        this.ringBackgroundColor = color;
        viewChanged = true;
    }

    /**
     * Size is used as pixels as given, unlike setTextSize, which converts from sp.
     */
    public void setText(String text, int size){
        this.text = text;
        this.textSize = size;
        viewChanged = true;
    }

    public void setTextSize(int size){
        this.textSize = DeviceUtil.sp2px(size);
        viewChanged = true;
    }

    public void setRingWidth(float width){
        // Converted from dp and used as the arc stroke on the next draw.
        this.ringWidth = DeviceUtil.dip2px(width);
        viewChanged = true;
    }

    @Override
    public void invalidate() {
        // The flag is cleared before the real invalidate, so a redraw happens once per batch of
        // setter calls.
        if(viewChanged){
            viewChanged = false;
            super.invalidate();
        }
    }
}
