/*
 * Hosts an almanac calendar screen inside an activity. initData builds an argument bundle (a
 * back-button flag plus an optional year, month and date from the launching intent). initView
 * attaches an AlmanacFragment with that bundle, logs an analytics event, shows a read-mode overlay
 * and asks a presenter for upcoming festivals. Because initView hands over the bundle, initData
 * has to run first or the fragment gets null arguments. Festival results come back through
 * getFestivalNextList on the UI thread, and a later intent reuses the same bundle to move the
 * fragment to another date.
 */
package com.lu.ashionweather.almanac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valletix.calendar.bean.FestivalDataBean;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.festival.presenter.FestivalNextListPresenter;
import com.lu.ashionweather.almanac.festival.view.IFestivalNextList;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.ArrayList;

public class AlmanacActivity extends BaseActivity implements View.OnClickListener, IFestivalNextList {
    /**
     * Assigned only in initView; onNewIntent calls it without a null check, so it must already
     * exist.
     */
    AlmanacFragment calendar;
    Bundle bundle;
    private View viewLayer;
    private FestivalNextListPresenter festivalNextListPresenter;
    /**
     * Stays null until the first non-empty festival result arrives; afterwards the same instance
     * is refilled, never replaced.
     */
    ArrayList<FestivalDataBean> festivalDataBeans;

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        isStatusBarSet = true;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        calendar = new AlmanacFragment();
        calendar.setArguments(bundle);
        // The presenter is queried further down, so on first display this list is usually still
        // null.
        calendar.setFestivalDataBeanArrayList(festivalDataBeans);
        transaction.add(R.id.fl_root, calendar);
        transaction.commit();

        UmengUtils.onEvent(MyApplication.getContext(), "HuangLi", "Position", "多天预报_黄历");

        viewLayer = findViewById(R.id.viewLayer);
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        //获取节日信息
        if (festivalNextListPresenter == null) {
            festivalNextListPresenter = new FestivalNextListPresenter(this, this);
        }
        // Results are delivered asynchronously to getFestivalNextList below.
        festivalNextListPresenter.getFestivalNextList();
    }

    @Override
    public void initData() {
        bundle = new Bundle();
        bundle.putBoolean("isShow_back", true);

        // Month and date are read only when "year" is present; a missing month or date key yields
        // 0 from Bundle.getInt.
        if (null != getIntent() && getIntent().hasExtra("year")) {
            int year = getIntent().getExtras().getInt("year");
            int month = getIntent().getExtras().getInt("month");
            int date = getIntent().getExtras().getInt("date");

            bundle.putInt("year", year);
            bundle.putInt("month", month);
            bundle.putInt("date", date);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // No "year" check here, so any missing key becomes 0. The values overwrite the same bundle
        // given to the fragment, which keeps "isShow_back".
        if (null != intent && null != intent.getExtras()) {
            int year = intent.getExtras().getInt("year");
            int month = intent.getExtras().getInt("month");
            int date = intent.getExtras().getInt("date");

            bundle.putInt("year", year);
            bundle.putInt("month", month);
            bundle.putInt("date", date);

            calendar.updateDate(bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_almanac;
    }

    @Override
    public void initAd() {

    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the event instead of passing it to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "黄历页面";
    }

    @Override
    public void getFestivalNextList(final ArrayList<FestivalDataBean> festivalDataBeanArrayList) {
        // The presenter may call back off the main thread, and the fragment must be touched on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result keeps the previous list, which is still re-sent to the
                // fragment.
                if (festivalDataBeanArrayList != null && festivalDataBeanArrayList.size() > 0) {
                    if (null == festivalDataBeans) {
                        festivalDataBeans = new ArrayList<>();
                    }

                    // Clearing and refilling keeps the same list object the fragment may already
                    // hold.
                    festivalDataBeans.clear();
                    festivalDataBeans.addAll(festivalDataBeanArrayList);
                }
                if (null != calendar) {
                    calendar.setFestivalDataBeanArrayList(festivalDataBeans);
                }
            }
        });
    }
}
