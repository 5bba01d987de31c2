/*
 * Builds and runs the "me" settings tab, with one layout for Chinese-region users and another for
 * everyone else. onCreateView inflates the main layout once and keeps it in viewTemp. It then
 * inflates one of two ViewStubs depending on LanguageUtils.isChinaContainsTWUser(). The Chinese
 * stub has a member card, shortcut tiles, a two-row tools grid and a center ad; the other stub has
 * unit toggles, city management, notification, update, feedback and widget entries. Tool data
 * flows requestBeiye → loadXmlData → setFindViewData, filtered by the app names the first request
 * returns. onResume and the LiveEventBus observers registered in onCreate refresh member state,
 * the red dot, a pending install and the ads.
 */
package com.lu.ashionweather.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.activity.WeatherFeedBackActivity;
import com.lu.ashionweather.activity.WidgetSetActivity;
import com.lu.ashionweather.activity.setting.NotifySetActivity;
import com.lu.ashionweather.activity.setting.ReadModeActivity;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.activity.setting.WidgetSkinActivity;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.inter.IAdWallXmlAd;
import com.lu.ashionweather.presenter.AdWallXmlAdPresenter;
import com.lu.ashionweather.service.CustomAccessService;
import com.lu.ashionweather.utils.AppEntityDataUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WelfareRecommendUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.autoupdate.utils.UpdateUtils;
import com.lu.autoupdate.utils.VersionUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.NumberOfStartEntity;
import com.lu.bean.WebActivityEntity;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.figerflyads.admanager.AdManager;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.bean.apprecommend.FindModuleBean;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.news.view.DialogAlertUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ItemOnClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.AppRecyclerAdapter;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.SreenUtils;
import com.lu.utils.ViewUtils;

import java.util.List;

/**
 * Acts as its own View.OnClickListener, so the member card and the Chinese-region tiles share
 * onClick, which dispatches by view id. The English-layout entries get their own anonymous
 * listeners in initListener instead.
 */
public class SetFragment extends AbsBaseFragment implements View.OnClickListener {

    /*
    顶部背景及阅读模式
     */
    public TextView tv_topBar;
    /**
     * Spacer above the content; setStatusBarHeight sizes it to the status bar height, or hides it
     * when the activity is full screen.
     */
    private View viewStatusBar;
    /**
     * Header image whose resource updateReadMode swaps for the read-mode variant.
     */
    private ImageView ivSetTop;
    /**
     * Looked up only in the Chinese-region branch; updateReadMode makes it visible as the
     * read-mode overlay.
     */
    private View viewLayer;
    /**
     * Root of whichever ViewStub was inflated. The ad containers adCenter and enBottomAdLayout are
     * looked up lazily from it.
     */
    private View setView;

    /*
    当前类各模块布局
     */
    private View viewTemp;

    /**
     * Divider views that updateReadMode recolors; they stay null in the English layout.
     */
    private View lineTool, line1;
    private RelativeLayout rlInto;
    /**
     * adCenter is found lazily in loadCenterAd and later emptied by changeAdStatus. rl_moreTool
     * only gets a read-mode background.
     */
    private RelativeLayout rl_moreTool, adCenter;
    /**
     * These exist only in the Chinese-region layout and stay null otherwise. Within this class,
     * updateReadMode and changeTextSize are called only under the Chinese-region check.
     */
    private LinearLayout setRoot, desktopPluginRoot, inGridViewTool, fontSizeRoot, weatherBgRoot, ll_voice, enBottomAdLayout, topLayoutRoot;
    /**
     * Labels whose sizes changeTextSize sets and whose colors updateReadMode sets. tvSetHotRed is
     * the red dot toggled by setMessagePrompt.
     */
    private TextView tv_titleTool, tvSet, tvSetHotRed, tv_desktop_plugin, tvFontSize, tv_voice, tv_weather_background;
    /**
     * Horizontal two-row tools grid. Its identity is also compared against the clicked item's
     * parent to tell which module a click came from.
     */
    private RecyclerView recyclerAppTool;

    /*
    英文界面的设置项View
     */
    private View desktopPluginEn, setNotifBtnLayout, checkUpdateView, feedbackView;
    /*
    英文用户界面的城市切换View
     */
    private TextView cityName;
    /**
     * City-management row of the English layout. It stays null in the Chinese layout, which is why
     * initListener checks for null before attaching a listener.
     */
    private View setWeatherCityManager;
    /*
    会员信息及桌面插件
     */
    private ImageView ivVipTag, ivDesktopPlugin;
    /**
     * Member-card texts filled by setMemberState. A null tvVipName marks the English layout, where
     * setMemberState does nothing.
     */
    private TextView tvVipName, tvVipDesc, tvMemberInto;
    //*************************************************************

    private RecommendAppEntity recommendAppEntity, currentRecommendAppEntity;

    /**
     * App names returned by the welfare request, passed to
     * AppEntityDataUtils.filterDataWithAppName when the tools list is filtered.
     */
    private List<String> beiYeAppNames;
    /**
     * True while a welfare request is outstanding, so repeated loadXml calls (for example from
     * VIPObserver) do not start a second request before the first answers.
     */
    private boolean beiYeRequest;
    /**
     * Cached tools data from setFindViewData. Once it is set, loadXml re-renders from it instead
     * of requesting again, and the grid click handler indexes its tools list.
     */
    private FindModuleBean findModuleBean;

    /**
     * Adapter for the tools grid; created only in the Chinese-region branch.
     */
    private AppRecyclerAdapter appToolAdapter;

