/*
 * Hosts a single CalendarMainFragment inside the fl_calendar container and keeps its selected day
 * in step with outside requests. A date in the launching intent is stored in selDate and, if
 * selDate is set when the fragment is first created, handed to the fragment as arguments. A later
 * intent carrying a date resets selDate and broadcasts the new day on the KAY_SELECT_DAY_CHANGE
 * event bus channel. Bundles posted on SHOW_ALMANAC_FRAGMENT_CALENDAR, such as the one
 * ChooseDayActivity sends when it closes, are passed on to the fragment's updateDate. Each
 * lifecycle callback also reports a page trace to LaunchManager.
 */
package com.lu.ashionweather.almanac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.efs.sdk.launch.LaunchManager;
import com.valletix.calendar.bean.SelectDateEntity;
import com.valletix.calendar.view.CalendarBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;

import java.util.Calendar;

/**
 * <pre>
 *     desc   : 日历主页面
 * </pre>
 */
public class CalendarActivity extends BaseActivity{

    private SelectDateEntity selDate;

    private FragmentManager fragmentManager;
    /**
     * Opened and committed in initView; showCalendarMainFragment only queues show or add
     * operations on it, so it must run between beginTransaction and the commit.
     */
    private FragmentTransaction transaction;
    private CalendarMainFragment calendarMainFragment;
    public final String CALENDAR_MAIN_TAG = "calendar_main_tag";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initView() {
        isStatusBarSet = true;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        showCalendarMainFragment();

        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing this change if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void showCalendarMainFragment() {
        // A fragment already held is only shown again; otherwise a new one is created and added
        // under CALENDAR_MAIN_TAG.
        if (null != calendarMainFragment) {
            transaction.show(calendarMainFragment);
        } else {
            calendarMainFragment = new CalendarMainFragment();
            // Arguments are attached only if selDate is already set at this point. Here "month" is
            // the zero-based Calendar.MONTH value, unlike the one-based month broadcast from
            // onNewIntent.
            if (null != selDate) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow_back", true);
                bundle.putString("from", "CalendarActivity");
                bundle.putInt("year", selDate.getCalendar().get(Calendar.YEAR));
                bundle.putInt("month", selDate.getCalendar().get(Calendar.MONTH));
                bundle.putInt("date", selDate.getCalendar().get(Calendar.DATE));
                calendarMainFragment.setArguments(bundle);
            }
            transaction.add(R.id.fl_calendar, calendarMainFragment, CALENDAR_MAIN_TAG);
        }
    }

    @Override
    public void initData() {
        selDate = new SelectDateEntity();
        // Without a "year" extra, selDate keeps whatever date SelectDateEntity starts with.
        if (getIntent() != null && getIntent().hasExtra("year")) {
            int year = getIntent().getExtras().getInt("year");
            int month = getIntent().getExtras().getInt("month");
            int date = getIntent().getExtras().getInt("date");
            selDate.resetCurrentSelectDate(year, month, date);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            int year = intent.getExtras().getInt("year");
            int month = intent.getExtras().getInt("month");
            int date = intent.getExtras().getInt("date");
            selDate.resetCurrentSelectDate(year, month, date);
            // The month is shifted to one-based before broadcasting, so a Calendar.MONTH of 7 is
            // posted as 8.
            toNoticeSelectDateChange(selDate.getCalendar().get(Calendar.YEAR), selDate.getCalendar().get(Calendar.MONTH) + 1, selDate.getCalendar().get(Calendar.DATE));
        }
    }

    private void toNoticeSelectDateChange(int year, int month, int day) {
        CalendarBean calendarBean = new CalendarBean();
        calendarBean.setYear(year);
        calendarBean.setMonth(month);
        calendarBean.setDay(day);
        // Subscribers to KAY_SELECT_DAY_CHANGE receive the one-based date wrapped in a
        // CalendarBean.
        LiveEventBus.get("KAY_SELECT_DAY_CHANGE").post(calendarBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the activity directly and consumes the key, so the default back
                // handling in super never runs.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        // The observer is bound to this activity's lifecycle, and bundles that arrive before the
        // fragment exists are dropped by the null check.
        LiveEventBus.get("SHOW_ALMANAC_FRAGMENT_CALENDAR", Bundle.class).observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if (calendarMainFragment != null)
                    calendarMainFragment.updateDate(bundle);
            }
        });
    }

    @Override
    public String getPageName() {
        return "日历页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace is reported before super here and in onRestart, onStart and onStop, but after
        // super, with a false flag, in onResume.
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
