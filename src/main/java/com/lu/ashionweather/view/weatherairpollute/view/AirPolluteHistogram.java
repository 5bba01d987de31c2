/*
 * Draws an hourly air-quality bar chart: one rounded bar per hour, a time label under every sixth
 * bar, and a speech-bubble showing the time, AQI value and level above the bar picked by the
 * scroll position. updateData replaces the list, records its largest AQI for scaling bar heights
 * and invalidates, while updateScrollOffSet only stores a fraction that the next onDraw turns into
 * a bar index. onDraw must compute that index before drawing bars and bubble, because the bars use
 * it to highlight the selected hour and the bubble is anchored to it. Bars, labels and bubble
 * share one horizontal pitch of bar width plus 3dp, starting 16dp from the left.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 逐小时空气质量柱状图
 */
public class AirPolluteHistogram extends View {

    /**
     * Index of the hour whose bar is drawn fully opaque and carries the bubble; recomputed and
     * clamped to the list bounds on every draw.
     */
    int scrollIndex;
    /**
     * Fraction of the scroll range, set from outside; onDraw maps it to scrollIndex.
     */
    float scrollOffset;
    Paint textPaint, linePaint, imgPaint, columnarPaint;

    int width;
    private int lineHeight, paddingLeftOrRight;
    private float drawTimerY, drawLineEndX;
    private int timeTextColor;

    private int columnarWidth, columnarRadius, columnarPadding, columnarMaxHeight;//柱子宽度\半径
    private int imgHeight, imgPadding;//气泡的高度和边距
    private float textTimeSize, textImgSize;
    int dp_1, dp_8, dp_35, dp_85;

    private int screenWidth;
    /**
     * Largest AQI in the current data, used as the top of the height scale; 0 after an empty
     * update, which getEleOffsetWindowY replaces with 500.
     */
    double maxAqi = 500;
    Context mContext;
    List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> mData = new ArrayList<>();

    /**
     * Vertical lift of the bubble text baseline above the bubble bottom, recomputed by
     * measureTextHeight for the current bubble text size.
     */
    private int textDiffer;//绘制气泡文字上下居中,y轴偏移量（实际高度 - 文字高度）/2
    private int textImgHeight;//文字实际高度

    private Bitmap dialogBgLeft, dialogBgRight;

    public AirPolluteHistogram(Context context) {
        this(context, null);
    }

