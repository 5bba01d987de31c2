/*
 * Shows a web page for a recommended app in a WebView and hands downloads to a listener built with
 * that app entity. It also keeps a loading animation, a fullscreen video container and a
 * network-state receiver in step with the page. onCreate runs initData, which resolves the URL and
 * title from the intent and registers the connectivity receiver. It then runs initView, which
 * binds the views and calls setWebView to wire the clients and start loading. The client classes
 * and the receiver share webUrl, the loading views and the video fields with the activity.
 */
package com.lu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.autoupdate.R;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.CustomWebView;

import java.io.Serializable;

/**
 * 推荐安装的apk
 */
public class WebDowloadActivity extends Activity {

    /**
     * Intent extra keys. ENTITY takes precedence, and URL and TITLE are read only when no
     * serialized entity is present.
     */
    public static final String URL = "URL";
    public static final String TITLE = "Title";
    public static final String ENTITY = "entity";

    //播放视频相关
    View videoView;
    private FrameLayout flVideo;
    /**
     * Callback for the current fullscreen video. onShowCustomView sets it together with videoView,
     * and onHideCustomView uses it to tell the page the custom view was dismissed.
     */
    WebChromeClient.CustomViewCallback mCallBack = null;

    private CustomWebView mWebView;
    private TextView titleView;
    private View loadingView;
    private LottieAnimationView animationLoadingView;
    private RelativeLayout netInfoLayout;
    private ImageView coverFrame;
    private String webUrl;
    private String webTitle;
    private Intent intent;

