/*
 * Shows the result of a lucky-day query for one 宜 or 忌 activity. The title shows 宜 or 忌 followed
 * by the activity text, and a ZeriView built from the date, the activity and the origin flags
 * fills the change_view container. initData reads the date, origin and activity from the intent
 * and falls back to today's date; initView relies on those fields already being filled. Closing by
 * the back key or the back button goes through onFinish. For callers tagged
 * CalendarFragmentProperMarry, onFinish posts the date back on one of two event bus channels
 * before finishing. The share button builds a share image tinted with read-mode colours.
 */
package com.lu.ashionweather.almanac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.view.ZeriView;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.ViewUtils;

import java.util.Calendar;

/**
 * <pre>
 *     desc   : 吉日查询结果界面
 * </pre>
 */
public class ChooseDayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the value "CalendarFragmentProperMarry" changes what onFinish does.
     */
    private String fromString; // 来源页面标识
    /**
     * The month is one-based here: the fallback adds one to Calendar.MONTH, and onFinish subtracts
     * one before posting.
     */
    private int year, month, day;  // 当前天
    private boolean isShowBack; // 是否显示返回
    private String selectedYiji; // 宜忌事件数据
    /**
     * True puts 宜 in the title and false puts 忌; it defaults to true when the intent has no "isYi"
     * extra.
     */
    private boolean isYi;
    private ImageButton ivBtn_Share;
    private TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooseday;
    }

    private RelativeLayout rl_title;
    private ZeriView zeriView;
    private LinearLayout linearLayout;
    private LinearLayout ll_all;
    private View viewLayer;

    @Override
    public void initAd() {

    }

    @Override
    public void initView() {
        isStatusBarSet = true;
        ll_all = findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        ivBtn_Share = findViewById(R.id.shareBtnLayout);
        ivBtn_Share.setVisibility(View.VISIBLE);
        tv_title.setText(isYi ? "宜" + selectedYiji : "忌" + selectedYiji);

        linearLayout = findView(R.id.change_view);
        // ZeriView receives the date and flags exactly as initData read them and supplies its own
        // view, which is appended to change_view.
        zeriView = new ZeriView(this, year, month, day, selectedYiji, isYi, isShowBack, fromString);
        linearLayout.addView(zeriView.getView());

        updateReadMode();
    }

    @Override
    public void initData() {
        // With a "year" extra, month and date are used as given and isShowBack defaults to false.
        // Without it the date falls back to today with a one-based month (Calendar.MONTH 7 becomes
        // 8), isShowBack stays false and fromString stays null.
        if (getIntent().hasExtra("year")) {
            year = getIntent().getExtras().getInt("year");
            month = getIntent().getExtras().getInt("month");
            day = getIntent().getExtras().getInt("date");
            isShowBack = getIntent().getBooleanExtra("isShow_back", false);
            fromString = getIntent().getStringExtra("from");
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }
        // These two extras are read whichever branch above ran.
        selectedYiji = getIntent().getStringExtra("selectedYiji");
        isYi = getIntent().getBooleanExtra("isYi", true);
    }

    @Override
    public void initListener() {
        ivBtn_Share.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void updateReadMode() {
        // Any exception while applying read-mode resources is swallowed, so the steps after the
        // failing one are skipped without notice.
        try {
            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
            // viewLayer is made visible before the layer background is set on it.
            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_eb_00_c1, ll_all);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through onFinish so the caller is also sent the date, not just a
            // plain finish.
            onFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil reports as a rapid repeat on this view are ignored.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.btn_back:
                onFinish();
                break;
            case R.id.shareBtnLayout:
                SharUtils.shareImageWithCodeBackgroundColor(this, SharUtils.createShareAppWord(), "", getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE), getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE_BACKGROUND));
                break;
        }
    }

    private void onFinish() {
        // Only this origin is sent the date; every other caller just finishes.
        if (!TextUtils.isEmpty(fromString) && fromString.equals("CalendarFragmentProperMarry")) {
            Bundle bundle = new Bundle();
            bundle.putInt("year", year);
            // The month goes back to zero-based, matching the Calendar.MONTH values
            // CalendarActivity uses, so 8 is posted as 7.
            bundle.putInt("month", month -1);
            bundle.putInt("date", day);
            // isShowBack picks the channel. SHOW_ALMANAC_FRAGMENT_CALENDAR is observed by
            // CalendarActivity, which passes the bundle to CalendarMainFragment.updateDate.
            if(isShowBack) LiveEventBus.get("SHOW_ALMANAC_FRAGMENT_CALENDAR").post(bundle);
            else LiveEventBus.get("SHOW_ALMANAC_FRAGMENT").post(bundle);
        }
        finish();
    }

    @Override
    public String getPageName() {
        return "吉日查询选择结果页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace comes before super in every callback except onResume, which reports after
        // super with a false flag.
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
