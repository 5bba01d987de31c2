/*
 * Hosts a calendar screen that switches between three child fragments (month calendar, almanac,
 * traditional calendar) inside one frame, with a title bar that shows the selected date in both
 * solar and lunar form. The selected date lives in selDate, and every change goes through the
 * "KAY_SELECT_DAY_CHANGE" bus event with a 1-based month: the picker, the today button, initData
 * and updateDate post it, and this fragment's own observer writes it back into selDate and redraws
 * the title. Each child is created the first time its tab is shown, gets a snapshot of selDate and
 * the launch flags as arguments, and is hidden rather than removed when another tab is chosen. A
 * festival list is fetched by a presenter; its callback stores the result and pushes it to
 * whichever children exist. Read mode, text size and hidden state are passed on to the children.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.valletix.calendar.bean.FestivalDataBean;
import com.valletix.calendar.bean.SelectDateEntity;
import com.valletix.calendar.db.DataDBManager;
import com.valletix.calendar.util.FestivalUtil;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.view.CalendarBean;
import com.valletix.widget.datepicker.DatePickDoubleViewDialog;
import com.valletix.widget.datepicker.bean.DateType;
import com.valletix.widget.datepicker.listener.OnLeftBtnLisener;
import com.valletix.widget.datepicker.listener.OnSureLisener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.almanac.festival.FestivalDetailActivity;
import com.lu.ashionweather.almanac.festival.presenter.FestivalNextListPresenter;
import com.lu.ashionweather.almanac.festival.view.IFestivalNextList;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.guide.CalendarGuidePage;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SreenUtils;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The root view is inflated once and reused, so the view fields and child fragments survive
 * repeated onCreateView calls for the life of this instance.
 */
public class CalendarMainFragment extends AbsBaseFragment implements View.OnClickListener, IFestivalNextList {

    /**
     * Spacer sized to the system status bar height; shown only in the non-back layout when the
     * activity is not full screen.
     */
    private View ucViewStatusBar;
    private LinearLayout ll_root;
    private ImageButton ivBack;
    private ImageView ivToday;
    private LinearLayout llTitle;
    private LinearLayout llSelectDate;

    private View view_background;
    private RelativeLayout rlCalendarLeft;
    private RelativeLayout rl_calendar;
    private RelativeLayout rl_traditional;
    private RelativeLayout rl_almanac;
    private TextView tv_calendar;
    private TextView tv_traditional;
    private TextView tv_almanac;


    private TextView tvTitleDate;
    private TextView tvTitleLunar;
    /**
     * Overlay whose background is set from the read-mode layer resource.
     */
    private View viewLayer;

    private FrameLayout flCalendar;

    /**
     * Cached root view; non-null means the views are already bound, so onCreateView skips
     * inflation and binding.
     */
    private View viewTemp;

    /**
     * Tab indices; the almanac is 1 and the traditional calendar is 2, so the index order is not
     * the order of the tab views.
     */
    private final int CALENDAR_INDEX = 0;
    private final int ALMANAC_INDEX = 1;
    private final int TRADITIONAL_INDEX = 2;

    /**
     * Index of the visible child, or -1 before any tab has been chosen; the -1 start ensures the
     * first setTabSelection call never returns early.
     */
    private int currentSelectId ;

    private CalendarFragment calendarFragment;
    private AlmanacFragment almanacFragment;
    private TraditionalCalendarFragment traditionalCalendarFragment;

    private FragmentManager fragmentManager;
    /**
     * Only valid while setTabSelection runs; hideAllFragment and the show methods add their
     * operations to it before it is committed.
     */
    private FragmentTransaction transaction;

    /**
     * Selected date; its Calendar month is 0-based, while bus events and the title use a 1-based
     * month.
     */
    private SelectDateEntity selDate;

    private CalendarGuidePage calendarGuidePage;

