/*
 * Builds the screen that lists the current city's hourly forecast as one flat list of type-coded
 * TwentyFourForecastInfo rows. initData turns the hourly entries into rows, inserts sunrise and
 * sunset rows, adds a title row and, when ads are allowed, two ad rows, and then asks
 * PhasePresenter for moon data. When that data arrives through setPhaseInfo, the title and ad rows
 * are dropped, moonrise and moonset rows are merged in, background kinds are assigned, and the
 * title and ads are put back before the list goes to the adapter. Rows, todayPos and the six moon
 * times are shared fields that these steps read and consume in turn, and two event-bus keys re-run
 * the whole build.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.TwentyFourDetailAdapter;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.TwentyFourForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.phase.PhaseView;
import com.lu.ashionweather.phase.bean.PhaseForGsonBean;
import com.lu.ashionweather.presenter.PhasePresenter;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.HourWeatherManager;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.bean.NumberOfStartEntity;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 24小时预报详情页
 */
public class TwentyFourForecastActivity extends BaseActivity implements PhaseView {

    /**
     * Background kinds that setItemBgType writes into data rows: SPECIAL_TYPE for rows whose
     * weather code is in specialCodes, and LINE_BG_TYPE and SOLID_BG_TYPE alternating outward from
     * those rows.
     */
    public static final int SPECIAL_TYPE = 1;
    public static final int LINE_BG_TYPE = 2;
    public static final int SOLID_BG_TYPE = 3;

    private View viewLayer;
    private RelativeLayout llOut;
    private LinearLayout llTitle24;
    private FrameLayout flContent;
    private PracticalRecyclerView rcv24;
    private RelativeLayout innerTitle;
    private TextView tvTitle, tvTime,
            tvWeather, tvTem, tvWind, tvAir;
    private ImageButton ivBack;
    private ImageButton ivShare;
    /**
     * Row list holding the type codes used in this class: -1 ad row, -2 title row, -3 sun or moon
     * event row, -4 hourly row, and -5, which is appended only when hour weather can't be watched.
     */
    private List<TwentyFourForecastInfo> twentyFourForecastInfoList;
    private TwentyFourDetailAdapter fourDetailAdapter;
    private WeatherInfo weatherInfo;
    private RelativeLayout titleLayout;

    /**
     * List view of specialCodes, built in initData and used by setItemBgType for its contains
     * checks.
     */
    private List<String> specialCodesList;

    /**
     * Moon event times in epoch milliseconds, where -1 means absent or already placed. setMoonData
     * fills them and insertMoonData resets each one to -1 once its row is placed, so a later pass
     * only sees new values after setMoonData runs again.
     */
    long todayMoonRise = -1;
    long todayMoonSet = -1;
    long tomorrowMoonRise = -1;
    long tomorrowMoonSet = -1;
    long theDayAfterTomorrowMoonRise = -1;
    long theDayAfterTomorrowMoonSet = -1;

    /**
     * Index of today in the daily forecast list. initData clamps it against the daily list, and
     * setMoonData reuses it as today's index into the phase list and clamps it again against that
     * list.
     */
    private int todayPos;

    //需要特殊背景的和风天气代码
    private String[] specialCodes = {
            "300", "301", "302", "303", "304", "305", "309",
            "314", "399", "306", "313", "315", "307",
            "308", "310", "311", "312", "316", "317", "318",
            "400", "407", "408", "499", "401", "409", "402",
            "403", "410", "404", "405", "406", "504",
            "503", "507", "508", "500", "501", "509", "510",
            "514", "515", "502", "511", "512", "513"
    };

