/*
 * Draws one day cell of a forty-day weather calendar straight onto the canvas. update stores a
 * FortyWeatherBean, recomputes vertical offsets and sizes from the current text-size setting, and
 * invalidates. onDraw always draws a border first. It then draws a date label and either a weather
 * icon, a coloured pill or a no-data icon with the high and low temperatures, or a lock icon when
 * weather display is off. Horizontal positions are cached in onSizeChanged and most colours are
 * read from ReadModeManager.readModeType at draw time, so both must be set before drawing gives
 * the intended layout.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.readmode.ReadModeManager;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SystemConfigure;

import java.util.Calendar;
import java.util.Date;

public class WeatherCalendarItemView extends View {
    private Paint textPaint;
    private Paint framePaint;
    private Paint backPaint;
    private Paint imgPaint;
    private Paint roundRectPaint;

    /**
     * X centres of the high and low temperature text, at 35% and 65% of the width; both stay 0
     * until onSizeChanged runs.
     */
    private float highTempX;
    private float lowTempX;
    private int width, height;

    private int roundHeight;
    private int roundWidth;
    private int roundSize;

    /**
     * Vertical offsets in pixels that onDraw adds up in order: firstLocation is the date baseline,
     * secondLocation is added for the icon centre, thirdLocation for the high-temperature baseline
     * and fourthLocation for the low one.
     */
    private int firstLocation, secondLocation, thirdLocation, fourthLocation;
    private int firstSize, secondSize, secondLockSize, secondNullSize, thirdSize;
    /**
     * Divider image size and its absolute y centre; unlike the offsets above, linePicLocation is
     * not added to the running height.
     */
    private int linePicSize;
    private int linePicLocation;
    /**
     * Added to firstLocation to place the lock icon centre when weather is hidden.
     */
    private int secondLockLocation;

    /**
     * Chosen only in initViews, so a later read-mode change does not reach it, while the frame and
     * background colours are re-read on every draw.
     */
    private String textColor;
    private FortyWeatherBean fortyWeatherBean;
    private Context mContext;


    public WeatherCalendarItemView(Context context) {
        this(context, null);
    }

    public WeatherCalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Builds the reusable paints, the pill dimensions, the size-dependent layout and the text
     * colour once per view instance.
     */
    private void initViews() {
        mContext = getContext();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 0.2f));
        framePaint.setColor(Color.parseColor("#1affffff"));


        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(Color.parseColor("#070099ff"));

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setStyle(Paint.Style.STROKE);

        roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        roundRectPaint.setStyle(Paint.Style.FILL);

        // Pill geometry for weather-round days; roundWidth is also the target width for the long
        // month names in onDrawText.
        roundHeight = DeviceUtil.dip2px(MyApplication.getContext(), 20);
        roundWidth = DeviceUtil.dip2px(MyApplication.getContext(), 48);
        roundSize = DeviceUtil.sp2px(MyApplication.getContext(), 12);

        setViewLocation();
        switch (ReadModeManager.readModeType) {
            case DAY:
                textColor = "#333333";
                break;
            case PRODUCT:
                textColor = "#323a24";
                break;
            case NIGHT:
                textColor = "#e0e0e0";
                break;
        }

    }

    /**
     * Caches the size, because onDraw uses these fields rather than asking the view for its size
     * on each frame.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        highTempX = width * 0.35f;
        lowTempX = width * 0.65f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The border is drawn before the null check, so padding cells without a bean or a date
        // still show their grid line.
        onDrawFrame(canvas, 0, 0, width, height);

        if (fortyWeatherBean == null || fortyWeatherBean.getDate() == null) return;
        float h = 0;
        // width / 2 is integer division before the float widening, e.g. a width of 101 gives a
        // centre of 50.
        float w = width / 2;


        // Clears any typeface set for temperatures on an earlier draw, so the date always uses the
        // default font.
        textPaint.setTypeface(null);
        h += 0;
        String date = getDate(fortyWeatherBean.getDate());


        onDrawText(canvas, w, h + firstLocation, firstSize, date, textColor);

        if (fortyWeatherBean.isDisplayWeather()) {

            // Icon centre. At MIDDLE text size this is 29dp + 20dp = 49dp from the top.
            float uH = h + firstLocation + secondLocation;

            if (fortyWeatherBean.isNullDay()) {

                onDrawBmp(canvas, (int) w, (int) uH, secondNullSize, BitmapUtil.getBmp2Res(mContext, R.drawable.icon_no_data));
            } else if (fortyWeatherBean.isWeatherRound()) {
                onDrawRound(canvas, w, uH, roundWidth, roundHeight, fortyWeatherBean.getWeatherRoundColorRes());
                // The baseline sits roundHeight/4 below the pill centre using integer division,
                // e.g. 60px gives +15px, which roughly centres the white text vertically.
                onDrawText(canvas, w, uH + roundHeight / 2 / 2, roundSize, fortyWeatherBean.getWeatherRoundText(), "#ffffff");
            } else {
                onDrawBmp(canvas, (int) w, (int) uH, secondSize, BitmapUtil.getBmp2Res(mContext, fortyWeatherBean.getWeatherRes()));
            }
            String manufacturerName = SystemConfigure.getInstance().getMobileFactureName();
            // On YunOS devices whose manufacturer name contains "konka", both temperature texts
            // use the asset font. textPaint keeps it until the next draw resets it.
            if (DeviceUtil.isYunOS() && manufacturerName.contains("konka")) {
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/fingerfly_number.ttf");
                textPaint.setTypeface(typeFace);
            }

            // High-temperature baseline, e.g. 29 + 20 + 31 = 80dp at MIDDLE size; the low one
            // below is a further 21dp down, at 101dp.
            uH += thirdLocation;
            onDrawText(canvas, highTempX, uH, thirdSize, fortyWeatherBean.getHigh() + "°", textColor);

            // The divider is placed at the fixed linePicLocation, so it does not move with the
            // temperature offsets.
            switch (ReadModeManager.readModeType) {
                case DAY:
                    onDrawBmp(canvas, (int) w, linePicLocation, linePicSize, BitmapUtil.getBmp2Res(mContext, R.drawable.ic_line));
                    break;
                case PRODUCT:
                    onDrawBmp(canvas, (int) w, linePicLocation, linePicSize, BitmapUtil.getBmp2Res(mContext, R.drawable.ic_line_night));
                    break;
                case NIGHT:
                    onDrawBmp(canvas, (int) w, linePicLocation, linePicSize, BitmapUtil.getBmp2Res(mContext, R.drawable.ic_line_product));
                    break;
            }
            uH += fourthLocation;
            onDrawText(canvas, lowTempX, uH, thirdSize, fortyWeatherBean.getLow() + "°", textColor);

            // The translucent fill and the thicker frame are painted over the finished content.
            // Selection only shows in this branch, never on locked cells.
            if (fortyWeatherBean.isSelectDay()) {
                onDrawBackGround(canvas, 0, 0, width, height);
                onDrawSelectFrame(canvas, 0, 0, width, height);
            }
        } else {
            // Locked days show only the date and a lock icon centred at firstLocation +
            // secondLockLocation.
            onDrawBmp(canvas, (int) w, (int) (h + firstLocation + secondLockLocation), secondLockSize, BitmapUtil.getBmp2Res(mContext, R.drawable.icon_lock_head));
        }
    }

    /**
     * Gets a label from DateUtils. When that label is "01", it is replaced by the Chinese month
     * name from the 0-based Calendar.MONTH, so a day in March labelled "01" shows "三月".
     */
    private String getDate(String date) {
        Date toDate = DateUtils.parseDateYYYYMMdd(date);
        String dateStr = DateUtils.setDateNameForForty(date, toDate);
        if (dateStr.equals("01")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(toDate);
            switch (cal.get(Calendar.MONTH)) {
                case Calendar.JANUARY:
                    return "一月";
                case Calendar.FEBRUARY:
                    return "二月";
                case Calendar.MARCH:
                    return "三月";
                case Calendar.APRIL:
                    return "四月";
                case Calendar.MAY:
                    return "五月";
                case Calendar.JUNE:
                    return "六月";
                case Calendar.JULY:
                    return "七月";
                case Calendar.AUGUST:
                    return "八月";
                case Calendar.SEPTEMBER:
                    return "九月";
                case Calendar.OCTOBER:
                    return "十月";
                case Calendar.NOVEMBER:
                    return "十一月";
                case Calendar.DECEMBER:
                    return "十二月";
            }
        }

        return dateStr;
    }

    /**
     * Draws text centred on x with y as the baseline. Size and colour are set on every call
     * because the one paint is shared by all texts.
     */
    private void onDrawText(Canvas canvas, float x, float y, float size, String text, String textColor) {
        textPaint.setTextSize(size);
        textPaint.setColor(Color.parseColor(textColor));
        if (text.equals("十一月") || text.equals("十二月")) {
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The two three-character month names are rescaled so their width equals roundWidth.
            // For example, size 48, roundWidth 144 and a measured width of 160 give 48 × 144 / 160
            // = 43.2.
            size = size * roundWidth / rect.width();

            textPaint.setTextSize(size);
        }
        canvas.drawText(text, x, y, textPaint);
        canvas.save();
    }

    /**
     * Scales the bitmap to size × size and draws it centred on (x, y). size / 2 is integer
     * division, so with an odd size such as 25 the destination box spans 24 pixels.
     */
    private void onDrawBmp(Canvas canvas, int x, int y, int size, Bitmap mBitmap) {
        Rect srcRect = new Rect(0, 0, size, size);
        Rect dstRect = new Rect(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
        imgPaint.setAlpha(255);
        canvas.drawBitmap(BitmapUtil.createScaleBitmap(mBitmap, size, size), srcRect, dstRect, imgPaint);
        canvas.save();
    }

    /**
     * Draws a filled box centred on (x, y). A corner radius of half the height turns its short
     * ends into semicircles, giving a pill shape.
     */
    private void onDrawRound(Canvas canvas, float x, float y, int width, int height, int color) {
        RectF rectF = new RectF();
        rectF.left = x - width / 2;
        rectF.top = y - height / 2;
        rectF.right = x + width / 2;
        rectF.bottom = y + height / 2;
        roundRectPaint.setColor(color);
        canvas.drawRoundRect(rectF, height / 2, height / 2, roundRectPaint);
        canvas.save();
    }

    //画边框
    private void onDrawFrame(Canvas canvas, int l, int r, int w, int h) {
        // The stroke width is reset here because onDrawSelectFrame widens the same shared paint to
        // 1dp.
        framePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 0.2f));
        switch (ReadModeManager.readModeType) {
            case DAY:
                framePaint.setColor(Color.parseColor("#e0e0e0"));
                break;
            case PRODUCT:
                framePaint.setColor(Color.parseColor("#aabb66"));
                break;
            case NIGHT:
                framePaint.setColor(Color.parseColor("#8a8a8a"));
                break;
        }
        // The second argument is the top edge, and w and h act as right and bottom, which matches
        // the size only because callers pass 0, 0.
        Rect rect = new Rect(l, r, w, h);
        canvas.drawRect(rect, framePaint);
        canvas.save();
    }

    //画选中框
    private void onDrawSelectFrame(Canvas canvas, int l, int r, int w, int h) {
        // A 1dp stroke and a blue tint on the shared frame paint mark the selected day over the
        // thin border.
        framePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 1));
        framePaint.setColor(Color.parseColor("#4d0099ff"));
        canvas.drawRect(l, r, w, h, framePaint);
        canvas.save();
    }


    /**
     * Translucent selection fill: the same tint for DAY and PRODUCT and a stronger alpha for
     * NIGHT.
     */
    private void onDrawBackGround(Canvas canvas, int l, int r, int w, int h) {
        switch (ReadModeManager.readModeType) {
            case DAY:
            case PRODUCT:
                backPaint.setColor(Color.parseColor("#070099ff"));
                break;
            case NIGHT:
                backPaint.setColor(Color.parseColor("#1a0099ff"));
                break;
        }
        Rect rect = new Rect(l, r, w, h);
        canvas.drawRect(rect, backPaint);
        canvas.save();
    }

    /**
     * Layout is recomputed on every update so a text-size change takes effect for recycled cells
     * before the redraw.
     */
    public void update(FortyWeatherBean weatherBean) {
        fortyWeatherBean = weatherBean;
        setViewLocation();
        invalidate();
    }


    /**
     * SMALL shares the MIDDLE values.
     */
    private void setViewLocation() {
        // If textSizeType matches no case, the fields keep their previous values, which are zero
        // before any assignment.
        switch (TextSizeManager.textSizeType) {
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
        }
    }

    /**
     * Offsets use dip2px, while icon sizes, the date size and the divider position use sp2px;
     * thirdSize, the temperature size, uses dip2px.
     */
    private void setMiddleSizeModleViewLocation() {
        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 29);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 20);
        secondLockLocation = DeviceUtil.dip2px(MyApplication.getContext(), 40);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 31);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 21);
        firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 16);
        secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondNullSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondLockSize = DeviceUtil.sp2px(MyApplication.getContext(), 24);
        thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 12);
        linePicSize = DeviceUtil.sp2px(MyApplication.getContext(), 21);
        linePicLocation = DeviceUtil.sp2px(MyApplication.getContext(), 85);
    }

    /**
     * Differs from MIDDLE only in the larger date and temperature sizes and the longer lock,
     * temperature and divider offsets.
     */
    private void setLargeSizeModleViewLocation() {
        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 29);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 20);
        secondLockLocation = DeviceUtil.dip2px(MyApplication.getContext(), 42);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 33);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 23);
        firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 18);
        secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondNullSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondLockSize = DeviceUtil.sp2px(MyApplication.getContext(), 24);
        thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 14);
        linePicSize = DeviceUtil.sp2px(MyApplication.getContext(), 21);
        linePicLocation = DeviceUtil.sp2px(MyApplication.getContext(), 87);
    }

    /**
     * Largest date and temperature sizes with matching longer offsets; the icon and divider sizes
     * are the same as in the other modes.
     */
    private void setMaxSizeModleViewLocation() {
        firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 29);
        secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 20);
        secondLockLocation = DeviceUtil.dip2px(MyApplication.getContext(), 45);
        thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 36);
        fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 25);
        firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondNullSize = DeviceUtil.sp2px(MyApplication.getContext(), 20);
        secondLockSize = DeviceUtil.sp2px(MyApplication.getContext(), 24);
        thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 16);
        linePicSize = DeviceUtil.sp2px(MyApplication.getContext(), 21);
        linePicLocation = DeviceUtil.sp2px(MyApplication.getContext(), 90);
    }

}
