/*
 * Lists six categories of 宜/忌 items, each in its own grid, under a two-tab title that switches
 * between 宜 (should) and 忌 (avoid). initData takes the date, back-button flag and source from the
 * intent, falls back to today, and picks the analytics source type. initView builds the category
 * list from string arrays and inflates one grid per category. Tapping a grid item looks up the
 * chosen text by category and item index, logs it with the current tab, and opens
 * ChooseDayActivity with the item, the tab and the date. The tab changes only isYi and the
 * selected state; the grids are the same in both modes.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.MyGridView;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.Maps;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @description： 吉日查询界面
 */
public class QueryYiJiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_all;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private View viewLayer;
    /**
     * Analytics source, set in initData: 0 when no back button is shown, 1 with a back button, and
     * 2 with a back button when opened from CalendarActivity.
     */
    private int mUmengValueType;
    private boolean isShowBack; // 是否显示返回按钮

    private LinearLayout llTitle;
    private TextView tvYi;
    private TextView tvJi;
    private LinearLayout mLinearLayout;

    /**
     * Read only when an item is tapped, so the last chosen tab decides whether the next launch is
     * a should query or an avoid query.
     */
    private boolean isYi = true; // 是否点击的宜
    /**
     * Date passed on to ChooseDayActivity, with a 1-based month.
     */
    public int year, month, day;
    public Activity mActivity;
    /**
     * Filled once by initYiJiData; the list index is the category index kept in YiJiPosition.
     */
    public ArrayList<YiJiBean> yiJiBeanArrayList = new ArrayList<>();

    /**
     * Optional source name, forwarded as the from extra only when it is not empty.
     */
    private String fromString;

    @Override
    public void initView() {
        mActivity = this;
        isStatusBarSet = true;
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        llTitle = (LinearLayout) findView(R.id.ll_title);
        tvYi = (TextView) findView(R.id.tv_title_yi);
        tvJi = (TextView) findView(R.id.tv_title_ji);
        setTitleView();

        mLinearLayout = (LinearLayout) findView(R.id.ll_content);
        // The data must be filled before addView, which inflates one item per list entry.
        initYiJiData();
        addView();
        updateReadMode();
        TextSizeManager.setTextSize_20_20_22_24(tvYi, tvJi);
    }

    private void initYiJiData() {
        String[] names = getResources().getStringArray(R.array.yiji_item_name);
        // names is indexed 0 to 5 to pair with the six item arrays, so yiji_item_name needs at
        // least six entries.
        yiJiBeanArrayList.add(new YiJiBean(names[0], getResources().getStringArray(R.array.yiji_hot)));
        yiJiBeanArrayList.add(new YiJiBean(names[1], getResources().getStringArray(R.array.yiji_marriage)));
        yiJiBeanArrayList.add(new YiJiBean(names[2], getResources().getStringArray(R.array.yiji_life)));
        yiJiBeanArrayList.add(new YiJiBean(names[3], getResources().getStringArray(R.array.yiji_commercial)));
        yiJiBeanArrayList.add(new YiJiBean(names[4], getResources().getStringArray(R.array.yiji_build)));
        yiJiBeanArrayList.add(new YiJiBean(names[5], getResources().getStringArray(R.array.yiji_sacrifice)));
    }

    private void addView() {
        for (int i = 0; i < yiJiBeanArrayList.size(); i++) {
            YiJiBean yiJiBean = yiJiBeanArrayList.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.view_yiji_content_item, null);
            TextView tvTitle = view.findViewById(R.id.tv_item_title);
            tvTitle.setText(yiJiBean.tagName);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle);
            TextSizeManager.setTextSize_16_16_18_20(tvTitle);
            MyGridView myGridView = view.findViewById(R.id.myGridViewYiJi);
            myGridView.setAdapter(new QueryYiJiGridViewAdapter(mActivity, yiJiBean.dataString));
            // A copy of the loop index, because the anonymous listener can capture only an
            // effectively final variable; this way each grid reports its own category.
            int tagIndex = i;
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    YiJiPosition yiJiPosition = new YiJiPosition(tagIndex, position);
                    startChooseDayActivity(yiJiPosition);
                }
            });
            mLinearLayout.addView(view);
        }
    }

    /**
     * 进入具体的选择日期的界面
     *
     * @param yiJiPosition 选择的某一项内容
     */
    private void startChooseDayActivity(YiJiPosition yiJiPosition) {
        // Example: tapping the third cell of the second grid gives tagPosition 1 and dataPosition
        // 2, which selects the third string of the second category's array.
        String selectedYiJi = yiJiBeanArrayList.get(yiJiPosition.tagPosition).dataString[yiJiPosition.dataPosition];
        // Sized for three entries: the source key, Position, and either Should or Avoid.
        HashMap<String, String> umengMap = Maps.newHashMapWithExpectedSize(3);
        // A type outside 0 to 2 adds no source entry, so only the Should or Avoid entry is logged.
        switch (mUmengValueType) {
            case 0:
                umengMap.put("Calendar_HuangLi", selectedYiJi);
                umengMap.put("Position", "日历_黄历");
                break;

            case 1:
                umengMap.put("DailyForecast", selectedYiJi);
                umengMap.put("Position", "多天预报_黄历");
                break;
            case 2:
                umengMap.put("LifeToday", selectedYiJi);
                umengMap.put("Position", "今日生活_日历_黄历");
                break;
        }

        // The tab in effect at tap time picks both the event name and the Should or Avoid key.
        if (!isYi) {
            umengMap.put("Avoid", selectedYiJi);
            UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyDay_Avoid", umengMap);
        } else {
            umengMap.put("Should", selectedYiJi);
            UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLiDetails_LuckyDay_Should", umengMap);
        }

        // The date is sent under year, month and date, the same keys initData reads, so it passes
        // through unchanged.
        Intent intent = new Intent(mActivity, ChooseDayActivity.class);
        intent.putExtra("selectedYiji", selectedYiJi);
        intent.putExtra("isYi", isYi);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("date", day);
        intent.putExtra("isShow_back", isShowBack);
        if (!TextUtils.isEmpty(fromString)) {
            intent.putExtra("from", fromString);
        }
        startActivity(intent);
    }

    private void setTitleView() {
        ReadModeUtils.setTextColorStateList(WeatherReadModeResource.TEXT_COLOR_CALENDAR_TITLE, tvYi, tvJi);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE, llTitle);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_LEFT, tvYi);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_RIGHT, tvJi);
        // Only the selection state changes; the colour state lists set above give the selected tab
        // its look.
        if (!isYi) {
            tvYi.setSelected(false);
            tvJi.setSelected(true);
        } else {
            tvYi.setSelected(true);
            tvJi.setSelected(false);
        }
    }

    @Override
    public void initData() {
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        day = getIntent().getIntExtra("date", 0);
        isShowBack = getIntent().getBooleanExtra("isShow_back", false);
        fromString = getIntent().getStringExtra("from");
        // If any part is missing, the whole passed date is discarded and today is used.
        // Calendar.MONTH is 0-based, hence the +1.
        if (year == 0 || month == 0 || day == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Example: isShow_back true with from equal to CalendarActivity gives type 2; true with
        // any other from, or none, gives 1.
        if (isShowBack) {
            mUmengValueType = 1;
            if (!TextUtils.isEmpty(fromString) && fromString.equals("CalendarActivity")) {
                mUmengValueType = 2;
            }
        } else {
            mUmengValueType = 0;
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvYi.setOnClickListener(this);
        tvJi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // Switching tabs redraws only the title; the grids are not rebuilt.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_title_yi:
                isYi = true;
                setTitleView();
                break;
            case R.id.tv_title_ji:
                isYi = false;
                setTitleView();
                break;
        }
    }

    @Override
    public void updateReadMode() {
        // Any exception while the colours are applied is swallowed, so the page keeps its earlier
        // colours and stays open.
        try {
            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
            ReadModeUtils.setBackgroundResource(ReadModeResource.CALENDAR_QUERY_BACKGROUND, ll_all);
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_yiji;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back always finishes this page and consumes the key without passing it to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "吉日查询选择页面";
    }

    @Override
    public void initAd() {

    }


    /**
     * One category: its title and the item texts that are shown in its grid and looked up by index
     * on a tap.
     */
    class YiJiBean {
        String tagName;
        String[] dataString;

        public YiJiBean(String tagName, String[] dataString) {
            super();
            this.tagName = tagName;
            this.dataString = dataString;
        }

    }

    /**
     * Index pair from a grid tap: the category in yiJiBeanArrayList and the item within that
     * category's array.
     */
    private class YiJiPosition {
        int tagPosition;    // 分类下标
        int dataPosition;   // 某一项内容

        YiJiPosition(int tagPosition, int dataPosition) {
            this.tagPosition = tagPosition;
            this.dataPosition = dataPosition;
        }
    }

    /**
     * 页面生命周期追踪
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step is reported to LaunchManager under a page event name. The trace call
        // comes before super here and in onRestart, onStart and onStop, and after super in
        // onResume.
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
