/*
 * Draws a row of hourly air quality bars. updateWindView copies the hours to show and sizes the
 * layout from the global text size. onDraw paints one bottom-anchored bar per hour, with a height
 * and color set by the AQI band. One hour is selected at a time: its bar uses the full color, and
 * its AQI value is written above it at a horizontal position passed in through changeSelect and
 * clamped to the drawn area. The static checkisShow test decides from the weather data whether the
 * row is worth showing.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气污染指数
 */
public class AirView extends View {

    /**
     * Hours to draw, capped at HourWeatherView.MAX_HOUR_SIZE and refilled in place by
     * updateWindView.
     */
    private List<HourlyForecastInfo> mDataList = new ArrayList<>();

    private int oneDip;
    private int fourDip;
    private int width;//一小时的宽度
    private int viewWidth;
    private int viewHeight;
    /**
     * Bar heights for the six AQI bands, growing by 2dp per band from 8dp to 18dp.
     */
    private int aqi_0_height;
    private int aqi_1_height;
    private int aqi_2_height;
    private int aqi_3_height;
    private int aqi_4_height;
    private int aqi_5_height;
    private float[] radiusArray;

    /**
     * Each band has a full color for the selected hour and an _50 variant used for every other
     * hour.
     */
    private int greenColor;
    private int greenColor_50;
    private int yellowColor;
    private int yellowColor_50;
    private int orangeColor;
    private int orangeColor_50;
    private int redColor;
    private int redColor_50;
    private int purpleColor;
    private int purpleColor_50;
    private int maroonColor;
    private int maroonColor_50;
    /**
     * Index of the highlighted hour; it starts at 0, so the first hour is highlighted until
     * changeSelect is called.
     */
    private int selectIndex;
    /**
     * Horizontal centre of the selected value's text, because textPaint is centre aligned.
     */
    private float textLeft;
    private Paint textPaint;
    private Paint paint;

    private int textSize;
    /**
     * Clamp bounds for textLeft, recomputed by changeTextSize to lie half a slot in from each end
     * of the bars.
     */
    private int minTextLeft;
    private int maxTextLeft;

    public AirView(Context context) {
        this(context, null);
    }

