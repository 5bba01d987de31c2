/*
 * Shows a minute-level precipitation forecast as a description line with a white curve, time
 * labels and a Lottie animation beneath it. setWeatherInfo takes the description and precipitation
 * list from a WeatherInfo. showRadarView then reads an "A&B" radar style string from
 * WeatherRadarStyleManager. From it, the view picks a one- or two-line layout and an expanded, map
 * or folded state, and records that choice in strStyle. set1LineStyle and set2LinesStyle change
 * the shared geometry fields (rainTextHeights, distance, defaultMargin) and then call
 * initPaintAndPath. That call re-applies the text-size setting and rebuilds mPath from
 * mDoubleList. onDraw strokes that path only while setLineShow has left the lines visible.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.weather.WeatherRadarStyleManager;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.view.twentyfourweather.Point;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 降水量预报
 */
public class RainForecastView extends RelativeLayout {
    /**
     * tvNow, tvCenter and tvEnd label the time axis under the curve, and line1 to line3 are
     * divider views that show and hide together with it.
     */
    private TextView tvTopForecast, tvEnd, tvCenter, tvNow;
    private View line1, line2, line3;
    private LottieAnimationView lottieRadarAnimation;
    /**
     * Label of the layout branch last chosen by showRadarView; stays null if no branch ran.
     */
    private String strStyle;

    public RainForecastView(Context context) {
        this(context, null);
    }

