/*
 * Shows a Chinese almanac page for one selected day: a title date, the lunar date, the day's
 * almanac entries, twelve two-hour period ratings, app shortcuts, festivals and one large native
 * ad. The outer frame is inflated at once and the real layout is inflated off the main thread;
 * when that finishes, the view fields are bound, listeners are set, theme and text size are
 * applied, and the first data and ad loads start. Every date change goes out as a CalendarBean on
 * the "KAY_SELECT_DAY_CHANGE" bus, and this fragment's own observer resets selDate and calls
 * addData. addData fills the date texts at once, then computes the almanac entries on a pool
 * thread and hands them back through mHandler with what 1001.
 */
package com.lu.ashionweather.almanac;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.calendar.AlmanacManager;
import com.valletix.calendar.bean.AlmanacInformationBean;
import com.valletix.calendar.bean.FestivalDataBean;
import com.valletix.calendar.bean.SelectDateEntity;
import com.valletix.calendar.db.DataDBManager;
import com.valletix.calendar.util.FestivalUtil;
import com.valletix.calendar.utils.AlmanacCommentUtils;
import com.valletix.calendar.utils.CalendarStringUtils;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.utils.StringUtils;
import com.valletix.calendar.view.CalendarBean;
import com.valletix.widget.datepicker.DatePickDoubleViewDialog;
import com.valletix.widget.datepicker.bean.DateType;
import com.valletix.widget.datepicker.listener.OnLeftBtnLisener;
import com.valletix.widget.datepicker.listener.OnSureLisener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.almanac.festival.FestivalDetailActivity;
import com.lu.ashionweather.almanac.festival.FestivalSolarTermListMainAdapter;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.inter.IFunctionModule;
import com.lu.ashionweather.presenter.FunctionModulePresenter;
import com.lu.ashionweather.utils.AppEntityDataUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.LayoutParamsUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.Maps;
import com.lu.utils.SreenUtils;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Taps on titles, arrows and almanac rows all go to the single onClick below, which dispatches on
 * the view id. Most views are bound only after async inflation, so code that touches them checks
 * viewTemp or the field for null first.
 */