    /**
     * Parameter of the last center-ad load. loadCenterAd asks isCanRefreshAdTParameter about it
     * before loading again, then replaces it.
     */
    private AdParameter middleAdParameter;
    /**
     * Center-ad views, created on the first center-ad load and reused afterwards. updateReadMode
     * and changeTextSize restyle its title and description when it exists.
     */
    private NativeAdsInfo nativeAdsInfo;

    /**
     * Sent to SetActivity as the SHOW_DESKTOP_WEATHER extra.
     */
    private boolean integralShow;//判断是否显示桌面天气弹窗

    /*
    是否已跳转开启辅助功能，返回后继续安装应用
     */
    private boolean isInstallApp;
    //*************************************************************

    /*
    判断当前页面是否显示与隐藏
     */
    private boolean isHidden = false;

    //*************************************************************

    private AppRecyclerAdapter.ItemClickListener recyclerItemClickListener = new AppRecyclerAdapter.ItemClickListener() {
        // Handles taps on tool items: it checks the source and index, logs the event, then starts
        // the install flow.
        @Override
        public void onClick(View view, String moduleName) {
            // Each item view's tag holds its ViewHolder. getRealPosition gives the index used into
            // findModuleBean.getTools().
            AppRecyclerAdapter.ViewHolder viewHolder = (AppRecyclerAdapter.ViewHolder) view.getTag();
            ViewParent viewParent = view.getParent();
            int layoutPosition = viewHolder.getRealPosition();
            // Only taps from the tools grid with an index inside the current tools list go on. For
            // example, with 6 tools, indexes 0–5 proceed and 6 or more are dropped, so installApp
            // never indexes past the list.
            if (viewParent == recyclerAppTool && layoutPosition < findModuleBean.getTools().size()) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "Tool_Click_Auxopen", "Me", moduleName);
                // Passes the RecyclerView itself, not the item, because installApp picks the
                // module by comparing this view with recyclerAppTool.
                installApp((View) view.getParent(), layoutPosition);
            }
        }
    };

    /*
    在onCreate中注册LiveEventBus监听
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Observers are registered here, not in onCreateView, so they bind once to the fragment's
        // lifecycle instead of to each view creation.
        super.onCreate(savedInstanceState);
        //启动LiveBus监听
        registerNotification();
    }

    /*
    根据不同的地区加载不同的视图
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are built only while viewTemp is null. Later calls return the cached tree, and
        // onDestroy clears it so a recreated fragment builds it again.
        if (viewTemp == null) {

            // attachToRoot is false because the fragment manager adds the returned view to its
            // container itself.
            viewTemp = inflater.inflate(R.layout.weather_set, container, false);

            viewStatusBar = viewTemp.findViewById(R.id.viewStatusBar);
            tv_topBar = viewTemp.findViewById(R.id.tv_topBar);
            ivSetTop = viewTemp.findViewById(R.id.ivSetTop);

            // Has to run after viewStatusBar is looked up, because it does nothing while that
            // field is null.
            setStatusBarHeight();

            // Chooses the layout: Chinese-region users (the check name includes TW) get vs_set,
            // and everyone else gets vs_set_en.
            if (LanguageUtils.isChinaContainsTWUser()) {
                viewLayer = viewTemp.findViewById(R.id.viewLayer);
                // A ViewStub can be inflated only once, because inflating replaces the stub in its
                // parent; this is why inflation stays inside the viewTemp null check.
                setView = ((ViewStub) viewTemp.findViewById(R.id.vs_set)).inflate();

                ivVipTag = setView.findViewById(R.id.iv_vip_tag);
                tvVipName = setView.findViewById(R.id.tv_vip_name);
                tvVipDesc = setView.findViewById(R.id.tv_vip_desc);
                rlInto = setView.findViewById(R.id.rl_into);
                setView.findViewById(R.id.cl_user).setOnClickListener(this);
                tvMemberInto = setView.findViewById(R.id.tv_member_into);

                topLayoutRoot = setView.findViewById(R.id.ll_set_top_layout);
                desktopPluginRoot = topLayoutRoot.findViewById(R.id.ll_desktop_plugin);
                desktopPluginRoot.setOnClickListener(this);
                tv_desktop_plugin = desktopPluginRoot.findViewById(R.id.tv_desktop_plugin);
                ivDesktopPlugin = desktopPluginRoot.findViewById(R.id.iv_desktop_plugin);

                fontSizeRoot = topLayoutRoot.findViewById(R.id.ll_font_setting);
                fontSizeRoot.setOnClickListener(this);
                tvFontSize = fontSizeRoot.findViewById(R.id.tv_font_setting);

                setRoot = topLayoutRoot.findViewById(R.id.ll_set);
                setRoot.setOnClickListener(this);
                tvSet = setRoot.findViewById(R.id.tv_set);
                tvSetHotRed = setRoot.findViewById(R.id.tv_sethot);
                // Sets the red dot from the current flag right away; onResume and onHiddenChanged
                // refresh it later.
                setMessagePrompt();

                weatherBgRoot = topLayoutRoot.findViewById(R.id.ll_weather_background);
                weatherBgRoot.setOnClickListener(this);
                tv_weather_background = weatherBgRoot.findViewById(R.id.tv_weather_background);

                ll_voice = topLayoutRoot.findViewById(R.id.ll_voice);
                ll_voice.setOnClickListener(this);
                tv_voice = ll_voice.findViewById(R.id.tv_voice);

                inGridViewTool = setView.findViewById(R.id.inGridViewTool);
                rl_moreTool = inGridViewTool.findViewById(R.id.rl_more);
                tv_titleTool = inGridViewTool.findViewById(R.id.tvGridViewName);
                lineTool = inGridViewTool.findViewById(R.id.line);
                line1 = setView.findViewById(R.id.line1);

                recyclerAppTool = inGridViewTool.findViewById(R.id.recyclerView);
                // With HORIZONTAL orientation the span count of 2 means two rows, so items fill
                // column by column and the grid scrolls sideways.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

                appToolAdapter = new AppRecyclerAdapter(getActivity());
                // The same manager instance is given to both the adapter and the RecyclerView.
                // changeTextSize later calls notifySpanCount on the adapter.
                appToolAdapter.setGridLayoutManager(gridLayoutManager);
                appToolAdapter.setLocation(getResources().getString(R.string.label_user_tool));

                recyclerAppTool.setLayoutManager(gridLayoutManager);
                recyclerAppTool.setAdapter(appToolAdapter);
                recyclerAppTool.setVisibility(View.VISIBLE);
                // Keeps the grid from taking focus when it lays out.
                recyclerAppTool.setFocusable(false);
            } else {
                // English layout: its unit, city, notification, update, feedback and widget
                // entries replace the Chinese-region tiles.
                setView = ((ViewStub) viewTemp.findViewById(R.id.vs_set_en)).inflate();
                if (Utils.isEnUser()) {
                    ((RelativeLayout) setView.findViewById(R.id.rl_setf_temorc_tem)).setVisibility(View.VISIBLE);
                }
                // Temperature-unit switch. The c and f indicator images show the current unit, and
                // exactly one of them is visible.
                View temViewBtn = setView.findViewById(R.id.fl_setf_temorc_tem);
                final ImageView c_temViewOn = setView.findViewById(R.id.c_temViewOn);
                final ImageView f_temViewOn = setView.findViewById(R.id.f_temViewOn);
                // The initial indicator comes from the stored preference that Utils.getIsShowCTem
                // reads.
                if (Utils.getIsShowCTem(getActivity())) {
                    c_temViewOn.setVisibility(View.VISIBLE);
                    f_temViewOn.setVisibility(View.GONE);
                } else {
                    c_temViewOn.setVisibility(View.GONE);
                    f_temViewOn.setVisibility(View.VISIBLE);
                }
                temViewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap that comes too soon after the first on the same
                        // view.
                        if (FastClickUtil.isFastDoubleClick(v)) {
                            return;
                        }
                        // The visible indicator serves as the current state. For example, if
                        // Celsius is shown, a tap stores false through Utils.editIsShowCTem and
                        // under ISSHOWCTEM, then shows Fahrenheit; the next tap reverses this.
                        if (c_temViewOn.getVisibility() == View.VISIBLE) {
                            Utils.editIsShowCTem(getActivity(), false);
                            c_temViewOn.setVisibility(View.GONE);
                            f_temViewOn.setVisibility(View.VISIBLE);
                            SharedPreferenceUtils.saveBoolean(getActivity(), AppConstant.StaticVariable.ISSHOWCTEM, false);
                        } else {
                            Utils.editIsShowCTem(getActivity(), true);
                            c_temViewOn.setVisibility(View.VISIBLE);
                            f_temViewOn.setVisibility(View.GONE);
                            SharedPreferenceUtils.saveBoolean(getActivity(), AppConstant.StaticVariable.ISSHOWCTEM, true);
                        }
                        // After the unit is stored, the notification service is refreshed and
                        // "update.temp.action" is posted so other observers redraw temperatures.
                        NotificationUtils.updateNotifiService();
                        sendTempAction();
                    }
                });
            /*   距离单位切换按钮     */
                if (Utils.isUSAUser()) {
                    ((RelativeLayout) setView.findViewById(R.id.rl_distance_unit_transform)).setVisibility(View.VISIBLE);
                }
                // Distance-unit switch with the same pattern; here k_distanceOn visible means
                // kilometres are on.
                View distanceBtn = setView.findViewById(R.id.fl_distance);
                final ImageView m_distanceOn = setView.findViewById(R.id.m_distance);
                final ImageView k_distanceOn = setView.findViewById(R.id.k_distance);
                if (Utils.getIsShowKm(getActivity())) {
                    m_distanceOn.setVisibility(View.GONE);
                    k_distanceOn.setVisibility(View.VISIBLE);
                } else {
                    m_distanceOn.setVisibility(View.VISIBLE);
                    k_distanceOn.setVisibility(View.GONE);
                }
                distanceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastDoubleClick(v)) {
                            return;
                        }
                        // If the miles-side indicator m_distanceOn is visible, a tap stores true
                        // for km through Utils.editIsShowKm and under ISSHOWKM, then swaps the
                        // indicators; otherwise it stores false.
                        if (m_distanceOn.getVisibility() == View.VISIBLE) {
                            Utils.editIsShowKm(getActivity(), true);
                            m_distanceOn.setVisibility(View.GONE);
                            k_distanceOn.setVisibility(View.VISIBLE);
                            SharedPreferenceUtils.saveBoolean(getActivity(), AppConstant.StaticVariable.ISSHOWKM, true);
                        } else {
                            Utils.editIsShowKm(getActivity(), false);
                            m_distanceOn.setVisibility(View.VISIBLE);
                            k_distanceOn.setVisibility(View.GONE);
                            SharedPreferenceUtils.saveBoolean(getActivity(), AppConstant.StaticVariable.ISSHOWKM, false);
                        }
                        // Tells observers through LiveEventBus that the distance unit changed.
                        sendDestanceAction();
                    }
                });
            /*   桌面插件     */
                desktopPluginEn = setView.findViewById(R.id.setDesktopPlugin);
            /*   通知栏设置     */
                setNotifBtnLayout = setView.findViewById(R.id.setNotifBtnLayout);
            /*   城市管理     */
                cityName = setView.findViewById(R.id.tv_city_manage_cityname);
                setWeatherCityManager = setView.findViewById(R.id.setWeatherCityManage);
            /*   检测更新     */
                checkUpdateView = setView.findViewById(R.id.setChkUpdLayout);
            /* 意见反馈 */
                feedbackView = setView.findViewById(R.id.setFeedbackLayout);
            /*  版本信息  */
                TextView versionName = setView.findViewById(R.id.tv_version_name);
                // Compares the installed version code with the stored "new_version". For example,
                // installed 40 and stored 42 shows the update label; with the default 0 the label
                // is unchanged for any positive installed code.
                int currentVersionCode = SharedPreferenceUtils.getInt(getActivity(), "new_version", 0);
                if (VersionUtils.getVersionIntCode(getActivity()) < currentVersionCode) {
                    versionName.setText(getResources().getString(R.string.app_has_update));
                    versionName.setTextColor(Color.parseColor("#03a9f4"));
                }
                // Shows the name of the city at defaultCityIndex in the city-management row.
                String current_city = Utils.getCityNameByIndex(getActivity(), AppConstant.StaticVariable.defaultCityIndex);
                cityName.setText(current_city);
            }
            // Both run only when the views are first built. loadData returns at once for
            // non-Chinese-region users, and initListener skips views that this layout lacks.
            loadData();
            initListener();
        }

        // Runs on every onCreateView, including with a cached view, so read-mode and text-size
        // changes made while the view was detached still show.
        if (LanguageUtils.isChinaContainsTWUser()) {
            updateReadMode();
            changeTextSize();
        }
        // A cached view may still be attached to its previous container. Android throws
        // IllegalStateException when a view that has a parent is added elsewhere, so it is
        // detached before being returned.
        ViewGroup parent = (ViewGroup) viewTemp.getParent();
        if (parent != null) {
            parent.removeView(viewTemp);
        }
        return viewTemp;
    }

    /**
     * Entry point used both at view creation and by VIPObserver.
     */
    private void loadData() {
        loadXml();
    }

    private void loadXml() {
        // Returns early for non-Chinese-region users and when the common-tools module is hidden,
        // leaving the grid as it is.
        if (!Utils.isChinaContainsTWUser()) {
            return;
        }
        if (com.lu.figerflyads.utils.Utils.isHideCommonTools()) {
            return;
        }
        // With no cached data a request starts and the method returns; the data then arrives
        // asynchronously through requestBeiye, loadXmlData and setFindViewData.
        if (findModuleBean == null) {
            requestBeiye();
            return;
        }
        if (findModuleBean != null) {
            setFindViewData(findModuleBean);
        }
    }

    private void initListener() {
        // Each listener is attached only if its view exists, because each layout fills only some
        // of these fields.
        if (this.appToolAdapter != null) {
            appToolAdapter.setItemListener(recyclerItemClickListener);
        }
        if (this.setWeatherCityManager != null) {
            setWeatherCityManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // The analytics event gets a region label, based on the mainland check rather
                    // than the layout check.
                    if (LanguageUtils.isChinaMainlandUser()) {
                        UmengUtils.onEvent(getActivity(), "mecity", "语言", "中国");
                    } else {
                        UmengUtils.onEvent(getActivity(), "mecity", "语言", "外国");
                    }
                    Intent intent = new Intent(getActivity(), ManageCityActivity.class);
                    // Starts the activity as a new task, the same flag the other launchers in this
                    // class use.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The isFromSetFragment extra lets the target screen know it was opened from
                    // here.
                    intent.putExtra("isFromSetFragment", true);
                    getActivity().startActivity(intent);
                }
            });
        }
        if (setNotifBtnLayout != null) {
            setNotifBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), NotifySetActivity.class));
                }
            });
        }
        if (checkUpdateView != null) {
            checkUpdateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // The label is fixed to the non-Chinese value because checkUpdateView exists
                    // only in the English layout.
                    UmengUtils.onEvent(getActivity(), "meCheckupdate", "语言", "外国");
                    // Starts an interactive update check, passing StartActivity's class name, the
                    // app-type string and the logo resource.
                    UpdateUtils.checkUpdate(getActivity(), StartActivity.class.getName(), getString(R.string.type_ashion_weather), R.drawable.weather_logo, true);
                }
            });
        }
        if (feedbackView != null) {
            feedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    if (LanguageUtils.isChinaMainlandUser()) {
                        UmengUtils.onEvent(getActivity(), "mefeedback", "语言", "中国");
                    } else {
                        UmengUtils.onEvent(getActivity(), "mefeedback", "语言", "外国");
                    }
                    Intent intent = new Intent(getActivity(), WeatherFeedBackActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (desktopPluginEn != null) {
            desktopPluginEn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // Uses the application context and the EnglishWidget type for the widget
                    // settings screen.
                    WidgetSetActivity.startWidgetSetActivity(getActivity().getApplicationContext(), WidgetSetActivity.EnglishWidget);
                }
            });
        }
    }

    /**
     * Looks up the tapped tool entry and converts it into the shared RecommendAppEntity. It then
     * passes that entity to ItemOnClickUtils together with a web entity for the download page.
     * ItemOnClickUtils may call back through the intercept listener, which leads to the
     * accessibility prompt in ShowAlertDialog.
     */
    private void installApp(View view, int index) {
        // Called by ItemOnClickUtils when it intercepts the download; the handling then moves to
        // ShowAlertDialog.
        ItemOnClickUtils.OnDownLoaderInterceptListener onDownLoaderInterceptListener = new ItemOnClickUtils.OnDownLoaderInterceptListener() {
            @Override
            public void downLoaderIntercept(RecommendAppEntity recommendAppEntity) {
                ShowAlertDialog();
            }
        };
        ItemOnClickUtils itemOnClickUtils = ItemOnClickUtils.obtainInstance();
        AppEntity appEntity = null;
        String moduleName = "";
        String weiXinUrl = "";
        // Only the tools grid is recognized; for that module the label and the tapped entry are
        // set from findModuleBean.
        if (view == recyclerAppTool) {
            moduleName = getResources().getString(R.string.label_user_tool);
            appEntity = findModuleBean.getTools().get(index);
        }
        // Stored in a field because ShowAlertDialog's dismiss handler and onResume retry the
        // install with this same entity later.
        currentRecommendAppEntity = appEntity2RecommendEntity(appEntity, moduleName);
        // The V2 URL is used as a deeplink only when isUseV2 accepts it; otherwise an empty string
        // is passed.
        if (com.lu.figerflyads.utils.Utils.isUseV2(appEntity.getUrlV2())) {
            weiXinUrl = appEntity.getUrlV2();
        }
        itemOnClickUtils.onClick(getActivity(), currentRecommendAppEntity, onDownLoaderInterceptListener, getWebActivityEntity(weiXinUrl));
    }

    /**
     * Shows the accessibility prompt only when it is enabled and CustomAccessService is not yet
     * on; otherwise it hands the current entity straight to ItemOnClickUtils.
     */
    private void ShowAlertDialog() {
        if (Utils.isShowAccessibilityDialog() && !Utils.accessibilitySettingsIsOpen(MyApplication.getContextObject(), CustomAccessService.class)) {
            DialogAlertUtils dialogAlertUtils = new DialogAlertUtils(getActivity());
            dialogAlertUtils.setOnDismissListener(new DialogAlertUtils.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // If the dialog closes without the open button having been tapped, the install
                    // continues right away. If it was tapped, isInstallApp is true and the install
                    // waits for onResume.
                    if (!isInstallApp) {//没有点击开启
                        ItemOnClickUtils.obtainInstance().onClick(getActivity(), currentRecommendAppEntity);
                    }
                }
            });
            dialogAlertUtils.setOnClcikRightListener(new DialogAlertUtils.OnClcikRightListener() {
                @Override
                public void onClickRight() {
                    UmengUtils.onEvent(getActivity(), "m_Aux_opening");
                    Utils.openHelpActivity(MyApplication.getContextObject());
                    // Saves true under CustomAccessService.ACTION_BACK; onResume writes false
                    // again when no install is pending.
                    SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), CustomAccessService.ACTION_BACK, true);
                    // Marks the install as pending, so both the dismiss handler and onResume use
                    // this flag to avoid starting it twice.
                    isInstallApp = true;
                }
            });
            dialogAlertUtils.setOnCancelListener(new DialogAlertUtils.OnCancelListener() {
                @Override
                public void onCancel() {
                    UmengUtils.onEvent(getActivity(), "m_Aux_no");
                }
            });
            dialogAlertUtils.setOnTouchOutsideDialog(true);
            dialogAlertUtils.setCancelableDialog(true);
            dialogAlertUtils.alertDialog(getString(R.string.open_accessservice), getString(R.string.one_key_install), getString(R.string.to_open), R.drawable.pic_open_accessservice);
        } else {
            ItemOnClickUtils.obtainInstance().onClick(getActivity(), currentRecommendAppEntity);
        }
    }

    /**
     * Allows at most one outstanding welfare request; the flag is set before request() and cleared
     * in its callback.
     */
    private void requestBeiye() {
        if (beiYeRequest) {
            return;
        }
        beiYeRequest = true;
        WelfareRecommendUtils welfareRecommendUtils = WelfareRecommendUtils.getInstance();
        welfareRecommendUtils.setOnShowListener(new WelfareRecommendUtils.OnShowListener() {
            @Override
            public void showListener(List<String> appNames) {
                // The flag is cleared on every callback. Only a non-empty list goes on to load the
                // tools data; a null or empty list leaves the section as it is.
                beiYeRequest = false;
                if (null != appNames && appNames.size() > 0) {
                    beiYeAppNames = appNames;
                    loadXmlData();
                }
            }
        });
        welfareRecommendUtils.request();
    }

    private void loadXmlData() {
        // The presenter receives this fragment as its second argument and returns the parsed
        // module through onResult to setFindViewData.
        AdWallXmlAdPresenter adWallXmlAdPresenter = new AdWallXmlAdPresenter(new IAdWallXmlAd() {
            @Override
            public void onResult(FindModuleBean findModuleBean) {
                setFindViewData(findModuleBean);
            }
        }, this);
        adWallXmlAdPresenter.loadXmlAd();
    }

    /**
     * Hides the grid when the data is missing or the fragment is detached. Otherwise it caches the
     * data, filters the tools by the welfare app names and then by filterData, and shows the grid
     * only if entries remain.
     */
    protected void setFindViewData(FindModuleBean findModuleBean) {
        if (findModuleBean == null || getActivity() == null) {
            setGridViewAppVis(View.GONE);
            return;
        }
        this.findModuleBean = findModuleBean;
        List<AppEntity> commonTools = findModuleBean.getTools();
        AppEntityDataUtils.filterDataWithAppName(commonTools, this.beiYeAppNames);
        AppEntityDataUtils.filterData(commonTools);
        // Visibility depends on the tools list after both filters. For example, 5 tools that are
        // all filtered out hide the section.
        if (commonTools.size() > 0) {
            appToolAdapter.setData(findModuleBean.getTools());
            setGridViewName();
            setGridViewAppVis(View.VISIBLE);
        } else {
            setGridViewAppVis(View.GONE);
        }
    }

    /**
     * Sets the section title from the label_user_tool string, using the application context so it
     * does not depend on an attached activity.
     */
    private void setGridViewName() {
        TextView textView = inGridViewTool.findViewById(R.id.tvGridViewName);
        textView.setText(BaseApplication.getContext().getResources().getString(R.string.label_user_tool));
    }

    /**
     * A request to show is downgraded to GONE while the adapter has no items. For example, VISIBLE
     * with 0 items ends GONE, and VISIBLE with 4 items stays visible.
     */
    private void setGridViewAppVis(int visible) {
        inGridViewTool.setVisibility(visible);
        if (visible == View.VISIBLE && appToolAdapter.getItemCount() == 0) {
            inGridViewTool.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one RecommendAppEntity instance, overwriting its id, name, package and both download
     * URLs on each call, so currentRecommendAppEntity always refers to the latest conversion. A
     * null input returns null.
     */
    private RecommendAppEntity appEntity2RecommendEntity(AppEntity appEntity, String source) {
        if (appEntity == null) {
            return null;
        }
        if (recommendAppEntity == null) {
            recommendAppEntity = new RecommendAppEntity();
        }
        recommendAppEntity.setId(appEntity.getId());
        recommendAppEntity.setName(appEntity.getName(getContext()));
        recommendAppEntity.setPackagename(appEntity.getPackagename());
        recommendAppEntity.setApkDownloadUrl(appEntity.getUrl());
        recommendAppEntity.setApkBakDownloadUrl(appEntity.getBackUrl());
        return recommendAppEntity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hidden-state check skips all refresh work while another tab covers this fragment.
        if (!isHidden) {//当前Fragment没有隐藏
            setMemberState();
            setMessagePrompt();
            // After the user returns from the accessibility screen, the pending install runs once;
            // the flag is cleared first so a later resume does not repeat it.
            if (isInstallApp) {
                isInstallApp = false;
                ItemOnClickUtils.obtainInstance().onClick(getActivity(), currentRecommendAppEntity);
            } else {
                // With no pending install, the stored ACTION_BACK value is reset to false.
                SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), CustomAccessService.ACTION_BACK, false);
            }
            loadAd();
        }
    }

    /**
     * Fills the member card from UserInfo. With the member feature off it shows generic texts, and
     * with no phone number it shows the sign-up prompt. Vip_Status 1 shows the active icon and the
     * expiry text, 2 shows the expired icon, and any other value shows the not-a-member text.
     */
    private void setMemberState() {
        if (tvVipName == null) {
            return;
        }
        if (AssociatorManager.getInstance().isShow()) {
            if (!TextUtils.isEmpty(UserInfo.User_Phone)) {
                tvVipName.setText(UserUtils.getShowUserName(UserInfo.User_Name));
                switch (UserInfo.Vip_Status) {
                    case 1:
                        ViewUtils.setVisibility(ivVipTag, View.VISIBLE);
                        //会员标志icon
                        ReadModeUtils.setImageResource(ivVipTag, R.drawable.icon_vip);
                        StringBuffer buffer = new StringBuffer();
                        // Builds member_at + end time + expire. If getVipEndTimer returns an empty
                        // string, the description is cleared instead of showing the two fixed
                        // parts alone.
                        buffer.append(getString(R.string.member_at)).append(Utils.getVipEndTimer()).append(getString(R.string.expire));
                        tvVipDesc.setText(buffer.toString());
                        tvVipDesc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (Utils.getVipEndTimer().isEmpty()) {
                            tvVipDesc.setText("");
                        }
                        break;
                    case 2:
                        ViewUtils.setVisibility(ivVipTag, View.VISIBLE);
                        //会员UI过期样式
                        ReadModeUtils.setImageResource(ivVipTag, R.drawable.icon_vip_expire);
                        tvVipDesc.setText(R.string.vip_end);
                        tvVipDesc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    default:
                        ViewUtils.setVisibility(ivVipTag, View.GONE);
                        //立即开通>非会员会员描述文案
                        tvVipDesc.setText(R.string.no_open_member);
                        break;
                }
            } else {
                ViewUtils.setVisibility(ivVipTag, View.GONE);
                tvVipName.setText(R.string.members_vip);
                tvVipDesc.setText(R.string.members_vip_desc);
            }
        } else {
            ViewUtils.setVisibility(ivVipTag, View.GONE);
            tvVipName.setText(R.string.members);
            tvVipDesc.setText(R.string.members_desc);
        }
    }

    /**
     * Shows the red dot on the settings tile while the static isShowFeedBacKHot flag is true; it
     * does nothing in the English layout, where tvSetHotRed is null.
     */
    private void setMessagePrompt() {
        if (this.tvSetHotRed != null) {
            if (AppConstant.StaticVariable.isShowFeedBacKHot) {
                tvSetHotRed.setVisibility(View.VISIBLE);
            } else {
                tvSetHotRed.setVisibility(View.GONE);
            }
        }
    }

    public void setStatusBarHeight() {
        if (viewStatusBar != null) {
            // The spacer is shown only when the activity is not full screen and the API level is
            // KitKat or higher.
            boolean isShowStatausBar = !StatusBarUtil.isFullScreen(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (isShowStatausBar) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();
                // The cast requires viewStatusBar's parent to be a LinearLayout. The height comes
                // from SreenUtils.getTopBarHeight.
                layoutParams.height = SreenUtils.getTopBarHeight(getContext());
                viewStatusBar.setLayoutParams(layoutParams);
                viewStatusBar.setVisibility(View.VISIBLE);
            } else {
                viewStatusBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发送温度切换
     */
    private void sendTempAction() {
        // The payload 1 carries no meaning; observers react to the key alone.
        LiveEventBus.get("update.temp.action").post(1);
    }

    private void sendDestanceAction() {
        LiveEventBus.get("update.destance.action").post(1);
    }

    /**
     * Uses currentRecommendAppEntity, so installApp must set it before calling this. The page URL
     * falls back to the backup download URL when the main one is empty.
     */
    private WebActivityEntity getWebActivityEntity(String weiXinUrl) {
        String url = currentRecommendAppEntity.getApkDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            url = currentRecommendAppEntity.getApkBakDownloadUrl();
        }
        String name = currentRecommendAppEntity.getName();
        WebActivityEntity webActivityEntity = new WebActivityEntity(url, name, 0, 0, false, "", "", 0, AppConstant.Constant.WX_App_key_Id);
        webActivityEntity.setTitleColor(getContext().getResources().getColor(R.color.color_ffffff));
        webActivityEntity.setBackBtnResId(R.drawable.pic_btn_back);
        // Ads are hidden in the web page when all banner ads are hidden or when ControlDisplay
        // reports isPartClick.
        webActivityEntity.setHideAd(AdHideUtils.getInstance().isHideAllBannerAd() || ControlDisplay.getInstance().isPartClick());
        webActivityEntity.setShowClose(true);
        webActivityEntity.setDeeplink(weiXinUrl);
        return webActivityEntity;
    }

    /*
    根据区域加载不同广告
     */
    private void loadAd() {
        // Chinese-region users get the center ad. Other users get the bottom native ad, unless the
        // tab is hidden or all native ads are switched off.
        if (LanguageUtils.isChinaContainsTWUser()) {
            loadCenterAd();
        } else {
            if (!isHidden && !AdHideUtils.getInstance().isHideAllNativeAd()) {
                loadAdForEn();
            }
        }
    }

    /**
     * Stops early, in this order: when the tab is hidden, when the previous parameter does not
     * allow a refresh, when all native ads are hidden, or when the user closed the ad view.
     */
    private void loadCenterAd() {
        if (isHidden) {
            return;
        }
        if (!com.lu.figerflyads.utils.Utils.isCanRefreshAdTParameter(middleAdParameter)) {
            return;
        }
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            return;
        }
        // Looked up lazily and kept, so changeAdStatus can later empty the same container.
        if (adCenter == null) {
            adCenter = setView.findViewById(R.id.iv_ad_center);
        }
        if (com.lu.figerflyads.utils.Utils.isClickCloseAdView(adCenter)) {
            return;
        }
        // The host must be MainActivity, or the cast throws ClassCastException. A detached
        // fragment just hides the container.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            adCenter.setVisibility(View.GONE);
            return;
        }
        BannerAd bannerAd = new BannerAd();
        // The ad-view info is built once and reused on later loads.
        if (nativeAdsInfo == null) {
            nativeAdsInfo = NativeAdsInfoUtils.getWeatherSetFragmentCenterAdsInfo(activity, "设置中心头条广告位模块");
        }
        // A new parameter is taken on each load; the next isCanRefreshAdTParameter check inspects
        // it.
        middleAdParameter = AdParameterUtils.getSetMiddleAdParameter();
        bannerAd.load(activity, nativeAdsInfo, middleAdParameter, adCenter, true, "设置中心头条广告位模块");
        // The description text is sized after loading, so it follows the current text-size
        // setting.
        TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
    }

    /**
     * Looks up the bottom container once, then builds a new NativeAdsInfo and AdManager on each
     * call and starts the load.
     */
    private void loadAdForEn() {
        if (enBottomAdLayout == null) {
            enBottomAdLayout = setView.findViewById(R.id.ll_bottom_ad);
        }
        final NativeAdsInfo nativeAdsInfo = NativeAdsInfoUtils.getWeatherEnMeNativeAdsInfoFor(enBottomAdLayout, "我的界面英文广告位");
        AdManager adManager = new AdManager(getActivity(), null, AdParameterUtils.getWeatherEnMeAdParameter(), nativeAdsInfo, nativeAdsInfo, "我的界面英文广告位", null, null, null);
        adManager.loadAd(null);
    }

    /**
     * Runs when the ad or VIP status changes. It empties and hides the center ad only when all
     * native ads are now hidden.
     */
    private void changeAdStatus() {
        if (adCenter != null && AdHideUtils.getInstance().isHideAllNativeAd()) {
            adCenter.removeAllViews();
            adCenter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Saves the state for onResume and loadAd, which skip their work while the tab is hidden.
        this.isHidden = hidden;
        setMessagePrompt();
    }

    @Override
    public void onDestroy() {
        // Clearing the cache makes the next onCreateView rebuild the views and inflate the stubs
        // again.
        super.onDestroy();
        if (viewTemp != null) {
            viewTemp = null;
        }
    }

    private void startBackgroundActivity() {
        Intent intent = new Intent(getActivity(), BackgroundChooseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromSetFragment", true);
        getActivity().startActivity(intent);
    }

    private void startSetActivity() {
        Intent intent = new Intent(getActivity(), SetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromSetFragment", true);
        // Passes integralShow along with the isFromSetFragment marker.
        intent.putExtra("SHOW_DESKTOP_WEATHER", integralShow);
        getActivity().startActivity(intent);
        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set");
    }

    private void intoDeskPlugin() {
        startActivity(new Intent(getActivity(), WidgetSkinActivity.class));

        // The analytics day value is "1" when no start record exists yet; otherwise it is the
        // record's day number.
        NumberOfStartEntity startEntity = NumberOfStartManager.getInstance().getStartEntity();
        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin", "day", startEntity == null ? "1" : String.valueOf(startEntity.getDayNumber()));
        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin", "Position", "我_桌面天气");
    }

    /**
     * Applies the read-mode backgrounds, overlay, text colors and ad styling to the Chinese-region
     * views. Any exception skips the remaining steps without being reported.
     */
    public void updateReadMode() {
        try {
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewTemp, line1);
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, this.lineTool);
            ReadModeUtils.setImageResource(WeatherReadModeResource.SET_FRAGMENT_TOP_IMAGEVIEW, ivSetTop);

            //阅读模式，创建蒙层
            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, adCenter, weatherBgRoot, inGridViewTool, rl_moreTool, fontSizeRoot, ll_voice);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.READ_MODE_ITEM_LEFT, desktopPluginRoot);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.READ_MODE_ITEM_RIGHT, setRoot);

            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_titleTool);
            ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, tv_desktop_plugin, tvFontSize, tv_voice, tv_weather_background, tvSet);
            //广告
            if (nativeAdsInfo != null) {
                // Restyles the self-rendered ad view inside the ad root, along with its title,
                // description and close icon.
                ViewGroup gdtAdView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
                ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, gdtAdView);
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
                ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
            }
            if (appToolAdapter != null) {
                // Rebinds the grid items so they pick up the new read-mode colors.
                appToolAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs the Chinese-region views, because topLayoutRoot is cast without a null check. Each
     * size type sets the tile-row height: 95, 99 or 103 dp, about 285, 297 or 309 px at density
     * 3.0.
     */
    public void changeTextSize() {
        TextSizeManager.setTextSize_18_18_20_22(tvVipName);
        TextSizeManager.setTextSize_12_12_14_16(tvVipDesc);
        TextSizeManager.setTextSize_14_14_16_18(tvMemberInto, tv_desktop_plugin, tvFontSize, tvSet, tv_voice, tv_weather_background, tv_titleTool);

        if (nativeAdsInfo != null) {
            TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayoutRoot.getLayoutParams();
        // MAX swaps the desktop-plugin tile for the font tile. Any other type leaves visibility
        // and height unchanged, but the params are still set again.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                ViewUtils.setVisibility(fontSizeRoot, View.GONE);
                ViewUtils.setVisibility(desktopPluginRoot, View.VISIBLE);
                layoutParams.height = DeviceUtil.dip2px(getActivity(), 95);
                break;
            case LARGE:
                ViewUtils.setVisibility(fontSizeRoot, View.GONE);
                ViewUtils.setVisibility(desktopPluginRoot, View.VISIBLE);
                layoutParams.height = DeviceUtil.dip2px(getActivity(), 99);
                break;
            case MAX:
                ViewUtils.setVisibility(fontSizeRoot, View.VISIBLE);
                ViewUtils.setVisibility(desktopPluginRoot, View.GONE);
                layoutParams.height = DeviceUtil.dip2px(getActivity(), 103);
                break;
        }
        topLayoutRoot.setLayoutParams(layoutParams);
        if (appToolAdapter != null) {
            // The adapter recomputes its span count after the text size changes.
            appToolAdapter.notifySpanCount();
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-tap guard covers every id handled by this switch.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // All handled ids belong to the Chinese-region layout; other ids fall through to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.ll_set:
                startSetActivity();
                break;
            case R.id.ll_desktop_plugin:
                intoDeskPlugin();
                break;
            case R.id.ll_font_setting:
                intoReadMode();
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_FontRead", "Position", "我_字体大小");
                break;
            case R.id.ll_weather_background:
                // Logs the background click with the start day number, then opens the background
                // chooser.
                NumberOfStartEntity numberOfStartEntity = NumberOfStartManager.getInstance().getStartEntity();
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_WeatherBG_Click", "day", numberOfStartEntity == null ? "1" : String.valueOf(numberOfStartEntity.getDayNumber()));
                startBackgroundActivity();
                break;
            case R.id.ll_voice:
                startVoiceHelperActivity();
                break;
            case R.id.cl_user:
                // Tapping the member card goes through LoginUtils with the "我_会员中心" source.
                LoginUtils.toLogin(getContext(), getActivity(), "我_会员中心");
                break;
            default:
                break;
        }
    }

    private void startVoiceHelperActivity() {
        Intent intent = new Intent(getActivity(), VoiceHelperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void intoReadMode() {
        startActivity(new Intent(getActivity(), ReadModeActivity.class));
    }

    /**
     * Reacts only to the "AD_HIDE" value on the ad-status channel and ignores all other values.
     */
    class ADObserver implements Observer<String> {

        @Override
        public void onChanged(@Nullable String s) {
            if ("AD_HIDE".equals(s)) {
                changeAdStatus();
            }
        }
    }

    /**
     * Any value on the VIP channel refreshes the member card, hides ads if they are now off, and
     * reloads the tools data.
     */
    class VIPObserver implements Observer<String> {

        @Override
        public void onChanged(@Nullable String s) {
            setMemberState();
            changeAdStatus();
            loadData();
        }
    }


    /**
     * observe(this, …) binds both observers to the fragment's lifecycle; running in onCreate
     * registers them once per fragment instance.
     */
    private void registerNotification() {
        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, new ADObserver());
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new VIPObserver());
    }

    @Override
    public String getPageName() {
        // Page name returned to the base fragment.
        return "我的页面";
    }

    @Override
    protected void lazyLoad() {

    }
}
