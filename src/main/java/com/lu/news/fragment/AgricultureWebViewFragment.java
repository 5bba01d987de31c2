/*
 * Shows a channel's web page in a CustomWebView. Whether a link stays in the web view is decided
 * by substring matching against titleUrls, and any other link opens a news detail activity and
 * logs analytics events. Arguments are read in onCreate. The web view is set up in initUI, and the
 * page loads once on the first visible lazyLoad. mIsFirstRefresh is shared state: loadData clears
 * it, and the retry button on the no-network view sets it again. Text-size change events reload
 * the page, and once loading finishes, read mode is applied only for the news tab or the weather
 * app.
 */
package com.lu.news.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.LiveDataBusConstant;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.processBean.AcrossProcessSpBean;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.R;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.Maps;
import com.lu.view.CustomWebView;

import java.util.HashMap;

/**
 * @Description: Tbswebview展示web页面不含底部的tabhost
 */
public class AgricultureWebViewFragment extends AbsFragment {
    /**
     * Expected values "from_table_weather" or "from_table_news". These choose the extra analytics
     * event and whether read mode applies.
     */
    private String fromTag;// 判断webView来自今日新闻还是天气
    private String loadUrl;

    private String appName; //微信分享用到的appName
    private int appLogo; //微信分享用到的appLogo
    private boolean isBaidu;

