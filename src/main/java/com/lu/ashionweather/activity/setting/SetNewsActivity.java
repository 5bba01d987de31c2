/*
 * Shows a news-settings screen with a launcher-shortcut switch and four content switches: home
 * news, home video, hot tab and mini video. initView looks up views and hides rows by feature,
 * channel and membership flags, registers a broadcast receiver, then applies the VIP state.
 * initListener wires the clicks and switch callbacks. onResume reapplies read-mode styling and
 * text sizes, and the VIP state once a login trip has started. Non-VIP users see placeholder
 * images instead of switches, and tapping one starts login. Switch changes are saved through the
 * Utils save methods, announced on LiveEventBus so other screens can react, and logged as
 * analytics events.
 */
package com.lu.ashionweather.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.activity.MyCollectionActivity;
import com.lu.news.activity.MyHistoryActivity;
import com.lu.news.utils.ShortcutUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

public class SetNewsActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener{

    private LinearLayout ll_all;
    private View viewLayer;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Set to true by tapping any locked placeholder and never cleared here, so once a login has
     * been started every later onResume re-reads the VIP state; if login grants membership, the
     * switches replace the placeholders on return.
     */
    private boolean isGoToLogin = false;

    //收藏
    private SettingItem si_collection;
    private View line1;

    //浏览记录
    private SettingItem si_history;

    //更改资讯状态
    private LinearLayout ll_news_shortcut;
    private TextView tv_news_shortcut;
    private SwitchButton sb_newsShortCut;
    private TextView tv_news_condition;
    private RelativeLayout rl_newsHome;
    private TextView tv_newsHome;
    private SwitchButton sbNewsHome;
    private View line2;
    private ImageView ivDefaultNewsHome;
    private RelativeLayout rl_videoHome;
    private TextView tv_videoHome;
    private SwitchButton sb_videoHome;
    private View line3;
    private ImageView ivDefaultVideoHome;

    private RelativeLayout rl_tabHot;
    private TextView tv_tabHot;
    private SwitchButton sb_tabHot;
    private View line4;
    private ImageView ivDefaultTabHot;

    //小视频
    private RelativeLayout rl_miniVideo;
    private TextView tv_miniVideo;
    private SwitchButton sb_miniVideo;
    private ImageView ivDefaultMiniVideo;

