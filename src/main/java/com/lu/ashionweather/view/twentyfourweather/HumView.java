/*
 * Draws a strip of humidity labels, one block with rounded top corners for each run of consecutive
 * hours that share the same label. updateWindView turns the hourly list into humPressures, an
 * ordered list of one-entry maps from label to run length. onDraw lays those runs out left to
 * right, each spanning as many hour columns as its count. setSize applies the column width and
 * text size for the global text size type at every draw.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.WeatherReadModeResource;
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

public class HumView extends View {
    /**
     * The list keeps the runs in order, and each map holds a single label-to-hour-count pair.
     */
    private ArrayList<HashMap<String,Integer>> humPressures;
    private Paint textPaint;
    private Paint paint;
    private int height,width;
    private int onedip;
    private int fourDip;
    /**
     * Corner radii for each block: 4dp on the two top corners and square bottom corners.
     */
    private float[] radiusArray ;

    public HumView(Context context) {
        this(context,null);
    }

    public HumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        width = Utils.dip2px(getContext(),26);
        height = Utils.dip2px(getContext(),17);
        onedip = Utils.dip2px(getContext(),1);
        fourDip = DeviceUtil.dip2px(getContext(),4);
        radiusArray = new float[]{fourDip, fourDip,
                fourDip, fourDip,
                0, 0,
                0, 0};
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(WeatherReadModeResource.AIR_BG));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));

    }

    public void updateWindView(List<HourlyForecastInfo> hourlyForecastInfos) {
        humPressures = new ArrayList<>();
        if (hourlyForecastInfos != null && hourlyForecastInfos.size() > 0) {

            int hourSize = hourlyForecastInfos.size();
            // Only the first 24 hours are grouped.
            if(hourSize>=24)
                hourSize = 24;
            else
                hourSize = hourlyForecastInfos.size();
            String lastHumSize = "";
            int curSize = 0;
            for (int i = 0; i < hourSize; i++) {
                String humSize = getHumSize(hourlyForecastInfos.get(i));
                // lastHumSize is empty only on the first pass, because getHumSize never returns an
                // empty string; that pass just opens the first run.
                if(TextUtils.isEmpty(lastHumSize)){
                    curSize++;
                }else {
                    if(humSize.equals(lastHumSize)){
                        curSize++;
                    }else {
                        // A new label closes the previous run and starts a new run of length 1.
                        HashMap<String,Integer> hashMap = Maps.newHashMapWithExpectedSize(1);
                        hashMap.put(lastHumSize,curSize);
                        humPressures.add(hashMap);
                        curSize = 1;
                    }
                    // The last hour closes whichever run is open. Example: 40%, 40%, 55% gives
                    // [{40%:2}, {55%:1}]. With a single hour this branch is never reached, so
                    // humPressures stays empty and nothing is drawn.
                    if(i == hourSize - 1){
                        HashMap<String,Integer> hashMap = Maps.newHashMapWithExpectedSize(1);
                        hashMap.put(humSize,curSize);
                        humPressures.add(hashMap);
                    }
                }
                lastHumSize = humSize;
            }
        }
    }

    public static String getHumSize(HourlyForecastInfo hourlyforecastInfo  ) {
        String hum = hourlyforecastInfo.getHum();
        if (TextUtils.isEmpty(hum)) {
            return "0%";
        } else {
            // Values flagged by isDataUnusual are shown without the % sign, and an empty humidity
            // shows as 0%.
            return  hum + (Utils.isDataUnusual(hum)?"":"%");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // Replaces the initial 17dp height with the laid-out height used for the blocks and the
        // text baseline.
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // startIndex is the running column cursor and must restart at 0 on every draw.
        startIndex = 0;
        if (humPressures != null && humPressures.size() > 0) {
            setSize();
            // A fixed sample string measures the text height, so every label shares one vertically
            // centred baseline; for example, height 51 and text height 24 give baseline 37.
            int textHeight=getTextHeight("42%");
            int baseRot = (height - textHeight)/2+textHeight;
            for (HashMap<String, Integer> humHashMaps : humPressures) {
                for (Map.Entry<String,Integer> entry : humHashMaps.entrySet()){
                    String stageStr = entry.getKey();
                    Integer integer = entry.getValue();
                    // Each run starts 1dp after its column boundary, which leaves a gap. Example
                    // with width 78 and onedip 3: a 2-hour run at column 0 spans 3 to 162, and the
                    // next run starts at 165.
                    float leftx = startIndex * (width+onedip) + onedip;
                    float rightx = (startIndex + integer) * (width+onedip);
                    startIndex += integer;
                    Path path = new Path();
                    path.addRoundRect(new RectF(leftx, onedip, rightx, height), radiusArray, Path.Direction.CW);
                    canvas.drawPath(path, paint);

                    float totalWidth = rightx - leftx;
                    // The label is centred horizontally using its measured bounds.
                    canvas.drawText(stageStr, leftx + (totalWidth - getTextWidth(stageStr)) / 2, baseRot, textPaint);
                }
            }

        }

    }

    private int startIndex = 0;

    private int getTextWidth(String stageStr){
        Rect rect = new Rect();
        // The width comes from the text's tight glyph bounds, not its advance width.
        textPaint.getTextBounds(stageStr, 0, stageStr.length(), rect);
        Canvas canvas = new Canvas();
        canvas.drawRect(rect, textPaint);
        return rect.width();
    }

    private int getTextHeight(String stageStr){
        Rect rect = new Rect();
        textPaint.getTextBounds(stageStr, 0, stageStr.length(), rect);
        Canvas canvas = new Canvas();
        canvas.drawRect(rect, textPaint);
        return rect.height();
    }

    /**
     * Only the text size and the column width change, and SMALL and MIDDLE share the smallest
     * values.
     */
    private void setSize(){
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
            case SMALL:
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 11));
                width = Utils.dip2px(getContext(), 26);
                break;
            case LARGE:
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 14));
                width = Utils.dip2px(getContext(),37);
                break;
            case MAX:
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(), 17));
                width = Utils.dip2px(getContext(),40);
                break;
        }
    }
}