    protected String chanelName; //导航频道的名字
    protected View loadingView;
    protected CustomWebView mWebView;
    private View noNetView;
    private boolean isVideoUrl;//url是否包含video
    /**
     * Prefix-like patterns matched with contains(). A clicked URL containing any of them loads in
     * place. Because http and https forms are listed separately, a scheme missing from the list
     * sends that link to the detail activity.
     */
    private String[] titleUrls = {
            "http://news.cctv.com/mobile/",
            "http://news.cctv.com/china/mobile/",
            "http://news.cctv.com/world/mobile/index.shtml",
            "http://photo.cctv.com",
            "https://photo.cctv.com",
            "http://people.cctv.com/",
            "http://military.cctv.com/mobile/index.shtml",
            "https://military.cctv.com/mobile/index.shtml",
            "http://news.cctv.com/tech/",
            "http://news.cctv.com/society/mobile/",
            "https://news.cctv.com/society/mobile/",
            "http://news.cctv.com/law",
            "http://news.cctv.com/ent",
            "http://news.cctv.com/life/mobile/",
            "http://news.cctv.com/edu/mobile/",
            "http://news.cctv.com/special",
            "http://jiankang.cctv.com/mobile/index.shtml",
            "https://jiankang.cctv.com/mobile/index.shtml",
            "http://sannong.cctv.com/mobile/index.shtml",
            "https://sannong.cctv.com/mobile/index.shtml",
            "http://jingji.cctv.com",
            "https://jingji.cctv.com",
            "http://opinion.cctv.com/mobile/index.shtml",
            "https://opinion.cctv.com/mobile/index.shtml",
            "http://arts.cctv.com/m/index.shtml",
            "https://arts.cctv.com/m/index.shtml",
            "https://jingji.cctv.com/caijing/m/index.shtml"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, every field stays null or default, and loadUrl stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromTag = bundle.getString("from_tag");
            loadUrl = bundle.getString("URL");
            appName = bundle.getString("appName");
            appLogo = bundle.getInt("applogo");
            chanelName = bundle.getString("ChannelName");
            isBaidu = bundle.getBoolean("fromBaiduNews", false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tbs_webview;
    }

    @Override
    protected void initUI() {
        // Set before lazyLoad so the first visible call actually loads the page.
        mIsFirstRefresh = true;
        initWebView();
        updateReadMode();
        registerTextSizeChangeReceiver();
        // 进入页面自动加载页面
        if (isVisible) {
            lazyLoad();
        }
    }

    /**
     * Loads only while mIsFirstRefresh is set, so later visibility changes do not reload the page.
     */
    @Override
    protected void lazyLoad() {
        if (mIsFirstRefresh) {
            loadData();
        }
    }

    /**
     * 开始加载数据
     */
    private void loadData() {
        // loadData clears the flag before loading, which guarantees one load per reset of
        // mIsFirstRefresh.
        if (mWebView != null && mIsFirstRefresh) {
            mIsFirstRefresh = false;
            mWebView.loadUrl(loadUrl);
        }
    }

    //改变文字大小
    private void registerTextSizeChangeReceiver() {
        // Observing with this fragment as the lifecycle owner ties the subscription to the
        // fragment's lifecycle.
        LiveEventBus.get("KEY_APP_SP_DATA", AcrossProcessSpBean.class).observe(this, new Observer<AcrossProcessSpBean>() {
            @Override
            public void onChanged(AcrossProcessSpBean s) {
                // Events without a process name are ignored. For the rest,
                // acrossProcessSpDataChange must be non-null, because equals is called on it.
                if (s != null && !TextUtils.isEmpty(s.processName)) {

                    if (s.acrossProcessSpDataChange.equals(LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.textSize)) {
                        // 改变字体大小
                        if (mWebView != null) {
                            Utils.changeWebViewTextSize(
                                    mWebView,
                                    SharedPreferenceUtils.getString(getContext(), "uc_text_mode",
                                            "small"));
                            // Reload so the page is redrawn with the new text size.
                            mWebView.reload();
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "tbsWebViewFragment";
    }

    @Override
    protected void registerTouchEvent() {

    }

    /**
     * 初始化 Web View
     */
    private void initWebView() {
        // Guard that makes repeat calls harmless, because the view references are looked up only
        // once.
        if (mWebView != null) {
            return;
        }

        loadingView = mRootView.findViewById(R.id.loadingAnim);
        noNetView = mRootView.findViewById(R.id.netInfoLayout);
        mWebView = (CustomWebView) mRootView.findViewById(R.id.webkit);
        mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        //WebChromeClient主要处理解析JS的信息，用来支持JavaScript的对话框，站点图标，标题等等。
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(myWebChromeClient);
        // WebViewClient 主要帮助WebView处理各种通知，请求事件
        mWebView.setWebViewClient(new MyWebViewClient());

        // Applies the stored text mode on setup, with "small" as the default, so the first load
        // already uses it.
        Utils.changeWebViewTextSize(mWebView,
                SharedPreferenceUtils.getString(getContext(), "uc_text_mode", "small"));
    }

    /**
     * Builds detail parameters with the title hidden, sharing on, and this fragment's app name and
     * logo. Baidu CPU topic links also get a fixed title. After launching, one analytics event set
     * is logged, chosen by isBaidu. The UC branch uses an escaped key string as it stands.
     */
    protected void toStartNewsDetailActivity(String url) {
        NewsDetailParamEntity newsDetailParamEntity = new NewsDetailParamEntity();
        newsDetailParamEntity.news_url = url;
        newsDetailParamEntity.isVisTitle = false;
        newsDetailParamEntity.isShare = true;
        newsDetailParamEntity.appName = appName;
        newsDetailParamEntity.appLogo = appLogo;

        //适配百度 cpu 新闻数据，当加载链接为百度分享时
        if (url.contains("cpu.baidu.com")) {
            if (url.contains("topic")) { //跳转地址为专题
                newsDetailParamEntity.newsTitle = "专题";
            }
        }
        Utils.startNewsDetailActivity(getActivity(), newsDetailParamEntity, null, null);

        if (isBaidu) {
            addUmengCount("Baidu_NewsChannel_Details",
                    "Channel", "Baidu");
        } else {
            addUmengCount("UC_NewsChannel_Details",
                    "\u7c7b\u522b", "UC");
        }
    }

    /**
     * 设置友盟点击事件计数
     * @param umengEvent
     * @param typeKey
     * @param typeValue
     */
    private void addUmengCount(String umengEvent, String typeKey, String typeValue) {
        // The first event always sends the channel name under typeKey and fromTag under
        // "Position". A second event is sent only for the two known fromTag values, keyed by
        // typeValue. Any other tag logs the first event only.
        HashMap<String, String> details = Maps.newHashMapWithExpectedSize(2);
        details.put(typeKey, chanelName);
        details.put("Position", fromTag);
        UmengUtils.onEvent(BaseApplication.getContext(), umengEvent, details);

        //按来源页面（天气或今日新闻）额外计数
        HashMap<String, String> sourceDetails = Maps.newHashMapWithExpectedSize(1);
        sourceDetails.put(typeValue, chanelName);
        if ("from_table_weather".equals(fromTag)) {
            UmengUtils.onEvent(BaseApplication.getContext(), "HomeNews_NewsChannel_Details",
                    sourceDetails);
        } else if ("from_table_news".equals(fromTag)) {
            UmengUtils.onEvent(BaseApplication.getContext(),
                    "TodayHot_NewsChannel_Details", sourceDetails);
        }
    }

    /**
     * 显示无网络信息页面
     */
    private void showNoNetView() {

        // The button is looked up only when noNetView exists. Each error sets a new click
        // listener, which replaces the earlier one.
        Button noNetButton = null;
        if (noNetView != null) {
            noNetView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            noNetButton = (Button) findViewById(noNetView,
                    R.id.noNetButton);
        }
        if (noNetButton != null) {
            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When online, the retry sets mIsFirstRefresh again so loadData can load the
                    // same URL once more. When offline, it calls connectNetworkDirect.
                    if (NetworkUtils.isNetworkConnected(mActivity)) {
                        onRefresh();
                        noNetView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        mIsFirstRefresh = true;
                        loadData();
                    } else {
                        NetworkUtils.connectNetworkDirect(mActivity);
                    }
                }
            });
            noNetButton.setText(R.string.network_setting);
        }
    }

    /**
     * webview 是否加载 阅读模式
     * @return
     */
    protected boolean webViewIsLoadReaderModer() {
        // Read mode applies to the news tab, or to any page when ApplicationUtils.isWeather() is
        // true.
        if ("from_table_news".equals(fromTag) || ApplicationUtils.isWeather()) {
            return true;
        }
        return false;
    }

    public boolean isShouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        for (int i = 0; i < titleUrls.length; i++) {
            if (url.contains(titleUrls[i])) {
                return true;
            }
        }
        return false;
    }
    /*******************
     * internal class
     ******************/
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 进度大于80时，进度条消失
            if (newProgress >= 80 && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 获取Web页中的标题
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Both branches set isVideoUrl to true, so onPageFinished passes true to read mode
            // after any title arrives.
            String url = view.getUrl();
            if (url.toLowerCase().contains("video")) {
                isVideoUrl = true;
            } else {
                isVideoUrl = true; //url中没有video时，也默认设置为true
            }
            super.onReceivedTitle(view, title);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Last URL reported by onPageStarted.
         */
        private String newUrl = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            newUrl = url;
        }

        /**
         * Kept links get the default WebViewClient handling. All other links are consumed here by
         * returning true, and they open in a detail activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isShown = isShouldOverrideUrlLoading(url);
            if (isShown) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                toStartNewsDetailActivity(url);
                return true;
            }
        }

        /**
         * 加载出错时显示无网络页面
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Skips the error view when the web view reference is null, because showNoNetView uses
            // it.
            if (mWebView == null) {
                return;
            }
            showNoNetView(); // 显示无网络页面
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * 页面加载结束调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewIsLoadReaderModer() && mWebView != null) {
                // Read mode is applied only above JELLY_BEAN_MR2, that is from API 19 on.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ReadModeUtils.changeReadMode(getContext(), mWebView, isVideoUrl);
                }
            }
        }
    }


}
