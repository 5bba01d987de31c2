/*
 * Drives one CustomWebView for a video page and mirrors its state into views passed in through the
 * setters. The loading view follows page start and finish, and the collect icon is re-read from
 * ContetResolveCollection at each page start. The no-network layout is shown on resume when
 * offline and hidden by its retry button. Full-screen requests from the page arrive through the
 * chrome client and go to showCustomView and onHideView, which swap the web view for flVideo and
 * start or stop ScreenRotateUtil. The owning screen must forward onResume, onPause and onDestroy.
 * Any view left unset is skipped by the null checks.
 */
package com.lu.news.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.R;
import com.lu.news.database.ContetResolveCollection;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.ScreenRotateUtil;
import com.lu.view.CustomWebView;

/**
 * Shows a video page in a web view for the video page's web mode: loading and no-network views,
 * the page's title, the collect button's state, and the page's full-screen video, which is put
 * into flVideo in landscape and follows the phone's tilt while shown.
 */
public class WebviewUtils {
    private final Activity activity;
    private final CustomWebView webView;
    private FrameLayout flVideo;
    private ImageButton imgBtnCollection;
    private View netInfoLayout;
    private Button noNetButton;
    private View viewLoading;
    private ContetResolveCollection contetResolveCollection;
    /**
     * Seeded by setNewsTitle, then overwritten by each title the page reports, so getNewsTitle
     * returns the latest page's title once one has arrived.
     */
    private String newsTitle;
    private int from;
    /**
     * Kept in step with the collect icon by setCollected; reading it never queries the database.
     */
    private boolean collected;
    /**
     * True from the moment a full-screen video starts the rotation sensor until closeScreenSensor
     * runs.
     */
    private boolean openSensor;
    /**
     * The full-screen view currently inside flVideo, or null; it guards both showCustomView
     * against a second video and onHideView against a call with nothing shown.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback callBack;

    public WebviewUtils(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Pages need JavaScript and DOM storage to run their players; both are set before any
        // load.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading view is optional; without it the page still loads, only without the
                // indicator.
                if (viewLoading != null) {
                    viewLoading.setVisibility(View.VISIBLE);
                }
                // Runs on every page start, so following a link inside the web view re-reads the
                // collect state for the new URL.
                refreshCollection();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (viewLoading != null) {
                    viewLoading.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                newsTitle = title;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Delegated so the swap into flVideo and the restore in onHideView share the
                // customView and callBack fields.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                onHideView();
            }
        });
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFlVideo(FrameLayout flVideo) {
        this.flVideo = flVideo;
    }

    public void setImgBtnCollection(ImageButton imgBtnCollection) {
        this.imgBtnCollection = imgBtnCollection;
    }

    public void setNetInfoLayout(View netInfoLayout) {
        this.netInfoLayout = netInfoLayout;
    }

    public void setNoNetButton(Button noNetButton) {
        this.noNetButton = noNetButton;
        // A null button installs nothing. The click handler dereferences netInfoLayout, so
        // setNetInfoLayout must have been called before the button is tapped while online.
        if (noNetButton != null) {
            noNetButton.setOnClickListener(v -> {
                // Online: hide the notice and reload the current page. Offline: hand off to
                // NetworkUtils to open the network connection, leaving the notice shown.
                if (NetworkUtils.isNetworkConnected(activity)) {
                    netInfoLayout.setVisibility(View.GONE);
                    webView.reload();
                } else {
                    NetworkUtils.connectNetworkDirect(activity);
                }
            });
        }
    }

    public void setViewLoading(View viewLoading) {
        this.viewLoading = viewLoading;
    }

    public void setContetResolveCollection(ContetResolveCollection contetResolveCollection) {
        this.contetResolveCollection = contetResolveCollection;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public CustomWebView getWebView() {
        return webView;
    }

    private void refreshCollection() {
        if (contetResolveCollection != null) {
            // No resolver means the icon and collected keep whatever was last set.
            setCollected(contetResolveCollection.isCollection(getUrl()));
        }
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        if (imgBtnCollection != null) {
            // collection_down marks the collected state, collection the uncollected one.
            imgBtnCollection.setImageResource(collected ? R.drawable.collection_down : R.drawable.collection);
        }
    }

    public void setUnCollection() {
        setCollected(false);
    }

    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    public void updateNightAndDay() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, webView);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Refuses a second full-screen view or one with nowhere to go, and tells the page at once
        // that it is hidden so the page does not stay in full-screen state.
        if (customView != null || flVideo == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        callBack = callback;
        flVideo.addView(view);
        flVideo.setVisibility(View.VISIBLE);
        // The web view is hidden so only the video fills the screen, and landscape is forced
        // before the tilt sensor takes over.
        webView.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        openSensor = true;
        ScreenRotateUtil.getInstance().start(activity);
    }

    /** The page's full-screen callback while a video is full screen, else null. */
    public WebChromeClient.CustomViewCallback getCallBack() {
        return callBack;
    }

    public boolean isOpenSensor() {
        return openSensor;
    }

    public void closeScreenSensor() {
        openSensor = false;
        ScreenRotateUtil.getInstance().stop();
    }

    public void onHideView() {
        if (customView == null) {
            return;
        }
        // Restores the page: the video leaves flVideo and the web view shows again.
        flVideo.removeView(customView);
        flVideo.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Cleared before the callback runs, so any call back into onHideView from it stops at the
        // guard above.
        customView = null;
        if (callBack != null) {
            callBack.onCustomViewHidden();
            // Nulled so the page is told only once per full-screen session.
            callBack = null;
        }
        closeScreenSensor();
        // Always returns to portrait, whatever orientation the sensor last chose.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onResume() {
        webView.onResume();
        // Only ever shows the notice; hiding it is left to the retry button.
        if (netInfoLayout != null && !NetworkUtils.isNetworkConnected(activity)) {
            netInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        closeScreenSensor();
        webView.stopLoading();
        // Detaching the chrome client stops further title and full-screen callbacks from reaching
        // this object.
        webView.setWebChromeClient(null);
    }
}