    public AirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseData();
    }

    private void initBaseData() {
        oneDip = Utils.dip2px(getContext(), 1);
        aqi_5_height = Utils.dip2px(getContext(), 18);//300以上
        aqi_4_height = Utils.dip2px(getContext(), 16);//201~300
        aqi_3_height = Utils.dip2px(getContext(), 14);//151~200
        aqi_2_height = Utils.dip2px(getContext(), 12);//101~150
        aqi_1_height = Utils.dip2px(getContext(), 10);//51~100
        aqi_0_height = Utils.dip2px(getContext(), 8);//0~50
        fourDip = DeviceUtil.dip2px(getContext(), 4);
        radiusArray = new float[]{fourDip, fourDip, fourDip, fourDip, 0, 0, 0, 0};

        greenColor = getContext().getResources().getColor(R.color.aqi_green);
        greenColor_50 = getContext().getResources().getColor(R.color.aqi_green_a_50);
        yellowColor = getContext().getResources().getColor(R.color.aqi_yellow);
        yellowColor_50 = getContext().getResources().getColor(R.color.aqi_yellow_a_50);
        orangeColor = getContext().getResources().getColor(R.color.aqi_orange);
        orangeColor_50 = getContext().getResources().getColor(R.color.aqi_orange_a_50);
        redColor = getContext().getResources().getColor(R.color.aqi_red);
        redColor_50 = getContext().getResources().getColor(R.color.aqi_red_a_50);
        purpleColor = getContext().getResources().getColor(R.color.aqi_purple);
        purpleColor_50 = getContext().getResources().getColor(R.color.aqi_purple_a_50);
        maroonColor = getContext().getResources().getColor(R.color.aqi_maroon);
        maroonColor_50 = getContext().getResources().getColor(R.color.aqi_maroon_a_50);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                // The average is truncated to int; a NaN average becomes 0 under a Java cast and
                // so falls into the lowest band.
                int aqi = (int) mDataList.get(i).getAvgAQI();
                int aqiIntervalHeight;
                int tempColor;
                // Bands are checked from low to high with inclusive upper limits, so a value of
                // 120 fails the first two tests and gets the 12dp height and the orange colors.
                if (aqi <= 50) {
                    aqiIntervalHeight = aqi_0_height;
                    tempColor = (selectIndex == i) ? greenColor : greenColor_50;
                } else if (aqi <= 100) {
                    aqiIntervalHeight = aqi_1_height;
                    tempColor = (selectIndex == i) ? yellowColor : yellowColor_50;
                } else if (aqi <= 150) {
                    aqiIntervalHeight = aqi_2_height;
                    tempColor = (selectIndex == i) ? orangeColor : orangeColor_50;
                } else if (aqi <= 200) {
                    aqiIntervalHeight = aqi_3_height;
                    tempColor = (selectIndex == i) ? redColor : redColor_50;
                } else if (aqi <= 300) {
                    aqiIntervalHeight = aqi_4_height;
                    tempColor = (selectIndex == i) ? purpleColor : purpleColor_50;
                } else {
                    aqiIntervalHeight = aqi_5_height;
                    tempColor = (selectIndex == i) ? maroonColor : maroonColor_50;
                }

                paint.setColor(tempColor);

                // Slot i runs from (width + oneDip) * i + oneDip to (width + oneDip) * (i + 1);
                // with width 26 and oneDip 1, hour 2 spans 55 to 81.
                int from = (width + oneDip) * i + oneDip;
                int to = (width + oneDip) * (i + 1);
                Path path = new Path();
                // The bar hangs from the bottom edge, so higher bands reach higher, and
                // radiusArray rounds only the top corners.
                RectF rectF = new RectF(from, viewHeight - aqiIntervalHeight, to, viewHeight);
                path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
                canvas.drawPath(path, paint);

                int progressTop = viewHeight - aqiIntervalHeight;

                // The number is drawn only for the selected hour, in that bar's own color, 4dp
                // above the bar top.
                if (selectIndex == i) {
                    textPaint.setColor(tempColor);
                    canvas.drawText(String.valueOf(aqi), textLeft, progressTop - fourDip, textPaint);
                }
            }
        }

    }

    /**
     * dataList must not be null. It copies at most HourWeatherView.MAX_HOUR_SIZE entries and then
     * calls changeTextSize. That call must follow the copy, because maxTextLeft depends on the new
     * entry count; it also moves the text back to the first slot.
     */
    public void updateWindView(List<HourlyForecastInfo> dataList) {
        int dataSize = dataList.size();
        int size = Math.min(dataSize, HourWeatherView.MAX_HOUR_SIZE);
        mDataList.clear();
        for (int i = 0; i < size; i++) {
            HourlyForecastInfo hourlyForecastInfo = dataList.get(i);
            mDataList.add(hourlyForecastInfo);
        }
        changeTextSize();
    }

    /**
     * Indexes past the loaded data are ignored. The given x is clamped to [minTextLeft,
     * maxTextLeft] so the centred number stays between the first and last slot centres; with 24
     * slots of 27px, 5 becomes 13 and 700 becomes 635.
     */
    public void changeSelect(int index, float textLeft) {
        if (index < mDataList.size()) {
            selectIndex = index;
            if (textLeft < minTextLeft) {
                this.textLeft = minTextLeft;
            } else if (textLeft > maxTextLeft) {
                this.textLeft = maxTextLeft;
            } else {
                this.textLeft = textLeft;
            }
        }
    }

    /**
     * For each text-size setting, sets the value text size and the slot width, then derives the
     * clamp bounds from that width and the current number of hours.
     */
    private void changeTextSize() {
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
            case SMALL:
                textSize = DeviceUtil.dip2px(getContext(), 11);
                width = Utils.dip2px(getContext(), 26);
                break;
            case LARGE:
                textSize = DeviceUtil.dip2px(getContext(), 14);
                width = Utils.dip2px(getContext(), 26);
                break;
            case MAX:
                textSize = DeviceUtil.dip2px(getContext(), 17);
                width = Utils.dip2px(getContext(), 30);
                break;
        }
        textPaint.setTextSize(textSize);
        // Integer division: with width 26 and oneDip 1 this gives 13, the centre of the first slot
        // rounded down.
        minTextLeft = (width + oneDip) / 2;
        maxTextLeft = (width + oneDip) * mDataList.size() - minTextLeft;
        textLeft = minTextLeft;
    }

    /**
     * 中国用户且城市在中国,并且分时数据中有空气质量指数时显示
     */
    public static boolean checkisShow(WeatherInfo data) {
        // Returns false unless data is present, the Utils.isChinaContainsTWUser check passes and
        // the country test below holds; then any single hour with a real AQI makes it true.
        boolean result = false;
        // A null basic info or a null country counts as in China, so only a country explicitly set
        // to another value hides the row.
        if (data != null && Utils.isChinaContainsTWUser() && (data.getBasicInfo() == null || data.getBasicInfo().getCnty() == null || "中国".equals(data.getBasicInfo().getCnty()))) {
            List<HourlyForecastInfo> hourlyForecastInfoList = data.getHourlyForecastInfoList();
            if (hourlyForecastInfoList != null && hourlyForecastInfoList.size() > 0) {
                for (HourlyForecastInfo hourlyForecastInfo : hourlyForecastInfoList) {
                    // Double.compare treats NaN as equal to NaN, so it returns 0 only for a NaN
                    // average, and the first real value ends the search.
                    if (Double.compare(Double.NaN, hourlyForecastInfo.getAvgAQI()) != 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Re-reads the read-mode text color into textPaint and invalidates so the row is redrawn.
     */
    public void updateReadMode() {
        if (textPaint != null) {
            textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
        }
        invalidate();
    }
}
