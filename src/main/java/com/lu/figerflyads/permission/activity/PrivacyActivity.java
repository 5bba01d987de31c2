/*
 * Shows a web page for an ad in a WebView under a title bar, with a loading animation, a
 * no-network panel and a load-error panel. onCreate themes the bars by app type, starts a network
 * listener, reads the URL and ad info from the intent, and either loads the page or shows the
 * no-network panel. The WebViewClient blocks quick-app deeplinks and three fixed scheme prefixes.
 * For these it shows the error panel and reports one failure event for the known ad types. Other
 * non-web links are passed to the system as ACTION_VIEW intents. Once isShowLoadError is set, the
 * WebView stays hidden and the back key no longer navigates inside the page.
 */
package com.lu.figerflyads.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.AppConstant;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.feedback.util.StatusBarUtil;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adService.AdServiceEvent;
import com.lu.figerflyads.utils.QuickAppUtils;
import com.lu.listener.NetConnectListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.lu.utils.ViewUtils;
import com.lu.view.CustomWebView;

import java.util.HashMap;

public class PrivacyActivity extends FragmentActivity implements View.OnClickListener{

    private static String URL = "URL";
    private static String AD_TYPE = "AD_TYPE"; //广告类型
    private static String AD_ID = "AD_ID"; //广告ID
    /**
     * The two public values are the adType strings that addUmEvent reports on. Any other type is
     * ignored there.
     */
    public static final String OPPOAD = "oppoAd"; //广告类型
    public static final String BEIYEAD = "beiyeAd"; //广告类型
    private static final String APP_NAME = "APP_NAME";

    private CustomWebView webView;
    private TextView title;
    private View loadingView;
    private View loadErrorView;
    private String adType;
    private String adId;
    /**
     * Guards addUmEvent, so each activity instance reports at most one failure, however many
     * blocked links the page tries.
     */
    private boolean isAddUmEvent;
    /**
     * Set by showLoadError and never cleared. While true, onPageFinished keeps the WebView hidden
     * and the back key closes the activity instead of going back in history.
     */
    private boolean isShowLoadError;
    private LottieAnimationView animationLoadingView;
    private RelativeLayout netInfoLayout;
    private Button noNetPicBtn;
    /**
     * Kept so that refreshNewsDetail can reload the same page after the network returns.
     */
    private String news_url;
    private TextView tvLoading;

    public static void startActivity(Context context, String appName, String link){
        // Passes empty strings rather than null, so both ad extras are still put and read back as
        // empty.
        startActivity(context, appName, link, "", "");
    }

