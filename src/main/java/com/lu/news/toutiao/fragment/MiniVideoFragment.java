/*
 * Shows the mini-video page in one of two ways, chosen in initView by
 * Utils.isMiniVideoShowBaiDuVideos. The first is a Baidu video tab strip and pager driven by
 * SimpleMainNewsControlProxy. The second is a CustomWebView that loads miniVideoUrl. In the web
 * view, taps on links outside miniVideoUrl open the news detail screen instead of navigating. A
 * no-network overlay is inflated from a ViewStub on first need and hidden again when the network
 * returns, which also reloads the web view. Lifecycle callbacks pause, resume and destroy the web
 * view, and updateReadMode either reloads the page or delegates to the video control.
 */
package com.lu.news.toutiao.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.R;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.uc.utils.SimpleMainNewsControl;
import com.lu.news.uc.utils.SimpleMainNewsControlProxy;
import com.lu.news.uc.utils.UcMainView;
import com.lu.news.utils.Utils;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;
import com.lu.view.CustomWebView;

/**
 * Des:小视频fragment
 */
public class MiniVideoFragment extends BaseFragment {

    protected CustomWebView mWebView;
    private String miniVideoUrl;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isUseCurrentPage;
    protected int applogo;
    private View viewBar;
    private View webViewloading;
    private boolean isVideoUrl;
    private Bundle bundle;
    private String recomendUrl;
    private String listUrl;
    @SuppressWarnings("FieldCanBeLocal")
    private String from;
    private String fromTag;
    protected String appName;

