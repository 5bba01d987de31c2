/*
 * Draws a day-by-day temperature chart. It shows a vertical line per day, a smooth cubic Bézier
 * curve through each day's high or low temperature, a ring marker on the selected day, and a
 * rounded label box with that day's date and temperature. updateView stores the data and requests
 * a redraw. In onDraw, drawBackgroundLines must run first because it computes the column geometry
 * and refills mMaxPoints, which onDrawBezier and onDrawPoint then read. Touches map the finger's x
 * position to a column, which updates lastIndex and textDiffer and redraws. drawDes uses those two
 * values to build and place the label.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valletix.calendar.utils.DateUtil;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class TemperatureTrendView extends View {

    /**
     * 每个曲线轴数量
     */
    private int displayNum;
    /**
     * 背景线宽度
     */
    private float lineWidth;
    /**
     * 线的顶部位置
     */
    private float lineTop;
    /**
     * 曲线靠上的抛开高度
     */
    private float curveTop;
    /**
     * 曲线高度
     */
    private float curveHeight;
    /**
     * 在里面的点半径
     */
    private int radiusIn;
    /**
     * 在外面的点半径
     */
    private int radiusOut;
    /**
     * 里面点颜色
     */
    private int colorIn;
    /**
     * 外面的点颜色
     */
    private int colorOut;
    /**
     * 文字的大小
     */
    private int textSize;
    /**
     * 文字之间的上下的padding
     */
    private int paddingTop;
    /**
     * 文字之间的左padding
     */
    private int paddingLeft;
    /**
     * 文字之间的右padding
     */
    private int paddingRight;
    /**
     * 文字之间的下padding
     */
    private int paddingBottom;
    /**
     * 背景线左侧的留白
     */
    private int padding;
    /**
     * 文字框额外的宽度
     */
    private int textMiddlePadding;
    /**
     * 文字的高度
     */
    private int textHeight;
    /**
     * 区块的宽度
     */
    private float submoduleWidth;
    /**
     * Null until updateView is called; while it is null no lines are drawn, mMaxPoints stays empty
     * and the label is built only from an earlier title.
     */
    private ArrayList<FortyWeatherBean> fortyWeatherBeans;
    private Paint linePaint;
    private Rect fontRect;
    private TextPaint textPaint;
    /**
     * Left edge of the label box, recomputed on each drawDes call from textDiffer and the box
     * width.
     */
    float x;
    /**
     * Corner radius of the rounded label box.
     */
    private int radius;
    /**
     * 最低气温
     */
    private int minTemp;
    /**
     * 最高气温
     */
    private int maxTemp;
    /**
     * Kept between draws, so the label text is rebuilt only when data is present and otherwise
     * keeps its last value.
     */
    private String title;
    private Paint paint;
    /**
     * X coordinate of the touch that last changed the selection; the label is centred on it. It
     * starts at 0, so the first label sits at the left edge.
     */
    private float textDiffer;
    /**
     * 当前选中的下标
     */
    private int lastIndex;
    /**
     * Chooses whether both the curve and the label use each bean's high or its low temperature.
     */
    private Boolean mIsHighTemp;
    private int colorLineSelect;
    private int colorLineSelectUn;
    /**
     * 绘制曲线 画笔
     */
    private Paint curvePaint;
    /**
     * 曲线数据点
     */
    private List<Point> mMaxPoints = new ArrayList<>();
    /**
     * 用来控制贝塞尔曲线的平缓度
     */
    private float lineSmoothness = 0.2f;
    /**
     * 点画笔
     */
    private Paint pointPaint;

    public TemperatureTrendView(Context context) {
        super(context);
        init();
    }

    public TemperatureTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initBaseData();
        initPaint();
    }

    //按下时的坐标
    int originY, originX;
    /**
     * Distance in pixels a finger must move before the gesture counts as a drag rather than a tap.
     */
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();   //系统认为触发行为的最小滑动范围
    /**
     * Becomes true once a horizontal drag passes touchSlop, and is reset on every ACTION_DOWN.
     */
    boolean scrolling = false;

    /**
     * 更新数据
     */
    public void updateView(ArrayList<FortyWeatherBean> fortyWeatherBeans, int maxTemp, int minTemp, Boolean mIsHighTemp) {
        this.fortyWeatherBeans = fortyWeatherBeans;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.mIsHighTemp = mIsHighTemp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroundLines(canvas);
        onDrawBezier(canvas, mMaxPoints);
        onDrawPoint(canvas, mMaxPoints);
        drawDes(canvas);

    }

    /**
     * 画背景线
     *
     * @param canvas
     */
    private void drawBackgroundLines(Canvas canvas) {
        if (fortyWeatherBeans != null) {
            float y;
            if (FortyWeatherManager.isCanWatchFortyWeather()) {
                // Spreads the columns across the full width. For example, with width 360, 8 beans,
                // lineWidth 3 and padding 12, submoduleWidth is (360 - 24 - 24) / 7 ≈ 44.57.
                submoduleWidth = (getWidth() - fortyWeatherBeans.size() * lineWidth - (padding * 2)) / (fortyWeatherBeans.size() - 1);
                displayNum = fortyWeatherBeans.size();
            } else {
                // Otherwise exactly 7 columns are drawn 16dp apart, reading bean indexes 0 to 6.
                submoduleWidth = DeviceUtil.dip2px(MyApplication.getContext(), 16);
                displayNum = 7;
            }

            // Cleared and refilled on every draw, so the curve always matches the current size and
            // data.
            mMaxPoints.clear();
            for (int i = 0; i < displayNum; i++) {

                //计算曲线点
                Point maxPoint = new Point();

                // Position of the i-th line; with the numbers above, column 2 lies at 12 + 3·3 +
                // 44.57·2 ≈ 110.1.
                float x = padding + (lineWidth * (i + 1)) + (submoduleWidth * i);  //背景分区竖线的位置
                maxPoint.setX(x);

                if (mIsHighTemp) {
                    // Linear scale from temperature to y, where maxTemp lands at curveTop and
                    // minTemp at curveTop + curveHeight. For example, with max 30, min 10,
                    // curveTop 25 and curveHeight 71, a high of 20 gives 25 + 3.55·10 = 60.5.
                    y = curveTop + (curveHeight / (maxTemp - minTemp)) * (maxTemp - fortyWeatherBeans.get(i).getHigh());
                    maxPoint.setY(y);
                } else {
                    y = curveTop + (curveHeight / (maxTemp - minTemp)) * (maxTemp - fortyWeatherBeans.get(i).getLow());
                    maxPoint.setY(y);
                }
                mMaxPoints.add(maxPoint);

                // The selected column's line starts 12dp down, leaving room for the label box
                // above it; other lines run from the top edge.
                if (i == lastIndex) {
                    linePaint.setColor(colorLineSelect);
                    onDrawLine(canvas, padding + (lineWidth * (i + 1)) + (submoduleWidth * i), DeviceUtil.dip2px(getContext(), 12),
                            padding + (lineWidth * (i + 1)) + (submoduleWidth * i), getHeight());
                } else {
                    linePaint.setColor(colorLineSelectUn);
                    onDrawLine(canvas, padding + (lineWidth * (i + 1)) + (submoduleWidth * i), 0,
                            padding + (lineWidth * (i + 1)) + (submoduleWidth * i), getHeight());
                }

            }
        }
    }

    /**
     * 绘制指示框
     *
     * @param canvas
     */
    private void drawDes(Canvas canvas) {
        // Builds the label from the selected bean, turning a yyyy-MM-dd date into month and day
        // text.
        if (fortyWeatherBeans != null && fortyWeatherBeans.get(lastIndex) != null) {
            String date = DateUtil.StringToString(fortyWeatherBeans.get(lastIndex).getDate(), "yyyy-MM-dd", "MM月dd日");
            if (mIsHighTemp) {
                title = date + "  " + fortyWeatherBeans.get(lastIndex).getHigh() + "°";
            } else {
                title = date + "  " + fortyWeatherBeans.get(lastIndex).getLow() + "°";
            }
        }
        if (!TextUtils.isEmpty(title)) {
            // Box width is the horizontal paddings plus the measured text width, which is added
            // below.
            int w = paddingLeft + textMiddlePadding + paddingRight;
            int h = paddingTop + textHeight + paddingBottom;
            int ttf;
            textPaint.getTextBounds(title, 0, title.length(), fontRect);
            w += fontRect.width();
            int minHeight = DeviceUtil.dip2px(getContext(), 24);
            // When paddings plus text are taller than 24dp, the baseline sits paddingBottom above
            // the box bottom. Otherwise the box is raised to 24dp and the baseline sits half the
            // leftover height above the bottom.
            if (h > minHeight) {
                ttf = h - paddingBottom;
            } else {
                int halfHeight = (minHeight - textHeight) / 2;
                h = minHeight;
                ttf = h - halfHeight;
            }
            int left = 0;
            int halfWidth = w / 2;
            // Centres the box on textDiffer but keeps it inside the view. With width 360 and w
            // 100, a textDiffer of 30 gives x 0, 200 gives 150, and 330 gives 260.
            if (textDiffer < halfWidth) {
                x = left;
            } else if (textDiffer > halfWidth && textDiffer < getWidth() - halfWidth) {
                x = textDiffer - halfWidth;
            } else {
                x = getWidth() - w;
            }
            // The float-coordinate drawRoundRect overload exists only from API 21, so older
            // releases go through a RectF.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(x, 0.5f + DeviceUtil.dip2px(getContext(), 1),
                        x + w, h - DeviceUtil.dip2px(getContext(), 1), radius, radius, paint);
            } else {
                RectF rect = new RectF(x, 0.5f + DeviceUtil.dip2px(getContext(), 1),
                        x + w, h - DeviceUtil.dip2px(getContext(), 1));
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            // textPaint is centre-aligned, so x + halfWidth centres the text in the box.
            canvas.drawText(title, x + halfWidth, ttf, textPaint);
            canvas.save();
        }
    }

    /**
     * 数据初始化
     */
    private void initBaseData() {
        lastIndex = 0;
        lineWidth = DeviceUtil.dip2px(getContext(), 1);
        lineTop = DeviceUtil.dip2px(getContext(), 12);
        curveTop = DeviceUtil.dip2px(getContext(), 25);
        curveHeight = DeviceUtil.dip2px(getContext(), 71);
        radius = Utils.dip2px(getContext(), 12);
        textSize = DeviceUtil.sp2px(getContext(), 12);
        paddingTop = Utils.dip2px(getContext(), 4);
        paddingLeft = Utils.dip2px(getContext(), 8);
        paddingRight = Utils.dip2px(getContext(), 8);
        paddingBottom = Utils.dip2px(getContext(), 4);
        padding = Utils.dip2px(getContext(), 4);
        textMiddlePadding = Utils.dip2px(getContext(), 4);

        //字体设定
        switch (TextSizeManager.textSizeType) {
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

        radiusIn = DeviceUtil.dip2px(getContext(), 2);
        radiusOut = DeviceUtil.dip2px(getContext(), 4);
        fontRect = new Rect();

        colorIn = 0xffffffff;
        colorOut = Color.parseColor("#0099ff");
        colorLineSelect = Color.parseColor("#0099ff");
        // The colour of unselected lines depends on the current reading mode.
        switch (ReadModeManager.readModeType) {
            case DAY:
                colorLineSelectUn = Color.parseColor("#ebf7ff");
                break;
            case PRODUCT:
                colorLineSelectUn = Color.parseColor("#c3ded7");
                break;
            case NIGHT:
                colorLineSelectUn = Color.parseColor("#2c2c2c");
                break;
        }
    }

    /**
     * 画笔配置
     */
    private void initPaint() {
        //定义画笔
        linePaint = new Paint();
        // Stroke width is lineWidth, so initBaseData must run before this method.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);

        //绘制曲线画笔
        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);//设置是否抗锯齿
        curvePaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 2));//设置画笔宽度
        curvePaint.setColor(Color.parseColor("#0099ff"));//设置画笔颜色

        //点画笔
        pointPaint = new Paint();
        pointPaint.setStrokeCap(Paint.Cap.ROUND);//点是圆形的
        pointPaint.setAntiAlias(true);

        //文字画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(textSize);
        // Measures a sample string once; drawDes reuses the resulting textHeight to size the label
        // box.
        textPaint.getTextBounds("1C", 0, 2, fontRect); //计算文字高度
        textHeight = fontRect.height();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);//设置填充样式。FILL：填充内部；FILL_AND_STROKE：填充内部和描边；STROKE：仅描边；
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 0.5f));//设置画笔宽度
        paint.setColor(Color.parseColor("#0099ff"));//设置画笔颜色
    }

    /**
     * 画背景线
     *
     * @param canvas
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    private void onDrawLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        canvas.drawLine(startX, startY, endX, endY, linePaint);
        canvas.save();
    }

    /**
     * 画曲线
     *
     * @param canvas
     * @param points
     */
    private void onDrawBezier(Canvas canvas, List<Point> points) {
        if (points == null) {
            return;
        }
        Path path = new Path();
        Path pathDashPathEffect = new Path();

        // 通过控制点控制画贝塞尔曲线
        int width = points.size();
        // NaN marks a value not loaded yet. After the first pass the window variables are shifted
        // at the end of the loop, so these loads only happen at index 0.
        float x1 = Float.NaN;
        float x2 = Float.NaN;
        float x3 = Float.NaN;
        float y1 = Float.NaN;
        float y2 = Float.NaN;
        float y3 = Float.NaN;
        for (int index = 0; index < width; index++) {
            // 当前点
            if (Float.isNaN(x1)) {
                Point point = points.get(index);
                x1 = point.getX();
                y1 = point.getY();
            }
            // 前一个点
            if (Float.isNaN(x2)) {
                if (index > 0) {
                    Point point = points.get(index - 1);
                    x2 = point.getX();
                    y2 = point.getY();
                } else {
                    // For the first point, the previous and the one before it fall back to the
                    // point itself.
                    x2 = x1;
                    y2 = y1;
                }
            }
            // 前两个点
            if (Float.isNaN(x3)) {
                if (index > 1) {
                    Point point = points.get(index - 2);
                    x3 = point.getX();
                    y3 = point.getY();
                } else {
                    x3 = x2;
                    y3 = y2;
                }
            }
            // 下一个点，最后一个点时取当前点
            float x0, y0;
            // At the last point, the next point falls back to the current one, which flattens the
            // end tangent.
            if (index < width - 1) {
                Point point = points.get(index + 1);
                x0 = point.getX();
                y0 = point.getY();
            } else {
                x0 = x1;
                y0 = y1;
            }


            if (index == 0) {
                //移动到起始点
                path.moveTo(x1, y1);
                pathDashPathEffect.moveTo(x1, y1);
            } else {
                // The first control point follows the direction from the point two back to the
                // current one; the second backs off along the direction from the previous point to
                // the next. For example, with points (0,40), (10,50), (20,60) and (30,50), the
                // segment to (20,60) gets controls (14,54) and (16,60).
                float xc1 = (x2 + (x1 - x3) * lineSmoothness); // 计算控制点1的x
                float yc1 = (y2 + (y1 - y3) * lineSmoothness); // 计算控制点1的y
                //两个控制点
                float xc2 = (x1 - (x0 - x2) * lineSmoothness); // 计算控制点2的x
                float yc2 = (y1 - (y0 - y2) * lineSmoothness); // 计算控制点2的y

                path.cubicTo(xc1, yc1, xc2, yc2, x1, y1); //c是基于上一个点的起点
            }
            // 循环运算
            y3 = y2;
            y2 = y1;
            y1 = y0;
            x3 = x2;
            x2 = x1;
            x1 = x0;
        }
        //片段(segment)：segment代表一个Path的某一部分,segment是相对于Path来说的
        //startWithMoveTo为true保证截取的segment保持Path的完整性
        PathMeasure measure = new PathMeasure(path, false);
        //截取片段
        Path pathTemp = new Path();
        pathTemp.rLineTo(0, 0);
        float length = measure.getLength();
        float start = 0f;
        float stop = length;
        // Copies the whole measured curve into pathTemp. With fewer than two points the length is
        // zero, getSegment reports failure and nothing is drawn.
        boolean isSuccess = measure.getSegment(start, stop, pathTemp, true);

        if (isSuccess) {
            canvas.drawPath(pathTemp, curvePaint);

            // 获取曲线终点的位置
            float[] pos = new float[2];
            measure.getPosTan(length, pos, null);
        }
    }

    /**
     * 画点
     *
     * @param canvas
     * @param points
     */
    private void onDrawPoint(Canvas canvas, List<Point> points) {
        if (points == null) {
            return;
        }

        // Draws only when lastIndex addresses an existing point. A filled outer circle with a
        // smaller filled circle on top shows as a ring.
        if (points.size() > lastIndex && lastIndex >= 0) {
            pointPaint.setColor(colorOut);
            canvas.drawCircle(points.get(lastIndex).getX(), points.get(lastIndex).getY(), radiusOut, pointPaint);
            pointPaint.setColor(colorIn);
            canvas.drawCircle(points.get(lastIndex).getX(), points.get(lastIndex).getY(), radiusIn, pointPaint);
            canvas.save();
            return;
        }
    }

    /**
     * 点
     */
    public static class Point {
        /**
         * Coordinates in view pixels, filled in by drawBackgroundLines.
         */
        float x;
        float y;

        public Point() {
            super();
        }

        public Point(float x, float y) {
            super();
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point [x=" + x + ", y=" + y + "]";
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A vertical move past the slop before any drag has started returns false so a vertically
        // scrolling parent can take over. A horizontal move past the slop stops the parent from
        // intercepting and starts tracking. An up without a drag acts as a tap. Returning true in
        // every other case keeps the events coming.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                originY = (int) event.getY();
                originX = (int) event.getX();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    if (Math.abs((int) (event.getY() - originY)) > touchSlop) {
                        return false;
                    }
                    if (Math.abs((int) (event.getX() - originX)) > touchSlop) {
                        // Keeps a horizontally or vertically scrolling parent from stealing the
                        // drag while the selection follows the finger.
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        scrolling = true;
                    }
                }
                if (scrolling) {
                    touchChangeIndex(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    touchChangeIndex(event.getX());
                }
                break;
        }
        return true;
    }

    private void touchChangeIndex(float x) {
        // Columns follow the lines drawn in drawBackgroundLines: each is lineWidth + submoduleWidth
        // wide, and the nearest drawn line is selected.
        float everyWidth = lineWidth + submoduleWidth;
        // Picks the nearest column: for example, with padding 12, lineWidth 3 and everyWidth
        // 47.57, x = 110 gives round(95 / 47.57) = 2. A touch at exactly x 0 anchors the label at
        // half a column instead.
        touchChangeIndex(Math.round((x - padding - lineWidth) / everyWidth), x == 0 ? everyWidth / 2 : x);
    }

    /**
     * 选中第index的对象，同时刷新界面
     *
     * @param index
     * @param x
     */
    private void touchChangeIndex(int index, float x) {
        // Indexes outside the drawn columns, or the one already selected, are ignored without a
        // redraw, so textDiffer only changes along with the selection.
        if (index >= 0 && index < displayNum && index != lastIndex) {
            this.lastIndex = index;
            this.textDiffer = x;
            invalidate();
        }
    }
}
