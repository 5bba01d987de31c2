/*
 * Draws the row of hour labels for an hourly forecast strip. updateWindView passes the forecast
 * list to getShowTime, which picks a start index, and addTime2Datas turns each entry into an
 * "HH:mm" label in datas, putting day labels where midnight falls. onDraw later reads datas, calls
 * setTextSize so the paint size and column width follow TextSizeManager's current setting, and
 * draws every second label. The height used for vertical centring comes from onLayout.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimerView extends View {

    /**
     * Column step used for x positions; setTextSize overwrites it before each draw.
     */
    private int width;
    private int height;
    private int onedip;
    private Paint textPaint;

    /**
     * One label per hourly slot, in display order; replaced only by a non-empty update.
     */
    private ArrayList<String> datas;
    private boolean isFromFish = false;
    // The hour limit when this row was built; another page may change the static later.
    private final int maxHourSize = HourWeatherView.MAX_HOUR_SIZE;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseData();
    }

    private void initBaseData() {
        width = Utils.dip2px(getContext(),26);
        height = Utils.dip2px(getContext(),25);
        onedip = Utils.dip2px(getContext(),1);

        datas = new ArrayList<>();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
    }

    /**
     * 是否来自咸鱼
     */
    public void setFromFish(boolean fromFish){
        isFromFish = fromFish;
    }

    /**
     * A null or empty list keeps the previous labels, and this method does not call invalidate
     * itself.
     */
    public void updateWindView(List<HourlyForecastInfo> hourlyForecastInfoList,WeatherInfo weatherInfo){
        if (hourlyForecastInfoList != null && hourlyForecastInfoList.size() > 0){
            datas.clear();
            getShowTime(hourlyForecastInfoList, weatherInfo);
        }
    }

    /**
     * 根据时间确定要显示的时间
     */
    private void getShowTime(List<HourlyForecastInfo> hourlyForecastInfoList, WeatherInfo weatherInfo){
        // The chosen start index matters: starting at 1 also makes addTime2Datas append one extra
        // label, so the label count stays equal to the list size.
        if (weatherInfo != null &&weatherInfo.getBasicInfo() != null && "中国"
                .equals(weatherInfo.getBasicInfo().getCnty())){
            //中国才要判断
            Date firstDate = DateUtils.parseDateYYYYMMDDHHmm(hourlyForecastInfoList.get(0).getDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstDate);
            int firstHour = calendar.get(Calendar.HOUR_OF_DAY);
            long firstMillis = calendar.getTimeInMillis();
            calendar.setTime(new Date());
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            long currentMillis = calendar.getTimeInMillis();
            // Only the hour of day is compared, so a first entry in the current hour or later
            // starts at index 0.
            if (firstHour >= currentHour){
                //最早的时间是大于当前时间的直接把HourlyForecastInfo集合转换为String类型的时间集合
                addTime2Datas(hourlyForecastInfoList,0);
            } else {
                // 900000 ms is 15 minutes. For example, a first entry at 13:50 with the time now
                // 14:00 is 600000 ms old, so that slot is skipped.
                if (currentMillis - firstMillis >= 0 && currentMillis - firstMillis <= 900000){
                    //距离当前时间不超过15分钟,则数据的第一个时间为hourlyForecastInfoList中的第二个数据中的时间
                    addTime2Datas(hourlyForecastInfoList,1);
                } else {
                    //距离当前时间超过15分钟,则数据的第一个时间为hourlyForecastInfoList中的第一个数据中的时间
                    addTime2Datas(hourlyForecastInfoList,0);
                }
            }
        } else {
            //中国以外的从第一个时间开始显示
            addTime2Datas(hourlyForecastInfoList, 0);
        }
    }

    /**
     * @param hourlyForecastInfoList 数据源
     * @param startIndex 开始查找的位置
     */
    private void addTime2Datas(List<HourlyForecastInfo> hourlyForecastInfoList,int startIndex){
        // Tracks the first midnight so that it reads as tomorrow and any later midnight reads as
        // the day after.
        boolean firstNextDay = false;
        for (int i = startIndex; i < hourlyForecastInfoList.size(); i++) {
            String datetime = hourlyForecastInfoList.get(i).getDate();
            Date date = DateUtils.parseDateYYYYMMDDHHmm(datetime);
            String hhMM = DateUtils.formatDateHHmm(date);
            if ("00:00".equals(hhMM)){
                if (!firstNextDay){
                    hhMM = getContext().getResources().getString(R.string.tomorrow);
                    firstNextDay = true;
                } else {
                    hhMM = getContext().getResources().getString(R.string.afterTomorrow);
                }
            }
            datas.add(hhMM);
        }
        // The extra label is the last entry's hour plus one, always with ":00". For example, a
        // last entry at 23:00 gives hour 0, which becomes the tomorrow label.
        if (startIndex != 0){
            //如果是startIndex!=0的意味着需要额外添加一个时间
            String nextHourTime = hourlyForecastInfoList.get(hourlyForecastInfoList.size() - 1).getDate();
            Date date = DateUtils.parseDateYYYYMMDDHHmm(nextHourTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY,1);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String dtHHmm;
            if (hour < 10){
                dtHHmm = "0" + hour + ":00";
            } else {
                dtHHmm = hour + ":00";
            }
            if ("00:00".equals(dtHHmm)){
                dtHHmm = getContext().getResources().getString(R.string.tomorrow);
            }
            datas.add(dtHHmm);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The real laid-out height replaces the 25dip default, so centring matches the view's
        // actual size.
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas != null && datas.size() > 0){
            // Drawing never goes past maxHourSize labels.
            int size = Math.min(datas.size(), maxHourSize);
            //绘制日期
            setTextSize();
            int textHeight = getTextHeight(datas.get(0));
            // Baseline for vertical centring. For example, height 75 and text height 30 give 30 +
            // 45/2 = 52.
            int textY = textHeight + (height - textHeight)/ 2;
            //每隔一个小时绘制一个时间
            for (int i = 0; i < size; i += 2) {
                // Index i is a column index, so odd columns are left blank. With width 26 and
                // onedip 1, i = 2 draws at x = 1 + 27*2 = 55.
                canvas.drawText(datas.get(i), onedip +(width + onedip) * i, textY,textPaint);
            }
        }
    }

    /**
     * Returns the pixel height of the text's bounding box at the current paint size.
     */
    private int getTextHeight(String text) {
        Rect r = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r);
        Canvas canvas = new Canvas();
        canvas.drawRect(r, textPaint);
        return r.height();
    }

    private void setTextSize(){
        // SMALL and MIDDLE share the 26dip column and 11dip text. For LARGE and MAX, columns get
        // wider when isFromFish is set.
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                width = Utils.dip2px(getContext(),26);
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(),11));
                break;
            case LARGE:
                width = Utils.dip2px(getContext(),isFromFish?37:26);
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(),14));
                break;
            case MAX:
                width = Utils.dip2px(getContext(),isFromFish?40:30);
                textPaint.setTextSize(DeviceUtil.dip2px(getContext(),17));
                break;
        }
    }

    /**
     * Reloads the text colour from the read-mode resource and redraws with the labels unchanged.
     */
    public void updateReadMode(){
        textPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
        invalidate();
    }
}
