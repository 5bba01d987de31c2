/*
 * Shows one day of a multi-day forecast: a three-column grid of weather metrics, sunrise and
 * sunset progress, moon phase, lunar and cyclical date text, an optional history-today entry,
 * traffic-limit badges and a native ad. initData reads the arguments into fields when the fragment
 * is created. initUI binds views, applies read mode, decides whether the day is covered, then
 * calls loadData. The isLoad flag makes setValue run once per show, and lazyLoad and the event-bus
 * observers rely on it to refresh. Phase data arrives later from a PhaseViewModel scoped to the
 * activity.
 */
package com.lu.ashionweather.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.MultDayWeatherActivity;
import com.lu.ashionweather.activity.todayhistory.TodayHistoryActivity;
import com.lu.ashionweather.adpater.MultdayWeatherAdapter;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.almanac.AlmanacActivity;
import com.lu.ashionweather.almanac.CalendarShowManager;
import com.lu.ashionweather.bean.MultdayWeatherBean;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.fragment.weather.WeatherFragment;
import com.lu.ashionweather.phase.MultDayPhaseActivity;
import com.lu.ashionweather.phase.PhaseUtils;
import com.lu.ashionweather.phase.PhaseViewModel;
import com.lu.ashionweather.phase.bean.PhaseForGsonBean;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.CalendarUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SunriseView;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.fragment.AbsFragment;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * mRootView and isVisible, used throughout, are inherited fields, since neither is declared in
 * this class.
 */
public class MultDayWeatherFragment extends AbsFragment {
    /**
     * Keys for the arguments Bundle that initData reads; SELECT_ITEM is instead the Intent extra
     * that toPhaseActivity sends, carrying index.
     */
    public static String INDEX = "index";
    public static String DATA = "data";
    public static String ISCHINESECITY = "ISCHINESECITY";
    public static String IS_YESTERDAY = "IS_YESTERDAY";
    public static String IS_SHOW_TRAFIC = "IS_SHOW_TRAFIC";
    public static String TRAFIC_NUM = "TRAFIC_NUM";
    public static String SELECT_ITEM = "select_item";

    /**
     * Position of this day in the forecast list. It sets the cover threshold (index >= 8), picks
     * this day's entry from the shared phase list, is the SELECT_ITEM extra, and traffic clicks
     * navigate to index - 1.
     */
    private int index;
    private boolean isChineseCity;
    /**
     * Read only by the AQI check in setWeatherValue: when true, an average AQI of 0 also drops the
     * air-quality row.
     */
    private boolean isYestarday;

    private FrameLayout flTopMultyWeather;
    private ImageView weatherImg;
    private TextView weather;
    private RecyclerView rcvWeather;
    private MultdayWeatherAdapter multdayWeatherAdapter;

    private RelativeLayout adRoot;
    private NativeAdsInfo nativeAdsInfo;
    private View adLine;
    private View orderLine;
    private View line1;
    private View line3;
    private View line4;
    private SunriseView sunriseView;
    private TextView sunResTime;
    private TextView sunDownTime;

    private LinearLayout ll_phase;
    private TextView tv_moon;
    private TextView tv_phase;
    private TextView tv_rise_title;
    private TextView tv_rise_time;
    private TextView tv_rise_tag;
    private TextView tv_set_title;
    private TextView tv_set_time;
    private ImageView iv_phase;
    private TextView tv_set_tag;
    private PhaseViewModel phaseViewModel;
    /**
     * Stays null until the PhaseViewModel observer delivers a list long enough to contain index;
     * while null, setPhaseInfo hides the phase row.
     */
    private PhaseForGsonBean.Phase mPhaseInfo;

    private View historyLayout;
    private TextView historyTitleTv;
    private TextView historyTv;

    private TextView lunDayView;
    private TextView weekOfYearView;
    private TextView weekView;
    private TextView monthLunView;
    private TextView dayLunView;
    private TextView orienLunView;
    private TextView lunView;
    private RelativeLayout lunRoot;
    private ImageView ivArrow;
    private ImageView ivArrowTraffic;
    private ImageView ivRight;
    /**
     * Must be non-null, because initData calls getDate() on it immediately; every weather, sun and
     * date value on the page comes from it.
     */
    private DailyForecastInfo custInfo;
    /**
     * Parsed once from custInfo's date string and shared by the history text, lunar text, sunrise
     * check and the almanac and history click handlers.
     */
    private Date date;
    /**
     * These six strings are filled by calculatedDate and copied into views by setLunValue.
     */
    private String lunDay;
    private String weekOfYear;
    private String week;
    private String monthLun;
    private String dayLun;
    private String orienLun;
    private View lineThin1;

    private RelativeLayout traficRoot;
    private TextView trafic;
    private TextView traficNum;
    private boolean isShowTrafic;
    /**
     * Comma-separated plate numbers, or null or empty when only the plain traficNum text should
     * show.
     */
    private String traficNums;
    private LinearLayout limitLayout;