    private SimpleMainNewsControlProxy baiDuVideoControl;
    private ViewPagerHorizontal viewPagervideo;
    private View quickVideoView;
    private View netInfoLayout;
    private Button noNetButton;
    private ImageView coverView;
    private ViewStub netStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, or the getString calls throw NullPointerException. The
        // "from" argument later decides in updateBg whether the cover layer is shown.
        bundle = getArguments();
        recomendUrl = bundle.getString("MINIVIDEO_RECOMMEND_URL");
        listUrl = bundle.getString("MINIVIDEO_LIST_URL");
        from = bundle.getString("from");
        appName = bundle.getString("appName");
        applogo = bundle.getInt("applogo");
        miniVideoUrl = Utils.getMiniVideoUrl(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minivideo, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // If neither branch inflates content (not Baidu mode and no http URL), mWebView stays
        // null. loadData, the lifecycle hooks and updateReadMode then do nothing to a web view.
        if (Utils.isMiniVideoShowBaiDuVideos()) {
            loadBaiduVideo(view);
        } else {
            // The startsWith("http") check also accepts https URLs.
            if (!TextUtils.isEmpty(miniVideoUrl) && miniVideoUrl.startsWith("http")) {
                ViewStub viewStub = findViewById(view, R.id.video_webview);
                View stubView = viewStub.inflate();    //这一行包含stub加载操作，必须先加载
                webViewloading = findViewById(stubView, R.id.loadingAnim);
                initWebView(stubView);
            }
        }
        // coverView and netStub must be assigned here, before showNoNetView inflates netStub and
        // before updateBg toggles coverView.
        coverView = findViewById(view, R.id.fl_cover);
        netStub = findViewById(view, R.id.vs_net);
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showNoNetView();
        }
        updateBg();
    }

    private void loadBaiduVideo(View view) {
        // The null check keeps the stub from being inflated twice. A ViewStub that has already
        // been inflated has no parent and throws on a second inflate.
        if (baiDuVideoControl == null) {
            ViewStub baiduVideoStub = view.findViewById(R.id.baidu_video);
            View baiduVideoView = baiduVideoStub.inflate();
            viewPagervideo = baiduVideoView.findViewById(R.id.viewPagervideo);
            quickVideoView = view.findViewById(R.id.fl_Videos);
            viewPagervideo.setVisibility(View.VISIBLE);
            quickVideoView.setVisibility(View.VISIBLE);
            MyTabLayout tabVideos = view.findViewById(R.id.tabsVideos);
            FrameLayout.LayoutParams tabVideoslLayoutParams = (FrameLayout.LayoutParams) tabVideos.getLayoutParams();
            // The right margin is cleared because the channel manager button beside the tabs is
            // hidden a few lines below.
            tabVideoslLayoutParams.rightMargin = 0;
            setBaiDuVideosStatusBar(view);
            ImageButton imageButton = view.findViewById(R.id.btnChannelVideoManager);
            imageButton.setVisibility(View.GONE);
            UcMainView ucMainView = new UcMainView();
            ucMainView.setTabNews(tabVideos);
            ucMainView.setBtnChannelManager(imageButton);
            ucMainView.setViewPagerNews(viewPagervideo);
            // The proxy gets the tab layout, hidden button and pager through ucMainView and uses
            // the child fragment manager for its pages, so those pages live inside this fragment.
            baiDuVideoControl = new SimpleMainNewsControlProxy(SimpleMainNewsControl.TYPE_BAIDU_VIDEO,
                    getActivity(), ucMainView, getChildFragmentManager(), 0.0, 0.0, null);
        }
        baiDuVideoControl.setFromTag("FROM_MINIVIDEO_RECOMMEND_WEATHER");
        baiDuVideoControl.startLoad();
    }

    private void setBaiDuVideosStatusBar(View view) {
        View statusbar = view.findViewById(R.id.statusBar_baidu);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusbar.getLayoutParams();
        // Gives the spacer view the same height as the system status bar, so the tabs start below
        // it.
        layoutParams.height = Utils.getStatusBarHeight(getActivity());
        statusbar.setLayoutParams(layoutParams);
        statusbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isUseCurrentPage starts false, so onResume and onPause leave the web view alone until
        // onHiddenChanged(false) has been called at least once.
        isUseCurrentPage = !hidden;
        if (hidden) {
            if (mWebView != null) {
                mWebView.onPause();
            }
        } else {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null && isUseCurrentPage) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null && isUseCurrentPage) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The web view is destroyed but the field is not cleared. Later null checks on
            // mWebView still pass after this point.
            mWebView.destroy();
        }
    }

    public void updateReadMode() {
        if (mWebView != null) {
            // The reload runs onPageFinished again, which reapplies read mode to the page.
            mWebView.reload();
        } else if (baiDuVideoControl != null) {
            baiDuVideoControl.updateReadMode();
        }
        updateBg();
    }

    private void updateBg() {
        //百度视频背景需要动态修改
        if ("FROM_MINIVIDEO_RECOMMEND_WEATHER".equals(from)) {
            ViewUtils.setVisibility(coverView, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, coverView);
        } else {
            ViewUtils.setVisibility(coverView, View.GONE);
        }
    }


    @Override
    public void changeNetwork(boolean networkConnected, boolean isWifiConnected) {
        // Either flag being true counts as connected; the Baidu list refreshes whenever that
        // holds.
        if (networkConnected || isWifiConnected) {
            showNetView();
            if (baiDuVideoControl != null) baiDuVideoControl.onRefreshNews();
        }
    }

    private void showNetView() {
        if (netInfoLayout != null) {
            // Reloads only when the overlay was actually showing, so repeated connectivity events
            // do not reload a page that loaded fine.
            if (netInfoLayout.getVisibility() != View.GONE) {
                netInfoLayout.setVisibility(View.GONE);
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        }
    }

    private void showNoNetView() {
        // The overlay is inflated and wired once; later calls reuse netInfoLayout and only refresh
        // its label and background.
        if (netInfoLayout == null) {
            View stubView = netStub.inflate();
            netInfoLayout = stubView.findViewById(R.id.netInfoLayout);
            noNetButton = netInfoLayout.findViewById(R.id.noNetButton);
            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        showNetView();
                    } else {
                        NetworkUtils.connectNetworkDirect(getActivity());
                    }
                }
            });
            //点击无网络文字不操作
            netInfoLayout.setOnClickListener(new View.OnClickListener() {
                // Setting a listener, even an empty one, makes the overlay clickable, so taps on
                // it are consumed instead of reaching the content underneath.
                @Override
                public void onClick(View v) {

                }
            });
        }

        if (netInfoLayout != null) {
            // The button label follows connectivity at the moment of the call: connected shows the
            // retry text, offline shows the network-settings text. Its click handler makes the
            // same check again.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                noNetButton.setText(R.string.click_try_again);
            } else {
                noNetButton.setText(R.string.network_setting);
            }
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, netInfoLayout);
            netInfoLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void lazyLoad() {
        // Loads only while the inherited isVisible flag is true, so a fragment that is not on
        // screen does not start the web load.
        if (isVisible) {
            loadData();
        }
    }

    private void loadData() {
        if (mWebView != null) mWebView.loadUrl(miniVideoUrl);
    }

    /**
     * 设置webView的各种参数
     *
     * @param view
     */
    private void initWebView(View view) {
        // A second call does not rewire the clients; it only reloads miniVideoUrl.
        if (mWebView != null) {
            loadData();
            return;
        }
        mWebView = findViewById(view, R.id.customWebView_fragMini);
        viewBar = findViewById(view, R.id.view_bar_fragMini);

        //状态栏
        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) viewBar.getLayoutParams();
        // Sizes the bar view to the device status bar height so the web content sits below it.
        barParams.height = DeviceUtil.getStatusBarHeight(BaseApplication.getContext());

        //加载时的背景色
        mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(myWebChromeClient);
        //加载web的客服端，主要是拦截URL地址。做其他的事件的处理
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(myWebViewClient);
        loadData();
    }

    protected void toStartNewsDetailActivity(String url) {
        NewsDetailParamEntity paramEntity = new NewsDetailParamEntity();
        paramEntity.news_url = url;
        paramEntity.appLogo = applogo;
        paramEntity.appName = appName;
        paramEntity.isVisTitle = false;
        paramEntity.isShare = true;
        //单独处理百度cpu进入专题
        if (url.contains("cpu.baidu.com") && url.contains("topic")) {
            paramEntity.newsTitle = "专题";
        }
        Utils.startNewsDetailActivity(getActivity(), paramEntity, null, null);
    }

    /**
     * 是否加载能使用阅读模式
     *
     * @return
     */
    protected boolean webViewIsLoadReaderModer() {
        // Read mode is applied after a page loads when either condition holds: fromTag equals
        // "from_table_news", or ApplicationUtils.isWeather() returns true.
        if ("from_table_news".equals(fromTag)) {
            return true;
        }
        if (ApplicationUtils.isWeather()) {
            return true;
        }

        return false;
    }

    private class MyWebViewClient extends WebViewClient {

        private String newUrl = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            newUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that contains miniVideoUrl as a substring stays in this web view through the
            // default handling. Any other URL opens the detail screen and returns true, which
            // cancels the load here. For example, miniVideoUrl plus "?page=2" stays, while an
            // external article link leaves.
            if (!TextUtils.isEmpty(url) && url.contains(miniVideoUrl)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                toStartNewsDetailActivity(url);
                UmengUtils.onEvent(getActivity(), "newsDetails-Clickon");
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mWebView == null) return;
            // Any load error shows the no-network overlay, even while connected; in that case the
            // button offers retry.
            showNoNetView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewIsLoadReaderModer()) {
                if (mWebView == null) return;
                // Read-mode restyling runs only on API levels above 18 (JELLY_BEAN_MR2).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ReadModeUtils.changeReadMode(getContext(), mWebView, isVideoUrl);
                }
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the loading animation once progress reaches 80. The visibility check means it
            // is hidden only once per inflated view.
            if (newProgress >= 80 && webViewloading != null && webViewloading.getVisibility() == View.VISIBLE) {
                webViewloading.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // isVideoUrl is later passed to ReadModeUtils.changeReadMode in onPageFinished.
            String newUrl = view.getUrl();
            if (newUrl.toLowerCase().contains("video")) {
                isVideoUrl = true;
            } else {
                isVideoUrl = true;
            }
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public String getPageName() {
        return "小视频界面";
    }
}
