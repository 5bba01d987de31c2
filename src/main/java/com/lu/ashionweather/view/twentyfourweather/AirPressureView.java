/*
 * Draws one row of the hourly fishing chart that shows air pressure. updateWindView collapses up
 * to 24 hourly pressure readings into runs of equal consecutive values. onDraw then paints each
 * run as one block with rounded top corners, spanning as many hour slots as the run is long, with
 * the value centred inside it. Slot width follows the global text size setting through setSize,
 * and the row height comes from layout, so updateWindView must run before the view has anything to
 * draw.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空气压强
 */
public class AirPressureView extends View {
    /**
     * Number of hour slots already covered while onDraw walks the runs; it is reset to 0 at the
     * start of every draw so the blocks begin at the left edge each time.
     */
    private int startIndex = 0;
    /**
     * Recomputed by setSize on every draw; the slot stride is width plus onedip, where onedip is
     * the gap between blocks.
     */
    private int width;//一小时的宽度
    private int height;
    private int fourDip;
    /**
     * Corner radii for Path.addRoundRect, given as x/y pairs for top-left, top-right, bottom-right
     * and bottom-left, so only the two top corners are rounded by 4dp.
     */
    private float[] radiusArray;
    private int onedip;//1个dp
    private Paint paint;
    /**
     * Ordered runs, each a single-entry map from the pressure text to the number of consecutive
     * hours with that value; while it is null, onDraw draws nothing.
     */
    private ArrayList<HashMap<String, Integer>> airPressures;
    private Paint textPaint;

    public AirPressureView(Context context) {
        this(context, null);
    }

    public AirPressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        width = Utils.dip2px(getContext(), 26);
        // Placeholder only, because onLayout replaces it with the measured view height.
        height = Utils.dip2px(getContext(), 17);
        onedip = Utils.dip2px(getContext(), 1);
        fourDip = DeviceUtil.dip2px(getContext(), 4);
        radiusArray = new float[]{fourDip, fourDip, fourDip, fourDip, 0, 0, 0, 0};
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#1A0099ff"));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
    }

    /**
     * Builds airPressures by run-length grouping over at most the first 24 entries. A run is
     * flushed when the value changes, and the last run is added at the final index. Example: 1012,
     * 1012, 1013 gives count 2 at index 1; index 2 differs, so {1012:2} is added and counting
     * restarts, and because it is the last index {1013:1} is added too.
     */
    public void updateWindView(List<HourlyForecastInfo> hourlyForecastInfoList) {
        airPressures = new ArrayList<>();
        if (hourlyForecastInfoList != null && hourlyForecastInfoList.size() > 0) {
            String tempAirPressureSize = "";
            int oneLevelCount = 1;
            int num = hourlyForecastInfoList.size() < 24 ? hourlyForecastInfoList.size() : 24;
            for (int i = 0; i < num; i++) {
                String airPressureSize = getAirPressureSize(hourlyForecastInfoList.get(i));
                // The first entry only seeds tempAirPressureSize; getAirPressureSize never returns
                // empty text, so every later entry enters this branch.
                if (!TextUtils.isEmpty(tempAirPressureSize)) {
                    if (airPressureSize.equals(tempAirPressureSize)) {
                        oneLevelCount++;
                    } else {
                        // 当前这个数与前一个不同,取当前的个数,开始新的计数
                        HashMap<String, Integer> map = new HashMap<>(1);
                        map.put(tempAirPressureSize, oneLevelCount);
                        airPressures.add(map);
                        oneLevelCount = 1;
                    }
                    // Runs after the comparison so that the final run, which no value change would
                    // close, is still added with its current count.
                    if (i == num - 1) {
                        HashMap<String, Integer> map = Maps.newHashMapWithExpectedSize(1);
                        map.put(airPressureSize, oneLevelCount);
                        airPressures.add(map);
                    }
                }
                tempAirPressureSize = airPressureSize;
            }
        }
    }

    /**
     * Returns the hour's pressure text as is, or "0" when it is null or empty, so grouping and
     * drawing always get a non-empty key.
     */
    public static String getAirPressureSize(HourlyForecastInfo hourlyForecastInfo) {
        String aqi = hourlyForecastInfo.getPres();
        if (TextUtils.isEmpty(aqi)) {
            aqi = "0";
        }
        return aqi;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        startIndex = 0;
        if (airPressures != null && airPressures.size() > 0) {
            // Applied on every draw, so a change of the global text size takes effect on the next
            // redraw without reloading data.
            setSize();
            // A digits-only sample, so its bounds give a row-wide text height for vertical
            // centring that does not depend on each pressure value.
            String defaultText = "42";
            int textHeight = getTextHeight(defaultText);
            // Places the baseline so the sample's bounds sit centred in the row; with height 17
            // and text height 8, offsetY = (17 - 8) / 2 + 8 = 12.
            int offsetY = (height - textHeight) / 2 + textHeight;

            for (HashMap<String, Integer> map : airPressures) {
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Integer size = entry.getValue();
                    float textWidth = getTextWidth(key);
                    // Block edges: with width 26 and onedip 1, a first run of 2 hours spans 1 to
                    // 54, and the next run of 1 hour spans 55 to 81, which leaves a 1px gap.
                    float startFrom = startIndex * (width + onedip) + onedip;
                    float endTo = (startIndex + size) * (width + onedip);
                    startIndex += size;
                    Path path = new Path();
                    RectF rectF = new RectF(startFrom, onedip, endTo, height);
                    path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                    // textPaint keeps the default left alignment, so this x offset centres the
                    // measured text width inside the block.
                    canvas.drawText(key, startFrom + (endTo - startFrom - textWidth) / 2, offsetY, textPaint);
                }
            }
        }
    }

    /**
     * 获取文本宽度
     */
    private int getTextWidth(String str) {
        // Uses the tight bounding box of the glyphs, not their advance width.
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        Canvas canvas = new Canvas();
        canvas.drawRect(rect, textPaint);
        return rect.width();
    }

    private int getTextHeight(String str) {
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        Canvas canvas = new Canvas();
        canvas.drawRect(rect, textPaint);
        return rect.height();
    }

    /**
     * Sets text size and slot width for each text-size setting; the widths 26, 37 and 40 dp match
     * those FishingHourWeatherView uses to size this row, so the blocks line up with the other
     * hourly rows.
     */
    private void setSize() {
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
            case SMALL:
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 11));
                width = Utils.dip2px(getContext(), 26);
                break;
            case LARGE:
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 14));
                width = Utils.dip2px(getContext(), 37);
                break;
            case MAX:
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 17));
                width = Utils.dip2px(getContext(), 40);
                break;
        }
    }
}
