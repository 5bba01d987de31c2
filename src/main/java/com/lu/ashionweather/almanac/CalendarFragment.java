/*
 * Shows a month calendar with details for the selected day: lunar date, gap in days to a base
 * date, week of year, weekday, constellation, cyclical month, day and hour, and the yi and ji
 * lines, along with a festival list and native ads. onCreate reads the arguments into selDate and
 * calendarBean before any view exists. onCreateView returns a placeholder frame and inflates the
 * real layout in the background; the inflation callback then binds the views, registers listeners
 * and bus observers, and loads ads. A tap on a new day is posted on the "KAY_SELECT_DAY_CHANGE"
 * bus, and the sticky observer of that key scrolls the calendar, resets selDate and redraws the
 * details. The int fields year, month and day use a 0-based month, while CalendarBean holds a
 * 1-based month.
 */
package com.lu.ashionweather.almanac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.calendar.AlmanacManager;
import com.valletix.calendar.FirstDayOfWeekManager;
import com.valletix.calendar.bean.FestivalDataBean;
import com.valletix.calendar.bean.SelectDateEntity;
import com.valletix.calendar.db.DataDBManager;
import com.valletix.calendar.dialog.CalendarDialogMainFragment;
import com.valletix.calendar.util.FestivalUtil;
import com.valletix.calendar.util.LunarCalendar;
import com.valletix.calendar.utils.AlmanacCommentUtils;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.utils.SolarUtils;
import com.valletix.calendar.view.CalendarBean;
import com.valletix.calendar.view.CalendarLayout;
import com.valletix.calendar.view.CalendarView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.almanac.festival.FestivalDetailActivity;
import com.lu.ashionweather.almanac.festival.FestivalSolarTermListMainAdapter;
import com.lu.ashionweather.almanac.view.WelfareLinearlayout;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.skin.SkinViewManager;
import com.lu.skin.SkinViewMap;
import com.lu.skin.ViewReadModeChangeListener;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the calendar view's selection listener and as a read-mode listener, and relies on the
 * base fragment for page naming.
 */
public class CalendarFragment extends AbsBaseFragment implements CalendarView.OnCalendarSelectListener, ViewReadModeChangeListener {
    /**
     * Dialog for the already selected day; onCalendarSelect first looks it up in the child
     * fragment manager by tag, so an existing instance is reused rather than duplicated.
     */
    CalendarDialogMainFragment calendarDialogMainFragment;
    // 是否显示跳转返回按钮
    private boolean isShowBack;
    //公共数据类
    private SelectDateEntity selDate;
    //用于传递日历数据
    private CalendarBean calendarBean;
    // 操作滑动插件
    private CalendarLayout calendarLayout;
    // 主容器
    private LinearLayout ll_root;
    private NestedScrollView nestedScrollView;
    // 日历容器
    private CalendarView mCalendarView;
    // 节假日说明、间隔线
    private TextView tvHolidayDes;
    private View lineHolidayDescr;
    // 农历、相隔时间、相隔日期
    private TextView tvLunarMonthAndDay, tvTimeDifference, tvTimeDifferenceMax;
    // 点击去"命理解析"
    private LinearLayout llyFateAnalysis;
    private RelativeLayout adRlvSmallPic;

    //显示第N周，周几，星座，时辰信息
    private TextView tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax;

    //标题最上面的日期
    private RelativeLayout rl_date;

    private TextView tvProper, tvProperDescr, tvNoProper, tvNoProperDescr;

    //宜忌栏、背景、宜、忌
    private RelativeLayout rl_proper;

    /**
     * Weekday labels indexed by DateUtil.getWeeksChina. initData fills them from
     * arr_weeks_china_other, but initView runs later and replaces them with arr_weeks_china, so
     * the second array is the one setCalendarDescr reads.
     */
    private String[] weeks;

    private RelativeLayout adRootLayout;
    private ImageView ivAdSmallPic;
    /**
     * Last selected date. month is 0-based like java.util.Calendar, derived as CalendarBean month
     * minus 1, so May is stored as 4.
     */
    private int year, month, day;
    /**
     * Signed whole-day gap between the selected and base dates, written by getTimeDifference and
     * read by the text-size code to pick between the normal and wide gap views.
     */
    private long differenceDays;
    /**
     * Placeholder frame kept in a field across view recreation, so the async inflation and setup
     * run only once per fragment instance.
     */
    private ViewGroup rootView;
    /**
     * Value of the "from" argument; only compared against "CalendarActivity" to choose the
     * analytics label for holiday clicks.
     */
    private String fromString;
    private WelfareLinearlayout welfareLinearlayout;

