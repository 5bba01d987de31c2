/*
 * Shows a list of skins in a RecyclerView, serving either as the default-skin screen or as the
 * skin list of a single widget. The static startActivity stores the widget's skins and title in
 * static fields, and the instance reads them when it builds its data and views, so that shared
 * state must be set before the page opens. A non-null title switches to widget mode: the title
 * replaces the default text and the skin-settings button is hidden. Lifecycle callbacks record
 * page traces, and the adapter is refreshed on every resume.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.SkinListAdapter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WallpaperUtils;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.List;

/**
 * 皮肤列表，可用于组件皮肤选择及默认皮肤选择
 * 注意通过 SkinListActivity.startActivity，将当前组件的皮肤信息设置进来
 */
public class SkinListActivity extends BaseActivity implements View.OnClickListener {

    //当前组件的皮肤信息
    public static List<SkinDownloadInfo> skinDownLoadInfos;
    //该皮肤适用的控件标题
    public static String widgetTitle;
    private RecyclerView rvSkin;
    private SkinListAdapter skinListAdapter;
    private TextView tvSkinSet;
    //标题栏
    private RelativeLayout rlTitleBar;

    /**
     * 启动当前页面，并传递组件信息
     *
     * @param context                上下文
     * @param skinWidgetSettingInfo  当前组件信息
     */
    public static void startActivity(Context context, SkinWidgetSettingInfo skinWidgetSettingInfo) {
        // Both fields are cleared first so values from an earlier launch never carry over; with a
        // null argument the page opens with a null list and no title, which is default-skin mode.
        skinDownLoadInfos = null;
        widgetTitle = null;
        if (skinWidgetSettingInfo != null) {
            skinDownLoadInfos = skinWidgetSettingInfo.getSkins();
            widgetTitle = skinWidgetSettingInfo.getTitle();
        }
        context.startActivity(new Intent(context, SkinListActivity.class));
    }

    @Override
    public void initData() {
        // The list is handed to the WidgetEditStyleActivity helper before the adapter is built
        // from it; a null list skips this step but still runs the expiry check.
        if (skinDownLoadInfos != null) {
            WidgetEditStyleActivity.disposeSkinDownloadInfoList(skinDownLoadInfos);
        }
        //检查皮肤有效期
        SkinUtils.checkSkinIsExpires();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_skin_list);
        rvSkin = findViewById(R.id.rv_acSkin);
        rvSkin.setLayoutManager(new LinearLayoutManager(this));
        WallpaperUtils.setWallPaper(findViewById(R.id.ll_acSkinList));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                finish();
            }
        });
        tvSkinSet = findViewById(R.id.tv_skin_set);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.default_skin_str);
        // A non-null title means widget mode: the settings button is hidden and the list's padding
        // is set to zero.
        if (widgetTitle != null) {
            //当我们传递了控件标题，其实就是皮肤配置列表
            tvTitle.setText(widgetTitle);
            tvSkinSet.setVisibility(View.GONE);
            rvSkin.setPadding(0, 0, 0, 0);
        }
        // Maps the global text size to the settings button: SMALL gives 18, MAX gives 22, and
        // MIDDLE or LARGE give 20.
        switch (TextSizeManager.textSizeType) {

            case SMALL:
                TextSizeUtils.setTextSize_18(tvSkinSet);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(tvSkinSet);
                break;
            case MIDDLE:
            case LARGE:
                TextSizeUtils.setTextSize_20(tvSkinSet);
                break;
        }
        rlTitleBar = findViewById(R.id.rl_title);
        // The adapter receives the same static list reference, which may be null when no widget
        // info was passed.
        skinListAdapter = new SkinListAdapter(skinDownLoadInfos, this);
        rvSkin.setAdapter(skinListAdapter);
        setStatusBarHeight();
    }

    @Override
    public void initListener() {
        // tvSkinSet is only assigned in initView, so this must run after initView or it fails on a
        // null view.
        tvSkinSet.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn each time the page returns to the foreground; the null check covers a
        // resume before initView has built the adapter.
        if (skinListAdapter != null) {
            skinListAdapter.notifyDataSetChanged();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setStatusBarHeight(){
        boolean isFullscreen = StatusBarUtil.isFullScreen(this);
        boolean isTranslucent = false;
        //非全屏且系统支持沉浸式状态栏
        if ((!isFullscreen) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isTranslucent = true;
        }
        if (isTranslucent) {
            // The cast requires the title bar's parent to be a RelativeLayout. The top margin of
            // one status-bar height keeps the title below the status bar, which setStatusBarColor
            // makes transparent over the content.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTitleBar.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            rlTitleBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this,false);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the analytics event and the settings screen fire only
        // once.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.tv_skin_set) {
            //皮肤设置
            UmengUtils.onEvent(MyApplication.getContext(), "Me_DesktopSkin_DefaultSkin_SkinSettings");
            WidgetSetActivity.startWidgetSetActivity(this, WidgetSetActivity.WeatherWidget);
        }
    }

    @Override
    public String getPageName() {
        return "皮肤列表界面";
    }

    @Override
    public void initAd() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The trace is recorded before super so it comes ahead of the base class's own onCreate
        // work, where the page setup runs.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(bundle);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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
