/*
 * Shows a minute-by-minute rain forecast. An inflated layout supplies a headline, four time labels
 * and four divider lines, and this view draws a smoothed curve with a filled shade over them. Text
 * sizes and colours are chosen once at construction from the global text-size and read-mode
 * settings. Callers pass the headline through setForecastText and the per-minute values through
 * setRainDoubleList, which also turns drawing on. On each draw the points are rebuilt from the
 * current positions of the first and fourth lines, so the curve follows the layout.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.view.twentyfourweather.Point;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A view display the minute rain forecast
 *
 */

public class MinuteRainForecastView extends RelativeLayout {
    //每分钟的降水数据
    private List<Double> mDoubleList = new ArrayList<>();
    /**
     * mPaint strokes the curve and shadePaint fills the area beneath it.
     */
    private Paint mPaint, shadePaint;
    /**
     * Both paths are rebuilt on every draw by initPath.
     */
    private Path mPath, shadePath;

    //分钟降水文字，以及最下面的四个时间
    private TextView tvRainForecast, tvTime2, tvTime1, tvTime3, tvTime4;
    //四条分割线，曲线的范围由第一条和第四条确定
    private View line1, line2, line3, line4;
    private int distance = 48;
    /**
     * Stays false until setRainDoubleList runs, so no curve is drawn before data arrives.
     */
    private boolean isDraw = false;

    public MinuteRainForecastView(Context context) {
        this(context, null);
    }

    public MinuteRainForecastView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MinuteRainForecastView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    /**
     * Passing this view as the root attaches the inflated children directly to it, so findViewById
     * finds them below.
     */
    private void initView(Context context) {
        LayoutInflater.
                from(context).
                inflate(R.layout.cs_rainforecast,
                        this);

        tvRainForecast = (TextView) findViewById(R.id.tv_rain_csForecast);
        line1 = findViewById(R.id.line1_rain_csForecast);
        line2 = findViewById(R.id.line2_rain_csForecast);
        line3 = findViewById(R.id.line3_rain_csForecast);
        line4 = findViewById(R.id.line4_rain_csForecast);

        tvTime1 = (TextView) findViewById(R.id.tv_time1);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvTime3 = (TextView) findViewById(R.id.tv_time3);
        tvTime4 = (TextView) findViewById(R.id.tv_time4);

        initPaintAndPath();
    }

    private void initPaintAndPath() {
        //MinuteRainForecastView view 是处理字体大小的
        switch (TextSizeManager.textSizeType) {
            // MAX gives the headline 20sp, LARGE 18sp, and MIDDLE and SMALL share 16sp, with the
            // time labels passed to the matching size helper. Any other value leaves the layout's
            // sizes.
            case MAX:
                //处理绘制的分钟降水的内容
                tvRainForecast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                TextSizeUtils.setTextSize_16(tvTime1, tvTime2, tvTime3, tvTime4);
                break;
            case MIDDLE:
            case SMALL:
                tvRainForecast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                //处理的是分钟降水量的 四个点位的大小
                TextSizeUtils.setTextSize_12(tvTime1, tvTime2, tvTime3, tvTime4);
                break;
            case LARGE:
                tvRainForecast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                TextSizeUtils.setTextSize_14(tvTime1, tvTime2, tvTime3, tvTime4);
                break;
            default:
                break;
        }
        initPaint();
    }