    private FestivalNextListPresenter festivalNextListPresenter;
    /**
     * Festival list shared with the children; stays null until the first non-empty result arrives,
     * so children created earlier receive null.
     */
    ArrayList<FestivalDataBean> festivalDataBeans;
    private String fromString;
    /**
     * Cached result of the guide-shown preference, so the preference is only read until it is
     * found set.
     */
    boolean isHasShow;

    /**
     * Read from the "isShow_back" argument; with fromString it selects the back-button title
     * layout and the width of the tab strip.
     */
    private boolean isShowBack;

    /**
     * Guards the bus observer registration in initListener, which runs on every onCreateView.
     */
    private boolean isBusObserved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database is initialised off the main thread; the activity is checked again inside
        // the task because the fragment may be detached by the time it runs.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null){
                    DataDBManager.getInstance(getActivity()).initDB();
                }
            }
        });
        // Reads the arguments before any view exists, so fromString and isShowBack are ready for
        // setTitleLayoutShow in onCreateView.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding happen only on the first call; later calls only rebind listeners
        // and refresh styling on the cached view.
        if (viewTemp == null) {
            viewTemp = inflater.inflate(R.layout.fragment_calendar_main, container, false);
            ll_root = viewTemp.findViewById(R.id.ll_root);
            ucViewStatusBar = ll_root.findViewById(R.id.ucViewStatusBar);
            viewLayer = viewTemp.findViewById(R.id.viewLayer);

            llTitle = ll_root.findViewById(R.id.ll_title);
            ivBack = ll_root.findViewById(R.id.btn_back);

            llSelectDate = ll_root.findViewById(R.id.llySelectDate);

            tvTitleDate = llSelectDate.findViewById(R.id.tvTitleDate);
            tvTitleLunar = llSelectDate.findViewById(R.id.tvTitleLunar);

            ivToday = ll_root.findViewById(R.id.iv_today);

            view_background = ll_root.findViewById(R.id.view_background);

            rlCalendarLeft = ll_root.findViewById(R.id.rlCalendarLeft);
            rl_calendar = ll_root.findViewById(R.id.rl_calendar);
            tv_calendar = rl_calendar.findViewById(R.id.tv_title_calendar);

            rl_traditional = ll_root.findViewById(R.id.rl_traditional);
            tv_traditional = rl_traditional.findViewById(R.id.tv_title_traditional);

            rl_almanac = ll_root.findViewById(R.id.rl_almanac);
            tv_almanac = rl_almanac.findViewById(R.id.tv_title_almanac);

            flCalendar = ll_root.findViewById(R.id.fl_calendar);
            calendarGuidePage = viewTemp.findViewById(R.id.calendar_guide);

            // Must run after every view field above is bound, since it sets layout params on
            // ivBack, flCalendar, ivToday and the tab strip.
            setTitleLayoutShow();

            // Shows the initial selDate in the title before any bus event arrives.
            addData();
            currentSelectId = -1;
            fragmentManager = getChildFragmentManager();
        }
        initListener();
        // Also picks the default tab through setSelectDefault, so the first child fragment is
        // added here, after fragmentManager is set.
        updateReadMode();
        changeTextSize();

        if (festivalNextListPresenter == null){
            festivalNextListPresenter = new FestivalNextListPresenter(this, getActivity());
        }
        // Runs on every view creation, so the festival list is fetched again each time the view is
        // rebuilt.
        festivalNextListPresenter.getFestivalNextList();

        // The cached view may still be attached to the container of a previous view, and adding a
        // view that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) viewTemp.getParent();
        if (parent != null) {
            parent.removeView(viewTemp);
        }
        return viewTemp;
    }

    /**
     * Shows the tab matching the stored default mode; since each show method saves its own mode,
     * the last tab the user opened becomes the default the next time. If the mode is already the
     * visible tab, setTabSelection does nothing.
     */
    private void setSelectDefault() {
        switch (CalendarShowManager.getInstance().getCalendarDefaultModeType(getContext())){
            case CALENDAR:
                setTabSelection(CALENDAR_INDEX);
                break;
            case TRADITION:
                setTabSelection(TRADITIONAL_INDEX);
                break;
            case ALMANAC:

                setTabSelection(ALMANAC_INDEX);
                break;
        }
    }


    /**
     * The back layout is used only when isShowBack is true and "from" equals "CalendarActivity";
     * any other argument set gets the embedded layout with 16dp left padding on the date block, a
     * 50dp bottom margin on the frame, the status-bar spacer and the guide page.
     */
    private void setTitleLayoutShow() {
        if (isShowBack && "CalendarActivity".equals(fromString)) {
            ivBack.setVisibility(View.VISIBLE);
            llSelectDate.setPadding(0, 0, 0, DeviceUtil.dip2px(getContext(), 5));
            // In back mode the today button fills its parent only if the tab strip is visible at
            // all; otherwise it keeps the fixed 50dp width.
            showTodayViewMatchParent(isShowLeftLayout());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flCalendar.getLayoutParams();
            layoutParams.bottomMargin = 0;
            flCalendar.setLayoutParams(layoutParams);
            ucViewStatusBar.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.GONE);
            llSelectDate.setPadding(DeviceUtil.dip2px(getContext(), 16), 0, 0, DeviceUtil.dip2px(getContext(), 5));
            showTodayViewMatchParent(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flCalendar.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtil.dip2px(getContext(), 50);
            flCalendar.setLayoutParams(layoutParams);
            showStatusBar();
            showGuidePage();
        }
        setCalendarLeftShow();
    }

    private void showGuidePage() {
        if (calendarGuidePage != null){
            calendarGuidePage.managerShow();
        }
    }

    /**
     * True when at least one of the almanac or traditional tabs is enabled, which is exactly when
     * setCalendarLeftShow makes the tab strip visible.
     */
    private boolean isShowLeftLayout() {
        return CalendarShowManager.getInstance().isIsShowAlmanac()
                || CalendarShowManager.getInstance().isDisplayTraditionalModeFunction();
    }

    /**
     * Sizes the tab strip by how many optional tabs are enabled: with both, 132dp in back mode or
     * 150dp otherwise; with one, 120dp with the other hidden; with neither, the whole strip is
     * hidden and only the calendar content is reachable.
     */
    private void setCalendarLeftShow() {
        if (CalendarShowManager.getInstance().isIsShowAlmanac() && CalendarShowManager.getInstance().isDisplayTraditionalModeFunction()){
            ViewUtils.setVisibility(rlCalendarLeft, View.VISIBLE);
            ViewUtils.setVisibility(rl_traditional, View.VISIBLE);
            ViewUtils.setVisibility(rl_almanac, View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlCalendarLeft.getLayoutParams();
            if (isShowBack){
                layoutParams.width = DeviceUtil.dip2px(getContext(), 132);
            }else {
                layoutParams.width = DeviceUtil.dip2px(getContext(), 150);
            }
            rlCalendarLeft.setLayoutParams(layoutParams);
        }else if (CalendarShowManager.getInstance().isDisplayTraditionalModeFunction()){
            ViewUtils.setVisibility(rlCalendarLeft, View.VISIBLE);
            ViewUtils.setVisibility(rl_traditional, View.VISIBLE);
            ViewUtils.setVisibility(rl_almanac, View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlCalendarLeft.getLayoutParams();
            layoutParams.width = DeviceUtil.dip2px(getContext(), 120);
            rlCalendarLeft.setLayoutParams(layoutParams);
        }else if (CalendarShowManager.getInstance().isIsShowAlmanac()){
            ViewUtils.setVisibility(rlCalendarLeft, View.VISIBLE);
            ViewUtils.setVisibility(rl_traditional, View.GONE);
            ViewUtils.setVisibility(rl_almanac, View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlCalendarLeft.getLayoutParams();
            layoutParams.width = DeviceUtil.dip2px(getContext(), 120);
            rlCalendarLeft.setLayoutParams(layoutParams);
        }else {
            ll_root.findViewById(R.id.rlCalendarLeft).setVisibility(View.GONE);
        }
    }

    /**
     * The true case stretches the today button across its parent; the false case pins it to 50dp
     * converted to pixels for the device density.
     */
    private void showTodayViewMatchParent(boolean isShow) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivToday.getLayoutParams();
        if (isShow){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            layoutParams.width = DeviceUtil.dip2px(getContext(), 50);
        }
        ivToday.setLayoutParams(layoutParams);
    }


    /**
     * Gives the spacer the measured status bar height so the title is not drawn under the system
     * bar.
     */
    protected void showStatusBar() {
        if (!StatusBarUtil.isFullScreen(getActivity())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ucViewStatusBar.getLayoutParams();
            layoutParams.height = SreenUtils.getTopBarHeight(getContext());
            ucViewStatusBar.setLayoutParams(layoutParams);
            ucViewStatusBar.setVisibility(View.VISIBLE);
        } else {
            ucViewStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the host can reapply colours when the read mode changes; it restyles this
     * fragment, then forwards to each child that has been created.
     */
    public void updateReadMode() {
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        if (isShowBack) {
            // The status bar is tinted only in back mode; in the embedded layout the spacer view
            // carries the title colour.
            StatusBarUtil.setColorForSwipeBack(getActivity(), getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        }
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, ucViewStatusBar, llTitle);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_root);
        // Runs before setSelectDefault; on the first call currentSelectId is still -1, so no tab
        // is highlighted here and the show method of the default tab sets the highlight.
        updateTopReadMode();
        // After the first call this usually returns early inside setTabSelection, because the
        // saved default mode matches the tab already shown.
        setSelectDefault();

        if (calendarFragment != null) {
            calendarFragment.updateReadMode();
        }

        if (traditionalCalendarFragment != null) {
            traditionalCalendarFragment.updateReadMode();
        }

        if (almanacFragment != null){
            almanacFragment.updateReadMode();
        }
    }

    /**
     * Clears all three tab highlights and then sets only the one for currentSelectId, so exactly
     * one tab is highlighted, or none while the index is -1.
     */
    private void updateTopReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.CALENDAR_QUERY_MODE, tv_calendar, tv_almanac, tv_traditional);
        ReadModeUtils.setBackgroundResource(ReadModeResource.CALENDAR_QUERY_ALL, view_background);
        ReadModeUtils.setTextColorStateList(WeatherReadModeResource.TEXT_COLOR_CALENDAR_TITLE, new TextView[]{tv_calendar, tv_almanac, tv_traditional});
        tv_calendar.setSelected(false);
        tv_almanac.setSelected(false);
        tv_traditional.setSelected(false);
        if (this.currentSelectId == -1){
            return;
        }
        switch (currentSelectId) {
            case CALENDAR_INDEX:
                tv_calendar.setSelected(true);
                break;
            case ALMANAC_INDEX:
                tv_almanac.setSelected(true);
                break;
            case TRADITIONAL_INDEX:
                tv_traditional.setSelected(true);
                break;
        }
    }

    /**
     * Applies the tab title size and forwards to children that exist; children created later are
     * not covered by this call.
     */
    public void changeTextSize() {
        TextSizeManager.setTextSize_18_18_20_22(tv_calendar, tv_almanac, tv_traditional);
        if (calendarFragment != null) {
            calendarFragment.changeTextSize();
        }

        if (traditionalCalendarFragment != null){
            traditionalCalendarFragment.changeTextSize();
        }

        if (almanacFragment != null){
            almanacFragment.changeTextSize();
        }
    }

    /**
     * Click listeners are set on each call because it runs on every onCreateView, while the bus
     * observers below are guarded by isBusObserved.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        llSelectDate.setOnClickListener(this);
        ivToday.setOnClickListener(this);

        rl_calendar.setOnClickListener(this);
        rl_almanac.setOnClickListener(this);
        rl_traditional.setOnClickListener(this);

        // The bus observers live as long as the fragment, so they are registered only once.
        if (isBusObserved){
            return;
        }
        isBusObserved = true;

        // Receives every date change, including those this fragment posts itself, and is the only
        // path that updates selDate from the bus; the month in the event is 1-based.
        LiveEventBus.get("KAY_SELECT_DAY_CHANGE", CalendarBean.class)
                .observe(this, new Observer<CalendarBean>() {
                    @Override
                    public void onChanged(CalendarBean calendarBean) {
                        if (calendarBean == null){
                            return;
                        }
                        toResetCurrentSelectDate(calendarBean.getYear(), calendarBean.getMonth(), calendarBean.getDay());
                    }
                });

        // Any post on this key switches to the almanac tab; the payload string is ignored.
        LiveEventBus.get("KAY_TO_ALMANAC", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String str) {
                setTabSelection(ALMANAC_INDEX);
            }
        });

        // The payload is parsed into a holiday list for the detail screen; an empty or null string
        // is ignored.
        LiveEventBus.get("KAY_TO_FESTIVAL_DETAIL", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String str) {
                if (!TextUtils.isEmpty(str)){
                    FestivalDetailActivity.startActivity(getActivity(), FestivalUtil.getHolidayListFromString(str));
                }

            }
        });
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a year of 0 means no date was passed and
     * selDate keeps the value it was constructed with. The bundle month is 0-based.
     */
    public void initData() {
        Bundle bundle = this.getArguments();
        selDate = new SelectDateEntity();
        if (bundle != null) {
            if (bundle.getInt("year") != 0) {
                int year = bundle.getInt("year");
                int month = bundle.getInt("month");
                int date = bundle.getInt("date");
                selDate.resetCurrentSelectDate(year, month, date);
            }
            fromString = bundle.getString("from");
            isShowBack = bundle.getBoolean("isShow_back");
        }
        // Broadcasts the initial date with the month converted to 1-based, e.g. a Calendar month
        // of 4 is posted as 5 and the observer turns it back into 4.
        toNoticeSelectDateChange(selDate.getCalendar().get(Calendar.YEAR), selDate.getCalendar().get(Calendar.MONTH) + 1, selDate.getCalendar().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Requires fragmentManager and the tab views to be set, so it can only run after the first
     * onCreateView; selecting the tab that is already visible does nothing.
     */
    public void setTabSelection(int index) {
        if (index == this.currentSelectId){
            return;
        }
        currentSelectId = index;
        transaction = fragmentManager.beginTransaction();
        // Every existing child is hidden in the same transaction before the chosen one is added or
        // shown, so only one child is visible when the commit applies.
        hideAllFragment();
        switch (index) {
            case CALENDAR_INDEX:
                showCalendarFragment();
                break;
            case TRADITIONAL_INDEX:
                showTraditionalFragment();
                break;
            case ALMANAC_INDEX:
                showAlmanacFragment();
                break;
        }
        try {
            // commitAllowingStateLoss lets a tab switch go through even if the host has already
            // saved its state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


    /**
     * Must be called after transaction has been begun; children that have not been created yet are
     * skipped.
     */
    private void hideAllFragment() {
        tv_calendar.setSelected(false);
        if (calendarFragment != null) {
            transaction.hide(calendarFragment);
        }

        tv_traditional.setSelected(false);
        if (traditionalCalendarFragment != null) {
            transaction.hide(traditionalCalendarFragment);
        }

        tv_almanac.setSelected(false);
        if (almanacFragment != null){
            transaction.hide(almanacFragment);
        }
    }

    /**
     * Creates the child on first use, with "month" taken from the Calendar and therefore 0-based;
     * later calls only show the existing instance, so its arguments keep the date selected at
     * creation time.
     */
    private void showCalendarFragment() {
        tv_calendar.setSelected(true);
        if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
            if (selDate != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow_back", isShowBack);
                bundle.putString("from", fromString);
                bundle.putInt("year", selDate.getCalendar().get(Calendar.YEAR));
                bundle.putInt("month", selDate.getCalendar().get(Calendar.MONTH));
                bundle.putInt("date", selDate.getCalendar().get(Calendar.DAY_OF_MONTH));
                calendarFragment.setArguments(bundle);
            }
            transaction.add(R.id.fl_calendar, calendarFragment);
        } else {
            transaction.show(calendarFragment);
        }
        // Hands over the current festival list, which may still be null if the presenter has not
        // answered yet.
        calendarFragment.setFestivalDataBeanArrayList(festivalDataBeans);
        // Stores month mode as the default that setSelectDefault reads next time.
        CalendarShowManager.saveCalendarMonthMode(BaseApplication.getContext());
    }

    /**
     * Same create-or-show flow as the calendar tab, plus an analytics event that is logged on
     * every switch to this tab.
     */
    private void showAlmanacFragment() {
        tv_almanac.setSelected(true);
        UmengUtils.onEvent(MyApplication.getContext(), "HuangLi", "Position", "日历button_顶部");
        if (almanacFragment == null) {
           almanacFragment = new AlmanacFragment();
            if (selDate != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow_back", isShowBack);
                bundle.putString("from", fromString);
                bundle.putInt("year", selDate.getCalendar().get(Calendar.YEAR));
                bundle.putInt("month", selDate.getCalendar().get(Calendar.MONTH));
                bundle.putInt("date", selDate.getCalendar().get(Calendar.DAY_OF_MONTH));
                almanacFragment.setArguments(bundle);
            }
            transaction.add(R.id.fl_calendar, almanacFragment);
        } else {
            transaction.show(almanacFragment);
        }
        almanacFragment.setFestivalDataBeanArrayList(festivalDataBeans);
        // Stores almanac mode as the default that setSelectDefault reads next time.
        CalendarShowManager.saveCalendarAlmanacMode(BaseApplication.getContext());
    }

    /**
     * Same create-or-show flow, with an analytics event and a one-time write of the guide
     * preference.
     */
    private void showTraditionalFragment() {
        tv_traditional.setSelected(true);
        UmengUtils.onEvent(MyApplication.getContext(), "NongLi");
        if (traditionalCalendarFragment == null) {
            traditionalCalendarFragment = new TraditionalCalendarFragment();
            if (selDate != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow_back", isShowBack);
                bundle.putString("from", fromString);
                bundle.putInt("year", selDate.getCalendar().get(Calendar.YEAR));
                bundle.putInt("month", selDate.getCalendar().get(Calendar.MONTH));
                bundle.putInt("date", selDate.getCalendar().get(Calendar.DAY_OF_MONTH));
                traditionalCalendarFragment.setArguments(bundle);
            }
            transaction.add(R.id.fl_calendar, traditionalCalendarFragment);
        } else {
            transaction.show(traditionalCalendarFragment);
        }

        // The preference is read only while the cached flag is false; the first time this tab is
        // shown with the flag unset, it is written as true.
        if (!isHasShow){
            isHasShow = SharedPreferenceUtils.getBoolean(BaseApplication.getContext(), CalendarGuidePage.CALENDAR_GUIDE, false);
            if (!isHasShow){
                //如果没有显示一次，才保存一次
                SharedPreferenceUtils.saveBoolean(BaseApplication.getContext(), CalendarGuidePage.CALENDAR_GUIDE, true);
            }
        }
        traditionalCalendarFragment.setFestivalDataBeanArrayList(festivalDataBeans);
        // Stores traditional mode as the default that setSelectDefault reads next time.
        CalendarShowManager.saveCalendarTraditionMode(BaseApplication.getContext());
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view within the time limit of FastClickUtil are dropped, so
        // one tap cannot open two dialogs or switch tabs twice.
        if (FastClickUtil.isFastDoubleClick(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null){
                    getActivity().finish();
                }
                break;
            case R.id.llySelectDate:
                showDatePickDialog(DateType.TYPE_YMD, DateType.TYPE_YMD_LUNAR);
                break;
            case R.id.iv_today:
                Calendar calendar = Calendar.getInstance();
                // Posts today's date with a 1-based month instead of editing selDate directly; the
                // bus observer then updates selDate and the title.
                toNoticeSelectDateChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.rl_calendar:
                setTabSelection(CALENDAR_INDEX);
                break;
            case R.id.rl_traditional:
                setTabSelection(TRADITIONAL_INDEX);
                // This click event is logged in addition to the "NongLi" event that
                // showTraditionalFragment sends when the tab changes.
                UmengUtils.onEvent(MyApplication.getContext(), "NongLi_Click");
                break;
            case R.id.rl_almanac:
                setTabSelection(ALMANAC_INDEX);
                break;
        }
    }

    /**
     * Opens a picker with solar and lunar tabs, using the first type for the solar view and the
     * second for the lunar view; both of its buttons report through the bus rather than setting
     * selDate directly.
     */
    private void showDatePickDialog(DateType type, DateType typeTwo) {
        DatePickDoubleViewDialog pickViewDialogTypeTwo = new DatePickDoubleViewDialog(getActivity(), R.style.custom_share_dialog_style);
        pickViewDialogTypeTwo.setTitle(getResources().getString(R.string.label_choose_time));
        pickViewDialogTypeTwo.setTabLeftDescr(getString(R.string.label_solar));
        pickViewDialogTypeTwo.setTabRightDescr(getString(R.string.label_lunar));
        pickViewDialogTypeTwo.setOnChangeLisener(null);

        pickViewDialogTypeTwo.setBtnLeftDescr(getString(R.string.label_today));
        pickViewDialogTypeTwo.setOnLeftBtnLisenerListener(new OnLeftBtnLisener() {
            @Override
            public void onLeftBtnEvent(Date date) {
                Calendar calendar = Calendar.getInstance();
                // The left button jumps to today, in the same way as the today icon.
                toNoticeSelectDateChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        });

        pickViewDialogTypeTwo.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The picked date is split by DateUtil and posted, so the title and every child
                // observing the event follow it.
                toNoticeSelectDateChange(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDay(date));
            }
        });

        pickViewDialogTypeTwo.setType(type);
        pickViewDialogTypeTwo.setTypeTwoView(typeTwo);
        // Starts the picker at selDate, with its 0-based Calendar month converted to 1-based for
        // the dot-separated date string.
        pickViewDialogTypeTwo.setStartDate(DateUtil.StringToDate(
                DateUtil.getDateString(selDate.getCalendar().get(Calendar.YEAR),
                        selDate.getCalendar().get(Calendar.MONTH) + 1,
                        selDate.getCalendar().get(Calendar.DAY_OF_MONTH), ".")));
        pickViewDialogTypeTwo.show();
    }

    /**
     * Takes a 1-based month from the bus and stores it 0-based, e.g. an event month of 12 becomes
     * Calendar month 11, then redraws the title.
     */
    private void toResetCurrentSelectDate(int year, int month, int day){
        selDate.resetCurrentSelectDate(year, month - 1, day);
        addData();
    }

    /**
     * The month argument must be 1-based; all callers in this class add 1 to a Calendar month or
     * pass a month they already treat as 1-based.
     */
    private void toNoticeSelectDateChange(int year, int month, int day) {
        CalendarBean calendarBean = new CalendarBean();
        calendarBean.setYear(year);
        calendarBean.setMonth(month);
        calendarBean.setDay(day);
        LiveEventBus.get("KAY_SELECT_DAY_CHANGE").post(calendarBean);
    }

    /**
     * Hides the today button when selDate is today and shows it otherwise, then redraws both title
     * lines from selDate.
     */
    private void addData() {
        int year = selDate.getCalendar().get(Calendar.YEAR);
        int month = selDate.getCalendar().get(Calendar.MONTH) + 1;
        int day = selDate.getCalendar().get(Calendar.DAY_OF_MONTH);

        Calendar now = Calendar.getInstance();
        if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1 && day == now.get(Calendar.DAY_OF_MONTH)) {
            ivToday.setVisibility(View.GONE);
        } else {
            ivToday.setVisibility(View.VISIBLE);
        }
        disPlayTitleTime(year, month, day);
        disPlayLunarDate();
    }


    /**
     * Joins the cyclical year, the zodiac, a year suffix, the lunar month with a month suffix and
     * the lunar day into one line.
     */
    private void disPlayLunarDate() {
        String cyclicalYearStr = selDate.getLunar().getCyclicalYear();
        String zodiac = selDate.getLunar().getZodiac();
        String lunarMonth = selDate.getLunar().getLunarMonth();
        String lunarDay = selDate.getLunar().getLunarDay();
        tvTitleLunar.setText(new StringBuilder().append(cyclicalYearStr).append(zodiac).append("年").append(lunarMonth).append("月").append(lunarDay).toString());
    }

    /**
     * Zero-pads month and day to two digits, e.g. month 3 and day 7 give "year.03.07", while month
     * 11 and day 20 give "year.11.20".
     */
    private void disPlayTitleTime(int year, int month, int day) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year)
                .append(".")
                .append((month < 10) ? "0" + month : month)
                .append(".")
                .append((day < 10) ? "0" + day : day);
        tvTitleDate.setText(stringBuilder.toString());
    }

    /**
     * The bundle month is 0-based like the one read in initData, so 1 is added before posting; a
     * missing or zero year leaves the date and the tab unchanged.
     */
    public void updateDate(Bundle bundle) {
        if (bundle != null && bundle.getInt("year") != 0) {
            toNoticeSelectDateChange(bundle.getInt("year"), bundle.getInt("month") + 1, bundle.getInt("date"));
            // After a valid date the almanac tab is always shown, whichever tab was open before.
            setTabSelection(ALMANAC_INDEX);
        }
    }

    @Override
    public String getPageName() {
        // Page label reported by the base fragment.
        return "日历主页页面";
    }

    /**
     * Forwards the hidden state only to the visible child; hidden children already have their own
     * hidden state from the transactions in setTabSelection.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (currentSelectId == CALENDAR_INDEX){
            if (calendarFragment != null){
                calendarFragment.onHiddenChanged(hidden);
            }
        }else if (currentSelectId == ALMANAC_INDEX){
            if (almanacFragment != null){
                almanacFragment.onHiddenChanged(hidden);
            }
        }else if (currentSelectId == TRADITIONAL_INDEX){
            if (traditionalCalendarFragment != null){
                traditionalCalendarFragment.onHiddenChanged(hidden);
            }
        }
    }


    @Override
    public void getFestivalNextList(final ArrayList<FestivalDataBean> festivalDataBeanArrayList) {
        final Activity activity = getActivity();
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null result keeps the previous list. The same list object is cleared
                // and refilled, so children that already hold it see the new contents.
                if (festivalDataBeanArrayList != null && festivalDataBeanArrayList.size() > 0){
                    if (festivalDataBeans == null){
                        festivalDataBeans = new ArrayList<>();
                    }
                    festivalDataBeans.clear();
                    festivalDataBeans.addAll(festivalDataBeanArrayList);
                }
                // Re-sends the list to each child that exists, so children created before the
                // first result still receive it.
                if (calendarFragment != null){
                    calendarFragment.setFestivalDataBeanArrayList(festivalDataBeans);
                }

                if (almanacFragment != null) {
                    almanacFragment.setFestivalDataBeanArrayList(festivalDataBeans);
                }

                if (traditionalCalendarFragment != null){
                    traditionalCalendarFragment.setFestivalDataBeanArrayList(festivalDataBeans);
                }
            }
        });

    }
}
