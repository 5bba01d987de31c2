/*
 * Draws one pollutant reading. The caption (`plate`) is centred at mid-height, the value string
 * sits along the bottom, and a 2dp vertical bar is placed 26dp right of centre. The bar has a
 * full-height faint track and a coloured fill whose height follows the value. `updateApi` parses
 * the value string into `progress` and redraws. The fill reaches full height at a value of 100,
 * and its colour comes from `AqiUtils` for the value rebuilt from `progress`.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.utils.DeviceUtil;

public class AirPolluteExponView extends View {
    Paint mtextPaint;
    Paint roundRectPaint;
    int width;
    int height;
    Context mContext;
    /**
     * Parsed values above this are clamped to it before `progress` is computed.
     */
    final float MAXAQI = 500f;
    String plate;
    /**
     * A value of -1 means no reading has been parsed yet; `onDraw` then shows "-" instead of the
     * value string.
     */
    float progress = -1f;
    private String aqiValueString;
    private float aqiValueSize;
    private float aqiPlateSize;

    public AirPolluteExponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aqiValueSize = getResources().getDimensionPixelSize(R.dimen.textsize_20sp);
        aqiPlateSize = getResources().getDimensionPixelSize(R.dimen.textsize_14sp);
        this.mContext = getContext();
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AirPollExpon);
        // The caption comes from the XML attribute; `setPlate` can replace it later.
        plate = typedArray.getString(R.styleable.AirPollExpon_airPollExponPlate);
        typedArray.recycle();
        mtextPaint = new Paint();
        mtextPaint.setAntiAlias(true);
        mtextPaint.setStyle(Paint.Style.FILL);
        mtextPaint.setTextAlign(Paint.Align.CENTER);
        roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        roundRectPaint.setStyle(Paint.Style.FILL);
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = width / 2;
        // Rebuilds the clamped reading from `progress` to choose the fill colour; for example,
        // progress 0.3 gives 150.
        int aqi = (int) (progress * MAXAQI);
        onDrawText(canvas, x, height / 2, aqiPlateSize, plate, "#66e0f0ff");

        String valueStr = "-";
        if (progress != -1f) {
            valueStr = aqiValueString;
        }
        onDrawText(canvas, this.width / 2, height - 2, aqiValueSize, valueStr, "#FFFFFFFF");
        onDrawRound(canvas, x + DeviceUtil.dip2px(mContext, 26), 0, DeviceUtil.dip2px(mContext, 2), height, Color.parseColor("#66e0f0ff"));
        // The fill height is progress×5 capped at 1, so readings of 100 or more fill the bar. For
        // example, a reading of 60 gives progress 0.12, then 0.6, so the top is at 0.4×height.
        onDrawRound(canvas, x + DeviceUtil.dip2px(mContext, 26), height - height * (progress * 5 > 1 ? 1 : progress * 5), DeviceUtil.dip2px(mContext, 2), height, AqiUtils.getViewBackG(aqi));

    }

    private void onDrawText(Canvas canvas, float x, float y, float textSize, String text, String color) {
        mtextPaint.setTextSize(textSize);
        mtextPaint.setColor(Color.parseColor(color));
        canvas.drawText(text, x, y, mtextPaint);
    }

    /**
     * `width` is the bar's thickness, and `height` is used as the absolute bottom coordinate, not
     * as an offset from `y`.
     */
    private void onDrawRound(Canvas canvas, float x, float y, int width, int height, int color) {
        RectF rect = new RectF();
        rect.left = x;
        rect.top = y;
        rect.right = x + width;
        rect.bottom = height;
        roundRectPaint.setColor(color);
        canvas.drawRoundRect(rect, 0, 0, roundRectPaint);
        canvas.save();
    }

    /**
     * The value string and sizes are stored before parsing. If `Float.valueOf` throws on
     * non-numeric text, the exception is swallowed, `progress` keeps its old value and no redraw
     * is requested.
     */
    public void updateApi(String valueStr, float platesize, float valuesize) {
        try {
            aqiValueString = valueStr;
            aqiPlateSize = platesize;
            aqiValueSize = valuesize;
            float pm25 = Float.valueOf(valueStr);
            if (pm25 > MAXAQI) {
                pm25 = MAXAQI;
            }
            progress = pm25 / MAXAQI;
            invalidate();
        } catch (Exception e) {

        }
    }

}
