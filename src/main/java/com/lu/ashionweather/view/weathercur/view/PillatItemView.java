/*
 * Draws a multi-day weather table as a custom view: one equal-width column per day with title,
 * date, day and night icons, high and low temperatures on two smoothed curves, wind text and an
 * AQI pill, plus an optional first column of guide labels on stretched pop bitmaps. The instance
 * initializer creates the collections and then computes pixel metrics, colors and paints on a pool
 * thread, and onDraw draws nothing until that work has set the last paint. update() copies the day
 * list, picks slot offsets and sizes for the current text size type and repaints. onDraw scales
 * the curves from week-wide extremes, walks the columns collecting curve points, then draws
 * curves, dots and the click highlight. It also measures column 2 and reports those measurements
 * once to a guide callback, while touch events track a press that tints one column.
 */
package com.lu.ashionweather.view.weathercur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.feedback.util.BitmapUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 一週天氣贝塞尔曲线
 */
public class PillatItemView extends View
{

    /**
     * Pixel size of the view, copied in onSizeChanged; until the first layout it is 0, so every
     * column gets width 0.
     */
    private int width;
    private int height;
    private Paint textPaint;
    /**
     * Paint used only by the StaticLayout that draws guide label text; its color is set to white
     * once in initViews.
     */
    private TextPaint textPaint1;
    /**
     * 绘制曲线
     */
    private Paint curvePaint;
    /**
     * Paint for the 4dp dots drawn on each temperature point; its color is set per curve in
     * onDrawPoint.
     */
    private Paint pointPaint;
    private Paint imgPaint;
    private Paint roundRectPaint;
    /**
     * Fraction of the neighbour-to-neighbour distance used to place Bézier control points; at 0
     * the control points sit on the endpoints and segments become straight lines, and larger
     * values make the curve bulge more.
     */
    private float lineSmoothness = 0.2f;

    /**
     * 天气数据
     */
    private List<PillarDescriptionBean> mData;

    /**
     * 周最高温度线
     */
    private List<PillarDescriptionBean.Point> mMaxPoints;

    /**
     * 周最低温度线
     */
    private List<PillarDescriptionBean.Point> mMinPoints;

    /**
     * 周最高温度点是否在今天之前
     */
    private Map<PillarDescriptionBean.Point, Boolean> mMaxPointsMap;

    /**
     * 周最低温度点是否在今天之前
     */
    private Map<PillarDescriptionBean.Point, Boolean> mMinPointsMap;
    /**
     * Fixed dp sizes converted to pixels once in initBaseData; dip_185 holds 18.5dp.
     */
    private int dip_3;
    private int dip_4;
    private int dip_5;
    private int dip_6;
    private int dip_8;
    private int dip_10;
    private int dip_50;
    private int dip_94;
    private int dip_21;
    private int dip_45;
    private int dip_185;
    private int dip_52;
    /**
     * Scaled-pixel text sizes used where the layout does not come from the size-type metrics, for
     * example the wind lines when Utils.isChinaContainsTWUser is false.
     */
    private int sp_12;
    private int sp_14;
    private int sp_20;
    private int sp_35;
    private int sp_10;
    /**
     * Nine-patch bitmap stretched behind each guide label; it is decoded once and drawn through a
     * new NinePatch on every frame.
     */
    private Bitmap weatherPop;
    /**
     * Guide pop geometry set by setViewLocation; the D variants are used for labels that wrap onto
     * two lines.
     */
    private int popLeftSpace;
    private int popHeight;
    private int popHeightD;
    private int popTopSpace;
    private int popTopSpaceD;
    private int popTextSize;
    private int titleHeight;
    /**
     * Vertical step from one guide label to the next; getEleOffsetinWindowY hands them out in
     * label order and onDraw adds them up.
     */
    private int maxTempDesLocation;
    private int lowTempDesLocation;
    private int windDesLocation;
    private int airDesLocation;
    private int dayDesLocation;
    private int dayWeatherDesLocation;
    private int nightWeatherDesLocation;

    /**
     * Vertical steps that onDraw adds to a running baseline as it moves down a day column; each
     * text size type has its own set.
     */
    private int firstLocation;
    private int secondLocation;
    private int thirdLocation;
    private int fourthLocation;
    private int fifthLocation;
    private int sixLocation;
    private int sevenLocation;
    private int eighthLocation;
    private int ninthLocation;
    private int tenthLocation;
    private int eleventhLocation;
    private int twelfthLocation;
    /**
     * Per-slot sizes: the text slots hold sp values, thirdSize and sevenSize hold the dp edge of
     * the day and night icons, and eleventhSize and twelfthSize hold the height and width of the
     * AQI pill.
     */
    private int firstSize;
    private int secondSize;
    private int thirdSize;
    private int fourthSize;
    private int fifthSize;
    private int sixSize;
    private int sevenSize;
    private int eighthSize;
    private int ninthSize;
    private int tenthSize;
    private int eleventhSize;
    private int twelfthSize;
    private int thirteethSize;

    /**
     * Colors resolved once in initBaseData through the parseColor cache.
     */
    private int transparent;
    private int color_0099ff;
    private int color_0d0099ff;
    private int ffae34;
    private int color_99d6ff;
    private int ffdc4a;
    /**
     * Text color for the pressed column; updateReadMode reads it again from the read-mode
     * resource.
     */
    private int selectedBg;
    private int weekEndColor;
    private int weekEndBeforeTodayColor;
    private int colorWhite;

