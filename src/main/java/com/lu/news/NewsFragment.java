/*
 * Hosts the news list. It waits for NewsControlBeiYe's load callback, then builds a BaseBean from
 * its arguments and stores it in NewsViewModel. The baseBean observer then puts either
 * NewsWebFragment or NewsNativeFragment into the container through the child fragment manager. The
 * web fragment is used when LanguageUtils.isChinaContainsTWUser() is false or the source type is
 * URL, and the native one otherwise. The view model's showAnimation and loadFailStatus streams
 * drive the loading view and a no-network panel that is inflated lazily. Read-mode backgrounds,
 * the status-bar spacer and an optional bottom-table ad are applied when the view is created.
 */
package com.lu.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.lu.AppConstant;
import com.lu.autoupdate.ApplicationType;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.bean.BottomTableAdEntity;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.news.listener.LoadNewsListener;
import com.lu.news.state.NewsViewModel;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.utils.NewsUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.BottomTableAdManager;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ViewUtils;

public class NewsFragment extends Fragment {
    public static final String KEY_SHOW_SHARE = "showShare"; // 是否显示分享按钮，true--显示分享按钮   false--不显示分享按钮
    public static final String IS_VIP = "is_vip";
    public static final String NEWS_BOTTOM_AD_TAG = "new_bottom_table_ad";
    public static final String FROM = "from";
    public static final String FROMDESKTOPNEWS = "fromDesktopNews";// 桌面新闻在桌面启动
    public static final String SEARCH_URL = "search_url";
    public static final String IS_CREATE_SHORTCUT = "isCreateShortCut";
    public static final String REFRESH_HOT_WORD = "REFRESH_HOTWORD";
    private ImageButton noNetPic;
    private Button noNetButton;
    private TextView noNetText;
    private View netInfoLayout;

    private String appName;
    private int appLogo;
    private View rootView;
    private View viewLayer;

    public static String type = "tuijian";
    private NewsViewModel newsViewModel;
    private NewsViewModel.BaseBean baseBean;
    private FragmentManager fragmentManager;
    private NewsNativeFragment newsNativeFragment;
    private NewsWebFragment newsWebFragment;
    private ViewGroup fragmentContainer;
    private View sunLoadingView;

