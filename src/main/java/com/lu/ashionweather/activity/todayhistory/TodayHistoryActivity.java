/*
 * Shows a list of historical events for one month and day, starting from the timestamp in the
 * launching intent. The previous-day, next-day, back-to-today and month-day picker controls each
 * pass a timestamp to the view model's requestEvent and show a progress overlay. Two LiveData
 * observers react to the results: one fills the adapter and hides the overlay, the other rewrites
 * the date label and resets currentTime. currentTime is the shared state that the day-step buttons
 * and the picker read. initView relies on initData having already set viewModel and currentTime,
 * and tapping a list item opens the detail screen with that event's id.
 */
package com.lu.ashionweather.activity.todayhistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.widget.datepicker.DatePickDialog;
import com.valletix.widget.datepicker.bean.DateType;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.todayhistory.adapter.HistoryRecyclerAdapter;
import com.lu.ashionweather.activity.todayhistory.viewModel.HistoryEvent;
import com.lu.ashionweather.activity.todayhistory.viewModel.TodayHistoryViewModel;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TodayHistoryActivity extends BaseActivity {

    /**
     * 24*60*60*1000 = 86,400,000 ms; the int product fits and is then widened to long. Day
     * stepping adds or subtracts this fixed span rather than using calendar arithmetic.
     */
    private static final long ONE_DAY = (24 * 60 * 60 * 1000);
    /**
     * Intent extra key for the starting time in epoch milliseconds.
     */
    public static final String INTENT_TIME = "TIME";

    //views
    private View beforeBg, nextBg;
    private ImageButton backBtn, shareBtn, backTodayBtn;
    private TextView beforeTv, nextTv, dateTv, titleTv;
    private ImageView dateBgTv;
    private RecyclerView recyclerView;
    private View rootLayout, titleBarLayout, declareView, progressLayout, progressBg;

    private HistoryRecyclerAdapter adapter;
    private TodayHistoryViewModel viewModel;
    /**
     * Epoch milliseconds of the day being shown. The day-step buttons both read and write it. The
     * today button and the time observer overwrite it.
     */
    private long currentTime = 0;

    /**
     * Analytics event id and key sent with each navigation action; the value constants below tell
     * the actions apart.
     */
    public static final String BURYING_ID_ACTION = "Home_Temperature_TodayInHistory_Function";
    public static final String BURYING_KEY_ACTION = "Function";
    public static final String BURYING_VALUE_BEFORE = "前一天";
    public static final String BURYING_VALUE_NEXT = "后一天";
    public static final String BURYING_VALUE_TODAY = "今";
    public static final String BURYING_VALUE_DATE_PICKER = "时间选择";

    /**
     * Starts this screen for the given epoch-millisecond time, which initData reads back under
     * INTENT_TIME.
     */
    public static void startActivity(Context context, long time){
        Intent intent = new Intent(context, TodayHistoryActivity.class);
        intent.putExtra(INTENT_TIME, time);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_of_history;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is missing this reads 0, and that value is requested as-is.
        currentTime = intent.getLongExtra(INTENT_TIME, 0);
        viewModel = ViewModelProviders.of(this).get(TodayHistoryViewModel.class);
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.rootLayout);
        titleBarLayout = findViewById(R.id.title_bar);
        titleTv = findViewById(R.id.tv_title);

        backBtn = findViewById(R.id.btn_back);
        shareBtn = findViewById(R.id.shareBtnLayout);
        backTodayBtn = findViewById(R.id.extraImageButton);
        dateBgTv = findViewById(R.id.date_bg);
        dateTv = findViewById(R.id.date);
        beforeBg = findViewById(R.id.before_bg);
        beforeTv = findViewById(R.id.before);
        nextBg = findViewById(R.id.next_bg);
        nextTv = findViewById(R.id.next);
        declareView = findViewById(R.id.data_declare);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new HistoryRecyclerAdapter(TodayHistoryActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TodayHistoryActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        progressLayout = findViewById(R.id.progress_layout);
        progressBg = findViewById(R.id.rl_progressbar);
        // Only the outer overlay is made transparent, so the inner progress background, styled in
        // updateReadMode, stays visible.
        progressLayout.setBackgroundColor(Color.TRANSPARENT);

        setTitleBar();

        //获取最新数据
        viewModel.requestEvent(currentTime);
        updateReadMode();

        setDeclareStatus();
    }

    private void setTitleBar(){
        shareBtn.setVisibility(View.VISIBLE);
        backTodayBtn.setImageResource(R.drawable.calendar_top_today);
        titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
        titleTv.setText("历史上的今天");
        ((RelativeLayout.LayoutParams)backBtn.getLayoutParams()).leftMargin = DeviceUtil.dip2px(16);
        setStatusBarHeight();
    }

    private void setStatusBarHeight(){
        //不是全面屏的情况下需要调整title
        boolean isAllScreenDevice = StatusBarUtil.isFullScreen(TodayHistoryActivity.this);
        // Without full-screen mode the root is padded by the status bar height. This keeps the
        // title bar from sitting under the transparent status bar set in setStatusBarColor.
        if (!isAllScreenDevice){
            rootLayout.setPadding(0, Utils.getStatusBarHeight(TodayHistoryActivity.this), 0, 0);
        }
    }

    @Override
    protected void setStatusBarColor(){
        StatusBarUtil.setTransparentOfImage(TodayHistoryActivity.this, false);
    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(view -> finish());

        nextBg.setOnClickListener(view -> {
            // The stored time is advanced before the request, so each tap moves one more day
            // forward.
            long nextTime = addOneDay(currentTime);
            nextTime = currentTime = nextTime;
            viewModel.requestEvent(nextTime);
            progressLayout.setVisibility(View.VISIBLE);
            UmengUtils.onEvent(TodayHistoryActivity.this, BURYING_ID_ACTION, BURYING_KEY_ACTION, BURYING_VALUE_NEXT);
        });

        beforeBg.setOnClickListener(view -> {
            // minusOneDay clamps at 0, so repeated taps never produce a negative time.
            long beforeTime = minusOneDay(currentTime);
            beforeTime = currentTime = beforeTime;
            viewModel.requestEvent(beforeTime);
            progressLayout.setVisibility(View.VISIBLE);
            UmengUtils.onEvent(TodayHistoryActivity.this, BURYING_ID_ACTION, BURYING_KEY_ACTION, BURYING_VALUE_BEFORE);
        });

        viewModel.todayEventList.observe(TodayHistoryActivity.this, new Observer<List<HistoryEvent>>() {
            @Override
            public void onChanged(List<HistoryEvent> historyEvents) {
                // Each result replaces the whole adapter list, then the overlay shown by the
                // navigation handlers is hidden.
                adapter.setData(historyEvents);
                setDeclareStatus();
                progressLayout.setVisibility(View.GONE);

            }
        });

        viewModel.time.observe(TodayHistoryActivity.this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Only the month and day are compared with the device clock, not the year. An
                // emitted time on the same month and day as now, in any year, therefore hides the
                // back-to-today button.
                Calendar currentCalendar  = Calendar.getInstance();
                int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
                int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(aLong);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Two-digit padding, e.g. month 3 and day 7 give "03月07日".
                String monthStr = String.format(Locale.CHINA, "%02d", month);
                String dayStr = String.format(Locale.CHINA, "%02d", day);
                dateTv.setText(monthStr + "月" + dayStr + "日");

                if ((currentMonth == month) && (day == currentDay)){
                    backTodayBtn.setVisibility(View.GONE);
                }else {
                    backTodayBtn.setVisibility(View.VISIBLE);
                }
                // currentTime is synced to the emitted value, so the next day step starts from the
                // day the view model reports.
                currentTime = calendar.getTimeInMillis();
            }
        });

        backTodayBtn.setOnClickListener(view -> {
            // Returns to the device's current time, not to the time the screen was opened with.
            currentTime = System.currentTimeMillis();
            viewModel.requestEvent(currentTime);
            progressLayout.setVisibility(View.VISIBLE);
            UmengUtils.onEvent(TodayHistoryActivity.this, BURYING_ID_ACTION, BURYING_KEY_ACTION, BURYING_VALUE_TODAY);
        });

        shareBtn.setOnClickListener(view -> {
            SharUtils.shareImage(this, SharUtils.createShareAppWord(), "");
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are dropped, so only one picker dialog opens.
                if (FastClickUtil.isFastDoubleClick(view)){
                    return ;
                }

                UmengUtils.onEvent(TodayHistoryActivity.this, BURYING_ID_ACTION, BURYING_KEY_ACTION, BURYING_VALUE_DATE_PICKER);

                // The picker is seeded with the shown day, but the year is overwritten with 2020
                // because the dialog shows only month and day (TYPE_MD). 2020 is a leap year, so a
                // February 29 time keeps its day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTime);
                calendar.set(Calendar.YEAR, 2020);
                DatePickDialog dialog = new DatePickDialog(TodayHistoryActivity.this);

                dialog.setStartDate(new Date(calendar.getTimeInMillis()));
                dialog.setType(DateType.TYPE_MD);
                dialog.setYearLimt(1);
                dialog.setTitle(getString(R.string.select_date));

                dialog.enableTitleDesc(false);
                dialog.setTopDrawableId(R.drawable.bg_corner_top_16dp_ff0099ff);
                // Confirming requests the picked date, and the left button requests the current
                // time. Neither sets currentTime directly; it changes only if the time observer
                // fires.
                dialog.setOnSureLisener(date -> {
                    viewModel.requestEvent(date.getTime());
                    progressLayout.setVisibility(View.VISIBLE);
                });
                dialog.setOnLeftBtnLisenerListener(date -> {
                    viewModel.requestEvent(System.currentTimeMillis());
                    progressLayout.setVisibility(View.VISIBLE);
                });
                dialog.show();
            }
        };

        dateTv.setOnClickListener(onClickListener);
        dateBgTv.setOnClickListener(onClickListener);

        // The detail screen receives only the event id and loads the content itself.
        adapter.setItemClickListener((event, position) -> {
            TodayHistoryDetailActivity.startActivity(TodayHistoryActivity.this,
                    event.getId());
        });

        // Any message on this bus key just redraws the existing rows; the string payload is
        // ignored.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(TodayHistoryActivity.this, (Observer<String>) s -> {
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initAd(){

    }

    @Override
    public void updateReadMode(){
        super.updateReadMode();
        // The date background gets 120dp for MIDDLE and LARGE text and 140dp for MAX. Any other
        // size keeps the width from the layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dateBgTv.getLayoutParams();
        TextSizeManager.setTextSize_14_14_16_18(beforeTv, nextTv);
        TextSizeManager.setTextSize_20_20_22_24(dateTv);

        switch (TextSizeManager.textSizeType){
            case MIDDLE:
            case LARGE:
                layoutParams.width = DeviceUtil.dip2px(BaseApplication.getContext(), 120);
                break;
            case MAX:
                layoutParams.width = DeviceUtil.dip2px(BaseApplication.getContext(), 140);
                break;
        }
        dateBgTv.setLayoutParams(layoutParams);

        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_ROUND_DIALOG, progressBg);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, recyclerView);
    }

    /**
     * Example: source 50,000,000 gives a target of -36,400,000, which is clamped to 0.
     */
    public long minusOneDay(long source){
        long target = source - ONE_DAY;
        return Math.max(0, target);
    }

    private void setDeclareStatus(){
    }

    /**
     * Plain addition with no upper bound, unlike minusOneDay.
     */
    public long addOneDay(long source){
        return source + ONE_DAY;
    }

    @Override
    public String getPageName() {
        return "历史上的今天";
    }

}