    /**
     * True means setValue is still owed. loadData clears it before working. changeContentStatus
     * sets it true when content is shown and false when covered. toShowContent sets it true again
     * after uncovering.
     */
    boolean isLoad = true;

    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment; every id looked up in initUI must exist in it.
        return R.layout.fragment_multdayweather;
    }

    @Override
    public String getPageName() {
        // Page name returned to the base fragment, a fixed Chinese label for the multi-day detail
        // page.
        return "多天预报详情界面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so the fields are set before any view code uses them.
        initData();
    }

    private void initData() {
        Bundle arguments = this.getArguments();
        // Missing keys fall back to Bundle defaults: index 0, false for the flags and null for
        // TRAFIC_NUM. A missing DATA makes custInfo null and getDate() throws.
        index = arguments.getInt(INDEX);
        custInfo = (DailyForecastInfo) arguments.getSerializable(DATA);
        isChineseCity = arguments.getBoolean(ISCHINESECITY);
        isYestarday = arguments.getBoolean(IS_YESTERDAY);
        date = DateUtils.parseDateYYYYMMdd(custInfo.getDate());
        isShowTrafic = arguments.getBoolean(IS_SHOW_TRAFIC);
        traficNums = arguments.getString(TRAFIC_NUM);
    }

    @Override
    protected void lazyLoad() {
        // When isLoad is still true the whole setValue path runs through loadData. Otherwise
        // values are already set, and only the deferred sunrise, phase and ad step is repeated,
        // and only while no ad object exists and the day is not covered.
        if (mRootView != null) {
            // Runs first so a day uncovered since the last visit has isLoad flipped back to true
            // before the branch below.
            toShowContent();
            if (isLoad) {
                //准备数据
                loadData();
            } else {
                if ((nativeAdsInfo == null) && (!isNeedHideContent())) {
                    delateSetValue();
                }
            }
        }
    }

    /**
     * If the day may now be shown but the include_member view is still visible, restores content
     * and sets isLoad so the following loadData rebuilds every value.
     */
    private void toShowContent() {
        if (mRootView != null) {
            if (!isNeedHideContent()) {
                View mProgress = mRootView.findViewById(R.id.include_member);
                if (mProgress.getVisibility() == View.VISIBLE) {
                    MultDayWeatherManager.showContent(mRootView);
                    isLoad = true;
                }
            }
        }
    }

    @Override
    protected void initUI() {
        flTopMultyWeather = (FrameLayout) findViewById(mRootView, R.id.fl_multy_weather);
        weatherImg = (ImageView) findViewById(mRootView, R.id.iv_weather_img);
        weather = (TextView) findViewById(mRootView, R.id.tv_weather);
        rcvWeather = (RecyclerView) findViewById(mRootView, R.id.rcv_weather);
        // Metric beans fill three per row. For example, five items (temperature, wind, humidity,
        // pressure, AQI) give rows of 3 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcvWeather.setLayoutManager(gridLayoutManager);

        adRoot = (RelativeLayout) findViewById(mRootView, R.id.ad_root);
        adLine = findViewById(mRootView, R.id.v_line2);
        line1 = findViewById(mRootView, R.id.v_line);
        lineThin1 = findViewById(mRootView, R.id.view_line_thin1);
        orderLine = findViewById(mRootView, R.id.order_line);
        line3 = findViewById(mRootView, R.id.v_line3);
        line4 = findViewById(mRootView, R.id.v_line4);
        sunriseView = (SunriseView) findViewById(mRootView, R.id.sunrise_view);
        sunResTime = (TextView) findViewById(mRootView, R.id.tv_sun_res_time);
        sunDownTime = (TextView) findViewById(mRootView, R.id.tv_sun_down_time);

        tv_moon = (TextView) findViewById(mRootView, R.id.tv_moon);
        ll_phase = (LinearLayout) findViewById(mRootView, R.id.ll_phase);
        tv_phase = (TextView) findViewById(mRootView, R.id.tv_phase);
        tv_rise_title = (TextView) findViewById(mRootView, R.id.tv_rise_title);
        tv_rise_time = (TextView) findViewById(mRootView, R.id.tv_rise_time);
        tv_rise_tag = (TextView) findViewById(mRootView, R.id.tv_rise_tag);
        tv_set_title = (TextView) findViewById(mRootView, R.id.tv_set_title);
        tv_set_time = (TextView) findViewById(mRootView, R.id.tv_set_time);
        tv_set_tag = (TextView) findViewById(mRootView, R.id.tv_set_tag);
        iv_phase = (ImageView) findViewById(mRootView, R.id.iv_phase);

        historyLayout = findViewById(mRootView, R.id.history_today_layout);
        historyTitleTv = (TextView) findViewById(mRootView, R.id.history_today_title);
        historyTv = (TextView) findViewById(mRootView, R.id.history_today_tv);

        lunDayView = (TextView) findViewById(mRootView, R.id.tv_lun_day);
        weekOfYearView = (TextView) findViewById(mRootView, R.id.tv_week_year);
        weekView = (TextView) findViewById(mRootView, R.id.tv_week);
        monthLunView = (TextView) findViewById(mRootView, R.id.tv_month_lun);
        dayLunView = (TextView) findViewById(mRootView, R.id.tv_day_lun);
        orienLunView = (TextView) findViewById(mRootView, R.id.tv_lun_orien);
        lunView = (TextView) findViewById(mRootView, R.id.tv_lun);
        lunRoot = (RelativeLayout) findViewById(mRootView, R.id.rl_lun_root);
        ivArrow = (ImageView) findViewById(mRootView, R.id.iv_arrow_fragmentMultiDayWeather);
        // With the almanac disabled the arrow is hidden, and the lunRoot click handler likewise
        // does nothing.
        if (!CalendarShowManager.getInstance().isIsShowAlmanac()) {
            ivArrow.setVisibility(View.GONE);
        }
        ivArrowTraffic = (ImageView) findViewById(mRootView, R.id.iv_arrow_trafic_fragmentMultiDayWeather);
        ivRight = (ImageView) findViewById(mRootView, R.id.iv_right);

        traficRoot = (RelativeLayout) findViewById(mRootView, R.id.rl_trafic_limit_root);
        trafic = (TextView) findViewById(mRootView, R.id.tv_trafic);
        traficNum = (TextView) findViewById(mRootView, R.id.tv_trafic_num);
        limitLayout = (LinearLayout) findViewById(mRootView, R.id.ll_limit);

        // Order matters: changeContentStatus sets isLoad false for a covered day, so the loadData
        // that follows skips setValue entirely.
        updateReadMode();

        changeContentStatus();

        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        changeAdsInfoStyle();

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, flTopMultyWeather);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, historyLayout);

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, weather, sunResTime, sunDownTime);
        // These views take a colour state list rather than a single colour, so their text follows
        // the pressed state.
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, tv_moon, tv_phase,
                tv_rise_time, tv_set_time, historyTitleTv, historyTv, lunDayView, weekOfYearView, weekView,
                monthLunView, dayLunView, orienLunView, lunView, trafic, traficNum);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_33_99, tv_rise_title, tv_set_title);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_33_cc, tv_rise_tag, tv_set_tag);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.PHASE_TAG_BG, tv_rise_tag, tv_set_tag);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, lineThin1);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, adLine,
                line1, orderLine, line3, line4);
        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, historyTv);
        ReadModeUtils.setImageDrawable(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, ivArrow, ivArrowTraffic,
                ivRight);
    }


    /**
     * 改变内容状态
     */
    private void changeContentStatus() {
        // Showing content always sets isLoad true, even if values were already set. The event-bus
        // handlers depend on this so their loadData call rebuilds the page.
        if (isNeedHideContent()) {
            isLoad = false;
            MultDayWeatherManager.hideContent(mRootView, this);
        } else {
            MultDayWeatherManager.showContent(mRootView);
            isLoad = true;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The flag is cleared before any work, so a second call before the next
        // changeContentStatus or toShowContent is a no-op. The phase observer is registered before
        // setValue fills the other views.
        if (isLoad) {
            isLoad = false;
            loadPhaseInfo();
            setValue();
        }
    }

    private boolean isNeedHideContent() {
        // 第8项及之后的预报在当前城市不可查看时遮盖
        return index >= 8 && !Utils.currentCityIsCanWatchFifteenWeather();
    }

    private void loadPhaseInfo() {
        if (mPhaseInfo == null && getActivity() != null) {
            // The ViewModel is obtained from the activity, so every day fragment shares one phase
            // list and picks its own entry by index. The observer is bound to the activity's
            // lifecycle.
            phaseViewModel = ViewModelProviders.of(getActivity()).get(PhaseViewModel.class);
            phaseViewModel.getPhaseArrayList().observe(getActivity(), new Observer<ArrayList<PhaseForGsonBean.Phase>>() {
                @Override
                public void onChanged(ArrayList<PhaseForGsonBean.Phase> phaseArrayList) {
                    if (phaseArrayList != null) {
                        // An index beyond the list, such as 12 with a 10-entry list, leaves
                        // mPhaseInfo null and the row hidden.
                        if (index >= 0 && index < phaseArrayList.size()) {
                            mPhaseInfo = phaseArrayList.get(index);
                            // Fills the row only while it is not yet visible. If the row is
                            // already visible, a later delivery only updates mPhaseInfo, and the
                            // row is redrawn on the next delateSetValue.
                            if (MultDayWeatherFragment.this.ll_phase != null && MultDayWeatherFragment.this.ll_phase.getVisibility() != View.VISIBLE) {
                                setPhaseInfo();
                            }
                        }
                    }
                }
            });
        }
    }

    private void setValue() {
        // All six steps share one try with an empty catch, so an exception in one step skips every
        // step after it. For example, a failure in setWeatherValue leaves the history, lunar and
        // traffic views unset.
        try {
            changeLunLayout();
            changeTextSize();
            setWeatherValue();
            setHistoryToday();
            setLunValue();
            setTrafic();
        } catch (Exception e) {
        }
        // The sunrise, phase and ad step needs the page to be visible. If it is not, lazyLoad
        // performs it later, as long as no ad exists yet.
        if (isVisible) {
            delateSetValue();
        }
    }

    private void setHistoryToday() {
        // Shows the entry only when the local parameter equals "on"; null or any other value hides
        // it.
        if ("on".equals(ParamUtils.getParamLocal(getContext(), "MULTIDAY_WEATHER_HISTORY_SWITCH"))){
            historyLayout.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, so the +1 makes 5 March read "3月5日".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            historyTv.setText(month + "月" + day + "日");
        }else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void delateSetValue() {
        // The steps share one try with an empty catch, so a parse failure in setSunriseView also
        // skips the phase row and the ad.
        try {
            setSunriseView();
            setPhaseInfo();
            loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Three tiers, with SMALL and MIDDLE sharing one. The array names group views that grow
     * together; for example, TIME_16 goes 12, 13 and 14 across the tiers. Any other type leaves
     * sizes unchanged.
     */
    private void changeTextSize() {
        TextView[] TIME_16 = {sunResTime, sunDownTime};
        TextView[] TIME_20 = {weekOfYearView, weekView, monthLunView, dayLunView, orienLunView, lunView};
        TextView[] TIME_24 = {trafic, historyTitleTv, historyTv};
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flTopMultyWeather.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(TIME_16);
                TextSizeUtils.setTextSize_14(TIME_20);
                TextSizeUtils.setTextSize_16(TIME_24);
                TextSizeUtils.setTextSize_18(weather);
                TextSizeUtils.setTextSize_20(traficNum);
                TextSizeUtils.setTextSize_26(lunDayView);
                // The traffic row height grows with the tier: 50, 55 and 60 dp.
                setTraficRootHeight(DeviceUtil.dip2px(MyApplication.getContext(), 50));
                TextSizeUtils.setTextSize_12(tv_rise_tag, tv_set_tag);
                TextSizeUtils.setTextSize_14(tv_moon, tv_rise_title, tv_rise_time, tv_set_title, tv_set_time);
                TextSizeUtils.setTextSize_16(tv_phase);
                PhaseUtils.setPhaseViewSize(tv_rise_tag, DeviceUtil.dip2px(MyApplication.getContext(), 25),
                        DeviceUtil.dip2px(MyApplication.getContext(), 17));
                PhaseUtils.setPhaseViewSize(tv_set_tag, DeviceUtil.dip2px(MyApplication.getContext(), 25),
                        DeviceUtil.dip2px(MyApplication.getContext(), 17));
                // The top margin is changed on the existing params object without calling
                // setLayoutParams.
                layoutParams.topMargin = DeviceUtil.dip2px(80);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_13(TIME_16);
                TextSizeUtils.setTextSize_16(TIME_20);
                TextSizeUtils.setTextSize_18(TIME_24);
                TextSizeUtils.setTextSize_18(weather);
                TextSizeUtils.setTextSize_22(traficNum);
                TextSizeUtils.setTextSize_32(lunDayView);
                setTraficRootHeight(DeviceUtil.dip2px(MyApplication.getContext(), 55));
                TextSizeUtils.setTextSize_14(tv_rise_tag, tv_set_tag);
                TextSizeUtils.setTextSize_16(tv_rise_title, tv_rise_time, tv_set_title, tv_set_time);
                TextSizeUtils.setTextSize_17(tv_moon);
                TextSizeUtils.setTextSize_18(tv_phase);
                PhaseUtils.setPhaseViewSize(tv_rise_tag, DeviceUtil.dip2px(MyApplication.getContext(), 27),
                        DeviceUtil.dip2px(MyApplication.getContext(), 19));
                PhaseUtils.setPhaseViewSize(tv_set_tag, DeviceUtil.dip2px(MyApplication.getContext(), 27),
                        DeviceUtil.dip2px(MyApplication.getContext(), 19));
                layoutParams.topMargin = DeviceUtil.dip2px(80);
                break;
            case MAX:
                TextSizeUtils.setTextSize_14(TIME_16);
                TextSizeUtils.setTextSize_18(TIME_20);
                TextSizeUtils.setTextSize_20(TIME_24);
                TextSizeUtils.setTextSize_22(weather);
                TextSizeUtils.setTextSize_24(traficNum);
                TextSizeUtils.setTextSize_38(lunDayView);
                setTraficRootHeight(DeviceUtil.dip2px(MyApplication.getContext(), 60));
                TextSizeUtils.setTextSize_16(tv_rise_tag, tv_set_tag);
                TextSizeUtils.setTextSize_18(tv_rise_title, tv_rise_time, tv_set_title, tv_set_time);
                TextSizeUtils.setTextSize_20(tv_moon, tv_phase);
                PhaseUtils.setPhaseViewSize(tv_rise_tag, DeviceUtil.dip2px(MyApplication.getContext(), 29),
                        DeviceUtil.dip2px(MyApplication.getContext(), 22));
                PhaseUtils.setPhaseViewSize(tv_set_tag, DeviceUtil.dip2px(MyApplication.getContext(), 29),
                        DeviceUtil.dip2px(MyApplication.getContext(), 22));
                layoutParams.topMargin = DeviceUtil.dip2px(90);
                break;
            default:
                break;
        }
        // Rebinds grid cells that already exist so they pick up the current size. The adapter is
        // null on the first call, because setValue runs changeTextSize before setWeatherValue
        // creates it.
        if (multdayWeatherAdapter != null) {
            multdayWeatherAdapter.notifyDataSetChanged();
        }
    }

    private void changeLunLayout() {
        // SMALL and MIDDLE only set the root height and keep the XML rules. LARGE and MAX also
        // move the month line below the day text and align the following views to it, giving a
        // two-row block.
        LinearLayout.LayoutParams layoutParamsLunRoot = (LinearLayout.LayoutParams) lunRoot.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsLunDay = (RelativeLayout.LayoutParams) lunDayView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsWeekOfYear = (RelativeLayout.LayoutParams) weekOfYearView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsWeek = (RelativeLayout.LayoutParams) weekView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsMonthLun = (RelativeLayout.LayoutParams) monthLunView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsDayLun = (RelativeLayout.LayoutParams) dayLunView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsOrienLun = (RelativeLayout.LayoutParams) orienLunView.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                layoutParamsLunRoot.height = DeviceUtil.dip2px(MyApplication.getContext(), 66);
                break;
            case LARGE:
                layoutParamsLunRoot.height = DeviceUtil.dip2px(MyApplication.getContext(), 78);
                layoutParamsLunDay.height = DeviceUtil.dip2px(MyApplication.getContext(), 58);
                // Drops vertical centering so the fixed 58 dp height and the top or bottom
                // alignment of the neighbouring views set the position.
                layoutParamsLunDay.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParamsWeekOfYear.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_lun_day);
                layoutParamsWeekOfYear.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_lun_day);
                layoutParamsWeek.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_lun_day);
                layoutParamsWeek.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_lun_day);
                layoutParamsMonthLun.height = DeviceUtil.dip2px(MyApplication.getContext(), 20);
                layoutParamsMonthLun.removeRule(RelativeLayout.RIGHT_OF);
                layoutParamsMonthLun.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParamsMonthLun.addRule(RelativeLayout.BELOW, R.id.tv_lun_day);
                layoutParamsDayLun.height = DeviceUtil.dip2px(MyApplication.getContext(), 20);
                layoutParamsDayLun.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_month_lun);
                layoutParamsDayLun.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_month_lun);
                layoutParamsOrienLun.height = DeviceUtil.dip2px(MyApplication.getContext(), 20);
                layoutParamsOrienLun.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_day_lun);
                layoutParamsOrienLun.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_day_lun);
                break;
            case MAX:
                layoutParamsLunRoot.height = DeviceUtil.dip2px(MyApplication.getContext(), 90);
                layoutParamsLunDay.height = DeviceUtil.dip2px(MyApplication.getContext(), 56);
                layoutParamsLunDay.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParamsWeekOfYear.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_lun_day);
                layoutParamsWeekOfYear.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_lun_day);
                layoutParamsWeek.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_lun_day);
                layoutParamsWeek.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_lun_day);
                layoutParamsMonthLun.height = DeviceUtil.dip2px(MyApplication.getContext(), 24);
                layoutParamsMonthLun.removeRule(RelativeLayout.RIGHT_OF);
                layoutParamsMonthLun.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParamsMonthLun.addRule(RelativeLayout.BELOW, R.id.tv_lun_day);
                layoutParamsDayLun.height = DeviceUtil.dip2px(MyApplication.getContext(), 24);
                layoutParamsDayLun.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_month_lun);
                layoutParamsDayLun.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_month_lun);
                layoutParamsOrienLun.height = DeviceUtil.dip2px(MyApplication.getContext(), 24);
                layoutParamsOrienLun.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_day_lun);
                layoutParamsOrienLun.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_day_lun);
                break;
            default:
                break;
        }
        // The edited params are assigned back so the new heights and rules take effect.
        lunDayView.setLayoutParams(layoutParamsLunDay);
        lunRoot.setLayoutParams(layoutParamsLunRoot);
        weekOfYearView.setLayoutParams(layoutParamsWeekOfYear);
        weekView.setLayoutParams(layoutParamsWeek);
        monthLunView.setLayoutParams(layoutParamsMonthLun);
        dayLunView.setLayoutParams(layoutParamsDayLun);
        orienLunView.setLayoutParams(layoutParamsOrienLun);
    }

    private void setTraficRootHeight(int height) {
        // Assumes traficRoot sits inside a LinearLayout; another parent would make this cast
        // throw.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) traficRoot.getLayoutParams();
        layoutParams.height = height;
        traficRoot.setLayoutParams(layoutParams);
    }

    private void loadAd() {
        try {
            // The global hide flag hides both the ad container and its divider, and no ad object
            // is built.
            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                adRoot.setVisibility(View.GONE);
                adLine.setVisibility(View.GONE);
                return;
            }
            // The ad object is built once per fragment and styled at once so it matches the
            // current read mode. Later calls reuse it and only load again.
            if (nativeAdsInfo == null) {
                nativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(getActivity(), "更多气象信息广告位");
                changeAdsInfoStyle();
            }

            new BannerAd().load(getActivity(), nativeAdsInfo, AdParameterUtils.getMultDayWeatherDetailAdParameter(), adRoot, true, "多天预报详情广告位", adLine);
            // Text sizes are set after load, on the description view and the vertical description.
            TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
        } catch (Exception e) {
        }
    }


    private void setWeatherValue() {
        // The icon is set only when the condition code has an entry in the image map; otherwise
        // the layout's default stays.
        if (AppConstant.StaticVariable.weatherImageIdMap.get(custInfo.getCode_d()) != null) {
            weatherImg.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(custInfo.getCode_d()));
        }
        weather.setText(WeatherFragment.getWeatherWord(custInfo));
        List<MultdayWeatherBean> infoList = new ArrayList<>();
        StringBuffer value = new StringBuffer();
        // Integer max and min joined with a slash, for example 28 and 19 give "28/19℃".
        value.append(custInfo.getMax_int()).append("/").append(custInfo.getMin_int()).append("℃");
        String tmpText = MyApplication.getContextObject().getResources().getString(R.string.temperature);
        infoList.add(new MultdayWeatherBean(tmpText, value.toString()));

        // The wind row's label is custInfo.getDir(), held in sc. Its value is custInfo.getSc(),
        // held in dir, followed by the wind_unit string unless Utils.isDataUnusual flags it.
        String dir = custInfo.getSc();
        String sc = custInfo.getDir();
        String windValue = String.format("%s%s", dir,
                Utils.isDataUnusual(dir) ? "" : MyApplication.getContext().getResources().getString(R.string.wind_unit));
        infoList.add(new MultdayWeatherBean(sc, windValue));

        String hum = custInfo.getHum();
        tmpText = MyApplication.getContextObject().getResources().getString(R.string.hum);
        // The percent sign is added only to usable values, for example "65" becomes "65%".
        value = new StringBuffer().append(hum).append(Utils.isDataUnusual(hum) ? "" : "%");
        infoList.add(new MultdayWeatherBean(tmpText, value.toString()));

        String pres = custInfo.getPres();
        // The pressure row is left out when the value is empty; "1012" becomes "1012hpa".
        if (!TextUtils.isEmpty(pres)) {
            String pre = MyApplication.getContextObject().getResources().getString(R.string.air_pressure);
            String preValue = "" + pres + (Utils.isDataUnusual(pres) ? "" : "hpa");
            infoList.add(new MultdayWeatherBean(pre, preValue));
        }
        // The AQI row appears only for Chinese cities with an AQI other than -1. On a yesterday
        // page a value of 0 is also dropped, while today's page still shows 0. The float is
        // truncated, so 57.8 becomes 57.
        if ((int) custInfo.getAvgAQI() != -1 && isChineseCity
                && ((isYestarday && (int) custInfo.getAvgAQI() != 0) || !isYestarday)) {
            String aqi = MyApplication.getContextObject().getResources().getString(R.string.air_quality);
            String aqiDes = AqiUtils.getAqiString(MyApplication.getContext(), (int) custInfo.getAvgAQI());
            int aqiInt = (int) custInfo.getAvgAQI();
            infoList.add(new MultdayWeatherBean(aqi, aqiDes, aqiInt));
        }

        // A new adapter replaces any earlier one each time setValue runs.
        multdayWeatherAdapter = new MultdayWeatherAdapter(infoList);
        rcvWeather.setAdapter(multdayWeatherAdapter);

        String srStr = custInfo.getSr();
        String ssStr = custInfo.getSs();
        // Raw sunrise and sunset strings after their labels; a null value is appended as the text
        // "null".
        sunResTime.setText(MyApplication.getContext().getString(R.string.meteoro_sr) + srStr);
        sunDownTime.setText(MyApplication.getContext().getString(R.string.meteoro_ss) + ssStr);

    }

    private void setSunriseView() {
        // Reads today's day, hour and minute from the corrected calendar. The same object is then
        // reset to date only to compare day of month, so only the page whose day number matches
        // today updates the arc.
        Calendar correctionCalendar = DateUtils.getCalendarAfterCorrectionTime();
        int day = correctionCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = correctionCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = correctionCalendar.get(Calendar.MINUTE);

        correctionCalendar.setTime(date);
        int day2 = correctionCalendar.get(Calendar.DAY_OF_MONTH);
        if (day != day2) {
            return;
        }

        String srStr = custInfo.getSr();
        String ssStr = custInfo.getSs();
        if (TextUtils.isEmpty(srStr) || TextUtils.isEmpty(ssStr)) {
            return;
        }
        // Both times must contain ':' to be split into hour and minute. A non-numeric part makes
        // parseInt throw, which is caught in delateSetValue.
        if (!srStr.contains(":") || !ssStr.contains(":")) {
            return;
        }

        String[] srStrs = srStr.split(":");
        String[] ssStrs = ssStr.split(":");
        // At or before sunrise the arc is 0, for example 05:30 with sunrise at 06:00.
        if (hour < Integer.parseInt(srStrs[0])) {
            sunriseView.update(0);
            return;
        } else if (hour == Integer.parseInt(srStrs[0])) {
            if (minute <= Integer.parseInt(srStrs[1])) {
                sunriseView.update(0);
                return;
            }
        }

        // At or after sunset the arc is 1, for example 18:30 with sunset at 18:00.
        if (hour > Integer.parseInt(ssStrs[0])) {
            sunriseView.update(1);
            return;
        } else if (hour == Integer.parseInt(ssStrs[0])) {
            if (minute >= Integer.parseInt(ssStrs[1])) {
                sunriseView.update(1);
                return;
            }
        }

        // The progress uses the plain current clock, not the corrected calendar used for the
        // checks above.
        Calendar calendar = Calendar.getInstance();
        float hour1 = calendar.get(Calendar.HOUR_OF_DAY);
        float min1 = calendar.get(Calendar.MINUTE);

        float sr = Float.parseFloat(srStrs[0]) * 60 + Float.parseFloat(srStrs[1]);
        float ss = Float.parseFloat(ssStrs[0]) * 60 + Float.parseFloat(ssStrs[1]);
        float now = (float) (hour1 * 60 + min1);

        // Minutes since midnight. With sunrise 06:00 (360), sunset 18:00 (1080) and now 12:00
        // (720), the scale is (720 - 360) / (1080 - 360) = 0.5.
        float scale = (now - sr) / (ss - sr);
        sunriseView.update(scale);
    }

    private void setLunValue() {
        // Recomputes all six strings from date before any view is written.
        calculatedDate();
        lunDayView.setText(lunDay);
        weekOfYearView.setText(weekOfYear);
        weekView.setText(week);
        monthLunView.setText(monthLun);
        dayLunView.setText(dayLun);
        orienLunView.setText(orienLun);
    }

    private void calculatedDate() {
        // Week of year and weekday both come from DateUtils for the same date.
        weekOfYear = "第" + DateUtils.getWeekInYearOfDay(date) + "周";
        week = DateUtils.getdayOfWeek(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int yearCal = calendar.get(Calendar.YEAR);
        int monthCal = calendar.get(Calendar.MONTH) + 1;
        int daCal = calendar.get(Calendar.DAY_OF_MONTH);

        // Solar takes a one-based month, while getCyclicalData below receives Calendar.MONTH
        // unchanged, which is zero-based (0 to 11).
        CalendarUtils.Solar solarToday = new CalendarUtils.Solar(yearCal, monthCal, daCal);
        CalendarUtils.Lunar lunar = CalendarUtils.solarToLunar(solarToday);
        // LUNAR_MONTH_NAMES is indexed by lunar month and the day text comes from getChinaDate,
        // giving text like "<month>月<day>".
        lunDay = CalendarUtils.LUNAR_MONTH_NAMES[lunar.lunarMonth] + "月" + CalendarUtils.getChinaDate(lunar.lunarDay);
        //干支
        CalendarUtils.Cyclical cyclical = new CalendarUtils.Cyclical();
        cyclical.getCyclicalData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        monthLun = CalendarUtils.getCyclicalMonth(cyclical.cyclicalMonth);
        dayLun = CalendarUtils.getCyclicalDay(cyclical.cyclicalDay);
        // This text is derived from the same cyclical day index as dayLun.
        orienLun = CalendarUtils.getConflictEvilSpirit(cyclical.cyclicalDay);
    }

    private void setTrafic() {
        try {
            // With the flag off the whole row is hidden and no badges are built.
            if (isShowTrafic == false) {
                traficRoot.setVisibility(View.GONE);
                return;
            } else {
                traficRoot.setVisibility(View.VISIBLE);
            }
            String traficNums = this.traficNums;
            // With no numbers, the plain traficNum text is shown and the badge row is hidden.
            if (TextUtils.isEmpty(traficNums)) {
                traficNum.setVisibility(View.VISIBLE);
                limitLayout.setVisibility(View.GONE);
            } else {
                traficNum.setVisibility(View.GONE);
                limitLayout.setVisibility(View.VISIBLE);
                // Old badges are removed first so a repeated setValue does not stack duplicates.
                limitLayout.removeAllViews();
                // "1,6" yields two badges, "1" and "6"; "3" yields one. An empty part between
                // commas becomes an empty badge.
                if (traficNums.contains(",")) {
                    String[] strings = traficNums.split(",");
                    for (int i = 0; i < strings.length; i++) {
                        String num = strings[i];
                        addLimitView(num);
                    }
                } else {
                    addLimitView(traficNums);
                }
            }
        } catch (Exception e) {
            // Any failure hides the whole traffic row rather than leaving it half built.
            traficRoot.setVisibility(View.GONE);
        }

    }

    private void addLimitView(String num) {
        // Each badge is a 24 dp square with a 12 dp left margin, centered white text on limit_bg,
        // created with the application context.
        TextView textView = new TextView(MyApplication.getContext());
        int custom = DeviceUtil.dip2px(MyApplication.getContext(), 24);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(custom, custom);
        layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContext(), 12);
        textView.setText(num);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.limit_bg);
        limitLayout.addView(textView, layoutParams);
    }


    private void initListener() {
        lunRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps caught by FastClickUtil are ignored; the history and phase
                // handlers use the same guard.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (CalendarShowManager.getInstance().isIsShowAlmanac()) {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecastDetails_HuangLi");

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    Intent intent = new Intent(getActivity(), AlmanacActivity.class);
                    intent.putExtra("year", calendar.get(Calendar.YEAR));
                    // The month is passed zero-based, straight from Calendar.MONTH; March is sent
                    // as 2, next to the year and day of month.
                    intent.putExtra("month", calendar.get(Calendar.MONTH));
                    intent.putExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
                    intent.putExtra("isShow_back", true);
                    startActivity(intent);
                }

            }
        });


        // These observers follow the fragment view's lifecycle. The adRoot check skips events that
        // arrive before the views are bound.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Reassesses the cover and, while visible, rebuilds at once, since
                // changeContentStatus sets isLoad true when the day is shown. While hidden,
                // lazyLoad does the work later.
                if (adRoot != null) {
                    changeContentStatus();
                    if (isVisible) {
                        loadData();
                    }
                }
            }
        });

        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_STATUS", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (adRoot != null) {
                    // Saves the reward-video timer for the city at
                    // AppConstant.StaticVariable.currentCityIndex before refreshing the same way
                    // as the VIP handler.
                    NoAdvertisementByFreeDialogUtils.saveWatchMoreWeatherTimerForWatchRewardVideo(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
                    changeContentStatus();
                    if (isVisible) {
                        loadData();
                    }
                }
            }
        });

        ll_phase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                toPhaseActivity();
            }
        });

        traficRoot.setOnClickListener(v -> {
            // Opens the multi-day page at the previous position, for example index 3 opens 2; on
            // index 0 a click does nothing. Unlike the other handlers this one has no fast-click
            // guard.
            if (index > 0) {
                MultDayWeatherActivity.trafficNavToMultDayWeatherAc(getActivity(), index - 1);
            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                UmengUtils.onEvent(getContext(), "Home_DailyForecast_TodayInHistory");
                // Passes this day's date as epoch milliseconds.
                TodayHistoryActivity.startActivity(getContext(), calendar.getTimeInMillis());
            }
        });

        // Only the "WATCH_MORE_WEATHER" message triggers the refresh. This observer follows the
        // fragment view's lifecycle.
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("WATCH_MORE_WEATHER".equals(s)) {
                    if (adRoot != null) {
                        changeContentStatus();
                        if (isVisible) {
                            loadData();
                        }
                    }
                }

            }
        });

        // The first callback reapplies read mode. The second reapplies text sizes and the lunar
        // layout, and resizes the ad description only if an ad has been built.
        new ConfigChangeListener(this).registerReceiver(() -> updateReadMode(), () -> {
            changeTextSize();
            changeLunLayout();
            if (nativeAdsInfo != null) {
                TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView());
            }
        });
    }

    private void toPhaseActivity() {
        UmengUtils.onEvent(getContext(), "Home_DailyForecast_Phase");
        Intent intent = new Intent(getActivity(), MultDayPhaseActivity.class);
        // The phase screen receives this day's index so it can open on the matching entry.
        intent.putExtra(SELECT_ITEM, index);
        startActivity(intent);
    }

    private void setPhaseInfo() {
        // Hides the row until phase data or views exist; the observer in loadPhaseInfo fills it
        // later.
        if (mPhaseInfo == null || tv_phase == null) {
            if (ll_phase != null) {
                ll_phase.setVisibility(View.GONE);
            }
            return;
        }
        ll_phase.setVisibility(View.VISIBLE);
        tv_phase.setText(mPhaseInfo.getPhaseCn());
        // The phase image is looked up by the phase code as a string, for example code 3 uses key
        // "3".
        iv_phase.setImageResource(AppConstant.StaticVariable.phaseImageIdMap.get("" + mPhaseInfo.getPhaseCode()));
        String moonRiseTime = DateUtils.formHHMMSSToHHMM(mPhaseInfo.getMoonrise());
        // An empty or "--" moonrise time hides the tag but keeps the space with INVISIBLE; the
        // time text is still set below. Moonset follows the same rule.
        if (TextUtils.isEmpty(moonRiseTime) || moonRiseTime.equals("--")) {
            tv_rise_tag.setVisibility(View.INVISIBLE);
        } else {
            PhaseUtils.setPhaseTimeTag(mPhaseInfo.getMoonRiseTag(), tv_rise_tag);
        }
        tv_rise_time.setText(moonRiseTime);

        String moonSetTime = DateUtils.formHHMMSSToHHMM(mPhaseInfo.getMoonset());
        if (TextUtils.isEmpty(moonSetTime) || moonSetTime.equals("--")) {
            tv_set_tag.setVisibility(View.INVISIBLE);
        } else {
            PhaseUtils.setPhaseTimeTag(mPhaseInfo.getMoonSetTag(), tv_set_tag);
        }
        tv_set_time.setText(moonSetTime);
    }

    private void changeAdsInfoStyle() {
        // Does nothing until loadAd has built nativeAdsInfo; after that it restyles the ad's root,
        // text and close icon for the current read mode.
        if (nativeAdsInfo != null) {
            ViewGroup selfView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, selfView);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }

    @Override
    protected void registerTouchEvent() {

    }
}
