/*
 * Draws a horizontal row of daily air-quality columns straight onto the canvas. Each column shows
 * the weekday (or "today"), the month-day date, an icon picked from the day's average AQI and the
 * AQI label. `update` replaces the list and text sizes, then calls `invalidate`. `onSizeChanged`
 * stores the usable width, and `onDraw` splits that width into equal slots, one per entry. The
 * enclosing scroll layout sets this view's width so that columns past the screen edge can be
 * scrolled into view.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.feedback.util.BitmapUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AirForecastItemView extends View {

    private Context mContext;
    /**
     * Created in each constructor and refilled in place by `update`, so it is never null; `onDraw`
     * reads it on every frame.
     */
    private List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> aqiArray;
    private Paint textPaint;
    private Paint imgPaint;

    /**
     * Drawable width with 16dp taken off each side; it is set only once `onSizeChanged` has run.
     */
    private int width;
    private int height;
    private int textColor;
    private float aqiWeekSize;
    private float aqiDaySize;
    private float aqiTypeSize;

    public AirForecastItemView(Context context) {
        super(context);
        aqiArray = new ArrayList<>();
        // Default sizes, used until `update` supplies the caller's sizes.
        aqiWeekSize = getResources().getDimensionPixelSize(R.dimen.textsize_14sp);
        aqiDaySize = getResources().getDimensionPixelSize(R.dimen.textsize_13sp);
        aqiTypeSize = getResources().getDimensionPixelSize(R.dimen.textsize_16sp);
        this.mContext = context;
        initViews();
    }

    public AirForecastItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aqiArray = new ArrayList<>();
        aqiWeekSize = getResources().getDimensionPixelSize(R.dimen.textsize_14sp);
        aqiDaySize = getResources().getDimensionPixelSize(R.dimen.textsize_13sp);
        aqiTypeSize = getResources().getDimensionPixelSize(R.dimen.textsize_16sp);
        this.mContext = context;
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
        textColor = getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 32dp removed here is the 16dp left margin that `onDraw` adds back plus a matching
        // right margin, so the columns sit between the two margins.
        width = this.getWidth() - DeviceUtil.dip2px(mContext, 32);
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = 0;
        // Returning on empty also avoids dividing by zero in the column-width expression below.
        if (aqiArray.isEmpty()) {
            return;
        }
        // Today's date string is taken from the weather info of the currently selected city; a
        // column is labelled "today" only when its date string equals it exactly.
        String todayString = Utils.getToDayTimerOnlyDay(Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex)));
        for (int i = 0; i < aqiArray.size(); i++) {
            CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX array = aqiArray.get(i);
            float itemViewX;
            float itemViewY = 0;

            Date date = DateUtils.parseDateYYYYMMdd(array.getDate());
            String dayWeek = "";
            String dayStr = array.getDate();
            if (todayString.equals(dayStr)) {
                dayWeek = mContext.getString(R.string.today);
            } else {
                dayWeek = DateUtils.getWeekday(date);
            }
            // The centre of slot `index`. For example, width 700 with 7 entries gives 700/7 = 100
            // by integer division, so index 2 is centred at 16dp + 200 + 50. Any remainder of the
            // division is left unused at the right.
            itemViewX = (float) (DeviceUtil.dip2px(mContext, 16) + index * (width / aqiArray.size()) + (width / aqiArray.size()) * (0.5));

            // The Y offsets build on each other: weekday baseline at 20dp, date baseline at 45dp,
            // icon centre at 67dp and label baseline at 105dp.
            itemViewY += DeviceUtil.dip2px(mContext, 20);
            onDrawText(canvas, itemViewX, itemViewY, aqiWeekSize, dayWeek, textColor);

            itemViewY += DeviceUtil.dip2px(mContext, 25);
            onDrawText(canvas, itemViewX, itemViewY, aqiDaySize, DateUtils.formatDateMMDD(date), textColor);

            itemViewY += DeviceUtil.dip2px(mContext, 22);
            // The average AQI is truncated to int before the icon and label are looked up.
            onDrawBmp(canvas, (int) itemViewX, (int) itemViewY, DeviceUtil.dip2px(mContext, 25), BitmapUtil.getBmp2Res(mContext, AqiUtils.getImgBg((int) array.getAvg())));
            itemViewY += DeviceUtil.dip2px(mContext, 38);
            onDrawText(canvas, itemViewX, itemViewY, aqiTypeSize, AqiUtils.getAqiString(mContext, (int) array.getAvg()), textColor);

            index++;
        }

    }

    private void onDrawText(Canvas canvas, float x, float y, float textSize, String text, int color) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        canvas.drawText(text, x, y, textPaint);
        canvas.save();
    }

    private void onDrawBmp(Canvas canvas, int x, int y, int size, Bitmap bitmap) {
        // The bitmap is first scaled to size×size, so `src` covers all of it. `dst` is centred on
        // (x, y), and halves are truncated: size 25 gives a 24-pixel-wide box.
        Rect src = new Rect(0, 0, size, size);
        Rect dst = new Rect(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
        imgPaint.setAlpha(255);
        canvas.drawBitmap(BitmapUtil.createScaleBitmap(bitmap, size, size), src, dst, imgPaint);
        canvas.save();
    }

    /**
     * A null list is ignored and the current data stays. Otherwise the entries are copied into the
     * view's own list, so later changes to the caller's list do not alter what is drawn.
     */
    public void update(List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> list, float aqiWeekSize, float aqiDaySize, float aqiTypeSize) {
        if (list == null) {
            return;
        }
        this.aqiArray.clear();
        this.aqiArray.addAll(list);
        this.aqiWeekSize = aqiWeekSize;
        this.aqiDaySize = aqiDaySize;
        this.aqiTypeSize = aqiTypeSize;
        if (BaseApplication.isDebug()) {
            Log.e("YHN", "2size" + this.aqiArray.size());
        }
        invalidate();
    }
}
