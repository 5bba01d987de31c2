/*
 * Shows the good and bad fortune of each two-hour period of one day in a list. initData picks the
 * day from the launching intent, falling back to today; initView then loads that day's entries on
 * a pooled thread and posts them as message 1001 to the handler, which builds the adapter on the
 * thread that created the activity. When the shown day is today, the current period is marked and
 * scrolled to; otherwise the list starts at its first entry. The title bar offers back and image
 * sharing.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletix.calendar.AlmanacManager;
import com.valletix.calendar.bean.AlmanacTimeBean;
import com.valletix.calendar.utils.AlmanacCommentUtils;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时辰吉凶
 *
 */
public class TimeJiXiongActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private int mYear;
    private int mMonth;
    private int mDay;
    private ListView listView;
    private RelativeLayout rl_title;
    private View viewLayer;
    private LinearLayout ll_all;
    private TextView tv_title;
    private ImageButton ivBtn_Share;
    private int timeIndex;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the activity, and the loaded list reaches the ListView away from the worker thread.
     * Messages that arrive once the activity is finishing are dropped.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == 1001) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<AlmanacTimeBean> list = (ArrayList<AlmanacTimeBean>) msg.obj;
                    // The current-period index only applies to today's date; for any other day -1
                    // tells the adapter to mark nothing, and the selection below falls back to
                    // position 0.
                    if (mYear == mCurrentYear && mMonth == mCurrentMonth && mDay == mCurrentDay) {
                        timeIndex = AlmanacCommentUtils.getInstance().getTimeIndex();
                    } else {
                        timeIndex = -1;
                    }
                    AlmanacTimeAdapter adapter = new AlmanacTimeAdapter(mActivity, timeIndex);
                    adapter.setData(list);
                    listView.setAdapter(adapter);
                    int position = 0;
                    if (timeIndex != -1) {
                        position = timeIndex;
                    }
                    listView.setSelection(position);
                }
            }
        }
    };

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which the check below treats as no date given; note the day is
        // read from the "date" key.
        mYear = intent.getIntExtra("year", 0);
        mMonth = intent.getIntExtra("month", 0);
        mDay = intent.getIntExtra("date", 0);
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1-based month from the
        // intent; for example March gives 2 + 1 = 3.
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // If any of the three parts is missing, all three are replaced, so a partial date such as
        // a year alone still shows today.
        if (mYear == 0 || mMonth == 0 || mDay == 0) {
            mYear = mCurrentYear;
            mMonth = mCurrentMonth;
            mDay = mCurrentDay;
        }

    }

    @Override
    public void initView() {
        // Assigned before the worker is started, so the handler's null check passes when the
        // result arrives.
        mActivity = this;
        isStatusBarSet = true;
        ll_all = (LinearLayout) findViewById(R.id.linearLayout);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.time_ji_xiong);
        ivBtn_Share = (ImageButton) findViewById(R.id.shareBtnLayout);
        ivBtn_Share.setVisibility(View.VISIBLE);
        viewLayer = findViewById(R.id.viewLayer);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        // The almanac lookup runs off the main thread; the worker only obtains and sends the
        // message, handing over the list as its object.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AlmanacTimeBean> list = AlmanacManager.getInstance().getAlmanacTimeJiXiongArrayList(mYear, mMonth, mDay);
                Message msg = mHandler.obtainMessage();
                msg.what = 1001;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        });
        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        // Any exception while applying read-mode styling is swallowed, leaving whatever styling
        // was already applied.
        try {
            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
            viewLayer.setVisibility(View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, ll_all, listView);
        } catch (Exception e) {

        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        ivBtn_Share.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are ignored, so one burst of taps cannot start two shares or
        // two finishes.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.shareBtnLayout:
                SharUtils.shareImageWithCodeBackgroundColor(this, SharUtils.createShareAppWord(), "", getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE), getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE_BACKGROUND));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_jixiong;
    }

    @Override
    public String getPageName() {
        return "时辰宜忌";
    }

}
