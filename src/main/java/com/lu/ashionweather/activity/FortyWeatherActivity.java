/*
 * Shows a forty-day forecast screen for the current city: high and low temperature trend charts, a
 * precipitation summary and chart, a day calendar, and a floating bottom card with the chosen
 * day's details. initData looks up the city's WeatherInfo, initView binds views, sizes text and
 * asks FortyWeatherPresenter for data, and the presenter answers through onFortyWeatherData, which
 * stores the day list in fortyWeatherBeans and fills every section. Scroll and app-bar offset
 * changes drive setWeatherBottomState, which fades the bottom card in or out with two
 * ValueAnimators guarded by shared flags. LiveEventBus events about membership or trial viewing
 * redraw the locked sections through updateViewAndSetDate.
 */
package com.lu.ashionweather.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.efs.sdk.launch.LaunchManager;
import com.valletix.calendar.utils.DateUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.FortyWeatherMessage;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FontUtils;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherBean;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherListener;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherPresenter;
import com.lu.ashionweather.view.fortyWeather.SpannableTextView;
import com.lu.ashionweather.view.fortyWeather.WeatherCalendarView;
import com.lu.ashionweather.view.fortyWeather.WeatherNavigationView;
import com.lu.ashionweather.view.fortyWeather.WeatherTemperatureView;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SystemConfigure;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 40日天气
 */
public class FortyWeatherActivity extends BaseActivity implements View.OnClickListener, FortyWeatherListener {

    /**
     * Set to this activity in initData; initView and the helpers use it for resources and new
     * views, so it must be set before initView runs.
     */
    private Context mContext;
    private FrameLayout rootview;
    /**
     * Forecast source for the current city, read from Utils.getWeatherInfoMap() in initData;
     * initView reads its location to configure every chart and the calendar.
     */
    private WeatherInfo weatherInfo;
    private RelativeLayout rl_title;
    private LinearLayout llContent;
    private NestedScrollView weatherScrollView;
    private TextView tvLocation;
    private View viewLayer;
    private View share;

    private TextView tvHighTemperatureTrend;  //高温趋势

    private LinearLayout ll_high_temperatureNum;
    private TextView tv_high_temperatureAverage;
    private WeatherTemperatureView mWeatherHighTemperatureView; //高温趋势View

    private TextView tvLowTemperatureTrend; //低温趋势

    private LinearLayout ll_low_temperatureNum;
    private TextView tv_low_temperatureAverage;
    private WeatherTemperatureView mWeatherLowTemperatureView;//低温趋势View

    private TextView tvRainTrend;  //降水趋势
    private TextView tvRainTime;
    /**
     * Shows the total count of rain and snow days, or a zero message, through setTextString.
     */
    private SpannableTextView tvRainNum;
    private TextView tvRainDetails;
    private WeatherNavigationView mWeatherNavigationView; //降水趋势View

    /**
     * Its top edge on screen is compared with bottomShowLine to decide whether the bottom card
     * should show.
     */
    private LinearLayout llFortyWeatherFloat;
    private TextView tvCalendarTitle;
    private WeatherCalendarView weatherCalendarView;

    private LinearLayout llWeatherBottom;
    private TextView tvBottomTime;
    private TextView tvBottomTemperature;
    private LinearLayout llBottomApi;
    private TextView tvBottomApi;
    private TextView tvBottomApiNum;
    private TextView tvBottomWeather;

    private AppBarLayout appBarLayout;
    private View line1;
    private View line2;
    private View line3;

    /**
     * Full day list delivered by the presenter; stays null until onFortyWeatherData receives a
     * non-empty list, so the fill methods check it first.
     */
    private ArrayList<FortyWeatherBean> fortyWeatherBeans;
    /**
     * Subset of fortyWeatherBeans whose weather type is 1 or 2; it gates the rain-date link and,
     * while the full view is locked, covers only the first seven days.
     */
    private ArrayList<FortyWeatherBean> waterWeatherBeans;

    private FortyWeatherPresenter fortyWeatherPresenter;

    /**
     * Counts of type 1 and type 2 days, reset on each setWaterWeatherBeans call and used to build
     * the precipitation sentence.
     */
    private int rainNum = 0;
    private int snowNum = 0;
    /**
     * Index of the calendar day last touched; it stays 0 until a touch, and while it is 0 every
     * scroll re-selects the first day for the bottom card.
     */
    int selectIndex;

