/*
 * Draws a horizontally scrolling 24-hour temperature trend. Each hourly forecast becomes a point
 * whose height follows its temperature, and the points are joined by a smoothed cubic curve. Runs
 * of hours that share a weather code and a day/night state become filled regions, each with one
 * weather icon. updateWindView loads the data: it finds the temperature range first, because point
 * heights depend on it, then builds the curve, the region outlines and their x borders. onScroll,
 * driven by the host's scroll position, moves an indicator across the whole content and picks the
 * forecast entry and the region under it; onDraw then paints the regions, the curve, a text bubble
 * at the indicator, and icons placed within the visible part of each region.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Geometry is fixed in pixels at construction from dp values and the text size setting; only the
 * data and the scroll state change later.
 */
public class FishingTrendView extends View {
    // 绘制一列背景的宽度
    private int pillarWidth;
    // 绘制背景的Y轴坐标,调整顶部位于高度中间
    private int pillarY;
    // 1dp
    private int oneDip;
    /**
     * Hourly entries last passed to updateWindView; icons and bubble text index into this list
     * with point indices, which works because point i is built from entry i.
     */
    private List<HourlyForecastInfo> forecastInfos;
    /**
     * Both extremes start at the int limits, so the first temperature read replaces them; they are
     * reset on every data update.
     */
    private float highestTemp;
    private int lowestTemp;
    // 每一度高度
    private float perTempHeight;
    // 课评估的曲线内容高度
    private int curveContentHeight;
    // 曲线起始的Y轴
    private float curveTopOffset;
    // 曲线的path
    private Path curvePath;
    // 各个区域的曲线点
    private ArrayList<ArrayList<Point>> areas;
    // 曲线的画笔
    private Paint curvePaint;
    // 绘制天气的画笔
    private Paint imgPaint;
    // 测量气泡文字的画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 曲线部分区域block
    private ArrayList<Path> paths;
    // 曲线的所有点
    ArrayList<Point> allPoints = new ArrayList<Point>();
    // 温度提示与最上方区域的边距
    private int paddingTop;
    // 提示气泡的字体大小
    private int popTextSize = DeviceUtil.dip2px(getContext(), 14);
    // 气泡的字体颜色
    private int bubbleTextColor;
    // 气泡的高度
    private int popHeight;
    // 气泡的内容
    private String placeHolderStr;
    // 提示气泡的背景
    private Bitmap dialogBg;
    // 提示气泡的背景
    private Bitmap dialogBgRight;
    // 指示点的画笔
    private Paint indicatorPointPaint;
    // 指示点的半径
    private float indicatorRadius;
    // 指示点的宽度
    private float indicatorStrokeWidth;
    // 指示点的颜色
    private int indicatorPointColor;
    // 曲线画笔宽度
    private float curveStrokeWidth;
    // 曲线的颜色
    private int curveColor;
    // 单个点话费总共宽度
    private int singleWidth;
    // 绘制天气图标的大小
    private int iconWidth;
    // 天气图标绘制的Y
    private int iconYLocation;
    // 尾部区域隔开的空间
    private int areaInterval;
    // 选中path的画笔
    private Paint selectPathPaint;
    // 未选中path的画笔
    private Paint unselectPathPaint;
    // 未选中区域的颜色
    private int unSelectAreaColor;
    // 选中区域的颜色
    private int selectColor;
    // 选中区域边框的宽度
    private float selectPathStrokeWith;
    // 不选中区域的边框宽度
    private float commonPathStrokeWidth;
    // 上一个选中的区域角标
    private int selectPath;
    // 各个区域角标
    private List<int[]> pathBorderXList = new ArrayList<>();
    // 当前正在展示区域的左边界
    private int currentShowAreaLeft;
    /**
     * Right edge, in content pixels, of the part of the view now visible; onScroll sets it
     * together with the left edge, and setShowViewWidth derives it from the left edge.
     */
    private int currentShowAreaRight;
    /**
     * Index of the point at or just left of the indicator, clamped to the last forecast entry;
     * drawBubble interpolates from this point to the next one.
     */
    private int pointIndex;
    /**
     * Scroll position as a fraction of the scrollable range, clamped to 0..1.
     */
    private float scrollFraction;
    /**
     * Indicator x in content pixels: the fraction times the full view width, so the indicator
     * crosses the whole curve while the visible window moves only by the scrollable range.
     */
    private int indicatorXPosition;

