/*
 * Builds the usage-help settings screen: a list of help rows that either open other activities or
 * open web pages through the shared static jump2web helper. initView binds the views, then applies
 * read-mode colours and text sizes, and initListener routes every row and the back button to
 * onClick. onClick ignores rapid repeat taps, then branches on the view id. jump2web decides per
 * URL whether the web page is a common page and whether the associator is shown. jumpToNoMemory is
 * static, so it can open the out-of-memory help page from any Context.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.WeatherDescriptionActivity;
import com.lu.ashionweather.activity.WidgetHelpSetActivity;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.UrlUtils;
import com.lu.utils.ViewUtils;

/**
 * Every row is a SettingItem, so styling reaches into each row's item view, left label and right
 * arrow image.
 */
public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_all;
    private View viewLayer;

    private RelativeLayout rl_title;

    private SettingItem si_weather_descripe;

    private View line1;

    private SettingItem si_wedgit;

    private View line2;

    private SettingItem si_solve;

    private View line3;

    private SettingItem si_city_manager;

    private SettingItem si_problem;

    private View line4;

    /**
     * Row that opens the out-of-memory help page through jumpToNoMemory.
     */
    private SettingItem noMemorySettingItem;
    private TextView tv_title;

    //背点
    public static final String BURY_POINT_ID_NO_MEMORY_CLICK = "InsufficientPhoneStorage_Click";
    /**
     * Key and values used as the position parameter of the out-of-memory click event.
     */
    public static final String BURY_POINT_KEY_NO_MEMORY_CLICK_POSITION = "Position";
    public static final String BURY_POINT_VALUE_NO_MEMORY_DESKTOP = "桌面图标";
    public static final String BURY_POINT_VALUE_NO_MEMORY_ITEM = "使用帮助";
    public static final String ACTION_NO_MEMORY = "ACTION_NO_MEMORY";


    @Override
    public void initView() {
        // The layout must be set before the lookups below, and both styling calls come last
        // because they dereference the fields bound here.
        setContentView(R.layout.activity_use_help);

        ll_all = findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);
        si_weather_descripe = findViewById(R.id.si_weather_descripe);
        line1 = findViewById(R.id.line1);
        si_wedgit = findViewById(R.id.si_wedgit);
        line2 = findViewById(R.id.line2);
        si_solve = findViewById(R.id.si_solve);
        line3 = findViewById(R.id.line3);
        si_city_manager = findViewById(R.id.city_manager);
        si_problem = findViewById(R.id.si_problem);
        line4 = findViewById(R.id.line4);
        noMemorySettingItem = findViewById(R.id.no_memory_widget);

        updateReadMode();
        changeTextSize();
    }

    @Override
    public void updateReadMode() {
        // The flag is set before the status bar is coloured for swipe-back.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1, line2, line3, line4);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        // The three arrays below list the same six rows in the same order, so a new row has to be
        // added to all three and to changeTextSize.
        View[] views = new View[6];
        views[0] = si_weather_descripe.getItemView();
        views[1] = si_wedgit.getItemView();
        views[2] = si_solve.getItemView();
        views[3] = si_problem.getItemView();
        views[4] = noMemorySettingItem.getItemView();
        views[5] = si_city_manager.getItemView();
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, views);

        TextView[] tv = new TextView[6];
        tv[0] = si_weather_descripe.getTv_left();
        tv[1] = si_wedgit.getTv_left();
        tv[2] = si_solve.getTv_left();
        tv[3] = si_problem.getTv_left();
        tv[4] = noMemorySettingItem.getTv_left();
        tv[5] = si_city_manager.getTv_left();

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv);

        ImageView[] iv = new ImageView[6];
        iv[0] = si_weather_descripe.getIv_right();
        iv[1] = si_wedgit.getIv_right();
        iv[2] = si_solve.getIv_right();
        iv[3] = si_problem.getIv_right();
        iv[4] = noMemorySettingItem.getIv_right();
        iv[5] = si_city_manager.getIv_right();

        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD, iv);
    }

    private void changeTextSize() {
        // Applies one text-size rule to the left labels of the same six rows that updateReadMode
        // styles.
        TextSizeManager.setTextSize_16_16_18_20(si_weather_descripe.getTv_left(), si_wedgit.getTv_left(),
                si_solve.getTv_left(), si_problem.getTv_left(),noMemorySettingItem.getTv_left(), si_city_manager.getTv_left());
    }

    @Override
    public void initListener() {
        si_weather_descripe.setOnClickListener(this);
        si_wedgit.setOnClickListener(this);
        si_solve.setOnClickListener(this);
        si_problem.setOnClickListener(this);
        noMemorySettingItem.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        si_city_manager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that FastClickUtil reports as a fast double click is dropped, so one tap cannot
        // open a target twice.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.si_weather_descripe:
                startActivity(new Intent(UseHelpActivity.this, WeatherDescriptionActivity.class));
                UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_UseHelp_InterfaceDescription_Click");
                break;

            // Logs the event with its extra parameters, then opens the add-plugin web page with an
            // extra click listener.
            case R.id.si_wedgit:
                UmengUtils.onEvent(UseHelpActivity.this,"mePlug-inunit","语言","中国");
                jump2web(UseHelpActivity.this, getString(R.string.set_desktop_weather), Utils.getAddPluginUrl(), false, new View.OnClickListener() {
                    // When the web page's extra button is tapped, it gets the same double-tap
                    // guard and then opens the widget help screen.
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastDoubleClick(v)) {
                            return;
                        }
                        Intent intent = new Intent(UseHelpActivity.this,WidgetHelpSetActivity.class);
                        startActivity(intent);
                    }
                });
                break;

            case R.id.city_manager:
                startActivity(new Intent(UseHelpActivity.this, CityManagerDescriptionActivity.class));
                UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_UseHelp_CityAddDelete");
                break;
            // Opens the widget help screen directly, with no web page first.
            case R.id.si_solve:
                Intent intent = new Intent(UseHelpActivity.this,WidgetHelpSetActivity.class);
                startActivity(intent);
                break;
            case R.id.si_problem:
                UmengUtils.onEvent(UseHelpActivity.this,"mePluginproblem");
                // The issue URL makes jump2web take its second branch, so the associator display
                // depends on AssociatorManager.
                jump2web(UseHelpActivity.this, getString(R.string.set_desktop_issue), UrlUtils.getUrl("/page_ashionweather/my/issue_my.html"), false);
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.no_memory_widget:
                jumpToNoMemory(this);
                break;
        }
    }

    /**
     * Opens the out-of-memory help page with an extra button that leads to WidgetHelpSetActivity.
     * The click event is then logged with position BURY_POINT_VALUE_NO_MEMORY_ITEM, whichever
     * Context calls it.
     */
    public static void jumpToNoMemory(final Context context) {
        jump2web(context, context.getString(R.string.no_memory_help_title), "https://www.weather-app.example/page_ashionweather/my/solution_outof_memory.html",
                false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Intent intent = new Intent(context,WidgetHelpSetActivity.class);
                context.startActivity(intent);
            }
        });
        // The event is recorded after the web page has been started.
        UmengUtils.onEvent(context,BURY_POINT_ID_NO_MEMORY_CLICK, BURY_POINT_KEY_NO_MEMORY_CLICK_POSITION,BURY_POINT_VALUE_NO_MEMORY_ITEM);
    }

    @Override
    public String getPageName() {
        return "使用帮助";
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {

    }

    /**
     * Convenience overload that passes no extra click listener.
     */
    public static void jump2web(Context context,String title,String url,boolean showLabelTips){
        jump2web(context,title,url,showLabelTips,null);
    }

    public static void jump2web(Context context, String title, String url, boolean showLabelTips, View.OnClickListener extraClickListener) {
        // The label-tips content stays empty unless showLabelTips is true. Every call in this
        // class passes false.
        String content = "";

        if (showLabelTips) {
            content = SetVoiceAlarmClockActivity.getAlerdContent();
        }

        String labelTipsText = MyApplication.getContextObject().getString(R.string.label_tips);
        String leftButtonText = SetVoiceAlarmClockActivity.getLeftButtonText();
        String rightButtonText = SetVoiceAlarmClockActivity.getRightButtonText();
        // Drops the first two characters of the solution string resource. A resource shorter than
        // two characters would make substring throw.
        String solutionHurlButtonText = MyApplication.getContextObject().getString(R.string.set_desktop_solution).substring(2);

        // These defaults apply to any URL that matches neither branch below: a common page with no
        // associator.
        boolean isCommonPage = true;
        boolean showAssociator = false;
        String url2IssueSolution = UrlUtils.getUrl("/page_ashionweather/my/solution_my.html");

        // Matching uses contains, so a URL with extra query text still matches. The out-of-memory
        // page becomes a non-common page with no associator.
        if (url.contains("https://www.weather-app.example/page_ashionweather/my/solution_outof_memory.html")) {
            showAssociator = false;
            isCommonPage = false;
        }else if(url.contains("/page_ashionweather/my/issue_my.html")){
            isCommonPage = true;
            // The associator is shown only when AssociatorManager reports that it is not already
            // showing.
            showAssociator = !AssociatorManager.getInstance().isShow();
        }

        // The title is passed twice, and the solution page URL and button text go along with the
        // label-tips texts.
        StartWebActivityUtils.startWebActivity(context, url, title, title, null, true,
                false, false, true, showAssociator,
                content, labelTipsText, leftButtonText,
                rightButtonText, url2IssueSolution,solutionHurlButtonText, false,isCommonPage,extraClickListener);
        // The article-read event is logged only when Utils.isAgreementDialog returns false.
        if (!Utils.isAgreementDialog()){
            //点击阅读文章的事件
            UmengUtils.onEvent(context, "newsDetails-Clickon");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle trace runs before the super call, except in onResume, where it runs after
        // super and passes false.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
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
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
