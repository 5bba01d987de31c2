/*
 * Hosts the fishing-ground web page in a CustomWebView and shares FishingGroundViewModel with its
 * activity. The base URL comes from the local FISHING_GROUND parameter and is loaded on a retry or
 * when the network comes back. New URLs pushed through the view model's fishingPlaceUrl are loaded
 * with the history cleared. Each navigation is reported to the view model. When a page finishes,
 * injected scripts hide page elements and read the keywords meta tag to set the title through the
 * view model. A network listener and the web client's error callback swap the web view for a
 * no-network panel, whose button retries or opens the network settings.
 */
package com.lu.ashionweather.activity.fishing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.listener.NetConnectListener;
import com.lu.utils.ViewUtils;
import com.lu.view.CustomWebView;
import com.lu.webview.FFWebViewClientProxy;

import java.util.ArrayList;
import java.util.List;

public class FishingWebFragment extends Fragment {
    private Activity activity;
    private View rootView;
    private CustomWebView webView;
    private RelativeLayout netInfoLayout;
    private Button noNetPicBtn;
    private View loadingView;
    private LottieAnimationView animationLoadingView;
    private FishingGroundViewModel viewModel;
    /**
     * 记录已请求过的地址
     */
    private List<String> requestUrls = new ArrayList<>();
    private String newsUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so this fragment and the activity share one view model
        // instance.
        viewModel = ViewModelProviders.of(getActivity()).get(FishingGroundViewModel.class);
        newsUrl = ParamUtils.getParamLocal(BaseApplication.getContext(), "FISHING_GROUND");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_fishing_web, container, false);
        // initWebView uses the webView that initView looks up, so this order is required.
        initView();
        initWebView();
        NetConnectListener netConnectListener = new NetConnectListener(activity);
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();

        NoNetClickListener listener = new NoNetClickListener();
        noNetPicBtn.setOnClickListener(listener);
        return rootView;
    }

    /**
     * When neither Wi-Fi nor mobile data is connected, the no-network panel is shown. Any
     * connection reloads the page only while that panel is visible, so a network change does not
     * reload a page that is showing normally.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isWifiConn, boolean isMobileConn) {
            if (!isWifiConn && !isMobileConn) {
                noNetworkConn();
            } else {
                if (netInfoLayout != null && netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshWebView();
                }
            }
        }
    };

    private void initView() {
        netInfoLayout = findViewById(R.id.netInfoLayout);
        noNetPicBtn = findViewById(R.id.noNetButton);
        webView = findViewById(R.id.webkit);
        loadingView = findViewById(R.id.ll_loading);
        animationLoadingView = findViewById(R.id.animation_view_loading);

        // Observed with the fragment as lifecycle owner. The history is cleared on each new URL,
        // so going back cannot return to pages of the previous fishing ground.
        viewModel.fishingPlaceUrl.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                webView.clearHistory();
                webView.loadUrl(s);
                ViewUtils.setVisibility(loadingView, View.VISIBLE);
                animationLoadingView.playAnimation();
            }
        });
    }

    /**
     * 初始化webView属性
     */
    private void initWebView() {
        webView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        if (!requestUrls.contains(newsUrl)) {
            requestUrls.add(newsUrl);
        }
    }

    /**
     * webview
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        private FFWebViewClientProxy proxy;

        public WebViewClient() {
            proxy = new FFWebViewClientProxy(getContext());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Each navigated URL is recorded and passed to the view model before the default
            // handling lets the WebView load it itself.
            if (!requestUrls.contains(url)) {
                requestUrls.add(url);
            }
            viewModel.tryLastFinishGroundCity(getContext(), url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Every reported load error replaces the page with the no-network panel.
            noNetworkConn();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Scripts run only after the page finishes, because they work on the loaded DOM.
            hideSideView(view);
            parseDiaoChangTitle(view);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    }

    /**
     * 处理加载进度和全屏视图
     */
    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading animation is hidden once progress passes 90, before the page fully
            // finishes: 91 hides it, 90 does not.
            if (newProgress > 90 && animationLoadingView != null) {
                ViewUtils.setVisibility(loadingView, View.GONE);
                animationLoadingView.cancelAnimation();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            // Also forwards to the two-argument overload of this client.
            onShowCustomView(view, callback);
        }
    }


    private void noNetworkConn() {
        if (webView == null || netInfoLayout == null) {
            return;
        }
        ViewUtils.setVisibility(loadingView, View.GONE);
        animationLoadingView.cancelAnimation();
        webView.setVisibility(View.GONE);
        netInfoLayout.setVisibility(View.VISIBLE);
        // The button label depends on connectivity: when connected, the panel came from a page
        // error, so the label offers a retry; otherwise it offers the network settings.
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(activity);
        if (isNetworkConnected) {
            noNetPicBtn.setText(R.string.click_try_again);
        } else {
            noNetPicBtn.setText(R.string.network_setting);
        }
    }


    private void refreshWebView() {
        netInfoLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.loadUrl(newsUrl);
            webView.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
        }
    }

    private class NoNetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastDoubleClick(v)) {
                return;//快速点击屏蔽
            }
            // The same connectivity check decides the action: reload when connected, otherwise go
            // straight to the network settings.
            if (NetworkUtils.isNetworkConnected(activity)) {
                refreshWebView();
            } else {
                NetworkUtils.connectNetworkDirect(activity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T findViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (T) rootView.findViewById(id);
    }

    /**
     * 返回上一页面
     */
    public boolean canGoBack() {
        // Steps back in the web history and returns true when that is possible; false leaves the
        // back press to the caller.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 生成隐藏侧边栏及页面多余元素的脚本
     */
    public String getClearSideViewJs() {
        // Builds a javascript: URL that only defines hideAd. When run, it hides every element with
        // one of the listed class names, every header and footer tag, and the parent of each em
        // tag whose text is one of the two labels.
        StringBuffer sb = new StringBuffer();
        String[] ids = new String[]{
                "fixed-app",
                "app-load",
                "slide-shadow",
                "dyr-apdl-url",
                "search"
        };

        sb.append("javascript:function hideAd() {");
        for (String id : ids) {
            sb.append("var adDiv = document.getElementsByClassName('" + id + "');if(adDiv != null)");
            sb.append("{var x; for (x = 0; x < adDiv.length; x++) {adDiv[x].style.display='none';}}");
        }
        List<String> idList = new ArrayList<>(2);
        idList.add("header");
        idList.add("footer");
        for (String item : idList) {
            sb.append("var adDiv = document.getElementsByTagName('" + item + "');if(adDiv != null)");
            sb.append("{var x; for (x = 0; x < adDiv.length; x++) {adDiv[x].style.display='none';}}");
        }
        //隐藏电话认证、视频认证标签
        sb.append("var adDiv = document.getElementsByTagName('em');if(adDiv != null)");
        sb.append("{var x; for (x = 0; x < adDiv.length; x++) { if(adDiv[x].innerText=='电话认证'||adDiv[x].innerText=='视频认证') adDiv[x].parentElement.style.display='none';}}");

        sb.append("}");
        return sb.toString();
    }

    /**
     * 隐藏侧边栏
     */
    private void hideSideView(WebView webView) {
        // The function is defined first and then called. The two remove calls act on single
        // elements by id.
        webView.loadUrl(getClearSideViewJs());
        webView.loadUrl("javascript:hideAd();");
        webView.loadUrl("javascript:document.getElementById('download').remove();");
        webView.loadUrl("javascript:document.getElementById('J_gg_paster').remove();");
    }

    /**
     * 获取钓场页面的title
     */
    private void parseDiaoChangTitle(final WebView view) {
        // The script returns the content of the first meta tag named keywords, cut at the first
        // full-width comma. evaluateJavascript delivers that value JSON-encoded, so a string
        // arrives wrapped in quotes.
        view.evaluateJavascript("function weatherTitle(){ " +
                        "return document.getElementsByName(\"keywords\")[0].content.split(\"，\")[0]; }; javascript:weatherTitle();"
                , new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        // The surrounding quotes are stripped: "\"钓场\"" (length 4) becomes "钓场",
                        // which changeTitle then turns into "更换城市".
                        if (result.length() > 2) {
                            result = result.substring(1, result.length() - 1);
                        }
                        changeTitle(result);
                    }
                });
    }

    public void changeTitle(String result) {
        // The generic title "钓场" is replaced with "更换城市" before it reaches the view model; any
        // other value passes through unchanged.
        if (result.equals("钓场")) {
            result = "更换城市";
        }
        viewModel.setFishingPlaceTitle(result);
    }
}
