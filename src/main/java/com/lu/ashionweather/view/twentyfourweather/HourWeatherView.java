/*
 * Horizontally scrolling hour-by-hour strip: a vertical column of rows for temperature trend, air
 * quality, wind and time, followed on the right by an inflated VIP purchase panel. updateWeather
 * decides the hour limit and whether the panel shows. It copies the forecast into
 * hourlyForecastInfos with the first hour replaced by current conditions, then discards and
 * rebuilds every row. addTrendView must run first: it calls initBaseData, which sets
 * screenChildWith, the width the later rows use, and withScale, which onScrollChanged uses to map
 * the scroll offset to a highlighted hour. Each scroll then passes that hour and the visible range
 * to the trend, wind and air rows.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.HourWeatherManager;
import com.lu.ashionweather.utils.Utils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class HourWeatherView extends HorizontalScrollView {

    /**
     * Static, so the most recent updateWeather call sets it for every instance; maxHourSize keeps
     * this instance's copy.
     */
    public static int MAX_HOUR_SIZE = 48;
    private int maxHourSize = 48;
    private float screenChildWith;
    private LinearLayout rootView;
    private TrendView trendView;
    /**
     * Pitch of one hour column in pixels, meaning the column width plus a 1dp gap, set by
     * initBaseData.
     */
    private int ariPlankWidth;
    private int screenWidth;
    private float withScale;
    private AirView airView;
    private WindView windView;
    private TimerView timerView;
    private List<HourlyForecastInfo> hourlyForecastInfos;
    private View vipBuy;

    public HourWeatherView(Context context) {
        this(context,null);
    }

    public HourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        initRootView();
    }

    private void initRootView() {
        rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams linearLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // rootView holds the rows, and vipBuy sits to its right in the same horizontal row, so it
        // comes into view only after scrolling past the last hour.
        rootLayout.addView(rootView, linearLayout);
        vipBuy = LayoutInflater.from(getContext()).inflate(R.layout.layout_48hour_vip, rootLayout, false);
        rootLayout.addView(vipBuy);
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 更新WeatherInfo 注意这里需要判断空信息
     * @param weatherInfo
     */
    public void updateWeather(final WeatherInfo weatherInfo,FragmentActivity activity,int cityIndex) {
        try {
            // China/Taiwan users without hourly access for this city get 24 hours plus the
            // purchase panel, and with access they get 48; every other user gets 24 hours and no
            // panel.
            if(!HourWeatherManager.isCanWatchHourWeather(cityIndex) && LanguageUtils.isChinaContainsTWUser()){
                vipBuy.setVisibility(VISIBLE);
                MAX_HOUR_SIZE = 24;
                HourWeatherManager.setHourWeatherShowViewAndListener(activity,vipBuy);
            }else {
                vipBuy.setVisibility(GONE);
                if(LanguageUtils.isChinaContainsTWUser())
                    MAX_HOUR_SIZE = 48;
                else
                    MAX_HOUR_SIZE = 24;
            }
            maxHourSize = MAX_HOUR_SIZE;
            // This check comes after the panel setup, so the hour limit is updated even when there
            // is no data to show.
            if (weatherInfo == null) {

                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);

            // Rows are rebuilt from scratch on each update, because their widths depend on the
            // hour count, which can change between calls.
            rootView.removeAllViews();

            getHourlyForecastInfo(weatherInfo,cityIndex);
            addTrendView(weatherInfo);
            addAirQualityView();
            addWindView();
            addTimerView(weatherInfo);
            // The air row is built and then hidden, so it still exists for onScrollChanged and
            // updateReadMode.
            if(!AirView.checkisShow(weatherInfo))
                airView.setVisibility(GONE);
            selectIndex = -1;
            // Each rebuild starts again at the first hour.
            scrollTo(0,0);
        }catch (Exception e){

        }

    }


    private void getHourlyForecastInfo(WeatherInfo weatherInfo,int cityIndex) {
        // The same list object is reused and refilled on every update.
        if(hourlyForecastInfos == null)
            hourlyForecastInfos = new ArrayList<>();
        else
            hourlyForecastInfos.clear();
        if (weatherInfo != null && weatherInfo.getHourlyForecastInfoList() != null) {
            List<HourlyForecastInfo> hourlyForecastInfoList = weatherInfo.getHourlyForecastInfoList();
            // Without hourly access at most the first 24 hours are kept; for example, 48 become
            // 24, and 10 stay 10.
            if(!HourWeatherManager.isCanWatchHourWeather(cityIndex))
                hourlyForecastInfoList = hourlyForecastInfoList.subList(0, Math.min(24, hourlyForecastInfoList.size()));
            NowInfo nowInfo = weatherInfo.getNowInfo();
            for (int i=0 ; i< hourlyForecastInfoList.size();i++){
                HourlyForecastInfo hourlyforecastInfo = hourlyForecastInfoList.get(i);
                // The first hour is overwritten in place with the current observation
                // (temperature, wind, humidity, pressure and condition), so the strip starts from
                // current conditions.
                if (i==0&&nowInfo != null){
                    hourlyforecastInfo.setTmp(nowInfo.getTmp());
                    hourlyforecastInfo.setSpd(nowInfo.getSpd());
                    hourlyforecastInfo.setSc(nowInfo.getSc());
                    hourlyforecastInfo.setDeg(nowInfo.getDeg());
                    hourlyforecastInfo.setDir(nowInfo.getDir());
                    hourlyforecastInfo.setHum(nowInfo.getHum());
                    hourlyforecastInfo.setPres(nowInfo.getPres());
                    hourlyforecastInfo.setCode(nowInfo.getCode());
                    hourlyforecastInfo.setTxt(nowInfo.getTxt());
                }
                hourlyForecastInfos.add(hourlyforecastInfo);
            }
        }
    }

    private void addTrendView(WeatherInfo weatherInfo) {
        trendView = new TrendView(getContext());
        new Paint().setTextSize(getTrendViewTextSize());
        // Sizing counts at most maxHourSize hours and must happen before the rows below read
        // screenChildWith.
        initBaseData(Math.min(hourlyForecastInfos.size(), maxHourSize));
        LinearLayout.LayoutParams trendLayoutParams = new LinearLayout.LayoutParams((int) screenChildWith, Utils.dip2px(getContext(), 100));
        rootView.addView(trendView, trendLayoutParams);
        trendView.updateWindView(weatherInfo, hourlyForecastInfos);
    }

    private int  getTrendViewTextSize(){
        switch (TextSizeManager.textSizeType){
            case MAX:
                return 18;
            case LARGE:
                return 16;
            default:
                return 14;
        }
    }

    private void addWindView() {
          windView = new WindView(getContext());
        LinearLayout.LayoutParams windLayoutParams = new LinearLayout.LayoutParams((int) screenChildWith, getWindViewHeight());
        windLayoutParams.setMargins(0, Utils.dip2px(getContext(), 8), 0, 0);
        rootView.addView(windView, windLayoutParams);
        // The row starts with a visible range of 0 to the current width; getWidth() is 0 if the
        // view has not been laid out yet.
        windView.changeSelect(0, getWidth());
        windView.updateWindView(hourlyForecastInfos);
    }

    private int getWindViewHeight(){
      switch (TextSizeManager.textSizeType) {
          case MAX:
             return Utils.dip2px(getContext(), 24);
          default:
              return Utils.dip2px(getContext(), 17);
              }
    }

    private void addTimerView(WeatherInfo weatherInfo) {
        timerView = new TimerView(getContext());
        LinearLayout.LayoutParams timerLayoutParams = new LinearLayout.LayoutParams((int) screenChildWith, Utils.dip2px(getContext(), 24));
        rootView.addView(timerView, timerLayoutParams);
        timerView.updateWindView(hourlyForecastInfos,weatherInfo);
    }

    private void addAirQualityView() {
        airView = new AirView(getContext());
        LinearLayout.LayoutParams airQualityLayoutParams = new LinearLayout.LayoutParams((int) screenChildWith, getAirQualityViewHeight());
        rootView.addView(airView, airQualityLayoutParams);
        airView.updateWindView(hourlyForecastInfos);
    }

    private int getAirQualityViewHeight(){
        switch (TextSizeManager.textSizeType){
            case LARGE:
                return Utils.dip2px(getContext(), 39);
            case MAX:
                return Utils.dip2px(getContext(), 43);
            default:
            return Utils.dip2px(getContext(), 35);
        }
    }

    int selectIndex = -1;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        try {
            if (trendView == null) {
                return;
            }

            // Example at density 3 with 24 hours on a 1080px screen (scale about 1.86, pitch 81):
            // offset 500 gives x≈930, and 930/81 gives hour 11.
            float absoluteX = l * withScale;
            int selectIndex = (int) (absoluteX / (ariPlankWidth));
            if (selectIndex < 0) {
                return;
            }
            // Offsets near the end can give an index at or past maxHourSize (see initBaseData), so
            // it is clamped to the last hour, but only once the air row exists.
            if (airView != null && selectIndex >= maxHourSize) {
                selectIndex = maxHourSize - 1;
            }

            trendView.changeSelect(selectIndex, l, l + getWidth(), absoluteX, withScale);
            // The wind row gets only the visible pixel range, not the selected hour.
            windView.changeSelect(l, l + getWidth());
            airView.changeSelect(selectIndex, absoluteX);
        }catch (Exception e){
            // Any failure while passing on the selection hides all rows.
            if(rootView != null)
                rootView.setVisibility(GONE);
        }
    }

    private void initBaseData(int hourSize){
        // An hour count of zero is treated as one so that the widths and the scale stay non-zero.
        if(hourSize == 0)
            hourSize = 1;
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                // The column pitch is 26dp plus 1dp (30dp plus 1dp at MAX), and screenWidth is the
                // screen width less 75dp (90dp at MAX).
                ariPlankWidth = Utils.dip2px(getContext(), 26) + 1 * Utils.dip2px(getContext(), 1);
                screenWidth = DeviceUtil.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 75);
                if (hourSize > 1) {
                    screenChildWith = ariPlankWidth * hourSize;
                } else {
                    screenChildWith = hourSize * Utils.dip2px(getContext(), 26);
                }
                // This is float division, since screenChildWith is a float. Example at density 3
                // with 24 hours and a 1080px screen: pitch 81, content 1944, screenWidth 855, so
                // the scale is 25*81/1089 ≈ 1.86, and a scroll of 1089px maps to x≈2025, column
                // 25. If the columns are no wider than screenWidth, the divisor is zero or
                // negative, which makes the scale infinite or negative.
                withScale = (hourSize + 1) * ariPlankWidth / (screenChildWith - screenWidth);

                break;
            case LARGE:
                ariPlankWidth = Utils.dip2px(getContext(), 26) + 1 * Utils.dip2px(getContext(), 1);
                screenWidth = DeviceUtil.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 75);
                if (hourSize > 1) {
                    screenChildWith = ariPlankWidth * hourSize;
                } else {
                    screenChildWith = hourSize * Utils.dip2px(getContext(), 26);
                }
                withScale = (hourSize + 1) * ariPlankWidth / (screenChildWith - screenWidth);

                break;
            case MAX:
                ariPlankWidth = Utils.dip2px(getContext(), 30) + 1 * Utils.dip2px(getContext(), 1);
                screenWidth = DeviceUtil.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 90);
                if (hourSize > 1) {
                    screenChildWith = ariPlankWidth * hourSize;
                } else {
                    screenChildWith = hourSize * Utils.dip2px(getContext(), 30);
                }
                withScale = (hourSize + 1) * ariPlankWidth / (screenChildWith - screenWidth);
                break;
        }
    }

    /**
     * Re-applies read-mode colours to the rows that exist; the wind row is only redrawn.
     */
    public void updateReadMode() {
        if (airView != null)
            airView.updateReadMode();
        if (trendView != null)
            trendView.updateReadMode();
        if (windView != null)
            windView.invalidate();
        if (timerView != null)
            timerView.updateReadMode();
    }
}