    public AirPolluteHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = getContext();
        initData();
        initViews();
    }

    private void initData() {
        this.paddingLeftOrRight = DeviceUtil.dip2px(mContext, 16);
        this.screenWidth = DeviceUtil.getScreenWidth(mContext);
        this.lineHeight = DeviceUtil.dip2px(mContext, 0.5f);

        // Bar width is tied to DaysForecastLayout.CHILD_WIDTH, and the top cap radius is half of
        // it so the semicircle spans the bar exactly.
        this.columnarWidth = DaysForecastLayout.CHILD_WIDTH;
        this.columnarRadius = DaysForecastLayout.CHILD_WIDTH / 2;
        this.columnarPadding = DeviceUtil.dip2px(mContext, 3);
        this.columnarMaxHeight = DeviceUtil.dip2px(mContext, 50);

        this.imgHeight = DeviceUtil.dip2px(mContext, 30);
        this.imgPadding = DeviceUtil.dip2px(mContext, 5);

        this.textImgSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_14sp);

        this.dp_1 = DeviceUtil.dip2px(mContext, 1);
        this.dp_8 = DeviceUtil.dip2px(mContext, 8);
        this.dp_35 = DeviceUtil.dip2px(mContext, 35);
        this.dp_85 = DeviceUtil.dip2px(mContext, 85);

        this.textTimeSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_12sp);

        dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hour_weather_pog_bg_right);
        dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.hour_weather_pog_bg);
    }

    private void initViews() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textTimeSize);

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#33ffffff"));
        linePaint.setStrokeWidth(lineHeight);

        columnarPaint = new Paint();
        columnarPaint.setAntiAlias(true);
        columnarPaint.setStyle(Paint.Style.FILL);
        columnarPaint.setStrokeWidth(columnarWidth);

        // The time label color follows the read-mode text color resource.
        timeTextColor = getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        drawLineEndX = width - paddingLeftOrRight;
        // Baseline of the bottom time labels, 20dp below the 85dp bar bottom.
        drawTimerY = DeviceUtil.dip2px(mContext, 105) ;
    }

    /**
     * @参数 Canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data nothing is drawn, which also keeps the division by mData.size() below from
        // dividing by zero.
        if (mData.isEmpty())
            return;
        drawTime(canvas);
        // Maps the fraction to a bar index; screenWidth / mData.size() is integer division, e.g.
        // width 1080 with 24 hours gives 45, so offset 0.5 yields 0.5 * 1080 / 45 = 12.
        scrollIndex = (int) (scrollOffset * screenWidth / (screenWidth / mData.size()));

        // Clamping keeps offsets below 0 or at and above 1 from indexing outside mData.
        if (scrollIndex < 0)
            scrollIndex = 0;
        else if (scrollIndex >= mData.size())
            scrollIndex = mData.size() - 1;

        // 画柱子
        drawColumnar(canvas);
        // 画顶部的气泡
        drawDialog(canvas);
    }

    private void drawDialog(Canvas canvas) {
        //根据滑动的位置，确定popView的出现位置。
        float startX = paddingLeftOrRight + (columnarWidth + columnarPadding) * scrollIndex;
        CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean bean = mData.get(scrollIndex);
        // Bubble bottom sits imgPadding above the selected bar's top, which is 35dp plus the bar's
        // scaled offset.
        float startY = DeviceUtil.dip2px(mContext, 35) + getEleOffsetWindowY(bean) - imgPadding;
        String textTime = getPopText(bean);
        setDrawPop((int) bean.getValue());

        // Bubble width is 8dp padding on each side plus the text width at 14sp; the switch below
        // replaces it for the current text-size setting.
        int textLength = dp_8 * 2 + DeviceUtil.getTextWidth(getContext(), textTime, 14);
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                textLength = dp_8 * 2 + DeviceUtil.getTextWidth(getContext(), textTime, 14);
                textImgSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_14sp);
                break;
            case LARGE:
                textLength = dp_8 * 2 + DeviceUtil.getTextWidth(getContext(), textTime, 16);
                textImgSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_16sp);
                break;
            case MAX:
                textLength = dp_8 * 2 + DeviceUtil.getTextWidth(getContext(), textTime, 18);
                textImgSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_18sp);
                break;
        }

        // Recomputes textDiffer for the chosen size so the text stays vertically centred in the
        // 30dp bubble.
        measureTextHeight(textImgSize);

        //若气泡画在柱子右侧会超出屏幕，则画在左侧，否则画在右侧
        float middleWidth = startX + columnarWidth / 2;
        // Flip test: with screen width 1080 and a 300px bubble, a bar centre at 800 is at or past
        // 780, so the bubble opens to the left of the bar centre.
        if (middleWidth >= screenWidth - textLength) {

            if (dialogBgLeft != null) {
                onDrawLeftPop(canvas, middleWidth, startY, textLength, imgHeight, dialogBgLeft);
            }
            // Left bubble spans from middleWidth - textLength to middleWidth, so text starts 8dp
            // inside its left edge.
            onDrawText(canvas, middleWidth - textLength + dp_8, startY - textDiffer, textImgSize, textTime,
                    getResources().getColor(R.color.white));

        } else {

            if (dialogBgRight != null) {
                onDrawRightPop(canvas, middleWidth, startY, textLength, imgHeight, dialogBgRight);
            }
            // Right bubble starts at the bar centre, so text starts 8dp to its right.
            onDrawText(canvas, middleWidth + dp_8, startY - textDiffer, textImgSize, textTime,
                    getResources().getColor(R.color.white));
        }
    }

    private void measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        // The height of the bounds of "1C" at the given size stands in for the text height when
        // centring.
        paint.getTextBounds("1C", 0, 2, rect);
        textImgHeight = rect.height();
        // Centring offset inside the 30dp bubble, e.g. a 30dp bubble of 90px and text 36px high
        // gives (90 - 36) / 2 = 27px.
        textDiffer = (DeviceUtil.dip2px(getContext(), 30) - textImgHeight) / 2;
    }

    /**
     * 弹出框的文本：时间、AQI数值和等级
     */
    private String getPopText(CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean bean) {
        StringBuffer timePosSB = new StringBuffer();
        // Text is the time part, a space, the integer AQI, then the level string from AqiUtils
        // with no separator.
        timePosSB.append(getPopTimeString(bean.getDatetime()));
        timePosSB.append(" ");
        timePosSB.append((int) bean.getValue());
        timePosSB.append(AqiUtils.getAqiString(getContext(), (int) bean.getValue()));
        return timePosSB.toString();
    }

    private void onDrawRightPop(Canvas canvas, float startX, float startY, int width, int height, Bitmap source) {

        // The nine-patch is stretched into a box of the given width and height whose bottom-left
        // corner is at (startX, startY).
        Rect rect = new Rect((int) (startX), (int) (startY - height), (int) (startX + width), (int) (startY));
        NinePatch np = new NinePatch(source, source.getNinePatchChunk(), null);
        np.draw(canvas, rect);
    }

    private void onDrawLeftPop(Canvas canvas, float startX, float startY, int width, int height, Bitmap source) {

        // Mirror of onDrawRightPop: the box ends at startX, so its bottom-right corner is at
        // (startX, startY).
        Rect rect = new Rect((int) (startX - width), (int) (startY - height), (int) (startX), (int) (startY));
        NinePatch np = new NinePatch(source, source.getNinePatchChunk(), null);
        np.draw(canvas, rect);
    }

    /**
     * 画底部的时间
     */
    private void drawTime(Canvas canvas) {
        // Counts midnights seen, so the first 00:00 reads as tomorrow and any later one as the day
        // after.
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            String textValues = "";
            if (i == 0) {
                textValues = mContext.getResources().getString(R.string.now);
            } else {
                String date = mData.get(i).getDatetime();
                textValues = DateUtils.formatDateHHmm(DateUtils.parseDateYYYYMMDDHHmm(date));
                // The midnight check runs for every hour, before the every-sixth filter, so index
                // counts midnights even when their label is not drawn.
                if (textValues.equals("00:00")) {
                    if (index == 0) {
                        textValues = mContext.getResources().getString(R.string.tomorrow);
                    } else {
                        textValues = mContext.getResources().getString(R.string.afterTomorrow);
                    }
                    index++;
                }
            }
            // Only hours 0, 6, 12, 18 and so on get a label, drawn at the left edge of their bar.
            if (i % 6 != 0)
                continue;
            float startX = paddingLeftOrRight + (columnarWidth + columnarPadding) * i;
            float startY = drawTimerY;
            onDrawText(canvas, startX, startY, textTimeSize, textValues, timeTextColor);
        }
    }

    private String getPopTimeString(String time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDateYYYYMMDDHHmm(time));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Midnight shows a day name instead of an hour; the day is matched by day of month only,
        // against today and then today plus one, and anything else becomes the day after tomorrow.
        if (hour == 0) {

            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.DAY_OF_MONTH) == day) {
                return mContext.getResources().getString(R.string.today);
            }
            now.add(Calendar.DAY_OF_MONTH, 1);
            if (now.get(Calendar.DAY_OF_MONTH) == day) {
                return mContext.getResources().getString(R.string.tomorrow);
            }
            return mContext.getResources().getString(R.string.afterTomorrow);

        } else {
            // Other hours read as the hour of day followed by 点, e.g. 14点.
            return calendar.get(Calendar.HOUR_OF_DAY) + "点";
        }

    }

    /**
     * @参数 textStr 文本
     */
    private void onDrawText(Canvas canvas, float startX, float startY, float textSize, String textStr, int color) {
        // Size and color are set on the shared textPaint each call, so one call's settings never
        // depend on another's.
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        canvas.drawText(textStr, startX, startY, textPaint);
        canvas.save();
    }

    /**
     * 画条形图
     */
    private void drawColumnar(Canvas canvas) {
        for (int i = 0; i < mData.size(); i++) {
            CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean bean = mData.get(i);
            int y = (int) (dp_35 + getEleOffsetWindowY(bean));
            //柱子的颜色。
            int barColor = getAirColumnarColor((int) bean.getValue());
            // Alpha must be set after setColor, which replaces the whole ARGB value including
            // alpha; selected bar 255, others 153.
            columnarPaint.setColor(barColor);

            if (i == scrollIndex) {
                columnarPaint.setAlpha(255);
            } else {
                columnarPaint.setAlpha(153);//60%
            }

            float offsetX = paddingLeftOrRight + (columnarWidth + columnarPadding) * i;
            float startX = offsetX;
            float startY = y;
            float stopX = columnarWidth + offsetX;
            // Every bar ends at 85dp, so its height is 85dp minus its top y.
            float stopY = dp_85;

            canvas.drawRect(startX, startY, stopX, stopY, columnarPaint);

            //绘制圆角
            RectF rect = new RectF(startX, startY - columnarRadius, stopX, startY + columnarRadius);
            // A 180-degree arc from -180 fills the upper half of an oval centred on the bar's top
            // edge, giving the bar a round cap of half the bar width.
            canvas.drawArc(rect, -180, 180, true, columnarPaint);

        }
    }

    /**
     * 根据AQI设置气泡的图片样式
     */
    private void setDrawPop(int aqi) {
        // The defaults decoded first are always replaced, since every branch of the chain below
        // assigns both bitmaps; thresholds are 50, 100, 150, 200 and 300.
        dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hour_weather_pog_bg_right);
        dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.hour_weather_pog_bg);
        if (aqi <= 50) {
            dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_excellent_left);
            dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_excellent_right);
        } else if (aqi <= 100) {
            dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_fine_left);
            dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_fine_right);
        } else if (aqi <= 150) {
            dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_mild_left);
            dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_mild_right);
        } else if (aqi <= 200) {
            dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_moderate_left);
            dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_moderate_right);
        } else if (aqi <= 300) {
            dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_serious_left);
            dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_serious_right);
        } else {
            dialogBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_severe_left);
            dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour_weather_aqi_severe_right);
        }
    }

    /**
     * 设置条形图的颜色
     */
    private int getAirColumnarColor(int aqi) {

        int color;
        // A value of -1 gives color 0 before any threshold check; other values use the same bands
        // as setDrawPop.
        if (aqi == -1) {
            color = 0;
            return color;
        }

        if (aqi <= 50) {
            color = BaseApplication.getContext().getResources().getColor(R.color.aqi_green);
        } else if (aqi <= 100) {
            color = BaseApplication.getContext().getResources().getColor(R.color.aqi_yellow);
        } else if (aqi <= 150) {
            color = BaseApplication.getContext().getResources().getColor(R.color.aqi_orange);
        } else if (aqi <= 200) {
            color = BaseApplication.getContext().getResources().getColor(R.color.aqi_red);
        } else if (aqi <= 300) {
            color = BaseApplication.getContext().getResources().getColor(R.color.aqi_purple);

        } else {
            color = BaseApplication.getContext().getResources().getColor(R.color.aqi_maroon);
        }

        return color;

    }

    /**
     * @参数 startX 起点的X坐标
     */
    private void onDrawColumnarLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, columnarPaint);
        canvas.save();
    }

    /**
     * 获取y轴的偏移量，即在指定的范围内，按照比例分布获取。
     */
    private float getEleOffsetWindowY(CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean aqiBean) {

        // An empty or all-zero data set leaves maxAqi at 0, so 500 is used as the scale instead of
        // dividing by zero.
        if (maxAqi == 0) {
            maxAqi = 500;
        }
        // Fraction of the 50dp range a bar sits below the top line, e.g. maxAqi 200 and value 50
        // gives 0.75 * 50dp = 37.5dp, so the bar top is at 72.5dp and the highest value reaches
        // 35dp.
        double eleProportion = (maxAqi - aqiBean.getValue()) / maxAqi;
        return (float) (eleProportion * columnarMaxHeight);
    }

    /**
     * 画背景线
     */
    private void drawBackgroundLines(Canvas canvas) {

        // Three guide lines at 35dp, 60dp and 85dp: the top of the bar range, its midpoint and the
        // bar bottom.
        onDrawLine(canvas, paddingLeftOrRight, DeviceUtil.dip2px(mContext, 35),
                drawLineEndX, DeviceUtil.dip2px(mContext, 35));
        onDrawLine(canvas, paddingLeftOrRight, DeviceUtil.dip2px(mContext, 60),
                drawLineEndX, DeviceUtil.dip2px(mContext, 60));
        onDrawLine(canvas, paddingLeftOrRight, DeviceUtil.dip2px(mContext, 85),
                drawLineEndX, DeviceUtil.dip2px(mContext, 85));
    }

    private void onDrawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        canvas.save();
    }

    /**
     * scroll位用于控制画弹出的窗口在什么地方。
     */
    public void updateScrollOffSet(float scrollOffS) {
        // No invalidate here, so the new position shows only when the view is next redrawn.
        this.scrollOffset = scrollOffS;
    }

    /**
     * 更新数据
     */
    public void updateData(List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> aqiBeans, float textTimeSize) {
        // The list is copied into mData, so later changes to the caller's list do not reach the
        // chart until the next update.
        mData.clear();
        if (!aqiBeans.isEmpty())
            mData.addAll(aqiBeans);

        // Reset before the scan so the scale reflects only the new data; an empty list leaves 0,
        // handled in getEleOffsetWindowY.
        maxAqi = 0;
        //存储数据中AQI的最大值。
        for (int i = 0; i < aqiBeans.size(); i++) {
            maxAqi = Math.max(maxAqi, aqiBeans.get(i).getValue());
        }
        // The caller's label size replaces the 12sp default for the bottom time labels.
        this.textTimeSize = textTimeSize;
        invalidate();
    }
}
