/*
 * Hosts a WebView that loads a URL taken from the launching intent, either its data URI or its
 * "URL" extra, with a title bar, optional share and help buttons and a bottom banner ad. setData
 * first copies the intent into fields and may hand the link to a WeChat mini program or an
 * external deep link and finish. Otherwise initView builds the views and calls setWebView, which
 * installs the clients and starts loading. MyWebViewClient records each navigation in news_url and
 * urls, blocks matching requests and injects page-cleanup scripts when a page finishes, while
 * MyWebChromeClient drives the loading animation and full-screen video. Back presses walk the
 * WebView history before leaving, and onNewIntent reruns setData, setWebView and initAd for a new
 * URL.
 */
package com.lu.recommendapp.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.activity.MyWebViewDownLoadListener;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.dialog.NeedScrollViewDialog;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.ADFilterTool;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.listener.NetConnectListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.R;
import com.lu.recommendapp.activity.base.BaseActivity;
import com.lu.recommendapp.utils.FilterUrlUtils;
import com.lu.recommendapp.utils.LoadBanderAd;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.share.YmShareUtils;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.videoplay.utils.DisplayUtils;
import com.lu.view.CustomWebView;
import com.lu.webview.FFWebViewClientProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * Overrides the BaseActivity hooks initData, initView, initListener, initAd and getLayoutId.
 * setData has to run before initView, because initView reads title, showNow, isAlwaysShowClose,
 * dialogContent and news_url from the fields that setData fills.
 */