    /**
     * Opens the page only when LanguageUtils reports a China or Taiwan user; otherwise nothing
     * starts and no event is logged. The analytics event sends the start entity's day number, or
     * "1" when the start entity is null.
     */
    public static void naveToTwentyFourForecastActivity(Context context) {
        if (LanguageUtils.isChinaContainsTWUser()) {
            context.startActivity(new Intent(context, TwentyFourForecastActivity.class));
            NumberOfStartEntity startEntity = NumberOfStartManager.getInstance().getStartEntity();
            UmengUtils.onEvent(MyApplication.getContextObject(), "Home_24-hourForecast_Click",
                    "day", startEntity == null ? "1" : String.valueOf(startEntity.getDayNumber()));
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {
        // The city list and the weather map are both keyed through the current city index, so both
        // must hold the same entry before this runs.
        weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        specialCodesList = Arrays.asList(specialCodes);
        // The list is cleared in place instead of replaced, so the field keeps pointing at the
        // same object that initView hands to the adapter, even when the event-bus observers call
        // this method again.
        if (twentyFourForecastInfoList == null) {
            twentyFourForecastInfoList = new ArrayList<>();
        } else {
            twentyFourForecastInfoList.clear();
        }
        List<HourlyForecastInfo> hourlyForecastInfoList = weatherInfo.getHourlyForecastInfoList();
        if (!HourWeatherManager.isCanWatchHourWeather(AppConstant.StaticVariable.currentCityIndex)) {
            // Without hour-weather access, only the first 24 hourly entries are used (fewer if the
            // list is shorter). With access, every hourly entry the forecast holds is shown.
            hourlyForecastInfoList = hourlyForecastInfoList.subList(0, Math.min(24, hourlyForecastInfoList.size()));
        }


        // Today's row in the daily list is chosen by corrected time, not assumed to be index 0.
        todayPos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);

        BaseArrayList<DailyForecastInfo> dailyForecastInfoList = weatherInfo.getDailyForecastInfoList();

        // A day with no daily entry keeps 0 here. Real hourly timestamps lie far more than an hour
        // past epoch 0, so the one-hour window checks in the loop below never match a 0, and no
        // sun row is made for that day.
        long todaySunRiseTime = 0, tomorrowSunRiseTime = 0, theDayAfterTomorrowSunRiseTime = 0;
        long todaySunSetTime = 0, tomorrowSunSetTime = 0, theDayAfterTomorrowSunSetTime = 0;

        if (dailyForecastInfoList != null) {
            // Negative or out-of-range positions fall back to 0. Today, tomorrow and the day
            // after are then read from consecutive entries, when the list has them.
            if (todayPos < 0 || todayPos >= dailyForecastInfoList.size()) {
                todayPos = 0;
            }
            DailyForecastInfo todayInfo = dailyForecastInfoList.get(todayPos);
            DailyForecastInfo tomorrowInfo = todayPos + 1 < dailyForecastInfoList.size() ? dailyForecastInfoList.get(todayPos + 1) : null;
            DailyForecastInfo theDayAfterTomorrowInfo = todayPos + 2 < dailyForecastInfoList.size() ? dailyForecastInfoList.get(todayPos + 2) : null;

            // Each day's date and its sunrise (Sr) or sunset (Ss) time are joined with a space and
            // parsed into epoch milliseconds.
            Date todaySunRiseDate = DateUtils.parseDateYYYYMMDDHHmm(todayInfo.getDate() + " " + todayInfo.getSr());
            todaySunRiseTime = todaySunRiseDate.getTime();

            Date todaySunSetDate = DateUtils.parseDateYYYYMMDDHHmm(todayInfo.getDate() + " " + todayInfo.getSs());
            todaySunSetTime = todaySunSetDate.getTime();

            if (tomorrowInfo != null) {
            Date tomorrowSunRiseDate = DateUtils.parseDateYYYYMMDDHHmm(tomorrowInfo.getDate() + " " + tomorrowInfo.getSr());
            tomorrowSunRiseTime = tomorrowSunRiseDate.getTime();

            Date tomorrowSunSetDate = DateUtils.parseDateYYYYMMDDHHmm(tomorrowInfo.getDate() + " " + tomorrowInfo.getSs());
            tomorrowSunSetTime = tomorrowSunSetDate.getTime();
            }

            if (theDayAfterTomorrowInfo != null) {
            Date theDayAfterTomorrowSunRiseDate = DateUtils.parseDateYYYYMMDDHHmm(theDayAfterTomorrowInfo.getDate() + " " + theDayAfterTomorrowInfo.getSr());
            theDayAfterTomorrowSunRiseTime = theDayAfterTomorrowSunRiseDate.getTime();

            Date theDayAfterTomorrowSunSetDate = DateUtils.parseDateYYYYMMDDHHmm(theDayAfterTomorrowInfo.getDate() + " " + theDayAfterTomorrowInfo.getSs());
            theDayAfterTomorrowSunSetTime = theDayAfterTomorrowSunSetDate.getTime();
            }
        }
        // Each sun event is placed once, just before the first hourly row that falls at or within
        // one hour after it. For example, with sunrise at 06:12, the 06:00 row is earlier and is
        // skipped, while the 07:00 row is 48 minutes later, so the sunrise row goes just before
        // 07:00.
        for (int pos = 0; pos < hourlyForecastInfoList.size(); pos++) {
            TwentyFourForecastInfo twentyFourForecastInfo = new TwentyFourForecastInfo();
            HourlyForecastInfo hourlyForecastInfo = hourlyForecastInfoList.get(pos);
            twentyFourForecastInfo.setHourlyForecastInfo(hourlyForecastInfo);
            twentyFourForecastInfo.setType(-4);
            long hourlyTime = DateUtils.parseDateYYYYMMDDHHmm(hourlyForecastInfo.getDate()).getTime();
            // 1 * 1000 * 60 * 60 is 3,600,000 ms, which is one hour. The != -1 test skips events
            // that have already been placed.
            if (todaySunRiseTime != -1 && hourlyTime >= todaySunRiseTime && (hourlyTime - todaySunRiseTime) <= (1 * 1000 * 60 * 60)) {
                TwentyFourForecastInfo twentyFourForecastInfoSunRise = getSunRiseInfo(true,
                        todaySunRiseTime);
                twentyFourForecastInfoList.add(twentyFourForecastInfoSunRise);
                // Setting the time to -1 after placing the row keeps later hourly rows, which also
                // pass the >= test, from adding a second copy.
                todaySunRiseTime = -1;
            }
            if (todaySunSetTime != -1 && hourlyTime >= todaySunSetTime && (hourlyTime - todaySunSetTime) <= (1 * 1000 * 60 * 60)) {
                TwentyFourForecastInfo twentyFourForecastInfoSunRise = getSunRiseInfo(false,
                        todaySunSetTime);
                twentyFourForecastInfoList.add(twentyFourForecastInfoSunRise);
                todaySunSetTime = -1;
            }

            if (tomorrowSunRiseTime != -1 && hourlyTime >= tomorrowSunRiseTime && (hourlyTime - tomorrowSunRiseTime) <= (1 * 1000 * 60 * 60)) {
                TwentyFourForecastInfo twentyFourForecastInfoSunRise = getSunRiseInfo(true,
                        tomorrowSunRiseTime);
                twentyFourForecastInfoList.add(twentyFourForecastInfoSunRise);
                tomorrowSunRiseTime = -1;
            }

            if (tomorrowSunSetTime != -1 && hourlyTime >= tomorrowSunSetTime && (hourlyTime - tomorrowSunSetTime) <= (1 * 1000 * 60 * 60)) {
                TwentyFourForecastInfo twentyFourForecastInfoSunRise = getSunRiseInfo(false,
                        tomorrowSunSetTime);
                twentyFourForecastInfoList.add(twentyFourForecastInfoSunRise);
                tomorrowSunSetTime = -1;
            }

            if (theDayAfterTomorrowSunRiseTime != -1 && hourlyTime >= theDayAfterTomorrowSunRiseTime && (hourlyTime - theDayAfterTomorrowSunRiseTime) <= (1 * 1000 * 60 * 60)) {
                TwentyFourForecastInfo twentyFourForecastInfoSunRise = getSunRiseInfo(true,
                        theDayAfterTomorrowSunRiseTime);
                twentyFourForecastInfoList.add(twentyFourForecastInfoSunRise);
                theDayAfterTomorrowSunRiseTime = -1;
            }

            if (theDayAfterTomorrowSunSetTime != -1 && hourlyTime >= theDayAfterTomorrowSunSetTime && (hourlyTime - theDayAfterTomorrowSunSetTime) <= (1 * 1000 * 60 * 60)) {
                TwentyFourForecastInfo twentyFourForecastInfoSunRise = getSunRiseInfo(false,
                        theDayAfterTomorrowSunSetTime);
                twentyFourForecastInfoList.add(twentyFourForecastInfoSunRise);
                theDayAfterTomorrowSunSetTime = -1;
            }
            // The hourly row is added after any sun rows it triggered, so event rows come before
            // the hour they fall into.
            twentyFourForecastInfoList.add(twentyFourForecastInfo);
        }
        //新增标题
        twentyFourForecastInfoList.add(0, new TwentyFourForecastInfo(-2));
        //广告
        if ((!AdHideUtils.getInstance().isHideAllNativeAd()) && !ControlDisplay.getInstance().isPartClick()) {
            // After the title row is put at index 0, this ad row goes in ahead of it, and the
            // index-12 insert below counts that ad and the title. The second ad therefore follows
            // the first ten hourly or sun rows.
            twentyFourForecastInfoList.add(0, new TwentyFourForecastInfo(-1));
            //第13个
            twentyFourForecastInfoList.add(12, new TwentyFourForecastInfo(-1));
        }

        // The presenter gets this activity as its PhaseView, and setPhaseInfo is the callback that
        // receives the phase list and finishes the rows.
        new PhasePresenter(TwentyFourForecastActivity.this, this, weatherInfo).getPhaseData();
    }

    /**
     * Builds a -3 event row labelled "日出" or "日落" followed by the HH:mm time, using the day icon
     * unless the read mode is NIGHT.
     */
    public TwentyFourForecastInfo getSunRiseInfo(boolean isUp, long time) {
        String content = isUp ? "日出" : "日落";
        int res = isUp ? R.drawable.icon_sun_rise_day : R.drawable.icon_sun_set_day;
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                res = isUp ? R.drawable.icon_sun_rise_night : R.drawable.icon_sun_set_night;
                break;
            default:
                break;
        }
        TwentyFourForecastInfo twentyFourForecastInfo;
        twentyFourForecastInfo = new TwentyFourForecastInfo();
        HourlyForecastInfo hourlyForecastInfo = new HourlyForecastInfo();
        // The event time is stored as the row's date string in the same format that insertMoonData
        // parses back, so event rows can be timed like hourly rows.
        hourlyForecastInfo.setDate(DateUtils.formatDateyyyyMMddHHmm(new Date(time)));
        twentyFourForecastInfo.setHourlyForecastInfo(hourlyForecastInfo);
        twentyFourForecastInfo.setSunDrawableId(res);
        twentyFourForecastInfo.setContent(content + DateUtils.formatDateHHmm(new Date(time)));
        twentyFourForecastInfo.setType(-3);

        return twentyFourForecastInfo;
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_twenty_four_forcest);
        llOut = findViewById(R.id.ll_out_acTwentyFour);
        llTitle24 = findViewById(R.id.ll_title_item24Title);
        viewLayer = findViewById(R.id.viewLayer);
        viewLayer.setVisibility(View.VISIBLE);
        titleLayout = findViewById(R.id.acTwentyFour_title);
        flContent = findViewById(R.id.fl_content);
        rcv24 = findViewById(R.id.rcv_ac24Hour);
        innerTitle = findViewById(R.id.rlv_float);
        tvTitle = findViewById(R.id.aqi_city_name);
        ivBack = findViewById(R.id.ib_aqi_back);
        tvTime = findViewById(R.id.tv_time_item24title);
        tvWeather = findViewById(R.id.tv_weather_item24Title);
        tvTem = findViewById(R.id.tv_tem_item24Title);
        tvWind = findViewById(R.id.tv_windPower_item24Title);
        tvAir = findViewById(R.id.tv_airQuality_item24Title);
        ivShare = findViewById(R.id.shareBtnLayout);
        setTitle();
        setStatusBarHeight();