    public FishingTrendView(Context context) {
        this(context, null);
    }

    public FishingTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Base data must come first, because each paint reads widths and colours that it sets.
        initBaseData();
        initCurvePaint();
        initCommonPathPaint();
        initSelectPathPaint();
        initImagePaint();
        initIndicatorPointPaint();
    }

    private void initBaseData() {
        areas = new ArrayList<>();
        paths = new ArrayList<>();
        paddingTop = DeviceUtil.dip2px(getContext(), 9);
        curveTopOffset = DeviceUtil.dip2px(getContext(), 36);
        curveContentHeight = DeviceUtil.dip2px(getContext(), 40);

        pillarY = Utils.dip2px(getContext(), 134f);
        oneDip = Utils.dip2px(getContext(), 1f);
        bubbleTextColor = getResources().getColor(R.color.white);
        indicatorStrokeWidth = Utils.dip2px(getContext(), 2f);
        indicatorPointColor = getResources().getColor(R.color.color_0099ff);
        curveStrokeWidth = Utils.dip2px(getContext(), 1);
        curveColor = getResources().getColor(R.color.color_0099ff);

        popHeight = DeviceUtil.dip2px(getContext(), 25);
        iconWidth = DeviceUtil.dip2px(getContext(), 20);
        iconYLocation = DeviceUtil.dip2px(getContext(), 114);
        indicatorRadius = DeviceUtil.dip2px(getContext(), 2);
        singleWidth = DeviceUtil.dip2px(getContext(), 27);

        commonPathStrokeWidth = Utils.dip2px(getContext(), 5);
        unSelectAreaColor = getResources().getColor(
                WeatherReadModeResource.TREND_VIEW_BG);
        selectPathStrokeWith = DeviceUtil.dip2px(getContext(), 1);
        selectColor = getResources().getColor(R.color.color_330099ff);
        areaInterval = DeviceUtil.dip2px(getContext(), 1);

        // The text size setting overrides column width, vertical offsets, icon size and bubble
        // metrics; pillarWidth is assigned only in this switch, and it sets the horizontal spacing
        // of every point.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                pillarWidth = Utils.dip2px(getContext(), 26);
                singleWidth = DeviceUtil.dip2px(getContext(), 27);
                curveTopOffset = DeviceUtil.dip2px(getContext(), 36);
                pillarY = Utils.dip2px(getContext(), 133f);
                iconYLocation = DeviceUtil.dip2px(getContext(), 110);
                iconWidth = DeviceUtil.dip2px(getContext(), 20);
                popTextSize = DeviceUtil.dip2px(getContext(), 12);
                popHeight = DeviceUtil.dip2px(getContext(), 36);
                break;
            case LARGE:
                pillarWidth = Utils.dip2px(getContext(), 37);
                singleWidth = DeviceUtil.dip2px(getContext(), 27);
                curveTopOffset = DeviceUtil.dip2px(getContext(), 38);
                pillarY = Utils.dip2px(getContext(), 145f);
                iconYLocation = DeviceUtil.dip2px(getContext(), 115);
                iconWidth = DeviceUtil.dip2px(getContext(), 25);
                popTextSize = DeviceUtil.dip2px(getContext(), 14);
                popHeight = DeviceUtil.dip2px(getContext(), 38);
                break;
            case MAX:
                pillarWidth = Utils.dip2px(getContext(), 40);
                singleWidth = DeviceUtil.dip2px(getContext(), 31);
                curveTopOffset = DeviceUtil.dip2px(getContext(), 43);
                pillarY = Utils.dip2px(getContext(), 300f);
                iconYLocation = DeviceUtil.dip2px(getContext(), 125);
                iconWidth = DeviceUtil.dip2px(getContext(), 25);
                popTextSize = DeviceUtil.dip2px(getContext(), 16);
                popHeight = DeviceUtil.dip2px(getContext(), 43);
                break;
        }

        Rect textRect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(14);
        paint.getTextBounds("1C", 0, "1C".length(), textRect);
        // Sentinels, so that the first parsed temperature becomes both extremes.
        lowestTemp = Integer.MAX_VALUE;
        highestTemp = Integer.MIN_VALUE;

        dialogBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.fishing_bubble_left);
        dialogBgRight = BitmapFactory.decodeResource(getResources(),
                R.drawable.fishing_bubble_right);
        placeHolderStr = "占位";

        // Each bubble is a nine-patch built from its decoded bitmap's chunk, so it can stretch to
        // the bounds later given by onDrawLeftPop or onDrawRightPop; the left-side drawable uses
        // the fishing_bubble_right image and the right-side one uses fishing_bubble_left.
        leftTrendPopDrawable = new TrendPopDrawable(new NinePatch(dialogBgRight,
                dialogBgRight.getNinePatchChunk(), null));
        rightTrendPopDrawable = new TrendPopDrawable(new NinePatch(dialogBg,
                dialogBg.getNinePatchChunk(), null));
    }

    private void initIndicatorPointPaint() {
        indicatorPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPointPaint.setStyle(Paint.Style.FILL);
        indicatorPointPaint.setStrokeWidth(indicatorStrokeWidth);
        indicatorPointPaint.setColor(indicatorPointColor);
    }

    private void initImagePaint() {
        imgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imgPaint.setStyle(Paint.Style.STROKE);
    }

    private void initCurvePaint() {
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setColor(curveColor);
    }

    private void initCommonPathPaint() {
        unselectPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectPathPaint.setStrokeWidth(commonPathStrokeWidth);
        unselectPathPaint.setColor(unSelectAreaColor);
    }

    private void initSelectPathPaint() {
        selectPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPathPaint.setStrokeWidth(selectPathStrokeWith);
        selectPathPaint.setColor(selectColor);
    }

    public void updateWindView(WeatherInfo weatherInfo,
                               List<HourlyForecastInfo> hourlyForecastInfos) {
        // Every derived list is cleared and the range reset, so nothing from the previous data set
        // survives; createAllAreaPath changes the area lists in place, so they are rebuilt rather
        // than reused.
        this.weatherInfo = weatherInfo;
        forecastInfos = hourlyForecastInfos;
        areas.clear();
        paths.clear();
        allPoints.clear();
        lowestTemp = Integer.MAX_VALUE;
        highestTemp = Integer.MIN_VALUE;
        // The range must be known before points are generated, since getPointByTemperature reads
        // highestTemp and perTempHeight.
        if (forecastInfos != null && forecastInfos.size() > 0) {
            loadLowestAndHighestTemp(forecastInfos);
            genCurvePoints(forecastInfos);
        }
        // With no data the curve is an empty but non-null path.
        curvePath = getBezierPath(allPoints);
        createAllAreaPath();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Full content width, used by onScroll to map the scroll fraction onto an x position.
        width = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until updateWindView has run.
        if (curvePath == null) {
            return;
        }
        // The call order sets the stacking: fills and curve at the back, then the bubble, then the
        // icons on top.
        drawCurveArea(canvas);
        drawBubble(canvas);
        drawIcon(canvas);
    }

    private void drawCurveArea(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            Path path = paths.get(i);
            // selectPath comes from onScroll. The region under the indicator gets the highlight
            // colour and the others get the plain background colour; both are filled, since
            // neither paint changes the default style.
            if (selectPath == i) {
                canvas.drawPath(path, selectPathPaint);
            } else {
                canvas.drawPath(path, unselectPathPaint);
            }
        }
        // The curve is stroked after the fills, so it stays visible over them.
        canvas.drawPath(curvePath, curvePaint);
    }

    private float width;

    private void drawIcon(Canvas canvas) {
        // Local counter, separate from the field of the same name; it walks the forecast entries
        // region by region.
        int pointIndex = 0;
        for (int i = 0; i < areas.size(); i++) {
            ArrayList<Point> area = areas.get(i);
            // A last region that holds a single point has no width and gets no icon.
            if (i == areas.size() - 1 && area.size() == 1) {
                break;
            }
            Matrix matrix = getPicMatrix(area);
            // Adjacent regions share their boundary point, so advancing by size - 1 lands on the
            // first point of the next region; for regions [p0,p1,p2] and [p2,p3], the icons come
            // from entries 0 and 2.
            HourlyForecastInfo f = forecastInfos.get(pointIndex);
            pointIndex += area.size() - 1;
            // The icon resource is decoded and scaled to an iconWidth square on every draw.
            Bitmap bitmap = BitmapFactory
                    .decodeResource(getResources(), getWeatherPicId(f));
            canvas.drawBitmap(BitmapUtil.createScaleBitmap(bitmap, iconWidth,
                    iconWidth), matrix, imgPaint);
        }
    }

    /**
     * Places an icon at the centre of the region's visible part, or at the region's centre when no
     * part of it is visible; y is fixed at iconYLocation.
     */
    private Matrix getPicMatrix(ArrayList<Point> area) {
        // 先获取该区域的起始坐标
        float startX = area.get(0).getX();
        float endX = area.get(area.size() - 1).getX();
        float centerX = (startX + endX) / 2;
        // Half the icon width, truncated to whole pixels by integer division before it becomes a
        // float.
        float d = iconWidth / 2;
        // 该区域处于展示范围内的部分
        float[] showArea = calculateShowArea(startX, endX);
        if (showArea != null) {
            centerX = (showArea[0] + showArea[1]) / 2;
            // When the visible part is no wider than the icon, the icon is pinned inside the
            // region at the edge that is on screen. With region 0..200, a window starting at 170
            // and iconWidth 40, the visible part 170..200 is 30 wide; startX 0 is left of the
            // window, so centerX = 200 - 20 = 180 and the icon spans 160..200.
            if (showArea[1] - showArea[0] <= iconWidth) {
                centerX = (startX <= currentShowAreaLeft) ? endX - d : startX
                        + d;
            }
        }
        Matrix matrix = new Matrix();
        // The translation puts the icon's left edge at centerX - d.
        matrix.postTranslate(centerX - d, iconYLocation);
        return matrix;
    }

    /**
     * 计算该区域当前处于展示范围内的部分
     */
    private float[] calculateShowArea(float startX, float endX) {
        // Four overlap cases are tested in order, and the first match wins: the region starts
        // before the window and ends inside it, lies fully inside it, covers the whole window, or
        // starts inside and runs past the right edge. Each case returns the overlapping span, and
        // no overlap returns null. For example, region 0..200 with window 150..550 matches the
        // first case and yields 150..200.
        if (currentShowAreaLeft >= startX && currentShowAreaRight >= startX
                && currentShowAreaLeft <= endX && currentShowAreaRight >= endX) {
            return new float[]{currentShowAreaLeft, endX};
        }
        if (currentShowAreaLeft <= startX && startX <= currentShowAreaRight
                && currentShowAreaLeft <= endX && endX <= currentShowAreaRight) {
            return new float[]{startX, endX};
        }
        if (currentShowAreaLeft >= startX && currentShowAreaRight >= startX
                && endX >= currentShowAreaLeft && endX >= currentShowAreaRight) {
            return new float[]{currentShowAreaLeft, currentShowAreaRight};
        }
        if (currentShowAreaLeft <= startX && currentShowAreaRight >= startX
                && currentShowAreaRight <= endX) {
            return new float[]{startX, currentShowAreaRight};
        }
        return null;

    }

    private int getWeatherPicId(HourlyForecastInfo f) {
        // The forecast time, judged against weatherInfo, decides day or night; night icons are
        // looked up under the code with "night" appended.
        Date date = DateUtils.parseDateYYYYMMDDHHmm(f.getDate());
        if (DateUtils.isDay(this.weatherInfo, date)) {
            return AppConstant.StaticVariable.weatherNotificationImageIdMap
                    .get(f.getCode());
        } else {
            return AppConstant.StaticVariable.weatherNotificationImageIdMap.get(f.getCode()
                    + "night");
        }
    }

    private TrendPopDrawable rightTrendPopDrawable;
    private TrendPopDrawable leftTrendPopDrawable;

    private void drawBubble(Canvas canvas) {
        // The bubble and the dot follow the indicator, so both depend on onScroll having set
        // indicatorXPosition and pointIndex.
        float x = indicatorXPosition;
        int start = pointIndex;
        int end = pointIndex + 1;
        // Picks the two points to interpolate between: normally pointIndex and the next one, but
        // when pointIndex is the last point the pair shifts back by one so that end stays in
        // range.
        if (start == 0) {
            end = 1;
        } else if (start == allPoints.size() - 1) {
            start = allPoints.size() - 2;
            end = allPoints.size() - 1;
        }
        Point point = allPoints.get(start);
        Point point2 = allPoints.get(end);
        float differenceY = point2.getY() - point.getY();
        // Straight-line interpolation between the two data points. With point (54,130), next point
        // (108,146) and x 81, the fraction is 27/54 = 0.5 and y = 130 + 16 * 0.5 = 138.
        float differenceX = Math.abs(x - point.getX())
                / Math.abs(point2.getX() - point.getX());
        float y = point.getY() + (differenceY * differenceX);
        // The last point repeats the entry before it, so an index at or past the last point maps
        // back to that entry.
        HourlyForecastInfo f = forecastInfos.get(pointIndex >= allPoints.size() - 1 ? (allPoints
                .size() - 2) : pointIndex);
        String date = getHourOfDayString(f.getDate());
        // 绘制提示气泡
        String word = Utils.getWeatherWord(getContext(), f.getCode()) + f.getTmp() + "°";
        String sc = f.getSc();
        String weather = new StringBuilder().append(f.getDir())
                .append(sc).append(Utils.isDataUnusual(sc) ? "" : "级")
                .toString();
        paint.setTextSize(popTextSize);
        // Both lines are measured at the bubble text size with placeHolderStr added as padding,
        // and the wider one sets the bubble width.
        int dateWidth = (int) paint.measureText(date + word + placeHolderStr);
        int weatherWidth = (int) paint.measureText("点" + weather + placeHolderStr);
        int width = Math.max(dateWidth, weatherWidth);
        // 优先在其左侧绘制,当空间不够的时候在其右侧绘制.
        if ((indicatorXPosition - this.currentShowAreaLeft) > width) {
            onDrawLeftPop(canvas, x, y, width, popHeight, dialogBgRight);
            onDrawLeftText(canvas, date, "点", word, weather, popTextSize,
                    bubbleTextColor);
        } else {
            onDrawRightPop(canvas, x, y, width, popHeight, dialogBg);
            onDrawRightText(canvas, date, "点", word, weather, popTextSize,
                    bubbleTextColor);
        }
        // 绘制下方的指示器
        canvas.drawCircle(x, y, indicatorRadius, indicatorPointPaint);
    }

    /**
     * Keeps the tail of the date string. Users covered by Utils.isChinaContainsTWUser get the two
     * characters before the last three, so a value ending "14:00" gives "14"; other users get the
     * last five characters. The string needs at least five characters.
     */
    public String getHourOfDayString(String date) {
        StringBuilder sb = new StringBuilder();
        if (Utils.isChinaContainsTWUser()) {
            sb.append(date.substring(date.length() - 5, (date.length() - 3)));
        } else {
            sb.append(date.substring(date.length() - 5));
        }
        return sb.toString();
    }

    private void onDrawLeftText(Canvas canvas, String date, String hour, String word,
                                String weather, int popTextSize, int textColor) {
        // Text and colour go to the drawable whose bounds onDrawLeftPop has just set.
        leftTrendPopDrawable.setText(date, hour, word, weather, popTextSize);
        leftTrendPopDrawable.setTextColor(textColor);
        leftTrendPopDrawable.draw(canvas);
    }

    /**
     * 绘制气泡在其左侧
     *
     * @param canvas 画布
     * @param x      指示器的x坐标
     * @param y      指示器的y坐标
     * @param width  气泡的宽度
     * @param height 气泡的高度
     * @param bitmap 绘制的气泡的背景
     */
    private void onDrawLeftPop(Canvas canvas, float x, float y, int width,
                               int height, Bitmap bitmap) {
        // Places the bubble's bottom-right corner at the indicator point; only the bounds are set
        // here, and the drawing happens in onDrawLeftText.
        int left = (int) (x - width);
        int top = (int) (y - height);
        Rect rect = new Rect(left, top, (int) x, (int) y);
        leftTrendPopDrawable.setBounds(rect);
    }

    private void onDrawRightText(Canvas canvas, String date, String hour, String word,
                                 String weather, int popTextSize, int textColor) {
        rightTrendPopDrawable.setText(date, hour, word, weather, popTextSize);
        rightTrendPopDrawable.setTextColor(textColor);
        rightTrendPopDrawable.draw(canvas);
    }

    /**
     * 绘制气泡在右侧
     *
     * @param canvas 画布
     * @param x      指示器的x坐标
     * @param y      指示器的y坐标
     * @param width  气泡的宽度
     * @param height 气泡的高度
     * @param bitmap 绘制的气泡的背景
     */
    private void onDrawRightPop(Canvas canvas, float x, float y, int width,
                                int height, Bitmap bitmap) {
        // Mirror of the left case: the bubble's bottom-left corner sits at the indicator point.
        int left = (int) x;
        int top = (int) (y - height);
        Rect rect = new Rect(left, top, (int) (x + width), (int) y);
        rightTrendPopDrawable.setBounds(rect);
    }

    private void genCurvePoints(List<HourlyForecastInfo> list) {
        // Regions are built as points are generated; the first region is opened before the loop.
        ArrayList<Point> area = new ArrayList<>();
        areas.add(area);
        // Makes one point more than the entries used, capped at 25; the extra last point repeats
        // the last used entry one column further right, so the final hour gets a full column. With
        // 10 entries, points 0..10 are made and point 10 reuses entry 9.
        int size = list.size() >= 24 ? 25 : list.size() + 1;
        boolean isDay = true;
        HourlyForecastInfo lastInfo = null;
        for (int i = 0; i < size; i++) {
            HourlyForecastInfo info = null;
            if (i == size - 1) {
                info = list.get(i - 1);
            } else {
                info = list.get(i);
            }
            // Temperatures are parsed as integers; a tmp value that is not an integer throws
            // NumberFormatException here.
            Point p = getPointByTemperature(Integer.valueOf(info.getTmp()), i);
            boolean isDayTime = isDay(weatherInfo, info.getDate());
            // A null code counts as the empty string, so equals never sees null.
            String code = info.getCode() == null ? "" : info.getCode();
            if (!area.isEmpty()) {
                // A change of weather code or of day/night closes the current region with this
                // point and opens a new region starting at the same point, so neighbouring regions
                // share a border. Codes A, A, B give regions [p0,p1,p2] and [p2,p3].
                if (lastInfo == null
                        || !code.equals(lastInfo.getCode())
                        || isDayTime != isDay) {
                    area.add(p);
                    // 创建新的区域
                    area = new ArrayList<>();
                    area.add(p);
                    areas.add(area);
                } else {
                    area.add(p);
                }
            } else {
                area.add(p);
            }
            // allPoints keeps every point in order, for the continuous curve and for the bubble
            // lookup.
            allPoints.add(p);
            lastInfo = info;
            isDay = isDayTime;
        }
    }

    private WeatherInfo weatherInfo;

    private boolean isDay(WeatherInfo weatherInfo, String date) {
        return DateUtils.isDay(weatherInfo, DateUtils.parseDateYYYYMMDDHHmm(date));
    }

    private Point getPointByTemperature(int temperature, int index) {
        // x steps by one column plus 1dp per index; y grows downward from the top offset as the
        // temperature falls below the maximum. With a column step of 54, paddingTop 18,
        // curveTopOffset 72, highest 30 and perTempHeight 8, index 3 at 25° gives (162, 130).
        return new Point((pillarWidth + oneDip) * index, paddingTop + (highestTemp - temperature)
                * perTempHeight + curveTopOffset);
    }

    private void createAllAreaPath() {
        if (areas == null || areas.isEmpty()) {
            return;
        }
        // Borders are rebuilt together with the paths; onScroll hit-tests the indicator against
        // them.
        pathBorderXList.clear();
        for (int i = 0; i < areas.size(); i++) {
            ArrayList<Point> list = areas.get(i);
            Point first = list.get(0);
            // The last point is removed and replaced by a copy moved left by areaInterval, leaving
            // a gap before the next region, which still holds the original shared point. This
            // changes the stored list, so it must run only once per generation of areas.
            Point last = list.remove(list.size() - 1);

            // Borders are recorded before the shift, so neighbouring regions touch at the same x.
            pathBorderXList.add(new int[]{(int) (first.getX()), (int) (last.getX())});
            Point point = new Point(last.getX() - areaInterval, last.getY());
            list.add(point);
            Path path = getBezierPath(list);
            // The shape drops to the baseline pillarY and returns to the first point, so the
            // region fills the space under its curve.
            path.lineTo(point.getX(), pillarY);
            path.lineTo(first.getX(), pillarY);
            path.lineTo(first.getX(), first.getY());
            path.close();
            paths.add(path);
        }
    }

    /**
     * Smooths the points with cubic segments. Each segment from the previous point to the current
     * one has a first control point offset along (current - the point before previous) and a
     * second along -(next - previous), both scaled by smooth, 0.2; missing neighbours at the ends
     * fall back to the point itself. An empty list gives an empty path, and a single point gives
     * only a moveTo.
     */
    private Path getBezierPath(List<Point> lstPoint) {
        Path path = new Path();
        float previousX = Float.NaN;
        float previousY = Float.NaN;
        float previousBControlX = Float.NaN;
        float previousBControlY = Float.NaN;
        float currentX = Float.NaN;
        float currentY = Float.NaN;
        float nextX = Float.NaN;
        float nextY = Float.NaN;
        float smooth = 0.2f;
        float nextBControlX, nextBControlY;
        int pointslen = lstPoint.size();
        for (int i = 0; i < pointslen; i++) {
            // These NaN fallbacks only fill values on the first pass; after that, the shifts at
            // the end of the loop carry every value forward.
            if (Float.isNaN(currentX)) {
                Point point = lstPoint.get(i);
                currentX = point.getX();
                currentY = point.getY();
            }
            if (Float.isNaN(previousX)) {
                if (i > 0) {
                    Point point = lstPoint.get(i - 1);
                    previousX = point.getX();
                    previousY = point.getY();
                } else {
                    // 是当前的点
                    previousX = currentX;
                    previousY = currentY;
                }
            }
            if (Float.isNaN(previousBControlX)) {
                if (i > 1) {
                    Point point = lstPoint.get(i - 2);
                    previousBControlX = point.getX();
                    previousBControlY = point.getY();
                } else {
                    // 是前一个点
                    previousBControlX = previousX;
                    previousBControlY = previousY;
                }
            }
            if (i < pointslen - 1) {
                Point point = lstPoint.get(i + 1);
                nextX = point.getX();
                nextY = point.getY();
            } else {
                // 是当前的点
                nextX = currentX;
                nextY = currentY;
            }
            if (i == 0) {
                path.moveTo(currentX, currentY);
            } else {
                // 计算控制点坐标
                nextBControlX = currentX - (nextX - previousX) * smooth;
                nextBControlY = currentY - (nextY - previousY) * smooth;
                // Example with points (0,10), (54,20) and (108,10): the segment to (54,20) gets
                // control points (10.8,12) and (32.4,20).
                path.cubicTo(previousX + (currentX - previousBControlX) * smooth,
                        previousY + (currentY - previousBControlY) * smooth,
                        nextBControlX, nextBControlY, currentX, currentY);
            }
            // The window of points slides one step: previous becomes the one before previous,
            // current becomes previous, and next becomes current.
            previousBControlX = previousX;
            previousBControlY = previousY;
            previousX = currentX;
            previousY = currentY;
            currentX = nextX;
            currentY = nextY;
        }
        return path;
    }

    private void loadLowestAndHighestTemp(List<HourlyForecastInfo> infos) {
        // Only the first 24 entries are scanned, matching the at most 24 entries that
        // genCurvePoints turns into points.
        int size = infos.size() < 24 ? infos.size() : 24;
        for (int i = 0; i < size; i++) {
            HourlyForecastInfo info = infos.get(i);
            int temp = Integer.parseInt(info.getTmp());
            lowestTemp = Math.min(lowestTemp, temp);
            highestTemp = Math.max(highestTemp, temp);
        }
        int totalTemp = (int) (highestTemp - lowestTemp);
        // Equal extremes give zero height per degree, so every point lies on one line at the top
        // offset and no division by zero occurs.
        if (totalTemp == 0) {
            perTempHeight = 0;
        } else {
            // This is integer division: with curveContentHeight 80 and a range of 7 degrees, each
            // degree gets 11 pixels and the curve spans 77.
            perTempHeight = curveContentHeight / totalTemp;
        }
    }

    public void setShowViewWidth(int width) {
        // The left edge stays and only the right edge moves, then a redraw is requested.
        currentShowAreaRight = currentShowAreaLeft + width;
        postInvalidate();
    }

    public void onScroll(int currentScroll, int width) {
        // this.width is a float, so this divides the scroll by the scrollable range as floats.
        // With content 1350 wide, a window 400 wide and scroll 475, the fraction is 0.5, the
        // indicator sits at 675, and pointIndex is 675 / 54 = 12.
        float offset = currentScroll / (this.width - width);
        scrollFraction = Math.max(0f, scrollFraction = Math.min(1f, offset));
        indicatorXPosition = (int) (this.width * scrollFraction);
        currentShowAreaLeft = currentScroll;
        currentShowAreaRight = currentScroll + width;
        pointIndex = indicatorXPosition / (pillarWidth + oneDip);
        // Clamps the index to the last forecast entry; forecastInfos must have been set by
        // updateWindView before any scroll arrives.
        if (pointIndex >= forecastInfos.size()) {
            pointIndex = forecastInfos.size() - 1;
        }
        int size = pathBorderXList.size();
        // The first region whose border range contains the indicator is selected, so at a shared
        // border the left region wins; if no region contains it, the previous selection stays. No
        // redraw is requested here.
        for (int i = 0; i < size; i++) {
            int[] pointArray = pathBorderXList.get(i);
            if (pointArray[0] <= indicatorXPosition && indicatorXPosition <= pointArray[1]) {
                selectPath = i;
                break;
            }
        }
    }
}
