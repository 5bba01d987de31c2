/*
 * A fragment that shows a traditional lunar calendar for one selected date, with holiday text,
 * lunar and cyclical dates, a day-distance label, suitable and unsuitable activities, a festival
 * and solar-term list, an optional grid panel and a native ad. The real layout is inflated
 * asynchronously into a cached empty frame. Its callback then wires views, colours, text sizes,
 * listeners, bus observers and ad loading in a fixed order. The selection lives in
 * mSelectCalendarDateBean and is kept in step with other screens through the sticky
 * "KAY_SELECT_DAY_CHANGE" LiveEventBus channel: this fragment both posts to it and observes it.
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

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.calendar.bean.CalendarDateBean;
import com.valletix.calendar.bean.FestivalDataBean;
import com.valletix.calendar.util.FestivalUtil;
import com.valletix.calendar.util.LunarCalendar;
import com.valletix.calendar.view.CalendarBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.almanac.festival.FestivalDetailActivity;
import com.lu.ashionweather.almanac.festival.FestivalSolarTermListMainAdapter;
import com.lu.ashionweather.almanac.view.TraditionCalendarLayout;
import com.lu.ashionweather.almanac.view.WelfareLinearlayout;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 农历日历
 */
public class TraditionalCalendarFragment extends AbsBaseFragment implements TraditionCalendarLayout.OnTraditionCalendarSelectListener {
    /**
     * holder
     */
    private ViewGroup rootView;
    /**
     * The asynchronously inflated content view. It stays null until inflation finishes, so
     * changeTextSize and onResume use it as the signal that every view field has been bound.
     */
    private View viewTemp;

    private LinearLayout ll_root;

    private NestedScrollView nestedScrollView;

    /**
     * 日历
     */
    private TraditionCalendarLayout traditionCalendarLayout;
    private TextView tvHolidayDes;
    private View lineHolidayDescr;
    /**
     * 福利布局
     */
    private WelfareLinearlayout welfareLinearlayout;


    /**
     * 宜忌
     */
    private LinearLayout llyFateAnalysis;

    /**
     * 来源
     */
    private String fromString;
    /**
     * 是否显示返回键
     */
    private boolean isShowBack;


    /**
     * 日期信息布局
     */
    private RelativeLayout rl_date;
    private TextView tvLunarMonthAndDay;
    private TextView tvTimeDifference, tvTimeDifferenceMax;
    private TextView tvWeekOfYear, tvWeek, tvConstellation;
    private TextView tvConflictLunar, tvConflictLunarMax;

    private RelativeLayout rl_proper;
    private TextView tvProper;
    private TextView tvProperDescr;
    private TextView tvNoProper;
    private TextView tvNoProperDescr;

    /**
     * 节日节气
     */
    private LinearLayout llFestivalSolarTermNext;
    private TextView tvFestivalSolarTermNext;
    private RecyclerView rvFestivalSolarTerm;
    private FestivalSolarTermListMainAdapter festivalSolarTermListMainAdapter;
    /**
     * This list is shared by reference with the adapter built in showFestivalSolarTerm, so it is
     * only cleared and refilled in place, never replaced.
     */
    ArrayList<FestivalDataBean> festivalDataBeans = new ArrayList<>();

    /**
     * Signed day distance from the last setCalendarDescr call, 0 before the first one;
     * changeTextSize reads it to choose between the two time-difference labels.
     */
    private long differenceDays;

    /**
     * 广告
     */
    private NativeAdsInfo nativeAdsInfo;
    /**
     * Kept between loads so loadAD can ask whether a fresh ad request is allowed yet.
     */
    private AdParameter nativeAdParameter;
    private RelativeLayout adRootLayout, adRlvSmallPic;
    private ImageView ivAdSmallPic;


    /**
     * 当前选择的日历数据
     */
    protected CalendarDateBean mSelectCalendarDateBean;