    /**
     * Tracks onHiddenChanged. onResume clears isPause only while the fragment is visible.
     */
    private boolean currentFragmentIsShow = true;
    private boolean isPause;
    private BottomTableAdEntity bottomTableAdEntity;
    private View adSmallSideView;
    private View statusBar;
    /**
     * Set in onDestroy so that a load callback arriving late does not inject a bean into a
     * destroyed fragment.
     */
    private boolean isOnDestroy = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnDestroy = false;
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
        // The child fragment manager keeps the web or native news fragment nested inside this
        // fragment's container.
        fragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new, container, false);
        // A freshly inflated root has a new, not-yet-inflated ViewStub, so the old panel reference
        // must be dropped.
        netInfoLayout = null;
        statusBar = rootView.findViewById(R.id.statusBar);
        fragmentContainer = rootView.findViewById(R.id.container);
        sunLoadingView = rootView.findViewById(R.id.sunloading);
        viewLayer = rootView.findViewById(R.id.view_layer);
        // Read early so initMobileAd can decide on the bottom ad. parseArgumentsAndInject reads it
        // again later.
        if (getArguments() != null)
            bottomTableAdEntity = (BottomTableAdEntity) getArguments().getSerializable(NEWS_BOTTOM_AD_TAG);
        initMobileAd();
        initListener();
        // Detaches the root from any parent it may already have before the view is returned. With
        // attachToRoot=false, inflate normally leaves it without one.
        removeParent();
        updateReadMode();
        setStatusBarHeight();
        // Runs after initListener, so the baseBean observer is already registered when the bean is
        // set.
        startLoad();
        return rootView;
    }

    private void startLoad(){
        NewsControlBeiYe.getInstance().load(new LoadNewsListener() {
            @Override
            public void startLoad() {
                if (!isOnDestroy)parseArgumentsAndInject();
            }
        });
    }

    private void parseArgumentsAndInject() {
        Bundle arguments = getArguments();
        // Without arguments no bean is set, so no child news fragment is ever shown.
        if (arguments == null)return;
        int newsSourceType = getNewsSourceType();
        String WebFragmentUrl = NewsUtils.getWebFragmentUrl();
        boolean showShare = arguments.getBoolean(KEY_SHOW_SHARE, false);
        appName = arguments.getString("appName");
        appLogo = arguments.getInt("applogo");
        String from = arguments.getString(FROM);
        boolean isFromShortcut = arguments.getBoolean("IS_SHORTCUT_START", false);
        bottomTableAdEntity = (BottomTableAdEntity) arguments.getSerializable(NEWS_BOTTOM_AD_TAG);
        // The bean holds the source type, branding, start flags and the web URL. Observers of
        // baseBean receive it through loadNews.
        baseBean = new NewsViewModel.BaseBean(newsSourceType, appLogo, appName, isFromShortcut, showShare, Utils.isHideAlertInstallNews(), WebFragmentUrl, from);
        newsViewModel.setBaseBean(baseBean);
    }

    /**
     * Maps the loader's tab source: SOURCE_UC becomes SOURCE_TYPE_UC, SOURCE_BAIDU becomes
     * SOURCE_TYPE_BAIDU, and any other value falls back to SOURCE_TYPE_URL.
     */
    private int getNewsSourceType(){
        int newsTabNewsSourceType = NewsControlBeiYe.getInstance().getNewsTabNewsSourceType();
        if (newsTabNewsSourceType == NewsControlBeiYe.SOURCE_UC){
            return NewsViewModel.SOURCE_TYPE_UC;
        }else if (newsTabNewsSourceType == NewsControlBeiYe.SOURCE_BAIDU){
            return NewsViewModel.SOURCE_TYPE_BAIDU;
        }
        return NewsViewModel.SOURCE_TYPE_URL;
    }

    private void removeParent() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
    }

    private void initListener() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // do not pile up across view recreation.
        newsViewModel.baseBean().observe(getViewLifecycleOwner(), this::loadNews);
        newsViewModel.showAnimation().observe(getViewLifecycleOwner(), flag -> {
            if (flag != null && flag) {
                sunLoadingView.setVisibility(View.VISIBLE);
            } else
                sunLoadingView.setVisibility(View.GONE);
        });
        // Any value emitted here, true or false, hides the container and shows the no-network
        // panel.
        newsViewModel.loadFailStatus().observe(getViewLifecycleOwner(), aBoolean -> {
            fragmentContainer.setVisibility(View.INVISIBLE);
            showNoNetView();
        });
    }

    private void loadNews(NewsViewModel.BaseBean baseBean) {
        if (baseBean == null) return;
        resizeContainer(baseBean.from);
        fragmentContainer.setVisibility(View.VISIBLE);
        if (netInfoLayout != null) netInfoLayout.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Users for whom isChinaContainsTWUser() is false always get the web fragment, whatever
        // the source type.
        if (!LanguageUtils.isChinaContainsTWUser() || baseBean.sourceType == NewsViewModel.SOURCE_TYPE_URL) {
            // Both child fragments are created once and reused, so reloads replace the container
            // with the same instance.
            if (newsWebFragment == null) {
                newsWebFragment = new NewsWebFragment();
            }
            transaction.replace(R.id.container, newsWebFragment);
        } else {
            if (newsNativeFragment == null) {
                newsNativeFragment = new NewsNativeFragment();
            }
            transaction.replace(R.id.container, newsNativeFragment);
        }
        // Allows a reload triggered after onSaveInstanceState without an exception, at the cost of
        // this transaction possibly being lost on state restore.
        transaction.commitAllowingStateLoss();
    }

    public void changeNetwork(boolean networkError, boolean networkChange) {
        if (networkError || networkChange) {
            // Asks the view model to reload, then shows the news container again. If the load
            // callback has not set baseBean yet, loadNews returns at once.
            newsViewModel.requestReload();
            loadNews(baseBean);

            if (newsWebFragment != null)
                newsWebFragment.changeNetwork(networkError, networkChange);
            if (newsNativeFragment != null)
                newsNativeFragment.changeNetwork(networkError, networkChange);
        }
    }

    private void resizeContainer(String from) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        // Started from desktop news, the container fills to the bottom. Otherwise it leaves room
        // equal to the bottom navigation bar height.
        if (FROMDESKTOPNEWS.equals(from))
            layoutParams.bottomMargin = 0;
        else
            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.main_activity_bottom_navigation_bar_heigh);
        fragmentContainer.setLayoutParams(layoutParams);
    }

    private void showNoNetView() {
        // A ViewStub can be inflated only once and is removed from the tree afterwards, so the
        // panel is built on first failure and reused later.
        if (netInfoLayout == null) {
            netInfoLayout = ((ViewStub) rootView.findViewById(R.id.vs_net)).inflate().findViewById(R.id.netInfoLayout);
            noNetPic = netInfoLayout.findViewById(R.id.noNetPicBtn);
            noNetText = netInfoLayout.findViewById(R.id.noNetWords);
            noNetButton = netInfoLayout.findViewById(R.id.noNetButton);
            noNetButton.setOnClickListener(view -> {
                // When online the button reloads in place. When offline it opens the network
                // settings through NetworkUtils.
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    newsViewModel.requestReload();
                    loadNews(baseBean);
                } else {
                    NetworkUtils.connectNetworkDirect(getActivity());
                }
            });
        }
        // The label is refreshed on every show, so it matches connectivity at the time of the
        // failure.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            noNetButton.setText(R.string.click_try_again);
        } else {
            noNetButton.setText(R.string.network_setting);
        }
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_66_e0_32, noNetText);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, netInfoLayout);
        netInfoLayout.setVisibility(View.VISIBLE);
        // DAY and NIGHT share one failure picture. PRODUCT mode uses its own.
        switch (ReadModeManager.readModeType) {
            case DAY:
            case NIGHT:
                ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail, noNetPic);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail_product, noNetPic);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        UmengUtils.onPageEnd("资讯模块首页");
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPause stays true across a resume while the fragment is hidden.
        if (currentFragmentIsShow && isPause){
            isPause = false;
        }
        UmengUtils.onPageStart("资讯模块首页");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        currentFragmentIsShow = !hidden;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnDestroy = true;
        try {
            netInfoLayout = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMobileAd() {
        // The bottom-table ad is built only when an entity was passed in, native ads are not
        // hidden and isChinaContainsTWUser() is true.
        if (bottomTableAdEntity != null && !AdHideUtils.getInstance().isHideAllNativeAd() && LanguageUtils.isChinaContainsTWUser()) {
            BottomTableAdManager bottomTableAd = new BottomTableAdManager(getActivity(), (ViewGroup) rootView.findViewById(R.id.rlContent), bottomTableAdEntity, "weather_news");
            adSmallSideView = bottomTableAd.showAd();
        }
    }

    public void changeAdStatus(boolean vipStats) {
        // Returns when there is no entity, or when the user is not VIP and native ads are not
        // hidden. Example: with vipStats true and an entity whose isAdv() is true, the ad view is
        // hidden.
        if (bottomTableAdEntity == null || (!vipStats && !AdHideUtils.getInstance().isHideAllNativeAd())) return;

        if (adSmallSideView != null && bottomTableAdEntity.isAdv())
            adSmallSideView.setVisibility(View.GONE);
    }

    /**
     * Called from MainActivity's read-mode broadcast as well as during view creation.
     */
    public void updateReadMode() {
        updateBg();
        changeTextSize();
    }

    public void changeTextSize() {

    }

    public void updateBg() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, sunLoadingView);
        // The layer is forced visible before its read-mode background is applied.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        if (newsNativeFragment != null)
            newsNativeFragment.updateReadMode();
    }

    public void setStatusBarHeight() {
        // Outside fullscreen, the spacer matches the real status-bar height. Its color is #333333
        // when isChinaContainsTWUser() is false, color_1865ff for the WEATHER application type,
        // and the read-mode status-bar color otherwise. In fullscreen the spacer is removed from
        // the layout.
        if (!StatusBarUtil.isFullScreen(getActivity())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = com.lu.news.utils.Utils.getStatusBarHeight(getActivity());
            statusBar.setLayoutParams(layoutParams);
            statusBar.setVisibility(View.VISIBLE);
            if (!LanguageUtils.isChinaContainsTWUser())
                statusBar.setBackgroundColor(Color.parseColor("#333333"));
            else if (AppConstant.StaticVairable.applicationType == ApplicationType.WEATHER)
                ReadModeUtils.setBackgroundResource(R.color.color_1865ff, statusBar);
            else
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_STATUS_BAR_COLOR, statusBar);
        } else
            statusBar.setVisibility(View.GONE);
    }
}