    public RainForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated before the lookups, and every view must be found before
     * initPaintAndPath, which sizes and toggles them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rlv_rain_forecast, this);
        tvTopForecast = findViewById(R.id.tv_top_forecast);
        tvNow = findViewById(R.id.tv_now_rainForecast);
        tvCenter = findViewById(R.id.tv_center_rainForecast);
        tvEnd = findViewById(R.id.tv_end_rainForecast);

        line1 = findViewById(R.id.line_1_rainForecast);
        line2 = findViewById(R.id.line_2_rainForecast);
        line3 = findViewById(R.id.line_3_rainForecast);

        lottieRadarAnimation = findViewById(R.id.animation_view_radar);

        initPaintAndPath();
    }

    /**
     * Sets text heights, curve width (MaxX) and view height (MaxY) for the current text-size
     * setting. rainTextHeights is indexed 0, 1 or 2 by SMALL/MIDDLE, LARGE or MAX, so a two-line
     * LARGE layout gets 51 dp of text and a 107 dp view.
     */
    private void initPaintAndPath() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                rainTextHeight = rainTextHeights[0];
                MaxX = MaxX_MiddleValue;
                MaxY = 101;
                tvTopForecast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                ((LayoutParams) tvTopForecast.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), rainTextHeight);
                ((LayoutParams) tvNow.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 22);
                ((LayoutParams) tvCenter.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 22);
                ((LayoutParams) tvEnd.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 22);
                break;
            case LARGE:
                rainTextHeight = rainTextHeights[1];
                MaxX = MaxX_LargeValue;
                MaxY = 107;
                tvTopForecast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                ((LayoutParams) tvTopForecast.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), rainTextHeight);
                ((LayoutParams) tvNow.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 24);
                ((LayoutParams) tvCenter.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 24);
                ((LayoutParams) tvEnd.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 24);
                break;
            case MAX:
                rainTextHeight = rainTextHeights[2];
                MaxX = MaxX_MAXValue;
                MaxY = 113;
                tvTopForecast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                ((LayoutParams) tvTopForecast.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), rainTextHeight);
                ((LayoutParams) tvNow.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 26);
                ((LayoutParams) tvCenter.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 26);
                ((LayoutParams) tvEnd.getLayoutParams()).height = DeviceUtil.dip2px(getContext(), 26);
                break;
        }

        // Every rebuild makes the lines and curve visible again, so callers that want them hidden
        // must call setLineShow(GONE) afterwards.
        setLineShow(VISIBLE);
        initPaint();
        initPath();
    }

    /**
     * Sets the visibility of the dividers, labels and animation in one call, and keeps isDrawLine
     * in step so onDraw stops stroking the curve when they are hidden.
     */
    public void setLineShow(int lineShow) {
        line1.setVisibility(lineShow);
        line2.setVisibility(lineShow);
        line3.setVisibility(lineShow);
        tvEnd.setVisibility(lineShow);
        tvCenter.setVisibility(lineShow);
        tvNow.setVisibility(lineShow);
        lottieRadarAnimation.setVisibility(lineShow);
        isDrawLine = lineShow == VISIBLE;

    }

    /**
     * Collapses the view to just the forecast text row. This needs the view to already have layout
     * params from its parent.
     */
    public void fold() {
        setLineShow(GONE);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(getContext(), rainTextHeight);
    }

    /**
     * On screens that are not long, switches to the single-line text style before folding, so the
     * folded height matches one line of text.
     */
    public void readModeFold() {
        if (!DeviceUtil.isLongScreenDevice(MyApplication.getContextObject())) {
            set1LineStyle();
        }
        fold();
    }

    /**
     * True only while setLineShow last received VISIBLE.
     */
    private boolean isDrawLine;

    /**
     * 降水曲线画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);//线的颜色
        mPaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 1));//线的宽度

        mPaint.setAntiAlias(true);//设置抗锯齿
        // A corner radius of 100 rounds every join between path segments.
        PathEffect pathEffect = new CornerPathEffect(100);//解决线条锯齿的问题
        mPaint.setPathEffect(pathEffect);

        mPaint.setStyle(Paint.Style.STROKE);

    }
    private Paint mPaint;
    private Path mPath;
    /**
     * Precipitation values that initPath maps to heights: 0 sits at the bottom of the curve area
     * and 1 at its top.
     */
    private List<Double> mDoubleList = new ArrayList<>();
    /**
     * Vertical span of the curve area; 46 for one line and 32 for two lines.
     */
    private int distance = 46;//单位是Dp
    private int defaultMargin = 3;//单位是Dp
    /**
     * One text-row height per text-size level; set1LineStyle and set2LinesStyle swap in different
     * arrays.
     */
    private int[] rainTextHeights = {28, 32, 36};
    private int rainTextHeight = 28;
    /**
     * Overwritten by initPaintAndPath with one of the three values below.
     */
    private int MaxX = 160;//单位是DP
    private int MaxX_MiddleValue = 188;//单位是DP
    private int MaxX_LargeValue = 200;//单位是DP
    private int MaxX_MAXValue = 216;//单位是DP

    /**
     * Height given to the whole view when it is expanded.
     */
    private int MaxY = 101;//单位是DP

    /**
     * Maps each value to a point below the text row. In a one-line MIDDLE layout, the value 0.5
     * gets y = 46*0.5 + 3 + 28 = 54 dp. With four values and MaxX 188, the index 2 gets x = 10 +
     * 168*2/4 = 94 dp.
     */
    private void initPath() {
        List<Point> points = new ArrayList<>();
        double y;
        for (int i = 0; i < mDoubleList.size(); i++) {
            Double value = mDoubleList.get(i);
            y = DeviceUtil.dip2px(getContext(), distance) * (1 - value);

            y += DeviceUtil.dip2px(getContext(), defaultMargin + rainTextHeight);
            // Points start 10 dp in and are spaced by size, not size - 1, so the last point stays
            // short of the right end.
            float v = DeviceUtil.dip2px(getContext(), 10) + DeviceUtil.dip2px(getContext(), MaxX - 20) * i / (mDoubleList.size());
            points.add(new Point(v, (float) (y)));
        }
        // An empty list yields an empty path, so nothing is drawn.
        mPath = getBezierPath(points);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPath is always built during construction, so it is non-null here.
        if (isDrawLine) {
            canvas.drawPath(mPath, mPaint);
        }
    }


    private void setForecastText(String text) {
        tvTopForecast.setText(text);
    }

    /**
     * Copies the values rather than keeping the caller's list; null leaves the list empty and the
     * curve blank.
     */
    private void setRainDoubleList(List<Double> doubleList) {
        mDoubleList.clear();
        if (doubleList != null) {
            mDoubleList.addAll(doubleList);
        }
        initPath();
        // The end label reads one hour from now and the center label half an hour from now; tvNow
        // is not changed here.
        tvEnd.setText(DateUtils.formatDateHHmm(new Date(System.currentTimeMillis() + OneHour)));
        tvCenter.setText(DateUtils.formatDateHHmm(new Date(System.currentTimeMillis() + OneHour / 2)));
    }

    /**
     * Re-applies the current text-size setting while keeping the current one- or two-line
     * geometry, then redraws.
     */
    public void refresh() {
        initPaintAndPath();
        invalidate();
    }


    /**
     * Catmull-Rom方法
     *
     * @param points 集合点
     * @return 平滑曲线路径
     */
    private Path getBezierPath(List<Point> points) {
        // Builds a smooth curve through the points using a sliding window: p3 is two points back,
        // p1 the previous point, p2 the current point and startX/startY the next point.
        Path path = new Path();

        int n = points.size();
        float startX = Float.NaN;
        float startY = Float.NaN;
        float p1X = Float.NaN;
        float p1Y = Float.NaN;
        float p2X = Float.NaN;
        float p2Y = Float.NaN;
        float p3X = Float.NaN;
        float p3Y = Float.NaN;
        // Each step adds one cubic segment from p1 to p2, then shifts the window forward by one
        // point.
        for (int i = 0; i < n; i++) {
            //获取四个控制点
            if (Float.isNaN(p2X)) { //初始化p2
                // The NaN checks only fire on the first iteration; after that the shift at the end
                // of the loop fills every slot.
                Point point = points.get(i);
                p2X = point.getX();
                p2Y = point.getY();
            }
            //初始化p1
            if (Float.isNaN(p1X)) {
                if (i > 0) {
                    Point point = points.get(i - 1);
                    p1X = point.getX();
                    p1Y = point.getY();
                } else {
                    // At the start there is no earlier point, so the first point is repeated,
                    // which flattens the first tangent.
                    p1X = p2X;
                    p1Y = p2Y;
                }
            }
            //初始化p0
            if (Float.isNaN(p3X)) {
                if (i > 1) {
                    Point point = points.get(i - 2);
                    p3X = point.getX();
                    p3Y = point.getY();
                } else {
                    p3X = p1X;
                    p3Y = p1Y;
                }
            }
            //初始化P3
            if (i < n - 1) {
                // The neighbouring point after p2 shapes the second control point.
                Point point = points.get(i + 1);
                startX = point.getX();
                startY = point.getY();
            } else {
                // At the last point the end repeats itself, so the final tangent is flattened the
                // same way.
                startX = p2X;
                startY = p2Y;
            }
            //移动路径到起始位置，起点
            if (i == 0) {
                path.moveTo(p2X, p2Y);
            } else {
                //由P1到P2，绘制控制点为（p0，p1）和（p2，p3）的三次方曲线
                float x1 = p1X + (p2X - p3X) * 0.2f;
                float y1 = p1Y + (p2Y - p3Y) * 0.2f;
                // Control points sit one fifth of the way along each neighbour's tangent. For x =
                // 0, 10, 20 at i = 1, x1 = 0 + (10-0)*0.2 = 2 and x2 = 10 - (20-0)*0.2 = 6, ending
                // at 10.
                float x2 = p2X - (startX - p1X) * 0.2f;
                float y2 = p2Y - (startY - p1Y) * 0.2f;
                //管理控制点，连接p1和p2
                path.cubicTo(x1, y1, x2, y2, p2X, p2Y);
            }
            // Shifting the window means each point is read from the list only once after the first
            // step.
            p3X = p1X;
            p3Y = p1Y;
            p1X = p2X;
            p1Y = p2Y;
            p2X = startX;
            p2Y = startY;
        }

        return path;
    }


    /**
     * getDes reads weatherInfo without a null check, so this must receive a non-null WeatherInfo.
     */
    public void setWeatherInfo(WeatherInfo weatherInfo) {
        showRadarView(getDes(weatherInfo), getRainList(weatherInfo));
    }

    /**
     * First part of the style string picks the layout when any precipitation is non-zero: "1"
     * means one line, anything else means two. Second part picks the layout when there is none;
     * for example "x&1map" with no rain gives a one-line radar-map animation.
     */
    private void showRadarView(String des, List<Double> list) {
        String radarStyle = WeatherRadarStyleManager.getInstance().getRadarStyle();
        // Default state: the view is folded with the radar text, and it stays that way if the
        // style is empty, lacks "&" or has fewer than two parts.
        setForecastText(MyApplication.getContextObject().getString(R.string.vip_radar));
        fold();
        if (!TextUtils.isEmpty(radarStyle) && radarStyle.contains("&")) {
            String[] split = radarStyle.split("&");
            if (split.length >= 2) {
                //有雨也展开
                if (haveWater(list)) {

                    if ("1".equals(split[0])) {
                        //1行
                        set1LineStyle();
                        setForecastText(des);
                        // Must follow the style call, because the style call rebuilds the path
                        // from the old list.
                        setRainDoubleList(list);
                        // A description containing the snow character selects the snow animation;
                        // any other text gets the rain animation.
                        if (des.contains("雪")) {
                            lottieRadarAnimation.setAnimation("xue_1hang.json");
                            lottieRadarAnimation.playAnimation();
                            strStyle = "1行_有雪_展开";
                        } else {
                            lottieRadarAnimation.setAnimation("yu_1hang.json");
                            lottieRadarAnimation.playAnimation();
                            strStyle = "1行_有雨_展开";
                        }

                    } else {
                        //2行
                        set2LinesStyle();
                        setForecastText(des);
                        setRainDoubleList(list);
                        if (des.contains("雪")) {
                            lottieRadarAnimation.setAnimation("xue_2hang.json");
                            lottieRadarAnimation.playAnimation();
                            strStyle = "2行_有雪_展开";
                        } else {
                            lottieRadarAnimation.setAnimation("yu_2hang.json");
                            lottieRadarAnimation.playAnimation();
                            strStyle = "2行_有雨_展开";
                        }

                    }

                } else {
                    //无雨 1.展开折线 2.展开地图 3.不展开折线
                    String radarStyleTmp = split[1];
                    // Clears the curve, so in the "line" states only the empty curve area and its
                    // labels show.
                    setRainDoubleList(null);
                    // The start character of the second part picks the line count, and its
                    // remaining text is searched for "line" or "map".
                    if (radarStyleTmp.startsWith("1")) {//1行
                        set1LineStyle();
                        lottieRadarAnimation.cancelAnimation();
                        lottieRadarAnimation.setVisibility(GONE);
                        if (radarStyleTmp.contains("line")) {//展开折线
                            setForecastText(des);
                            strStyle = "1行_无雨_展开";
                        } else if (radarStyleTmp.contains("map")) {//展开地图
                            setForecastText(MyApplication.getContextObject().getString(R.string.vip_radar));
                            setLineShow(GONE);
                            // The map animation fills from below the text row down to 113 dp.
                            lottieRadarAnimation.getLayoutParams().height = DeviceUtil.dip2px(getContext(), 113) - DeviceUtil.dip2px(getContext(), rainTextHeight);
                            lottieRadarAnimation.setAnimation("leidatu.json");
                            lottieRadarAnimation.playAnimation();
                            lottieRadarAnimation.setVisibility(VISIBLE);
                            strStyle = "1行_无雨_展开_地图";
                        } else { //不展开
                            setForecastText(MyApplication.getContextObject().getString(R.string.vip_radar));
                            fold();
                            strStyle = "1行_无雨_不展开";
                        }
                    } else { //2行
                        // Unlike the one-line branch, the two-line branch shows the description
                        // text in all three no-rain states.
                        set2LinesStyle();
                        setForecastText(des);
                        lottieRadarAnimation.cancelAnimation();
                        lottieRadarAnimation.setVisibility(GONE);
                        if (radarStyleTmp.contains("line")) {//展开折线
                            strStyle = "2行_无雨_展开";
                        } else if (radarStyleTmp.contains("map")) {//展开地图
                            setLineShow(GONE);
                            lottieRadarAnimation.getLayoutParams().height = DeviceUtil.dip2px(getContext(), 113) - DeviceUtil.dip2px(getContext(), rainTextHeight);
                            lottieRadarAnimation.setAnimation("leidatu.json");
                            lottieRadarAnimation.playAnimation();
                            lottieRadarAnimation.setVisibility(VISIBLE);
                            strStyle = "2行_无雨_展开_地图";
                        } else {
                            // Folding sets the height after set2LinesStyle set MaxY, so the folded
                            // height wins.
                            fold();
                            strStyle = "2行_无雨_不展开";
                        }

                    }


                }

            }
        }

    }

    /**
     * Returns null until showRadarView has matched a style.
     */
    public String getStrStyle() {
        return strStyle;
    }

    /**
     * Null or all-zero lists count as dry; the first non-zero value ends the scan.
     */
    private boolean haveWater(List<Double> list) {
        if (list != null) {
            for (Double aDouble : list) {
                if (aDouble.compareTo(0.0) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Single-line marquee layout with a 46 dp curve area starting 3 dp under the text.
     */
    private void set1LineStyle() {
        tvTopForecast.setSingleLine(true);
        tvTopForecast.setMaxLines(1);
        tvTopForecast.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        rainTextHeights = new int[]{28, 32, 36};
        distance = 46;
        defaultMargin = 3;
        // Must run after the geometry fields change, so the heights and the path use the new
        // values.
        initPaintAndPath();

        LayoutParams lp = (LayoutParams) line1.getLayoutParams();
        lp.topMargin = DeviceUtil.dip2px(getContext(), 29 - 24);
        line1.setLayoutParams(lp);

        LayoutParams lp1 = (LayoutParams) line2.getLayoutParams();
        lp1.topMargin = DeviceUtil.dip2px(getContext(), 29 - 8);
        line2.setLayoutParams(lp1);

        lottieRadarAnimation.getLayoutParams().height = DeviceUtil.dip2px(getContext(), distance);
        // Expands the view to MaxY; callers that fold must do so after this call.
        getLayoutParams().height = DeviceUtil.dip2px(getContext(), MaxY);
    }

    /**
     * Two-line layout with the text ending at 2 lines plus an ellipsis, and a shorter 32 dp curve
     * area directly under the text.
     */
    private void set2LinesStyle() {
        tvTopForecast.setSingleLine(false);
        tvTopForecast.setMaxLines(2);
        tvTopForecast.setEllipsize(TextUtils.TruncateAt.END);
        rainTextHeights = new int[]{47, 51, 55};
        distance = 32;
        defaultMargin = 0;
        initPaintAndPath();

        LayoutParams lp = (LayoutParams) line1.getLayoutParams();
        lp.topMargin = 0;
        line1.setLayoutParams(lp);

        LayoutParams lp1 = (LayoutParams) line2.getLayoutParams();
        lp1.topMargin = DeviceUtil.dip2px(getContext(), 51 - 19);
        line2.setLayoutParams(lp1);

        // Hidden after initPaintAndPath, because that call had just made every line visible.
        line3.setVisibility(GONE);
        lottieRadarAnimation.getLayoutParams().height = DeviceUtil.dip2px(getContext(), distance);
        getLayoutParams().height = DeviceUtil.dip2px(getContext(), MaxY);
    }

    /**
     * One hour in milliseconds, used for the time labels.
     */
    private final static long OneHour = 60 * 60 * 1000L;

    /**
     * 获取降水描述文字
     */
    private String getDes(WeatherInfo weatherInfo) {
        // Falls back to a fixed no-rain sentence when the source has no description, and swaps a
        // radar-data-still-collecting message for the radar string resource.
        String description = "";
        if (weatherInfo.getCaiYunBean() != null && weatherInfo.getCaiYunBean().getResult() != null) {
            description = weatherInfo.getCaiYunBean().getResult().getMinutely().getDescription();
        }
        if (TextUtils.isEmpty(description)) {
            description = "近2小时内不会下雨的，放心出门吧";
        }
        if (description.contains("雷达数据还在收集中")) {
            description = MyApplication.getContextObject().getResources().getString(R.string.vip_radar);
        }

        return description;
    }

    /**
     * 获取分钟级的降水量列表
     */
    private List<Double> getRainList(WeatherInfo weatherInfo) {
        // Returns null when the source data is missing; callers treat null as no precipitation.
        List<Double> doubleLists = null;
        if (weatherInfo != null && weatherInfo.getCaiYunBean() != null && weatherInfo.getCaiYunBean().getResult() != null) {
            doubleLists = weatherInfo.getCaiYunBean().getResult().getMinutely().getPrecipitation();
        }
        return doubleLists;
    }


}