    public static void startActivity(Context context, String appName, String link, String adType, String adId){
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(URL, link);
        intent.putExtra(APP_NAME, appName);
        // Null ad values are left out, so getStringExtra returns null for them in onCreate.
        if (adType != null) {
            intent.putExtra(AD_TYPE, adType);
        }
        if (adId != null) {
            intent.putExtra(AD_ID, adId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Runs after setContentView because it looks up frameLayout_show. In the calendar app
        // type, the block below runs afterwards, and its colours replace the ones just set.
        setWeatherStatusBar();
        if (ApplicationUtils.isCalendar()) {
            StatusBarUtil.setColor(this, Color.parseColor("#e84c3d"));
            findViewById(R.id.frameLayout_show).setBackgroundColor(Color.parseColor("#e84c3d"));
            findViewById(R.id.lineView).setBackgroundColor(Color.parseColor("#e84c3d"));
            ImageButton ibBack = findViewById(R.id.backBtn);
            ibBack.setImageResource(R.drawable.pic_btn_back_temp);
        }

        // Must run before the load check below, because noNetworkConn returns early when
        // netInfoLayout is still null.
        initNetworkListener();
        loadingView = findViewById(R.id.ll_loading);
        loadErrorView = findViewById(R.id.ll_no_data);
        animationLoadingView = findViewById(R.id.animation_view_loading);
        tvLoading = (TextView) findViewById(R.id.tv_loading);

        webView = findViewById(R.id.cst_webview);
        webView.setWebChromeClient(new MyWebChromeClient());

        webView.setWebViewClient(new MyWebViewClient());
        title = findViewById(R.id.tvNewsTitle);

        Intent intent = getIntent();
        String appName = intent.getStringExtra(APP_NAME);
        news_url = intent.getStringExtra(URL);
        adType = intent.getStringExtra(AD_TYPE);
        adId = intent.getStringExtra(AD_ID);
        // Falls back to a lowercase url extra for callers that use that key.
        if (TextUtils.isEmpty(news_url)) news_url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(appName)) {
            title.setText(appName);
        }
        findViewById(R.id.backBtn).setOnClickListener(this);
        // 加载网页
        if (NetworkUtils.isNetworkConnected(this) && webView != null) {
            // The loading view stays visible until MyWebChromeClient sees progress above 90.
            webView.loadUrl(news_url);
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
        } else {
            noNetworkConn();
        }
    }

    private void setWeatherStatusBar() {
        // WEATHER and WEATHER_BANNER differ only in status bar colour. Both give the title bar the
        // read-mode background, and every other type gets only a dark status bar.
        switch (AppConstant.StaticVairable.applicationType) {
            case WEATHER: {
                StatusBarUtil.setColor(this, Color.parseColor("#121212"));
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, findViewById(R.id.frameLayout_show));
                break;
            }
            case WEATHER_BANNER: {
                StatusBarUtil.setColor(this, this.getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, findViewById(R.id.frameLayout_show));
                break;
            }
            default: {
                StatusBarUtil.setColor(this, Color.parseColor("#333333"));
                break;
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown errors are only printed, so a failing unregister does not stop the WebView from
        // being destroyed or crash onDestroy.
        try {
            if (netConnectListener != null) {
                netConnectListener.unregisterListener();
            }
            if (webView != null) {
                webView.destroy();
                // Cleared so that later callbacks, which check webView for null, skip their work
                // after destruction.
                webView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class MyWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Reveals the page only when the device is still online and no blocked link has raised
            // the error panel. Otherwise the offline or error state stays on screen.
            if (NetworkUtils.isNetworkConnected(PrivacyActivity.this) && webView != null && !isShowLoadError) {
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true stops the WebView from navigating. The error panel replaces the page,
            // and a failure is reported once.
            if (QuickAppUtils.isQuickDeeplink(url)) {
                showLoadError();
                addUmEvent();
                return true;
            }

            if (BaseApplication.isDebug()) {
                LogUtil.i("快应用广告 url: " + url);
            }

            // Three fixed scheme prefixes get the same handling as quick-app deeplinks. A null url
            // skips these checks.
            if (url != null && url.startsWith("hiapp://com.huawei.appmarket")) {
                showLoadError();
                addUmEvent();
                return true;
            }
            if (url != null && url.startsWith("higame://com.huawei.gamebox?")) {
                showLoadError();
                addUmEvent();
                return true;
            }
            if (url != null && url.startsWith("kwai://webview")) {
                showLoadError();
                addUmEvent();
                return true;
            }

            // Links starting with http stay in the WebView through default handling. Any other
            // scheme is offered to the system first, and default handling runs only when starting
            // an activity fails.
            if (isWebLink(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                if(startAppLink(getApplication(), url)) {
                    return true;
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the loader once progress exceeds 90, before the page is fully done. For
            // example, it hides at 91 but not at 90.
            if (newProgress > 90) {
                ViewUtils.setVisibility(loadingView, View.GONE);
                animationLoadingView.cancelAnimation();
            }
            super.onProgressChanged(view, newProgress);

        }
    }

    // 按返回键，webview后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes back inside the page only while there is history and no error panel. Otherwise
            // the key falls through to the default behaviour, which closes the activity.
            if (webView.canGoBack() && !isShowLoadError) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    //网络监听
    private NetConnectListener netConnectListener;

    /**
     * Reloads only while the no-network panel is showing, so a network change during normal
     * viewing does not reload the page.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean connected, boolean isPopupAlert) {

            if ((connected || isPopupAlert)) {
                if (netInfoLayout != null && netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshNewsDetail();
                }
            }
        }
    };

    private void initNetworkListener() {
        netInfoLayout = (RelativeLayout) this.findViewById(R.id.netInfoLayout);

        if (netInfoLayout != null) {
            netInfoLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        noNetPicBtn = (Button) this.findViewById(R.id.noNetButton);
        // The retry button reloads when the device is already online. Otherwise it hands off to
        // NetworkUtils.connectNetworkDirect.
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(PrivacyActivity.this)) {
                    refreshNewsDetail();
                } else {
                    NetworkUtils.connectNetworkDirect(PrivacyActivity.this);
                }
            }
        });
        // Started here and stopped in onDestroy through unregisterListener, so the listener lives
        // exactly as long as the activity.
        netConnectListener = new NetConnectListener(this);
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }

    private void refreshNewsDetail() {
        // The panel is hidden first, so it stops triggering further reloads from
        // netChangeListener.
        netInfoLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.loadUrl(news_url);
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
        }
    }

    private void noNetworkConn() {
        // Both views are needed below. Without them, the loading state is left as it is.
        if (webView == null || netInfoLayout == null) return;

        ViewUtils.setVisibility(loadingView, View.GONE);
        animationLoadingView.cancelAnimation();
        webView.setVisibility(View.GONE);
        netInfoLayout.setVisibility(View.VISIBLE);
        // The label matches what the button will do: a retry when the device is connected, network
        // settings otherwise.
        if (NetworkUtils.isNetworkConnected(this)) {
            noNetPicBtn.setText(R.string.click_try_again);
        } else {
            noNetPicBtn.setText(R.string.network_setting);
        }
    }

    private void showLoadError() {
        isShowLoadError = true;
        ViewUtils.setVisibility(loadErrorView, View.VISIBLE);
        ViewUtils.setVisibility(webView, View.GONE);
    }

    /**
     * 是否是网页
     * @param mUrlStr
     * @return
     */
    public boolean isWebLink(String mUrlStr) {
        // Returns false for null or empty input. Any string starting with http, including https,
        // counts as a web link.
        if (TextUtils.isEmpty(mUrlStr)) {
            return false;
        }
        boolean isHttpLink = mUrlStr.startsWith("http") || mUrlStr
                .startsWith("https");
        return isHttpLink;
    }

    /**
     * 快应用 Deeplink
     * @param context
     * @param strDeeplink
     */
    public static boolean startAppLink(Context context, String strDeeplink) {
        // Returns true only when the system accepted the ACTION_VIEW intent. Any exception, such
        // as no app handling the link, yields false, so the caller falls back to default WebView
        // handling.
        try {
            if (context == null || TextUtils.isEmpty(strDeeplink)) {
                return  false;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(strDeeplink));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    private void addUmEvent() {
        try {
            // The flag is set before reporting, so even a report that throws is not retried.
            if (!isAddUmEvent) {
                isAddUmEvent = true;
                // For OPPOAD the map carries an error label ending with adId, plus a Position
                // entry when adId is non-empty. For example, adId 42 gives an ErrorType ending in
                // 42 and Position 42. BEIYEAD instead reports through AdServiceEvent.
                if (OPPOAD.equals(adType)) {
                    HashMap<String, String> maps = Maps.newHashMapWithExpectedSize(2);
                    maps.put("ErrorType", "网页快应用" + adId);
                    if (!TextUtils.isEmpty(adId)) {
                        maps.put("Position", adId);
                    }
                    UmengUtils.onEvent(BaseApplication.getContext(), "ScreenAd_OPPO_LoadFailed", maps);
                }else if (BEIYEAD.equals(adType)) {
                    AdServiceEvent.requestFailed("快应用", "信息流广告");
                }
            }
        } catch (Exception e) {
        }
    }
}