public class WebActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance. The static startActivity sets it before
     * launching, and any instance's onDestroy clears it. When it is non-null, pressing the help
     * dialog's right button calls it instead of loading dialogClickUrl.
     */
    private static View.OnClickListener titleHelpDialogRightListener;
    private NetConnectListener netConnectListener;
    /**
     * 当前加载的url地址
     */
    private String news_url;
    /**
     * 分享界面新闻url
     */
    private String shareUrl;
    private String title;
    private int titleColor;
    private String deeplink;
    /**
     * 快报apk下载地址
     */
    private String news_apk_download_url;
    private String calendar_apk_download_url;
    private int titleBgColor;
    private int btnBackPressColor;
    private int backBtnResId;
    /**
     * When true, the back button only walks history, and onPageFinished shows the close button
     * once there is history to walk. When isAlwaysShowClose is set as well, the close button stays
     * visible after the history runs out.
     */
    private boolean isShowClose = false;
    private boolean isAlwaysShowClose = false;
    /**
     * Gates all title text: the Title extra is shown in initView, and the page's own title in
     * onReceivedTitle, only when this is true.
     */
    private boolean isShowTitleHide = false;
    /**
     * 是否通过链接启动，返回时需要回到主界面
     */
    private boolean isBackMain = false;
    /**
     * 是否隐藏底部广告
     */
    private boolean isHideBottomAd = false;

    private CustomWebView mWebView;
    private ImageButton backBtn;
    private ImageButton closeBtn;
    private TextView titleView;
    private LottieAnimationView animationLoadingView;
    private View loadingView;
    private ImageButton iv_news_share;
    private LinearLayout adsLayout;
    /**
     * 记录详情请求过的url地址
     */
    private ArrayList<String> urls = new ArrayList<>(1);
    /**
     * Set by initAd from LoadBanderAd and destroyed in onDestroy. It is reassigned on every initAd
     * call, including the one from onNewIntent.
     */
    private AdLoader adLoader;
    private FrameLayout flVideoWebAct;
    private View titleShow;
    private ImageView titleRightSecondView;
    private LinearLayout adLayout;

    /**
     * Keeps the most recent intent. onNewIntent replaces it before setData runs again.
     */
    private Intent intent;
    /**
     * These come from the DIALOG_* extras. A non-empty dialogContent is what enables the help icon
     * in initView and the special back handling that restores it.
     */
    private String dialogContent;
    private String dialogTitle;
    private String dialogLeftButton;
    private String dialogRightButton;
    private String dialogClickUrl;
    private String dialogClickUrlTitle;

    private boolean isOpenReadMode;
    private boolean isFilterAd;
    /**
     * Set in setData from how the "URL" extra ends. After each page finishes,
     * setContentViewShowOrHide uses these flags to pick which DOM script to run.
     */
    private boolean isSolutionOutofMemoryUrl;
    private RelativeLayout netInfoLayout;
    private Button noNetPicBtn;
    private boolean isShare;
    private int sharePic;
    private boolean isSueUrl;
    /**
     * Defaults to true. When false, the WebView starts INVISIBLE and only becomes visible in
     * onPageFinished, after a page has loaded while the network is up.
     */
    private boolean showNow;
    private String wXAppKeyId;
    private String appName;
    private int appLogId;
    private String shareTitle;
    private View viewLayer;

    /**
     * Installs the chrome client, view client, download listener and JS bridge before calling
     * loadUrl, so that the first page load already passes through them. With no network it shows
     * the offline panel instead of loading.
     */
    private void setWebView() {
        try {
            if(isOpenReadMode){
                ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1,findViewById(R.id.rl_all));
                // Read mode uses its resource colour for the root layout and the WebView.
                // Otherwise a fixed light grey is used, which matches the offline panel set up in
                // initNetworkListener.
                mWebView.setBackgroundColor(getResources().getColor(ReadModeResource.BACKGROUND_f4_00_c1));
            }else{
                mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            mWebView.setVisibility(View.VISIBLE);

            MyWebChromeClient webChromeClient = new MyWebChromeClient();
            mWebView.setWebChromeClient(webChromeClient);
            MyWebViewClient webViewClient = new MyWebViewClient();
            mWebView.setWebViewClient(webViewClient);

            // The listener is built with news_url as it stands now. Later navigations do not
            // update it.
            MyWebViewDownLoadListener myWebViewDownLoadListener = new MyWebViewDownLoadListener(this, news_url);
            mWebView.setDownloadListener(myWebViewDownLoadListener);
            // Exposes an AndroidToJs instance to page scripts under this global name. Only its
            // @JavascriptInterface methods can be called from JavaScript.
            mWebView.addJavascriptInterface(new AndroidToJs(this), "aishangtianqi");
            // If FilterUrlUtils claims the start URL (it is passed the two package names and their
            // APK URLs), the page is swapped for about:blank. That keeps the WebView from loading
            // it.
            if(FilterUrlUtils.isInterceptUrlLoading(this,this.news_url,"com.lu.newsbanner",this.news_apk_download_url,"com.lu.calendar",this.calendar_apk_download_url,false)){
                news_url = "about:blank";
            }
            // urls keeps each URL once. Adding the same URL a second time is skipped.
            if (!urls.contains(news_url)) {
                urls.add(news_url);
            }
            if (NetworkUtils.isNetworkConnected(this) && (null != mWebView)) {
                ViewUtils.setVisibility(loadingView, View.VISIBLE);
                animationLoadingView.playAnimation();
                mWebView.loadUrl(news_url);
            }else{
                noNetworkConn();
            }
        } catch (Exception e) {

        }
    }


    View videoView;
    WebChromeClient.CustomViewCallback mCallBack = null;

    /**
     * Called by the chrome client when the page asks to go full screen. If an overlay is already
     * showing, the new view is rejected at once through its callback. Otherwise the view is placed
     * in flVideoWebAct, the screen is forced to landscape, and the page, title bar and ad are
     * hidden.
     */
    public void onShowView(View view, WebChromeClient.CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        flVideoWebAct.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeViewShowStatus(View.GONE);
        flVideoWebAct.addView(view);
        // Storing the view and its callback marks the overlay as active. onHideView depends on
        // both to undo it.
        videoView = view;
        mCallBack = callback;
    }

    /**
     * Reverses onShowView: it tells the WebView the custom view is gone, empties the overlay,
     * returns to portrait and shows the page, title bar and ad again. If no overlay is active, it
     * does nothing.
     */
    public void onHideView() {
        if (videoView == null) {
            return;
        }
        if (mCallBack != null) {
            mCallBack.onCustomViewHidden();
        }
        if (null != flVideoWebAct) {
            flVideoWebAct.removeAllViews();
            flVideoWebAct.setVisibility(View.GONE);
        }
        videoView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        changeViewShowStatus(View.VISIBLE);
    }

    /**
     * Applies one visibility to the page, title bar and ad layout. It then switches DisplayUtils'
     * screen UI mode on when the title bar ends up VISIBLE, and off for GONE.
     */
    private void changeViewShowStatus(int visibility) {
        mWebView.setVisibility(visibility);
        titleShow.setVisibility(visibility);
        adLayout.setVisibility(visibility);
        if(titleShow.getVisibility()==View.VISIBLE){
            DisplayUtils.changeScreenUiStatus(this,true);
        }else{
            DisplayUtils.changeScreenUiStatus(this,false);
        }
    }
    /**
     * Stores the listener in the static field before starting the activity, so the launched
     * instance can find it. The listener replaces the help dialog's default right-button action
     * until some instance is destroyed.
     */
    public static void startActivity(Context mContext, Intent intent, View.OnClickListener listener) {
        titleHelpDialogRightListener = listener;
        mContext.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "网页浏览页面";
    }

    @Override
    protected boolean isAdUmBaiduCount() {
        return !BaseApplication.isNewUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before content is added, so it is called ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the shared static listener even when another WebActivity instance set it.
        titleHelpDialogRightListener = null;
        try {
            if (null != netConnectListener) {
                netConnectListener.unregisterListener();
            }
            if (null != adLoader) {
                adLoader.destroy();
            }
            if (null != urls) {
                urls.clear();
            }
            // If mWebView is already null, the resulting exception is caught and printed.
            // System.gc still runs either way.
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mWebView) {
            // Forwards the pause to the WebView, so the page's processing pauses along with the
            // activity. onResume resumes it the same way.
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    public void initData() {
        intent = getIntent();
        setData(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, and the whole setup runs again: fields, WebView
        // load, then ads. The history from earlier pages stays in the WebView.
        this.intent = intent;
        setData(intent);
        setWebView();
        initAd();
    }

    /**
     * Fills every field from the intent, then decides whether this activity should leave at once.
     * A WeChat mini-program link or any deep link is opened elsewhere, and the activity finishes
     * before any view work is done on its behalf.
     */
    private void setData(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            // A data URI means the activity was opened from a link, so isBackMain is set and
            // leaving returns to the app's main screen through exitWeb.
            if (data != null) {
                news_url = data.toString();
                isBackMain = true;
            } else {
                news_url = intent.getStringExtra("URL");
                isBackMain = false;
                if (!TextUtils.isEmpty(news_url)) {
                    // Only the "URL" extra path sets these two page flags. A data URI leaves them
                    // at their earlier values.
                    isSolutionOutofMemoryUrl = news_url.endsWith("solution_outof_memory.html");
                    isSueUrl = news_url.endsWith("issue_my.html");
                }
            }
            shareUrl = news_url;
            title = intent.getStringExtra("Title");
            deeplink = intent.getStringExtra("deeplink_url");
            // Missing extras fall back to white text, the dark title colour, no press colour and
            // the default back icon.
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            titleBgColor = intent.getIntExtra("titleBgColor", getResources().getColor(R.color.color_333333));
            btnBackPressColor = intent.getIntExtra("btnBackPressColor", 0);
            backBtnResId = intent.getIntExtra("backBtnResId", R.drawable.pic_btn_back);
            //check when show the close button
            isShowClose = intent.getBooleanExtra("is_show_title_close", false);
            isAlwaysShowClose = intent.getBooleanExtra("is_always_show_title_close", false);
            isHideBottomAd = intent.getBooleanExtra("is_hide_ad", false);
            isShowTitleHide = intent.getBooleanExtra("is_show_title_hide", false);
            news_apk_download_url = intent.getStringExtra("NEWS_APK_DOWNLOAD_URL");
            calendar_apk_download_url = intent.getStringExtra("CALENDAR_APK_DOWNLOAD_URL");

            dialogContent = intent.getStringExtra("DIALOG_CONTENT");
            dialogTitle = intent.getStringExtra("DIALOG_TITLE");
            dialogLeftButton = intent.getStringExtra("DIALOG_LEFT_BUTTON");
            dialogRightButton = intent.getStringExtra("DIALOG_RIGHT_BUTTON");
            dialogClickUrl = intent.getStringExtra("DIALOG_CLICK_URL");
            dialogClickUrlTitle = intent.getStringExtra("DIALOG_CLICK_URL_TITLE");
            isOpenReadMode = intent.getBooleanExtra("is_open_read_mode", false);
            isFilterAd = intent.getBooleanExtra("IS_FILTER_AD", false);
            showNow = intent.getBooleanExtra("showNow",true);
            getSharedConfig(intent);
            // The privacy agreement page always drops the title text and the bottom ad, whatever
            // the extras say.
            if(getString(R.string.privacy_agreement).equals(title)){
                isShowTitleHide = false;
                isHideBottomAd = true;
            }

        }else{
            titleBgColor = getResources().getColor(R.color.color_333333);
        }

        // The mini-program check runs before the astq rewrite below. It only looks at the
        // deeplink_url extra.
        checkStartWXLaunchMiniProgram();
        if(isFinishCurrentActivity){
            finish();
            return;
        }
        if(isFinishCurrentActivity){
            finish();
            return;
        }
        if(!TextUtils.isEmpty(news_url)){
            // A URL starting with "astq" is treated as a deep link. openAppFordeepLink then opens
            // it with ACTION_VIEW, and the activity finishes without loading it in the WebView.
            if(news_url.startsWith("astq")){
                deeplink = news_url;
            }
        }
        // Default download locations, used by FilterUrlUtils when the extras do not supply them.
        if (TextUtils.isEmpty(news_apk_download_url)) {
            news_apk_download_url = "http://apps.example/APP-INF/com.lu.newsbanner/apk.apk";
        }
        if (TextUtils.isEmpty(calendar_apk_download_url)) {
            calendar_apk_download_url = "http://apps.example/APP-INF/com.lu.calendar/apk.apk";
        }
        openAppFordeepLink();
        if(isFinishCurrentActivity){
            finish();
            return;
        }
        if(isOpenReadMode){
            // Read mode shows an overlay layer over the layout, painted with the read-mode layer
            // resource.
            viewLayer = findViewById(R.id.viewLayer);
            viewLayer.setVisibility(View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        }
    }

    @Override
    public void initListener() {
        // With isShowClose, the button steps back one page and hides the close button once history
        // runs out, unless isAlwaysShowClose is set. At the start of the history it leaves the
        // page. Without isShowClose, the help-dialog case comes first.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowClose) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        if (!mWebView.canGoBack()&&!isAlwaysShowClose) {
                            closeBtn.setVisibility(View.GONE);
                        }
                    } else {
                        if (isBackMain) {
                            exitWeb();
                        }
                        onBackPressed();
                    }
                } else {
                    // A hidden help icon means showDialog has loaded dialogClickUrl. One step back
                    // returns to the original page, so the icon and the original title are
                    // restored and the normal history handling is skipped.
                    if (mWebView.canGoBack() && !TextUtils.isEmpty(dialogContent)) {
                        if (null!=titleRightSecondView&&titleRightSecondView.getVisibility() == View.GONE) {
                            mWebView.goBack();
                            titleRightSecondView.setVisibility(View.VISIBLE);
                            titleView.setText(title);
                            return;
                        }
                    }

                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        // When the activity was opened from a link, exitWeb may start the main
                        // activity first. onBackPressed then finishes this one.
                        if (isBackMain) {
                            exitWeb();
                        }
                        onBackPressed();
                    }
                }
            }
        });

        // Close leaves the page whatever the history, with the same exitWeb handling as back at
        // the start of the history.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackMain) {
                    exitWeb();
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        // Must come before setWebView, because noNetworkConn relies on netInfoLayout and
        // noNetPicBtn being set here.
        initNetworkListener();
        mWebView = (CustomWebView) findViewById(R.id.webkit);
        if(showNow){
            mWebView.setVisibility(View.VISIBLE);
        }else{
            mWebView.setVisibility(View.INVISIBLE);
        }
        loadingView = findViewById(com.lu.figerflyads.R.id.ll_loading);
        animationLoadingView = (LottieAnimationView) findViewById(com.lu.figerflyads.R.id.animation_view_loading);
        netInfoLayout = (RelativeLayout) findViewById(R.id.netInfoLayout);

        titleView = (TextView) findViewById(R.id.tvNewsTitle);

        // The title keeps its layout rules but sizes to its text.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

        titleView.setTextColor(titleColor);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setImageResource(com.lu.autoupdate.R.drawable.pic_btn_back_night);

        closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        // Without isAlwaysShowClose the close button starts hidden. onPageFinished reveals it once
        // the WebView has history.
        if(isAlwaysShowClose){
            closeBtn.setVisibility(View.VISIBLE);
        }else{
            closeBtn.setVisibility(View.GONE);
        }
        flVideoWebAct = (FrameLayout) findViewById(R.id.fl_video);
        titleShow = findViewById(R.id.frameLayout_show);
        lineView = findViewById(R.id.lineView);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        if (!TextUtils.isEmpty(title) && isShowTitleHide) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(news_url)) {
            // APK files and app-store links are downloaded through ApkUtils instead of being
            // loaded. The early return skips setWebView as well as the share, help and status-bar
            // setup, so iv_news_share and titleRightSecondView stay unassigned.
            if (news_url.endsWith(".apk") || news_url.startsWith("samsungapps") || news_url.startsWith("market")) {
                ApkUtils.downloadApkHttp(this, news_url);
                return;
            }
        }
        netInfoLayout.setVisibility(View.GONE);
        try {
            setWebView();
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
        }
        iv_news_share = (ImageButton) findViewById(R.id.shareBtn);
        // The share button is always wired, but it is only made visible when the isShare extra is
        // true, using the share_pic image.
        if (isShare) {
            iv_news_share.setImageResource(sharePic);
            iv_news_share.setVisibility(View.VISIBLE);
        }
        iv_news_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }

        });
        // The help icon exists only when dialog content was supplied. titleRightSecondView stays
        // null otherwise, which is why the back handlers check it for null.
        if (!TextUtils.isEmpty(dialogContent)) {
            titleRightSecondView = (ImageView) findViewById(R.id.imgBtnCollection);
            titleRightSecondView.setImageResource(R.drawable.pic_ask);
            titleRightSecondView.setVisibility(View.VISIBLE);
            titleRightSecondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
        // The blue status bar is used only for the weather app outside read mode. All other cases
        // use the read-mode status bar colour.
        if(ApplicationUtils.isWeatherBanner()&&!isOpenReadMode){
            StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(com.lu.autoupdate.R.color.color_0099ff));
        }else{
            StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        }
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,titleShow,lineView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }
    private View lineView;


    /**
     * Shows the help dialog built from the DIALOG_* extras. Unless a static listener overrides it,
     * the right button hides the help icon, loads dialogClickUrl, records it in urls and shows
     * dialogClickUrlTitle. The back handlers then treat the hidden icon as a sign that this
     * happened.
     */
    private void showDialog() {
        NeedScrollViewDialog dialog = new NeedScrollViewDialog(WebActivity.this);
        dialog.setTextString(dialogTitle, dialogContent, dialogLeftButton, dialogRightButton);
        dialog.init(null, null, new FirstTypeDialog.OnClickRightListener() {
            @Override
            public void onClick(View view) {
                if (null != titleHelpDialogRightListener) {
                    titleHelpDialogRightListener.onClick(view);
                } else {
                    titleRightSecondView.setVisibility(View.GONE);
                    mWebView.loadUrl(dialogClickUrl);
                    if (!urls.contains(dialogClickUrl)) {
                        urls.add(dialogClickUrl);
                    }
                    titleView.setText(dialogClickUrlTitle);
                }
            }

            // The account variant of the callback is not used by this dialog, so it does nothing.
            @Override
            public void onClick(View view, String account) {

            }
        });
        dialog.show();
    }

    /**
     * Opens the host app's main activity, but only when this activity is the only one on
     * ActivityStackManager's stack. Otherwise there is already a screen to return to. The target
     * class is chosen by a substring of the package name, so a package containing "weather" wins
     * over one that also contains "news".
     */
    private void exitWeb() {
        int size = ActivityStackManager.activityStackSize();
        if (size > 1) {
            return;
        }
        try {
            Intent intent = new Intent();
            String packageName = getPackageName();
            if (packageName.contains("weather")) {
                intent.setComponent(new ComponentName(packageName, "com.lu.ashionweather.activity.MainActivity"));
            } else if (packageName.contains("calendar")) {
                intent.setComponent(new ComponentName(packageName, "com.valletix.calendar.function.MainActivity"));
            } else if (packageName.contains("news")) {
                intent.setComponent(new ComponentName(packageName, "com.lu.newsbanner.MainActivity"));
            } else if (packageName.contains("flashlight")) {
                intent.setComponent(new ComponentName(packageName, "com.lu.flashlightla.activity.MainActivityNew"));
            }
            // If no branch matched, the intent is sent with no component. Any exception is printed
            // and swallowed.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a drawable with only a pressed state. Passing -1 as the colour resource gives that
     * state a null drawable.
     */
    public StateListDrawable newSelector(Context context, int idForRest) {
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable bgReset = idForRest == -1 ? null : new ColorDrawable(context.getResources().getColor(idForRest));
        bg.addState(new int[]{android.R.attr.state_pressed}, bgReset);
        return bg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back button: it steps back through history, hides the
        // close button when history is exhausted (unless it is always shown) and restores the help
        // icon and title. It then returns true, so the system does not also handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (null != mWebView) && mWebView.canGoBack()) {
            mWebView.goBack();
            if (!mWebView.canGoBack() && !isAlwaysShowClose) {
                closeBtn.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dialogContent) && null != titleRightSecondView && titleRightSecondView.getVisibility() == View.GONE) {
                titleRightSecondView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            return true;
        }
        // With no history left, back leaves the page, going through exitWeb for link launches.
        // Keys other than back go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isBackMain) {
                exitWeb();
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles navigation for the page. A FFWebViewClientProxy bound to this activity supplies
     * read-mode responses.
     */
    private class MyWebViewClient extends WebViewClient {
        private FFWebViewClientProxy proxy ;
        public MyWebViewClient(){
            proxy = new FFWebViewClientProxy(WebActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true here stops the WebView from loading a URL that FilterUrlUtils has
            // claimed. Any other URL becomes news_url, so a later refresh or the ad filter works
            // on the latest page. shareUrl is not changed.
            if(FilterUrlUtils.isInterceptUrlLoading(WebActivity.this,url,"com.lu.newsbanner",news_apk_download_url,"com.lu.calendar",calendar_apk_download_url,false)){
                return true;
            }
            news_url = url;
            if (!urls.contains(news_url)) {
                urls.add(news_url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Once a page finishes: run the DOM cleanup, reveal the WebView if it was held
                // invisible, pass non-http schemes to other apps, and show the close button when
                // history exists. Any exception is swallowed.
                super.onPageFinished(view, url);
                setContentViewShowOrHide(view);
                if (NetworkUtils.isNetworkConnected(WebActivity.this) && (null != mWebView)) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                // For example, "tel:123" is neither http nor about:blank, so it is handed to the
                // system with ACTION_VIEW.
                if (isNotStartHttp(url)) {
                    startAppActivity(url);
                }
                if ((isShowClose||isAlwaysShowClose) && null != closeBtn && null != mWebView && mWebView.canGoBack()) {
                    closeBtn.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The request URL is lowercased before matching. Requests whose URL contains news_url,
            // such as the page itself, are never checked against ADFilterTool. A match gets
            // FFWebViewClientProxy's empty response instead of the network result.
            String url = request.getUrl().toString().toLowerCase();
            if(isFilterAd&&!url.contains(news_url)){
                if(ADFilterTool.hasAd(WebActivity.this,url)){
                    return FFWebViewClientProxy.EMPTY_TBS_RESPONSE;
                }
            }

            // In read mode the proxy may supply a replacement response. A null from it falls
            // through to normal loading.
            if(isOpenReadMode){
                WebResourceResponse webResourceResponse = proxy.shouldInterceptRequestTBS(view, request);
                if(webResourceResponse!=null){
                    return webResourceResponse;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {


        /**
         * Hides the loading view and stops the animation once progress passes 90, for example at
         * 91, instead of waiting for 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress > 90 && (null != animationLoadingView)) {
                ViewUtils.setVisibility(loadingView, View.GONE);
                animationLoadingView.cancelAnimation();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            onShowView(view, callback);
        }

        /**
         * The overload with an orientation delegates to the two-argument version, so both routes
         * end in onShowView.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            onHideView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(WebActivity.this.title) && isShowTitleHide) {
                titleView.setText(title);
            }
        }
    }

    /**
     * The JavaScript bridge registered in setWebView. It keeps the activity so it can start other
     * screens from page script calls.
     */
    class AndroidToJs {
        private Activity activity;

        public AndroidToJs(Activity activity) {
            this.activity = activity;
        }

        //供js调用的方法
        @JavascriptInterface
        public void weatherFeedBack() {
            startWeaherConditionFeedBackActivity();
        }

        /**
         * 启动天气状况反馈界面
         */
        private void startWeaherConditionFeedBackActivity() {
            // Starts the feedback screen by class name inside this package, with a default-city
            // flag and a source label. If that class cannot be started, the exception is
            // swallowed.
            try {
                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.lu.ashionweather.activity.WeaherConditionFeedBackActivity");
                intent.putExtra("DEFAULTCITY", true);
                intent.putExtra("FROM", "卸载必看界面");
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Reloads the bottom banner and removes any earlier ad views first. It uses the same
     * R.id.adLayout view that adLayout refers to.
     */
    @Override
    public void initAd() {
        if (null == adsLayout) {
            adsLayout = (LinearLayout) findViewById(R.id.adLayout);
        }
        if (null != adsLayout) {
            adsLayout.removeAllViews();
        }
        if (TextUtils.isEmpty(appName)) {
            appName = "爱尚天气";
        }
        // The banner loads only when AdHideUtils is not hiding all banners, the intent did not
        // hide it, and LanguageUtils.isChinaContainsTWUser is true. Otherwise the ad area is
        // removed from the layout.
        if (!AdHideUtils.getInstance().isHideAllBannerAd() && !isHideBottomAd && LanguageUtils.isChinaContainsTWUser()) {
            String position = "WebActivity 详情页 横幅广告";
            adLoader = LoadBanderAd.loadAd(this, appName, adsLayout, position);
            setBottomBannderAdStyle(adLoader);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }


    private void share() {
        // Shares shareUrl, which holds the URL that was current when setData ran, together with
        // the shreTitle extra, appName and appLogId.
        new YmShareUtils(this, appName, appLogId, "").shareUrlByUm(shareUrl, shareTitle, 2);
    }

    /**
     * Reads the share settings from the intent. appLogId falls back to the "applogo" extra when
     * "appLogId" is missing or 0.
     */
    private void getSharedConfig(Intent intent) {
        isShare = intent.getBooleanExtra("isShare", false);
        wXAppKeyId = intent.getStringExtra("wXAppKeyId");
        appName = intent.getStringExtra("appName");
        shareTitle = intent.getStringExtra("shreTitle");
        sharePic= intent.getIntExtra("share_pic",R.drawable.title_share);
        appLogId = intent.getIntExtra("appLogId", 0);
        if (appLogId == 0) {
            appLogId = intent.getIntExtra("applogo", 0);
        }
    }

    private boolean isNotStartHttp(String url) {
        // True for non-empty URLs that do not start with "http" (which also covers "https") and do
        // not contain about:blank.
        return (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) && !url.contains("about:blank");
    }

    /**
     * Passes a non-web URL to whichever app handles it. When no app can, the exception is
     * swallowed.
     */
    private void startAppActivity(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Tries the first news package, and falls back to the second if launching the first throws.
     */
    private void startNewsApp() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.lu.newsbanner");
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.lu.news");
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Same two-step launch as startNewsApp, for the calendar packages.
     */
    private void startCalendarApp() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.lu.calendar");
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.lu.calendar2");
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Opening the deep link with ACTION_VIEW sets isFinishCurrentActivity. setData checks that
     * flag right after and finishes this activity. If the launch throws, the flag stays unset and
     * the page loads as usual.
     */
    private void openAppFordeepLink() {
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(deeplink));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
                isFinishCurrentActivity = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wires the offline panel and its button, then starts a NetConnectListener that does not show
     * its own alert. The listener is unregistered in onDestroy.
     */
    private void initNetworkListener() {
        netInfoLayout = (RelativeLayout) findView(R.id.netInfoLayout);
        netInfoLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
        noNetPicBtn = (Button) findView(R.id.noNetButton);
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the network is up, the button reloads news_url. When it is down, it hands
                // off to NetworkUtils.connectNetworkDirect.
                boolean isNetworkConnected = com.lu.downloadapp.utils.NetworkUtils.isNetworkConnected(WebActivity.this);
                if (isNetworkConnected) {
                    refreshNewsDetail();
                } else {
                    com.lu.downloadapp.utils.NetworkUtils.connectNetworkDirect(WebActivity.this);
                }
            }
        });

        netConnectListener = new NetConnectListener(this);
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }

    /**
     * Reconnecting reloads the page only if the offline panel is showing. A network change while a
     * page is displayed does nothing.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isWifiState, boolean isGPRSState) {
            if ((isWifiState || isGPRSState) && null!=netInfoLayout) {
                if (netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshNewsDetail();
                }
            }
        }
    };

    /**
     * Hides the offline panel and reloads the latest news_url with the loading animation running.
     */
    private void refreshNewsDetail() {
        netInfoLayout.setVisibility(View.GONE);
        if (null != mWebView) {
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
            mWebView.loadUrl(news_url);
        }
    }

    /**
     * Swaps the page for the offline panel and stops the loading animation. The button label
     * depends on connectivity: a retry label when connected, a settings label when not.
     */
    private void noNetworkConn() {
        if (null != mWebView && null!=netInfoLayout) {
            ViewUtils.setVisibility(loadingView, View.GONE);
            animationLoadingView.cancelAnimation();
            mWebView.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(this);
        if (isNetworkConnected) {
            noNetPicBtn.setText(R.string.click_try_again);
        } else {
            noNetPicBtn.setText(R.string.network_setting);
        }
    }
    /**
     * Applies read-mode colours and images to the parts of the loaded native banner, but only when
     * the loader returned native ad info.
     */
    public static void setBottomBannderAdStyle(AdLoader adLoader) {
        if (null != adLoader) {
            NativeAdsInfo soGouNativeAdsInfo = adLoader.getSoGouNativeAdsInfo();
            if (null != soGouNativeAdsInfo) {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, soGouNativeAdsInfo.getDescriptionView());
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, soGouNativeAdsInfo.getRootViewRelativeLayout());
                ReadModeUtils.setImageResource((ImageView) soGouNativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
                ReadModeUtils.setImageResource(soGouNativeAdsInfo.getIntoView(), ReadModeResource.AD_BANNER_INTO);
            }
        }
    }



    /**
     * Runs only when deeplink is recognised by Utils.isWxminiProgram and a WeChat app key was
     * supplied. The text after the prefix is split on "::". With no "::", path is null.
     * isFinishCurrentActivity is then set so setData finishes the activity.
     */
    private void checkStartWXLaunchMiniProgram(){
        if(Utils.isWxminiProgram(deeplink)&&!TextUtils.isEmpty(wXAppKeyId)){
            // 去掉小程序链接前缀，剩余部分为 "小程序ID::路径"
            String substring = deeplink.substring(16);
            String[] split = substring.split("::");
            startWXLaunchMiniProgram(getApplicationContext(),wXAppKeyId,split[0],split.length > 1 ? split[1] : null);
            isFinishCurrentActivity = true;
        }
    }

    /**
     * 跳转小程序
     * @param context
     * @param wxAppId 微信小程序AppId
     * @param miniProgramId 小程序原始ID
     * @param path 拉起小程序页面的可带参路径，不填默认拉起小程序首页
     */
    public static void startWXLaunchMiniProgram(Context context,String wxAppId, String miniProgramId, String path) {
        try{
            // The request is sent through a WeChat API object created for the given app id. Any
            // exception is swallowed, so a failed launch is silent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName =  miniProgramId;
            req.path = path;
            req.miniprogramType = 0;
            api.sendReq(req);
        }catch (Exception e){

        }

    }

    /**
     * Returns a javascript: URL that only defines hideAd(). The caller must load
     * "javascript:hideAd();" afterwards to run it. hideAd hides, without removing, every element
     * matching each class list; a space-separated entry matches only elements carrying all of
     * those classes.
     */
    public String getClearSideViewJs(){
        StringBuffer sb = new StringBuffer();
        String[] classNames = new String[]{"_2LOah","resource", "top-wrap gg-item J-gg-item","J-promote-news right-bottom-link", "interest-news" , "sg_outer_space","bottom-wrap gg-item J-gg-item","app","pic_container","jsx-1347356424 focus-slider", "jsx-2214405216 landad-inner", "jsx-4120115242 root", "jsx-2214405216 hairline-top", "ggModel sixd-box-ad", "ggModel sixd-box-ad-t" , "sixd-box-ad", "jsx-4130298406 hairline-top", "jsx-4130298406 landad", "bmhs"};
        sb.append("javascript:function hideAd() {");
        for (int i = 0; i < classNames.length; i++) {
            sb.append("var adDiv = document.getElementsByClassName('" + classNames[i] + "');if(adDiv != null)");
            sb.append("{var x; for (x = 0; x < adDiv.length; x++) {adDiv[x].style.display='none';}}");
        }

        sb.append("}");
        return sb.toString();
    }
    /**
     * Like getClearSideViewJs, but it removes the matches from the document instead of hiding
     * them. It also removes header and footer elements.
     */
    public String getClearWeatherCenterSideViewJs(){
        StringBuffer sb = new StringBuffer();
        String[] classNames = new String[]{"wrapper","nmcHead","plist","nmc-txt-share"};
        sb.append("javascript:function hideAd() {");
        for (int i = 0; i < classNames.length; i++) {
            sb.append("var adDiv = document.getElementsByClassName('" + classNames[i] + "');if(adDiv != null)");
            sb.append("{var x; for (x = 0; x < adDiv.length; x++) {adDiv[x].remove();}}");
        }
        ArrayList<String> tag = new ArrayList<>(2);
        tag.add("header");
        tag.add("footer");
        for (int i = 0; i < tag.size(); i++) {
            sb.append("var adDiv = document.getElementsByTagName('" + tag.get(i) + "');if(adDiv != null)");
            sb.append("{var x; for (x = 0; x < adDiv.length; x++) {adDiv[x].remove();}}");
        }
        // Removes the parent of the first share icon. It is the last statement, so a failure here
        // does not undo the earlier removals.
        sb.append("document.getElementsByClassName('am-icon-share-alt')[0].parentElement.remove()");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Defines modify(), which shows the weather_feedback element and renumbers four line elements.
     */
    public String getModifyOutofMemoryUrlJs(){
       StringBuffer sb = new StringBuffer();
        sb.append("javascript:function modify() {");
       sb.append("var feedBackVar = document.getElementById('weather_feedback');if(feedBackVar != null){feedBackVar.style.display='';}");
       // i is used before its increment in the id and after it in the text, so line_numb_1 gets 2,
       // line_numb_2 gets 3, and so on, up to line_numb_4 getting 5.
       for (int i = 1; i < 5; ) {
           sb.append("var adDiv = document.getElementById('line_numb_" + (i++) + "');if(adDiv != null){adDiv.innerHTML=" + ( i) + ";}");
       }
       sb.append("}");
       return sb.toString();
   }

    /**
     * Only one cleanup runs, in this order: the out-of-memory page gets its renumbering script,
     * the issue page loses items 1 and 3, and otherwise filtered pages get ad hiding.
     */
    private void setContentViewShowOrHide(WebView view){
        if(isSolutionOutofMemoryUrl){
            view.loadUrl(getModifyOutofMemoryUrlJs());
            view.loadUrl("javascript:modify();");
        }else if(isSueUrl){
            view.loadUrl("javascript:document.getElementById('item1').remove();");
            view.loadUrl("javascript:document.getElementById('item3').remove();");
        }else if(isFilterAd){
            hideAdView(view);
        }
    }

    private void hideAdView(WebView view){
        try{
            // One specific site prefix gets the removal script and every other page gets the
            // hiding script. Both define hideAd, which is then called, followed by removal of the
            // download and J_gg_paster elements.
            if(news_url.startsWith("http://m.nmc.cn/")){
                view.loadUrl(getClearWeatherCenterSideViewJs());
            }else{
                view.loadUrl(getClearSideViewJs());
            }
            view.loadUrl("javascript:hideAd();");
            view.loadUrl("javascript:document.getElementById('download').remove();");
            view.loadUrl("javascript:document.getElementById('J_gg_paster').remove();");
        }catch (Exception e){

        }
    }

}