    /**
     * Date of the day last shown in the bottom card; selectFortyWeather returns early when the
     * same date comes again, so repeated scroll callbacks do not rewrite the views.
     */
    private String lastDate;
    /**
     * Height of the status bar plus a 55dp title, in pixels; it is the lowest value bottomShowLine
     * may take.
     */
    int topTitleHeight;
    /**
     * Screen y, in pixels, at or above which the float header's top edge makes the bottom card
     * appear.
     */
    int bottomShowLine;
    /**
     * Screen y left above four calendar rows plus a 78dp allowance; see changeTextSize for how it
     * is computed.
     */
    int calendarFourRowToTop;
    int calendarItemHeight;

    /**
     * Reused for every getLocationOnScreen call so that scrolling allocates no new array; index 1
     * holds the y coordinate.
     */
    int[] location = new int[2];
    /**
     * True while the matching fade animator runs; each animation start sets it and its end or
     * cancel clears it, so a second request does not start an overlapping animation.
     */
    boolean hideBottomStart = false;
    boolean showBottomStart = false;
    /**
     * The animators are kept so that a new request in the opposite direction can end the running
     * one first.
     */
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;


    @Override
    public void initView() {
        // Relies on weatherInfo and mContext from initData; weatherInfo is dereferenced below for
        // every chart's location.
        setContentView(R.layout.activity_forty_weather);
        rootview = findViewById(R.id.mainLayout);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.fortyWeatherTitle);
        tvLocation = findViewById(R.id.aqi_city_name);
        tvLocation.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
        // The city-list entry "Location" marks the located city, which gets an extra icon on its
        // name.
        if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
            Utils.setLocationCityIcon(tvLocation);
        }
        share = findViewById(R.id.shareBtnLayout);
        share.setVisibility(View.VISIBLE);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // Rounds only the top corners of the content panel, with a 16dp radius.
        ViewUtils.setViewTopRadian(llContent, DeviceUtil.dip2px(getApplicationContext(), 16));
        appBarLayout = findViewById(R.id.appBarLayout);
        weatherScrollView = findViewById(R.id.weatherScrollView);
        tvHighTemperatureTrend = findViewById(R.id.tv_high_temperature_trend);
        ll_high_temperatureNum = findViewById(R.id.ll_high_temperatureNum);
        tv_high_temperatureAverage = findViewById(R.id.tv_high_temperatureAverage);
        mWeatherHighTemperatureView = findViewById(R.id.weatherHighTemperature);
        mWeatherHighTemperatureView.setBottomData(weatherInfo.getBasicInfo().getLoc());

        tvLowTemperatureTrend = findViewById(R.id.tv_low_temperature_trend);
        ll_low_temperatureNum = findViewById(R.id.ll_low_temperatureNum);
        tv_low_temperatureAverage = findViewById(R.id.tv_low_temperatureAverage);
        mWeatherLowTemperatureView = findViewById(R.id.weatherLowTemperature);
        mWeatherLowTemperatureView.setBottomData(weatherInfo.getBasicInfo().getLoc());

        tvRainTrend = findViewById(R.id.tv_rain_trend);
        tvRainTime = findViewById(R.id.tv_rain_time);
        tvRainNum = findViewById(R.id.tv_rainNum);
        tvRainDetails = findViewById(R.id.tv_rain_details);
        mWeatherNavigationView = findViewById(R.id.weatherNavigationView);
        mWeatherNavigationView.setBottomData(weatherInfo.getBasicInfo().getLoc());

        llFortyWeatherFloat = findViewById(R.id.ll_forty_weather_float);
        tvCalendarTitle = findViewById(R.id.tv_calendar_title);
        weatherCalendarView = findViewById(R.id.weatherCalendarView);
        weatherCalendarView.initWeatherData(weatherInfo.getBasicInfo().getLoc());
        llWeatherBottom = findViewById(R.id.ll_forty_weather_bottom);
        llWeatherBottom.setVisibility(View.GONE);
        tvBottomTime = findViewById(R.id.tv_bottom_time);
        tvBottomTemperature = findViewById(R.id.tv_bottom_temperature);
        llBottomApi = findViewById(R.id.ll_weather_bottom_aqi);
        tvBottomApi = findViewById(R.id.tv_bottom_aqi);
        tvBottomApiNum = findViewById(R.id.tv_bottom_aqi_num);
        tvBottomWeather = findViewById(R.id.tv_bottom_weather);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        // topTitleHeight must be set before changeTextSize, which takes it as the lower bound for
        // bottomShowLine.
        setStatusBarHeight();
        topTitleHeight = DeviceUtil.getStatusBarHeight(mContext) + DeviceUtil.dip2px(mContext, 55);
        changeTextSize();
        updateReadMode();
        // Data comes back through onFortyWeatherData, which this activity implements as the
        // FortyWeatherListener.
        fortyWeatherPresenter = new FortyWeatherPresenter((FortyWeatherListener) this, this);
        fortyWeatherPresenter.getFortyWeatherData(weatherInfo, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unlock-button labels each time the page resumes, but only when the
        // precipitation chart's button is visible.
        if (mWeatherNavigationView != null && null != mWeatherNavigationView.getBtn() && mWeatherNavigationView.getBtn().getVisibility() == View.VISIBLE) {
            setBtnVipText();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    /**
     * Order matters here: the precipitation lists are built first, then temperature charts,
     * calendar data, a scroll reset and the VIP labels.
     */
    private void showData() {
        setWaterWeatherBeans();
        setTemperatureData();
        weatherCalendarView.setWeekBar(findViewById(R.id.ll_weekBar));
        setFortyWeatherData();
        scrollToTop();
        setVipTag();
        setBtnVipText();
    }

    /**
     * Chooses one badge for all four section titles: the active badge when Vip_Status is 1, the
     * expired badge when it is 2, and none otherwise or when AssociatorManager hides membership; a
     * null drawable removes any earlier badge.
     */
    private void setVipTag() {
        Drawable drawable = null;
        if (AssociatorManager.getInstance().isShow()) {
            if (UserInfo.Vip_Status == 1) {
                drawable = getResources().getDrawable(R.drawable.vip_forty);
                // setCompoundDrawables draws using the drawable's own bounds, so bounds must be
                // set or the icon would not be visible.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else if (UserInfo.Vip_Status == 2) {
                drawable = ContextCompat.getDrawable(MyApplication.getContextObject(), R.drawable.vip_out_time);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
        tvHighTemperatureTrend.setCompoundDrawables(null, null, drawable, null);
        tvLowTemperatureTrend.setCompoundDrawables(null, null, drawable, null);
        tvRainTrend.setCompoundDrawables(null, null, drawable, null);
        tvCalendarTitle.setCompoundDrawables(null, null, drawable, null);
    }

    // 设置头部位置
    private void setStatusBarHeight() {
        // When the window is not full screen the title bar is pushed down by the status bar height
        // so it does not sit under the status bar.
        if (!StatusBarUtil.isFullScreen(this)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            lp.topMargin = Utils.getStatusBarHeight(this);
            rl_title.setLayoutParams(lp);
        }
    }

    // 根据设置不同的字体关系 重新设置一下 日历的高度
    private void changeTextSize() {
        // These twelve views, including the three chart buttons, share one size per text-size
        // level.
        TextView views[] = new TextView[]{tvHighTemperatureTrend, tvLowTemperatureTrend, tv_high_temperatureAverage, tv_low_temperatureAverage, tvRainTrend, tvRainTime,
                tvRainDetails, tvCalendarTitle, tvBottomWeather, mWeatherHighTemperatureView.getBtn(), mWeatherLowTemperatureView.getBtn(), mWeatherNavigationView.getBtn()};
        LinearLayout.LayoutParams lp_highNum = (LinearLayout.LayoutParams) ll_high_temperatureNum.getLayoutParams();
        LinearLayout.LayoutParams lp_lowNum = (LinearLayout.LayoutParams) ll_low_temperatureNum.getLayoutParams();
        LinearLayout.LayoutParams lp_rightNum = (LinearLayout.LayoutParams) tvRainNum.getLayoutParams();
        // Small text takes the middle sizes.
        switch (TextSizeManager.textSizeType) {
            case MAX:
                TextSizeUtils.setTextSize_16(tvBottomApi, tvBottomApiNum);
                TextSizeUtils.setTextSize_18(views);
                TextSizeUtils.setTextSize_22(tvBottomTime);
                TextSizeUtils.setTextSize_46(tvBottomTemperature);
                lp_highNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 46);
                lp_lowNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 46);
                lp_rightNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 46);
                calendarItemHeight = DeviceUtil.dip2px(MyApplication.getContext(), 116);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_14(tvBottomApi, tvBottomApiNum);
                TextSizeUtils.setTextSize_16(views);
                TextSizeUtils.setTextSize_20(tvBottomTime);
                TextSizeUtils.setTextSize_44(tvBottomTemperature);
                lp_highNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 43);
                lp_lowNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 43);
                lp_rightNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 43);
                calendarItemHeight = DeviceUtil.dip2px(MyApplication.getContext(), 109);
                break;
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(tvBottomApi, tvBottomApiNum);
                TextSizeUtils.setTextSize_14(views);
                TextSizeUtils.setTextSize_18(tvBottomTime);
                TextSizeUtils.setTextSize_42(tvBottomTemperature);
                lp_highNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 41);
                lp_lowNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 41);
                lp_rightNum.height = DeviceUtil.dip2px(MyApplication.getContext(), 41);
                calendarItemHeight = DeviceUtil.dip2px(MyApplication.getContext(), 85);
                break;
        }
        ll_high_temperatureNum.setLayoutParams(lp_highNum);
        ll_low_temperatureNum.setLayoutParams(lp_lowNum);
        tvRainNum.setLayoutParams(lp_rightNum);
        // Example: with a 2000px screen, a 255px row height and 234px for 78dp, this gives 2000 -
        // 1020 - 234 = 746; if topTitleHeight is 237 then bottomShowLine becomes 746.
        calendarFourRowToTop = DeviceUtil.getScreenHeight(mContext) - calendarItemHeight * 4 - DeviceUtil.dip2px(MyApplication.getContext(), 78);
        // The larger value wins so the card never appears while the float header would still be
        // under the title bar.
        bottomShowLine = calendarFourRowToTop > topTitleHeight ? calendarFourRowToTop : topTitleHeight;
    }

    @Override
    public void updateReadMode() {
        // The layer view is always made visible so the read-mode overlay resource can be drawn
        // over the page.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rootview);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, llContent);
        //设置间隔线颜色
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, line1, line2, line3);
        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, tvRainTime);

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvRainTrend, tvRainNum, tvRainDetails);
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{tvRainTime});
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvHighTemperatureTrend, tv_high_temperatureAverage);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvLowTemperatureTrend, tv_low_temperatureAverage);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvCalendarTitle);
    }


    //设置高温、低温、日/夜间趋势数据
    private void setTemperatureData() {
        // The average texts are hidden only when the presenter returns no summary; the two charts
        // still receive the day list either way.
        if (fortyWeatherBeans != null && fortyWeatherPresenter != null) {
            FortyWeatherMessage fortyWeatherMessage = fortyWeatherPresenter.getFortyWeatherMessage(fortyWeatherBeans);
            if (fortyWeatherMessage != null) {
                // The count row shows only when at least one of rise, drop or high-temperature day
                // counts is positive; for example 3, 0 and 2 sum to 5 and show two entries.
                if (fortyWeatherMessage.getDayTempRise() + fortyWeatherMessage.getDayTempDrop() + fortyWeatherMessage.getDayTempHigh() > 0) {
                    ll_high_temperatureNum.setVisibility(View.VISIBLE);
                    showTemperatureNumView(fortyWeatherMessage.getDayTempRise(), fortyWeatherMessage.getDayTempDrop(), fortyWeatherMessage.getDayTempHigh(), true);
                } else {
                    ll_high_temperatureNum.setVisibility(View.GONE);
                }

                // The average is appended to a resource prefix with a Celsius sign.
                tv_high_temperatureAverage.setText(getResources().getString(R.string.forty_future_day_temperature_average) + fortyWeatherMessage.getDayTempAvg() + "℃");

                if (fortyWeatherMessage.getNightTempRise() + fortyWeatherMessage.getNightTempDrop() + fortyWeatherMessage.getNightTempLow() > 0) {
                    ll_low_temperatureNum.setVisibility(View.VISIBLE);
                    showTemperatureNumView(fortyWeatherMessage.getNightTempRise(), fortyWeatherMessage.getNightTempDrop(), fortyWeatherMessage.getNightTempLow(), false);
                } else {
                    ll_low_temperatureNum.setVisibility(View.GONE);
                }

                tv_low_temperatureAverage.setText(getResources().getString(R.string.forty_future_night_temperature_average) + fortyWeatherMessage.getNightTempAvg() + "℃");
            } else {
                ll_high_temperatureNum.setVisibility(View.GONE);
                ll_low_temperatureNum.setVisibility(View.GONE);
                tv_high_temperatureAverage.setVisibility(View.GONE);
                tv_low_temperatureAverage.setVisibility(View.GONE);
            }
            mWeatherHighTemperatureView.setData(fortyWeatherBeans, true);
            mWeatherLowTemperatureView.setData(fortyWeatherBeans, false);
        }
    }

    // 添加升温、降温、高温/低温天数，除第一项外左侧留间距
    private void showTemperatureNumView(int riseNum, int downNum, int hotNum, boolean isHighTemperature) {
        int temperatureNum = 0;
        if (riseNum > 0) {
            temperatureNum++;
            SpannableTextView riseTemperatureT = new SpannableTextView(mContext);
            riseTemperatureT.setTextString(riseNum + getResources().getString(R.string.temperature_trend_up), true);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, riseTemperatureT);
            if (isHighTemperature) {
                ll_high_temperatureNum.addView(riseTemperatureT);
            } else {
                ll_low_temperatureNum.addView(riseTemperatureT);
            }
        }
        if (downNum > 0) {
            temperatureNum++;
            SpannableTextView riseTemperatureT = new SpannableTextView(mContext);
            riseTemperatureT.setTextString(downNum + getResources().getString(R.string.temperature_trend_down), true);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, riseTemperatureT);
            if (isHighTemperature) {
                ll_high_temperatureNum.addView(riseTemperatureT);
            } else {
                ll_low_temperatureNum.addView(riseTemperatureT);
            }
            // The margin is read after addView because the layout params exist only once the view
            // is in the LinearLayout.
            if (temperatureNum > 1) {
                LinearLayout.LayoutParams lp_riseTemperatureT = (LinearLayout.LayoutParams) riseTemperatureT.getLayoutParams();
                // setMargins takes pixels, so this gap is 16px regardless of density; for counts
                // 0, 2 and 1, the drop entry comes first with no margin and the high entry gets
                // the gap.
                lp_riseTemperatureT.setMargins(16, 0, 0, 0);
                riseTemperatureT.setLayoutParams(lp_riseTemperatureT);
            }
        }
        // The same count uses the high-temperature label in the high row and the low-temperature
        // label in the low row.
        if (hotNum > 0) {
            temperatureNum++;
            SpannableTextView riseTemperatureT = new SpannableTextView(mContext);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, riseTemperatureT);
            if (isHighTemperature) {
                riseTemperatureT.setTextString(hotNum + getResources().getString(R.string.temperature_trend_high), true);
                ll_high_temperatureNum.addView(riseTemperatureT);
            } else {
                riseTemperatureT.setTextString(hotNum + getResources().getString(R.string.temperature_trend_low), true);
                ll_low_temperatureNum.addView(riseTemperatureT);
            }
            if (temperatureNum > 1) {
                LinearLayout.LayoutParams lp_riseTemperatureT = (LinearLayout.LayoutParams) riseTemperatureT.getLayoutParams();
                lp_riseTemperatureT.setMargins(16, 0, 0, 0);
                riseTemperatureT.setLayoutParams(lp_riseTemperatureT);
            }

        }
    }

    //设置降水的次数以及设置降雨天气列表
    private void setWaterWeatherBeans() {
        if (fortyWeatherBeans != null) {
            waterWeatherBeans = new ArrayList<>();
            rainNum = 0;
            snowNum = 0;
            for (int i = 0; i < fortyWeatherBeans.size(); i++) {
                int waterYype = fortyWeatherBeans.get(i).getWeatherType();
                switch (waterYype) {
                    case 1:
                        rainNum++;
                        waterWeatherBeans.add(fortyWeatherBeans.get(i));
                        break;
                    case 2:
                        snowNum++;
                        waterWeatherBeans.add(fortyWeatherBeans.get(i));
                        break;
                    default:
                        break;
                }
            }

            if (waterWeatherBeans.size() == 0) {
                tvRainTime.setVisibility(View.GONE);
                tvRainNum.setTextString(mContext.getResources().getString(R.string.forty_future_water_zero), false);
                tvRainDetails.setText(mContext.getResources().getString(R.string.forty_future_tips));
            } else {
                tvRainTime.setVisibility(View.VISIBLE);
                // Example: 3 rain days and 2 snow days show 5 here, and the details line lists
                // rain then snow, separated by a space.
                tvRainNum.setTextString(waterWeatherBeans.size() + mContext.getResources().getString(R.string.forty_future_water), true);
                // With only one kind present, the sentence names just that kind.
                if (rainNum == 0) {
                    tvRainDetails.setText(mContext.getResources().getString(R.string.forty_future) + snowNum + mContext.getResources().getString(R.string.forty_future_snow));
                } else if (snowNum == 0) {
                    tvRainDetails.setText(mContext.getResources().getString(R.string.forty_future) + rainNum + mContext.getResources().getString(R.string.forty_future_rain));
                } else {
                    tvRainDetails.setText(mContext.getResources().getString(R.string.forty_future) + rainNum + mContext.getResources().getString(R.string.forty_future_rain) + " " + snowNum + mContext.getResources().getString(R.string.forty_future_snow));
                }
            }
            // When the full forecast may not be viewed, the list built above is cut down to the
            // first seven days.
            if (!FortyWeatherManager.isCanWatchFortyWeather()) {
                setWaterWeatherDate();
            }
            mWeatherNavigationView.setData(fortyWeatherBeans);
        }
    }

    /**
     * Rebuilds waterWeatherBeans, over every day when full viewing is allowed or over the first
     * seven days otherwise, and shows the rain-date link only if the result is non-empty.
     */
    private void setWaterWeatherDate() {
        if (waterWeatherBeans != null && fortyWeatherBeans != null) {
            // When locked and the list is already empty there is nothing to narrow, so it returns
            // without change.
            if (FortyWeatherManager.isCanWatchFortyWeather() || waterWeatherBeans.size() != 0) {
                waterWeatherBeans.clear();
            } else {
                return;
            }
            int dateNum = fortyWeatherBeans.size();
            if (!FortyWeatherManager.isCanWatchFortyWeather()) {
                // Assumes the list holds at least seven days when locked, as get(i) is called for
                // indices 0 to 6.
                dateNum = 7;
            }
            for (int i = 0; i < dateNum; i++) {
                int waterYype = fortyWeatherBeans.get(i).getWeatherType();
                if (waterYype == 1 || waterYype == 2) {
                    waterWeatherBeans.add(fortyWeatherBeans.get(i));
                }
            }
            if (waterWeatherBeans.size() == 0) {
                tvRainTime.setVisibility(View.GONE);
            } else {
                tvRainTime.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setFortyWeatherData() {
        if (fortyWeatherBeans != null) {
            // Touches on an open day select it for the bottom card; touches on a locked day open
            // the unlock flow with a calendar source label.
            weatherCalendarView.setData(fortyWeatherBeans, new WeatherCalendarView.OnWeatherCalendarViewTouchListener() {
                @Override
                public void onTouchListener(int index) {
                    selectIndex = index;
                    selectFortyWeather(fortyWeatherBeans.get(index));
                }

                @Override
                public void onTouchToOpenVip() {
                    FortyWeatherManager.setFortyWeatherShowViewAndListener(FortyWeatherActivity.this, "40日天气-日历模式");
                }
            });
        }
    }

    /**
     * Fills the bottom card for one day, skipping the work when the date equals lastDate.
     */
    private void selectFortyWeather(FortyWeatherBean fortyWeatherBean) {
        if (lastDate != null) {
            if (lastDate.equals(fortyWeatherBean.getDate())) {
                return;
            }
        }
        lastDate = fortyWeatherBean.getDate();
        // Turns a yyyy-MM-dd date into the year-month-day form with Chinese unit characters.
        String dateWeek = DateUtil.StringToString(fortyWeatherBean.getDate(), "yyyy-MM-dd", "yyyy年MM月dd日");
        tvBottomTime.setText(dateWeek);
        tvBottomTemperature.setText(fortyWeatherBean.getHigh() + "°/" + fortyWeatherBean.getLow() + "°");
        String deviceModel = SystemConfigure.getInstance().getMobileFactureName();
        // A custom temperature font is applied only when DeviceUtil.isYunOS() is true and the
        // manufacturer name contains the matched substring.
        boolean isKonkaOs = DeviceUtil.isYunOS() && deviceModel.contains("konka");
        if (isKonkaOs) {
            FontUtils.get().setCurrentTempFont(tvBottomTemperature);
        }
        tvBottomWeather.setText(fortyWeatherBean.getWeatherText());
        double forty_aqi = fortyWeatherBean.getAvgAQI();
        // Only a positive average AQI shows the pill; INVISIBLE keeps its space so the row does
        // not shift.
        if (fortyWeatherBean.getAvgAQI() > 0) {
            llBottomApi.setVisibility(View.VISIBLE);
            tvBottomApi.setText(AqiUtils.getAqiString(this, (int) forty_aqi));
            // The cast truncates, so an average of 57.8 shows as 57 and picks its label and colour
            // from 57.
            tvBottomApiNum.setText((int) forty_aqi + "");
            GradientDrawable bgShape = (GradientDrawable) llBottomApi.getBackground();
            if (null != bgShape) {
                // mutate gives this background its own state, so recolouring it does not change
                // other drawables loaded from the same resource.
                bgShape.mutate();
                bgShape.setColor(AqiUtils.getViewBackG((int) forty_aqi));
            }
        } else {
            llBottomApi.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void initData() {
        mContext = this;
        // Uses the city key at the current index to find the cached forecast.
        weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        if (null == weatherInfo) {
            // With no cached forecast the page closes; the flag is set for BaseActivity to read.
            isFinishCurrentActivity = true;
            finish();
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        //返回
        findViewById(R.id.ib_aqi_back).setOnClickListener(this);
        findViewById(R.id.tv_rain_time).setOnClickListener(this);
        share.setOnClickListener(this);

        // Both the app-bar offset and the inner scroll move the float header on screen, so both
        // recheck the bottom card.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                setWeatherBottomState();
            }
        });
        weatherScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setWeatherBottomState();
            }
        });
        // Each chart button opens the unlock flow with its own source label; a quick double tap is
        // ignored.
        if (mWeatherNavigationView.getBtn() != null) {
            mWeatherNavigationView.getBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    FortyWeatherManager.setFortyWeatherShowViewAndListener(FortyWeatherActivity.this, "40日天气-降水趋势");
                }
            });
        }
        if (mWeatherHighTemperatureView.getBtn() != null) {
            mWeatherHighTemperatureView.getBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    FortyWeatherManager.setFortyWeatherShowViewAndListener(FortyWeatherActivity.this, "40日天气-高温趋势");
                }
            });
        }
        if (mWeatherLowTemperatureView.getBtn() != null) {
            mWeatherLowTemperatureView.getBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    FortyWeatherManager.setFortyWeatherShowViewAndListener(FortyWeatherActivity.this, "40日天气-低温趋势");
                }
            });
        }

        // Observers are registered with this activity as lifecycle owner; a status of 1 redraws
        // the locked sections in full, any other status only refreshes the badges.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (UserInfo.Vip_Status == 1) {
                    updateViewAndSetDate();
                } else {
                    setVipTag();
                }
            }
        });

        // Only the forty-day key triggers a redraw; other trial keys are ignored here.
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String key) {
                if ("WATCH_FORTY_WEATHER".equals(key)) {
                    updateViewAndSetDate();
                }
            }
        });
        LiveEventBus.get("KEY_WATCH_FORTY_WEATHER_STATUS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Stores the trial viewing time against the current city key before redrawing with
                // the new access state.
                NoAdvertisementByFreeDialogUtils.saveWatchFortyWeatherTimerForWatchRewardVideo(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
                updateViewAndSetDate();
            }
        });


    }

    /**
     * Refreshes each chart's locked state, resends the day lists to the temperature charts,
     * updates the calendar, then recomputes the precipitation subset and badges.
     */
    private void updateViewAndSetDate() {
        if (mWeatherHighTemperatureView != null) {
            mWeatherHighTemperatureView.updateView();
            mWeatherHighTemperatureView.setData(fortyWeatherBeans, true);
        }

        if (mWeatherLowTemperatureView != null) {
            mWeatherLowTemperatureView.updateView();
            mWeatherLowTemperatureView.setData(fortyWeatherBeans, false);
        }

        if (mWeatherNavigationView != null) {
            mWeatherNavigationView.updateView();
        }

        if (weatherCalendarView != null) {
            weatherCalendarView.update();
        }
        setWaterWeatherDate();
        setVipTag();

    }

    /**
     * While no calendar day has been touched, the first day keeps filling the card; then the float
     * header's screen y decides the card's state.
     */
    private void setWeatherBottomState() {
        if (fortyWeatherBeans != null && selectIndex == 0) {
            selectFortyWeather(fortyWeatherBeans.get(selectIndex));
        }
        llFortyWeatherFloat.getLocationOnScreen(location);
        // Showing is requested when the card is gone or a hide is running, so a hide can be
        // reversed midway; hiding follows the same rule the other way.
        if (location[1] <= bottomShowLine) {
            if (llWeatherBottom.getVisibility() == View.GONE || hideBottomStart) {
                showBottomView();
            }
        } else if (llWeatherBottom.getVisibility() == View.VISIBLE || showBottomStart) {
            hideBottom();
        }
    }

    /**
     * Ends any running hide first, whose end listener clears hideBottomStart and sets GONE, then
     * fades the card from alpha 0 to 1 over 500 ms.
     */
    private void showBottomView() {
        if (hideAnimator != null && hideBottomStart) {
            hideAnimator.end();
        }
        // A show already in progress is left to finish rather than restarted.
        if (showBottomStart) {
            return;
        }
        showBottomStart = true;
        showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnimator.setDuration(500);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                llWeatherBottom.setAlpha(alpha);
            }
        });


        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The card is made visible at alpha 0 so the fade starts from fully transparent.
                llWeatherBottom.setAlpha(0);
                llWeatherBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel leave the same final state, so ending early from hideBottom still
                // leaves the card fully shown.
                showBottomStart = false;
                llWeatherBottom.setAlpha(1);
                llWeatherBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showBottomStart = false;
                llWeatherBottom.setAlpha(1);
                llWeatherBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.start();
    }

    /**
     * Mirror of showBottomView: ends any running show, then fades from 1 to 0 over 500 ms and sets
     * GONE at the end or on cancel.
     */
    public void hideBottom() {
        if (showAnimator != null && showBottomStart) {
            showAnimator.end();
        }
        if (hideBottomStart) {
            return;
        }
        hideBottomStart = true;
        hideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        hideAnimator.setDuration(500);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // The animator runs 0 to 1, so subtracting from 1 turns it into a fade-out.
                llWeatherBottom.setAlpha(1 - alpha);
            }
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                llWeatherBottom.setAlpha(1);
                llWeatherBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideBottomStart = false;
                llWeatherBottom.setAlpha(0);
                llWeatherBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideBottomStart = false;
                llWeatherBottom.setAlpha(0);
                llWeatherBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_rain_time) {
            // The link works only when at least one precipitation day exists; the activity then
            // receives the full day list under "dataList", not just the precipitation subset.
            if (waterWeatherBeans != null && waterWeatherBeans.size() > 0) {
                UmengUtils.onEvent(MyApplication.getContext(), "40dayWeather_RainDate_Click");
                Intent intent = new Intent(FortyWeatherActivity.this, RainDateActivity.class);
                intent.putExtra("dataList", fortyWeatherBeans);
                startActivity(intent);
            }
        } else if (i == R.id.shareBtnLayout) {
            share();
        } else if (i == R.id.ib_aqi_back) {
            finish();
        }
    }

    private void share() {
        SharUtils.shareImage(this, SharUtils.createShareAppWord(), "");
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //页面生命周期监测
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "40日天气";
    }

    private void scrollToTop() {
        // Posting defers the scroll until after the layout pass that follows the new data, so
        // fullScroll sees the final content height.
        weatherScrollView.post(new Runnable() {
            @Override
            public void run() {
                //滚动到顶部
                weatherScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    // 40日天气回调方法
    @Override
    public void onFortyWeatherData(ArrayList<FortyWeatherBean> beans) {
        // 当数据不存在或者length为 0 时直接关闭
        if (beans == null || beans.size() <= 0) {
            finish();
        } else {
            this.fortyWeatherBeans = beans;
            showData();
        }
    }

    /**
     * All three chart buttons share one label from FortyWeatherManager; each button is checked for
     * null because a chart may not provide one.
     */
    private void setBtnVipText() {
        String fortyWeatherBtnStirng = FortyWeatherManager.getFortyWeatherBtnString();
        if (mWeatherNavigationView != null && null != mWeatherNavigationView.getBtn()) {
            mWeatherNavigationView.getBtn().setText(fortyWeatherBtnStirng);
        }
        if (mWeatherHighTemperatureView != null && null != mWeatherHighTemperatureView.getBtn()) {
            mWeatherHighTemperatureView.getBtn().setText(fortyWeatherBtnStirng);
        }
        if (mWeatherLowTemperatureView != null && null != mWeatherLowTemperatureView.getBtn()) {
            mWeatherLowTemperatureView.getBtn().setText(fortyWeatherBtnStirng);
        }
    }
}
