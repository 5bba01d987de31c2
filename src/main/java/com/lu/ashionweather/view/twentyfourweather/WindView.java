/*
 * Draws the wind-level strip of the hourly forecast. updateWindView turns each hour's wind text
 * into a level with getWindSize and merges consecutive equal levels into windData runs.
 * changeTextSize picks the text size, cell width and strip height from TextSizeManager. onDraw
 * paints each run as a block with rounded top corners and its level label. changeSelect supplies
 * the horizontally visible range, which keeps each label inside both its run and the visible part
 * of it.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class WindView extends View {
    private int fourDip = DeviceUtil.dip2px(getContext(), 4);
    /**
     * Null until the first updateWindView; drawBackGround draws nothing while it is null or empty.
     */
    private List<windData> windDataList;
    private Paint textPaint;
    private int onedip;
    private float textSize;
    private int width;
    private int height;
    private int textY;
    /**
     * Corner radii in Path.addRoundRect order (x,y pairs for top-left, top-right, bottom-right,
     * bottom-left), so only the two top corners are rounded by 4dp.
     */
    private float[] radiusArray = new float[]{fourDip, fourDip, fourDip, fourDip, 0, 0, 0, 0};
    private int textPaintColor;
    private int leftBorder;
    private int rightBorder;
    private int textHeight;

    public WindView(Context context) {
        this(context, null);
    }

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaintColor = getResources().getColor(WeatherReadModeResource.AIR_BG);
        init();
    }

    private void init() {
        onedip = Utils.dip2px(getContext(), 1);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stores the visible x-range in this view's coordinates without invalidating, so the new range
     * only shows on the next draw.
     */
    public void changeSelect(int leftBorder, int rightBorder) {
        this.leftBorder = leftBorder;
        this.rightBorder = rightBorder;
    }

    /**
     * Builds half-open runs [startIndex, endIndex) of equal wind level over at most
     * HourWeatherView.MAX_HOUR_SIZE hours. The first iteration only records lastSize. Each later
     * iteration closes the previous run when the level changes, and the last hour also closes the
     * final run. Example levels 3,3,4: i=1 extends the run, then i=2 emits (0,2,"3") and
     * (2,3,"4"). With a single hour no run is emitted.
     */
    public void updateWindView(List<HourlyForecastInfo> list) {
        windDataList = new ArrayList<windData>();
        if (list != null && list.size() > 0) {
            int length = Math.min(list.size(), HourWeatherView.MAX_HOUR_SIZE);
            String lastSize = "";
            String currentSize;
            int changeIndex = 0;
            int lastIndex = 0;
            for (int i = 0; i < length; i++) {
                currentSize = getWindSize(list.get(i));
                if (!TextUtils.isEmpty(lastSize)) {
                    changeIndex++;
                    if (!currentSize.equals(lastSize)) {
                        windData data = new windData(lastIndex, changeIndex, lastSize);
                        windDataList.add(data);
                        lastIndex = changeIndex;
                    }

                    if (i == length - 1) {
                        windData data = new windData(lastIndex, length, currentSize);
                        windDataList.add(data);
                    }
                }
                lastSize = currentSize;

            }
        }
        // Runs even for empty input, so the paint size and geometry are refreshed on every update.
        changeTextSize();
    }

    private void changeTextSize() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                textSize = DeviceUtil.dip2px(getContext(), 11);
                width = Utils.dip2px(getContext(), 26);
                this.height = DeviceUtil.dip2px(getContext(), 17);
                break;
            case LARGE:
                textSize = DeviceUtil.dip2px(getContext(), 14);
                width = Utils.dip2px(getContext(), 26);
                this.height = DeviceUtil.dip2px(getContext(), 17);
                break;
            case MAX:
                textSize = DeviceUtil.dip2px(getContext(), 17);
                width = Utils.dip2px(getContext(), 30);
                this.height = DeviceUtil.dip2px(getContext(), 24);
                break;
        }
        textPaint.setTextSize(textSize);
        measureTextHeight();
        // Baseline that centres text of textHeight vertically within height; e.g. height 51 and
        // textHeight 30 give 51 - 21/2 = 41 with integer division.
        textY = height - (height - textHeight) / 2;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        if (windDataList != null && windDataList.size() != 0) {
            for (int i = 0; i < windDataList.size(); i++) {
                windData data = windDataList.get(i);
                textPaintColor = getResources().getColor(WeatherReadModeResource.AIR_BG);
                textPaint.setColor(textPaintColor);
                // Each hour takes width plus a one-dip gap; e.g. with width 26 and onedip 1, a run
                // 2..5 spans x 55 to 135.
                float startX = data.startIndex * (width + onedip) + onedip;
                float endX = data.endIndex * (width + onedip);
                Path path = new Path();
                path.addRoundRect(new RectF(startX, onedip, endX, height), radiusArray, Path.Direction.CW);
                canvas.drawPath(path, textPaint);
                textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
                // 可见区域内的起止位置
                float visibleStartX = startX < leftBorder ? leftBorder : startX;
                float visibleEndX = endX < rightBorder ? endX : rightBorder;
                String windLevel = data.windLevel;
                if (!Utils.isDataUnusual(windLevel)) {
                    if (Utils.isChinaContainsTWUser()) {
                        windLevel = windLevel + "级";
                    }
                }
                float textCenterX = (visibleStartX + visibleEndX) / 2;
                // Shift binds looser than addition, so this is half of the text width plus 8dip of
                // padding, used as a half-width when clamping the label.
                int textWidth = (DeviceUtil.getTextWidth(textPaint, windLevel) + fourDip + fourDip >> 1);
                // A one-hour run centres its label on itself. Longer runs centre on their visible
                // part and are pushed back so the label stays within the run's edges.
                if ((data.endIndex - data.startIndex) == 1) {
                    textCenterX = (startX + endX) / 2;
                } else if (textCenterX + textWidth > endX) {
                    textCenterX = endX - textWidth;
                } else if (textCenterX - textWidth < startX) {
                    textCenterX = startX + textWidth;
                }

                canvas.drawText(windLevel, textCenterX, textY, textPaint);
            }
        }
    }

    private void measureTextHeight() {
        Rect bounds = new Rect();
        // Height of a sample string, used only to centre the labels vertically.
        textPaint.getTextBounds("1C", 0, 2, bounds);
        textHeight = bounds.height();
    }

    /**
     * One run of consecutive hours [startIndex, endIndex) that share windLevel.
     */
    static class windData {
        int startIndex;
        int endIndex;
        String windLevel;

        public windData(int startIndex, int endIndex, String windLevel) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.windLevel = windLevel;
        }
    }

    /**
     * Reduces the wind text to a single level string. Values flagged by Utils.isDataUnusual pass
     * through, empty text gives "0" and "微风" gives "1". A range averages its ends with integer
     * division ("3-4" gives "3"), and if one end does not parse, the other parseable end is used.
     */
    public static String getWindSize(HourlyForecastInfo sevenForecast) {
        String sc = sevenForecast.getSc();
        if (Utils.isDataUnusual(sc)) {
            return sc;
        }
        if (TextUtils.isEmpty(sc)) {
            return "0";
        } else if ("微风".equals(sc)) {
            return "1";
        }
        if (sc.contains("-")) {
            // If the split yields one element, e.g. "5-", reading index 1 throws, is caught, and
            // "5" is returned from the first end.
            String[] scsString = sc.split("-");
            try {
                int sum = Integer.parseInt(scsString[0]) + Integer.parseInt(scsString[1]);
                return "" + sum / 2;
            } catch (Exception e) {
                try {
                    sc = "" + Integer.parseInt(scsString[0]);
                    return sc;
                } catch (Exception e2) {
                    try {
                        sc = "" + Integer.parseInt(scsString[1]);
                        return sc;
                    } catch (Exception e3) {

                    }
                    // Neither end parses, so the original text is returned unchanged.
                    return sc;
                }
            }

        } else {
            try {
                // Normalises a plain number such as "05" to "5"; non-numeric text is returned as
                // it came.
                sc = "" + Integer.parseInt(sc);
            } catch (Exception e) {

            }
        }
        return sc;
    }
}