    {
        mData = new ArrayList<>();
        mMaxPoints = new ArrayList<>();
        mMinPoints = new ArrayList<>();
        mMaxPointsMap = new HashMap<>();
        mMinPointsMap = new HashMap<>();
        picMap = new HashMap<>();
        colorMap = new HashMap<>();
        // Movement larger than this many pixels turns a press into a scroll in onTouchEvent.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        ThreadPool.get().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // initBaseData runs before initViews, so all metrics and colors are ready once
                // initViews sets clickRoundPaint, the field onDraw checks before drawing.
                // postInvalidate asks for a redraw from this background thread.
                initBaseData();
                initViews();
                postInvalidate();
            }
        });
    }

    private int touchSlop;

    /**
     * Set once a move passes touchSlop, so later moves skip the distance check; ACTION_DOWN clears
     * it.
     */
    boolean scrolling;
    private Context mContext;
    /**
     * Decoded bitmaps keyed by drawable id, filled by getPic and kept for the life of the view.
     */
    private Map<Integer, Bitmap> picMap;
    /**
     * Parsed colors keyed by their hex string, filled by parseColor.
     */
    private Map<String, Integer> colorMap;

    private final int RATIO_HEIGHT = 10000;
    private final int RATIO_HEIGHT_EN = 8000;
    private int ratioHeight;

    private final String SIGN_DEGREES_CHINA = "°";
    private final String SIGN_DEGREES = "°";
    /**
     * Suffix cut from the wind level text when Utils.isChinaContainsTWUser is false; the substring
     * in onDraw removes its 5 characters.
     */
    private final String LEVEL = "Level";

    public PillatItemView(Context context)
    {
        // Delegates to the two-argument constructor with no attributes, so all setup happens in
        // the instance initializer.
        this(context, null);
    }

    public PillatItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void initViews()
    {
        // mContext is set here on the pool thread, and getPic loads icons through it.
        mContext = this.getContext();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint1 = new TextPaint();
        textPaint1.setAntiAlias(true);
        textPaint1.setStyle(Paint.Style.FILL);
        textPaint1.setTextAlign(Paint.Align.CENTER);
        textPaint1.setColor(parseColor("#ffffff"));

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setStyle(Paint.Style.STROKE);

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(3);

        pointPaint = new Paint();
        pointPaint.setStrokeWidth(8);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);

        roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        roundRectPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        // Divider lines between columns are 0.2dp wide and take the read-mode background color;
        // updateReadMode changes the color later.
        linePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, .2f));
        // Divider color resource from ReadModeResource; updateReadMode re-applies it when the read
        // mode changes.
        linePaint.setColor(getResources().getColor(ReadModeResource.BACKGROUND_eb_40_aa));

        // Paint for the rounded click highlight; it is assigned after every other paint in this
        // method, which is why onDraw uses it as the readiness check.
        clickRoundPaint = new Paint();
        clickRoundPaint.setAntiAlias(true);
        clickRoundPaint.setStyle(Paint.Style.FILL);

        if (Utils.isChinaContainsTWUser())
        {
            ratioHeight = RATIO_HEIGHT;
        } else
        {
            ratioHeight = RATIO_HEIGHT_EN;
        }
    }

    private void initBaseData()
    {
        // Every dp and sp conversion uses the application context because this code runs on the
        // pool thread.
        dip_3 = DeviceUtil.dip2px(MyApplication.getContext(), 3);
        dip_4 = DeviceUtil.dip2px(MyApplication.getContext(), 4);
        dip_5 = DeviceUtil.dip2px(MyApplication.getContext(), 5);
        dip_6 = DeviceUtil.dip2px(MyApplication.getContext(), 6);
        dip_8 = DeviceUtil.dip2px(MyApplication.getContext(), 8);
        dip_10 = DeviceUtil.dip2px(MyApplication.getContext(), 10);
        dip_185 = DeviceUtil.dip2px(MyApplication.getContext(), 18.5f);
        dip_21 = DeviceUtil.dip2px(MyApplication.getContext(), 21);
        dip_45 = DeviceUtil.dip2px(MyApplication.getContext(), 45);
        dip_50 = DeviceUtil.dip2px(MyApplication.getContext(), 50);
        dip_52 = DeviceUtil.dip2px(MyApplication.getContext(), 52);
        dip_94 = DeviceUtil.dip2px(MyApplication.getContext(), 94);

        sp_10 = DeviceUtil.sp2px(MyApplication.getContext(), 10);
        sp_12 = DeviceUtil.sp2px(MyApplication.getContext(), 12);
        sp_14 = DeviceUtil.sp2px(MyApplication.getContext(), 14);
        sp_20 = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        sp_35 = DeviceUtil.sp2px(MyApplication.getContext(), 35);
        // 40dp added to each column-2 measurement before it is reported to the guide callback.
        titleHeight = DeviceUtil.dip2px(MyApplication.getContext(), 40);

        weatherPop = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.mult_day_weather_pop);

        ffae34 = parseColor("#FFAE34");
        color_0099ff = parseColor("#0099FF");
        color_0d0099ff = parseColor("#0d0099FF");
        transparent = parseColor("#00000000");
        color_99d6ff = parseColor("#99D6FF");
        ffdc4a = parseColor("#FFDC4A");

        selectedBg = getResources().getColor(WeatherReadModeResource.MULTIPLE_DAY_SELECTED);

        weekEndColor = parseColor("#ff0099ff");
        weekEndBeforeTodayColor = parseColor("#0099ff");

        colorWhite = parseColor("#ffffff");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored so onDraw can split the width into columns and draw full-height dividers and
        // backgrounds.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Also covers the time before initViews has run on the pool thread, while clickRoundPaint,
        // the last paint it sets, is still null; once it is set the other paints are too.
        if (mData == null || mData.size() < 2)
        {
            return;
        }
        if (clickRoundPaint == null)
        {
            return;
        }
        mMaxPoints.clear();
        mMinPoints.clear();

        // Week-wide extremes are read only from element 1, the first element after a possible
        // guide column; the size check above guarantees it exists.
        PillarDescriptionBean data = mData.get(1);
        // weekDiff spans the whole week, dayDiff spans the daytime maxima down to the lowest
        // daytime value, and nightDiff spans the nighttime minima up to the highest nighttime
        // value.
        float weekDiff = (data.getWeekMaxWeather() - data.getWeekMinWeather());
        float dayDiff = (data.getWeekMaxWeather() - data.getWeekDayMinWeather());
        float nightDiff = (data.getWeekNightMaxWeather() - data.getWeekMinWeather());

        float topDay = 0;
        float firstTo = 0;
        float topNo = 0;

        float height_bg;

        boolean isMiddleMode;

        // Chooses one shared band when the day and night ranges together take up most of the week
        // range. Example: week 30..10, day minimum 20, night maximum 22 gives 94 - 94/20*22 =
        // -9.4, so middle mode. Week 30..10, day minimum 28, night maximum 12 gives 94 - 94/20*4 =
        // 75.2, so the two split bands are used.
        if (94f - ((94f / weekDiff * (dayDiff + nightDiff))) <= 52f)
        {
            isMiddleMode = true;
        } else
        {
            isMiddleMode = false;
        }

        if (isMiddleMode)
        {
            // Middle mode: both curves share a 94dp band and one scale of dip_94/weekDiff pixels
            // per degree, e.g. 4.7dp per degree when weekDiff is 20.
            height_bg = dip_94;
            topDay = height_bg / weekDiff;
        } else
        {
            // Split mode: the max curve uses a 21dp band scaled on dayDiff, then a 52dp gap, then
            // a 21dp band for the min curve scaled on nightDiff.
            height_bg = dip_21;
            firstTo = dip_52;

            // A zero range keeps the scale at 0, so every point of that curve sits at the bottom
            // of its band.
            if (dayDiff != 0)
            {
                topDay = height_bg / dayDiff;
            }
            if (nightDiff != 0)
            {
                topNo = height_bg / nightDiff;
            }
        }

        // Integer division: a width of 1080 with 7 entries gives 154px columns, and the remaining
        // 2px stay empty at the right edge.
        int oneItem = width / mData.size();

        for (int i = 0; i < mData.size(); i++)
        {
            // Column center, e.g. column 2 of 154px columns is at 154 * 2.5 = 385.
            double left = (oneItem * (i + 0.5));
            float centerXDouble = (float) left;

            int right = oneItem * (i + 1);

            // When the flag is on, column 0 shows guide labels instead of a day, adds no curve
            // points, and the curves start at column 1.
            boolean isAdRightScrollGuide = (i == 0 && isAdRightScrollGuide());

            if (isAdRightScrollGuide)
            {
                float topLenght = 0;

                String[] strings = getDescriptions();

                // Each label's y is the running sum of the steps so far; in the middle size type
                // this gives 23dp, then 69dp, then 122dp.
                for (int j = 0; j < strings.length; j++)
                {

                    topLenght += getEleOffsetinWindowY(j);
                    textPaint1.setTextSize(popTextSize);

                    int poptHeightTemp = popHeight;
                    float popTop = topLenght - popTopSpace;

                    // Only the first label has 2 characters; the others hold a line break, so they
                    // get the taller pop and a larger upward shift.
                    if (strings[j].length() > 2)
                    {
                        poptHeightTemp = popHeightD;
                        popTop = topLenght - popTopSpaceD;
                    }

                    // Each pop is inset by popLeftSpace on both sides of column 0.
                    onDrawPop(canvas, popLeftSpace, popTop, (oneItem - popLeftSpace * 2), poptHeightTemp,
                            weatherPop);
                    onDrawPopInText(canvas, centerXDouble, topLenght, strings[j]);
                }

            } else
            {
                PillarDescriptionBean dayData = mData.get(i);

                // A null entry ends onDraw here, so later columns, curves, dots and the click
                // highlight are not drawn in this frame.
                if (dayData == null)
                {
                    return;
                }

                // Days before today get their icons drawn at reduced alpha.
                boolean before = dayData.isBeforeToday();

                int color_lastday = dayData.getTxtColor();

                // Press tint for text: the pressed column's text uses selectedBg instead of the
                // bean's own color.
                boolean isSelectedItem = isPressItem(oneItem, right);

                if (isSelectedItem)
                {
                    color_lastday = selectedBg;
                }
                float topText = 0;
                topText += firstLocation;

                int temp = color_lastday;

                // The weekend color replaces the chosen color, even the pressed one, but only for
                // the title and date lines.
                if (DateUtils.isWeekendYYYYMMdd(dayData.getComparData()))
                {
                    temp = weekEndColor;
                    if (dayData.isBeforeToday())
                    {
                        temp = weekEndBeforeTodayColor;
                    }
                }

                onDrawText(canvas, centerXDouble, topText, firstSize, dayData.getDataTitle(), temp);

                topText += secondLocation;
                onDrawText(canvas, centerXDouble, topText, secondSize, dayData.getData(), temp);

                // Column 2 is the one sampled to report guide positions; the other columns only
                // draw.
                if (i == 2)
                {
                    dayMarginTop = topText + titleHeight + dip_8;
                }

                topText += thirdLocation;
                // Day icon, centered on the running baseline and faded for past days.
                onDrawBmp(canvas, (int) centerXDouble, (int) topText, thirdSize, getPic(dayData.getHightWeatherRes()), before);

                // Without the day weather text line, the step to the plot band is a fixed 50dp;
                // with it, the text is drawn first and fifthLocation is used.
                int offset = dip_50;

                if (Utils.isChinaContainsTWUser())
                {
                    topText += fourthLocation;
                    onDrawText(canvas, centerXDouble, topText, fourthSize, dayData.getHightWeather(), color_lastday);
                    offset = fifthLocation;
                }

                topText += (offset);

                int topMax = 0;
                int topMin = 0;

                int dayMinTemp = dayData.getDayMinWeather();

                // Split example with a 21dp band: a day max equal to the week max lands at
                // topText, one equal to the week day minimum at topText+21dp; the min curve spans
                // topText+73dp (night max) to topText+94dp (week min). Smaller y is higher on
                // screen, so warmer days sit higher.
                if (!isMiddleMode)
                {
                    topMax = (int) (topText + (height_bg - (dayData.getDayMaxWeather() - dayData.getWeekDayMinWeather()) * topDay));
                    topMin = (int) (topText + (firstTo + 2 * height_bg
                            - (dayMinTemp - dayData.getWeekMinWeather()) * topNo));
                } else
                {
                    // Middle example: with weekMin 10 and 4.7dp per degree, a 30° maximum sits at
                    // topText and a 10° minimum at topText+94dp.
                    topMax = (int) (topText + (height_bg - (dayData.getDayMaxWeather() - dayData.getWeekMinWeather()) * topDay));
                    topMin = (int) (topText + (height_bg - (dayMinTemp - dayData.getWeekMinWeather()) * topDay));
                }

                PillarDescriptionBean.Point pointMax = new PillarDescriptionBean.Point();
                PillarDescriptionBean.Point pointMin = new PillarDescriptionBean.Point();

                pointMax.setX(centerXDouble);
                pointMax.setY(topMax);

                // The day guide height runs from the date line down past the column-2 max point;
                // the night guide starts just above the column-2 min point.
                if (i == 2)
                {
                    dayHeight = topMax - dayMarginTop + titleHeight + dip_10;
                    nightMarginTop = topMin + titleHeight - dip_10;
                }

                pointMin.setX(centerXDouble);
                pointMin.setY(topMin);

                mMaxPoints.add(pointMax);
                mMinPoints.add(pointMin);
                // Past-day flags are stored per point object and handed to onDrawPoint with the
                // point lists.
                mMaxPointsMap.put(pointMax, before);
                mMinPointsMap.put(pointMin, before);

                String max = "";
                String min = "";

                // Preference value decides the unit; when it has never been set, it defaults to
                // Celsius unless Utils.isUSAUser is true.
                boolean isCtemp = SharedPreferenceUtils.getBoolean(
                        MyApplication.getContextObject(),
                        AppConstant.StaticVariable.ISSHOWCTEM, !Utils.isUSAUser());

                // Fahrenheit is used only when the preference says not Celsius and Utils.isEnUser
                // is true.
                if (isCtemp || !Utils.isEnUser())
                {
                    max += dayData.getDayMaxWeather() + SIGN_DEGREES;
                    min += dayData.getDayMinWeather() + SIGN_DEGREES;
                } else
                {
                    max += Utils.c2F(dayData.getDayMaxWeather())
                            + SIGN_DEGREES;
                    min += Utils.c2F(dayData.getDayMinWeather())
                            + SIGN_DEGREES;
                }

                // The high value is drawn sixLocation above its point and the low value
                // sevenLocation below its point, so the labels sit outside the two curves.
                onDrawText(canvas, centerXDouble, topMax - sixLocation, fifthSize, max, color_lastday);
                onDrawText(canvas, centerXDouble, topMin + sevenLocation, sixSize, min, color_lastday);

                // eighthLocation jumps from the top of the plot band past both curves to the night
                // icon.
                topText += eighthLocation;
                onDrawBmp(canvas, (int) centerXDouble, (int) topText, sevenSize, getPic(dayData.getLowWeatherRes()), before);

                // Night weather text, wind direction and the wind level spacing use the size-type
                // metrics here; the else branch uses fixed dp and sp values.
                if (Utils.isChinaContainsTWUser())
                {

                    topText += ninthLocation;
                    onDrawText(canvas, centerXDouble, topText, eighthSize, dayData.getLowWeather(), color_lastday);

                    if (i == 2)
                    {
                        // The night guide ends just under the night weather text, and the wind
                        // guide starts right after it.
                        nightHeight = topText - nightMarginTop + titleHeight + dip_6;
                        windMarginTop = topText + titleHeight + dip_10;
                    }

                    topText += tenthLocation;
                    onDrawText(canvas, centerXDouble, topText, ninthSize, dayData.getLowWind(), color_lastday);
                    topText += eleventhLocation;
                } else
                {
                    topText += dip_45;
                    onDrawText(canvas, centerXDouble, topText, sp_14, dayData.getLowWind(), color_lastday);
                    topText += dip_185;
                }

                String levelAll = dayData.getLowWindLevel();

                if (!Utils.isChinaContainsTWUser())
                {
                    // Example: "3Level" becomes "3"; text without the suffix is left as it is.
                    if (levelAll.endsWith(LEVEL))
                    {
                        int len = levelAll.length() - 5;
                        levelAll = levelAll.substring(0, len);
                    }
                }

                if (i == 2)
                {
                    // The wind guide height ends at the wind level baseline, where the AQI guide
                    // starts.
                    windHeight = topText - windMarginTop + titleHeight + dip_3;
                    aqiMarginTop = topText + titleHeight + dip_6;
                }

                onDrawText(canvas, centerXDouble, topText,
                        Utils.isChinaContainsTWUser() ? tenthSize : sp_12,
                        levelAll, color_lastday);

                // The pill is twelfthSize wide and eleventhSize tall; onDrawRound takes them in
                // the order height, width and draws them that way.
                int aqi_width = eleventhSize;
                int aqi_height = twelfthSize;
                topText += (twelfthLocation);

                if (Utils.isChinaContainsTWUser())
                {
                    // An empty AQI level draws no pill and no text, but the baseline still moves
                    // by twelfthLocation.
                    if (!TextUtils.isEmpty(dayData.getAqiLevel()))
                    {
                        onDrawRound(canvas, centerXDouble, topText, aqi_height, aqi_width, dayData.getAqiLevelColor());
                        // Lowers the baseline by a quarter of the pill height so the text sits
                        // near its middle, e.g. 18dp/2/2 = 4dp with integer division.
                        topText += (aqi_width / 2 / 2);
                        onDrawText(canvas, centerXDouble, topText, thirteethSize, dayData.getAqiLevel(), colorWhite);
                    }
                }

                if (i == 2)
                {
                    aqiHeight = topText - aqiMarginTop + titleHeight + dip_10;
                }
            }

            // Dividers go on each column's right edge except the last one, so no line is drawn at
            // the view's edge.
            if (i != mData.size() - 1)
            {
                onDrawLine(canvas, right, 0, right, height);
            }

            if (isPressItem(oneItem, right))
            {
                // The pressed column gets a faint tint laid over its content; the others get a
                // fully transparent fill.
                onDrawBg(canvas, right - oneItem, 0, oneItem, height, color_0d0099ff);
            } else
            {
                onDrawBg(canvas, right - oneItem, 0, oneItem, height, transparent);
            }

        }

        // Curves are drawn before the dots so the dots cover the curve ends; the max curve and
        // dots use the warm colors, the min ones the blue colors.
        onDrawBezier(canvas, ffdc4a, mMaxPoints);
        onDrawBezier(canvas, color_99d6ff, mMinPoints);
        onDrawPoint(canvas, mMaxPoints, mMaxPointsMap, ffae34);
        onDrawPoint(canvas, mMinPoints, mMinPointsMap, color_0099ff);

        // Drawn last, over everything else; until setClickData is called its rectangle is all
        // zeros.
        onDrawClickRound(canvas, clickLeft, clickRight, clickTop, clickBottom, clickRx, clickRy, clickColor);

        // Reports the column-2 measurements once and then drops the callback; once setClickData
        // has set isClick, it is not reported.
        if (guideCallback != null && !isClick)
        {
            guideCallback.onMultidayWeatherGuideCallback(dayMarginTop, dayHeight, nightMarginTop, nightHeight, windMarginTop, windHeight, aqiMarginTop, aqiHeight, oneItem);
            guideCallback = null;
            isClick = false;
        }
        // The press tint lasts for one frame: the draw after ACTION_DOWN shows it, and the draw
        // after ACTION_UP does not.
        isPress = false;
    }

    private boolean isPress;
    private float pressX;

    /**
     * 判断当前是否选中Item
     */

    private boolean isPressItem(int oneItem, int right)
    {
        // Strict bounds: a press exactly on a column edge selects neither neighbour.
        return isPress && pressX > right - oneItem && pressX < right;
    }

    private Bitmap getPic(int icRes)
    {
        // A cache miss decodes through BitmapUtil and stores the result, so each drawable id is
        // decoded once per view.
        Bitmap bmp = picMap.get(icRes);

        if (bmp == null)
        {
            bmp = BitmapUtil.getBmp2Res(mContext, icRes);
            picMap.put(icRes, bmp);
        }

        return bmp;
    }

    private Integer parseColor(String colorString)
    {
        // Caches by the exact string, so "#ffffff" and "#FFFFFF" are stored as separate entries.
        Integer color = colorMap.get(colorString);

        if (color == null)
        {
            color = Color.parseColor(colorString);
            colorMap.put(colorString, color);
        }

        return color;
    }

    private int getEleOffsetinWindowY(int index)
    {
        // Maps a guide label index to its step; indexes past 6 return 0 and move the next label
        // nowhere.
        if (index == 0)
        {
            return dayDesLocation;
        } else if (index == 1)
        {
            return dayWeatherDesLocation;
        } else if (index == 2)
        {
            return maxTempDesLocation;
        } else if (index == 3)
        {
            return lowTempDesLocation;
        } else if (index == 4)
        {
            return nightWeatherDesLocation;
        } else if (index == 5)
        {
            return windDesLocation;
        } else if (index == 6)
        {
            return airDesLocation;
        }

        return 0;
    }

    /**
     * 获取第一个Item描述引导文字
     */
    private String[] getDescriptions()
    {
        // Seven labels in column order; "\r\n" breaks a label onto two lines inside the
        // StaticLayout.
        String[] strings ={"日期",
                "白天\r\n天气",
                "最高\r\n温度",
                "最低\r\n温度",
                "夜间\r\n天气",
                "风向\r\n风级数",
                "空气"};
        return strings;
    }

    private void onDrawPop(Canvas canvas, float x, float y, int width,
                           int height, Bitmap pop)
    {
        // Destination rect of the pop in pixels, truncated from the float position.
        Rect byteRect = new android.graphics.Rect((int) x, (int) y,
                (int) (x + width), (int) (y + height));
        // Rebuilt on every call from the bitmap's nine-patch chunk, so the pop stretches to any
        // rect without distorting its border.
        NinePatch patch = new NinePatch(pop, pop.getNinePatchChunk(), null);
        patch.draw(canvas, byteRect);
    }

    private void onDrawPopInText(Canvas canvas, float startPositionX,
                                 float startPositionY, String text)
    {
        // Lays the text out at a fixed 300px width so that no label wraps except at its own line
        // breaks.
        StaticLayout myStaticLayout = new StaticLayout(text, textPaint1,
                300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        // Moves the origin to the column center and label top; the matching restore keeps the
        // translation from affecting later drawing.
        canvas.translate(startPositionX, startPositionY);
        myStaticLayout.draw(canvas);
        canvas.restore();
    }

    private void onDrawText(Canvas canvas, float startPositionX, float startPositionY, float size, String text, int color)
    {
        // One shared paint: size and color are set on every call, so callers must pass both each
        // time.
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        canvas.drawText(text, startPositionX, startPositionY, textPaint);
        canvas.save();
    }

    private void onDrawBmp(Canvas canvas, int x, int y, int size,
                           Bitmap mBookmapCri, boolean isOverdue)
    {
        Rect src;
        Rect dst;

        // Scales the icon to size×size, then draws it centered on (x, y); e.g. a 32dp icon spans
        // 16dp on each side.
        Bitmap bmp = BitmapUtil.createScaleBitmap(mBookmapCri, size, size);
        src = new Rect(0, 0, size, size);
        int xHeight = size / 2;
        dst = new Rect(x - xHeight, y - xHeight, x + xHeight,
                y + xHeight);
        // Alpha 100 of 255 fades icons of days before today.
        imgPaint.setAlpha(isOverdue ? 100 : 255);
        canvas.drawBitmap(bmp, src, dst, imgPaint);
        canvas.save();
    }

    /**
     * 画温度点
     */

    private void onDrawPoint(Canvas canvas, List<PillarDescriptionBean.Point> pointList, Map<PillarDescriptionBean.Point, Boolean> pointMap, int colorValue)
    {

        for (PillarDescriptionBean.Point point : pointList)
        {
            // All dots in one list share the color passed in.
            pointPaint.setColor(colorValue);
            canvas.drawCircle(point.getX(), point.getY(), dip_4, pointPaint);
            canvas.save();
        }
    }

    private void onDrawClickRound(Canvas canvas, float left, float right, float top, float bottom, float rx, float ry, int color)
    {
        // Guards against a draw before initViews has set the paint.
        if (clickRoundPaint != null && canvas != null)
        {
            RectF dst = new RectF();
            dst.left = left;
            dst.top = top;
            dst.right = right;
            dst.bottom = bottom;
            clickRoundPaint.setColor(color);
            canvas.drawRoundRect(dst, rx, ry, clickRoundPaint);
            canvas.save();
        }
    }

    private void onDrawBg(Canvas canvas, float left, float top, int width,
                          int height, int color)
    {
        roundRectPaint.setColor(color);
        RectF dst = new RectF();
        dst.left = left;
        dst.top = top;
        dst.right = left + width;
        dst.bottom = top + height;
        // Zero corner radii, so this fills a plain rectangle the width of the column.
        canvas.drawRoundRect(dst, 0, 0, roundRectPaint);
        canvas.save();
    }

    /**
     * 画实线
     */
    private Paint linePaint;

    private void onDrawLine(Canvas canvas, float startX, float startY,
                            float stopX, float stopY)
    {
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        canvas.save();
    }

    private void onDrawRound(Canvas canvas, float postionX, float postionY, int height, int width, int color)
    {
        RectF dst = new RectF();
        // Despite the names, height sets the horizontal extent and width the vertical extent and
        // corner radius, which gives a capsule shape.
        float left = height / 2;
        dst.left = postionX - left;
        dst.top = postionY - width / 2;
        dst.right = postionX + left;
        dst.bottom = postionY + width / 2;
        roundRectPaint.setColor(color);
        canvas.drawRoundRect(dst, width / 2, width / 2,
                roundRectPaint);
        canvas.save();
    }

    /**
     * Builds one smooth curve through the points in order, using cubic segments whose control
     * points come from the neighbouring points, similar to Catmull-Rom.
     */
    private void onDrawBezier(Canvas canvas, int color, List<PillarDescriptionBean.Point> mPoints)
    {
        float prePreviousPointX = Float.NaN;
        float prePreviousPointY = Float.NaN;
        float previousPointX = Float.NaN;
        float previousPointY = Float.NaN;
        float currentPointX = Float.NaN;
        float currentPointY = Float.NaN;
        float endPointX;
        float endPointY;

        final int lineSize = mPoints.size();
        Path path = new Path();
        Path secondPath = new Path();
        for (int valueIndex = 0; valueIndex < lineSize; ++valueIndex)
        {

            // NaN marks an unloaded slot; only index 0 finds all three slots empty, because later
            // iterations shift real values into them at the end of the loop.
            if (Float.isNaN(currentPointX))
            {
                PillarDescriptionBean.Point point = mPoints.get(valueIndex);

                currentPointX = point.getX();
                currentPointY = point.getY();
            }
            if (Float.isNaN(previousPointX))
            {
                if (valueIndex > 0)
                {
                    PillarDescriptionBean.Point point = mPoints.get(valueIndex - 1);

                    previousPointX = point.getX();
                    previousPointY = point.getY();
                } else
                {
                    // At index 0 there is no previous point, so the current point stands in for
                    // it.
                    previousPointX = currentPointX;

                    previousPointY = currentPointY;
                }
            }

            if (Float.isNaN(prePreviousPointX))
            {

                if (valueIndex > 1)
                {
                    PillarDescriptionBean.Point point = mPoints.get(valueIndex - 2);

                    prePreviousPointX = point.getX();
                    prePreviousPointY = point.getY();
                } else
                {
                    prePreviousPointX = previousPointX;
                    prePreviousPointY = previousPointY;
                }
            }

            // The last point has no successor, so it stands in for itself, which flattens the
            // curve's final tangent.
            if (valueIndex < lineSize - 1)
            {
                PillarDescriptionBean.Point point = mPoints.get(valueIndex + 1);

                endPointX = point.getX();
                endPointY = point.getY();
            } else
            {
                endPointX = currentPointX;
                endPointY = currentPointY;
            }
            if (valueIndex == 0)
            {
                // Index 0 only positions the path; each later index adds one segment ending at its
                // point.
                path.moveTo(previousPointX, previousPointY);
                secondPath.moveTo(previousPointX, previousPointY);
            } else
            {
                final float firstDiffX = (currentPointX - prePreviousPointX);
                final float firstDiffY = (currentPointY - prePreviousPointY);
                final float secondDiffX = (endPointX - previousPointX);
                final float secondDiffY = (endPointY - previousPointY);
                // Example with points (0,0), (100,50), (200,0), (300,50): the segment from the
                // second to the third point gets control points (100+0.2*200, 50+0.2*0) = (140,50)
                // and (200-0.2*200, 0-0.2*0) = (160,0).
                final float firstControlPointX = previousPointX + (lineSmoothness * firstDiffX);
                final float firstControlPointY = previousPointY + (lineSmoothness * firstDiffY);
                final float secondControlPointX = currentPointX - (lineSmoothness * secondDiffX);
                final float secondControlPointY = currentPointY - (lineSmoothness * secondDiffY);

                path.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currentPointX, currentPointY);

            }
            // Slides the three-point window forward one point for the next segment.
            prePreviousPointX = previousPointX;
            prePreviousPointY = previousPointY;
            previousPointX = currentPointX;
            previousPointY = currentPointY;
            currentPointX = endPointX;
            currentPointY = endPointY;
        }
        PathMeasure measure = new PathMeasure(path, false);
        Path dst = new Path();
        dst.rLineTo(0, 0);
        curvePaint.setColor(color);
        float pathLength = measure.getLength();
        // Copies the whole path into dst starting with a moveTo; for an empty list getSegment
        // reports false and nothing is drawn.
        if (measure.getSegment(0, pathLength, dst, true))
        {
            canvas.drawPath(dst, curvePaint);
            float[] pos = new float[2];
            measure.getPosTan(pathLength, pos, null);
        }
    }

    public void update(List<PillarDescriptionBean> list)
    {
        // A null list is ignored and the current data is kept; an empty or one-element list is
        // stored, and onDraw then skips drawing.
        if (null == list)
        {
            return;
        }
        mData.clear();
        mData.addAll(list);
        // Metrics must be set before the next draw, since onDraw reads all location and size
        // fields.
        setViewLocation();

        // invalidate rather than postInvalidate, so update is meant to be called on the UI thread.
        invalidate();
    }

    /**
     * 设置view的位置
     */
    private void setViewLocation()
    {
        // SMALL shares the MIDDLE metrics; an unlisted type keeps whatever was set before, or
        // zeros if nothing was set.
        switch (TextSizeManager.textSizeType)
        {
            case SMALL:
            case MIDDLE:
                setMiddleSizeModleViewLocation();
                break;
            case LARGE:
                setLargeSizeModleViewLocation();
                break;
            case MAX:
                setMaxSizeModleViewLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 设置12像素的view的位置
     */
    private void setMiddleSizeModleViewLocation()
    {
        // Middle text-size metrics: the guide step pattern is 23, 46, 53, 80, 75, 45 and 37dp.
        dayDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 23);
        dayWeatherDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 46);
        maxTempDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 53);
        lowTempDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 80);
        nightWeatherDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 75);
        windDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 45);
        airDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 37);

        popLeftSpace = DeviceUtil.dip2px(MyApplication.getContext(), 2);
        popHeight = DeviceUtil.dip2px(MyApplication.getContext(), 18);
        popHeightD = DeviceUtil.dip2px(MyApplication.getContext(), 36);
        popTopSpace = DeviceUtil.dip2px(MyApplication.getContext(), .5f);
        popTopSpaceD = DeviceUtil.dip2px(MyApplication.getContext(), 3);
        popTextSize = DeviceUtil.sp2px(MyApplication.getContext(), 12);

        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 26);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 17);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 25);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 35);
        fifthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 30);
        sixLocation = DeviceUtil.dip2px(MyApplication.getContext(), 8);
        sevenLocation = DeviceUtil.dip2px(MyApplication.getContext(), 19);
        // Step from the plot band's top down to the night icon, leaving room for both curves and
        // their labels.
        eighthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 147);
        ninthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 36);
        tenthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 21);
        eleventhLocation = DeviceUtil.dip2px(MyApplication.getContext(), 15);
        twelfthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 18);

        firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 15);
        secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 14);
        thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 32);
        fourthSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);
        fifthSize = DeviceUtil.sp2px(MyApplication.getContext(), 15);
        sixSize = DeviceUtil.sp2px(MyApplication.getContext(), 15);
        sevenSize = DeviceUtil.dip2px(MyApplication.getContext(), 32);
        eighthSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);
        ninthSize = DeviceUtil.sp2px(MyApplication.getContext(), 12);
        tenthSize = DeviceUtil.sp2px(MyApplication.getContext(), 12);

        eleventhSize = DeviceUtil.dip2px(MyApplication.getContext(), 18);
        twelfthSize = DeviceUtil.dip2px(MyApplication.getContext(), 40);
        thirteethSize = DeviceUtil.sp2px(MyApplication.getContext(), 12);
    }

    /**
     * 设置14像素的view的位置
     */
    private void setLargeSizeModleViewLocation()
    {
        // Large text-size metrics: the same slots as the middle set with larger steps and about
        // 4sp more text.
        dayDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 24);
        dayWeatherDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 50);
        maxTempDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 70);
        lowTempDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 80);
        nightWeatherDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 84);
        windDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 51);
        airDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 47);

        popLeftSpace = DeviceUtil.dip2px(MyApplication.getContext(), 5);
        popHeight = DeviceUtil.dip2px(MyApplication.getContext(), 20);
        popHeightD = DeviceUtil.dip2px(MyApplication.getContext(), 40);
        popTopSpace = DeviceUtil.dip2px(MyApplication.getContext(), 1);
        popTopSpaceD = DeviceUtil.dip2px(MyApplication.getContext(), 2);
        popTextSize = DeviceUtil.sp2px(MyApplication.getContext(), 14);

        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 28);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 22);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 30);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 42);
        fifthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 35);
        sixLocation = DeviceUtil.dip2px(MyApplication.getContext(), 10);
        sevenLocation = DeviceUtil.dip2px(MyApplication.getContext(), 24);
        eighthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 156);
        ninthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 42);
        tenthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 26);
        eleventhLocation = DeviceUtil.dip2px(MyApplication.getContext(), 19);
        twelfthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 21);

        firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 19);
        secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 18);
        thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 36);
        fourthSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        fifthSize = DeviceUtil.sp2px(MyApplication.getContext(), 19);
        sixSize = DeviceUtil.sp2px(MyApplication.getContext(), 19);
        sevenSize = DeviceUtil.dip2px(MyApplication.getContext(), 36);
        eighthSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        ninthSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);
        tenthSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);

        eleventhSize = DeviceUtil.dip2px(MyApplication.getContext(), 21);
        twelfthSize = DeviceUtil.dip2px(MyApplication.getContext(), 50);
        thirteethSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);
    }

    /**
     * 设置16像素的view的位置
     */
    private void setMaxSizeModleViewLocation()
    {
        // Max text-size metrics: the largest steps and text, and the widest pop inset at 12dp.
        dayDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 24);
        dayWeatherDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 53);
        maxTempDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 76);
        lowTempDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 80);
        nightWeatherDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 105);
        windDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 60);
        airDesLocation = DeviceUtil.dip2px(MyApplication.getContext(), 55);

        popLeftSpace = DeviceUtil.dip2px(MyApplication.getContext(), 12);
        popHeight = DeviceUtil.dip2px(MyApplication.getContext(), 22);
        popHeightD = DeviceUtil.dip2px(MyApplication.getContext(), 44);
        popTopSpace = DeviceUtil.dip2px(MyApplication.getContext(), 1);
        popTopSpaceD = DeviceUtil.dip2px(MyApplication.getContext(), 2);
        popTextSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);

        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 32);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 25);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 32);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 47);
        fifthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 37);
        sixLocation = DeviceUtil.dip2px(MyApplication.getContext(), 12);
        sevenLocation = DeviceUtil.dip2px(MyApplication.getContext(), 29);
        eighthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 165);
        ninthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 48);
        tenthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 30);
        eleventhLocation = DeviceUtil.dip2px(MyApplication.getContext(), 22);
        twelfthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 27);

        firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 23);
        secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 22);
        thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 40);
        fourthSize = DeviceUtil.sp2px(MyApplication.getContext(), 24);
        fifthSize = DeviceUtil.sp2px(MyApplication.getContext(), 23);
        sixSize = DeviceUtil.sp2px(MyApplication.getContext(), 23);
        sevenSize = DeviceUtil.dip2px(MyApplication.getContext(), 40);
        eighthSize = DeviceUtil.sp2px(MyApplication.getContext(), 24);
        ninthSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        tenthSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);

        eleventhSize = DeviceUtil.dip2px(MyApplication.getContext(), 27);
        twelfthSize = DeviceUtil.dip2px(MyApplication.getContext(), 60);
        thirteethSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
    }

    /**
     * Stores the callback that onDraw calls once with the column-2 guide positions and then
     * clears.
     */
    public void setMultidayWeatherGuideCallback(MultidayWeatherGuideCallback callback)
    {
        this.guideCallback = callback;
    }

    /**
     * Guide positions taken from column 2 during onDraw, in pixels from the view top plus
     * titleHeight.
     */
    private float dayMarginTop;
    private float dayHeight;
    private float nightMarginTop;
    private float nightHeight;
    private float windMarginTop;
    private float windHeight;
    private float aqiMarginTop;
    private float aqiHeight;

    private MultidayWeatherGuideCallback guideCallback;

    /**
     * 七天天气引导回调
     */
    public interface MultidayWeatherGuideCallback
    {
        /**
         * @param dayTopMargin     引导图与描述空间的上间距
         * @param dayHeight        高度
         * @param perImageWidth    每个绘图空间宽度
         */
        void onMultidayWeatherGuideCallback(float dayTopMargin, float dayHeight, float nightTopMargin, float nightHeight, float windTopMargin, float windHeight, float airTopMargin, float airHeight, float perImageWidth);
    }

    /**
     * @return 是否需要显示右滑手势引导
     */
    public static boolean isAdRightScrollGuide()
    {
        // Same check that makes onDraw turn column 0 into the guide label column.
        if (LanguageUtils.isChinaContainsTWUser())
        {
            return true;
        }
        return false;
    }

    /**
     * Set by setClickData; while true, onDraw does not call the guide callback.
     */
    private boolean isClick;

    private float clickLeft;
    private float clickRight;
    private float clickTop;
    private float clickBottom;
    private float clickRy;
    private float clickRx;
    private int clickColor;
    /**
     * volatile because initViews writes it on a pool thread and onDraw reads it on the UI thread.
     */
    private volatile Paint clickRoundPaint;

    /**
     * Stores the highlight rectangle, its corner radii and its color.
     */
    public void setClickData(float left, float right, float top, float bottom, float rx, float ry, int color)
    {
        this.clickLeft = left;
        this.clickRight = right;
        this.clickTop = top;
        this.clickBottom = bottom;
        this.clickRx = rx;
        this.clickRy = ry;
        this.clickColor = color;
        isClick = true;
        // Redraws only the highlight's area; this post-variant can be called off the UI thread.
        postInvalidate((int) clickLeft, (int) clickTop, (int) clickRight, (int) clickBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int dy = 0;
        int dx = 0;
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // Records the down position for the slop test and the x position used to pick the
                // pressed column.
                orginY = (int) event.getY();
                orginX = (int) event.getX();
                pressX = event.getX();
                isPress = true;
                scrolling = false;
                // invalidate draws the press tint right away.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling)
                {
                    dy = (int) (event.getY() - orginY);
                    dx = (int) (event.getX() - orginX);
                    // Movement beyond the slop on either axis cancels the press and stops further
                    // checks until the next ACTION_DOWN.
                    if (Math.abs(dy) > touchSlop || Math.abs(dx) > touchSlop)
                    {
                        scrolling = true;
                        isPress = false;
                        invalidate();
                        // Returns false without passing the event to super once the gesture
                        // becomes a scroll.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;

        }
        // All other cases fall through to the default View handling, whose result becomes the
        // return value.
        return super.onTouchEvent(event);
    }

    int orginX;
    int orginY;

    /**
     * 调整阅读模式
     */
    public void updateReadMode()
    {
        // linePaint is null until initViews has run on the pool thread, so the color is only
        // updated once it exists.
        if (linePaint != null)
        {
            linePaint.setColor(getResources().getColor(
                    ReadModeResource.BACKGROUND_eb_40_aa));
        }
        // Takes effect on the next draw; the pressed column's text uses the new color.
        selectedBg = getResources().getColor(WeatherReadModeResource.MULTIPLE_DAY_SELECTED);
        invalidate();
    }
}
