/*
 * Draws one rounded blue label that holds a day's date and weather text, placed horizontally under
 * a chosen point. updateView stores the day's data and an x anchor, then invalidates. onDraw
 * builds the title from that data and measures it for the text-size setting. It then clamps the
 * label inside screenWidth and paints the background, then centered white text. Sizes and paints
 * are set once in the constructor, so a later change to TextSizeManager.textSizeType changes only
 * the measured width, not the paint's text size.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.calendar.utils.DateUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

public class WeatherDesView extends View {

    private int textSize = 12;
    private TextPaint textPaint;
    private String title = "";

    /**
     * Horizontal anchor in pixels passed to updateView; drawDes clamps it to get the label's left
     * edge x.
     */
    private float textDiffer;
    private FortyWeatherBean mFortyWeatherBean;

    /**
     * Pixel height of the sample text bounds at the paint's size, used to center the baseline
     * vertically.
     */
    private int textHeight;
    private int paddingTop, paddingBottom, paddingLeft, paddingRight, radius, textMiddlePadding;
    /**
     * Right limit for the label when clamping: screen width minus 30dp.
     */
    private int screenWidth;
    private Paint paint;

    public WeatherDesView(Context context) {
        this(context, null);
    }

    public WeatherDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        initBaseData();
        initTextPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDes(canvas);
    }

    private void drawDes(Canvas canvas) {
        int width = 0;
        if (mFortyWeatherBean != null) {
            String beanDate = "";
            // Reformats the bean's yyyy-MM-dd date into a month-and-day pattern; the weather text
            // follows after two spaces only when it is non-empty.
            beanDate = DateUtil.StringToString(mFortyWeatherBean.getDate(), "yyyy-MM-dd",
                    "MM月dd日");

            if (!TextUtils.isEmpty(mFortyWeatherBean.getWeatherText())) {
                title = beanDate + "  " + mFortyWeatherBean.getWeatherText();
            } else {
                title = beanDate;
            }

        }
        // title persists between draws, so it stays empty and nothing is drawn until a bean
        // arrives; if updateView later passes null, the previous title is drawn again.
        if (!TextUtils.isEmpty(title)) {
            width = textMiddlePadding + paddingLeft + paddingRight + DeviceUtil.getTextWidth
                    (getContext(), title, 12);
            int realHeight = paddingTop + paddingBottom + textHeight;
            int realWidth = width;
            int height = getHeight();
            int startDrawY;
            // When padding plus text is taller than the view, the label grows to fit and the
            // baseline sits paddingBottom above its bottom; otherwise the text is centered
            // vertically, e.g. height 60 and textHeight 20 give baseline 60 - (60 - 20) / 2 = 40.
            if (realHeight > getHeight()) {
                height = realHeight;
                startDrawY = height - paddingBottom;
            } else {
                startDrawY = height - (height - textHeight) / 2;
            }


            // Width is measured again at 12, 14 or 16 to match the text-size setting, plus both
            // side paddings and textMiddlePadding.
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                    realWidth = width = textMiddlePadding + paddingLeft + paddingRight + DeviceUtil
                            .getTextWidth
                                    (getContext(), title, 12);
                    break;
                case MIDDLE:
                    realWidth = width = textMiddlePadding + paddingLeft + paddingRight + DeviceUtil
                            .getTextWidth
                                    (getContext(), title, 12);
                    break;
                case LARGE:
                    realWidth = width = textMiddlePadding + paddingLeft + paddingRight + DeviceUtil
                            .getTextWidth
                                    (getContext(), title, 14);
                    break;
                case MAX:
                    realWidth = width = textMiddlePadding + paddingLeft + paddingRight + DeviceUtil
                            .getTextWidth
                                    (getContext(), title, 16);
                    break;
            }
            // Clamps the label's left edge. With paddingLeft 16, screenWidth 1000 and realWidth
            // 200, an anchor of 10 gives 0, 300 gives 284 and 900 gives 800.
            if (textDiffer < paddingLeft)
                x = 0;
            else if (textDiffer >= paddingLeft && textDiffer <= screenWidth - realWidth)
                x = textDiffer - paddingLeft;
            else
                x = screenWidth - realWidth;

            // The float-coordinate drawRoundRect overload exists only from API 21; older versions
            // go through a RectF. Both inset the top by 0.5px plus 1dp and the bottom by 1dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(x + 0.5f, 0.5f + DeviceUtil.dip2px(getContext(), 1), x +
                                realWidth, height - DeviceUtil.dip2px(getContext(), 1), radius, radius,
                        paint);
            } else {
                RectF rect = new RectF(x + 0.5f, 0.5f + DeviceUtil.dip2px(getContext(), 1), x +
                        realWidth, height - DeviceUtil.dip2px(getContext(), 1));
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            // textPaint is center-aligned, so drawing at the label's midpoint centers the title
            // horizontally.
            canvas.drawText(title, x + realWidth / 2, startDrawY, textPaint);
            canvas.save();

        }

    }

    /**
     * Left edge of the label, recomputed on every draw that has a title.
     */
    float x;

    public void updateView(FortyWeatherBean fortyWeatherBean, float textDiffer) {
        mFortyWeatherBean = fortyWeatherBean;
        this.textDiffer = textDiffer;
        invalidate();
    }

    private void initBaseData() {
        paddingTop = Utils.dip2px(getContext(), 4);
        paddingLeft = Utils.dip2px(getContext(), 8);
        paddingRight = Utils.dip2px(getContext(), 8);
        paddingBottom = Utils.dip2px(getContext(), 4);
        textMiddlePadding = Utils.dip2px(getContext(), 4);
        radius = Utils.dip2px(getContext(), 12);
        // Pixel text size from the text-size setting: 12sp for SMALL and MIDDLE, 14sp for LARGE,
        // 16sp for MAX.
        textSize = DeviceUtil.sp2px(getContext(), 12);
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                textSize = DeviceUtil.sp2px(getContext(), 12);
                break;
            case LARGE:
                textSize = DeviceUtil.sp2px(getContext(), 14);
                break;
            case MAX:
                textSize = DeviceUtil.sp2px(getContext(), 16);
                break;
        }
        screenWidth = (int) (DeviceUtil.getScreenWidth(getContext()) - Utils.dip2px
                (getContext(), 30));
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(textSize);
        Rect localRect = new Rect();
        // Digits and capitals have no descenders, so this height suits vertical centering in
        // drawDes.
        textPaint.getTextBounds("1C", 0, 2, localRect);
        textHeight = localRect.height();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 0.5f));
        paint.setColor(Color.parseColor("#0099ff"));

    }

}
