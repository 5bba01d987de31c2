/*
 * Draws a row of seven white HH:mm labels ten minutes apart, starting from the time passed to
 * updateTimeMillis. That method also sets the label size and triggers a redraw. Label positions
 * come from the view width cached in onSizeChanged.
 */
package com.lu.ashionweather.view.weatherrain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.utils.DeviceUtil;

import java.util.Date;

public class WeatherRainTimeView extends View {
    Context mContext;
    Paint textPaint;
    /**
     * Default label size in pixels, used until updateTimeMillis supplies another.
     */
    private float timeSize = getResources().getDimensionPixelSize(R.dimen.textsize_12sp);
    long TimeMillis;
    float width, height;

    public WeatherRainTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Centre alignment makes each x coordinate the middle of its label.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float offset = DeviceUtil.dip2px(mContext, 35);
        float itemRight = DeviceUtil.dip2px(mContext, 5);
        float h = DeviceUtil.dip2px(mContext, 16);
        // Label i is centred at 35 dp plus i sevenths of (width − 5 dp), on a baseline 16 dp below
        // the top.
        for (int i = 0; i < 7; i++) {
            float w = offset + (width - itemRight) / 7f * i;

            // Each label is i × 10 minutes after the start, so a start of 14:00 reads 14:00, 14:10
            // … 15:00. The int product peaks at 3,600,000 ms, well within range.
            Date dateTime = new Date(TimeMillis + i * 10 * 60 * 1000);
            String timeStr = DateUtils.formatDateHHmm(dateTime);

            onDrawText(canvas, w, h, timeSize, timeStr, "#ffffff");
        }
    }

    private void onDrawText(Canvas canvas, float w, float h, float textSize, String text, String color) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor(color));
        canvas.drawText(text, w, h, textPaint);
        canvas.save();
    }

    public void updateTimeMillis(long timeMillis, float timeSize) {
        this.TimeMillis = timeMillis;
        this.timeSize = timeSize;
        invalidate();
    }
}
