/*
 * Draws a chart of hourly AQI readings. updateData copies the readings and requests a redraw, and
 * onSizeChanged derives the vertical scale from the view height. onDraw maps each reading to a
 * point spaced DaysForecastLayout.CHILD_WIDTH apart, then draws a border, a smoothed curve, dots,
 * hour labels and a bubble showing the reading at the scroll position. The scroll position set by
 * updateScrollOffSet is read only while drawing. Points are rebuilt on every draw, so readings
 * land at the right height only after onSizeChanged has run.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.view.model.Point;
import com.lu.feedback.util.BitmapUtil;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class DaysForecastView extends View {
    Context mContext;
    private int paddingRight;
    private int marginLeftOrRight;
    private int paddingLeftOrRight;
    private int padding;
    private int dp_1;
    private int dp_3;
    private int dp_5;
    private int dp_6;
    private int dp_8;
    private int dp_20;
    private int sp_1;
    private float textSize;
    private int screenWidth;
    private int eleOffsetinWindowX;
    private float eleOffsetinWindowYParams;
    private Bitmap dialogBg;
    int width;
    int height;
    /**
     * Fraction of the scroll: 0 puts the bubble at the first point and 1 at the last, since onDraw
     * adds scrollOffset times the first-to-last span to the start x.
     */
    float scrollOffset;
    /**
     * Baseline y for a zero reading, 6/10 of the height; higher readings are drawn above it.
     */
    float reportY;
    Paint textPaint;
    Paint imgPaint;
    Paint curvePaint;
    Paint pointPaint;
    Paint linePaint;
    private float scale;
    /**
     * Readings above this are clamped in onDraw before scaling, so the curve never rises above the
     * value-500 height.
     */
    final float MAXAQI = 500;
    /**
     * Pixels per AQI unit for the 0–200, 200–300 and above-300 bands, set in onSizeChanged.
     */
    private float unit_500_papms;
    private float unit_300_papms;
    private float unit_200_papms;
    private float drawTimerY;
    private float drawLineEndY;
    private float drawLineEndX;

    /**
     * Share of the neighbour distance used to place the curve's control points; 0 makes each
     * control point sit on a segment end, giving straight segments.
     */
    float lineSmoothness = 0.2f;

    List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> mData = new ArrayList<>();
    /**
     * Rebuilt on every onDraw, index-aligned with mData.
     */
    List<Point> mPoint = new ArrayList<>();

    public DaysForecastView(Context context) {
        this(context, null);
    }

    public DaysForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = getResources().getDimensionPixelSize(R.dimen.textsize_14sp);
        // Must run before initViews, because the curve and border paints take their stroke width
        // from dp_1.
        initCommenData();
        initViews();
    }

    private void initViews() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setStyle(Paint.Style.STROKE);

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(dp_1);
        curvePaint.setColor(Color.parseColor("#4D9ECEFF"));

        pointPaint = new Paint();
        pointPaint.setStrokeWidth(4);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#4D9ECEFF"));
        linePaint.setStrokeWidth(dp_1);
    }

    private void initCommenData() {
        mContext = getContext();
        this.marginLeftOrRight = DeviceUtil.dip2px(getContext(), 30f);
        paddingLeftOrRight = DeviceUtil.dip2px(mContext, 12f);
        padding = DeviceUtil.dip2px(mContext, 29f);
        screenWidth = DeviceUtil.getScreenWidth(mContext);
        dp_1 = DeviceUtil.dip2px(mContext, 1f);
        dp_3 = DeviceUtil.dip2px(mContext, 3f);
        dp_5 = DeviceUtil.dip2px(mContext, 5f);
        dp_6 = DeviceUtil.dip2px(mContext, 6f);
        dp_8 = DeviceUtil.dip2px(mContext, 8f);
        dp_20 = DeviceUtil.dip2px(mContext, 20f);
        paddingRight = DeviceUtil.dip2px(mContext, 10f);
        sp_1 = DeviceUtil.sp2px(mContext, 1f);
        dialogBg = BitmapUtil.getBmp2Res(mContext, R.drawable.scroll_days_forecast);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = getWidth();
        height = getHeight();

        // height / 10 is integer division: a height of 505 gives 50 * 6 = 300, so the baseline
        // lies 300 px down.
        float rightLineYUnit = (height / 10) * 6;
        reportY = rightLineYUnit;
        // With a 300 px baseline and dp_20 = 40 this gives 260 / 500 = 0.52, and getScaleUnit
        // multiplies every band offset by it.
        scale = (rightLineYUnit - dp_20) / MAXAQI;
        unit_200_papms = (rightLineYUnit / 6) / 50;
        unit_300_papms = (rightLineYUnit / 6) / 100;
        unit_500_papms = (rightLineYUnit / 6) / 200;

        // Hour labels sit half a padding above the bottom; the border's bottom edge sits a full
        // padding above it.
        drawTimerY = height - padding / 2;
        drawLineEndY = height - padding;
        drawLineEndX = width - paddingLeftOrRight;
        eleOffsetinWindowYParams = (height / 10) * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn without data, which also keeps the mPoint and mData lookups below in
        // range.
        if (mData.isEmpty()) return;

        eleOffsetinWindowX = marginLeftOrRight + paddingLeftOrRight;

        mPoint.clear();
        for (int i = 0; i < mData.size(); i++) {
            CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean aqiBean = mData.get(i);
            // y = baseline − scaled value + 2/10 of the height; with the numbers above, a reading
            // of 100 rises 52 px above the baseline.
            float eleOffsetinWindowY = reportY - getScaleUnit(aqiBean.getValue() > MAXAQI ? MAXAQI : aqiBean.getValue()) + eleOffsetinWindowYParams;
            Point point = new Point(eleOffsetinWindowX, eleOffsetinWindowY);
            mPoint.add(point);

            // Skipping the step on the last item leaves eleOffsetinWindowX at the last point's x,
            // which bounds the bubble at the check further down.
            if (i == mData.size() - 1) continue;
            eleOffsetinWindowX += DaysForecastLayout.CHILD_WIDTH;
        }

        //画四周边框
        onDrawLine(canvas, paddingLeftOrRight, 1, paddingLeftOrRight, drawLineEndY);
        onDrawLine(canvas, paddingLeftOrRight, 1, drawLineEndX, 1);
        onDrawLine(canvas, drawLineEndX, 1, drawLineEndX, drawLineEndY);
        onDrawLine(canvas, paddingLeftOrRight, drawLineEndY, drawLineEndX, drawLineEndY);

        //贝塞尔曲线
        onDrawBezier(canvas, mPoint);

        ////画点
        onDrawPoint(canvas, mPoint);

        //画时间
        int midnightCount = 0;
        // Labels are centred under each point. The first 00:00 reads as the tomorrow string and
        // any later 00:00 as the day-after string.
        for (int i = 0; i < mPoint.size(); i++) {
            Point point = mPoint.get(i);
            String value = DateUtils.formatDateHHmm(DateUtils.parseDateYYYYMMDDHHmm(mData.get(i).getDatetime()));
            if (value.equals("00:00")) {
                if (midnightCount == 0) {
                    value = mContext.getResources().getString(R.string.tomorrow);
                } else {
                    value = mContext.getResources().getString(R.string.afterTomorrow);
                }
                ++midnightCount;
            }
            onDrawText(canvas, point.getX(), drawTimerY, textSize, value, "#FFFFFF");
        }

        //计算assist点
        int index = (int) ((scrollOffset * screenWidth) / (screenWidth / mData.size()));
        // The index is about scrollOffset × item count: width 1080 and 24 items give 1080 / 24 =
        // 45, so an offset of 0.5 yields 540 / 45 = 12. Clamping keeps an offset of 1 on the last
        // item, and the next index is clamped the same way.
        if (index >= mData.size()) {
            index = mData.size() - 1;
        }
        int indexNext = index + 1;
        if (indexNext >= mData.size()) {
            indexNext = mData.size() - 1;
        }
        Point one = mPoint.get(index);
        Point two = mPoint.get(indexNext);
        // Bubble x moves along the span linearly with the offset; once it passes the last point's
        // x minus the side padding, it snaps to the indexed point's x.
        float indexScrollX = marginLeftOrRight + paddingLeftOrRight + (mPoint.get(mPoint.size() - 1).getX() - mPoint.get(0).getX()) * scrollOffset;
        if (indexScrollX > eleOffsetinWindowX - paddingLeftOrRight) {
            indexScrollX = mPoint.get(index).getX();
        }
        // This is the x of point indexNext, since points start at the same offset and step by
        // CHILD_WIDTH.
        int index_x = marginLeftOrRight + paddingLeftOrRight + (DaysForecastLayout.CHILD_WIDTH) * indexNext;
        // Moves from point index toward point indexNext by the ratio of bubble x to indexNext's x,
        // then lifts the result by dp_6.
        float indexScrollY = one.getY() + (two.getY() - one.getY()) * (indexScrollX / index_x) - dp_6;

        //时间曲线滑动
        CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean aqiBean = mData.get(index);
        // The icon depends on the truncated reading, and the label shows that same truncated
        // value.
        Bitmap bitmap = BitmapUtil.getBmp2Res(getContext(), AqiUtils.getImgBg((int) aqiBean.getValue()));
        String value = String.valueOf((int) aqiBean.getValue());
        // Shifting by half the bubble height sets the bubble's centre above the curve point.
        indexScrollY = indexScrollY - (dialogBg.getHeight() / 2);
        //背景
        onDrawBmp(canvas, indexScrollX, indexScrollY, bitmap.getWidth() + dp_5 + paddingRight + DeviceUtil.getTextWidth(mContext, value, 12), dialogBg.getHeight(), dialogBg);
        //图标
        onDrawBmp(canvas, indexScrollX - dialogBg.getWidth() / 4 + dp_3, indexScrollY - dialogBg.getHeight() / 8 + sp_1, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        //文字
        onDrawText(canvas, indexScrollX + dialogBg.getWidth() / 8 + dp_8, indexScrollY, textSize, value, "#FFFFFF");
    }


    /**
     * 画文字
     */
    private void onDrawText(Canvas canvas, float x, float y, float textSize, String text, String color) {
        // textPaint is shared, so size and colour are set on every call; with Align.CENTER the
        // text is centred on x, and y is its baseline.
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor(color));
        canvas.drawText(text, x, y, textPaint);
        canvas.save();
    }

    /**
     * 画点
     */
    private void onDrawPoint(Canvas canvas, List<Point> points) {

        for (Point mPoint : points) {
            // The radius is 10 raw pixels, not scaled by density.
            canvas.drawCircle(mPoint.getX(), mPoint.getY(), 10, pointPaint);
            canvas.save();
        }
    }

    private void onDrawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        // Every border edge uses linePaint with a stroke width of one dp.
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        canvas.save();
    }

    /**
     * 画Bitmap
     */
    private void onDrawBmp(Canvas canvas, float centerX, float centerY, int imgW, int imgH, Bitmap bitmap) {
        // The source rect covers the whole scaled copy, so the full bitmap stretches into dst.
        Rect src = new Rect(0, 0, imgW, imgH);
        // dst is centred on the given point; imgW / 2 is integer division, so an odd width draws
        // one pixel narrower.
        Rect dst = new Rect((int) (centerX - (imgW / 2)), (int) (centerY - (imgH / 2)), (int) (centerX + (imgW / 2)), (int) (centerY + imgH / 2));
        // A scaled copy is built on every call, so the bitmap is resized to imgW × imgH before
        // drawing.
        Bitmap bmp = BitmapUtil.createScaleBitmap(bitmap, imgW, imgH);
        canvas.drawBitmap(bmp, src, dst, imgPaint);
        canvas.save();
    }

    /**
     * 画贝塞尔曲线
     */
    private void onDrawBezier(Canvas canvas, List<Point> points) {
        // Walks the points in a sliding window: x3/y3 is two back, x1/y1 is the previous point,
        // x2/y2 is the current point, and next is the following one.
        int size = points.size();
        float x1 = Float.NaN;
        float y1 = Float.NaN;
        float x2 = Float.NaN;
        float y2 = Float.NaN;
        float x3 = Float.NaN;
        float y3 = Float.NaN;

        Path path = new Path();
        Path path_one = new Path();

        float nextX = Float.NaN;
        float nextY = Float.NaN;

        for (int i = 0; i < size; i++) {
            // NaN marks a slot not yet filled; it occurs only when i is 0, because the shift at
            // the end of each pass fills every slot.
            if (Float.isNaN(x2)) {
                Point point = points.get(i);
                x2 = point.getX();
                y2 = point.getY();
            }
            if (Float.isNaN(x1)) {
                if (i > 0) {
                    Point point = points.get(i - 1);
                    x1 = point.getX();
                    y1 = point.getY();
                } else {
                    x1 = x2;
                    y1 = y2;
                }
            }

            if (Float.isNaN(x3)) {
                if (i > 1) {
                    Point point = points.get(i - 2);
                    x3 = point.getX();
                    y3 = point.getY();
                } else {
                    x3 = x1;
                    y3 = y1;
                }
            }

            //  计算控制点
            if (i < size - 1) {
                Point point = points.get(i + 1);
                nextX = point.getX();
                nextY = point.getY();
            } else {
                // At the last point the next point is the point itself, so the final control point
                // leans only on the previous one.
                nextX = x2;
                nextY = y2;
            }

            if (i == 0) {
                path.moveTo(x2, y2);
                path_one.moveTo(x2, y2);
            } else {
                // For points (0,0), (10,10), (20,0) and a smoothness of 0.2, the second pass gives
                // control points (2,2) and (6,10), then ends at (10,10).
                path.cubicTo(
                        x1 + (x2 - x3) * lineSmoothness,
                        y1 + (y2 - y3) * lineSmoothness,
                        x2 - (nextX - x1) * lineSmoothness,
                        y2 - (nextY - y1) * lineSmoothness,
                        x2,
                        y2);
            }
            // Shifting the window forward by one point sets up the next pass.
            x3 = x1;
            y3 = y1;
            x1 = x2;
            y1 = y2;
            x2 = nextX;
            y2 = nextY;
        }

        // The full length is copied into path_two and drawn.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        Path path_two = new Path();
        path_two.rLineTo(0, 0);
        float pathLength = pathMeasure.getLength();
        // getSegment returns false for a zero-length path, such as one with a single point, so no
        // curve is drawn then.
        if (pathMeasure.getSegment(0, pathLength, path_two, true)) {
            canvas.drawPath(path_two, curvePaint);
            float[] pos = new float[2];
            pathMeasure.getPosTan(pathLength, pos, null);
        }
    }

    /**
     * 获取图表坐标
     */
    private float getScaleUnit(double num) {
        // Each band offset is computed from the full reading and scaled by scale; the branch then
        // picks which ones to add up.
        float offset = 0f;

        float offset_200 = (float) (unit_200_papms * num);
        float offset_500 = (float) (unit_300_papms * (num - 200));
        float offset_1000 = (float) (unit_500_papms * (num - 300));

        offset_200 *= scale;
        offset_500 *= scale;
        offset_1000 *= scale;
        // 0–200 uses one offset, 201–300 uses two, and everything else uses all three, including
        // negatives and values strictly between 200 and 201.
        if (num >= 0 && num <= 200) {
            offset = offset_200;
        } else if (num >= 201 && num <= 300) {
            offset = offset_200 + offset_500;
        } else {
            offset = offset_200 + offset_500 + offset_1000;
        }

        return offset;
    }

    /**
     * The offset is only stored; it shows on the next draw.
     */
    public void updateScrollOffSet(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * Readings are copied into mData, so later changes to the caller's list don't affect the
     * chart; textSize also sets the size of the hour and bubble text.
     */
    public void updateData(List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> data, float textSize) {
        mData.clear();
        if (!data.isEmpty()) mData.addAll(data);
        this.textSize = textSize;
        invalidate();
    }
}
