/*
 * Shows a read-only weather screen for the first saved city. initData looks the city up on a pool
 * thread, then posts to the main thread to set its name and show the cached WeatherInfo for that
 * id. setWeatherInfo fills the refresh label, current conditions, today/tomorrow rows,
 * sunrise/sunset and up to eight forecast days. Pull-to-refresh fetches new data on a pool thread,
 * redraws on the main thread and leaves the shared weather map holding only that city. Most taps
 * open a PreviewToNormalUtils dialog with a type code and prompt text. The add-city and settings
 * controls start other activities.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.fragment.weather.WeatherFragment;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FontUtils;
import com.lu.ashionweather.utils.PreviewToNormalUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.view.weathercur.view.WeatherPillarLayout;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.news.city.CityInfo;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SystemConfigure;
import com.lu.utils.ViewUtils;
import com.lu.view.pullRefresh.PullToRefreshBase;
import com.lu.view.pullRefresh.PullToRefreshScrollView;
import com.lu.view.pullRefresh.ScrollViewListener;

import java.util.List;
import java.util.Date;

public class PreviewModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key, set to true on the intent that opens AddCityActivity from this screen.
     */
    public static final String IS_FROM_PREVIEW = "IS_FROM_PREVIEW";

    private ImageView ivPlus;
    CityInfo cityInfo;
    String cityName;
    private TextView tvCityName;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView currentWeatherTmp;
    private TextView currentWeather;
    private TextView currentWeatherUnit;
    private TextView tvPublishTime;
    private TextView tvRadarHome;
    private TextView tvCityManager;
    private TextView tvFishHome;
    private TextView tvDressHome;
    private TextView tvWeatherVoice;
    private View todayTomorrowRootView;
    private TextView todayWeather;
    private TextView todayHighLowTmp;
    private TextView todayAqiText;
    private TextView tomorrowWeather;
    private TextView tomorrowHighLowTmp;
    private TextView tomorrowAqiText;
    private View lineTodayTomorrow;
    private TextView tvWindHum;
    private TextView tvSunDown;
    private TextView tvSunUp;
    private View multiDayForecastRootView;
    private WeatherPillarLayout multiDayForecastView;
    private TextView multiDayForecastTitle;
    private RelativeLayout rl24Hour;
    private RelativeLayout rlBottom;
    private ImageView ivSet;
    private RelativeLayout rlvOut;
    private View viewBg;
    private int alphaValue = 0;
    private ConstraintLayout conTop;//顶部布局
    private RelativeLayout firstPageTopHalfRootView;
    /**
     * Reused buffer holding at most the first eight days of currentDailyForecastInfos; it is
     * cleared and refilled on each setMultDaysShow call, not reallocated.
     */
    private BaseArrayList<DailyForecastInfo> dailyForecastInfos;
    private BaseArrayList<DailyForecastInfo> currentDailyForecastInfos;
    /**
     * Index of today in the daily list, written by setTodayTomorrowWeather and read later by
     * setMultDaysShow, so those two calls must keep that order.
     */
    private int todayPos;
    /**
     * Also overwritten by setSunRiseDown, which recomputes the same index independently.
     */
    DailyForecastInfo todayForecastInfo = null;
    DailyForecastInfo tomorrowForecastInfo = null;
    private NowInfo nowInfo;
    private WeatherInfo mWeatherInfo;
    private String cityId;

    /**
     * Only the first id from Utils.getCityList is used; with an empty list nothing is loaded and
     * cityId keeps any earlier value. The database lookup runs on a pool thread and the result is
     * posted to the main looper, because setData touches views.
     */
    @Override
    public void initData() {
        try {
            List<String> cityIdList = Utils.getCityList();
            if (cityIdList.size() > 0) {
                cityId = cityIdList.get(0);
                ThreadPool.get().execute(() -> {
                    WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContext());
                    cityInfo = cityDB.getCityInfoById(cityId);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cityName = cityInfo.getNameChinese();
                            setData();
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_preview_mode);
        ivPlus = findViewById(R.id.iv_plus_acPreview);
        tvCityName = findViewById(R.id.tv_city_name_acPreview);
        pullToRefreshScrollView = findViewById(R.id.pull_refresh_scrollview);

        currentWeatherTmp = findViewById(R.id.currentTmp);
        currentWeather = findViewById(R.id.currentWeather);
        currentWeatherUnit = findViewById(R.id.tmpTextView);
        tvPublishTime = findViewById(R.id.publishTime);
        tvRadarHome = findViewById(R.id.tv_radar_home);
        tvCityManager = findViewById(R.id.tv_city_manager);
        tvFishHome = findViewById(R.id.tv_fish_home);
        tvDressHome = findViewById(R.id.tv_dress_home);
        tvWeatherVoice = findViewById(R.id.tv_weather_voice);
        todayTomorrowRootView = findViewById(R.id.todayTomorrowLayout);
        todayWeather = findViewById(R.id.tv_today_weather_condition);
        todayHighLowTmp = findViewById(R.id.tv_today_changerange);
        todayAqiText = findViewById(R.id.tv_today_aqi);
        tomorrowWeather = findViewById(R.id.tv_tomorrow_weather_condition);
        tomorrowHighLowTmp = findViewById(R.id.tv_tomorrow_changerange);
        tomorrowAqiText = findViewById(R.id.tv_tomorrow_aqi);
        lineTodayTomorrow = findViewById(R.id.line_todayTomorrow);
        lineTodayTomorrow.setBackgroundResource(R.color.color_e9e9e9);
        tvWindHum = findViewById(R.id.tv_wind_hum);
        tvSunDown = findViewById(R.id.tv_sun_down);
        tvSunUp = findViewById(R.id.tv_sun_up);
        multiDayForecastRootView = findViewById(R.id.forecastInclude);
        multiDayForecastView = findViewById(R.id.weatherPillat);
        multiDayForecastView.setFocusable(false);
        multiDayForecastTitle = findViewById(R.id.tv_more_weather);
        rl24Hour = findViewById(R.id.rl_24hour_vague);
        rlBottom = findViewById(R.id.rl_bottom_full_mode);

        ivSet = findViewById(R.id.iv_set);
        conTop = findViewById(R.id.con_top_acPreview);
        rlvOut = findViewById(R.id.rlv_out_acPreview);
        viewBg = findViewById(R.id.view_con_top_bg);
        firstPageTopHalfRootView = findViewById(R.id.rlv_first_screen);
        // Heights are set before the first setData so the first screen is sized before content is
        // filled in.
        initViewHeight();

        setData();
    }

    /**
     * Called both from initView and after the city lookup, so it skips the name when it is empty
     * or the view is missing. The weather itself comes from the in-memory map keyed by cityId, not
     * from the city record. The background always uses weather type 0, whatever the current
     * weather is.
     */
    final void setData() {
        if (!TextUtils.isEmpty(cityName) && tvCityName != null) {
            tvCityName.setText(cityName);
        }
        mWeatherInfo = Utils.getWeatherInfoMap().get(cityId);
        setWeatherInfo(mWeatherInfo);
        if (rlvOut != null) {
            rlvOut.setBackgroundResource(DynamicViewUtils.getDefaultClearBgId(DynamicViewUtils.getBgWeatherType(0)));
        }
    }

    /**
     * The null check reads the field, not the parameter; every caller passes the field, so they
     * match. An exception in one step skips all later steps without notice; setSunRiseDown has no
     * guard of its own, so a failure there leaves the multi-day view unfilled.
     */
    private void setWeatherInfo(WeatherInfo mWeatherInfo) {
        try {
            if (this.mWeatherInfo != null) {
                setRefreshTime();
                setCurrentWeather();
                setTodayTomorrowWeather();
                setSunRiseDown();
                setMultDaysShow();
            }
        } catch (Exception ignored) {
        }
    }

    private void setRefreshTime() {
        BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
        Date date;
        // A refresh time of 0 means none was stored, so the date is parsed from the basic info's
        // loc text instead.
        if (mWeatherInfo.getRefreshTime() == 0) {
            date = DateUtils.parseDateYYYYMMDDHHmm(basicInfo.getLoc());
        } else {
            date = new Date(mWeatherInfo.getRefreshTime());
        }

        // An update made today shows only HH:mm; an older one also shows the month and day.
        if (DateUtils.isTodayServerTimer(date)) { //如果天气更新时间是当天
            pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateHHmm(date));
        } else {
            pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateMMDDHHmm(date));
        }
    }

    /**
     * 设置当前的天气信息
     */
    private void setCurrentWeather() {
        nowInfo = mWeatherInfo.getNowInfo();
        String mobileName = SystemConfigure.getInstance().getMobileName();
        // On a device whose configured name contains this string, fixed sizes of 80 and 32 replace
        // the shared current-temperature font.
        if (!TextUtils.isEmpty(mobileName) && mobileName.contains("bac-al00")) {
            FontUtils.setTextSize(currentWeatherTmp, 80);
            FontUtils.setTextSize(currentWeatherUnit, 32);
        } else {
            FontUtils.get().setCurrentTempFont(currentWeatherTmp);
            FontUtils.get().setCurrentTempFont(currentWeatherUnit);
        }
        if (nowInfo != null) {
            currentWeatherTmp.setText(nowInfo.getTmp());
            currentWeather.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));
            StringBuffer b = new StringBuffer();
            b.append(nowInfo.getDir());
            b.append(nowInfo.getSc());
            // The scale unit is added only when the scale is not this word. For direction "N",
            // scale "3" and humidity "65", the text is N, 3, the wind unit, two spaces, the
            // humidity label and 65%.
            if (!"微风".equals(nowInfo.getSc())) {
                b.append(MyApplication.getApplication().getResources().getString(R.string.wind_unit));
            }
            b.append("  ");
            b.append(MyApplication.getApplication().getResources().getString(R.string.hum)).append(nowInfo.getHum()).append("%");
            tvWindHum.setText(b.toString());
        }
    }


    private void setTodayTomorrowWeather() {
        BaseArrayList<DailyForecastInfo> dailyForecastInfos = mWeatherInfo.getDailyForecastInfoList();
        // Needs at least three daily entries. If todayPos is the last index, reading todayPos + 1
        // throws and the outer catch hides the row; INVISIBLE keeps its space in the layout.
        if (dailyForecastInfos != null && dailyForecastInfos.size() > 2) {
            try {
                todayPos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);
                todayForecastInfo = dailyForecastInfos.get(todayPos);
                todayHighLowTmp.setText(todayForecastInfo.getMax() + "/" + todayForecastInfo.getMin() + "℃");
                todayWeather.setText(WeatherFragment.getWeatherWord(todayForecastInfo));
                tomorrowForecastInfo = dailyForecastInfos.get(todayPos + 1);
                tomorrowHighLowTmp.setText(tomorrowForecastInfo.getMax() + "/" + tomorrowForecastInfo.getMin() + "℃");
                tomorrowWeather.setText(WeatherFragment.getWeatherWord(tomorrowForecastInfo));
                try {
                    double aqi = dailyForecastInfos.get(todayPos).getAvgAQI();
                    // An average AQI of 0 or NaN counts as missing. The thrown exception jumps to
                    // the catch, which removes the badge with GONE.
                    if (aqi == 0 || Double.isNaN(aqi)) {
                        throw new Exception();
                    }
                    todayAqiText.setText(AqiUtils.getAqiString(this, (int) aqi));
                    GradientDrawable background = (GradientDrawable) todayAqiText.getBackground();
                    if (background != null) {
                        // mutate() gives this view its own drawable state, so recoloring it does
                        // not change other views loaded from the same background resource.
                        background.mutate();
                        background.setColor(AqiUtils.getViewBackG((int) aqi));
                    }
                    ViewUtils.setVisibility(todayAqiText, View.VISIBLE);
                } catch (Exception e) {
                    ViewUtils.setVisibility(todayAqiText, View.GONE);
                }
                try {
                    double aqi = dailyForecastInfos.get(todayPos + 1).getAvgAQI();
                    if (aqi == 0 || Double.isNaN(aqi)) {
                        throw new Exception();
                    }
                    tomorrowAqiText.setText(AqiUtils.getAqiString(this, (int) aqi));
                    GradientDrawable background = (GradientDrawable) tomorrowAqiText.getBackground();
                    if (background != null) {
                        background.mutate();
                        background.setColor(AqiUtils.getViewBackG((int) aqi));
                    }
                    ViewUtils.setVisibility(tomorrowAqiText, View.VISIBLE);
                } catch (Exception e) {
                    ViewUtils.setVisibility(tomorrowAqiText, View.GONE);
                }
                ViewUtils.setVisibility(todayTomorrowRootView, View.VISIBLE);
            } catch (Exception e) {
                ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
            }
        } else {
            ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
        }
    }

    private void setSunRiseDown() {
        // Recomputes today's index with no size check; an empty or short list throws here and is
        // caught in setWeatherInfo.
        int currentIndexInDailyForecastInfos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);
        todayForecastInfo = mWeatherInfo.getDailyForecastInfoList().get(currentIndexInDailyForecastInfos);
        tvSunDown.setText(todayForecastInfo.getSs());
        tvSunUp.setText(todayForecastInfo.getSr());
    }

    private void setMultDaysShow() {
        if (mWeatherInfo == null) {
            ViewUtils.setVisibility(multiDayForecastRootView, View.GONE);
            return;
        }
        currentDailyForecastInfos = mWeatherInfo.getDailyForecastInfoList();
        // An empty or missing daily list hides the whole multi-day section and keeps the previous
        // buffer contents untouched.
        if (currentDailyForecastInfos == null || currentDailyForecastInfos.size() == 0) {
            ViewUtils.setVisibility(multiDayForecastRootView, View.GONE);
            return;
        }
        ViewUtils.setVisibility(multiDayForecastRootView, View.VISIBLE);
        if (dailyForecastInfos == null) {
            dailyForecastInfos = new BaseArrayList<>();
        } else {
            dailyForecastInfos.clear();
        }
        // At most the first 8 days are copied.
        if (currentDailyForecastInfos != null) {
            // Copies min(8, size) entries. For example, 15 days copies indices 0–7, while 5 days
            // copies all five.
            for (int i = 0; i < Math.min(8, currentDailyForecastInfos.size()); i++) {
                dailyForecastInfos.add(currentDailyForecastInfos.get(i));
            }
        }
        ReadModeUtils.setBackgroundResource(R.color.color_ffffff, multiDayForecastRootView, multiDayForecastTitle);
        if (multiDayForecastView != null && dailyForecastInfos != null) {
            // Passes todayPos as last computed by setTodayTomorrowWeather, so the pillar view and
            // the today row use the same index.
            multiDayForecastView.update(dailyForecastInfos, todayPos);
            ViewUtils.setVisibility(multiDayForecastView, View.VISIBLE);
        }
        multiDayForecastTitle.setText(R.string.daily_forcast);
        // Forecast items are not clickable in this preview.
        multiDayForecastView.setItemCanClick(false);
    }


    protected void initViewHeight() {
        // Posted so the sizing runs after the scroll view has been laid out and getHeight returns
        // its real value.
        pullToRefreshScrollView.post(() -> resetTodayTomorrowParams());
        ViewGroup.LayoutParams layoutParams = multiDayForecastView.getLayoutParams();
        layoutParams.height = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_416dp);
    }

    /**
     * 动态设置当天，明天的和，界面第一屏下面部分
     */
    private void resetTodayTomorrowParams() {
        ViewGroup.LayoutParams todayTomorrowLayoutParams;
        //设置todayTomorrow布局高度
        int pullScrollViewHeigh = pullToRefreshScrollView.getHeight();
        int todayTomorrowHeigh = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);//今天明日的天气布局高度
        //第一屏上面布局高度
        ViewGroup.LayoutParams layoutParams = firstPageTopHalfRootView.getLayoutParams();
        // The top half takes whatever height the scroll view has left after the today/tomorrow row
        // and 165dp of fixed spacing. At density 3, a 1800px view with a 216px row gives 1800 -
        // 216 - 495 = 1089px.
        layoutParams.height = (pullScrollViewHeigh - todayTomorrowHeigh - DeviceUtil.dip2px(30 + 30 + 60 + 30 + 15));
        firstPageTopHalfRootView.setLayoutParams(layoutParams);

        //设置第一屏下面布局的高度
        todayTomorrowLayoutParams = todayTomorrowRootView.getLayoutParams();
        todayTomorrowLayoutParams.height = todayTomorrowHeigh;
        todayTomorrowRootView.setLayoutParams(todayTomorrowLayoutParams);
    }


    @Override
    public void initListener() {
        ivPlus.setOnClickListener(this);
        tvCityManager.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        // Only a pull from the top starts a refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                ThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The network fetch runs off the main thread and its result is handed back
                        // through the main looper.
                        WeatherInfo weatherInfoNetwork = WeatherUtils.getWeatherInfo(MyApplication.getContextObject(), cityInfo, false);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A null result clears mWeatherInfo, so setWeatherInfo leaves the
                                // views as they were. onRefreshComplete still runs, so the spinner
                                // always stops.
                                mWeatherInfo = weatherInfoNetwork;
                                setWeatherInfo(mWeatherInfo);
                                pullToRefreshScrollView.onRefreshComplete();
                                // The shared map is emptied first, so afterwards it holds only
                                // this city's entry.
                                Utils.getWeatherInfoMap().clear();
                                Utils.getWeatherInfoMap().put(cityInfo.getId(), weatherInfoNetwork);
                            }
                        });

                    }
                });
            }
        });
        pullToRefreshScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(PullToRefreshScrollView scrollView, int x, int y, int surplusx, int surplusy) {
                // Only positive offsets update the bar; scrolling back to 0 keeps the last alpha.
                if (y > 0) {
                    scrollChangeTitleBarBg(y);
                }
            }
        });
        currentWeatherTmp.setOnClickListener(this);
        currentWeatherUnit.setOnClickListener(this);
        currentWeather.setOnClickListener(this);
        tvWindHum.setOnClickListener(this);
        tvRadarHome.setOnClickListener(this);
        tvFishHome.setOnClickListener(this);
        tvDressHome.setOnClickListener(this);
        tvWeatherVoice.setOnClickListener(this);
        rl24Hour.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
    }

    private void scrollChangeTitleBarBg(int scrollY) {
        viewBg.setBackgroundResource(R.color.color_000000_66);
        // Alpha is the scroll distance divided by the height above the today/tomorrow row, capped
        // at 1. For example, 1800 - 216 = 1584px and a 792px scroll gives an alpha of 0.5.
        float topHeight = pullToRefreshScrollView.getHeight() - todayTomorrowRootView.getHeight();
        float alpha = Math.min(Math.abs(scrollY) / topHeight, 1f);
        viewBg.setAlpha(alpha);
    }

    PreviewToNormalUtils previewToNormalUtils;

    /**
     * The dialog helper is created once and reused; its content and type are reset before each
     * show.
     */
    private void showPermissionDialog(int formType, String content) {
        if (previewToNormalUtils == null) {
            previewToNormalUtils = new PreviewToNormalUtils(this);
        }
        previewToNormalUtils.setTvContent(content);
        previewToNormalUtils.setFromType(formType);
        previewToNormalUtils.showDialog();
    }

    protected void onPause() {
        super.onPause();
        if (previewToNormalUtils != null) {
            // The helper object is kept after this call, and the next tap reuses it.
            previewToNormalUtils.onDestroy();
        }
    }

    @Override
    public void initAd() {
        // Starts the pull-to-refresh view's first refresh.
        pullToRefreshScrollView.firstRefreshing();
    }

    @Override
    protected boolean isAdUmBaiduCount() {
        return false;
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are ignored.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_plus_acPreview:
            case R.id.tv_city_manager:
                Intent intent = new Intent(this, AddCityActivity.class);
                intent.putExtra(IS_FROM_PREVIEW, true);
                startActivity(intent);
                break;
            case R.id.iv_set:
                startActivity(new Intent(this, NormalFunctionSetActivity.class));
                break;
            case R.id.currentTmp:
            case R.id.tmpTextView:
            case R.id.currentWeather:
            case R.id.tv_wind_hum:
            case R.id.tv_dress_home:
            case R.id.tv_fish_home:
            case R.id.tv_weather_voice:
            case R.id.rl_bottom_full_mode:
                // Most weather details share type 4 with the general prompt; the 24-hour area uses
                // type 3 and the radar entry uses type 1, each with its own prompt text.
                showPermissionDialog(4, getResources().getString(R.string.open_completion_set));
                break;
            case R.id.rl_24hour_vague:
                showPermissionDialog(3, getResources().getString(R.string.open_completion_24));
                break;
            case R.id.tv_radar_home:
                showPermissionDialog(1, getResources().getString(R.string.open_completion_rain));
                break;
        }
    }

    @Override
    public String getPageName() {
        return "游客预览界面";
    }
}
