/*
 * Shows a 40-day temperature panel: a trend line with its highest and lowest value labels, and a
 * row of date labels under it. The constructor inflates the layout, sizes the text and the trend
 * margin from the global text size setting, and lays a cover over the trend when
 * FortyWeatherManager reports no access. setData finds the range of either the daily highs or the
 * daily lows and passes it, with the list, to TemperatureTrendView. setBottomData turns a server
 * time into date labels. updateView removes the cover and rebuilds the dates from the saved time,
 * so setBottomData must have run before it.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletix.calendar.utils.DateUtil;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherTemperatureView extends RelativeLayout {
    private TemperatureTrendView temperatureTrendView;

    private TextView maxTemperature, minTemperature;
    /**
     * Text size for the date labels built in setBottomDataView; TextView.setTextSize reads it as
     * sp.
     */
    private int textSize;
    private LinearLayout llDate;
    /**
     * Saved by setBottomData so that updateView can rebuild the labels without being given a new
     * time.
     */
    private String mServerTime;
    private int max;
    private int min;
    private Boolean mIsHighTemp;//最高温：true ，最低温：false
    /**
     * Cover inflated from viewStub only when access is denied at construction; otherwise it stays
     * null, which updateView checks.
     */
    private View inflateView;
    private FrameLayout flTrend;
    private ViewStub viewStub;
    /**
     * Found inside the inflated cover, so getBtn returns null when access was granted at
     * construction.
     */
    private Button btn;

    public WeatherTemperatureView(Context context) {
        this(context, null);
    }

    public WeatherTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Each text size type sets textSize and the trend margin; SMALL shares the MIDDLE sizes.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_weather_temperature, this, true);
        maxTemperature = findViewById(R.id.tvTemperatureMax);
        minTemperature = findViewById(R.id.tvTemperatureMin);
        flTrend = findViewById(R.id.fl_trend);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flTrend.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                textSize = 12;
                TextSizeUtils.setTextSize_14(minTemperature, maxTemperature);
                layoutParams.leftMargin = DeviceUtil.dip2px(context, 32);
                break;
            case LARGE:
                textSize = 14;
                TextSizeUtils.setTextSize_16(minTemperature, maxTemperature);
                layoutParams.leftMargin = DeviceUtil.dip2px(context, 34);
                break;
            case MAX:
                textSize = 16;
                TextSizeUtils.setTextSize_18(minTemperature, maxTemperature);
                layoutParams.leftMargin = DeviceUtil.dip2px(context, 36);
                break;
        }
        flTrend.setLayoutParams(layoutParams);
        temperatureTrendView = findViewById(R.id.fortyWeatherTemperatureTrend);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, maxTemperature, minTemperature);
        viewStub = findViewById(R.id.vs_temperature_cover);
        // Access is checked once here; if it is granted later, updateView hides the cover.
        if (!FortyWeatherManager.isCanWatchFortyWeather()) {//false:无权限查看40日天气
            // A ViewStub can be inflated only once, so any later pass must reuse the inflated
            // view.
            if (inflateView == null) {
                inflateView = viewStub.inflate();
            } else {
                inflateView.setVisibility(View.VISIBLE);
            }
            inflateView.setBackgroundResource(R.drawable.icon_temperature_trend_cover);
            btn = findViewById(R.id.btn_vip);
        }

    }

    public Button getBtn() {
        return btn;
    }

    /**
     * Takes each day's high (isHigh) or each day's low as the value and finds their range in one
     * pass, with day 0 seeding both max and min. Example with highs 20, 25, 18: after day 0, max =
     * min = 20; day 1 raises max to 25; day 2 lowers min to 18. A null list leaves the views
     * unchanged. An empty list skips the loop and shows the previous max and min, which are 0 at
     * first.
     */
    public void setData(ArrayList<FortyWeatherBean> weatherArrayList, boolean isHigh) {
        if (weatherArrayList == null) {
            return;
        }
        mIsHighTemp = isHigh;
        for (int i = 0; i < weatherArrayList.size(); i++) {
            if (i == 0) {
                if (mIsHighTemp) {
                    max = weatherArrayList.get(0).getHigh();
                    min = weatherArrayList.get(0).getHigh();
                } else {
                    max = weatherArrayList.get(0).getLow();
                    min = weatherArrayList.get(0).getLow();
                }
            } else {
                if (mIsHighTemp) {
                    // The else-if is enough here: a value that raises max cannot also be below
                    // min, because min never exceeds max.
                    if (max < weatherArrayList.get(i).getHigh()) {
                        max = weatherArrayList.get(i).getHigh();
                    } else if (min > weatherArrayList.get(i).getHigh()) {
                        min = weatherArrayList.get(i).getHigh();
                    }
                } else {
                    if (max < weatherArrayList.get(i).getLow()) {
                        max = weatherArrayList.get(i).getLow();
                    } else if (min > weatherArrayList.get(i).getLow()) {
                        min = weatherArrayList.get(i).getLow();
                    }
                }
            }
        }
        maxTemperature.setText(max + "°");
        minTemperature.setText(min + "°");
        // The trend view gets the same range that the labels show, so its scale matches them.
        temperatureTrendView.updateView(weatherArrayList, max, min, mIsHighTemp);
    }

    /**
     * Builds labels at day offsets from the corrected start. With access they fall at 0, 13, 26
     * and 39 days, giving four labels. Without access they fall at 0, 6 and 39 days, and
     * midEndTimeStr stays empty, which setBottomDataView reads as the three-label layout. The
     * calendar moves cumulatively, so each add counts from the previous date.
     */
    public void setBottomData(String time) {
        mServerTime = time;
        Calendar calendar = Calendar.getInstance();
        Date beginTime, midBeginTime, midEndTime, endTime;
        beginTime = DateUtils.selectMoreCorrectTimeForCurrent(time);
        calendar.setTime(beginTime);
        beginTime = calendar.getTime();

        String beginTimeStr = "", midBeginTimeStr = "", midEndTimeStr = "", endTimeStr = "";
        beginTimeStr = getTimeString(beginTime);

        if (FortyWeatherManager.isCanWatchFortyWeather()) {
            calendar.add(Calendar.DAY_OF_MONTH, 13);
            midBeginTime = calendar.getTime();
            midBeginTimeStr = getTimeString(midBeginTime);
            calendar.add(Calendar.DAY_OF_MONTH, 13);
            midEndTime = calendar.getTime();
            midEndTimeStr = getTimeString(midEndTime);
            calendar.add(Calendar.DAY_OF_MONTH, 13);
            endTime = calendar.getTime();
            endTimeStr = getTimeString(endTime);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            midBeginTime = calendar.getTime();
            midBeginTimeStr = getTimeString(midBeginTime);
            calendar.add(Calendar.DAY_OF_MONTH, 33);
            endTime = calendar.getTime();
            endTimeStr = getTimeString(endTime);
        }

        setBottomDataView(beginTimeStr, midBeginTimeStr, midEndTimeStr, endTimeStr);
    }

    /**
     * Rebuilds the date row on each call: three weighted cells, then a wrap-content cell for the
     * end date. An empty midEndTime selects the short layout. The first cell gets a fixed 102dp
     * width, and the third stays in the row as an invisible weighted cell, so it still takes up
     * its share of space.
     */
    public void setBottomDataView(String beginTime, String midBeginTime, String midEndTime, String endTime) {
        llDate = findViewById(R.id.ll_date);
        // Clearing first stops repeated calls, such as those from updateView, from adding
        // duplicate cells.
        llDate.removeAllViews();
        for (int i = 0; i < 3; i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            switch (i) {
                case 0:
                    if (TextUtils.isEmpty(midEndTime)) {
                        // These fixed-width params replace the weighted ones set a few lines
                        // above.
                        textView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dip2px(MyApplication.getContext(), 102), ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    textView.setText(beginTime);
                    break;
                case 1:
                    textView.setText(midBeginTime);
                    break;
                case 2:
                    if (TextUtils.isEmpty(midEndTime)) {
                        textView.setVisibility(INVISIBLE);
                    } else {
                        textView.setVisibility(VISIBLE);
                        textView.setText(midEndTime);
                    }
                    break;
            }
            textView.setTextSize(textSize);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textView);
            llDate.addView(textView);
        }
        // The end date takes only its own width, and the weighted cells share the rest of the row.
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(endTime);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textView);
        textView.setTextSize(textSize);
        llDate.addView(textView);
    }

    private String getTimeString(Date date) {
        // Two-digit month, a dot, then the two-digit day.
        return DateUtil.DateToString(date, "MM.dd");
    }


    /**
     * Hides the cover if it is shown, then reruns setBottomData. That call asks
     * FortyWeatherManager again, so the row can switch from three labels to four. The trend data
     * is not redrawn here.
     */
    public void updateView() {
        if (inflateView != null && inflateView.getVisibility() == View.VISIBLE) {
            inflateView.setVisibility(GONE);
        }
        setBottomData(mServerTime);
    }
}