    /**
     * The adapter is built over this exact list, so it is changed in place with clear and addAll
     * rather than reassigned, which would leave the adapter on the old list.
     */
    ArrayList<FestivalDataBean> festivalDataBeans = new ArrayList<>();//气节
    private FestivalSolarTermListMainAdapter festivalSolarTermListMainAdapter;//气节
    private RecyclerView rvFestivalSolarTerm;//气节

    /**
     * Inflated fragment_calendar content; it stays null until async inflation finishes, and
     * changeTextSize and onResume check it to avoid touching unbound views.
     */
    private View viewTemp;
    private LinearLayout llFestivalSolarTermNext;
    private TextView tvFestivalSolarTermNext;

    private NativeAdsInfo nativeAdsInfo;//信息流广告
    /**
     * Kept between loads so loadAD can ask whether the previous parameter allows a refresh before
     * building a new one.
     */
    private AdParameter nativeAdParameter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the same frame and its already bound
        // children.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.empty_framelayout, container, false);
            asyncInflaterView();
        }

        // A reused frame may still be attached to the container from an earlier view, and a view
        // can only have one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * AsyncLayoutInflater inflates off the main thread and delivers the result on the main thread,
     * so the setup in the callback can touch views directly.
     */
    private void asyncInflaterView() {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());
        asyncLayoutInflater.inflate(R.layout.fragment_calendar, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                try {
                    // The fragment may have been detached while inflating; setup then stops, and
                    // the frame stays empty.
                    if (getActivity() == null) {
                        return;
                    }
                    // Order matters: initView binds the fields that every later step dereferences,
                    // and showFestivalSolarTerm binds tvFestivalSolarTermNext and the adapter
                    // before updateReadMode and changeTextSize style them. An exception in any
                    // step is caught below, so the remaining steps in this block do not run.
                    rootView.addView(view);
                    viewTemp = view;
                    initView();
                    showFestivalSolarTerm();
                    updateReadMode();
                    changeTextSize();
                    initListener();
                    registerNotification();

                    if (welfareLinearlayout != null) {
                        welfareLinearlayout.loadData();
                    }

                    loadAD();
                    addUmCount();

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Binds views from the inflated content and applies the feature switches. calendarLayout is
     * searched from rootView, which also finds it because the content has already been added to
     * that frame.
     */
    private void initView() {

        ll_root = viewTemp.findViewById(R.id.ll_root);
        calendarLayout = rootView.findViewById(R.id.calendarLayout);

        nestedScrollView = viewTemp.findViewById(R.id.nestedScrollView);
        mCalendarView = viewTemp.findViewById(R.id.calendarView);
        //设置周开始时间
        setFirstDayOfWeek(FirstDayOfWeekManager.getInstance().getFirstDayString(getActivity()));
        tvHolidayDes = viewTemp.findViewById(R.id.tvHolidayDes);
        lineHolidayDescr = viewTemp.findViewById(R.id.lineHolidayDescr);

        llyFateAnalysis = viewTemp.findViewById(R.id.llyFateAnalysis);

        rl_date = viewTemp.findViewById(R.id.rl_date);
        tvLunarMonthAndDay = viewTemp.findViewById(R.id.tvLunarMonthAndDay);
        tvTimeDifference = viewTemp.findViewById(R.id.tvTimeDifference);
        tvTimeDifferenceMax = viewTemp.findViewById(R.id.tvTimeDifferenceMax);
        adRlvSmallPic = viewTemp.findViewById(R.id.rlv_ad_smallPic_fragCalendar);
        // The small picture ad starts hidden; only loadCenterRightAd makes it visible again.
        adRlvSmallPic.setVisibility(View.GONE);
        ivAdSmallPic = viewTemp.findViewById(R.id.iv_ad_smallPic);


        tvWeekOfYear = viewTemp.findViewById(R.id.tvWeekOfYear);
        tvWeek = viewTemp.findViewById(R.id.tvWeek);
        tvConstellation = viewTemp.findViewById(R.id.tvConstellation);
        tvConflictLunar = viewTemp.findViewById(R.id.tvConflictLunar);
        tvConflictLunarMax = viewTemp.findViewById(R.id.tvConflictLunarMax);
        rl_proper = viewTemp.findViewById(R.id.rl_proper);
        tvProper = viewTemp.findViewById(R.id.tvProper);
        tvProperDescr = viewTemp.findViewById(R.id.tvProperDescr);
        tvNoProper = viewTemp.findViewById(R.id.tvNoProper);
        tvNoProperDescr = viewTemp.findViewById(R.id.tvNoProperDescr);

        adRootLayout = viewTemp.findViewById(R.id.ad_layout);
        //日历黄历
        if (com.lu.ashionweather.almanac.CalendarShowManager.getInstance().isIsShowAlmanac()) {
            rl_proper.setVisibility(View.VISIBLE);
        } else {
            rl_proper.setVisibility(View.GONE);
        }
        //日历公告位
        if ("on".equals(ParamUtils.getParamLocal(BaseApplication.getContext(), "CALENDAR_SHOW_GONGGE_AD")) && Utils.isChinaContainsTWUser() && !com.lu.figerflyads.utils.Utils.isHideCommonTools()) {
            welfareLinearlayout = viewTemp.findViewById(R.id.welfare_fragCalendar);
            welfareLinearlayout.setVisibility(View.VISIBLE);
            welfareLinearlayout.initView(getActivity(), "Calendar");
        }


        // initData normally creates both objects in onCreate; these checks only cover the case
        // where it has not run.
        if (selDate == null) {
            selDate = new SelectDateEntity();
        }
        if (calendarBean == null) {
            calendarBean = new CalendarBean();
        }

        weeks = getActivity().getResources().getStringArray(R.array.arr_weeks_china);
    }


    /**
     * initData runs here, before onCreateView, so the selected date from the arguments is ready
     * before any view is bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }


    /**
     * Reads the jump date from the arguments. The month key is 0-based, and calendarBean stores it
     * plus 1: month 4 becomes 5. Each call creates a new selDate and calendarBean, dropping the
     * previous selection.
     */
    public void initData() {
        //获取跳转过来的基准日期参数传值
        Bundle bundle = getArguments();

        selDate = new SelectDateEntity();

        //用于传递数据
        calendarBean = new CalendarBean();

        // Bundle.getInt returns 0 for a missing key, so a year of 0 is treated as no date given,
        // and selDate keeps the default state of a new SelectDateEntity.
        if (bundle != null) {
            if (bundle.getInt("year") != 0) {
                //更新目标日期（用于基准日期跳转今日等。1.选中日期，2.农历，3公众数据）
                int year = bundle.getInt("year");
                int month = bundle.getInt("month");
                int date = bundle.getInt("date");
                selDate.resetCurrentSelectDate(year, month, date);
                calendarBean.setYear(year);
                calendarBean.setMonth(month + 1);
                calendarBean.setDay(date);
            }
            fromString = bundle.getString("from");
            isShowBack = bundle.getBoolean("isShow_back");
        }

        weeks = getResources().getStringArray(R.array.arr_weeks_china_other);
    }


    /**
     * Applies read-mode colours and backgrounds to the bound views, the calendar view, the ad
     * views and the welfare block. The styled views are bound during async inflation, so this is
     * called there after initView and showFestivalSolarTerm.
     */
    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_root, nestedScrollView, lineHolidayDescr);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, tvHolidayDes);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_80_ff_32, tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvHolidayDes, tvProperDescr, tvNoProperDescr, tvFestivalSolarTermNext);
        ReadModeUtils.setDrawableLeftAndRight(R.drawable.img_circle_dot_red, WeatherReadModeResource.FESTIVAL_PIC_FORWARD, tvHolidayDes);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, mCalendarView, llyFateAnalysis, welfareLinearlayout, llFestivalSolarTermNext);
        if (mCalendarView != null) {
            mCalendarView.updateReadMode();
        }
        // Lets the skin manager restyle the views registered under this class name.
        SkinViewManager.changeActivityView(this.getClass().getName());
        // The ad views exist only after loadAD has created nativeAdsInfo, so before the first load
        // they are skipped.
        if (nativeAdsInfo != null) {
            ViewGroup self = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, self);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) (nativeAdsInfo.getDelteView()), ReadModeResource.READ_MODE_AD_COSLE);
        }

        if (welfareLinearlayout != null) {
            welfareLinearlayout.updateReadMode();
        }
        // Rebinding every row makes the festival items pick up the new read-mode colours.
        if (festivalSolarTermListMainAdapter != null) {
            festivalSolarTermListMainAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void change(ReadModeManager.ReadModeType readModeType) {

    }

    /**
     * Must run after initView, because it dereferences mCalendarView, llyFateAnalysis and
     * tvHolidayDes directly.
     */
    protected void initListener() {

        mCalendarView.setOnCalendarSelectListener(this);

        llyFateAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                if (com.lu.ashionweather.almanac.CalendarShowManager.getInstance().isIsShowAlmanac()) {
                    // Only posts the switch request when the almanac section is enabled; with it
                    // disabled the tap does nothing.
                    LiveEventBus.get("KAY_TO_ALMANAC").post("KAY_TO_ALMANAC");
                }

            }
        });
        tvHolidayDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                // The same tap is logged with a different position label depending on whether the
                // fragment was opened from CalendarActivity.
                if (!TextUtils.isEmpty(fromString) && "CalendarActivity".equals(fromString)) {
                    UmengUtils.onEvent(MyApplication.getContext(), "Home_HolidayReminder_Click", "Position", "今日生活_日历");
                } else {
                    UmengUtils.onEvent(MyApplication.getContext(), "Home_HolidayReminder_Click", "Position", "日历button");
                }
                // Opens the detail page with the festival names of the day currently held in
                // calendarBean.
                FestivalDetailActivity.startActivity(getActivity(), calendarBean.getFestivalStringList());
            }
        });


        // A plain, non-sticky observer tied to the fragment lifecycle, so only first-day changes
        // posted after registration are applied.
        LiveEventBus.get("KEY_FIRST_DAY_CHANGE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                setFirstDayOfWeek(s);
            }
        });

        // observeSticky delivers the last posted bean at once on registration, so a fresh fragment
        // shows the day last selected anywhere. Posts from onCalendarSelect and updateDate also
        // land here, and this is where the selection is actually applied.
        LiveEventBus.get("KAY_SELECT_DAY_CHANGE", CalendarBean.class).observeSticky(this, new Observer<CalendarBean>() {
            @Override
            public void onChanged(@Nullable CalendarBean calendarBean) {
                if (calendarBean != null) {
                    year = calendarBean.getYear();
                    // Converts the bean's 1-based month to the 0-based form that selDate and the
                    // int fields use.
                    month = calendarBean.getMonth() - 1;
                    day = calendarBean.getDay();
                    CalendarFragment.this.calendarBean = calendarBean;

                    // scrollToCalendar takes a 1-based month, hence month + 1.
                    mCalendarView.scrollToCalendar(year, month + 1, day);
                    selDate.resetCurrentSelectDate(year, month, day);
                    // 此方法修改界面上的日历描述内容
                    setCalendarDescr();
                }
            }
        });

    }

    /**
     * Returns early until async inflation has bound the views. For each size level it sets the
     * font sizes, the date bar height (40, 43 or 46 dp) and which of each paired short or wide
     * view is shown.
     */
    public void changeTextSize() {
        if (viewTemp == null) {
            return;
        }
        // Casting to LinearLayout.LayoutParams requires rl_date to sit directly inside a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_date.getLayoutParams();
        TextSizeManager.setTextSize_20_20_22_24(tvFestivalSolarTermNext);
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
                TextSizeUtils.setTextSize_30(tvLunarMonthAndDay);
                TextSizeUtils.setTextSize_14(tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax, tvProper, tvProperDescr, tvNoProper, tvNoProperDescr);
                // At the middle size the short cyclical line and the short gap view are always
                // used, whatever differenceDays is.
                tvConflictLunar.setVisibility(View.VISIBLE);
                tvConflictLunarMax.setVisibility(View.GONE);
                // 节假日文字大小跟随其他一起变化
                TextSizeUtils.setTextSize_16(tvHolidayDes);
                layoutParams.height = DeviceUtil.dip2px(getContext(), 40);
                tvTimeDifference.setVisibility(View.VISIBLE);
                tvTimeDifferenceMax.setVisibility(View.GONE);
                if (nativeAdsInfo != null) {
                    TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                }
                break;
            case LARGE:
                TextSizeUtils.setTextSize_32(tvLunarMonthAndDay);
                TextSizeUtils.setTextSize_16(tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax, tvProper, tvProperDescr, tvNoProper, tvNoProperDescr);
                tvConflictLunar.setVisibility(View.GONE);
                tvConflictLunarMax.setVisibility(View.VISIBLE);
                TextSizeUtils.setTextSize_18(tvHolidayDes);
                layoutParams.height = DeviceUtil.dip2px(getContext(), 43);
                // At LARGE the wide gap view is used from four digits up: a gap of 1200 days shows
                // it, and 150 days keeps the short one.
                if (Math.abs(differenceDays) > 999) {
                    tvTimeDifference.setVisibility(View.GONE);
                    tvTimeDifferenceMax.setVisibility(View.VISIBLE);
                } else {
                    tvTimeDifference.setVisibility(View.VISIBLE);
                    tvTimeDifferenceMax.setVisibility(View.GONE);
                }
                if (nativeAdsInfo != null) {
                    TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                }

                break;
            case MAX:
                TextSizeUtils.setTextSize_34(tvLunarMonthAndDay);
                TextSizeUtils.setTextSize_18(tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax, tvProper, tvProperDescr, tvNoProper, tvNoProperDescr);
                tvConflictLunar.setVisibility(View.GONE);
                tvConflictLunarMax.setVisibility(View.VISIBLE);
                TextSizeUtils.setTextSize_20(tvHolidayDes);
                layoutParams.height = DeviceUtil.dip2px(getContext(), 46);
                // At MAX the switch happens earlier, from three digits: a gap of -150 days gives
                // abs 150 > 99, so the wide view is shown.
                if (Math.abs(differenceDays) > 99) {
                    tvTimeDifference.setVisibility(View.GONE);
                    tvTimeDifferenceMax.setVisibility(View.VISIBLE);
                } else {
                    tvTimeDifference.setVisibility(View.VISIBLE);
                    tvTimeDifferenceMax.setVisibility(View.GONE);
                }
                if (nativeAdsInfo != null) {
                    TextSizeUtils.setTextSize_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                }
                break;
        }
        // The params object was edited in place; setting it again makes the new height take
        // effect.
        rl_date.setLayoutParams(layoutParams);
        if (mCalendarView != null) {
            mCalendarView.updateTextSize();
        }
        if (calendarLayout != null) {
            calendarLayout.updateTextSize();
        }
        if (welfareLinearlayout != null) {
            welfareLinearlayout.TextSizeChange();
        }
        if (festivalSolarTermListMainAdapter != null) {
            festivalSolarTermListMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches the exact strings "MonDay" and "SunDay"; any other value, including null, leaves the
     * week start unchanged.
     */
    private void setFirstDayOfWeek(String firstDay) {
        if ("MonDay".equals(firstDay)) {
            mCalendarView.setWeekStarWithMon();
        } else if ("SunDay".equals(firstDay)) {
            mCalendarView.setWeekStarWithSun();
        }
    }

    /**
     * Handles taps and selection changes from the calendar view by comparing the chosen day with
     * selDate's Calendar, whose month is 0-based like the converted month here.
     */
    @Override
    public void onCalendarSelect(CalendarBean calendar, boolean isClick) {
        year = calendar.getYear();
        month = calendar.getMonth() - 1;
        day = calendar.getDay();

        if ((year == selDate.getCalendar().get(Calendar.YEAR)) && month == selDate.getCalendar().get(Calendar.MONTH) && (day == selDate.getCalendar().get(Calendar.DATE))) {
            // Tapping the already selected day toggles the detail dialog; a selection of the same
            // day without a click does nothing.
            if (isClick) {
                calendarDialogMainFragment = (CalendarDialogMainFragment) getChildFragmentManager().findFragmentByTag("calendarDialogMainFragment");
                if (calendarDialogMainFragment == null) {
                    calendarDialogMainFragment = new CalendarDialogMainFragment();
                }

                if (!calendarDialogMainFragment.isAdded()) {
                    // The dialog gets a 0-based month and the key "day", unlike "date" in this
                    // fragment's own arguments.
                    Bundle bundle = new Bundle();
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    bundle.putInt("day", day);
                    calendarDialogMainFragment.setArguments(bundle);
                    calendarDialogMainFragment.showNow(getChildFragmentManager(), "calendarDialogMainFragment");
                    UmengUtils.onEvent(BaseApplication.getContext(), "Calendar_LaohuangliPopup");
                } else {
                    // A second tap while the dialog is added removes it instead of showing another
                    // copy.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(calendarDialogMainFragment).commit();
                }
            }

        } else {
            // A different day is only stored and posted; the sticky observer in initListener
            // receives the post and updates selDate and the details.
            calendarBean = calendar;
            LiveEventBus.get("KAY_SELECT_DAY_CHANGE").post(calendar);
        }
    }

    /**
     * 更新日历当前上下文内容，日历选中某天时，更新数据
     * 1.设置老黄历文案显示 的各项文本数据
     */
    private void setCalendarDescr() {
        // 农历计算
        LunarCalendar.setupLunarCalendar(calendarBean);
        // 节假日获取
        String holidayStr = getHolidayStr();
        // The holiday line is hidden when the day has no festival names, so an empty list leaves
        // no blank row.
        if (TextUtils.isEmpty(holidayStr)) {
            tvHolidayDes.setVisibility(View.GONE);
        } else {
            tvHolidayDes.setVisibility(View.VISIBLE);
            tvHolidayDes.setText(holidayStr);
        }
        // 农历月日
        tvLunarMonthAndDay.setText(selDate.getLunar().getLunarMonth() + getActivity().getString(R.string.label_month) + selDate.getLunar().getLunarDay());

        // 与基准日期时间差
        tvTimeDifference.setText(getTimeDifference(selDate.getDateSel(), selDate.getDateStart()));
        // Each getTimeDifference call also rewrites differenceDays, and the switch below reads it,
        // so this must run before choosing which gap view to show.
        tvTimeDifferenceMax.setText(getTimeDifference(selDate.getDateSel(), selDate.getDateStart()));
        //1.设置农历相差天数label 的默认显示、隐藏
        switch (TextSizeManager.textSizeType) {
            //选择默认模式的
            case MIDDLE:
                tvTimeDifference.setVisibility(View.VISIBLE);
                tvTimeDifferenceMax.setVisibility(View.GONE);
                break;
            case LARGE:
                // Same thresholds as changeTextSize, repeated so that a new gap chooses the right
                // view without changing the text size.
                if (Math.abs(differenceDays) > 999) {
                    tvTimeDifference.setVisibility(View.GONE);
                    tvTimeDifferenceMax.setVisibility(View.VISIBLE);
                } else {
                    tvTimeDifference.setVisibility(View.VISIBLE);
                    tvTimeDifferenceMax.setVisibility(View.GONE);
                }
                break;
            case MAX:
                if (Math.abs(differenceDays) > 99) {
                    tvTimeDifference.setVisibility(View.GONE);
                    tvTimeDifferenceMax.setVisibility(View.VISIBLE);
                } else {
                    tvTimeDifference.setVisibility(View.VISIBLE);
                    tvTimeDifferenceMax.setVisibility(View.GONE);
                }
                break;
        }


        // 第N周
        tvWeekOfYear.setText(String.format(getActivity().getResources().getString(R.string.label_weekofyear), DateUtil.getWeekInYearOfDay(selDate.getCalendar().getTime()) + ""));
        // 星期几
        tvWeek.setText(weeks[DateUtil.getWeeksChina(selDate.getCalendar().get(Calendar.YEAR), selDate.getCalendar().get(Calendar.MONTH), selDate.getCalendar().get(Calendar.DATE))]);
        // 星座
        tvConstellation.setText(SolarUtils.getConstellation(selDate.getCalendar().get(Calendar.MONTH) + 1, selDate.getCalendar().get(Calendar.DATE)));
        //宜忌 月、日、时
        tvConflictLunar.setText(selDate.getLunar().getCyclicalMonth() + "月"
                + " " + selDate.getLunar().getCyclicalDay() + "日" + " " + getTime(selDate) + "[属" + selDate.getLunar().getZodiac() + "]");
        // Gets the same text as tvConflictLunar; changeTextSize keeps only one of the pair
        // visible.
        tvConflictLunarMax.setText(selDate.getLunar().getCyclicalMonth() + "月"
                + " " + selDate.getLunar().getCyclicalDay() + "日" + " " + getTime(selDate) + "[属" + selDate.getLunar().getZodiac() + "]");

        // getYIJI returns the yi text at index 1 and the ji text at index 0; an empty entry is
        // shown as "无".
        String[] yj = getYIJI(selDate);// 1：YI    0:JI
        if (TextUtils.isEmpty(yj[1])) {
            yj[1] = "无";
        }
        tvProperDescr.setText(yj[1]);

        if (TextUtils.isEmpty(yj[0])) {
            yj[0] = "无";
        }
        tvNoProperDescr.setText(yj[0]);
    }

    /**
     * 获取该天某个时辰，适用于今日
     *
     * @return
     */
    private String getTime(SelectDateEntity dateEntity) {
        // Builds the hour label for the cyclical line. The selected date is read with a 1-based
        // month, and an hour index is taken only when that date equals today's local date;
        // otherwise it stays -1.
        int oryear = dateEntity.getCalendar().get(Calendar.YEAR);
        int orymonth = dateEntity.getCalendar().get(Calendar.MONTH) + 1;
        int orydate = dateEntity.getCalendar().get(Calendar.DATE);

        int CurrentHour = -1;

        Calendar now = Calendar.getInstance();
        int CurrentYear = now.get(Calendar.YEAR);
        int CurrentMonth = now.get(Calendar.MONTH) + 1;
        int CurrentDate = now.get(Calendar.DATE);
        if (CurrentYear == oryear && CurrentMonth == orymonth && CurrentDate == orydate) {
            CurrentHour = AlmanacCommentUtils.getInstance().getTimeIndex();
        }


        // This call takes a 1-based month, as in CalendarDateBean.getTime.
        ArrayList<int[]> list = AlmanacManager.getInstance().getAlmanacTimeJiXiong(oryear, orymonth, orydate);
        // Only indexes 0 to 11 select a period from the list. For today with index 3,
        // list.get(3)[0] is passed to cyclicalm and "时 " is appended; any other day yields a
        // single space.
        if (CurrentHour >= 0 && CurrentHour < 12) {
            int arr[] = list.get(CurrentHour);
            return NongLiManager.cyclicalm(arr[0]) + "时 ";
        } else {
            return " ";
        }
    }

    /**
     * 获取宜忌数据,适用日历页面
     *
     * @return
     */
    private String[] getYIJI(SelectDateEntity dateEntity) {
        // Converts the selected solar date (1-based month) to the lunar array from NongLiManager
        // and looks up the yi and ji texts using its entries at indexes 4 and 5.
        int oryear = dateEntity.getCalendar().get(Calendar.YEAR);
        int orymonth = dateEntity.getCalendar().get(Calendar.MONTH) + 1;
        int orydate = dateEntity.getCalendar().get(Calendar.DATE);
        NongLiManager nongLiManager = new NongLiManager();
        long[] nonngliArr = nongLiManager.calculateGongliToNongli(oryear, orymonth, orydate);
        return DataDBManager.getInstance(BaseApplication.getContext()).queryHuangLi((int) nonngliArr[4], (int) nonngliArr[5]);
    }

    /**
     * Joins the day's festival names with single spaces and trims the trailing space: ["A", "B"]
     * gives "A B", and an empty list gives "", which hides the holiday line.
     */
    private String getHolidayStr() {
        StringBuilder cyrilHoliday = new StringBuilder();
        List<String> holidayStringList = calendarBean.getFestivalStringList();


        for (int i = 0; i < holidayStringList.size(); i++) {//公历节假日的取值
            cyrilHoliday.append(holidayStringList.get(i) + " ");
        }
        return cyrilHoliday.toString().trim();
    }

    private String getTimeDifference(String selDate, String basicDate) {
        // 两个日期相减，得到相隔的天数
        String days = "";
        // Both strings must use the "yyyy.MM.dd" form, for example "2020.05.01", to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date d1 = sdf.parse(selDate);
            Date d2 = sdf.parse(basicDate);
            long diff = d1.getTime() - d2.getTime();

            // The gap in milliseconds is divided by 86,400,000 and rounded to the nearest day, so
            // a span across a daylight-saving change still counts whole days. For example,
            // 259,200,000 ms becomes 3, giving "3天后". A gap of -2 days gives "2天前", and the same
            // day gives "".
            differenceDays = Math.round(diff / (1000 * 60 * 60 * 24d));
            if (differenceDays == 0) {
                days = "";
            } else if (differenceDays > 0) {
                days = differenceDays + "天后";

            } else {
                days = Math.abs(differenceDays) + "天前";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When parsing fails the exception is printed, "" is returned, and differenceDays keeps
        // its value from the previous call.
        return days;
    }


    /**
     * Set by onHiddenChanged, which fires when a transaction hides or shows this fragment, and
     * read by onResume.
     */
    private boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the ad only while the fragment is shown and its content is inflated; the first
        // load happens in the inflation callback instead.
        if (!isHidden && viewTemp != null) {
            loadAD();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the skin views registered under this instance's toString. rootView and the
        // bound fields are kept, and the next onCreateView reuses them without running setup
        // again.
        SkinViewMap.getIntence().relaseFragmentView(toString());
        if (welfareLinearlayout != null) {
            welfareLinearlayout.destroy();
        }
    }

    /**
     * Loads the large native ad into adRootLayout unless every native ad is hidden (then the
     * container is hidden too), the user closed the ad, or the previous parameter does not allow a
     * refresh. Each successful pass creates a new parameter and ad info and applies the current
     * text size to the ad text views. Any exception, such as a container not yet bound, ends the
     * load quietly.
     */
    private void loadAD() {
        try {

            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                adRootLayout.setVisibility(View.GONE);
                return;
            }
            if (com.lu.figerflyads.utils.Utils.isClickCloseAdView(adRootLayout)) {
                return;
            }
            if (!com.lu.figerflyads.utils.Utils.isCanRefreshAdTParameter(nativeAdParameter)) {
                return;
            }
            nativeAdParameter = AdParameterUtils.WeatherCalendarBigAdParameter("天气预报");

            nativeAdsInfo = NativeAdsInfoUtils.getWeatherCalendarBigPicAdsInfo(getActivity(), "空气指数详情广告位");
            new BannerAd().load(getActivity(), nativeAdsInfo, nativeAdParameter, adRootLayout, true, "空气指数详情广告位");
            TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
        } catch (Exception e) {

        }
    }


    /**
     * Fills the small picture slot with an icon ad, returning early while its views are unbound
     * and hiding the slot when native or lower ads are hidden.
     */
    private void loadCenterRightAd() {
        if (ivAdSmallPic == null || adRlvSmallPic == null) {
            return;
        }
        if (AdHideUtils.getInstance().isHideAllNativeAd() || com.lu.figerflyads.utils.Utils.isHideDownAd()) {
            adRlvSmallPic.setVisibility(View.GONE);
            return;
        }

        adRlvSmallPic.setVisibility(View.VISIBLE);
        new BannerAd().loadWeatherIconAd(getActivity(), getCenterRightNativeAdsInfo(), AdParameterUtils.getCalendarCenterRightAdParamter(), "日历中部右侧广告位");


    }


    /**
     * Wraps the small image and its container in a fresh NativeAdsInfo so the ad loader knows
     * where to draw.
     */
    private NativeAdsInfo getCenterRightNativeAdsInfo() {

        NativeAdsInfo nativeAdsInfo = new NativeAdsInfo();
        nativeAdsInfo.setFirstImageView(ivAdSmallPic);
        nativeAdsInfo.setRootViewRelativeLayout(adRlvSmallPic);
        return nativeAdsInfo;

    }


    /**
     * Both the ad-status and VIP-status events only recheck ad visibility, and both observers are
     * tied to the fragment lifecycle.
     */
    private void registerNotification() {

        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setAdVisible();
            }
        });

        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setAdVisible();
            }
        });


    }

    /**
     * Only toggles the container's visibility; it does not load or reload the ad.
     */
    private void setAdVisible() {
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            ViewUtils.setVisibility(adRootLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(adRootLayout, View.VISIBLE);
        }

    }

    /**
     * 统计周首日设置
     */
    private void addUmCount() {
        // Logs "周日" unless the stored first day is Calendar.MONDAY, so any other stored day also
        // counts as Sunday.
        String value = "周日";
        if (FirstDayOfWeekManager.getInstance().getFirstDay(BaseApplication.getContext()) == Calendar.MONDAY) {
            value = "周一";
        }

        UmengUtils.onEvent(BaseApplication.getContext(), "CalendarWeekFirstDaySetting", "FirstDayOfWeek", value);
    }

    /**
     * 按传入的年月日更新选中日期及日历描述
     *
     * @param bundle 含 year、month、date
     */
    public void updateDate(Bundle bundle) {
        // Applies a jump date to a live fragment with the same keys as the arguments (0-based
        // month, key "date"). It needs selDate, and a bound mCalendarView from async inflation.
        // The post also reaches the sticky observer, which repeats the scroll, the reset and the
        // redraw on the same bean.
        if (bundle != null) {
            if (bundle.getInt("year") != 0) {
                //更新目标日期（用于基准日期跳转今日等。1.选中日期，2.农历，3公众数据）
                int year = bundle.getInt("year");
                int month = bundle.getInt("month");
                int date = bundle.getInt("date");
                if (calendarBean == null) {
                    calendarBean = new CalendarBean();
                }
                calendarBean.setYear(year);
                calendarBean.setMonth(month + 1);
                calendarBean.setDay(date);
                LiveEventBus.get("KAY_SELECT_DAY_CHANGE").post(calendarBean);
                mCalendarView.scrollToCalendar(year, month + 1, date);
                selDate.resetCurrentSelectDate(year, month, date);
                // 此方法修改界面上的日历描述内容
                setCalendarDescr();
            }

        }
    }

    /**
     * Binds the festival list through rootView, and the adapter draws from the shared
     * festivalDataBeans list.
     */
    private void showFestivalSolarTerm() {

        llFestivalSolarTermNext = rootView.findViewById(R.id.ll_festival_solar_term_next);
        tvFestivalSolarTermNext = rootView.findViewById(R.id.tv_festival_solar_term_next);
        rvFestivalSolarTerm = rootView.findViewById(R.id.rv_festival);
        rvFestivalSolarTerm.setLayoutManager(new LinearLayoutManager(getContext()));
        festivalSolarTermListMainAdapter = new FestivalSolarTermListMainAdapter(getContext(), festivalDataBeans);
        rvFestivalSolarTerm.setAdapter(festivalSolarTermListMainAdapter);
        festivalSolarTermListMainAdapter.setOnClickItemListener(new FestivalSolarTermListMainAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View view, int position) {
                // Opens the detail page with the holiday names parsed from the clicked row's
                // festival name.
                FestivalDetailActivity.startActivity(getActivity(), FestivalUtil.getHolidayListFromString(festivalDataBeans.get(position).getFestivalName()));

            }
        });


    }

    /**
     * A non-empty list replaces the shared list's contents and shows the section; null or empty
     * only hides it and leaves the old contents. Without an adapter yet, the copied data is still
     * shown once showFestivalSolarTerm builds one over the same list.
     */
    public void setFestivalDataBeanArrayList(ArrayList<FestivalDataBean> festivalDataBeanList) {
        if (festivalDataBeanList != null && festivalDataBeanList.size() > 0) {
            ViewUtils.setVisibility(llFestivalSolarTermNext, View.VISIBLE);
            festivalDataBeans.clear();
            festivalDataBeans.addAll(festivalDataBeanList);
            if (festivalSolarTermListMainAdapter != null) {
                festivalSolarTermListMainAdapter.notifyDataSetChanged();
            }
        } else {
            ViewUtils.setVisibility(llFestivalSolarTermNext, View.GONE);
        }
    }


    @Override
    public String getPageName() {
        // Page name returned to the base fragment.
        return "日历页面";
    }
}
