/*
 * Builds the feedback screen on top of the shared FeedBackActivity and picks one of two layouts.
 * When Utils.isChinaContainsTWUser() holds, the older form and submit button are hidden and a
 * ViewStub is inflated into a two-tab pager: feedback at index 0 and common questions at index 1.
 * The tab headers, the pager callback and setTitleStatus keep the tab title colours and underlines
 * in step with the page shown. Day/night colours are applied through updateReadMode, and page
 * transitions and lifecycle tracing are added around the platform calls.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.feedback.FeedBackViewPageAdapter;
import com.lu.ashionweather.fragment.CommQuestionFragment;
import com.lu.ashionweather.fragment.FeedBackFragment;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.LocationResultUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.activity.FeedBackActivity;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherFeedBackActivity extends FeedBackActivity implements View.OnClickListener {
    private ViewPager feedBackViewPager;
    private TextView myFeed;
    private TextView myQuestion;
    private ViewStub feedbackStub;
    /**
     * Root of the inflated ViewStub, so it stays null on the older-layout path, along with the
     * pager, tab views and ll_table taken from it.
     */
    private View feedBackNew;
    private View questionLine, feedLine;
    private LinearLayout ll_table, ll_title, ll_all;
    private View viewLayer;
    private TextView tv_submit;
    private LinearLayout ll_older;

    @Override
    public void initView() {
        super.initView();
        ll_all = findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        ll_title = findViewById(R.id.action_bar);
        tv_submit = findViewById(R.id.btn_submit);
        ll_older = findViewById(R.id.ll_older);
        // The branch decides which UI exists at all, so every later use of the tab views depends
        // on this choice.
        if (Utils.isChinaContainsTWUser()) {
            ll_older.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the title bar while hiding
            // it.
            tv_submit.setVisibility(View.INVISIBLE);
            initNewFeedBack();
        } else {
            ll_older.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        }


        if (ivBack != null) {
            ivBack.setImageResource(R.drawable.pic_btn_back);
        }
        // Runs after the optional inflation so that feedBackNew, the tab lines and ll_table are
        // set before they are coloured.
        updateReadMode();
        TextSizeManager.setTextSize_16_16_18_20(myFeed, myQuestion);
    }

    /**
     * 设置日夜间模式
     */
    @Override
    public void updateReadMode() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, ll_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all, feedBackNew);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TEXT_COLOR, feedLine, questionLine);
        // The overlay is made visible on every call, and READ_MODE_LAYER then supplies its look
        // for the current mode.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, ll_table);


    }

    private void initNewFeedBack() {
        feedbackStub = findViewById(R.id.vs_feedback);
        // ViewStub.inflate() may be called only once per stub, and this is its only call.
        feedBackNew = feedbackStub.inflate();
        feedBackViewPager = feedBackNew.findViewById(R.id.vp_feedback);
        ll_table = feedBackNew.findViewById(R.id.ll_table);
        feedBackNew.findViewById(R.id.rl_feed).setOnClickListener(this);
        feedBackNew.findViewById(R.id.rl_question).setOnClickListener(this);
        questionLine = feedBackNew.findViewById(R.id.line_question);
        feedLine = feedBackNew.findViewById(R.id.line_feed);
        myFeed = feedBackNew.findViewById(R.id.tv_my_feed);
        myQuestion = feedBackNew.findViewById(R.id.tv_question);

        // The order of this list sets the page indices, so index 0 must stay the feedback page for
        // onClick and for the position == 0 check below.
        List<AbsBaseFragment> list = new ArrayList<>();
        list.add(new FeedBackFragment());
        list.add(new CommQuestionFragment());
        FeedBackViewPageAdapter adapter = new FeedBackViewPageAdapter(getSupportFragmentManager(), list);
        feedBackViewPager.setAdapter(adapter);
        feedBackViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitleStatus(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected is not fired for the page shown first, so the feedback tab's selected
        // look is set here by hand.
        setTitleStatus(true);

    }


    /**
     * Gives the selected tab READ_MODE_TEXT_COLOR and an underline and gives the other tab the
     * muted table colour with no underline. Example: position 1 leaves myQuestion coloured and
     * questionLine visible.
     */
    private void setTitleStatus(boolean isSelectedFeed) {
        if (isSelectedFeed) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, myFeed);
            ReadModeUtils.setTextColor(WeatherReadModeResource.FEED_BACK_TEABLE_TEXT_COLOR, myQuestion);
        } else {
            ReadModeUtils.setTextColor(WeatherReadModeResource.FEED_BACK_TEABLE_TEXT_COLOR, myFeed);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, myQuestion);
        }
        feedLine.setVisibility(isSelectedFeed ? View.VISIBLE : View.GONE);
        questionLine.setVisibility(!isSelectedFeed ? View.VISIBLE : View.GONE);
        // Logged on each switch to the common-question tab, but not on the initial call, which
        // passes true.
        if (!isSelectedFeed) {
            UmengUtils.onEvent(getApplicationContext(), "Feedback_CommonProblem_click");
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        // The observer is tied to this activity's lifecycle, and the Boolean it receives is
        // ignored, so any posted value, even false, leaves this screen for the location page.
        LiveEventBus.get("CORRECT_LOCATION", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LocationResultUtils.toLocationFragment(WeatherFeedBackActivity.this);
                // Finishing after the navigation call removes this screen from the back stack, and
                // the overridden finish() plays the closing animation.
                WeatherFeedBackActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Repeated taps that FastClickUtil flags as too quick are dropped before the page changes.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.rl_feed:
                // Only the new layout registers this listener, so the pager is non-null whenever
                // these cases run.
                feedBackViewPager.setCurrentItem(0);
                break;
            case R.id.rl_question:
                feedBackViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void startActivity(Intent in) {
        super.startActivity(in);
        // The transition has to follow the start call at once to replace the default animation.
        overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish() gives every finish, including the one from the
        // location event, the same exit animation.
        overridePendingTransition(R.anim.activity_finish_trans_anim_enter, R.anim.activity_finish_trans_anim_out);
    }

    @Override
    protected int getLayoutId() {
        // Both the older form and the vs_feedback stub must be in this layout, because initView
        // looks up both.
        return R.layout.layout_activity_set_feeedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace is sent before super for creation, restart, start and stop, with true as its
        // last argument.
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
        // Unlike the other callbacks, resume is traced after super and with false.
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