    //初始化曲线和阴影的画笔，并按阅读模式设置颜色
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_2a79ef));
        mPaint.setStrokeWidth(DeviceUtil.dip2px(1));
        mPaint.setAntiAlias(true);
        // The large corner radius rounds any remaining sharp joints between path segments, on top
        // of the Bezier smoothing.
        mPaint.setPathEffect(new CornerPathEffect(100));
        mPaint.setStyle(Paint.Style.STROKE);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        shadePaint.setColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_332a79ef));
        shadePaint.setStyle(Paint.Style.FILL);

        // Each mode sets text colours and divider backgrounds. Only PRODUCT also recolours the
        // curve, and the shade keeps its colour in every mode.
        switch (ReadModeManager.readModeType) {
            case DAY:
                ReadModeUtils.setTextColor(R.color.color_333333, tvRainForecast, tvTime1);
                ReadModeUtils.setTextColor(R.color.color_aaaaaa, tvTime2, tvTime3, tvTime4);
                ReadModeUtils.setBackgroundResource(R.color.color_e0e0e0, line1, line2, line3, line4);
                break;
            case NIGHT:
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, tvRainForecast, tvTime1);
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, tvTime2, tvTime3, tvTime4);
                ReadModeUtils.setBackgroundResource(R.color.color_454545, line1, line2, line3, line4);
                break;
            case PRODUCT:
                ReadModeUtils.setTextColor(R.color.color_323a24, tvRainForecast, tvTime1);
                ReadModeUtils.setTextColor(R.color.color_323a24, tvTime2, tvTime3, tvTime4);
                mPaint.setColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_438cff));
                ReadModeUtils.setBackgroundResource(R.color.color_aabb66, line1, line2, line3, line4);
                break;
            default:
                break;
        }
    }

    private void initPath() {
        if (line1 == null) return;
        // The curve spans line1 horizontally, and vertically from line1's top down to line4's top.
        float startX = line1.getX();
        float startY = line1.getY();
        int width = line1.getWidth();
        float endY = line4.getY();
        List<Point> pointList = new ArrayList<>();
        for (int i = 0; i < mDoubleList.size(); i++) {
            // With 60 values and a 590px line, x = startX + i × 590 / 59, so points fall every
            // 10px. The division is done on ints, because i × width and size - 1 are both int.
            float x = (float) (startX + i * width / (mDoubleList.size() - 1));
            // A value of 0 lands on line4 and 1 on line1; 0.25 lands a quarter of the way up from
            // line4.
            float y = (float) (startY + (endY - startY) * (1 - mDoubleList.get(i)));
            pointList.add(new Point(x, y));
        }
        mPath = getBezierPath(pointList);
        // The shade copies the curve and then closes it down to line4's y at the right and left
        // ends, forming the filled region below the curve.
        shadePath = new Path();
        shadePath.addPath(mPath);
        shadePath.lineTo(startX + width, endY);
        shadePath.lineTo(startX, endY);
        shadePath.close();
    }

    //X1/Y1 当前点，X2/Y2 前一个点，X3/Y3 前两个点，X4/Y4 下一个点
    private Path getBezierPath(List<Point> points) {
        // Emits one cubic segment per point after the first, ending at that point. The controls
        // use a 0.2 factor: the first is previous + (current - two back) × 0.2, and the second is
        // current - (next - previous) × 0.2. At the ends, a missing neighbour is replaced by the
        // point itself.
        Path path = new Path();
        float X1 = Float.NaN;
        float X2 = Float.NaN;
        float X3 = Float.NaN;
        float Y1 = Float.NaN;
        float Y2 = Float.NaN;
        float Y3 = Float.NaN;

        int size = points.size();
        for (int i = 0; i < size; i++) {
            float a1, b1, a2, b2;
            // These NaN checks only take effect on the first pass; after that, the values are
            // carried over by the shift at the end of the loop.
            if (Float.isNaN(X1)) {
                Point point = points.get(i);
                X1 = point.getX();
                Y1 = point.getY();
            }

            if (Float.isNaN(X2)) {
                if (i > 0) {
                    Point point = points.get(i - 1);
                    X2 = point.getX();
                    Y2 = point.getY();
                } else {
                    X2 = X1;
                    Y2 = Y1;
                }
            }

            if (Float.isNaN(X3)) {
                if (i > 1) {
                    Point point = points.get(i - 2);
                    X3 = point.getX();
                    Y3 = point.getY();
                } else {
                    X3 = X2;
                    Y3 = Y2;
                }
            }

            float X4, Y4;
            if (i < size - 1) {
                Point point = points.get(i + 1);
                X4 = point.getX();
                Y4 = point.getY();
            } else {
                // The last point has no successor, so it stands in for itself.
                X4 = X1;
                Y4 = Y1;
            }
            if (i == 0) {
                path.moveTo(X1, Y1);
            } else {
                // For points (0,0), (10,10) and (20,0), the segment to (10,10) gets controls (2,2)
                // and (6,10).
                a1 = X2 + (X1 - X3) * 0.2f;
                b1 = Y2 + (Y1 - Y3) * 0.2f;
                a2 = X1 - (X4 - X2) * 0.2f;
                b2 = Y1 - 0.2f * (Y4 - Y2);
                path.cubicTo(a1, b1, a2, b2, X1, Y1);
            }
            // Slides the window one point forward, so the next point becomes the current one on
            // the following pass.
            X3 = X2;
            Y3 = Y2;
            X2 = X1;
            Y2 = Y1;
            X1 = X4;
            Y1 = Y4;
        }
        return path;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the curve and shade on top of the lines and labels; the
        // shade is painted last, over the stroke.
        super.dispatchDraw(canvas);
        if (isDraw) {
            // Recomputed on each draw so the points follow the lines' present positions.
            initPath();
            if (mPath != null) {
                canvas.drawPath(mPath, mPaint);
                canvas.drawPath(shadePath, shadePaint);
            }
        }
    }

    public void setForecastText(String forecastLocation) {
        tvRainForecast.setText(forecastLocation);
        // Labels 2 to 4 show the clock time 20, 40 and 60 minutes from now (1,200,000, 2,400,000
        // and 3,600,000 ms). The first label keeps whatever the layout gives it.
        tvTime2.setText(DateUtils.formatDateHHmm(new Date(System.currentTimeMillis() + 1200000)));
        tvTime3.setText(DateUtils.formatDateHHmm(new Date(System.currentTimeMillis() + 2400000)));
        tvTime4.setText(DateUtils.formatDateHHmm(new Date(System.currentTimeMillis() + 3600000)));
    }

    //设置每分钟的降水数据，为空时填充60个0
    public void setRainDoubleList(List<Double> doubleList) {
        if (doubleList != null) {
            mDoubleList.clear();
            // Copies the elements into the view's own list, so later changes to the caller's list
            // do not alter the curve.
            mDoubleList.addAll(doubleList);
        } else {
            mDoubleList.clear();
            // Null input gives 60 zeros, which draws a flat line along line4.
            for (int i = 0; i < 60; i++) {
                mDoubleList.add(0.0);
            }
        }

        // Once set, drawing stays on; nothing sets it back to false.
        isDraw = true;

        invalidate();
    }
}