        rcv24.setLayoutManager(new LinearLayoutManager(this));
        fourDetailAdapter = new TwentyFourDetailAdapter(this);
        rcv24.setAdapter(fourDetailAdapter);
        // The adapter gets the row list as it stands now. The moon pass hands it the list again
        // through addMoonRiseAndSet, which checks that the adapter is not null.
        fourDetailAdapter.setTwentyFourForecastInfoList(twentyFourForecastInfoList);
        setTitleItemViewWeight();
        changeTextSize();
        updateReadMode();
    }

    /**
     * For Chinese cities the air-quality column is shown and the weights 3:6:3:5:3 split 20 parts,
     * so time takes 15%. Elsewhere the air column is gone and 20:34:20:26 split 100 parts, so time
     * takes 20%.
     */
    private void setTitleItemViewWeight() {
        if (weatherInfo != null && "中国".equals(weatherInfo.getBasicInfo().getCnty())) {
            ViewUtils.setVisibility(tvAir, View.VISIBLE);
            setWeight(tvTime, 3);
            setWeight(tvWeather, 6);
            setWeight(tvTem, 3);
            setWeight(tvWind, 5);
            setWeight(tvAir, 3);
        } else {
            ViewUtils.setVisibility(tvAir, View.GONE);
            setWeight(tvTime, 20);
            setWeight(tvWeather, 34);
            setWeight(tvTem, 20);
            setWeight(tvWind, 26);
        }
    }

    /**
     * The cast needs the view's parent to be a LinearLayout; the changed params are set back so
     * the new weight takes effect.
     */
    private static void setWeight(View view, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    private void setTitle() {
        tvTitle.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
        // The city list entry "Location" marks the located city, and only that city gets the
        // location icon next to its name.
        if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {//定位
            Utils.setLocationCityIcon(tvTitle);
        }
    }

    /**
     * The title bar's top margin is set to the status bar height so the bar starts below the
     * status bar area.
     */
    private void setStatusBarHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = Utils.getStatusBarHeight(this);
        titleLayout.setLayoutParams(layoutParams);
    }

    public void changeTextSize() {
        //设置字体大小
        TextSizeManager.setTextSize_14_14_16_18(tvTime, tvWeather, tvTem, tvWind, tvAir);

        //调整高度
        ViewGroup.LayoutParams layoutParams = llTitle24.getLayoutParams();
        // The header row grows with the text size: 50dp for SMALL and MIDDLE, 56dp for LARGE and
        // 60dp for MAX. Any other value leaves the height as it is.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                 layoutParams.height = DeviceUtil.dip2px(50f);
                break;
            case LARGE:
                layoutParams.height = DeviceUtil.dip2px(56f);
                break;
            case MAX:
                layoutParams.height = DeviceUtil.dip2px(60f);
                break;
            default:
                break;
        }
        llTitle24.setLayoutParams(layoutParams);
    }

    @Override
    public void updateReadMode() {
        // Each read mode resource is applied to its view: layer, title bar background and content
        // background.
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, llOut);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, flContent, innerTitle);
    }

    @Override
    public void initListener() {
        // The listener goes on the RecyclerView returned by get(), not on the
        // PracticalRecyclerView wrapper.
        rcv24.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The floating header appears once row 0, the top ad or the title row, has
                // scrolled off, and hides again when row 0 is the first visible row.
                if (firstVisibleItemPosition >= 1 && innerTitle.getVisibility() == View.GONE) {
                    innerTitle.setVisibility(View.VISIBLE);
                } else if (firstVisibleItemPosition == 0) {
                    innerTitle.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast double-click check drops repeated taps, so only one finish or share
                // call runs per burst.
                if (FastClickUtil.isFastDoubleClick(view)) return;
                finish();
            }
        });

        //分享
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) return;
                SharUtils.shareImage(TwentyFourForecastActivity.this, SharUtils.createShareAppWord(), "");
            }
        });
        // A change in VIP status rebuilds everything through initData, which checks again whether
        // ad rows are allowed and requests moon data again.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                initData();
            }
        });
        // When the value is true, a watch timer is saved for the current city before the rebuild.
        // initData then checks access again, which decides whether the 24-row cap applies.
        LiveEventBus.get("KEY_WATCH_HOUR_STATUS", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isClose) {
                if (isClose) {
                    NoAdvertisementByFreeDialogUtils.saveWatchHourWeatherTimerForWatchRewardVideo(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
                }
                initData();
            }
        });
    }


    @Override
    protected void setStatusBarColor() {
        // Not transparent by default; the status bar is set through StatusBarUtil, and the title
        // bar's top margin from setStatusBarHeight keeps the title below it.
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void setPhaseInfo(ArrayList<PhaseForGsonBean.Phase> phases) {
        addMoonRiseAndSet(phases);
    }

    /**
     * Nothing happens for a null or empty phase list, and the rows from initData stay as they are.
     * The rows at 0 and 12 are read before insertMoonData clears the list, so existing ad rows can
     * be put back as the same objects.
     */
    private void addMoonRiseAndSet(ArrayList<PhaseForGsonBean.Phase> phases) {
        if (phases != null && phases.size() > 0) {
            setMoonData(phases);
            TwentyFourForecastInfo twentyFourForecastInfoTopAd = twentyFourForecastInfoList.get(0);
            TwentyFourForecastInfo twentyFourForecastInfoCenterAd = twentyFourForecastInfoList.get(12);
            insertMoonData();
            setItemBgType();
            insertTitleAndAD(twentyFourForecastInfoTopAd, twentyFourForecastInfoCenterAd);
            if (fourDetailAdapter != null) {
                fourDetailAdapter.setTwentyFourForecastInfoList(twentyFourForecastInfoList);
            }
        }
    }

    /**
     * Runs on data rows only, between insertMoonData and insertTitleAndAD. For example, with
     * specials at 3 and 4 in seven rows, the result is LINE, SOLID, LINE, SPECIAL, SPECIAL, LINE,
     * SOLID. The row next to a special run on each side is LINE, and the kinds alternate outward
     * from there.
     */
    private void setItemBgType() {
        int i;
        int specialPreIndex = 0;
        int specialStartIndex = -1;
        for (i = 0; i < twentyFourForecastInfoList.size(); i++) {
            String code = twentyFourForecastInfoList.get(i).getHourlyForecastInfo().getCode();
            if (specialCodesList.contains(code)) {
                twentyFourForecastInfoList.get(i).setBgType(SPECIAL_TYPE);
                // When a special row follows a non-special gap, the row just before it is forced
                // to LINE. The i > 1 test also keeps index 0 from reaching get(-1).
                if (specialPreIndex != i - 1 && i > 1) {
                    twentyFourForecastInfoList.get(i - 1).setBgType(LINE_BG_TYPE);
                }
                specialPreIndex = i;
                if (specialStartIndex == -1){
                    specialStartIndex = specialPreIndex;
                }
            } else {
                // Non-special rows alternate by distance from the last special row, or from 0
                // before any special: odd distance gives LINE and even gives SOLID.
                if ((i - specialPreIndex) % 2 == 1) {
                    twentyFourForecastInfoList.get(i).setBgType(LINE_BG_TYPE);
                } else {
                    twentyFourForecastInfoList.get(i).setBgType(SOLID_BG_TYPE);
                }
            }
        }
        // Rows before the first special are re-striped backward from it. Java's % keeps the sign,
        // so odd distances give -1 here, for example (0 - 3) % 2 == -1. With no special rows,
        // specialStartIndex is -1, the loop starts at -2, and the first pass's striping from 0
        // stays.
        for (i = specialStartIndex -1; i >= 0; i--) {
            if ((i - specialStartIndex) % 2 == -1) {
                twentyFourForecastInfoList.get(i).setBgType(LINE_BG_TYPE);
            } else {
                twentyFourForecastInfoList.get(i).setBgType(SOLID_BG_TYPE);
            }
        }
    }

    /**
     * Rebuilds the list from a copy and keeps only hourly (-4) and event (-3) rows. Title and ad
     * rows are dropped here and added back later by insertTitleAndAD.
     */
    private void insertMoonData() {
        ArrayList<TwentyFourForecastInfo> tempList = new ArrayList<>();
        tempList.addAll(twentyFourForecastInfoList);
        twentyFourForecastInfoList.clear();
        long lastMoonEventTime = -1;
        for (int i = 0; i < tempList.size(); i++) {
            TwentyFourForecastInfo twentyFourForecastInfo = tempList.get(i);
            if (twentyFourForecastInfo.getType() == -4 || twentyFourForecastInfo.getType() == -3) {
                // Once all four of today's and tomorrow's moon times are -1, the rest of the rows
                // are copied unchecked. A day-after event is placed only while one of those four
                // is still pending.
                if (isNeedContinue()) {
                    long hourlyTime = DateUtils.parseDateYYYYMMDDHHmm(twentyFourForecastInfo.getHourlyForecastInfo().getDate()).getTime();
                    // Same one-hour window as the sun rows, but the else-if chain places at most
                    // one moon event per row. An event skipped here can still match the next row
                    // if that row is within its hour.
                    if (todayMoonRise != -1 && hourlyTime >= todayMoonRise && (hourlyTime - todayMoonRise) <= (1 * 1000 * 60 * 60)) {
                        TwentyFourForecastInfo twentyFourForecastInfoMoonRise = getMoonRiseInfo(true,
                                todayMoonRise);
                        twentyFourForecastInfoList.add(twentyFourForecastInfoMoonRise);
                        lastMoonEventTime = todayMoonRise;
                        todayMoonRise = -1;
                    } else if (todayMoonSet != -1 && hourlyTime >= todayMoonSet && (hourlyTime - todayMoonSet) <= (1 * 1000 * 60 * 60)) {
                        TwentyFourForecastInfo twentyFourForecastInfoMoonRise = getMoonRiseInfo(false,
                                todayMoonSet);
                        twentyFourForecastInfoList.add(twentyFourForecastInfoMoonRise);
                        lastMoonEventTime = todayMoonSet;
                        todayMoonSet = -1;
                    } else if (tomorrowMoonRise != -1 && hourlyTime >= tomorrowMoonRise && (hourlyTime - tomorrowMoonRise) <= (1 * 1000 * 60 * 60)) {
                        TwentyFourForecastInfo twentyFourForecastInfoMoonRise = getMoonRiseInfo(true,
                                tomorrowMoonRise);
                        twentyFourForecastInfoList.add(twentyFourForecastInfoMoonRise);
                        lastMoonEventTime = tomorrowMoonRise;
                        tomorrowMoonRise = -1;
                    } else if (tomorrowMoonSet != -1 && hourlyTime >= tomorrowMoonSet && (hourlyTime - tomorrowMoonSet) <= (1 * 1000 * 60 * 60)) {
                        TwentyFourForecastInfo twentyFourForecastInfoMoonRise = getMoonRiseInfo(false,
                                tomorrowMoonSet);
                        twentyFourForecastInfoList.add(twentyFourForecastInfoMoonRise);
                        lastMoonEventTime = tomorrowMoonSet;
                        tomorrowMoonSet = -1;
                    } else if (theDayAfterTomorrowMoonRise != -1 && hourlyTime >= theDayAfterTomorrowMoonRise && (hourlyTime - theDayAfterTomorrowMoonRise) <= (1 * 1000 * 60 * 60)) {
                        TwentyFourForecastInfo twentyFourForecastInfoMoonRise = getMoonRiseInfo(true,
                                theDayAfterTomorrowMoonRise);
                        twentyFourForecastInfoList.add(twentyFourForecastInfoMoonRise);
                        lastMoonEventTime = theDayAfterTomorrowMoonRise;
                        theDayAfterTomorrowMoonRise = -1;
                    } else if (theDayAfterTomorrowMoonSet != -1 && hourlyTime >= theDayAfterTomorrowMoonSet && (hourlyTime - theDayAfterTomorrowMoonSet) <= (1 * 1000 * 60 * 60)) {
                        TwentyFourForecastInfo twentyFourForecastInfoMoonRise = getMoonRiseInfo(false,
                                theDayAfterTomorrowMoonSet);
                        twentyFourForecastInfoList.add(twentyFourForecastInfoMoonRise);
                        lastMoonEventTime = theDayAfterTomorrowMoonSet;
                        theDayAfterTomorrowMoonSet = -1;
                    }
                    // A sun row whose time equals the last placed moon time goes in at size() - 2
                    // instead of being appended. For example, [A, B, moon] becomes [A, sun, B,
                    // moon]. lastMoonEventTime carries over from earlier rows.
                    if (twentyFourForecastInfo.getType() == -3) {
                        long sunTime = hourlyTime;
                        if (sunTime == lastMoonEventTime) {
                            twentyFourForecastInfoList.add(twentyFourForecastInfoList.size() - 2, twentyFourForecastInfo);
                            continue;
                        }
                    }
                    twentyFourForecastInfoList.add(twentyFourForecastInfo);
                } else {
                    twentyFourForecastInfoList.add(twentyFourForecastInfo);
                }
            }
        }
    }

    /**
     * Reuses the captured rows when they are ad rows, so those objects keep their state. When they
     * are not ad rows, for instance because ads were hidden in initData, new ad rows are created,
     * so this step always adds both ad positions.
     */
    private void insertTitleAndAD(TwentyFourForecastInfo twentyFourForecastInfoTopAd, TwentyFourForecastInfo twentyFourForecastInfoCenterAd) {
        twentyFourForecastInfoList.add(0, new TwentyFourForecastInfo(-2));
        if (twentyFourForecastInfoTopAd != null && twentyFourForecastInfoTopAd.getType() == -1) {
            twentyFourForecastInfoList.add(0, twentyFourForecastInfoTopAd);
        } else {
            twentyFourForecastInfoList.add(0, new TwentyFourForecastInfo(-1));
        }


        //添加中间广告位
        if (twentyFourForecastInfoCenterAd != null && twentyFourForecastInfoCenterAd.getType() == -1) {
            // Index 12 is counted after the ad and title rows at 0 and 1, as in initData.
            twentyFourForecastInfoList.add(12, twentyFourForecastInfoCenterAd);
        } else {
            twentyFourForecastInfoList.add(12, new TwentyFourForecastInfo(-1));
        }
        // Without hour-weather access, a -5 row is appended after every data row.
        if (!HourWeatherManager.isCanWatchHourWeather(AppConstant.StaticVariable.currentCityIndex)) {
            twentyFourForecastInfoList.add(new TwentyFourForecastInfo(-5));
        }
    }

    /**
     * Phases are read from todayPos onward, with todayPos reset to 0 when it falls outside the
     * phase list. Tomorrow needs todayPos + 1 and the day after needs todayPos + 2 to be in range;
     * otherwise their times keep their previous values.
     */
    private void setMoonData(ArrayList<PhaseForGsonBean.Phase> phases) {
        PhaseForGsonBean.Phase todayPhase = null, tomorrowPhase = null, theDayAfterTomorrowPhase = null;
        if (todayPos < 0 || todayPos >= phases.size()) {
            todayPos = 0;
        }
        todayPhase = phases.get(todayPos);
        if (todayPos < phases.size() - 1) {
            tomorrowPhase = phases.get(todayPos + 1);
        }
        if (todayPos < phases.size() - 2) {
            theDayAfterTomorrowPhase = phases.get(todayPos + 2);
        }
        if (todayPhase != null) {
            todayMoonRise = getDateTime(todayPhase.getDate(), todayPhase.getMoonrise(), todayPhase.getMoonRiseTag());
            todayMoonSet = getDateTime(todayPhase.getDate(), todayPhase.getMoonset(), todayPhase.getMoonSetTag());
        }
        // A tomorrow time equal to today's is dropped to -1, because a tag shift can report the
        // same event on both days and the row would otherwise be placed twice.
        long tempTomorrowMoonRise = -1L, tempTomorrowMoonSet = -1L;
        if (tomorrowPhase != null) {
            tempTomorrowMoonRise = getDateTime(tomorrowPhase.getDate(), tomorrowPhase.getMoonrise(), tomorrowPhase.getMoonRiseTag());
            if (todayMoonRise!= -1 && tempTomorrowMoonRise == todayMoonRise) {
                tempTomorrowMoonRise = -1L;
            }
            tomorrowMoonRise = tempTomorrowMoonRise;
            tempTomorrowMoonSet = getDateTime(tomorrowPhase.getDate(), tomorrowPhase.getMoonset(), tomorrowPhase.getMoonSetTag());
            if (todayMoonSet!= -1 && tempTomorrowMoonSet == todayMoonSet) {
                tempTomorrowMoonSet = -1L;
            }
            tomorrowMoonSet = tempTomorrowMoonSet;
        }

        if (theDayAfterTomorrowPhase != null) {
            long tempTheDayAfterTomorrowMoonRise = getDateTime(theDayAfterTomorrowPhase.getDate(), theDayAfterTomorrowPhase.getMoonrise(), theDayAfterTomorrowPhase.getMoonRiseTag());
            // The day-after times are compared with tomorrow's values from before de-duplication,
            // not with the fields.
            if (tempTheDayAfterTomorrowMoonRise != -1 && (tempTheDayAfterTomorrowMoonRise == tempTomorrowMoonRise)) {
                tempTheDayAfterTomorrowMoonRise = -1L;
            }
            theDayAfterTomorrowMoonRise = tempTheDayAfterTomorrowMoonRise;
            long tempTheDayAfterTomorrowMoonSet = getDateTime(theDayAfterTomorrowPhase.getDate(), theDayAfterTomorrowPhase.getMoonset(), theDayAfterTomorrowPhase.getMoonSetTag());
            if (tempTheDayAfterTomorrowMoonSet != -1 && (tempTheDayAfterTomorrowMoonSet == tempTomorrowMoonSet)) {
                tempTheDayAfterTomorrowMoonSet = -1L;
            }
            theDayAfterTomorrowMoonSet = tempTheDayAfterTomorrowMoonSet;
        }
    }

    /**
     * Only today's and tomorrow's times are checked. Day-after times are left out.
     */
    private boolean isNeedContinue() {
        return todayMoonRise != -1 || todayMoonSet != -1 || tomorrowMoonRise != -1 || tomorrowMoonSet != -1;
    }

    /**
     * Joins date and time and parses them as "yyyy-MM-dd HH:mm:ss" in the default time zone. A
     * time without seconds, or any parse failure, returns -1, which callers treat as no event.
     */
    private long getDateTime(String date, String time, int tag) {
        String dateTime = date + " " + time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = null;
        try {
            parse = simpleDateFormat.parse(dateTime);
        } catch (Exception e) {
            return -1L;
        }
        // Tag 0 keeps the parsed day, tag 1 moves it back one day, and any other nonzero tag moves
        // it forward one day. For example, 23:40:00 with tag 1 gives 23:40 on the previous
        // calendar day.
        if (tag != 0) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            if (tag == 1) {
                //前一天时间
                instance.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                instance.add(Calendar.DAY_OF_MONTH, 1);
            }
            return instance.getTimeInMillis();
        }
        return parse.getTime();
    }

    /**
     * Builds moon rows the same way getSunRiseInfo builds sun rows, with the labels "月出" and "月落"
     * and the moon icons.
     */
    public TwentyFourForecastInfo getMoonRiseInfo(boolean isRise, long time) {
        String content = isRise ? "月出" : "月落";
        int res = isRise ? R.drawable.icon_moon_rise_day : R.drawable.icon_moon_set_day;
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                res = isRise ? R.drawable.icon_moon_rise_night : R.drawable.icon_moon_set_night;
                break;

            default:
                break;
        }
        TwentyFourForecastInfo twentyFourForecastInfo;
        twentyFourForecastInfo = new TwentyFourForecastInfo();
        HourlyForecastInfo hourlyForecastInfo = new HourlyForecastInfo();
        hourlyForecastInfo.setDate(DateUtils.formatDateyyyyMMddHHmm(new Date(time)));
        twentyFourForecastInfo.setHourlyForecastInfo(hourlyForecastInfo);
        twentyFourForecastInfo.setSunDrawableId(res);
        twentyFourForecastInfo.setContent(content + DateUtils.formatDateHHmm(new Date(time)));
        // Moon rows share type -3 with sun rows, so setItemBgType and the adapter handle both
        // kinds the same way.
        twentyFourForecastInfo.setType(-3);

        return twentyFourForecastInfo;

    }

    @Override
    public String getPageName() {
        // Page name returned for this screen.
        return "24小时天气预报详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // In onCreate, onRestart, onStart and onStop the trace call runs before the superclass
        // method. In onResume it runs after the superclass method and with false.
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