public class AlmanacFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Read from the "isShow_back" argument; when true the page has been opened from another
     * screen, so the back and share buttons are shown and the status bar is tinted in
     * updateReadMode.
     */
    private boolean isShowBack;
    /**
     * Read from the "isAlmanacTab" argument; only used when isShowBack is false, where it inflates
     * the tab title stub and reserves room for the bottom navigation bar.
     */
    private boolean isAlmanacTab;

    /**
     * The single source of the selected day for every text, dialog and Intent extra; it is changed
     * only through resetCurrentSelectDate, which the call sites in this class pass a zero-based
     * month.
     */
    private SelectDateEntity selDate;
    /**
     * Weekday names loaded in initData and indexed by DateUtil.getWeeksChina in disPlayLunarDesc.
     */
    private String[] weeks;

    //界面相关
    private ImageButton backBtn;//返回按钮
    private View rl_title;


    private ImageButton shareBtn;//分享按钮
    private TextView tv_title;


    private TextView tvTitleTime;
    private ImageView ivToday;
    private RelativeLayout rlLunarTime;
    private TextView tvLunarDate;
    private ImageView ivLeft;
    private ImageView ivRight;
    //农历时间
    private TextView tvLunarDesc;
    private TextView tvYear;
    private TextView tvYi;
    private TextView tvJi;
    private TextView tvJiRiSearch;
    private TextView tvCaiShen;
    private TextView tvXiShen;
    private TextView tvFuShen;
    private TextView tvYangGui;
    private TextView tvYinGui;
    private TextView tvWuXing;
    private TextView tvChongSha;
    private TextView tvZhiShen;
    private TextView tvShiChenTag;
    /**
     * One slot per two-hour period, filled in initView from tv_yiji0 to tv_yiji11; disPlayShiChen
     * writes slot i from entry i of the day's list, so the order here must match that list.
     */
    private TextView[] tvShiChen = new TextView[12];
    private TextView tvAlmanacModeChinese;
    private TextView tvShiErShen;
    private TextView tvJiShen;
    private TextView tvXiongShen;
    private TextView tvPengZu;
    private TextView tvWuXingTag;
    private TextView tvChongShaTag;
    private TextView tvZhiShenTag;
    private TextView tvShiErShenTag;
    private TextView tvJiShenTag;
    private TextView tvXiongShenTag;
    private TextView tvPengZuTag;
    private RelativeLayout rlTitleTime;
    private TextView tvXingSu;
    private TextView tvXingSuTag;
    private TextView tvTaiShen;
    private TextView tvTaiShenTag;
    private LinearLayout llTimeJiXiong;

    private RecyclerView almanacRecycler;
    private AlmanacMiddleAppAdapter almanacMiddleAppAdapter;
    private FunctionModulePresenter functionModulePresenter;

    /**
     * Last almanac result delivered by mHandler; kept so that setViewDataForTextSize and
     * updateReadMode can rebuild texts after a size or theme change without querying again. It
     * stays null until the first background query returns.
     */
    private AlmanacInformationBean almanacInformationBean;


    /**
     * Outer frame inflated once and reused across view recreations; the async-inflated almanac
     * layout is added inside it.
     */
    private ViewGroup rootView;
    /**
     * Root of the async-inflated almanac layout; null until inflation finishes, so methods that
     * may run earlier return or skip when it is null.
     */
    private View viewTemp;
    /**
     * The Handler is built without an explicit Looper, so it uses the looper of the thread that
     * constructs the fragment; messages from the pool thread in addData are therefore handled
     * there, where views may be touched.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    // The activity check skips results that arrive after the fragment has been
                    // detached, and a null result leaves the previous entries on screen.
                    if (getActivity() != null&&msg.obj!=null) {
                        almanacInformationBean = (AlmanacInformationBean) msg.obj;
                        setAlmanacInformation(almanacInformationBean);
                    }
                    break;
            }
        }
    };

    private View statusBarView;
    /**
     * Set only when the tab title stub is inflated in loadAlmanacTabView; its non-null value is
     * what makes disPlayTitleTime and updateReadMode use the tab title instead of the normal one.
     */
    private View tabTitleView;
    /**
     * Container for the large native ad; loadAd and setAdVisible toggle it and BannerAd loads into
     * it.
     */
    private RelativeLayout rlAdBigRoot;
    private AdParameter bigAdparameter;//广告获取参数
    /**
     * Ad view holder built on each real ad load; updateReadMode and changeTextSize restyle its
     * views only when it is non-null.
     */
    private NativeAdsInfo nativeAdsInfoBig;

    //统计来源类型：0 日历，1 其他界面跳入，2 CalendarActivity，3 黄历Tab
    private int mUmengValueType;

    private LinearLayout llChongSha;
    private LinearLayout llWuXing;
    private LinearLayout llZhiShen;
    private RecyclerView rvFestivalSolarTerm;
    private FestivalSolarTermListMainAdapter festivalSolarTermListMainAdapter;
    private TextView tvFestivalSolarTermNext;
    private LinearLayout llFestivalSolarTermNext;
    private TextView tabTitleLunarView;
    private TextView tabTitleDateView;
    private View tabTitleSelectDateView;
    private ImageView tabTitleTodayView;
    private View lineTop;
    private View viewLayer;
    private LinearLayout ll_root;

    /**
     * Writes each field of the bean to its view; the five direction lines are built as spans that
     * pair a fixed label with the value in the current theme's text colour. The size-dependent
     * fields are left to setViewDataForTextSize, which runs even when the bean is null and then
     * leaves those views as they are.
     */
    private void setAlmanacInformation(AlmanacInformationBean almanacInformationBean) {
        if (almanacInformationBean != null) {
            tvYear.setText(almanacInformationBean.getHuangDiJiYuan());
            tvYi.setText(almanacInformationBean.getYi());
            tvJi.setText(almanacInformationBean.getJi());
            ReadModeUtils.setSpanned(tvCaiShen,"财神",almanacInformationBean.getCaiShenFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
            ReadModeUtils.setSpanned(tvXiShen,"喜神",almanacInformationBean.getXiShenFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
            ReadModeUtils.setSpanned(tvFuShen,"福神",almanacInformationBean.getFuShenFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
            ReadModeUtils.setSpanned(tvYangGui,"阳贵",almanacInformationBean.getYangGuiFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
            ReadModeUtils.setSpanned(tvYinGui,"阴贵",almanacInformationBean.getYinGuiFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
            tvWuXing.setText(almanacInformationBean.getWuXing());
            tvChongSha.setText(almanacInformationBean.getChongSha());
            tvZhiShen.setText(almanacInformationBean.getZhiShen());
            // Period ratings are drawn from the list in the bean and coloured against the current
            // time, see disPlayShiChen.
            disPlayShiChen(almanacInformationBean.getDayTimeJiXiong());
            tvShiErShen.setText(almanacInformationBean.getShiErShen());
            tvTaiShen.setText(almanacInformationBean.getTaiShen());
            tvXingSu.setText(almanacInformationBean.getXingSu());
        }
        setViewDataForTextSize();
    }

    /**
     * Chooses line breaking for the lucky-spirit, unlucky-spirit and PengZu fields by the current
     * text size level, so larger fonts get more lines instead of wider lines. It reads the
     * almanacInformationBean field, not a parameter, so it can be rerun from changeTextSize with
     * the last result.
     */
    private void setViewDataForTextSize(){
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                // At the two smallest levels the spirit lists are limited to two ems per line by
                // the two-line helper, and PengZu is set unsplit with a one-em width limit.
                if(almanacInformationBean!=null){
                    tvJiShen.setMaxEms(2);
                    tvJiShen.setText(StringUtils.showExchangeTwoLine(almanacInformationBean.getJiShen()));
                    tvXiongShen.setMaxEms(2);
                    tvXiongShen.setText(StringUtils.showExchangeTwoLine(almanacInformationBean.getXiongShen()));
                    tvPengZu.setMaxEms(1);
                    tvPengZu.setText(almanacInformationBean.getPengZu());
                }
                break;
            case LARGE:
                if(almanacInformationBean!=null){
                    tvJiShen.setMaxEms(2);
                    tvJiShen.setText(StringUtils.showExchangeTwoLine(almanacInformationBean.getJiShen()));
                    tvXiongShen.setMaxEms(2);
                    tvXiongShen.setText(StringUtils.showExchangeTwoLine(almanacInformationBean.getXiongShen()));
                    // From LARGE up, PengZu is split at spaces and the first two parts are shown
                    // on two lines; for example "AB CD" becomes "AB", a line break and "CD", and
                    // any text after a second space is not shown.
                    if(almanacInformationBean.getPengZu()!=null){
                        tvPengZu.setMaxEms(2);
                        String[] pengZuString = almanacInformationBean.getPengZu().split(" ");
                        tvPengZu.setText(pengZuString[0]+"\n"+pengZuString[1]);
                    }
                }
                break;
            // MAX widens the spirit fields to four ems and uses the four-line helper, while PengZu
            // keeps the same two-line split as LARGE.
            case MAX:
                if(almanacInformationBean!=null){
                    tvJiShen.setMaxEms(4);
                    tvJiShen.setText(StringUtils.showExchangeFourLine(almanacInformationBean.getJiShen()));
                    tvXiongShen.setMaxEms(4);
                    tvXiongShen.setText(StringUtils.showExchangeFourLine(almanacInformationBean.getXiongShen()));
                    if(almanacInformationBean.getPengZu()!=null){
                        tvPengZu.setMaxEms(2);
                        String[] pengZuString = almanacInformationBean.getPengZu().split(" ");
                        tvPengZu.setText(pengZuString[0]+"\n"+pengZuString[1]);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the calendar database before any almanac query; addData's background query can
        // only start after view inflation, which follows this.
        DataDBManager.getInstance(getActivity()).initDB();

        // Arguments are read here, before onCreateView, so isShowBack, isAlmanacTab and the start
        // date are known when initView runs.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy is built only once; when the fragment's view is recreated the same
        // rootView is returned, and async inflation is not started again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.empty_framelayout, container, false);
            asyncInflaterView();
        }
        // A reused rootView may still be attached to an old container, and returning it without
        // detaching would fail when the framework adds it to the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Inflates the almanac layout on the async inflater's worker and wires the page in its
     * completion callback on the main thread. The order matters: initView binds the fields, and
     * calls addData, before listeners, theme, text size and ads use them; updateReadMode runs
     * after showFestivalSolarTerm so the festival views it colours exist.
     */
    private void asyncInflaterView() {
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());
        asyncLayoutInflater.inflate(R.layout.fragment_almanac, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // The callback can arrive after the activity is gone, in which case the inflated
                // view is dropped and nothing is bound.
                if (getActivity() != null) {
                    rootView.addView(view);
                    viewTemp = view;
                    initView();
                    initListener();
                    showFestivalSolarTerm();
                    updateReadMode();
                    changeTextSize();
                    // App shortcut data is requested only when common tools are not hidden;
                    // otherwise the shortcut list keeps its layout visibility.
                    if(!Utils.isHideCommonTools()){
                        loadXmlData();
                    }
                    // Forced load on first display, so the visibility test in loadAd is bypassed
                    // once.
                    loadAd(true);
                }
            }
        });
    }

    /**
     * Updated only by onHiddenChanged, so it stays false unless the fragment is shown and hidden
     * through fragment transactions.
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
        // Ads are refreshed on resume only when the fragment is not hidden and its layout has been
        // inflated, because loadAd needs rlAdBigRoot.
        if (!isHidden) {
            if (viewTemp != null) {
                loadAd(false);
            }
        }
    }

    /**
     * Loads the large ad when all native ads are not globally hidden, Utils allows a refresh for
     * the current parameters, and the user has not closed the ad view. With isForce false it also
     * requires the ad container to pass isViewVisibleToUser. Any exception from the ad code is
     * caught and the page keeps working without the ad.
     */
    private void loadAd(boolean isForce) {
        try {
            // The global hide flag takes priority over everything and only hides the container; no
            // new ad is requested.
            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                rlAdBigRoot.setVisibility(View.GONE);
            } else {
                // bigAdparameter is null before the first load and is passed as is; Utils decides
                // from it whether a new request is due.
                if (Utils.isCanRefreshAdTParameter(bigAdparameter) && !Utils.isClickCloseAdView(rlAdBigRoot)) {
                    if (isForce || isViewVisibleToUser(rlAdBigRoot)) {
                        bigAdparameter = AdParameterUtils.getAlmanacBigAdParameter();
                        nativeAdsInfoBig = NativeAdsInfoUtils.getWeatherCalendarBigPicAdsInfo(getActivity(), "黄历界面大图广告");
                        // The holder's background follows the read-mode resource before the ad is
                        // rendered; updateReadMode restyles it again on theme changes.
                        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, nativeAdsInfoBig.getRootViewRelativeLayout());
                        new BannerAd().load(getActivity(), nativeAdsInfoBig, bigAdparameter, rlAdBigRoot, true, "黄历界面大图广告");
                        TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfoBig.getDescriptionView(),nativeAdsInfoBig.getVerticalDes());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reports whether the visible part of the view, in its own coordinates, lies within its
     * height; for a view 300 tall whose visible rect runs from 0 to 300 the result is true.
     */
    private boolean isViewVisibleToUser(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top >= 0 && rect.bottom <= view.getHeight();
    }


    /**
     * Binds every field from viewTemp and sets the title area according to where the page was
     * opened from, setting mUmengValueType for analytics on the way. addData is called in the
     * middle, once the date and almanac views are bound, so the first date texts appear and the
     * first almanac query starts before listeners exist.
     */
    private void initView() {
        ll_root = viewTemp.findViewById(R.id.ll_root);
        viewLayer = viewTemp.findViewById(R.id.viewLayer);
        statusBarView = viewTemp.findViewById(R.id.title_bar_layout);
        rlTitleTime = viewTemp.findViewById(R.id.rl_title_time);
        rl_title = viewTemp.findViewById(R.id.ll_title);
        backBtn = viewTemp.findViewById(R.id.btn_back);
        shareBtn = viewTemp.findViewById(R.id.shareBtnLayout);
        tv_title = viewTemp.findViewById(R.id.tv_title);
        tv_title.setText(R.string.label_yellow_calendar);
        lineTop = viewTemp.findViewById(R.id.lineTop);

        // With a back button, the analytics type is 1 unless the "from" argument is
        // "CalendarActivity", which gives 2 and hides both title rows. When "from" is empty the
        // title rows keep the visibility set in the layout.
        if (isShowBack) {//从其他界面跳入
            mUmengValueType = 1;
            if (!TextUtils.isEmpty(fromString)) {
                if (fromString.equals("CalendarActivity")) {
                    mUmengValueType = 2;
                    rl_title.setVisibility(View.GONE);
                    rlTitleTime.setVisibility(View.GONE);
                } else {
                    rl_title.setVisibility(View.VISIBLE);
                    rlTitleTime.setVisibility(View.VISIBLE);
                }
            }
            backBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
            rlTitleTime.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            if (isAlmanacTab) {
                loadAlmanacTabView();
                mUmengValueType = 3;
            } else {
                mUmengValueType = 0;
            }
        }

        tvTitleTime = viewTemp.findViewById(R.id.title_time);
        rlLunarTime = viewTemp.findViewById(R.id.layout_time);
        ivToday = viewTemp.findViewById(R.id.title_today);
        tvLunarDate = viewTemp.findViewById(R.id.tv_date);
        ivLeft = viewTemp.findViewById(R.id.img_pre_date);
        ivRight = viewTemp.findViewById(R.id.img_next_date);
        tvLunarDesc = viewTemp.findViewById(R.id.tv_lunar_desc);
        tvYear = viewTemp.findViewById(R.id.tv_year);
        tvYi = viewTemp.findViewById(R.id.tx_yi);
        tvJi = viewTemp.findViewById(R.id.tx_ji);
        tvJiRiSearch = viewTemp.findViewById(R.id.tv_jiri_search);
        tvCaiShen = viewTemp.findViewById(R.id.tv_cai_shen);
        tvXiShen = viewTemp.findViewById(R.id.tv_xi_shen);
        tvFuShen = viewTemp.findViewById(R.id.tv_fu_shen);
        tvYangGui = viewTemp.findViewById(R.id.tv_yang_gui);
        tvYinGui = viewTemp.findViewById(R.id.tv_yin_gui);
        llWuXing = viewTemp.findViewById(R.id.ll_wuxing);
        tvWuXingTag = viewTemp.findViewById(R.id.tv_wuxing_tag);
        tvWuXing = viewTemp.findViewById(R.id.tv_wuxing);
        llChongSha = viewTemp.findViewById(R.id.ll_chongsha);
        tvChongShaTag = viewTemp.findViewById(R.id.tv_chongsha_tag);
        tvChongSha = viewTemp.findViewById(R.id.tv_chongsha);
        llZhiShen = viewTemp.findViewById(R.id.ll_zhi_shen);
        tvZhiShenTag = viewTemp.findViewById(R.id.tv_zhi_shen_tag);
        tvZhiShen = viewTemp.findViewById(R.id.tv_zhi_shen);
        tvShiErShenTag = viewTemp.findViewById(R.id.tv_shi_er_shen_tag);
        tvShiErShen = viewTemp.findViewById(R.id.tv_shi_er_shen);
        tvJiShenTag = viewTemp.findViewById(R.id.tv_jishen_tag);
        tvJiShen = viewTemp.findViewById(R.id.tv_jishen);
        tvTaiShenTag = viewTemp.findViewById(R.id.tv_taishen_tag);
        tvTaiShen = viewTemp.findViewById(R.id.tv_taishen);
        tvXiongShenTag = viewTemp.findViewById(R.id.tv_xiongshen_tag);
        tvXiongShen = viewTemp.findViewById(R.id.tv_xiongshen);
        tvXingSuTag = viewTemp.findViewById(R.id.tv_xingsu_tag);
        tvXingSu = viewTemp.findViewById(R.id.tv_xingsu);
        tvPengZuTag = viewTemp.findViewById(R.id.tv_pengzu_tag);
        tvPengZu = viewTemp.findViewById(R.id.tv_pengzu);
        tvAlmanacModeChinese = viewTemp.findViewById(R.id.tv_almanac_mode_chinese);

        llTimeJiXiong = viewTemp.findViewById(R.id.ll_time_jixiong);

        tvShiChenTag = viewTemp.findViewById(R.id.tv_time_jixiong_tag);
        // Each of the twelve period views is bound by its numbered id; disPlayShiChen indexes this
        // array from 0 to 11.
        tvShiChen[0] = viewTemp.findViewById(R.id.tv_yiji0);
        tvShiChen[1] = viewTemp.findViewById(R.id.tv_yiji1);
        tvShiChen[2] = viewTemp.findViewById(R.id.tv_yiji2);
        tvShiChen[3] = viewTemp.findViewById(R.id.tv_yiji3);
        tvShiChen[4] = viewTemp.findViewById(R.id.tv_yiji4);
        tvShiChen[5] = viewTemp.findViewById(R.id.tv_yiji5);
        tvShiChen[6] = viewTemp.findViewById(R.id.tv_yiji6);
        tvShiChen[7] = viewTemp.findViewById(R.id.tv_yiji7);
        tvShiChen[8] = viewTemp.findViewById(R.id.tv_yiji8);
        tvShiChen[9] = viewTemp.findViewById(R.id.tv_yiji9);
        tvShiChen[10] = viewTemp.findViewById(R.id.tv_yiji10);
        tvShiChen[11] = viewTemp.findViewById(R.id.tv_yiji11);

        // Runs after the date and almanac views above are bound and before the shortcut list and
        // ad container are, which addData does not use.
        addData();

        almanacRecycler = viewTemp.findViewById(R.id.almanacRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // App shortcuts scroll sideways in one row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        almanacRecycler.setLayoutManager(layoutManager);

        rlAdBigRoot = viewTemp.findViewById(R.id.ad_big_root);
    }

    /**
     * Sets up the page as a bottom-navigation tab: the root gets a bottom margin equal to the
     * navigation bar height so content is not hidden under it, the status bar spacer is sized, and
     * the tab title stub is inflated. A ViewStub can be inflated only once, which holds because
     * initView runs once per rootView.
     */
    private void loadAlmanacTabView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_root.getLayoutParams();
        // The margin is written into the existing layout params object, which the layout uses on
        // its next pass.
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.main_activity_bottom_navigation_bar_heigh);
        showStatusBar();
        ViewStub vs_almanac_title = viewTemp.findViewById(R.id.vs_almanac_title);
        tabTitleView = vs_almanac_title.inflate();
        tabTitleSelectDateView = tabTitleView.findViewById(R.id.llySelectDate);
        tabTitleDateView = tabTitleView.findViewById(R.id.tvTitleDate);
        tabTitleLunarView = tabTitleView.findViewById(R.id.tvTitleLunar);
        tabTitleTodayView = tabTitleView.findViewById(R.id.iv_today);
    }

    /**
     * Gives the status bar spacer the height of the system top bar when the activity is not full
     * screen and the platform is at least API 19; otherwise the spacer is removed from layout.
     */
    protected void showStatusBar() {
        boolean statusBarAvailable = !StatusBarUtil.isFullScreen(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (statusBarAvailable) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = SreenUtils.getTopBarHeight(getContext());
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the current read-mode colours to titles, divider lines, text views, the direction
     * spans and the ad views, and refreshes both adapters so their rows redraw. It is public and
     * may run before views are bound, so the whole body is inside a try block and any failure
     * leaves the previous colours.
     */
    public void updateReadMode() {
        try {
            // Only pages opened from another screen own the status bar colour; embedded pages
            // leave it to their host.
            if (isShowBack) {
                StatusBarUtil.setColorForSwipeBack(getActivity(), getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            }
            ViewUtils.setVisibility(viewLayer, View.GONE);
            if (tabTitleView != null) {
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, tabTitleView, statusBarView);
            }
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitleTime, tvFestivalSolarTermNext);
            // All divider lines get the same background resource; lineTop and line_1 are hidden
            // again further down in night mode.
            View[] views = new View[]{lineTop,
                    viewTemp.findViewById(R.id.line_1),
                    viewTemp.findViewById(R.id.line_2),
                    viewTemp.findViewById(R.id.line_3),
                    viewTemp.findViewById(R.id.line_4),
                    viewTemp.findViewById(R.id.line_5),
                    viewTemp.findViewById(R.id.line_6),
                    viewTemp.findViewById(R.id.line_7),
                    viewTemp.findViewById(R.id.line_8),
                    viewTemp.findViewById(R.id.line_9),
                    viewTemp.findViewById(R.id.line_10),
                    viewTemp.findViewById(R.id.line_11),
                    viewTemp.findViewById(R.id.line_12),
                    viewTemp.findViewById(R.id.line_13),
                    viewTemp.findViewById(R.id.line_14),
                    viewTemp.findViewById(R.id.line_15),
                    viewTemp.findViewById(R.id.line_16),
                    viewTemp.findViewById(R.id.line_17),
                    viewTemp.findViewById(R.id.line_18),
                    viewTemp.findViewById(R.id.line_19),
                    viewTemp.findViewById(R.id.line_20)};
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, views);

            // Shortcut rows take their colours when bound, so a data change notification redraws
            // them in the new mode.
            if (almanacMiddleAppAdapter != null) {
                almanacMiddleAppAdapter.notifyDataSetChanged();
            }
            TextView[] textViews = new TextView[]{tvLunarDesc, tvYi, tvJi,
                    tvWuXing, tvChongSha, tvZhiShen, tvShiErShen, tvJiShen, tvTaiShen,
                    tvXiongShen, tvPengZu, tvXingSu, tvAlmanacModeChinese};
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textViews);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvShiChen);

            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, ll_root, llFestivalSolarTermNext);

            // The spans bake the colour in when built, so they must be rebuilt from the last bean
            // for a new theme to show.
            if (almanacInformationBean != null) {
                ReadModeUtils.setSpanned(tvCaiShen, "财神", almanacInformationBean.getCaiShenFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
                ReadModeUtils.setSpanned(tvXiShen, "喜神", almanacInformationBean.getXiShenFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
                ReadModeUtils.setSpanned(tvFuShen, "福神", almanacInformationBean.getFuShenFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
                ReadModeUtils.setSpanned(tvYangGui, "阳贵", almanacInformationBean.getYangGuiFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
                ReadModeUtils.setSpanned(tvYinGui, "阴贵", almanacInformationBean.getYinGuiFangWei(), WeatherReadModeResource.TEXT_COLOR_STRING);
            }

            // Only an ad that has already been loaded is restyled; its delete button gets the
            // read-mode close image.
            if (nativeAdsInfoBig != null) {
                ViewGroup viewGroup = GDTNativeAd.getSelfView(nativeAdsInfoBig.getRootViewRelativeLayout());
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, viewGroup);
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfoBig.getDescriptionView());
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfoBig.getTitleView());
                ReadModeUtils.setImageResource((ImageView) nativeAdsInfoBig.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
            }
            // In night mode the top line and the first divider are hidden after being coloured, so
            // they never show in that mode.
            if (ReadModeManager.ReadModeType.NIGHT == ReadModeManager.readModeType) {
                ViewUtils.setVisibility(viewTemp.findViewById(R.id.lineTop), View.GONE);
                ViewUtils.setVisibility(viewTemp.findViewById(R.id.line_1), View.GONE);
            }

            if (festivalSolarTermListMainAdapter != null) {
                festivalSolarTermListMainAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){

        }
    }

    /**
     * Applies one of three text size sets chosen by TextSizeManager.textSizeType, adjusts row
     * heights, orientations and margins to fit, then rebuilds the size-dependent texts and redraws
     * both lists. It returns at once before inflation, since every view field is still null then.
     */
    public void changeTextSize() {
        if(viewTemp == null) {
            return;
        }
        // SMALL and MIDDLE share one set; for example the lunar date title gets 36 there, 38 at
        // LARGE and 40 at MAX, and the other groups step up the same way.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(tvYear, tvLunarDesc, tvPengZu);
                TextSizeUtils.setTextSize_16(tvTitleTime, tvYi, tvJi, tvCaiShen, tvXiShen, tvFuShen, tvYangGui, tvYinGui, tvWuXingTag, tvWuXing,
                        tvChongShaTag, tvChongSha, tvZhiShenTag, tvZhiShen, tvShiErShenTag, tvShiErShen, tvJiShenTag, tvJiShen, tvTaiShenTag, tvTaiShen,
                        tvXiongShenTag, tvXiongShen, tvXingSuTag, tvXingSu, tvPengZuTag, tvShiChenTag);
                TextSizeUtils.setTextSize_16(tvShiChen);
                TextSizeUtils.setTextSize_20(tvAlmanacModeChinese);

                TextSizeUtils.setTextSize_36(tvLunarDate);

                // Row heights and margins are passed as plain numbers in the units of
                // LayoutParamsUtils.
                LayoutParamsUtils.setLinearLayoutParamsHeight(28, llWuXing);
                llWuXing.setOrientation(LinearLayout.HORIZONTAL);
                llZhiShen.setOrientation(LinearLayout.HORIZONTAL);
                llChongSha.setOrientation(LinearLayout.HORIZONTAL);

                LayoutParamsUtils.setLinearLayoutParamsLeftMargin(4, tvWuXing, tvChongSha, tvZhiShen);
                LayoutParamsUtils.setLinearLayoutParamsLeftMargin(6, tvXingSu, tvShiErShen);

                LayoutParamsUtils.setLinearLayoutParamsHeight(68, llTimeJiXiong);
                if(nativeAdsInfoBig != null) {
                    TextSizeUtils.setTextSize_16(nativeAdsInfoBig.getDescriptionView(), nativeAdsInfoBig.getVerticalDes());
                }
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(tvYear, tvLunarDesc, tvPengZu);
                TextSizeUtils.setTextSize_18(tvTitleTime, tvYi, tvJi, tvCaiShen, tvXiShen, tvFuShen, tvYangGui, tvYinGui, tvWuXingTag, tvWuXing,
                        tvChongShaTag, tvChongSha, tvZhiShenTag, tvZhiShen, tvShiErShenTag, tvShiErShen, tvJiShenTag, tvJiShen, tvTaiShenTag, tvTaiShen,
                        tvXiongShenTag, tvXiongShen, tvXingSuTag, tvXingSu, tvPengZuTag, tvShiChenTag);
                TextSizeUtils.setTextSize_18(tvShiChen);
                TextSizeUtils.setTextSize_20(tvAlmanacModeChinese);
                TextSizeUtils.setTextSize_38(tvLunarDate);

                LayoutParamsUtils.setLinearLayoutParamsHeight(28, llWuXing);
                llWuXing.setOrientation(LinearLayout.HORIZONTAL);
                llZhiShen.setOrientation(LinearLayout.HORIZONTAL);
                llChongSha.setOrientation(LinearLayout.HORIZONTAL);

                LayoutParamsUtils.setLinearLayoutParamsLeftMargin(4, tvWuXing, tvChongSha, tvZhiShen);
                LayoutParamsUtils.setLinearLayoutParamsLeftMargin(5, tvXingSu, tvShiErShen);

                LayoutParamsUtils.setLinearLayoutParamsHeight(76, llTimeJiXiong);
                if(nativeAdsInfoBig != null) {
                    TextSizeUtils.setTextSize_18(nativeAdsInfoBig.getDescriptionView(), nativeAdsInfoBig.getVerticalDes());
                }
                break;
            case MAX:
                TextSizeUtils.setTextSize_18(tvYear, tvLunarDesc, tvPengZu);
                TextSizeUtils.setTextSize_20(tvTitleTime, tvYi, tvJi, tvCaiShen, tvXiShen, tvFuShen, tvYangGui, tvYinGui, tvWuXingTag, tvWuXing,
                        tvChongShaTag, tvChongSha, tvZhiShenTag, tvZhiShen, tvShiErShenTag, tvShiErShen, tvJiShenTag, tvJiShen, tvTaiShenTag, tvTaiShen,
                        tvXiongShenTag, tvXiongShen, tvXingSuTag, tvXingSu, tvPengZuTag, tvShiChenTag);
                TextSizeUtils.setTextSize_20(tvShiChen);
                TextSizeUtils.setTextSize_24(tvAlmanacModeChinese);
                TextSizeUtils.setTextSize_40(tvLunarDate);

                // At MAX the five-element, clash and duty-spirit rows switch to vertical and grow
                // from 28 to 54, so each value sits below its tag instead of beside it.
                LayoutParamsUtils.setLinearLayoutParamsHeight(54, llWuXing);
                llWuXing.setOrientation(LinearLayout.VERTICAL);
                llZhiShen.setOrientation(LinearLayout.VERTICAL);
                llChongSha.setOrientation(LinearLayout.VERTICAL);

                // With the vertical rows the left margin of their values drops to 0, since the
                // value no longer follows the tag on the same line.
                LayoutParamsUtils.setLinearLayoutParamsLeftMargin(0, tvWuXing, tvChongSha, tvZhiShen);
                LayoutParamsUtils.setLinearLayoutParamsLeftMargin(4, tvXingSu, tvShiErShen);

                LayoutParamsUtils.setLinearLayoutParamsHeight(84, llTimeJiXiong);
                if(nativeAdsInfoBig != null) {
                    TextSizeUtils.setTextSize_20(nativeAdsInfoBig.getDescriptionView(), nativeAdsInfoBig.getVerticalDes());
                }
                break;
        }

        // Runs after the size level is known so line breaking matches the new font size.
        setViewDataForTextSize();

        if (almanacMiddleAppAdapter != null) {
            almanacMiddleAppAdapter.notifyDataSetChanged();
        }

        if (festivalSolarTermListMainAdapter != null) {
            festivalSolarTermListMainAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Connects all tappable views to onClick and subscribes to four bus events for as long as this
     * fragment's lifecycle is active. The tab title views exist only for the tab page, hence their
     * null checks.
     */
    protected void initListener() {
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        rlTitleTime.setOnClickListener(this);
        rlLunarTime.setOnClickListener(this);

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvJiRiSearch.setOnClickListener(this);

        viewTemp.findViewById(R.id.ll_xi_shen).setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_yang_gui).setOnClickListener(this);
        tvAlmanacModeChinese.setOnClickListener(this);
        tvLunarDesc.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_yi_ji).setOnClickListener(this);
        tvChongSha.setOnClickListener(this);
        tvZhiShen.setOnClickListener(this);
        tvWuXing.setOnClickListener(this);
        llTimeJiXiong.setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_jishen).setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_xiongshen).setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_taishen).setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_pengzu).setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_shi_er_shen).setOnClickListener(this);
        viewTemp.findViewById(R.id.ll_xingsu).setOnClickListener(this);
        ivToday.setOnClickListener(this);
        if (tabTitleTodayView != null) {
            tabTitleTodayView.setOnClickListener(this);
        }
        if (tabTitleSelectDateView != null) {
            tabTitleSelectDateView.setOnClickListener(this);
        }

        // Every date change, from this page or any other poster on this key, arrives here; the
        // bean's month is 1-based and toResetCurrentSelectDate converts it.
        LiveEventBus.get("KAY_SELECT_DAY_CHANGE", CalendarBean.class).observe(this, new Observer<CalendarBean>() {
            @Override
            public void onChanged(CalendarBean calendarBean) {
                if (calendarBean != null) {
                    toResetCurrentSelectDate(calendarBean.getYear(), calendarBean.getMonth(), calendarBean.getDay());
                }
            }
        });

        // Ad and membership status changes only toggle the ad container; no new ad is requested
        // from here.
        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String userStr) {
                setAdVisible();
            }
        });

        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String userStr) {
                setAdVisible();
            }
        });

        // After the user watches a video for the modern-text view, the detail page is opened again
        // with the index of the last row tapped, kept in indexToAlmanacModernChinese.
        LiveEventBus.get("WATCH_VIDEO_FOR_NORMAL_WORDS", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                toStartActivity(AlmanacModernChineseActivity.class, indexToAlmanacModernChinese);
            }
        });
    }

    /**
     * Shows or hides the ad container by the global hide flag only; ViewUtils takes the view as
     * is, and rlAdBigRoot is null before inflation.
     */
    private void setAdVisible() {
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            ViewUtils.setVisibility(rlAdBigRoot, View.GONE);
        } else {
            ViewUtils.setVisibility(rlAdBigRoot, View.VISIBLE);
        }
    }

    /**
     * Shares an image of the app's share text, using the code colour and background colour of the
     * current read mode.
     */
    private void shareApp() {
        SharUtils.shareImageWithCodeBackgroundColor(getActivity(), SharUtils.createShareAppWord(), "", getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE), getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE_BACKGROUND));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps on the same view are dropped before any navigation or date change.
        if (FastClickUtil.isFastDoubleClick(v)) return;

        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.shareBtnLayout:
                shareApp();
                break;
            case R.id.rl_title_time://标题
            case R.id.layout_time:
            case R.id.llySelectDate:
                showDatePickDialog(DateType.TYPE_YMD, DateType.TYPE_YMD_LUNAR);
                break;
            // Posts today's date on the bus and also calls addData directly, so the page refreshes
            // even if the bus delivery comes later.
            case R.id.title_today://今天
            case R.id.iv_today:
                Calendar calendar = Calendar.getInstance();
                toNoticeSelectDateChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                addData();
                break;
            // Steps one day from the selected date with Calendar.add, so month and year roll over;
            // day 1 minus one day becomes the last day of the previous month. The result is only
            // broadcast, and selDate changes when the observer receives it.
            case R.id.img_pre_date://前一天
                calendar = selDate.getCalendar();
                calendar.add(Calendar.DATE, -1);
                toNoticeSelectDateChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                break;
            case R.id.img_next_date://后一天
                calendar = selDate.getCalendar();
                calendar.add(Calendar.DATE, 1);
                toNoticeSelectDateChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                break;
            // Each almanac row opens the modern-text page at its numbered item; the number, minus
            // one, is also the index of the analytics label in toStartActivity.
            case R.id.tv_year://年
            case R.id.tv_lunar_desc:
                // 1
                showDialogToAlmanacModernChineseActivity(1);
                break;
            case R.id.ll_yi_ji://宜忌
                //  2
                showDialogToAlmanacModernChineseActivity(2);
                break;
            case R.id.tv_chongsha://冲煞
                //3
                showDialogToAlmanacModernChineseActivity(3);
                break;
            case R.id.tv_zhi_shen://值神
                //4
                showDialogToAlmanacModernChineseActivity(4);
                break;
            case R.id.tv_wuxing://五行
                //5
                showDialogToAlmanacModernChineseActivity(5);
                break;
            case R.id.ll_jishen://吉神
                //6
                showDialogToAlmanacModernChineseActivity(6);
                break;
            case R.id.ll_xiongshen://凶神
                //7
                showDialogToAlmanacModernChineseActivity(7);
                break;
            case R.id.ll_taishen://胎神
                //8
                showDialogToAlmanacModernChineseActivity(8);
                break;
            case R.id.ll_pengzu://彭祖
                //9
                showDialogToAlmanacModernChineseActivity(9);
                break;
            case R.id.ll_shi_er_shen://十二神
                //10
                showDialogToAlmanacModernChineseActivity(10);
                break;
            case R.id.ll_xingsu://星宿
                //11
                showDialogToAlmanacModernChineseActivity(11);
                break;
            // Both direction rows open the compass page with no item index, after logging the
            // compass event.
            case R.id.ll_xi_shen://喜神方位
            case R.id.ll_yang_gui://阳贵神方位
                luoPanUmengEvent();
                toStartActivity(CompassActivity.class, -1);
                break;//阴阳罗盘
            // Logs the modern-text event here and opens the page with index -1, so toStartActivity
            // logs nothing further and adds no item to jump to.
            case R.id.tv_almanac_mode_chinese://现代文
                xiandaiwenUmengEvent();
                showDialogToAlmanacModernChineseActivity(-1);
                break;
            case R.id.ll_time_jixiong://十二时辰吉凶
                jiXiongUmengEvent();
                toStartActivity(TimeJiXiongActivity.class, -1);
                break;
            case R.id.tv_jiri_search://吉日查询
                jiriSearchUmengEvent();
                toStartActivity(QueryYiJiActivity.class, -1);
                break;
            default:
                break;
        }
    }

    /**
     * Index of the last row sent to the modern-text page; starts at -2, which toStartActivity
     * treats like -1 if the video event arrives before any tap.
     */
    private int indexToAlmanacModernChinese = -2;

    /**
     * Remembers the index before opening the page, so the video-watch event in initListener can
     * reopen the same item.
     */
    private void showDialogToAlmanacModernChineseActivity(int index) {
        indexToAlmanacModernChinese = index;
        toStartActivity(AlmanacModernChineseActivity.class, index);
    }

    /**
     * Opens the given activity for the selected date, passing a 1-based month, the back-button
     * flag and, when present, the origin string. A positive index also logs the analytics event
     * with the matching label and tells the page which item to show; -1 and -2 skip both.
     */
    private void toStartActivity(Class cla, int index) {
        Intent intent = new Intent(getActivity(), cla);
        intent.putExtra("year", selDate.getCalendar().get(Calendar.YEAR));
        intent.putExtra("month", selDate.getCalendar().get(Calendar.MONTH) + 1);
        intent.putExtra("date", selDate.getCalendar().get(Calendar.DAY_OF_MONTH));
        intent.putExtra("isShow_back", isShowBack);
        if (!TextUtils.isEmpty(fromString)) {
            intent.putExtra("from", fromString);
        }
        // For index 3 the label is ALMANAC_MODERN_CHINESE[2]; the origin key depends on
        // mUmengValueType, and type 3 logs only the Position key.
        if (index > -1) {
            HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
            map.put("Position", CalendarStringUtils.ALMANAC_MODERN_CHINESE[index - 1]);
            switch (mUmengValueType) {
                case 1:
                    map.put("DailyForecast", CalendarStringUtils.ALMANAC_MODERN_CHINESE[index - 1]);
                    break;
                case 2:
                    map.put("LifeToday", CalendarStringUtils.ALMANAC_MODERN_CHINESE[index - 1]);
                    break;
                case 0:
                    map.put("Calendar_HuangLi", CalendarStringUtils.ALMANAC_MODERN_CHINESE[index - 1]);
                    break;
            }
            UmengUtils.onEvent(BaseApplication.getContext(), "HuangLiDetails_HuangLiModern", map);
            intent.putExtra("jumpToItem", index);
        }
        startActivity(intent);
    }

    /**
     * Builds a two-tab solar and lunar date picker whose left button jumps to today and whose
     * confirm button sends the picked day. Neither callback changes selDate directly: both post on
     * the bus and the observer resets the date. The picker starts on the selected date, built as a
     * dot-separated string and parsed back by DateUtil.
     */
    private void showDatePickDialog(DateType tyle, DateType tyle2) {
        final DatePickDoubleViewDialog timePickDialog = new DatePickDoubleViewDialog(getActivity(), R.style.custom_share_dialog_style);
        timePickDialog.setTitle(getResources().getString(R.string.label_choose_time));
        timePickDialog.setTabLeftDescr(getString(R.string.label_solar));
        timePickDialog.setTabRightDescr(getString(R.string.label_lunar));
        // No live change listener is used, so scrolling the wheels changes nothing until a button
        // is pressed.
        timePickDialog.setOnChangeLisener(null);
        timePickDialog.setBtnLeftDescr(getString(R.string.label_today));
        timePickDialog.setOnLeftBtnLisenerListener(new OnLeftBtnLisener() {
            @Override
            public void onLeftBtnEvent(Date date) {
                Calendar calendar = Calendar.getInstance();
                toNoticeSelectDateChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        timePickDialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                int year = DateUtil.getYear(date);
                int month = DateUtil.getMonth(date);
                int day = DateUtil.getDay(date);
                toNoticeSelectDateChange(year, month, day);
            }
        });
        timePickDialog.setType(tyle);
        timePickDialog.setTypeTwoView(tyle2);
        // Month is made 1-based before the string is built, matching the other date strings sent
        // out of this class.
        String dateString = DateUtil.getDateString(selDate.getCalendar().get(Calendar.YEAR), selDate.getCalendar().get(Calendar.MONTH) + 1, selDate.getCalendar().get(Calendar.DATE), ".");
        timePickDialog.setStartDate(DateUtil.StringToDate(dateString));
        timePickDialog.show();

    }

    /**
     * Moves selDate to the given day, taking a 1-based month and passing it zero-based, then
     * redraws. Calls before initData has created selDate are ignored.
     */
    private void toResetCurrentSelectDate(int year, int month, int day) {
        if (selDate != null) {
            selDate.resetCurrentSelectDate(year, month - 1, day);
            addData();
        }
    }

    /**
     * Announces a new selected day with a 1-based month; this page, like any other subscriber,
     * updates only when the event comes back through the bus.
     */
    private void toNoticeSelectDateChange(int year, int month, int day) {
        CalendarBean calendarBean = new CalendarBean();
        calendarBean.setYear(year);
        calendarBean.setMonth(month);
        calendarBean.setDay(day);
        LiveEventBus.get("KAY_SELECT_DAY_CHANGE").post(calendarBean);
    }

    /**
     * Creates selDate and, when arguments carry a non-zero year, moves it to that day with the
     * month passed as given; a missing or zero year keeps the entity's own initial date. The flags
     * and origin string are read whenever a bundle is present.
     */
    public void initData() {
        Bundle bundle = getArguments();
        selDate = new SelectDateEntity();
        if (bundle != null) {
            if (bundle.getInt("year") != 0) {
                int year = bundle.getInt("year");
                int month = bundle.getInt("month");
                int date = bundle.getInt("date");
                selDate.resetCurrentSelectDate(year, month, date);
            }
            isShowBack = bundle.getBoolean("isShow_back");
            isAlmanacTab = bundle.getBoolean("isAlmanacTab");
            fromString = bundle.getString("from");
        }
        // Uses the weekday name array read by disPlayLunarDesc.
        weeks = getResources().getStringArray(R.array.arr_weeks_china_other);
    }


    /**
     * Requests the app shortcut list, creating the presenter once and reusing it on later calls;
     * results are filtered and then shown by setFindViewData.
     */
    private void loadXmlData() {
        if (functionModulePresenter == null) {
            functionModulePresenter = new FunctionModulePresenter(new IFunctionModule() {
                @Override
                public void onResult(List<AppEntity> appEntityList) {
                    AppEntityDataUtils.filterData(appEntityList);
                    setFindViewData(appEntityList);
                }
            }, this);
        }
        functionModulePresenter.getFunctionModule();
    }

    /**
     * Shows the shortcut list only for a non-empty result. The adapter is created from the first
     * non-empty list, while the activity exists; later non-empty results reuse that adapter and
     * just make the list visible, and an empty or null result hides it.
     */
    protected void setFindViewData(List<AppEntity> appEntityList) {
        if (appEntityList != null && appEntityList.size() > 0) {
            if (almanacMiddleAppAdapter == null) {
                if (getActivity() != null) {
                    almanacMiddleAppAdapter = new AlmanacMiddleAppAdapter(getActivity(), appEntityList);
                    almanacRecycler.setAdapter(almanacMiddleAppAdapter);
                }
            }
            almanacRecycler.setVisibility(View.VISIBLE);
        } else {
            almanacRecycler.setVisibility(View.GONE);
        }
    }

    private String fromString;

    /**
     * Shared with the festival adapter; setFestivalDataBeanArrayList refills this same list in
     * place instead of replacing it, so the reference the adapter received stays current.
     */
    ArrayList<FestivalDataBean> festivalDataBeans = new ArrayList<>();

    /**
     * Redraws the page for selDate: the today buttons are hidden only when the selected day is
     * today, the title and lunar texts are set at once, and the almanac entries are looked up on a
     * pool thread. Nothing happens before inflation, since there are no views to fill.
     */
    private void addData() {
        if (viewTemp == null) {
            return;
        }
        // Copied into final locals so the background task uses this day even if selDate changes
        // before it runs.
        final int yearSel = selDate.getCalendar().get(Calendar.YEAR);
        final int monthSel = selDate.getCalendar().get(Calendar.MONTH) + 1;
        final int daySel = selDate.getCalendar().get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        if (yearSel == calendar.get(Calendar.YEAR) && monthSel == calendar.get(Calendar.MONTH) + 1 && daySel == calendar.get(Calendar.DAY_OF_MONTH)) {
            ViewUtils.setVisibility(ivToday, View.GONE);
            ViewUtils.setVisibility(tabTitleTodayView, View.GONE);
        } else {
            ViewUtils.setVisibility(ivToday, View.VISIBLE);
            ViewUtils.setVisibility(tabTitleTodayView, View.VISIBLE);
        }

        disPlayTitleTime(yearSel, monthSel, daySel);
        disPlayLunarDate();
        disPlayLunarDesc();

        // The lookup runs off the main thread and its result, which may be null, is posted to
        // mHandler with what 1001 so views are updated on the handler's thread.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                AlmanacInformationBean almanacInformationBean = AlmanacManager.getInstance().getAlmanacInformation(yearSel, monthSel, daySel);

                Message msg = mHandler.obtainMessage();
                msg.what = 1001;
                msg.obj = almanacInformationBean;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Fills the twelve period views from al, whose entries are int arrays: the first value is
     * passed to NongLiManager.cyclicalm for the period name and the second gives the auspicious
     * character when it is 1 and the inauspicious one otherwise. The list must hold at least
     * twelve such entries.
     */
    private void disPlayShiChen(ArrayList al) {
        int selYear = selDate.getCalendar().get(Calendar.YEAR);
        int selMonth = selDate.getCalendar().get(Calendar.MONTH) + 1;
        int selDay = selDate.getCalendar().get(Calendar.DAY_OF_MONTH);

        // Index of the current two-hour period, from 0 to 11, used only when the selected day is
        // today.
        int timeIndex = AlmanacCommentUtils.getInstance().getTimeIndex();//当前时辰序号，共12个
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        String jiXiong = "";
        for (int i = 0; i < 12; i++) {
            // Only on today's page is the current period drawn in the red colour resource; every
            // other period, and every period on other days, gets the read-mode text colour.
            if(todayYear == selYear && todayMonth == selMonth && todayDay == selDay){
                if (timeIndex == i) {
                    tvShiChen[i].setTextColor(getResources().getColor(R.color.color_e84c3d));
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvShiChen[i]);
                }
            }else{
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvShiChen[i]);
            }

            int[] shiChen = (int[]) al.get(i);
            jiXiong = shiChen[1] == 1 ? "吉" : "凶";
            tvShiChen[i].setText(NongLiManager.cyclicalm(shiChen[0]) + jiXiong);
        }
    }

    /**
     * Joins the cyclical year, month and day, the zodiac animal, the weekday name and the week of
     * the year into one line; nothing is done before the view is bound.
     */
    private void disPlayLunarDesc() {
        if (tvLunarDesc != null) {
            String cyclicalYear = selDate.getLunar().getCyclicalYear();
            String cyclicalMonth = selDate.getLunar().getCyclicalMonth();
            String cyclicalDay = selDate.getLunar().getCyclicalDay();
            String zodiac = selDate.getLunar().getZodiac();
            // Passes the Calendar's month as is, zero-based, and uses the result as an index into
            // weeks.
            String xqmc = weeks[DateUtil.getWeeksChina(selDate.getCalendar().get(Calendar.YEAR), selDate.getCalendar().get(Calendar.MONTH), selDate.getCalendar().get(Calendar.DAY_OF_MONTH))];
            int weekInYearOfDay = DateUtil.getWeekInYearOfDay(selDate.getCalendar().getTime());
            // The week number is put into the label_weekofyear format string as text.
            String weekNumberofYear = String.format(getResources().getString(R.string.label_weekofyear), String.valueOf(weekInYearOfDay));
            StringBuilder sb = new StringBuilder();
            sb.append(cyclicalYear + "年 ");
            sb.append(cyclicalMonth + "月 ");
            sb.append(cyclicalDay + "日");
            sb.append(" [属" + zodiac + "] ");
            sb.append(xqmc);
            sb.append(" " + weekNumberofYear);
            tvLunarDesc.setText(sb.toString());
        }
    }

    /**
     * Sets the large lunar month and day, and, on the tab page, a title joining cyclical year,
     * zodiac, lunar month and lunar day. Each part runs only if its view exists.
     */
    private void disPlayLunarDate() {
        if (tvLunarDate != null) {
            String lunarMonth = selDate.getLunar().getLunarMonth();
            String lunarDay = selDate.getLunar().getLunarDay();
            tvLunarDate.setText(lunarMonth + "月" + lunarDay);
        }
        if (tabTitleLunarView != null) {
            String cyclicalYear = selDate.getLunar().getCyclicalYear();
            String ymc = selDate.getLunar().getZodiac();
            String lunarMonth = selDate.getLunar().getLunarMonth();
            String lunarDay = selDate.getLunar().getLunarDay();
            tabTitleLunarView.setText(cyclicalYear + ymc + "年" + lunarMonth + "月" + lunarDay);
        }
    }


    /**
     * The tab title, when present, takes the dot form and the normal title is left untouched;
     * otherwise the normal title gets the form with Chinese year, month and day characters.
     */
    private void disPlayTitleTime(int yearSel, int monthSel, int daySel) {
        if (tabTitleDateView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(yearSel);
            sb.append(".");
            // Month and day below 10 get a leading zero, so 3 and 7 become "03" and "07" while 11
            // stays "11".
            if (monthSel < 10) {
                sb.append("0" + monthSel);
            } else {
                sb.append(monthSel);
            }
            sb.append(".");
            if (daySel < 10) {
                sb.append("0" + daySel);
            } else {
                sb.append(daySel);
            }
            tabTitleDateView.setText(sb.toString());
        } else if (tvTitleTime != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(yearSel);
            sb.append("年");
            if (monthSel < 10) {
                sb.append("0" + monthSel);
            } else {
                sb.append(monthSel);
            }
            sb.append("月");
            if (daySel < 10) {
                sb.append("0" + daySel);
            } else {
                sb.append(daySel);
            }
            sb.append("日");
            tvTitleTime.setText(sb.toString());
        }
    }


    /**
     * Lets the host move this page to a date from a bundle; the bundle month is zero-based, so one
     * is added here and removed again in toResetCurrentSelectDate, matching how initData reads the
     * same key. A missing or zero year is ignored.
     */
    public void updateDate(Bundle bundle) {
        if (bundle != null && bundle.getInt("year") != 0) {
            toResetCurrentSelectDate(bundle.getInt("year"), bundle.getInt("month") + 1, bundle.getInt("date"));
        }
    }

    /**
     * Binds the festival list to the shared festivalDataBeans list; it is searched from rootView,
     * which contains the inflated layout.
     */
    private void showFestivalSolarTerm() {
        llFestivalSolarTermNext = rootView.findViewById(R.id.ll_festival_solar_term_next);
        tvFestivalSolarTermNext = rootView.findViewById(R.id.tv_festival_solar_term_next);
        rvFestivalSolarTerm = rootView.findViewById(R.id.rv_festival);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvFestivalSolarTerm.setLayoutManager(linearLayoutManager);
        festivalSolarTermListMainAdapter = new FestivalSolarTermListMainAdapter(getContext(), festivalDataBeans);
        rvFestivalSolarTerm.setAdapter(festivalSolarTermListMainAdapter);
        festivalSolarTermListMainAdapter.setOnClickItemListener(new FestivalSolarTermListMainAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View view, int position) {
                // The tapped row's festival name is turned into a holiday list that opens the
                // festival detail page; position indexes the same list the adapter shows.
                FestivalDetailActivity.startActivity(getActivity(), FestivalUtil.getHolidayListFromString(festivalDataBeans.get(position).getFestivalName()));
            }
        });
    }

    /**
     * Replaces the festival list contents and shows the next-festival area for a non-empty input,
     * or hides the area for null or empty input and keeps the old contents. Any exception, such as
     * views not yet bound, is caught and the call is ignored.
     */
    public void setFestivalDataBeanArrayList(ArrayList<FestivalDataBean> festivalDataBeans) {
        try {
            if (festivalDataBeans != null && festivalDataBeans.size() > 0) {
                ViewUtils.setVisibility(llFestivalSolarTermNext, View.VISIBLE);
                // Cleared and refilled in place so the adapter keeps seeing the same list object,
                // even if it was created after this call.
                this.festivalDataBeans.clear();
                this.festivalDataBeans.addAll(festivalDataBeans);
                if (festivalSolarTermListMainAdapter != null) {
                    festivalSolarTermListMainAdapter.notifyDataSetChanged();
                }
            } else {
                ViewUtils.setVisibility(llFestivalSolarTermNext, View.GONE);
            }
        }catch (Exception e){

        }
    }

    //吉日查询
    private void jiriSearchUmengEvent() {
        // Logs the lucky-day search with a position label chosen by mUmengValueType; each of the
        // four types has its own label.
        switch (mUmengValueType) {
            case 0:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyDay", "Position", "日历_黄历");
                break;
            case 1:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyDay", "Position", "多天预报_黄历");
                break;
            case 2:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyDay", "Position", "今日生活_日历_黄历");
                break;
            case 3:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyDay", "Position", "黄历Tab");
                break;
        }
    }

    //阴阳罗盘
    private void luoPanUmengEvent() {
        // Same four-way position mapping as the lucky-day event, sent under the compass event
        // name.
        switch (mUmengValueType) {
            case 0:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyCompass", "Position","日历_黄历");
                break;
            case 1:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyCompass", "Position","多天预报_黄历");
                break;
            case 2:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyCompass", "Position","今日生活_日历_黄历");
                break;
            case 3:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyCompass", "Position","黄历Tab");
                break;
        }
    }

    //现代文
    private void xiandaiwenUmengEvent() {
        // Always reports the first modern-text label, as the header link opens the page with no
        // item.
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("Position", CalendarStringUtils.ALMANAC_MODERN_CHINESE[0]);
        // Type 3 adds no origin key here, so tab-page events carry only the Position entry.
        switch (mUmengValueType) {
            case 0:
                map.put("Calendar_HuangLi", CalendarStringUtils.ALMANAC_MODERN_CHINESE[0]);
                break;
            case 1:
                map.put("DailyForecast", CalendarStringUtils.ALMANAC_MODERN_CHINESE[0]);
                break;
            case 2:
                map.put("LifeToday", CalendarStringUtils.ALMANAC_MODERN_CHINESE[0]);
                break;
        }
        UmengUtils.onEvent(BaseApplication.getContext(), "HuangLiDetails_HuangLiModern", map);
    }

    //十二时辰吉凶
    private void jiXiongUmengEvent() {
        // The labels for types 0 and 2 differ from the other events' labels, so this mapping
        // cannot share code with them unchanged.
        switch (mUmengValueType) {
            case 0:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_TimeTaboo", "Position","日历button_顶部");
                break;
            case 1:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_TimeTaboo", "Position","多天预报_黄历");
                break;
            case 2:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_TimeTaboo", "Position","今日生活_日历_顶部");
                break;
            case 3:
                UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_TimeTaboo", "Position","黄历Tab");
                break;
        }
    }

    /**
     * Fixed page name returned for the base fragment's page tracking.
     */
    @Override
    public String getPageName() {
        return "黄历页面";
    }
}