    /**
     * Runs when the "com.lu.weather.create_news_launcher_con" action arrives (registered in
     * registerLocalBroadCast). It marks the shortcut switch selected and detaches its listener, so
     * later toggles no longer create or delete the shortcut, then logs the open event.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sb_newsShortCut.setSelected(true);
            sb_newsShortCut.setOnCheckedChangeListener(null);
            UmengUtils.onEvent(MyApplication.getContextObject(),"my_set_news_open");
        }
    };
    @Override
    public void initView() {
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_set_news);

        ll_all = findViewById(R.id.ll_all);
        viewLayer =  findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.label_information);

        si_collection = findViewById(R.id.si_collection);
        line1 = findViewById(R.id.line1);
        si_history = findViewById(R.id.si_history);
        // The collection and history items are always hidden here, yet updateReadMode and
        // changeTextSize still style them and initListener still attaches clicks, so those calls
        // must stay valid for hidden views.
        si_collection.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        si_history.setVisibility(View.GONE);

        ll_news_shortcut = findViewById(R.id.ll_news_shortcut);
        tv_news_shortcut = findViewById(R.id.tv_news_shortcut);
        sb_newsShortCut = findViewById(R.id.sb_news_shortcut);

        tv_news_condition = findViewById(R.id.tv_news_condition);
        rl_newsHome = findViewById(R.id.rl_news_home);
        tv_newsHome = findViewById(R.id.tv_news_home);
        sbNewsHome = findViewById(R.id.sb_news_home);
        line2 = findViewById(R.id.line2);
        ivDefaultNewsHome = findViewById(R.id.iv_default_news_home);

        rl_videoHome = findViewById(R.id.rl_video_home);
        tv_videoHome = findViewById(R.id.tv_video_home);
        sb_videoHome = findViewById(R.id.sb_video_home);
        line3 = findViewById(R.id.line3);
        ivDefaultVideoHome = findViewById(R.id.iv_default_video_home);

        rl_tabHot = findViewById(R.id.rl_tab_news_home);
        tv_tabHot = findViewById(R.id.tv_tab_news_home);
        sb_tabHot = findViewById(R.id.sb_tab_news_home);
        line4 = findViewById(R.id.line4);
        ivDefaultTabHot = findViewById(R.id.iv_default_tab_news_home);

        rl_miniVideo = findViewById(R.id.rl_tab_mini_video);
        tv_miniVideo = findViewById(R.id.tv_tab_mine_video);
        sb_miniVideo = findViewById(R.id.sb_tab_mini_video);
        ivDefaultMiniVideo = findViewById(R.id.iv_default_tab_mini_video);
        // The mini-video row shows only when the small-video feature is off and the mini-video
        // feature is on; any other combination hides it.
        if(!Utils.isShowSmallVideo() && Utils.isShowMiniVideo()){
            rl_miniVideo.setVisibility(View.VISIBLE);
        }else{
            rl_miniVideo.setVisibility(View.GONE);
        }
        // The shortcut row appears only when the news app is not installed and pinned widgets are
        // supported, and its switch then starts from whether the launcher icon already exists.
        if(!ShortcutUtils.isInStallNewsApp(getApplicationContext()) && SkinUtils.isSupportPinWidget()){
            ll_news_shortcut.setVisibility(View.VISIBLE);
            sb_newsShortCut.setChecked(getNewsShortCutStatus());
        }else{
            ll_news_shortcut.setVisibility(View.GONE);
        }
        // This check runs after the one above so that the xiaomi channel hides the row even when
        // the earlier test made it visible.
        if(DeviceUtil.isChannel(BaseApplication.getContext(),"xiaomi")){//小米渠道不展示该入口
            ll_news_shortcut.setVisibility(View.GONE);
        }

        if(com.lu.news.utils.Utils.isMiniVideoShowBaiDuVideos()){
            tv_miniVideo.setText(getResources().getString(R.string.hot_video));
        }

        // Without membership the whole member block is removed and the separator lineMember is
        // shown in its place.
        if(!AssociatorManager.getInstance().isShow()){//会员功能不展示
            findViewById(R.id.ll_member).setVisibility(View.GONE);
            findViewById(R.id.lineMember).setVisibility(View.VISIBLE);
        }

        // Registration here is paired with unregisterReceiver in onDestroy, and setVipStatus needs
        // every switch and placeholder already looked up above.
        registerLocalBroadCast();
        setVipStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isGoToLogin){
            setVipStatus();
        }
        // Styling and text size are reapplied on every resume, so read-mode or text-size changes
        // made on other screens take effect on return.
        updateReadMode();
        changeTextSize();
    }

    /**
     * For a valid VIP the four labels get the normal text colour, the switches show and the
     * placeholders hide. Otherwise the labels get the dimmed colour, the condition text shows and
     * the placeholders replace the switches.
     */
    private void setVipStatus(){
        TextView[] textViews = new TextView[]{tv_newsHome,tv_videoHome,tv_tabHot,tv_miniVideo};
        if(UserInfo.IS_VALID_VIP()){
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,textViews);
        }else{
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA,textViews);
        }
        if(UserInfo.IS_VALID_VIP()){
            tv_news_condition.setVisibility(View.GONE);
            setViewVisibility(View.VISIBLE,sbNewsHome,sb_videoHome,sb_tabHot,sb_miniVideo);
            setViewVisibility(View.GONE,ivDefaultNewsHome,ivDefaultVideoHome,ivDefaultTabHot,ivDefaultMiniVideo);
        }else{
            tv_news_condition.setVisibility(View.VISIBLE);
            setViewVisibility(View.GONE,sbNewsHome,sb_videoHome,sb_tabHot,sb_miniVideo);
            setViewVisibility(View.VISIBLE,ivDefaultNewsHome,ivDefaultVideoHome,ivDefaultTabHot,ivDefaultMiniVideo);
        }

        // Checked states are loaded from the stored settings in both branches, so the hidden
        // switches of a non-VIP user still hold the saved values.
        sbNewsHome.setChecked(Utils.isShowWeatherNews());
        sb_videoHome.setChecked(Utils.isShowWeatherVideo());
        sb_tabHot.setChecked(Utils.isShowTabNews());
        sb_miniVideo.setChecked(Utils.isShowTabMiniVideo());
    }

    @Override
    public void updateReadMode() {
        // Sets the base-class flag isStatusBarSet before colouring the status bar with the
        // read-mode colour.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1,ll_all);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa,line1,line2,line3,line4,findViewById(R.id.lineMember));

        // viewLayer is forced visible and given the read-mode layer drawable, acting as an overlay
        // whose look follows the current mode.
        ViewUtils.setVisibility(viewLayer,View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        // Each clickable row gets the pressed-state background, so touch feedback matches the
        // active read mode.
        View[] views = new View[]{si_collection.getItemView(),si_history.getItemView(),ll_news_shortcut,
        rl_newsHome,rl_videoHome,rl_tabHot,rl_miniVideo};
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS,views);

        TextView[] textViews = new TextView[]{si_collection.getTv_left(),si_history.getTv_left(),
                tv_news_shortcut};
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,textViews);

        ReadModeUtils.setImageDrawable(WeatherReadModeResource.PIC_FORWARD,si_collection.getIv_right(),si_history.getIv_right());
    }

    /**
     * Applies one size tier to every label on the screen, including the hidden collection and
     * history items.
     */
    private void changeTextSize(){
        TextSizeManager.setTextSize_16_16_18_20(si_collection.getTv_left(),si_history.getTv_left(),tv_news_shortcut,tv_newsHome,tv_videoHome,tv_tabHot,tv_miniVideo);
    }
    /**
     * No data loading is needed; all state comes from Utils and ShortcutUtils at view setup.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        si_collection.setOnClickListener(this);
        si_history.setOnClickListener(this);
        // The shortcut listener is attached only when the launcher icon does not exist yet.
        // Checking creates the shortcut; unchecking deletes it and logs the close event. If the
        // icon already exists the switch gets no listener at all.
        if(sb_newsShortCut != null){
            if(!getNewsShortCutStatus()){
                sb_newsShortCut.setSelectIsChangeState(false);
                sb_newsShortCut.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if(isChecked){
                            ShortcutUtils.createShortcut(getApplicationContext(),true);
                        }else{
                            ShortcutUtils.deleteShortcut(getApplicationContext());
                            UmengUtils.onEvent(MyApplication.getContextObject(),"my_set_news_close");
                        }
                    }
                });
            }
        }
        // Placeholders route to onClick, which starts login, while the four content switches route
        // to onCheckedChanged, which saves and broadcasts the change.
        ivDefaultNewsHome.setOnClickListener(this);
        ivDefaultVideoHome.setOnClickListener(this);
        ivDefaultTabHot.setOnClickListener(this);
        ivDefaultMiniVideo.setOnClickListener(this);

        sbNewsHome.setOnCheckedChangeListener(this);
        sb_videoHome.setOnCheckedChangeListener(this);
        sb_tabHot.setOnCheckedChangeListener(this);
        sb_miniVideo.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that FastClickUtil reports as a double click are dropped, which keeps a
        // second screen from opening on a quick double tap.
        if(FastClickUtil.isFastDoubleClick(v)){
            return;
        }
        int id = v.getId();
        if(id == R.id.btn_back){
            finish();
        }else if(id == R.id.si_collection){
            // Both list screens are opened with is_open_night_mode set to true and log their own
            // analytics event.
            Intent intent = Utils.getContainAllNewsIntent(this,MyCollectionActivity.class);
            intent.putExtra("is_open_night_mode", true);
            startActivity(intent);
            UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_News_Collection");
        }else if(id == R.id.si_history){
            Intent intent = Utils.getContainAllNewsIntent(this,MyHistoryActivity.class);
            intent.putExtra("is_open_night_mode", true);
            startActivity(intent);
            UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_News_History");
        }else if(id == R.id.iv_default_news_home){
            // Each placeholder sets isGoToLogin before login starts, so onResume refreshes the VIP
            // state on return. Only the home-news and hot-tab placeholders also log a click event;
            // the video and mini-video ones do not.
            isGoToLogin = true;
            LoginUtils.toLogin(this,this,
                    "我_设置_资讯_会员功能");
            UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_News_HomeNews_Click", "Click", "点击量");
        }else if(id == R.id.iv_default_video_home){
            isGoToLogin = true;
            LoginUtils.toLogin(this,this,
                    "我_设置_资讯_会员功能");
        }else if (id == R.id.iv_default_tab_news_home){
            isGoToLogin = true;
            LoginUtils.toLogin(this,this,
                    "我_设置_资讯_会员功能");
            UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_News_Recommend_Click", "Click", "点击量");
        }else if (id == R.id.iv_default_tab_mini_video){
            isGoToLogin = true;
            LoginUtils.toLogin(this,this,
                    "我_设置_资讯_会员功能");
        }

    }

    /**
     * Reports whether the news launcher icon has already been created. It decides both the initial
     * switch state and whether the shortcut listener gets attached.
     */
    private boolean getNewsShortCutStatus(){
        return ShortcutUtils.isCreateNewsLauncherIcon();
    }

    /**
     * Applies one visibility value to every view passed in, so each element must be non-null.
     */
    private void setViewVisibility(int visibility, View ... views){
        for(int i = 0; i < views.length; i++){
            views[i].setVisibility(visibility);
        }
    }

    /**
     * Each switch saves its own setting. Home news posts on WEATHER_BOTTOM_NEWS, the hot tab and
     * mini video post TAB_NEWS or TAB_MINIVIDEO on MAIN_BOTTOM_TAB_STATUS, and home video posts
     * nothing. For example, turning the hot tab off saves false, posts TAB_NEWS, logs
     * Member_CloseInformation with its position label, then logs the recommend click with the
     * close label.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        int id = view.getId();
        if(id == R.id.sb_news_home) {
            Utils.saveWeatherNewsStatus(isChecked);
            LiveEventBus.get("WEATHER_BOTTOM_NEWS", String.class).post("WEATHER_BOTTOM_NEWS");
            if (!isChecked) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "Member_CloseInformation", "Position", "首页新闻");
            }
            UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_News_HomeNews_Click", "Click", isChecked ? "开启量" : "关闭量");
        }else if(id == R.id.sb_video_home){
            Utils.saveWeatherVideoStatus(isChecked);
            if (!isChecked) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "Member_CloseInformation", "Position", "首页视频");
            }
        } else if(id == R.id.sb_tab_news_home){
            Utils.saveTabNewsStatus(isChecked);
            LiveEventBus.get("MAIN_BOTTOM_TAB_STATUS",String.class).post("TAB_NEWS");
            if(!isChecked){
                UmengUtils.onEvent(MyApplication.getContextObject(),"Member_CloseInformation","Position","今日热点");
            }
            UmengUtils.onEvent(MyApplication.getContextObject(),"Me_Set_News_Recommend_Click", "Click", isChecked ? "开启量" : "关闭量");
        }else if(id == R.id.sb_tab_mini_video){
            Utils.saveTabMiniVideoStatus(isChecked);
            LiveEventBus.get("MAIN_BOTTOM_TAB_STATUS",String.class).post("TAB_MINIVIDEO");
            if(!isChecked){
                UmengUtils.onEvent(MyApplication.getContextObject(),"Member_CloseInformation","Position","小视频");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is set to null after unregistering, so a repeated call skips
        // unregisterReceiver instead of unregistering a receiver that is no longer registered.
        if(receiver != null){
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Despite the name, this uses the activity's registerReceiver, so it receives the
     * create-shortcut broadcast sent through that same mechanism.
     */
    private void registerLocalBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lu.weather.create_news_launcher_con");
        registerReceiver(receiver, filter);
    }

    /**
     * Returns a fixed label that identifies this screen to BaseActivity.
     */
    @Override
    public String getPageName() {
        return "设置界面";
    }

    /**
     * Left empty; this screen loads no ads.
     */
    @Override
    public void initAd() {

    }
}
