/*
 * Shows one historical event's time and HTML-formatted text. The id from the launching intent is
 * passed to the view model's requestContent at the end of initView. The eventLiveData observer
 * registered in initListener then hides the progress overlay and fills the time and content views.
 * Text sizes and read-mode colors are applied once in initView, before the request is sent.
 */
package com.lu.ashionweather.activity.todayhistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.todayhistory.viewModel.HistoryEvent;
import com.lu.ashionweather.activity.todayhistory.viewModel.TodayHistoryDetailViewModel;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

/**
 * Description: 历史上的今天详情
 */

public class TodayHistoryDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the event id; startActivity writes it and initData reads it.
     */
    public static final String EVENT_ID = "EVENT_ID";

    //views
    private ImageButton backBtn, shareButton;
    private TextView tvContent,tvTime,tvTitleCenter;
    private ConstraintLayout  conOut,conBg;
    private View line,progressLayout,progressBg;

    //datas
    private TodayHistoryDetailViewModel viewModel;
    private int eventID;

    public static void startActivity(Context context, int eventId){
        Intent intent = new Intent(context, TodayHistoryDetailActivity.class);
        intent.putExtra(EVENT_ID, eventId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_of_history_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra reads as id 0, which is still passed to requestContent.
        eventID = intent.getIntExtra(EVENT_ID, 0);
        viewModel = ViewModelProviders.of(this).get(TodayHistoryDetailViewModel.class);
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.ib_aqi_back);
        tvTitleCenter = findViewById(R.id.aqi_city_name);
        shareButton = findViewById(R.id.shareBtnLayout);
        tvContent = findViewById(R.id.tv_content_acHistoryDetail);
        tvTime = findViewById(R.id.tv_time_acHistoryDetail);
        conOut = findViewById(R.id.con_all);
        conBg = findViewById(R.id.con_bg_acHistoryDetail);
        line = findViewById(R.id.view_line);
        progressLayout = findViewById(R.id.progress_layout);
        progressBg = findViewById(R.id.rl_progressbar);
        // Only the outer overlay is made transparent; the inner progress background gets its
        // read-mode drawable in updateReadMode.
        progressLayout.setBackgroundColor(Color.TRANSPARENT);

        setTitleBar();
        changeTextSize();
        updateReadMode();
        //获取最新数据
        viewModel.requestContent(eventID);
    }

    /**
     * Sets the time/content sizes in sp: SMALL and MIDDLE use 24/16, LARGE uses 26/18 and MAX uses
     * 28/20. Any other size type keeps the sizes from the layout.
     */
    private void changeTextSize(){
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_24(tvTime);
                TextSizeUtils.setTextSize_16(tvContent);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_26(tvTime);
                TextSizeUtils.setTextSize_18(tvContent);
                break;
            case MAX:
                TextSizeUtils.setTextSize_28(tvTime);
                TextSizeUtils.setTextSize_20(tvContent);
                break;
        }

    }

    private void setTitleBar(){
        // The shared title bar's centered title and share button are hidden on this screen.
        tvTitleCenter.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        setStatusBarHeight();
    }

    private void setStatusBarHeight(){
        //不是全面屏的情况下需要调整title
        boolean isAllScreenDevice = StatusBarUtil.isFullScreen(TodayHistoryDetailActivity.this);
        // The status-bar padding is applied only when the screen is not full-screen and the API
        // level is KITKAT or higher.
        if (!isAllScreenDevice&&(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)){
            conOut.setPadding(0,Utils.getStatusBarHeight(TodayHistoryDetailActivity.this),0,0);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(TodayHistoryDetailActivity.this, false);
    }

    @Override
    public void initListener() {
        viewModel.eventLiveData.observe(TodayHistoryDetailActivity.this, new Observer<HistoryEvent>() {
            @Override
            public void onChanged(HistoryEvent event) {
                // The overlay is hidden before the fields are filled. A null event would throw at
                // getTime, so the view model must emit non-null events.
                progressLayout.setVisibility(View.GONE);
                tvTime.setText(event.getTime());
                // The event's HTML is parsed into a Spanned, so the TextView shows its formatting
                // rather than raw tags.
                Spanned spanned = Html.fromHtml(event.getHtmlString());
                tvContent.setText(spanned);
            }
        });

        backBtn.setOnClickListener(view -> finish());
    }

    @Override
    public void initAd(){

    }

    @Override
    public void updateReadMode(){
        super.updateReadMode();
        // Read-mode drawables for the progress box, the content card and the divider, and the
        // read-mode text color for both text views.
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_ROUND_DIALOG, progressBg);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, conBg);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTime, tvContent);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line);
    }

    @Override
    public String getPageName() {
        return "历史上的今天详情页面";
    }
}
