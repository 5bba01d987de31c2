/*
 * Draws a rain chart: a thin frame, five dashed vertical guides that split the width into six
 * columns, and a smoothed curve through up to seven sampled values with the area beneath it
 * filled. updateData copies new values and requests a redraw. onDraw samples those values and maps
 * each one to a point, with the origin at the bottom-left. onDrawBezier builds cubic segments
 * through the points, strokes the result, then passes it to onDrawShade for the fill. Each value
 * is read as a fraction of the view height, so 0 lies on the bottom edge and 1 on the top.
 */
package com.lu.ashionweather.view.weatherrain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.view.model.Point;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherRainView extends View {
    /**
     * A private copy of the latest values; it starts empty, so nothing is plotted before
     * updateData.
     */
    List<Double> mData = new ArrayList<>();
    Context mContext;
    int width, height;
    Paint linePaint, inaryPaint, curvePaint, curveBgPaint;
    /**
     * Share of the neighbouring points' spread used to place control points; 0 puts the control
     * points on the ends and gives straight segments.
     */
    float lineSmoothness = 0.2f; // 线段平滑系数

    public WeatherRainView(Context context) {
        this(context, null);
    }

    public WeatherRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#66e0f0ff"));
        linePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 1));

        inaryPaint = new Paint();
        DashPathEffect effects = new DashPathEffect(
                new float[] { DeviceUtil.dip2px(mContext, 8), DeviceUtil.dip2px(mContext, 3) }, 1);
        inaryPaint.setPathEffect(effects);
        inaryPaint.setAntiAlias(true);
        inaryPaint.setStyle(Paint.Style.FILL);
        inaryPaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 1));
        inaryPaint.setColor(Color.parseColor("#1A9ECEFF"));

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 1));
        curvePaint.setColor(Color.parseColor("#5B80A3"));

        curveBgPaint = new Paint();
        curveBgPaint.setStyle(Paint.Style.FILL);
        curveBgPaint.setColor(Color.parseColor("#4D29A7CB"));
        curveBgPaint.setAntiAlias(true);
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
        // With the origin moved to the bottom edge, everything above the baseline has negative y,
        // hence the -height and -y values below.
        canvas.translate(0, height);
        onDrawLine(canvas, 1, -height + 1, 1, -1); // Left
        onDrawLine(canvas, 1, -height + 1, width - 1, -height + 1); // Top
        onDrawLine(canvas, width - 1, -height + 1, width - 1, -1); // Right
        onDrawLine(canvas, 1, -1, width - 1, -1); // Bottom
        // Vertical
        for (int i = 0; i < 5; i++) {
            // Guides at 1/6 … 5/6 of the width line up with the x positions of the inner data
            // points.
            float x = (width - 0) / 6f * (i + 1);
            onDrawInaryLine(canvas, x, 0, x, -height);
        }
        // Graph
        List<Point> points = new ArrayList<>();
        int size = mData == null ? 0 : mData.size();
        // At most seven points are plotted, spanning x = 0 to x = width in sixths.
        if (size >= 7) size = 7;
        for (int i = 0; i < size; i++) {
            // Reads samples 0, 9, 19, … 59; a shorter list draws only the points it holds.
            int dataIndex = i == 0 ? 0 : (i * 10 - 1);
            if (dataIndex >= mData.size()) break;
            // A value of 0.5 on a 200 px tall view gives y = -100, halfway up.
            float x = (width - 0) / 6f * i + 0;
            double y = mData.get(dataIndex) * height;
            points.add(new Point(x, (float) -y));
        }
        onDrawBezier(canvas, points);
    }

    /**
     * 画直线
     * 
     * @param canvas
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     */
    private void onDrawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        canvas.save();
    }

    /**
     * 画虚线
     * 
     * @param canvas
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     */
    private void onDrawInaryLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, inaryPaint);
        canvas.save();
    }

    /**
     * 画阴影
     * 
     * @param canvas
     * @param curvePath
     */
    private void onDrawShade(Canvas canvas, Path curvePath, float[] startPosTan) {
        // This runs after the curve has been stroked, so the closing edges added here are filled
        // but never outlined. Both added vertices lie below the baseline, so the closed shape
        // covers everything from the curve down to the bottom edge, between x = 0 and the curve's
        // end.
        curvePath.lineTo(startPosTan[0], 700);
        curvePath.lineTo(0, 100);
        curvePath.close();
        canvas.drawPath(curvePath, curveBgPaint);
    }

    /**
     * 画贝塞尔曲线
     *
     * @param canvas
     * @param points
     */
    private void onDrawBezier(Canvas canvas, List<Point> points) {
        // These hold the point two back, one back, the current point and the next one. Each pass
        // shifts them by one, so the NaN checks only fire on the first pass.
        float preCurrentMx = Float.NaN;
        float preCurrentMy = Float.NaN;
        float preCurrentX = Float.NaN;
        float preCurrentY = Float.NaN;
        float currentX = Float.NaN;
        float currentY = Float.NaN;
        float nextCurrentX = Float.NaN;
        float nextCurrentY = Float.NaN;
        Path curvePath = new Path();
        Path linePath = new Path();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            if (Float.isNaN(currentX)) { // 第1个点
                Point point = points.get(i);
                currentX = point.getX();
                currentY = point.getY();
            }
            if (Float.isNaN(preCurrentX)) { // 起点
                if (i > 0) {
                    Point prePoint = points.get(i - 1);
                    preCurrentX = prePoint.getX();
                    preCurrentY = prePoint.getY();
                } else {
                    preCurrentX = currentX;
                    preCurrentY = currentY;
                }
            }

            if (Float.isNaN(preCurrentMx)) {
                if (i > 1) {
                    Point point = points.get(i - 2);
                    preCurrentMx = point.getX();
                    preCurrentMy = point.getY();
                } else {
                    preCurrentMx = preCurrentX;
                    preCurrentMy = preCurrentY;
                }
            }
            // At the last point the next neighbour is the point itself, so the final control point
            // pulls back toward the previous point only.
            if (i < size - 1) { // 下一个点
                Point nextPoint = points.get(i + 1);
                nextCurrentX = nextPoint.getX();
                nextCurrentY = nextPoint.getY();
            } else {
                nextCurrentX = currentX;
                nextCurrentY = currentY;
            }
            // The first point only starts the path; every later point adds one cubic segment from
            // the previous point.
            if (i == 0) {
                curvePath.moveTo(currentX, currentY);
                linePath.moveTo(currentX, currentY);
            } else {
                // 第一控制点
                float firstDiffX = (currentX - preCurrentMx);
                float firstDiffY = (currentY - preCurrentMy);
                float firstControlPointX = preCurrentX + (lineSmoothness * firstDiffX);
                float firstControlPointY = preCurrentY + (lineSmoothness * firstDiffY);
                // 第二控制点
                float secondDiffX = (nextCurrentX - preCurrentX);
                float secondDiffY = (nextCurrentY - preCurrentY);
                float secondControlPointX = currentX - (lineSmoothness * secondDiffX);
                float secondControlPointY = currentY - (lineSmoothness * secondDiffY);
                // For points (0,0), (100,-50), (200,-20), the second point gets first control
                // (20,-10) = (0,0) + 0.2 × (100,-50) and second control (60,-46) = (100,-50) − 0.2
                // × (200,-20).
                curvePath.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY,
                        currentX, currentY);
            }
            // 更新值
            preCurrentMx = preCurrentX;
            preCurrentMy = preCurrentY;
            preCurrentX = currentX;
            preCurrentY = currentY;
            currentX = nextCurrentX;
            currentY = nextCurrentY;
        }

        PathMeasure pathMeasure = new PathMeasure(curvePath, false);
        Path dst = new Path();
        // This zero-length line gives dst an operation before the segment is appended, which lets
        // getSegment's output display on hardware-accelerated canvases in older Android releases.
        dst.rLineTo(0, 0);
        float endLenth = pathMeasure.getLength();
        float startLenth = 0f;
        // Copying the full length yields the whole curve. getSegment returns false for a
        // zero-length path, as with fewer than two points, and then nothing is stroked or shaded.
        if (pathMeasure.getSegment(startLenth, endLenth, dst, true)) {
            canvas.drawPath(dst, curvePaint);
            float[] startPosTan = new float[2];
            pathMeasure.getPosTan(endLenth, startPosTan, null);
            // 填充阴影
            onDrawShade(canvas, dst, startPosTan);
        }

    }

    public void updateData(List<Double> mData) {
        // A null list is ignored and the previous chart stays. Otherwise the values are copied, so
        // later changes to the caller's list do not reach the chart.
        if (mData == null) return;
        this.mData.clear();
        this.mData.addAll(mData);
        invalidate();
    }
}
