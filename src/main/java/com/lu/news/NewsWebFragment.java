/*
 * Shows news as a web page in a CustomWebView, driven by urlBean and reloadStatus from the
 * NewsViewModel shared through the parent fragment. Each URL bean or reload calls loadUrl, which
 * picks the address by device language, loads it and turns on the loading animation. The chrome
 * client turns the animation off once progress reaches 80. Link taps open a news detail activity
 * built from the latest bean. Load errors store the failing URL and report a failure status to the
 * view model.
 */
package com.lu.news;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProviders;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.state.NewsViewModel;
import com.lu.news.utils.NewsUtils;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.view.CustomWebView;

import java.util.Locale;

public class NewsWebFragment extends BaseFragment {

    private NewsViewModel viewModel;
    private CustomWebView webView;
    private View root;
    private String newsUrl;
    /**
     * Filled by the observer registered in onCreate and used only when deciding how to handle a
     * tapped link. It stays null until urlBean first emits.
     */
    private NewsViewModel.BaseBean baseBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getParentFragment()).get(NewsViewModel.class);
        // This observer is registered before the view exists and stores null values too. Because
        // of that, link handling can fall back to default loading when no bean has arrived.
        viewModel.urlBean.observe(this, urlBaseBean -> {
            baseBean = urlBaseBean;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_news_web, container, false);
        webView = root.findViewById(R.id.web_view);
        initWebView();
        // Null beans are skipped. Each emission replaces newsUrl and loads it at once.
        viewModel.urlBean.observe(this, bean -> {
            if (null == bean) {
                return;
            }
            newsUrl = bean.newsURL;
            loadUrl();
        });
        // A reload reloads whatever newsUrl holds. After an error, that is the failing URL stored
        // by onReceivedError.
        viewModel.reloadStatus().observe(this, aBoolean -> {
            loadUrl();
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is assigned in onCreateView, so these lifecycle calls depend on the view having
        // been created.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    private void loadUrl() {
        // May overwrite newsUrl. Only under a Chinese locale is a non-empty incoming URL kept.
        initNewsUrl();
        webView.loadUrl(newsUrl);
        viewModel.requestLoadAnimation(true);
    }

    @Override
    public void changeNetwork(boolean isShow, boolean isAvailable) {
        super.changeNetwork(isShow, isAvailable);
        if (null != webView) {
            webView.reload();
        }
    }

    private void initNewsUrl() {
        Locale locale = Locale.getDefault();
        // Examples: language "zh" with an empty URL gives "uc", and "zh" with a URL keeps it. "ja"
        // gives one fixed address, and any other language gives another. Outside "zh", both the
        // bean's URL and a stored failing URL are ignored.
        if (null != locale && locale.getLanguage().equals("zh")) {//大陆、港台、新加坡等都返回zh
            if (TextUtils.isEmpty(newsUrl)) {
                newsUrl = "uc";
            }

        } else if (null != locale && locale.getLanguage().equals("ja")) {
            newsUrl = "http://news.yahoo.co.jp/";
        } else {
            newsUrl = "https://www.usnews.com/";
        }
    }

    private void initWebView() {
        webView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        WebChromeClient client = new WebChromeClient();
        webView.setWebChromeClient(client);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public String getPageName() {
        return "";
    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs that NewsUtils flags fall through to the default WebView handling.
            if (NewsUtils.isShouldOverrideUrlLoading(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Without a bean there is nothing to build the detail parameters from, so default
            // handling applies.
            if (baseBean == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            NewsDetailParamEntity paramEntity = new NewsDetailParamEntity();
            paramEntity.news_url = url;
            paramEntity.appLogo = baseBean.appLogoResId;
            paramEntity.appName = baseBean.appName;
            paramEntity.isVisTitle = false;
            paramEntity.isShare = baseBean.showShare;
            paramEntity.isHideInstallNews = baseBean.isHideInstallNewsDialog;
            paramEntity.isInterceptWebAdShow = false;

            // Both substrings must be present before the fixed topic title is set.
            if ((url.contains("cpu.baidu.com") && url.contains("topic"))) {
                paramEntity.newsTitle = "专题";
            }
            Utils.startNewsDetailActivity(getActivity(), paramEntity, null, null);
            UmengUtils.onEvent(getActivity(), "newsDetails-Clickon");
            // Returning true keeps the tapped URL from loading in this WebView, because the detail
            // activity shows it instead.
            return true;
        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (NewsWebFragment.this.webView == null) {
                return;
            }
            // Stores the failing URL so the next reload retries that exact address.
            newsUrl = failingUrl;
            viewModel.requestLoadFailStatus();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (NewsWebFragment.this.webView != null) {
                // Read mode is applied again after every finished page, since each new page
                // replaces the styled content.
                ReadModeUtils.changeReadMode(getContext(), NewsWebFragment.this.webView);
            }
        }
    }

    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Any progress of 80 or more hides the loading animation. For example, 85 hides it and
            // 79 leaves it showing.
            if (newProgress >= 80) {
                viewModel.requestLoadAnimation(false);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
