/*
 * Shows a read-mode settings screen laid over a snapshot of the current city's weather, with four
 * buttons that pick and save a reading theme. initView loads the WeatherInfo for
 * AppConstant.StaticVariable.currentCityIndex and picks a Spine or static background. It then
 * binds the title, current conditions, AQI, today/tomorrow strip and alert row, and applies the
 * text-size layout and the theme colours. changeTextSize rewires RelativeLayout rules for each
 * text size and then posts a check that hides the wind and alert rows if they would reach the
 * bottom panel. updateReadMode runs at start and on each read-mode broadcast; text-size changes
 * arrive both through ModifyTextSizeView and through a broadcast that only resizes the
 * today/tomorrow strip.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.dynamicbackground.StaticWeatherBgLayout;
import com.lu.ashionweather.dynamicbackground.WeatherBgManager;
import com.lu.ashionweather.dynamicbackground.spine.WeatherBgPageFragment;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.view.AutoScrollViewFlipper;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.view.ModifyTextSizeView;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.util.Date;

/**
 * 阅读模式设置页面
 */
public class ReadModeActivity extends BaseActivity implements View.OnClickListener , AndroidFragmentApplication.Callbacks {
    private LinearLayout ll_read_mode;
    private LinearLayout ll_bottom;
    private TextView tv_back,tv_day_mode, tv_night_mode,tv_product_mode,
            tv_follow_time_mode;

    /**
     * Always this activity; used as the Context for text measuring and AQI strings.
     */
    private Context mContext;

    /**
     * botomViewLayout is the bottom panel whose top edge limits the wind and alert rows; viewLayer
     * is the theme overlay, pulled up by a negative top margin so it also covers the
     * today/tomorrow strip.
     */
    private View botomViewLayout,viewLayer;

    /**
     * Stays null when the weather map or city list is empty, or when the map has no entry for the
     * current city; initWeather then returns early and every view it looks up stays null.
     */
    protected WeatherInfo mWeatherInfo;

    /*****************************当前页*********************************/
    private View currentLayout;
    private TextView currentWeatherTmp;/**当前气温*/
    private TextView currentWeather;
    protected ImageView titleLocationImage;
    protected TextView titleLocation;

    private TextView tvWindHum;/**风向风力*/
    private RelativeLayout rlAutoScrollRootView;
    /**
     * Alert row; shown only when the first alarm has text, and hidden again if it would overlap
     * the bottom panel.
     */
    private AutoScrollViewFlipper autoScrollViewFlipper;
    /*****************************当前页*********************************/

    /*****************************今明两天*********************************/
    private View todayTomorrowLayout;
    private TextView today;
    private TextView tomorrow;
    private TextView todayHighLowTmp;
    private TextView tomorrowHighLowTmp;
    private TextView todayWeather;
    private TextView tomorrowWeather;
    private TextView todayAqiText;
    private TextView tomorrowAqiText;
    private ImageView ivAqiIndicate;
    /**
     * AQI indicator group; hidden when the AQI is 0 or missing, then shown or hidden again by
     * hideRadarView based on whether the city is foreign.
     */
    private ConstraintLayout CLAqiIndicate;
    private View lineTodayTomorrow;
    private TextView aqiTextViewLeft;
    private TextView unit;

    /** 字体缩放控件 */
    private ModifyTextSizeView modifyTextSizeView;
    /*****************************今明两天*********************************/

    private String aqiQlty;
    /**
     * AQI value from WeatherUtils.getAqiInt; 0 hides the indicator image.
     */
    private int aqiInt;
    /**
     * Keeps its last value if mWeatherInfo is null when setAlarmsInfo runs.
     */
    private BaseArrayList<AlarmsInfo> alarmsInfoList;
    private NowInfo nowInfo;
    /**
     * Its parent must be a LinearLayout, because setStatusBarHeight casts its params to
     * LinearLayout.LayoutParams.
     */
    public FrameLayout weatherTitle;

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both are set by initWeather from the daily list and stay null when that list has two or
     * fewer entries.
     */
    DailyForecastInfo todayForecastInfo = null;
    DailyForecastInfo tomorrowForecastInfo = null;
    /**
     * Call order matters: weatherTitle must be found before setStatusBarHeight, initViewHeight
     * runs before initWeather and so returns at once, and updateReadMode comes last so the theme
     * reaches every view bound above it.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_read_mode);

        mContext = this;
        viewLayer = findViewById(R.id.viewLayer);

        // The overlay is lifted here because the initViewHeight call below finds
        // todayTomorrowLayout still null and returns before doing this itself.
        RelativeLayout.LayoutParams viewLayerLayoutParams = (RelativeLayout.LayoutParams) viewLayer.getLayoutParams();
        viewLayerLayoutParams.topMargin = -getTodayTommorrowHeigh();

        initWeatherBg();
        setTopAdMargin();

        // Both collections must be non-empty; currentCityIndex is assumed to be a valid index into
        // the city list.
        if (Utils.getWeatherInfoMap().size() > 0 && Utils.getCityList().size() > 0) {
            mWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        }

        weatherTitle = findViewById(R.id.weatherTitle);
        // initTitle writes the same index back into the global currentCityIndex.
        initTitle(AppConstant.StaticVariable.currentCityIndex);
        ll_bottom = findViewById(R.id.ll_bottom);

        modifyTextSizeView = findViewById(R.id.modify_text_size);
        modifyTextSizeView.setFrom("Me_Set");
        ll_read_mode = findViewById(R.id.ll_readmode);

        tv_day_mode = findViewById(R.id.tv_day_mode);
        tv_product_mode = findViewById(R.id.tv_product_mode);
        tv_night_mode = findViewById(R.id.tv_night_mode);
        tv_follow_time_mode = findViewById(R.id.tv_follow_time_mode);
        tv_back = findViewById(R.id.tv_back);
        botomViewLayout = findViewById(R.id.ll_bottom_element);

        // The city-manage button is reused as a back button: its icon is swapped and onClick
        // finishes the activity for its id.
        ImageButton manageCityBtn = (ImageButton) findViewById(R.id.manageCityBtnLayout);
        manageCityBtn.setImageResource(R.drawable.pic_btn_back);
        manageCityBtn.setOnClickListener(this);

        registerBroadcastReceiver();
        setStatusBarHeight();
        initViewHeight();
        // Binds most weather views; if mWeatherInfo is null they stay null for the rest of the
        // screen's life.
        initWeather();

        updateReadMode();
    }

    /**
     * Only on screens that are not long: gives the top ad block 15dp above and below. The params
     * are changed in place without setLayoutParams, which works here because this runs in initView
     * before the first layout pass.
     */
    private void setTopAdMargin() {
        if (!DeviceUtil.isLongScreenDevice(getApplicationContext())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.findViewById(R.id.ll_top_ad).getLayoutParams();
            layoutParams.topMargin = DeviceUtil.dip2px(ReadModeActivity.this.getApplicationContext(), 15.0f);
            layoutParams.bottomMargin = layoutParams.topMargin;
        }
    }