    private View titleShow;
    private RecommendAppEntity recommendAppEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initData();
        initView();
    }

    /**
     * The chrome client, view client and download listener are installed before loading, so the
     * first navigation already goes through them.
     */
    private void setWebView() {
        mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        WebChromeClient mWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        WebViewClient mWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);

        MyWebViewDownLoadListener webViewDownLoadListener = new MyWebViewDownLoadListener(this, recommendAppEntity);
        mWebView.setDownloadListener(webViewDownLoadListener);

        // With no URL the activity shows a notice, waits one second and finishes. Otherwise the
        // loading overlay and animation stay up until progress passes 90.
        if (TextUtils.isEmpty(webUrl)) {
            Toast.makeText(this, R.string.notice_no_url, Toast.LENGTH_LONG).show();
            SystemClock.sleep(1000);
            finish();
        } else {
            mWebView.loadUrl(webUrl);
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
        }
    }

    /**
     * Both calls share one try block, so an exception from destroy skips unregisterReceiver.
     * Exceptions are only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mWebView.destroy();
            unregisterReceiver(netConnectReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * When no ENTITY extra exists, builds a RecommendAppEntity from the URL and TITLE extras. It
     * takes the primary download URL and falls back to the backup URL when the primary is empty,
     * so an entity with an empty primary and a set backup loads the backup. The connection state
     * is recorded before the receiver is registered, so the receiver can tell when the network has
     * just come back.
     */
    public void initData() {
        intent = getIntent();
        if (intent != null) {
            Serializable se = intent.getSerializableExtra(ENTITY);
            if (se == null) {
                RecommendAppEntity entity = new RecommendAppEntity();
                entity.setApkDownloadUrl(intent.getStringExtra(URL));
                entity.setName(intent.getStringExtra(TITLE));
                recommendAppEntity = entity;
            } else {
                recommendAppEntity = (RecommendAppEntity) se;
            }

            webUrl = recommendAppEntity.getApkDownloadUrl();

            if (TextUtils.isEmpty(webUrl)) {
                webUrl = recommendAppEntity.getApkBakDownloadUrl();
            }
            webTitle = recommendAppEntity.getName();
        }
        networkStateBefore = NetworkUtils.isNetworkConnected(this);
        netConnectReceiver = new NetConnectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netConnectReceiver, filter);
    }


    /**
     * Empty text is ignored, which leaves the view's visibility and text unchanged. This is what
     * makes onReceivedTitle do nothing when a title came from the intent.
     */
    private void setText(TextView view, String con) {
        if (!TextUtils.isEmpty(con)) {
            view.setVisibility(View.VISIBLE);
            view.setText(con);
        }
    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.tvNewsTitle);

        // The width becomes wrap-content but is capped at 180dp converted to pixels, so a long
        // title cannot grow past that width.
        RelativeLayout.LayoutParams titlelp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titlelp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        titleView.setMaxWidth(DeviceUtil.dip2px(getApplicationContext(), 180));

        setText(titleView, webTitle);
        mWebView = (CustomWebView) findViewById(R.id.webkit);

        loadingView = findViewById(R.id.ll_loading);
        animationLoadingView = (LottieAnimationView) findViewById(R.id.animation_view_loading);
        netInfoLayout = (RelativeLayout) findViewById(R.id.netInfoLayout);

        ImageButton backButton = (ImageButton) findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intent != null && intent.getBooleanExtra("DisNews", false)) {
                    onBackPressed();
                } else {
                    onBackPressed();
                }
            }
        });
        flVideo = (FrameLayout) findViewById(R.id.fl_video);//视频播放
        titleShow = findViewById(R.id.frameLayout_show);

        netInfoLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);

        // Any exception while wiring or starting the load is reported with a short toast instead
        // of escaping onCreate.
        try {
            setWebView();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.notice_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is no earlier page does
        // it fall through to onBackPressed and leave the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();// 返回网页上一页
            return true;
        }
        // 退出Activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Above 90 percent the page counts as loaded, so the overlay is hidden and the
            // animation stopped. This can happen on every later progress call too.
            if (newProgress > 90 && animationLoadingView != null) {
                ViewUtils.setVisibility(loadingView, View.GONE);
                animationLoadingView.cancelAnimation();
            }
            super.onProgressChanged(view, newProgress);
        }

        //播放视频全屏切换
        @Override
        public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one fullscreen view is allowed at a time. If one is already shown, the new one
            // is rejected at once through its callback.
            if (videoView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The video replaces both the WebView and the title area, and the activity is forced
            // to landscape and fullscreen. onHideCustomView reverses each of these.
            flVideo.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            titleShow.setVisibility(View.GONE);
            flVideo.addView(view);

            videoView = view;
            mCallBack = callback;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            // This orientation-aware variant ignores requestedOrientation and takes the same
            // landscape path.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Without a current video there is nothing to restore, and mCallBack may still be
            // null.
            if (videoView == null)
                return;

            mCallBack.onCustomViewHidden();
            flVideo.removeAllViews();
            flVideo.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            titleShow.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = WebDowloadActivity.this.getWindow().getAttributes();
            // Clears the fullscreen bit by masking the window attributes, then clears the
            // no-limits layout flag. After that, videoView is reset so the next video is accepted.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            WebDowloadActivity.this.getWindow().setAttributes(attrs);
            WebDowloadActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            videoView = null;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title from the intent wins: the text is then empty and setText does nothing.
            // Otherwise the page's own title is shown.
            String text = !TextUtils.isEmpty(webTitle) ? "" : title;
            setText(titleView, text);
        }
    }

    private boolean isNotStartHttp(String url) {
        return !TextUtils.isEmpty(url)
                && !url.startsWith("http")
                && !url.startsWith("https")
                && !url.contains("about:blank");
    }

    /**
     * Opens the URL with ACTION_VIEW and finishes this activity. If no app handles it,
     * startActivity throws, the exception is swallowed, and the page stays open.
     */
    private void startAppActivity(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // An empty URL is consumed with a notice. Any other URL is remembered in webUrl, which
            // the network receiver reloads, and is left to the WebView's default handling.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(WebDowloadActivity.this, R.string.notice_no_url, Toast.LENGTH_LONG).show();
                return true;
            }
            webUrl = url;
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (NetworkUtils.isNetworkConnected(WebDowloadActivity.this) && mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }

            // Non-web URLs are handed to another app only after a page finishes with them, so a
            // redirect to a custom scheme ends up outside the WebView.
            if (isNotStartHttp(url)) {
                startAppActivity(url);
            }
        }
    }

    /**
     * Holds the connection state from the last check. Nothing in this class sets it back to false,
     * so the reload branch in onReceive runs at most once per activity instance.
     */
    private boolean networkStateBefore;
    private NetConnectReceiver netConnectReceiver;

    private class NetConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change to connected, judged against networkStateBefore, reloads webUrl with
            // the loading overlay. Every other broadcast hides the overlay. It then labels the
            // no-network button with retry text when connected, or with network-settings text when
            // not.
            if (NetworkUtils.isNetworkConnected(context) && !networkStateBefore) {
                networkStateBefore = true;
                mWebView.loadUrl(webUrl);
                ViewUtils.setVisibility(loadingView, View.VISIBLE);
                animationLoadingView.playAnimation();
            } else {
                ViewUtils.setVisibility(loadingView, View.GONE);
                animationLoadingView.cancelAnimation();
                Button noNetButton = (Button) findViewById(R.id.noNetButton);
                if (NetworkUtils.isNetworkConnected(WebDowloadActivity.this)) {
                    noNetButton.setText(R.string.click_try_again);
                } else {
                    noNetButton.setText(R.string.network_setting);
                }
            }

        }
    }
}