    /**
     * The view is built once and reused when the fragment's view is recreated. Only a blank frame
     * is inflated here; the real content arrives later from asyncInflaterView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.empty_framelayout, container, false);
            asyncInflaterView();
        }
        // A reused rootView may still be attached to the container from the previous view; it is
        // detached first, because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Inflation runs off the main thread and the listener runs on the main thread. Passing a null
     * parent means the result is added to rootView by hand in the callback.
     */
    private void asyncInflaterView() {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());
        asyncLayoutInflater.inflate(R.layout.fragment_traditional, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                try {
                    // The fragment may have been detached while inflation was running; in that
                    // case the view is dropped and no setup happens.
                    if (getActivity() == null) {
                        return;
                    }
                    rootView.addView(view);
                    viewTemp = view;
                    initView();
                    // Must run before updateReadMode and changeTextSize, because it assigns
                    // llFestivalSolarTermNext, tvFestivalSolarTermNext and the adapter that both
                    // of them touch.
                    showFestivalSolarTerm();
                    //更新阅读模式
                    updateReadMode();
                    //更新字体
                    changeTextSize();
                    //注册监听
                    initListener();
                    //注册livedata消息
                    registerNotification();

                    // welfareLinearlayout is only assigned when initView's remote-parameter and
                    // region checks pass, so it can be null here and everywhere else it is used.
                    if (null != welfareLinearlayout) {
                        welfareLinearlayout.loadData();
                    }

                    //广告
                    loadAD();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Binds views from viewTemp, so it must run after the async view has been added. It reads
     * mSelectCalendarDateBean, which onCreate fills through initData.
     */
    private void initView() {
        ll_root = viewTemp.findViewById(R.id.ll_root);
        nestedScrollView = viewTemp.findViewById(R.id.nestedScrollView);
        traditionCalendarLayout = viewTemp.findViewById(R.id.fl_tradition_calendar);
        tvHolidayDes = viewTemp.findViewById(R.id.tvHolidayDes);
        lineHolidayDescr = viewTemp.findViewById(R.id.lineHolidayDescr);
        llyFateAnalysis = viewTemp.findViewById(R.id.llyFateAnalysis);
        rl_date = viewTemp.findViewById(R.id.rl_date);
        tvLunarMonthAndDay = viewTemp.findViewById(R.id.tvLunarMonthAndDay);
        tvTimeDifference = viewTemp.findViewById(R.id.tvTimeDifference);
        tvTimeDifferenceMax = viewTemp.findViewById(R.id.tvTimeDifferenceMax);
        adRlvSmallPic = viewTemp.findViewById(R.id.rlv_ad_smallPic_fragCalendar);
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

        // The suitable/unsuitable block appears only when the almanac is enabled; the same flag
        // also gates the click in initListener.
        if (CalendarShowManager.getInstance().isIsShowAlmanac()) {
            rl_proper.setVisibility(View.VISIBLE);
        } else {
            rl_proper.setVisibility(View.GONE);
        }

        // The grid panel is shown only if the local parameter "CALENDAR_SHOW_GONGGE_AD" equals
        // "on", the user passes the region check and common tools are not hidden. Otherwise
        // welfareLinearlayout stays null.
        if ("on".equals(ParamUtils.getParamLocal(BaseApplication.getContext(), "CALENDAR_SHOW_GONGGE_AD")) && Utils.isChinaContainsTWUser() && !com.lu.figerflyads.utils.Utils.isHideCommonTools()) {
            //宫格广告位
            welfareLinearlayout = viewTemp.findViewById(R.id.welfare_fragCalendar);
            welfareLinearlayout.setVisibility(View.VISIBLE);
            welfareLinearlayout.initView(getActivity(), "Calendar");
        }


        //初始化日历
        traditionCalendarLayout.initFragment(getChildFragmentManager(), mSelectCalendarDateBean.getYear(), mSelectCalendarDateBean.getMonth(), mSelectCalendarDateBean.getDay());
        // The pager is first set up on the selected date through initFragment and then scrolled
        // there. The description texts are filled only by setCalendarDescr, which is called solely
        // from onTraditionCalendarSelect and updateDate.
        traditionCalendarLayout.scrollToCalendar(mSelectCalendarDateBean.getYear(), mSelectCalendarDateBean.getMonth(), mSelectCalendarDateBean.getDay());
    }


    /**
     * initData runs here, before onCreateView, so the selection bean exists by the time initView
     * reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a year of 0 means "no date supplied" and the
     * bean keeps the state it has after construction. Month and date are passed to the bean
     * unchanged here.
     */
    public void initData() {
        Bundle bundle = getArguments();
        mSelectCalendarDateBean = new CalendarDateBean();
        if (bundle != null) {
            if (bundle.getInt("year") != 0) {
                int year = bundle.getInt("year");
                int month = bundle.getInt("month");
                int date = bundle.getInt("date");
                mSelectCalendarDateBean.resetCurrentSelectDate(year, month, date);
            }

            // fromString and isShowBack are only stored; nothing else in this class reads them.
            fromString = bundle.getString("from");
            isShowBack = bundle.getBoolean("isShow_back");
        }
    }


    /**
     * 更新阅读模式
     */
    public void updateReadMode() {
        // On the first call, made from the inflation callback, nativeAdsInfo is still null because
        // loadAD runs afterwards; the ad branch below only takes effect on later calls.
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_root, nestedScrollView, lineHolidayDescr);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, traditionCalendarLayout, llyFateAnalysis, welfareLinearlayout, llFestivalSolarTermNext);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, tvHolidayDes);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_80_ff_32, tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvHolidayDes, tvProperDescr, tvNoProperDescr, tvFestivalSolarTermNext);
        // Gives the holiday text a red dot on the left and a forward image on the right that
        // follows the read mode.
        ReadModeUtils.setDrawableLeftAndRight(R.drawable.img_circle_dot_red, WeatherReadModeResource.FESTIVAL_PIC_FORWARD, tvHolidayDes);

        if (null != nativeAdsInfo) {
            ViewGroup viewGroup = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_AD, viewGroup);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
        if (null != traditionCalendarLayout) {
            traditionCalendarLayout.updateReadMode();
        }

        if (null != welfareLinearlayout) {
            welfareLinearlayout.updateReadMode();
        }

        // Rebinding every row lets each festival item pick up the new colours.
        if (null != festivalSolarTermListMainAdapter) {
            festivalSolarTermListMainAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Needs traditionCalendarLayout, llyFateAnalysis and tvHolidayDes to be bound already, so it
     * runs after initView.
     */
    protected void initListener() {
        traditionCalendarLayout.setOnTraditionCalendarSelectListener(this);

        llyFateAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // The almanac bus event is posted only when the almanac is enabled; otherwise the
                // click does nothing beyond the double-click filter.
                if (CalendarShowManager.getInstance().isIsShowAlmanac()) {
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
                // Opens the detail page with the festival names of the date that is currently
                // selected, not the date on which the listener was created.
                FestivalDetailActivity.startActivity(getActivity(), mSelectCalendarDateBean.getCalendarBean().getFestivalStringList());
            }
        });


        // A sticky observer receives the last posted value as soon as it subscribes, so a date
        // chosen elsewhere before this view existed is still applied.
        LiveEventBus
                .get("KAY_SELECT_DAY_CHANGE", CalendarBean.class)
                .observeSticky(this, new Observer<CalendarBean>() {
                    @Override
                    public void onChanged(CalendarBean calendarBean) {
                        if (calendarBean != null) {
                            // This fragment also posts to this key, and by then it has already
                            // updated its own bean. Its own echo therefore matches the current
                            // selection and is ignored. Only dates that differ move the pager.
                            if (calendarBean.getYear() != mSelectCalendarDateBean.getCalendarBean().getYear()
                                    || calendarBean.getMonth() != mSelectCalendarDateBean.getCalendarBean().getMonth()
                                    || calendarBean.getDay() != mSelectCalendarDateBean.getCalendarBean().getDay()) {
                                traditionCalendarLayout.scrollToCalendar(calendarBean.getYear(), calendarBean.getMonth(), calendarBean.getDay());
                            }
                        }
                    }
                });
    }

    /**
     * 更改字体
     */
    public void changeTextSize() {
        // Returns until the async layout is bound, because every view field below is still null
        // before that.
        if (viewTemp == null) {
            return;
        }
        // rl_date is assumed to sit in a LinearLayout. Its row height grows with the size level:
        // 40, 43 or 46 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_date.getLayoutParams();
        // Each size level has two copies of the time-difference and cyclical-date labels. The
        // "Max" copy is swapped in when the text would be too wide. In LARGE the swap happens for
        // |difference| > 999 and in MAX for > 99. Example: a 150-day difference keeps
        // tvTimeDifference in LARGE but switches to tvTimeDifferenceMax in MAX.
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
                TextSizeUtils.setTextSize_30(tvLunarMonthAndDay);
                TextSizeUtils.setTextSize_14(tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax);
                tvConflictLunar.setVisibility(View.VISIBLE);
                tvConflictLunarMax.setVisibility(View.GONE);
                TextSizeUtils.setTextSize_16(tvHolidayDes);
                TextSizeUtils.setTextSize_14(tvProper, tvProperDescr, tvNoProper, tvNoProperDescr);
                params.height = DeviceUtil.dip2px(getContext(), 40);

                tvTimeDifference.setVisibility(View.VISIBLE);
                tvTimeDifferenceMax.setVisibility(View.GONE);

                if (null != nativeAdsInfo) {
                    TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                }


                break;
            case LARGE:
                TextSizeUtils.setTextSize_32(tvLunarMonthAndDay);
                TextSizeUtils.setTextSize_16(tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax);
                tvConflictLunar.setVisibility(View.GONE);
                tvConflictLunarMax.setVisibility(View.VISIBLE);
                TextSizeUtils.setTextSize_18(tvHolidayDes);
                TextSizeUtils.setTextSize_16(tvProper, tvProperDescr, tvNoProper, tvNoProperDescr);
                params.height = DeviceUtil.dip2px(getContext(), 43);

                // Repeats the check in setCalendarDescr so that a size change alone, with no new
                // date, still picks the right label.
                if (Math.abs(differenceDays) > 999) {
                    tvTimeDifference.setVisibility(View.GONE);
                    tvTimeDifferenceMax.setVisibility(View.VISIBLE);
                } else {
                    tvTimeDifference.setVisibility(View.VISIBLE);
                    tvTimeDifferenceMax.setVisibility(View.GONE);
                }

                if (null != nativeAdsInfo) {
                    TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                }


                break;
            case MAX:
                TextSizeUtils.setTextSize_34(tvLunarMonthAndDay);
                TextSizeUtils.setTextSize_18(tvTimeDifference, tvTimeDifferenceMax, tvWeekOfYear, tvWeek, tvConstellation, tvConflictLunar, tvConflictLunarMax);
                tvConflictLunar.setVisibility(View.GONE);
                tvConflictLunarMax.setVisibility(View.VISIBLE);
                TextSizeUtils.setTextSize_20(tvHolidayDes);
                TextSizeUtils.setTextSize_18(tvProper, tvProperDescr, tvNoProper, tvNoProperDescr);
                params.height = DeviceUtil.dip2px(getContext(), 46);

                if (Math.abs(differenceDays) > 99) {
                    tvTimeDifference.setVisibility(View.GONE);
                    tvTimeDifferenceMax.setVisibility(View.VISIBLE);
                } else {
                    tvTimeDifference.setVisibility(View.VISIBLE);
                    tvTimeDifferenceMax.setVisibility(View.GONE);
                }


                if (null != nativeAdsInfo) {
                    TextSizeUtils.setTextSize_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                }
                break;
            default:
                break;
        }

        // On an unknown size type the params are reapplied unchanged.
        rl_date.setLayoutParams(params);

        if (null != traditionCalendarLayout) {
            traditionCalendarLayout.updateTextSize();
        }

        if (null != welfareLinearlayout) {
            welfareLinearlayout.TextSizeChange();
        }

        if (null != festivalSolarTermListMainAdapter) {
            festivalSolarTermListMainAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Refreshes every date-dependent text from the selection bean. It is called after each
     * selection change and must follow resetCurrentSelectDate.
     */
    private void setCalendarDescr() {
        // Fills the bean's lunar fields before any lunar getter below reads them.
        LunarCalendar.setupLunarCalendar(mSelectCalendarDateBean.getCalendarBean());

        // An empty holiday string hides the row completely instead of showing a blank clickable
        // bar.
        String holidayString = mSelectCalendarDateBean.getAllHolidayString(" ");
        if (TextUtils.isEmpty(holidayString)) {
            tvHolidayDes.setVisibility(View.GONE);
        } else {
            tvHolidayDes.setVisibility(View.VISIBLE);
            tvHolidayDes.setText(holidayString);
        }

        tvLunarMonthAndDay.setText(mSelectCalendarDateBean.getLunarMonthAndDay());
        tvTimeDifference.setText(mSelectCalendarDateBean.getTimeDifferenceString());
        tvTimeDifferenceMax.setText(mSelectCalendarDateBean.getTimeDifferenceString());
        // Both time-difference labels get the same text; differenceDays is saved so changeTextSize
        // can later redo the same visibility choice.
        differenceDays = mSelectCalendarDateBean.getTimeDifference();
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
                tvTimeDifference.setVisibility(View.VISIBLE);
                tvTimeDifferenceMax.setVisibility(View.GONE);
                break;
            case LARGE:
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
            default:
                break;
        }

        tvWeekOfYear.setText(mSelectCalendarDateBean.getWeekOfYear());
        tvWeek.setText(mSelectCalendarDateBean.getWeek());
        tvConstellation.setText(mSelectCalendarDateBean.getConstellation());

        tvConflictLunar.setText(mSelectCalendarDateBean.getLunarCyclicalMonthAndDay());
        tvConflictLunarMax.setText(mSelectCalendarDateBean.getLunarCyclicalMonthAndDay());

        String[] descrString = mSelectCalendarDateBean.getYIJI();
        // Index 1 of the returned pair feeds the suitable text and index 0 the unsuitable text. An
        // empty entry is written back as "无" so the row never shows blank.
        if (TextUtils.isEmpty(descrString[1])) {
            descrString[1] = "无";
        }
        tvProperDescr.setText(descrString[1]);
        if (TextUtils.isEmpty(descrString[0])) {
            descrString[0] = "无";
        }
        tvNoProperDescr.setText(descrString[0]);

    }


    /**
     * 是否显示,隐藏
     */
    private boolean isHidden;

    /**
     * Tracks show/hide transactions, which do not trigger onResume or onPause, so onResume can
     * tell whether the fragment is actually visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are refreshed on resume only while the fragment is shown and its async layout
        // exists; loadAD itself dereferences adRootLayout.
        if (!isHidden) {
            if (viewTemp != null) {
                loadAD();
            }
        }
    }

    /**
     * Only the grid panel is released. rootView stays cached for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != welfareLinearlayout) {
            welfareLinearlayout.destroy();
        }

    }

    /**
     * Any exception during the ad load is caught and dropped, so it never reaches the caller.
     */
    private void loadAD() {
        try {
            // When native ads are globally hidden, the slot is collapsed and no request is made.
            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                adRootLayout.setVisibility(View.GONE);
                return;
            }
            // If the user has closed this ad view, nothing is reloaded and the closed state stays
            // as it is.
            if (com.lu.figerflyads.utils.Utils.isClickCloseAdView(adRootLayout)) {
                return;
            }
            // A new parameter and ad-info pair is built only when the previous parameter allows a
            // refresh; otherwise the ad already shown is kept.
            if (com.lu.figerflyads.utils.Utils.isCanRefreshAdTParameter(nativeAdParameter)) {
                nativeAdParameter = AdParameterUtils.WeatherCalendarBigAdParameter("天气预报");
                nativeAdsInfo = NativeAdsInfoUtils.getWeatherCalendarBigPicAdsInfo(getActivity(),
                        "空气指数详情广告位");
                new BannerAd().load(getActivity(), nativeAdsInfo, nativeAdParameter, adRootLayout, true, "空气指数详情广告位");
                // Uses the same 16/16/18/20 scale that changeTextSize applies to the ad views per
                // size level.
                TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
            }
        } catch (Exception e) {

        }
    }

    private void registerNotification() {
        // Both channels are observed without stickiness and their payload is ignored; any status
        // message only re-runs the hide check.
        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, statusListener -> {
            setAdVisible();
        });
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, statusListener -> {
            setAdVisible();
        });
    }

    /**
     * 设置广告的显示与隐藏
     */
    private void setAdVisible() {
        // Reads the hide flag again on each call, so toggling VIP or ad status shows or hides the
        // slot immediately without reloading the ad.
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            ViewUtils.setVisibility(adRootLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(adRootLayout, View.VISIBLE);
        }
    }


    @Override
    public String getPageName() {
        return "农历页面";
    }

    /**
     * Selects a date pushed in by a host. The steps run in order: reset the bean, broadcast,
     * scroll, refresh the texts. Resetting first makes the sticky observer in initListener see its
     * own broadcast as unchanged and skip a second scroll.
     */
    public void updateDate(Bundle bundle) {
        if (bundle != null) {
            // As in initData, a year of 0 means no date was supplied, and the call is ignored.
            if (bundle.getInt("year") != 0) {
                int year = bundle.getInt("year");
                int month = bundle.getInt("month");
                int date = bundle.getInt("date");
                // The bundle month is 0-based (Calendar.MONTH), as the hosts pass it, while the
                // bean, the bus and the pager take 1-12, so each gets month + 1.
                mSelectCalendarDateBean.resetCurrentSelectDate(year, month + 1, date);
                toNoticeSelectDateChange(year, month + 1, date);
                traditionCalendarLayout.scrollToCalendar(year, month + 1, date);
                setCalendarDescr();
            }
        }

    }


    @Override
    public void onTraditionCalendarSelect(int year, int month, int day) {
        // The pager may report the date that is already selected, for example after a scroll this
        // fragment asked for. In that case no refresh or broadcast happens, which stops a
        // post/observe loop.
        if (year != mSelectCalendarDateBean.getCalendarBean().getYear()
                || month != mSelectCalendarDateBean.getCalendarBean().getMonth()
                || day != mSelectCalendarDateBean.getCalendarBean().getDay()) {
            mSelectCalendarDateBean.resetCurrentSelectDate(year, month, day);
            setCalendarDescr();
            toNoticeSelectDateChange(year, month, day);
        }
    }

    /**
     * Only year, month and day are set on the posted bean. The post is sticky on this key, so
     * later subscribers, including this fragment's own observer, receive the latest selection.
     */
    private void toNoticeSelectDateChange(int year, int month, int day) {
        CalendarBean calendarBean = new CalendarBean();
        calendarBean.setYear(year);
        calendarBean.setMonth(month);
        calendarBean.setDay(day);

        LiveEventBus.get("KAY_SELECT_DAY_CHANGE").post(calendarBean);
    }

    /**
     * 展示节日节气
     */
    private void showFestivalSolarTerm() {

        // Looked up through rootView, which finds these views because the inflated content has
        // already been added to it.
        llFestivalSolarTermNext = rootView.findViewById(R.id.ll_festival_solar_term_next);
        tvFestivalSolarTermNext = rootView.findViewById(R.id.tv_festival_solar_term_next);
        rvFestivalSolarTerm = rootView.findViewById(R.id.rv_festival);
        rvFestivalSolarTerm.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given festivalDataBeans itself. Items supplied earlier through
        // setFestivalDataBeanArrayList therefore appear as soon as the adapter is built.
        festivalSolarTermListMainAdapter = new FestivalSolarTermListMainAdapter(getContext(), festivalDataBeans);
        rvFestivalSolarTerm.setAdapter(festivalSolarTermListMainAdapter);
        festivalSolarTermListMainAdapter.setOnClickItemListener(new FestivalSolarTermListMainAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View v, int position) {
                // The clicked row's festival name is turned into a holiday list for the detail
                // page; the position indexes the shared list directly.
                FestivalDetailActivity.startActivity(getActivity(), FestivalUtil.getHolidayListFromString(festivalDataBeans.get(position).getFestivalName()));
            }
        });

    }

    /**
     * May be called before the async layout is ready. The list is still copied into
     * festivalDataBeans, and notifying is skipped because no adapter exists yet.
     */
    public void setFestivalDataBeanArrayList(ArrayList<FestivalDataBean> list) {
        if (list != null && list.size() > 0) {
            ViewUtils.setVisibility(llFestivalSolarTermNext, View.VISIBLE);
            festivalDataBeans.clear();
            festivalDataBeans.addAll(list);
            if (null != festivalSolarTermListMainAdapter) {
                festivalSolarTermListMainAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty list hides the section but leaves the previous items in
            // festivalDataBeans.
            ViewUtils.setVisibility(llFestivalSolarTermNext, View.GONE);
        }
    }
}