    /**
     * Any Exception or Error from the Spine path falls back to the static background.
     * initStaticWeatherBg catches its own exceptions, so this catch handles only the Spine branch.
     */
    private void initWeatherBg() {
        /** 设置背景 */
        try {
            if (WeatherBgManager.isUseSpineBg) {
                initSpineWeatherBg();
            } else {
                initStaticWeatherBg();
            }
        } catch (Exception  | Error e) {
            initStaticWeatherBg();
        }
    }

    /**
     * Puts a Spine background fragment into bg_gdx, flagged for read mode, and draws the current
     * city's weather type. commitAllowingStateLoss keeps the commit from throwing if the activity
     * state was already saved.
     */
    private void initSpineWeatherBg() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        WeatherBgPageFragment gdxInfoPageFragment = new WeatherBgPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_READMODE", true);
        gdxInfoPageFragment.setArguments(bundle);
        gdxInfoPageFragment.setDrawerType(DynamicViewUtils.getBgWeatherType(AppConstant.StaticVariable.currentCityIndex), 0);
        fragmentTransaction.replace(R.id.bg_gdx, gdxInfoPageFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A ViewStub can be inflated only once; a second call finds no stub and ends in the catch,
     * which only logs. The Spine container fl_spine is hidden so it does not cover the static
     * layout.
     */
    private void initStaticWeatherBg() {
        try {
            ViewStub viewStub = findViewById(R.id.vs_staticbg);
            StaticWeatherBgLayout staticWeatherBgLayout = (StaticWeatherBgLayout) viewStub.inflate();
            staticWeatherBgLayout.setReadMode(true);
            staticWeatherBgLayout.setDrawerType(DynamicViewUtils.getBgWeatherType(AppConstant.StaticVariable.currentCityIndex), 0);
            findViewById(R.id.fl_spine).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.i("bai", "initStaticWeatherBg: " + e);
        }
    }

    /**
     * The first alarm alone decides visibility: if it is null or its text is empty, the whole
     * alert row is hidden, even when later alarms have text.
     */
    private void setAlarmsInfo() {
        if(null != mWeatherInfo){
            alarmsInfoList = mWeatherInfo.getAlarmsInfoList();
        }

        if((null == alarmsInfoList || null == alarmsInfoList.get(0) || TextUtils.isEmpty(alarmsInfoList.get(0).getTxt()))){
            ViewUtils.setVisibility(autoScrollViewFlipper, View.GONE);
            ViewUtils.setVisibility(rlAutoScrollRootView, View.GONE);
        }else{
            // Called only from initWeather, after mWeatherInfo has been checked, so the flipper
            // view has already been looked up.
            autoScrollViewFlipper.addAlarmsInfoList(alarmsInfoList);
            ViewUtils.setVisibility(autoScrollViewFlipper, View.VISIBLE);
            ViewUtils.setVisibility(rlAutoScrollRootView, View.VISIBLE);
        }
    }

    /** 改变控件高度以适应字体 */
    protected void initViewHeight() {
        if (todayTomorrowLayout == null) {
            return;
        }
        /** 设置今日明日高度 */
        int todayTommorrowHeigh = getTodayTommorrowHeigh();
        ViewGroup.LayoutParams layoutParams;
        layoutParams = todayTomorrowLayout.getLayoutParams();
        layoutParams.height = todayTommorrowHeigh;
        todayTomorrowLayout.setLayoutParams(layoutParams);

        /** 设置viewLayer 与今日明日重合 */
        RelativeLayout.LayoutParams viewLayerLayoutParams = (RelativeLayout.LayoutParams) viewLayer.getLayoutParams();
        // Keeps the overlay starting exactly at the top of the resized strip, so switching to MAX
        // grows both together.
        viewLayerLayoutParams.topMargin = -todayTommorrowHeigh;
    }

    /**
     * getDimension returns pixels as a float; the cast truncates. The MAX text size uses the 107
     * dimen and every other size uses the 72 dimen.
     */
    private int getTodayTommorrowHeigh() {
        return (int) (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX ? getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_107)
                : getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72));
    }

    /**
     * In non-fullscreen mode the title is pushed below the status bar by a top margin equal to the
     * status bar height; in fullscreen it is left unchanged.
     */
    private void setStatusBarHeight() {
        if (!StatusBarUtil.isFullScreen(this)){/** 设置状态栏的高度 */
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) weatherTitle.getLayoutParams();
            llp.topMargin = Utils.getStatusBarHeight(this);
            weatherTitle.setLayoutParams(llp);
        }
    }

    /**
     * Runs in this order: AQI, publish time and current conditions, today/tomorrow strip, alerts,
     * text-size layout, then foreign-city visibility. Views are looked up here rather than in
     * initView, so nothing is bound when mWeatherInfo is null.
     */
    private void initWeather() {
        if (mWeatherInfo == null) {
            return;
        }
        AqiInfo aqiInfo = mWeatherInfo.getAqiInfo();

        CLAqiIndicate = findViewById(R.id.ll_aqi_indicate);
        aqiTextViewLeft = findViewById(R.id.aqiTextView_left);
        ivAqiIndicate = findViewById(R.id.iv_aqi_indicate);
        // With an AQI of 85 the label reads "85 " followed by the quality word. With an AQI of 0
        // the indicator is made invisible but the label is still set to "0 " plus its quality
        // word.
        if (aqiInfo != null) {
            aqiInt = WeatherUtils.getAqiInt(aqiInfo);
            if (aqiInt == 0) {
                ViewUtils.setVisibility(CLAqiIndicate, View.INVISIBLE);
            } else {
                ViewUtils.setVisibility(CLAqiIndicate, View.VISIBLE);
                ivAqiIndicate.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), AqiUtils.getAqiImgIcon(aqiInt)));
            }
            aqiQlty = WeatherUtils.getAqiQlty(MyApplication.getContextObject(), aqiInt);
            aqiTextViewLeft.setText(aqiInt + " " + aqiQlty);
        } else {
            ViewUtils.setVisibility(CLAqiIndicate, View.INVISIBLE);
        }

        nowInfo = mWeatherInfo.getNowInfo();

        TextView publishTime = (TextView) findViewById(R.id.publishTime);
        // getRefreshTime is passed to new Date(long), so it is read as epoch milliseconds and
        // shown as hours and minutes after the update-time label.
        publishTime.setText(getString(R.string.update_time) + " " + DateUtils.formatDateHHmm(new Date(mWeatherInfo.getRefreshTime())));
        currentLayout = findViewById(R.id.currentLayout);
        currentWeatherTmp = (TextView) findViewById(R.id.currentTmp);
        currentWeather = (TextView) findViewById(R.id.currentWeather);
        tvWindHum = (TextView) findViewById(R.id.tv_wind_hum);
        rlAutoScrollRootView = (RelativeLayout) findViewById(R.id.rl_autoScrollDetail);
        autoScrollViewFlipper = (AutoScrollViewFlipper) findViewById(R.id.autoScrollDetail);
        unit = findViewById(R.id.tmpTextView);
        // INVISIBLE rather than GONE keeps the block's space, so the views below it do not shift.
        if (nowInfo != null) {
            currentWeatherTmp.setText(nowInfo.getTmp());
            currentWeather.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));
            currentLayout.setVisibility(View.VISIBLE);
        }else{
            currentLayout.setVisibility(View.INVISIBLE);
        }

        todayTomorrowLayout = findViewById(R.id.todayTomorrowLayout);
        today = (TextView) findViewById(R.id.today);
        todayAqiText = (TextView) findViewById(R.id.tv_today_aqi);
        tomorrow = (TextView) findViewById(R.id.tomorrow);
        tomorrowAqiText = (TextView) findViewById(R.id.tv_tomorrow_aqi);
        lineTodayTomorrow = findViewById(R.id.line_todayTomorrow);
        BaseArrayList<DailyForecastInfo> dailyForecastInfoList = mWeatherInfo.getDailyForecastInfoList();

        todayHighLowTmp = (TextView) findViewById(R.id.tv_today_changerange);
        todayWeather = (TextView) findViewById(R.id.tv_today_weather_condition);

        tomorrowHighLowTmp = (TextView) findViewById(R.id.tv_tomorrow_changerange);
        tomorrowWeather = (TextView) findViewById(R.id.tv_tomorrow_weather_condition);
        // The list must have more than two entries. Today's index comes from Utils, and tomorrow
        // is the next entry. Any exception in this block hides the strip with INVISIBLE.
        if (null != dailyForecastInfoList && dailyForecastInfoList.size() > 2) {
            try {
                int mainTodayIndexInDailyForecastInfos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);

                todayForecastInfo = dailyForecastInfoList.get(mainTodayIndexInDailyForecastInfos);
                // A max of 30 and a min of 20 show as "30/20℃".
                todayHighLowTmp.setText(todayForecastInfo.getMax() + "/" + todayForecastInfo.getMin() + "℃");
                todayWeather.setText(getWeatherWord(todayForecastInfo));

                tomorrowForecastInfo = dailyForecastInfoList.get(mainTodayIndexInDailyForecastInfos + 1);
                tomorrowHighLowTmp.setText(tomorrowForecastInfo.getMax() + "/" + tomorrowForecastInfo.getMin() + "℃");
                tomorrowWeather.setText(getWeatherWord(tomorrowForecastInfo));

                // Shrinks the weather text to fit before changeTextSize runs; changeTextSize sets
                // the size again and then fits it a second time.
                toFitWeatherTextSize();

                try {
                    // An average AQI of 0 or NaN is thrown on purpose so it reaches the same catch
                    // that hides the badge. A non-gradient background would fail the cast and be
                    // hidden the same way. Casting to int truncates, so 57.8 becomes 57.
                    double todayAvgaqi = todayForecastInfo.getAvgAQI();
                    if (todayAvgaqi == 0 || Double.isNaN(todayAvgaqi)) {
                        throw new Exception();
                    } else {
                        todayAqiText.setText(AqiUtils.getAqiString(mContext, (int) todayAvgaqi));
                        GradientDrawable aqiTextViewDrawable = (GradientDrawable) todayAqiText.getBackground();
                        if (aqiTextViewDrawable != null) {
                            aqiTextViewDrawable.setColor(AqiUtils.getViewBackG((int) todayAvgaqi));
                        }
                        ViewUtils.setVisibility(todayAqiText, View.VISIBLE);
                    }
                } catch (Exception e) {
                    ViewUtils.setVisibility(todayAqiText, View.GONE);
                }
                try {
                    double tomorrowAvgaqi = tomorrowForecastInfo.getAvgAQI();
                    if (tomorrowAvgaqi == 0 || Double.isNaN(tomorrowAvgaqi)) {
                        throw new Exception();
                    } else {
                        tomorrowAqiText.setText(AqiUtils.getAqiString(mContext, (int) tomorrowAvgaqi));
                        GradientDrawable aqiTextViewDrawable = (GradientDrawable) tomorrowAqiText.getBackground();
                        if (aqiTextViewDrawable != null) {
                            aqiTextViewDrawable.setColor(AqiUtils.getViewBackG((int) tomorrowAvgaqi));
                        }
                        ViewUtils.setVisibility(tomorrowAqiText, View.VISIBLE);
                    }
                } catch (Exception e) {
                    ViewUtils.setVisibility(tomorrowAqiText, View.GONE);
                }
                // The strip becomes visible only when every step above has finished without
                // throwing.
                ViewUtils.setVisibility(todayTomorrowLayout, View.VISIBLE);
            } catch (Exception e) {
                ViewUtils.setVisibility(todayTomorrowLayout, View.INVISIBLE);
            }
        }else{
            ViewUtils.setVisibility(todayTomorrowLayout, View.INVISIBLE);
        }

        // This global setting wins over everything above and removes the strip entirely.
        if (Utils.isHideTodayTomorrow()) {
            ViewUtils.setVisibility(todayTomorrowLayout, View.GONE);
        }

        // Alerts are set before changeTextSize so that the posted overlap check sees the final
        // visibility of the alert row.
        setAlarmsInfo();
        changeTextSize();
        hideRadarView();
    }

    /**
     * 如果是境外，隐藏雷达图
     */
    private void hideRadarView() {
        if (isForeigncity()) {
            if (null != CLAqiIndicate) {
                CLAqiIndicate.setVisibility(View.INVISIBLE);
            }
        } else {
            if (null != CLAqiIndicate) {
                CLAqiIndicate.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 根据字体大小，改变布局大小 */
    private void changeTextSize() {
        TextView[] tvs_textSize_16 = {today, todayHighLowTmp, todayWeather, tomorrow, tomorrowHighLowTmp, tomorrowWeather};
        // Captured before the switch and changed in place; the posted check reads their final
        // heights.
        RelativeLayout.LayoutParams tvWindHumLayoutParams = (RelativeLayout.LayoutParams) tvWindHum.getLayoutParams();
        RelativeLayout.LayoutParams rlvScrollViewParams = (RelativeLayout.LayoutParams) rlAutoScrollRootView.getLayoutParams();
        switch (TextSizeManager.getTextSize(this)) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_26(currentWeather);
                TextSizeUtils.setTextSize_12(aqiTextViewLeft);
                TextSizeUtils.setTextSize_14(tvWindHum);

                // Rewrites the label so it matches the new font size; it is skipped when no
                // quality text was ever set.
                if (!TextUtils.isEmpty(aqiQlty)) {
                    aqiTextViewLeft.setText(aqiInt  + " " + aqiQlty);
                }

                // 160dp by 28dp for the wind row; the same size is used for the alert row below.
                tvWindHumLayoutParams.width = DeviceUtil.dip2px(160);
                tvWindHumLayoutParams.height = DeviceUtil.dip2px(28);

                TextSizeUtils.setTextSize_14(todayAqiText,tomorrowAqiText);
                TextSizeUtils.setTextSize_16(tvs_textSize_16);

                TextSizeUtils.setTextSize_16(tv_back, tv_day_mode, tv_night_mode,
                        tv_product_mode, tv_follow_time_mode);
                TextSizeUtils.setTextSize_18(titleLocation);

                rlvScrollViewParams.width = DeviceUtil.dip2px(160);
                rlvScrollViewParams.height = DeviceUtil.dip2px(28);

                RelativeLayout.LayoutParams smallTodayLayoutParams = (RelativeLayout.LayoutParams) today.getLayoutParams();
                smallTodayLayoutParams.topMargin = DeviceUtil.dip2px(10);

                RelativeLayout.LayoutParams smallTodayAqiTextLayoutParams = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                smallTodayAqiTextLayoutParams.width = DeviceUtil.dip2px(44);
                smallTodayAqiTextLayoutParams.height = DeviceUtil.dip2px(22);
                // Removes any old ALIGN_BOTTOM anchor and then pins the AQI badge to the bottom of
                // the high/low text, on the right edge.
                smallTodayAqiTextLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                smallTodayAqiTextLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                smallTodayAqiTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiText.setLayoutParams(smallTodayAqiTextLayoutParams);

                // Takes out the MAX-size rules (left align, below label) so the weather word sits
                // level with "today", 16dp from the right edge.
                RelativeLayout.LayoutParams sma1Layout = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                sma1Layout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                sma1Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sma1Layout.removeRule(RelativeLayout.BELOW);
                sma1Layout.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                sma1Layout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                sma1Layout.topMargin = 0;
                sma1Layout.rightMargin = DeviceUtil.dip2px(16);
                todayWeather.setLayoutParams(sma1Layout);

                // High/low goes directly under the day label, 10dp down.
                RelativeLayout.LayoutParams sma2Layout = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                sma2Layout.topMargin = DeviceUtil.dip2px(10);
                sma2Layout.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(sma2Layout);

                RelativeLayout.LayoutParams smallTomorrowLayoutParams = (RelativeLayout.LayoutParams) tomorrow.getLayoutParams();
                smallTomorrowLayoutParams.topMargin = DeviceUtil.dip2px(10);

                RelativeLayout.LayoutParams smallTomorrowAqiTextLayoutParams = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                smallTomorrowAqiTextLayoutParams.width = DeviceUtil.dip2px(44);
                smallTomorrowAqiTextLayoutParams.height = DeviceUtil.dip2px(22);
                smallTomorrowAqiTextLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                smallTomorrowAqiTextLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);
                smallTomorrowAqiTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiText.setLayoutParams(smallTomorrowAqiTextLayoutParams);

                RelativeLayout.LayoutParams sma4Layout = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                sma4Layout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                sma4Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sma4Layout.removeRule(RelativeLayout.BELOW);
                sma4Layout.addRule(RelativeLayout.ALIGN_BOTTOM);
                sma4Layout.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                sma4Layout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                sma4Layout.topMargin = 0;
                sma4Layout.rightMargin = DeviceUtil.dip2px(16);
                tomorrowWeather.setLayoutParams(sma4Layout);

                RelativeLayout.LayoutParams sma5Layout = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                sma5Layout.topMargin = DeviceUtil.dip2px(10);
                sma5Layout.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(sma5Layout);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_28(currentWeather);
                TextSizeUtils.setTextSize_14(aqiTextViewLeft);
                TextSizeUtils.setTextSize_18(tvWindHum);

                if (!TextUtils.isEmpty(aqiQlty)) {
                    aqiTextViewLeft.setText(aqiInt + " " + aqiQlty);
                }

                tvWindHumLayoutParams.width = DeviceUtil.dip2px(188);
                tvWindHumLayoutParams.height = DeviceUtil.dip2px(32);

                rlvScrollViewParams.width = DeviceUtil.dip2px(188);
                rlvScrollViewParams.height = DeviceUtil.dip2px(32);

                // LARGE uses 20sp for the strip texts, but a weather word of six or more
                // characters drops to 16sp below.
                TextSizeUtils.setTextSize_20(tvs_textSize_16);
                TextSizeUtils.setTextSize_18(tv_back, tv_day_mode, tv_night_mode,
                        tv_product_mode, tv_follow_time_mode, todayAqiText, tomorrowAqiText);
                TextSizeUtils.setTextSize_20(titleLocation);

                if (todayWeather.getText().toString().length() >= 6) {
                    TextSizeUtils.setTextSize_16(todayWeather);
                }
                if (tomorrowWeather.getText().toString().length() >= 6) {
                    TextSizeUtils.setTextSize_16(tomorrowWeather);
                }
                RelativeLayout.LayoutParams largeTodayLayoutParams = (RelativeLayout.LayoutParams) today.getLayoutParams();
                largeTodayLayoutParams.topMargin = DeviceUtil.dip2px(6);

                // LARGE badges are 48dp by 27dp and anchored the same way as in SMALL/MIDDLE.
                RelativeLayout.LayoutParams largeTodayAqiLayoutParams = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                largeTodayAqiLayoutParams.width = DeviceUtil.dip2px(48);
                largeTodayAqiLayoutParams.height = DeviceUtil.dip2px(27);
                largeTodayAqiLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                largeTodayAqiLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                largeTodayAqiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiText.setLayoutParams(largeTodayAqiLayoutParams);

                RelativeLayout.LayoutParams la1Layout = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                la1Layout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                la1Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                la1Layout.removeRule(RelativeLayout.BELOW);
                la1Layout.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                la1Layout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                la1Layout.topMargin = 0;
                la1Layout.rightMargin = DeviceUtil.dip2px(16);
                todayWeather.setLayoutParams(la1Layout);

                RelativeLayout.LayoutParams la2Layout = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                la2Layout.topMargin = DeviceUtil.dip2px(6);
                la2Layout.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(la2Layout);

                RelativeLayout.LayoutParams largeTomorrowLayoutParams = (RelativeLayout.LayoutParams) tomorrow.getLayoutParams();
                largeTomorrowLayoutParams.topMargin = DeviceUtil.dip2px(6);

                RelativeLayout.LayoutParams largeTomorrowAqiLayoutParams = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                largeTomorrowAqiLayoutParams.width = DeviceUtil.dip2px(48);
                largeTomorrowAqiLayoutParams.height = DeviceUtil.dip2px(27);
                largeTomorrowAqiLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                largeTomorrowAqiLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);
                largeTomorrowAqiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiText.setLayoutParams(largeTomorrowAqiLayoutParams);

                RelativeLayout.LayoutParams la4Layout = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                la4Layout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                la4Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                la4Layout.removeRule(RelativeLayout.BELOW);
                la4Layout.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                la4Layout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                la4Layout.topMargin = 0;
                la4Layout.rightMargin = DeviceUtil.dip2px(16);
                tomorrowWeather.setLayoutParams(la4Layout);

                RelativeLayout.LayoutParams la5Layout = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                la5Layout.topMargin = DeviceUtil.dip2px(6);
                la5Layout.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(la5Layout);
                break;
            case MAX:
                TextSizeUtils.setTextSize_30(currentWeather);
                TextSizeUtils.setTextSize_16(aqiTextViewLeft);
                TextSizeUtils.setTextSize_22(tvWindHum);

                if (!TextUtils.isEmpty(aqiQlty)) {
                    aqiTextViewLeft.setText(aqiInt + " " + aqiQlty);
                }

                tvWindHumLayoutParams.width = DeviceUtil.dip2px(192);
                tvWindHumLayoutParams.height = DeviceUtil.dip2px(36);

                TextSizeUtils.setTextSize_24(tvs_textSize_16);
                TextSizeUtils.setTextSize_20(tv_back, tv_day_mode, tv_night_mode,
                        tv_product_mode, tv_follow_time_mode);
                // MAX sets both AQI badges to 22sp; below they become 66dp by 33dp and align to
                // the bottom of their day labels.
                TextSizeUtils.setTextSize_22(titleLocation, todayAqiText, tomorrowAqiText);

                RelativeLayout.LayoutParams maxTodayLayoutParams = (RelativeLayout.LayoutParams) today.getLayoutParams();
                maxTodayLayoutParams.topMargin = DeviceUtil.dip2px(2);
                RelativeLayout.LayoutParams maxTodayAqiLayoutParams = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                maxTodayAqiLayoutParams.width = DeviceUtil.dip2px(66);
                maxTodayAqiLayoutParams.height = DeviceUtil.dip2px(33);
                maxTodayAqiLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                maxTodayAqiLayoutParams.topMargin = DeviceUtil.dip2px(2);
                todayAqiText.setLayoutParams(maxTodayAqiLayoutParams);

                rlvScrollViewParams.width = DeviceUtil.dip2px(192);
                rlvScrollViewParams.height = DeviceUtil.dip2px(36);

                // Takes out the right-aligned, same-line rules so the weather word sits on its own
                // row under the day label, at the left edge.
                RelativeLayout.LayoutParams ma1Layout = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                ma1Layout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ma1Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ma1Layout.removeRule(RelativeLayout.ALIGN_TOP);
                ma1Layout.removeRule(RelativeLayout.ALIGN_BOTTOM);
                ma1Layout.addRule(RelativeLayout.BELOW, R.id.today);
                ma1Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ma1Layout.topMargin = DeviceUtil.dip2px(2);
                ma1Layout.rightMargin = 0;
                todayWeather.setLayoutParams(ma1Layout);

                // High/low is now placed under the weather word rather than under the day label.
                RelativeLayout.LayoutParams ma2Layout = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                ma2Layout.topMargin = DeviceUtil.dip2px(2);
                ma2Layout.addRule(RelativeLayout.BELOW, R.id.tv_today_weather_condition);
                todayHighLowTmp.setLayoutParams(ma2Layout);

                RelativeLayout.LayoutParams maxTomorrowLayoutParams = (RelativeLayout.LayoutParams) tomorrow.getLayoutParams();
                maxTomorrowLayoutParams.topMargin = DeviceUtil.dip2px(2);
                RelativeLayout.LayoutParams maxTomorrowAqiLayoutParams = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                maxTomorrowAqiLayoutParams.width = DeviceUtil.dip2px(66);
                maxTomorrowAqiLayoutParams.height = DeviceUtil.dip2px(33);
                maxTomorrowAqiLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                maxTomorrowAqiLayoutParams.topMargin = DeviceUtil.dip2px(2);
                tomorrowAqiText.setLayoutParams(maxTomorrowAqiLayoutParams);

                // The tomorrow word also gets a 16dp left margin, which the today word does not
                // receive.
                RelativeLayout.LayoutParams ma4Layout = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                ma4Layout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ma4Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ma4Layout.removeRule(RelativeLayout.ALIGN_TOP);
                ma4Layout.removeRule(RelativeLayout.ALIGN_BOTTOM);
                ma4Layout.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                ma4Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ma4Layout.topMargin = DeviceUtil.dip2px(2);
                ma4Layout.leftMargin = DeviceUtil.dip2px(16);
                ma4Layout.rightMargin = 0;
                tomorrowWeather.setLayoutParams(ma4Layout);

                RelativeLayout.LayoutParams ma5Layout = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                ma5Layout.topMargin = DeviceUtil.dip2px(2);
                ma5Layout.addRule(RelativeLayout.BELOW, R.id.tv_tomorrow_weather_condition);
                tomorrowHighLowTmp.setLayoutParams(ma5Layout);
                break;
        }

        /** 判断天气文字大小 */
        if (!"N/A".equals(todayWeather.getText().toString())) {
            toFitWeatherTextSize();
        }

        // Posted so that it runs after the new params have been laid out and the on-screen
        // positions are final.
        tvWindHum.post(new Runnable() {
            @Override
            public void run() {
                setWindAlertShowOrHide(tvWindHumLayoutParams.height, rlvScrollViewParams.height);
            }
        });
    }

    /**
     * The heights come from layout params in pixels. If the wind row's bottom would reach the
     * bottom panel's top, both rows are hidden. For example, a top of 1500 plus 84 gives 1584,
     * which is at least a panel top of 1560. The alert row is rechecked only when it is already
     * visible, so once hidden it stays hidden on later calls.
     */
    private void setWindAlertShowOrHide(int tvWindHumHeight, int rlvScrollHeight) {
        /** 判断风向风力正常显示需要的位置 */
        tvWindHum.getLocationOnScreen(location);
        int tvwIndHumBottomY = location[1] + tvWindHumHeight;

        /** 判断底部tab所在位置 */
        botomViewLayout.getLocationOnScreen(location);
        int bottomViewY = location[1];

        if (tvwIndHumBottomY >= bottomViewY) {
            tvWindHum.setVisibility(View.GONE);
            rlAutoScrollRootView.setVisibility(View.GONE);
        } else {
            tvWindHum.setVisibility(View.VISIBLE);

            if (rlAutoScrollRootView.getVisibility() == View.VISIBLE) {
                /** 判断该预警正常显示需要的位置 */
                rlAutoScrollRootView.getLocationOnScreen(location);
                int rlAlertBottomY = location[1] + rlvScrollHeight;

                if (rlAlertBottomY >= bottomViewY) {
                    rlAutoScrollRootView.setVisibility(View.GONE);
                } else {
                    rlAutoScrollRootView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A shared buffer for getLocationOnScreen; each read overwrites it, so it is read right after
     * each call.
     */
    private int[] location = new int[2];
    /**
     * The starting size is 16 for SMALL and MIDDLE, 20 for LARGE and 22 for MAX. If either weather
     * word measures wider than the limit, the size drops by one and toChangTextSize continues. For
     * example, with a 400px limit and 420px at 20, it tries 19.
     */
    private void toFitWeatherTextSize() {
        int maxWidth = getWeatherTextMaxWidth();
        int textSize = 16;
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                textSize = 20;
                break;
            case MAX:
                textSize = 22;
                break;
        }

        int todayWeatherWidth = DeviceUtil.getTextWidth(mContext, todayWeather.getText().toString(), textSize);
        int tomorrowWeatherDWidth = DeviceUtil.getTextWidth(mContext, tomorrowWeather.getText().toString(), textSize);

        if (todayWeatherWidth > maxWidth || tomorrowWeatherDWidth > maxWidth) {
            textSize--;
            toChangTextSize(textSize);
        }
    }

    /**
     * Applies the size to both words and measures again, recursing one step smaller each time.
     * There is no lower bound; it stops only when both words fit within the limit.
     */
    private void toChangTextSize(int textSize) {
        TextSizeUtils.setTextSize(textSize, todayWeather, tomorrowWeather);

        int maxWidth = getWeatherTextMaxWidth();

        int todayWeatherWidth = DeviceUtil.getTextWidth(mContext, todayWeather.getText().toString(), textSize);
        int tomorrowWeatherDWidth = DeviceUtil.getTextWidth(mContext, tomorrowWeather.getText().toString(), textSize);

        if (todayWeatherWidth > maxWidth || tomorrowWeatherDWidth > maxWidth) {
            toChangTextSize(textSize - 1);
        }
    }

    /**
     * Half the screen width, minus 32dp of padding, minus the width of the day label at its font
     * size. In MAX the word has its own row, so the label is not subtracted. On a 1080px screen
     * where 32dp is 96px and the label is 96px wide, the result is 540 − 96 − 96 = 348. Any other
     * type yields 0.
     */
    private int getWeatherTextMaxWidth() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                return DeviceUtil.getScreenWidth(mContext) / 2 - DeviceUtil.dip2px(mContext, 32)
                        - DeviceUtil.getTextWidth(mContext, "今天", 16);
            case LARGE:
                return DeviceUtil.getScreenWidth(mContext) / 2 - DeviceUtil.dip2px(mContext, 32)
                        - DeviceUtil.getTextWidth(mContext, "今天", 20);
            case MAX:
                return DeviceUtil.getScreenWidth(mContext) / 2 - DeviceUtil.dip2px(mContext, 32);
        }
        return 0;
    }

    /**
     * 初始化头部
     *
     * @param cityIndex 城市下标
     */
    private void initTitle(int cityIndex) {

        try {
            AppConstant.StaticVariable.currentCityIndex = cityIndex;
            if (null == titleLocation) {
                titleLocation = (TextView) findViewById(R.id.titleLocation);
            }

            titleLocation.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), cityIndex));
            titleLocation.setMaxWidth(Utils.getScreenWidth(this) - DeviceUtil.dip2px(120));
            if (null == titleLocationImage) {
                titleLocationImage = findViewById(R.id.locationImage);
            }

            // The location pin shows only when the city list entry for this index is the literal
            // "Location".
            if (TextUtils.equals("Location", Utils.getCityList().get(cityIndex))) {
                titleLocationImage.setVisibility(View.VISIBLE);
            } else {
                titleLocationImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the day and night weather words through WeatherUtils.getWeatherChangeStr.
     */
    private String getWeatherWord(DailyForecastInfo forecastInfo) {
        return WeatherUtils.getWeatherChangeStr(Utils.getWeatherWord(mContext, forecastInfo.getCode_d()), Utils.getWeatherWord(mContext, forecastInfo.getCode_n()));
    }

    @Override
    public void initListener() {
        if (null == modifyTextSizeView) return;
        modifyTextSizeView.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {

            @Override
            public void onTextSizeChangListener(String textSize) {
                if (todayTomorrowLayout == null || todayTomorrowLayout == null) {
                    return;
                }
                changeTextSize();
            }
        });
        tv_day_mode.setOnClickListener(this);
        tv_night_mode.setOnClickListener(this);
        tv_product_mode.setOnClickListener(this);
        tv_follow_time_mode.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) return;

        switch (v.getId()) {
            case R.id.tv_day_mode:/** 日间模式 */
                setSelectMode(ReadModeManager.ReadModeType.DAY);
                ReadModeManager.setDayMode(this, true);
                UmengUtils.onEvent(this, "Me_Set_News_DayMode_Click");
                break;
            case R.id.tv_night_mode:/** 夜间模式 */
                setSelectMode(ReadModeManager.ReadModeType.NIGHT);
                ReadModeManager.setNightMode(this, true);
                UmengUtils.onEvent(this, "Me_Set_News_NightMode_Click");

                break;
            case R.id.tv_product_mode:/** 护眼模式 */
                setSelectMode(ReadModeManager.ReadModeType.PRODUCT);
                ReadModeManager.setProductEyeMode(this, true);
                UmengUtils.onEvent(this, "Me_Set_News_EyeProtectionMode_Click");

                break;
            case R.id.tv_follow_time_mode:/** 跟随时间模式 */
                setSelectMode(ReadModeManager.ReadModeType.FOLLOW);
                ReadModeManager.setFollowTimeMode(this, true);
                UmengUtils.onEvent(this, "Me_Set_FontRead_FollowTime_Click");
                break;
            case R.id.manageCityBtnLayout:/** 返回 */
            case R.id.tv_back:/** 返回 */
                finish();
                break;
        }
    }

    /**
     * The chosen button gets the select background and white text; the other three get the stroke
     * background and the theme text colour. The back button's press colour is set again on every
     * call.
     */
    private void setSelectMode(ReadModeManager.ReadModeType currentReadMode) {
        switch (currentReadMode) {
            case DAY:
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_4_SELECT, tv_day_mode);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_STROKE_4_DEFAULT, tv_night_mode,tv_product_mode,tv_follow_time_mode);

                ReadModeUtils.setTextColor(R.color.color_ffffff, tv_day_mode);
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tv_night_mode , tv_product_mode , tv_follow_time_mode);
                break;
            case NIGHT:
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_4_SELECT, tv_night_mode);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_STROKE_4_DEFAULT, tv_day_mode,tv_product_mode,tv_follow_time_mode);

                ReadModeUtils.setTextColor(R.color.color_ffffff, tv_night_mode);
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tv_day_mode , tv_product_mode , tv_follow_time_mode);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_4_SELECT, tv_product_mode);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_STROKE_4_DEFAULT, tv_night_mode,tv_day_mode,tv_follow_time_mode);

                ReadModeUtils.setTextColor(R.color.color_ffffff, tv_product_mode);
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tv_day_mode , tv_night_mode ,tv_follow_time_mode);
                break;
            case FOLLOW:
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_4_SELECT, tv_follow_time_mode);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_STROKE_4_DEFAULT, tv_night_mode,tv_product_mode,tv_day_mode);

                ReadModeUtils.setTextColor(R.color.color_ffffff, tv_follow_time_mode );
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32,tv_day_mode , tv_night_mode ,tv_product_mode );
                break;
        }
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{tv_back});
    }
    @Override
    public void exit() {
    }
    @Override
    public String getPageName() {
        return "阅读模式设置界面";
    }
    @Override
    protected void setStatusBarColor() {
        // Makes the status bar transparent over the background image.
        StatusBarUtil.setTransparentOfImage(this, false);
    }
    @Override
    public void initData() {

    }
    @Override
    public void initAd() {

    }

    /**
     * 注册阅读模式和字体大小变化监听
     */
    private void registerBroadcastReceiver() {
        ConfigChangeListener configChangeListener = new ConfigChangeListener(this);
        configChangeListener.registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                updateReadMode();
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                initViewHeight();
            }
        });
    }

    @Override
    public void updateReadMode() {
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, ll_bottom, ll_read_mode);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, todayTomorrowLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, tv_back);
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{today, todayHighLowTmp, todayWeather, tomorrow, tomorrowHighLowTmp, tomorrowWeather});

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, findViewById(R.id.line), lineTodayTomorrow);
        int textColor = getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR);
        modifyTextSizeView.setTextColor(textColor);
        modifyTextSizeView.setLineColor(ReadModeResource.READ_MODE_MODIFY_LINE_DRAWABLE, ReadModeResource.READ_MODE_MODIFY_SLIDE_DRAWABLE);

        setSelectMode(ReadModeManager.getCurrentReadModeType(this));
    }

    /**
     * 是否是境外
     *
     * @return 境外返回 true
     */
    protected boolean isForeigncity() {
        return WeatherUtils.isForeigncity(mWeatherInfo);
    }

    /**
     * The lifecycle hooks log page traces to LaunchManager; every hook except onResume logs before
     * calling super, and onResume logs after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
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
}
