/*
 * Draws a column of five translucent white bars, each with a centered white label taken from
 * string resources in initViews. The vertical layout comes from one of three presets picked in
 * update() by TextSizeManager.textSizeType. Until update() runs, the offsets, bar height and text
 * size are all zero. Each bar is placed relative to the previous one, so the offsets add up. The
 * presets also reset the drawing width to a fraction of the screen width, replacing the size
 * reported by onSizeChanged.
 */
package com.lu.ashionweather.view.fishing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

public class PillatItemForFishingGuidanceView extends View {
    private Context mContext;
    /**
     * Extra space above the first bar; set only by the presets.
     */
    private int top;

    private Paint rectPaint;
    private Paint textPaint;

    private int width;
    /**
     * Bar height and label text size in pixels, both set by the presets.
     */
    private int moduleHeight;
    private int moduleTextSize;

    private String firstString;
    private String secondString;
    private String thirdString;
    private String fourthString;
    private String fifthString;
    /**
     * The first offset is measured from top; each later one from the previous bar's top.
     */
    private int firstLocation;
    private int secondLocation;
    private int thirdLocation;
    private int fourthLocation;
    private int fifthLocation;

    public PillatItemForFishingGuidanceView(Context context) {
        this(context, null);
    }


    public PillatItemForFishingGuidanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 2));
        // White with partial alpha, so the background shows through the bars.
        rectPaint.setColor(Color.parseColor("#4dffffff"));

        firstString = mContext.getString(R.string.fishing_index);
        secondString = mContext.getString(R.string.air_pressure);
        thirdString = mContext.getString(R.string.water_temperature);
        fourthString = mContext.getString(R.string.weather);
        fifthString = mContext.getString(R.string.wind);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaced again by the next update(), whose preset computes width from the screen width.
        width = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float rectLeft = 0;
        float rectRight = width;
        // Labels are centered horizontally because textPaint uses center alignment.
        float centerX = width / 2.0F;

        //第一个Rect
        RectF rectF = new RectF();
        rectF.left = rectLeft;
        rectF.right = rectRight;
        // MIDDLE preset at density 1: bars at 55–72, 114–131, 156–173, 198–215 and 498–515.
        rectF.top = top + firstLocation;
        rectF.bottom = rectF.top + moduleHeight;
        onDrawRect(canvas, rectF);

        //第一个文字
        onDrawText(canvas, centerX, rectF.centerY(), moduleTextSize, firstString);

        //第二个Rect
        rectF.top += secondLocation;
        // Shifting both edges by the same amount keeps every bar moduleHeight tall.
        rectF.bottom += secondLocation;
        onDrawRect(canvas, rectF);

        //第二个文字
        onDrawText(canvas, centerX, rectF.centerY(), moduleTextSize, secondString);

        //第三个Rect
        rectF.top += thirdLocation;
        rectF.bottom += thirdLocation;
        onDrawRect(canvas, rectF);

        //第三个文字
        onDrawText(canvas, centerX, rectF.centerY(), moduleTextSize, thirdString);

        //第四个Rect
        rectF.top += fourthLocation;
        rectF.bottom += fourthLocation;
        onDrawRect(canvas, rectF);

        //第四个文字
        onDrawText(canvas, centerX, rectF.centerY(), moduleTextSize, fourthString);

        //第五个Rect
        rectF.top += fifthLocation;
        // Recomputing bottom from top gives the same height as shifting it.
        rectF.bottom = (rectF.top + moduleHeight);
        onDrawRect(canvas, rectF);

        //第五个文字
        onDrawText(canvas, centerX, rectF.centerY(), moduleTextSize, fifthString);


    }

    private void onDrawText(Canvas canvas, float x, float y, float textSize, String text) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline so the text's full line height is centered on y; with top -11.1 and
        // bottom 2.9 the baseline lands 4.1px below y.
        canvas.drawText(text, x, y + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom), textPaint);
        canvas.save();
    }

    private void onDrawRect(Canvas canvas, RectF rectF) {
        canvas.drawRect(rectF, rectPaint);
        canvas.save();
    }

    /**
     * Call after the text-size setting changes: it reloads the positions, then redraws.
     */
    public void update() {

        setViewLocation();
        invalidate();
    }

    private void setViewLocation() {
        // SMALL shares the MIDDLE layout; any other value leaves the previous fields in place.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                setMiddleSizeModleViewLocation();
                break;
            case LARGE:
                setLargeSizeModleViewLocation();
                break;
            case MAX:
                setMaxSizeModleViewLocation();
                break;
        }
    }

    private void setMiddleSizeModleViewLocation() {
        top = DeviceUtil.dip2px(MyApplication.getContext(), 6);
        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 49);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 59);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 42);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 42);
        fifthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 300);

        moduleHeight = DeviceUtil.dip2px(MyApplication.getContext(), 17);
        moduleTextSize = DeviceUtil.sp2px(MyApplication.getContext(), 10);
        // Six columns at this size; LARGE uses a fifth and MAX a quarter of the screen width.
        width = DeviceUtil.getScreenWidth(getContext()) / 6;
    }

    private void setLargeSizeModleViewLocation() {
        top = DeviceUtil.dip2px(MyApplication.getContext(), 6);
        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 56);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 59);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 46);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 46);
        fifthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 320);

        moduleHeight = DeviceUtil.dip2px(MyApplication.getContext(), 17);
        moduleTextSize = DeviceUtil.sp2px(MyApplication.getContext(), 12);
        width = DeviceUtil.getScreenWidth(getContext()) / 5;
    }

    private void setMaxSizeModleViewLocation() {
        top = DeviceUtil.dip2px(MyApplication.getContext(), 6);
        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 63);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 63);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 51);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 51);
        fifthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 360);

        // MAX is the only preset with taller bars, 20dp instead of 17dp.
        moduleHeight = DeviceUtil.dip2px(MyApplication.getContext(), 20);
        moduleTextSize = DeviceUtil.sp2px(MyApplication.getContext(), 14);
        width = DeviceUtil.getScreenWidth(getContext()) / 4;
    }
}
