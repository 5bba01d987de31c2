/*
 * Shows a help page in a web view under a title bar with back and share buttons, and the page
 * follows the app's read mode. initView loads the page when a network is up; otherwise it hides
 * the web view and shows a retry layout. The network listener and that layout's button both reload
 * through refreshNewsDetail, which hides the layout again. When read mode is NIGHT or PRODUCT,
 * WebClient answers the request for the page's own URL with bytes from ReadModeUtils instead of
 * fetching it. onPageFinished re-applies read mode and shows the web view, and onDestroy
 * unregisters the listener and destroys the web view.
 */
package com.lu.ashionweather.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.listener.NetConnectListener;
import com.lu.net.HttpUtil;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.share.YmShareUtils;
import com.lu.view.CustomWebView;

import java.io.ByteArrayInputStream;

public class WidgetHelpSetActivity extends BaseActivity implements View.OnClickListener {

    private CustomWebView webView;
    private ImageButton imageBtnBack;
    private String title;
    private RelativeLayout rlTitle;
    private ImageButton sharebtn;
    private TextView tvTitle;
    /**
     * The same address is loaded, reloaded, shared and compared against in shouldInterceptRequest,
     * so changing it here changes all four.
     */
    private String url = "http://weather-help.example/page_ashionweather/my/solution_my.html";
    private View viewLayer;
    private RelativeLayout netInfoLayout;
    private Button noNetPicBtn;
    private NetConnectListener netConnectListener;

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public void initData() {
        // The title is the string resource with its first two characters dropped. It serves as the
        // page name, the title text and the share title.
        title = getString(R.string.set_desktop_solution).substring(2);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_widget_help_set);
        // Runs before noNetworkConn below, which needs netInfoLayout and noNetPicBtn already
        // looked up and otherwise skips its work.
        initNetworkListener();
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        webView = (CustomWebView) findViewById(R.id.webView);
        imageBtnBack = (ImageButton) findViewById(R.id.backBtn);
        sharebtn = (ImageButton) findViewById(R.id.shareBtn);
        tvTitle = (TextView) findView(R.id.tvNewsTitle);
        viewLayer = findViewById(R.id.viewLayer);

        sharebtn.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // Width is set to wrap content so the title box shrinks to its text instead of keeping its
        // layout width.
        ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(layoutParams);
        sharebtn.setImageResource(R.drawable.icon_share_white);
        tvTitle.setText(title);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Applied once here; WebClient applies it again after every page finishes loading.
        updateReadMode();
        if (NetworkUtils.isNetworkConnected(this) && webView != null) {
            webView.loadUrl(url);
        } else {
            noNetworkConn();
        }
    }

    @Override
    public void initListener() {
        // Relies on initView having looked up both buttons; before that these fields are null.
        imageBtnBack.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too fast are dropped, so finish or share does not run
        // twice.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.shareBtn:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        YmShareUtils ymShareUtils = new YmShareUtils(this, getResources().getString(R.string.type_ashion_weather), R.drawable.weather_logo, "");
        ymShareUtils.shareUrlByUm(url, title, 2);
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // The layer is made visible each time so the read-mode layer background set below is
        // shown.
        viewLayer.setVisibility(View.VISIBLE);
        StatusBarUtil.setColor(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlTitle);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters before destroying the web view. The try keeps a failure in either step
            // inside onDestroy, though a failure in the first step skips the second.
            if (netConnectListener != null) {
                netConnectListener.unregisterListener();
            }
            if (webView != null) {
                webView.destroy();
                // Nulled so later calls such as refreshNewsDetail and onPageFinished skip the
                // destroyed view.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateReadMode();
            // The web view is revealed only when a network is up, since noNetworkConn hid it and
            // left the retry layout showing.
            if (NetworkUtils.isNetworkConnected(WidgetHelpSetActivity.this)) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            switch (ReadModeManager.readModeType) {
                case NIGHT:
                case PRODUCT:
                    String url = request.getUrl().toString();
                    // Only the main page is replaced, and other requests load normally. If the
                    // read-mode bytes are null, this request also falls through to the default
                    // handling.
                    if (url.equals(WidgetHelpSetActivity.this.url)) {
                        byte[] bytes = ReadModeUtils.getReadModeBytes(WidgetHelpSetActivity.this, request
                                .getUrl().toString(), HttpUtil.UTF_8);
                        if (bytes != null) {
                            return new WebResourceResponse("text/html", HttpUtil.UTF_8, new ByteArrayInputStream(bytes));
                        }
                    }
                    break;
                default:
                    break;
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Adds nothing to the platform class.
     */
    class WebChromeClient extends android.webkit.WebChromeClient {
    }


    private void initNetworkListener() {
        netInfoLayout = (RelativeLayout)findView(R.id.netInfoLayout);
        netInfoLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));

        noNetPicBtn = (Button)findView(R.id.noNetButton);
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) return;
                // With a network the page is reloaded at once; without one, NetworkUtils sends the
                // user to network settings.
                if (NetworkUtils.isNetworkConnected(WidgetHelpSetActivity.this)) {
                    refreshNewsDetail();
                }
                else {
                    NetworkUtils.connectNetworkDirect(WidgetHelpSetActivity.this);
                }
            }
        });

        netConnectListener = new NetConnectListener(this);
        // Turns off the listener's popup alert, so a lost network is shown only by the retry
        // layout.
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }

    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isMobile, boolean isWifi) {
            if (isMobile || isWifi) {
                if (netInfoLayout != null) {
                    // Reloads only while the retry layout is showing, so a network change during
                    // normal viewing does not reload the page.
                    if (netInfoLayout.getVisibility() == View.VISIBLE) {
                        refreshNewsDetail();
                    }
                }
            }
        }
    };

    private void refreshNewsDetail() {
        netInfoLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    private void noNetworkConn() {
        // Both null checks cover a call after onDestroy or before initNetworkListener has run.
        if (webView != null && netInfoLayout != null) {
            webView.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.VISIBLE);

            // The button text follows the network state at this moment, matching its click
            // handler: retry when a network is up, network settings otherwise.
            if (NetworkUtils.isNetworkConnected(this)) {
                noNetPicBtn.setText(R.string.click_try_again);
            }
            else {
                noNetPicBtn.setText(R.string.network_setting);
            }
        }
    }
}
