/*
 * Shows a web page, usually a news article, in a CustomWebView, with a title bar, share and
 * collection buttons, a bottom banner ad, a download badge and a no-network panel. initData reads
 * the launch parameters from the intent, and initView builds the views and loads the page through
 * updateReadMode. initListener wires the buttons, and initAd loads the banner. While the user
 * follows links, the WebView clients update news_url and push a NewsMessage onto urlStack; going
 * back pops that stack, so the collection icon, share target and saved history follow the current
 * page. Fullscreen video, device rotation, network changes, read-mode switches and a hide-ad event
 * all show or hide the same group of views.
 */
package com.lu.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.utils.ADFilterTool;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.listener.FileDownloadListener;
import com.lu.listener.NetConnectListener;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.news.database.ContentResolveHistory;
import com.lu.news.database.ContetResolveCollection;
import com.lu.news.download.DownloadActivity;
import com.lu.news.download.DownloadManagerActivity;
import com.lu.news.entity.NewsDetailDialogParamEntity;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.entity.NewsMessage;
import com.lu.news.listener.TbsWebViewFileDownloadListener;
import com.lu.news.utils.DownLoadNewsAppUtils;
import com.lu.news.utils.NewsUtils;
import com.lu.news.utils.ShortcutUtils;
import com.lu.news.utils.StartWebActivityHelp;
import com.lu.news.utils.Utils;
import com.lu.news.view.ModifyTextSizeView;
import com.lu.news.view.PagerLayoutNoSroll;
import com.lu.news.view.ShareDialog;
import com.lu.news.view.TextSizeDialog;
import com.lu.news.view.ToastShow;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.activity.WebActivity;
import com.lu.recommendapp.utils.FilterUrlUtils;
import com.lu.recommendapp.utils.PreferenceUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.DialogScreenGuide;
import com.lu.rxdownload.entity.DownloadRecord;
import com.lu.share.QrCodeEntity;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ScreenRotateUtil;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.videoplay.utils.DisplayUtils;
import com.lu.view.CustomWebView;
import com.lu.webview.FFWebViewClientProxy;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.List;
import java.util.Stack;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. initData reads the NewsDetailParamEntity, NewsDetailDialogParamEntity and
     * QrCodeEntity from these keys.
     */
    public static String BASIC_ENTITY = "basicEntity";
    public static String DIALOG_ENTITY = "dialogEntity";
    public static String QRCODE_ENTITY = "qrCodeEntity";

    /**
     * Title of the current page. It starts from the launch parameters, is replaced by each title
     * the WebView reports, and is restored from urlStack on back navigation.
     */
    protected String newsTitle;
    protected ImageButton backBtn;//返回
    protected ImageButton closeBtn;//头部关闭按钮
    protected ImageButton shareBtn;//分享按钮
    protected ImageButton imgBtnCollection;//收藏状态
    /**
     * Top entry of urlStack. onReceivedTitle writes the page title into it, so
     * goBackSetSelectionStatus can restore that title later.
     */
    private NewsMessage currentNewsMessageBean;//当前页分享url
    /**
     * URL of the page now shown. setWebView may replace it with about:blank, and the WebView
     * clients overwrite it on each followed link. It keys the collection lookup, the saved scroll
     * position, the ad filter and the history entry.
     */
    protected String news_url;
    /**
     * Launch URL, kept unchanged so the home button can reload the first page even after news_url
     * has moved on or been intercepted.
     */
    protected String homeUrl;
    private String deeplink;
    protected RelativeLayout titleShow;
    private View lineView;
    protected View coverView;
    private CustomWebView mWebView;
    private boolean isCollected;//是否收藏
    private FrameLayout flVideo;
    private LinearLayout adLayout;
    private RelativeLayout netInfoLayout;
    /**
     * Holds one NewsMessage per page the activity has tracked. setWebView and
     * shouldOverrideUrlLoading push onto it, and goBackSetSelectionStatus pops it. It matches the
     * WebView's own history only as far as those calls do.
     */
    private Stack<NewsMessage> urlStack;
    private Button noNetPicBtn;
    private PagerLayoutNoSroll pagerLayout;

    private ContetResolveCollection contetResolveCollection;
    private TextView tvNewsTitle;
    private TextSizeDialog textSizeDialog;
    private int statusBarColor;
    private ShareDialog shareDialog;
    private boolean isVideo;
    /**
     * Set by checkIsOpenSensor for video URLs. While true, onResume and link navigation start
     * ScreenRotateUtil, and onConfigurationChanged hides or restores the page chrome.
     * closeScreenSensor and the guide screens clear it.
     */
    private boolean isOpenSensor;
    /**
     * When non-zero, initView forces the title bar to this height. Zero leaves the layout height
     * alone.
     */
    private int titleHeight;
    /**
     * Drawable or color resource applied to lineView in DAY mode, except in the weather-banner
     * app.
     */
    private int underlineColor;
    private String shareTitle;
    private boolean isShare = false;
    /**
     * Icons for the DAY and PRODUCT read modes. NIGHT mode uses the night drawables named in
     * updateReadMode instead.
     */
    private int backBtnResId = R.drawable.pic_btn_back;
    private int rightBtnResId = R.drawable.uc_news_share;
    private int closeBtnResId = R.drawable.new_discuss_close;
    private int titleColor = BaseApplication.getContext().getResources().getColor(android.R.color.white);
    /**
     * Share title used when the launch parameters give an empty shareTitle and sharing is enabled.
     */
    private final String ShareTitleName = "爱尚天气为你推荐";
    protected ImageButton imageButtonDownload;
    private TextView tvDownloadNum;
    private AdLoader adLoader;
    /**
     * When true, the WebView clients answer requests that ADFilterTool flags with an empty
     * response. Requests whose URL contains news_url are always let through.
     */
    private boolean isFilterAd;
    private String news_apk_download_url;
    private String calendar_apk_download_url;
    private boolean isHideAd;
    private NewsDetailDialogParamEntity dialogParamEntity;
    private String dialogContent;
    private String dialogTitle;
    private String dialogLeftButtonText;
    private String dialogRightButtonText;
    private String dialogClickUrl;
    private String dialogClickUrlTitle;
    private String clickUrl;
    private String urlTitle;
    /**
     * When true, addDBHistory writes nothing, so reopening a page from history does not add
     * another history row.
     */
    private boolean isFromHistoryAct = false;
    private boolean isNewsArticle;// 是否是新闻文章类型
    private boolean isCanDownload;
    private boolean isShowDownLoadBt;
    private boolean ScreenIsShotCut;
    private boolean isShowWebViewTopPart;// 是否展示 WebView 顶部部件 View
    boolean isHideInstallNews;
    private NewsDetailParamEntity basicParamEntity;
    private boolean isShowCollection;//是否需要展示收藏
    private boolean isVisTitle;//是否显示标题
    private String wXAppKeyId;
    /**
     * Fullscreen video view and its callback. videoView is non-null only while fullscreen is
     * showing. onKeyDown checks mCallBack to choose between leaving fullscreen and only forcing
     * portrait.
     */
    View videoView;
    WebChromeClient.CustomViewCallback mCallBack = null;
    /**
     * Inflated from the vs_top stub only when isShowWebViewTopPart is true. initListener attaches
     * its click handler only if it exists.
     */
    private View topPartView;
    private boolean isFromEpidemicSituation;
    private TbsWebViewFileDownloadListener webViewDownloadListener;
    /**
     * Created in initData only when the caller allows downloads. Its show name follows newsTitle.
     */
    private DownloadRecord downloadRecord;
    private boolean isBlockjumpTaoBao;

    private View backHome;
    private View scrollTop;
    private LottieAnimationView animationLoadingView;
    private View loadingView;
    /**
     * Count of unfinished downloads, refreshed by loadDownloadData and passed to the download
     * listener when setWebView builds it.
     */
    private int downloadNum = 0;
    private boolean isShowStatus = true;
    /**
     * Source screen from the "From" extra. showGuideScreen compares it with "Optional_fragment".
     */
    private String from = "";
    /**
     * Set by onReceivedError. The next onReceivedTitle call then ignores its title and resets the
     * flag, so the title of an error page does not become newsTitle.
     */
    private boolean isError = false;

    /**
     * When the launch title equals this value, the first visibility check in initView does not
     * show the collection button.
     */
    public static final String VALUE_TITLE_TOPIC = "专题";

    @Override
    protected int getLayoutId() {
        return R.layout.news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHideAdNotification();
    }

    @Override
    public void initData() {
        // The news and calendar app download URLs come from ad parameters, with the literals as
        // fallbacks. Both feed FilterUrlUtils interception, and the news URL also feeds the
        // install dialog.
        news_apk_download_url = AdParameterUtils.getAdValue("NEWS_APK_DOWNLOAD_URL", "http://download.apps.example/APP-INF/com.lu.newsbanner/apk.apk");
        calendar_apk_download_url = AdParameterUtils.getAdValue("CALENDAR_APP_DOWNLOAD_URL", "http://download.apps.example/APP-INF/com.lu.calendar/apk.apk");
        Intent intent = getIntent();
        if (intent != null) {
            // basicParamEntity is read without a null check, so the intent must carry
            // BASIC_ENTITY. The dialog entity is optional and is checked below.
            basicParamEntity = (NewsDetailParamEntity) intent.getSerializableExtra(BASIC_ENTITY);
            dialogParamEntity = (NewsDetailDialogParamEntity) intent.getSerializableExtra(DIALOG_ENTITY);
            qrCodeEntity = (QrCodeEntity) intent.getSerializableExtra(QRCODE_ENTITY);
            newsTitle = basicParamEntity.newsTitle;
            deeplink = basicParamEntity.deeplink;
            news_url = basicParamEntity.news_url;
            appName = basicParamEntity.appName;
            shareTitle = basicParamEntity.shareTitle;
            appLogo = basicParamEntity.appLogo;
            // Captured before setWebView can rewrite news_url to about:blank.
            homeUrl = news_url;
            isBlockjumpTaoBao = basicParamEntity.isBlockjumpTaoBao;
            // Exact title match. When true, setWebView does not register the WebView's
            // context-menu listener.
            isFromEpidemicSituation = "肺炎病毒新闻".equals(newsTitle);
            wXAppKeyId = basicParamEntity.wXAppKeyId;
            isFilterAd = basicParamEntity.isFilterAd;
            isHideAd = basicParamEntity.isHideAd;
            isShare = basicParamEntity.isShare;
            isHideInstallNews = basicParamEntity.isHideInstallNews;
            isFromHistoryAct = basicParamEntity.isFromHistoryAct;
            isCanDownload = basicParamEntity.isCanDownload;
            isShowDownLoadBt = basicParamEntity.isShowDownLoadBt;
            ScreenIsShotCut = basicParamEntity.ScreenIsShotCut;
            isShowWebViewTopPart = basicParamEntity.isShowWebViewTopPart;
            isShowStatus = basicParamEntity.isShowStatus;
            isNewsArticle = basicParamEntity.isNewsArticle;
            isShowCollection = basicParamEntity.isShowCollection;
            isVisTitle = basicParamEntity.isVisTitle;
            if (dialogParamEntity != null) {
                this.dialogContent = dialogParamEntity.dialogContent;
                this.dialogTitle = dialogParamEntity.dialogTitle;
                this.dialogLeftButtonText = dialogParamEntity.dialogLeftButtonText;
                this.dialogRightButtonText = dialogParamEntity.dialogRightButtonText;
                this.dialogClickUrl = dialogParamEntity.dialogClickUrl;
                this.clickUrl = dialogParamEntity.clickUrl;
                this.urlTitle = dialogParamEntity.urlTitle;
                this.dialogClickUrlTitle = dialogParamEntity.dialogClickUrlTitle;
            }

            // If deeplink is a mini-program link, checkStartWXLaunchMiniProgram marks the activity
            // to finish. The method then returns here, before the From extra is read or urlStack
            // is created.
            checkStartWXLaunchMiniProgram();
            if (isFinishCurrentActivity) {
                finish();
                return;
            }

            if (intent.hasExtra("From")) {
                from = intent.getStringExtra("From");
            }

            // In the flashlight app the page is never treated as an article. That skips the
            // article styling, the text size preference, history and the home and scroll-top
            // buttons.
            if (ApplicationUtils.isFlashLight()) {
                isNewsArticle = false;
            }
        }
        // A record exists only when the caller allowed downloads. The badge and download listener
        // in setWebView depend on the later isCanDownload value.
        if (isCanDownload) {
            downloadRecord = new DownloadRecord();
        }
        // setWebView in initView pushes the first entry onto this stack, so initData must run
        // before initView.
        urlStack = new Stack<>();
    }

    @Override
    public void initView() {
        // Runs first so netInfoLayout and the retry button exist before the page load below can
        // report an error.
        initNetworkListener();
        titleShow = (RelativeLayout) findViewById(R.id.topLayout);
        lineView = findViewById(R.id.lineView);
        tvNewsTitle = (TextView) findViewById(R.id.tvNewsTitle);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setVisibility(View.VISIBLE);
        pagerLayout = (PagerLayoutNoSroll) findViewById(R.id.pager_guidance);
        if (titleHeight != 0) {
            RelativeLayout.LayoutParams layoutParames = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
            titleShow.setLayoutParams(layoutParames);
        }
        shareBtn = (ImageButton) findViewById(R.id.shareBtn);
        // With sharing on, a missing share title falls back to ShareTitleName. The China/TW check
        // below can still hide the button.
        if (isShare) {
            if (TextUtils.isEmpty(shareTitle))
                shareTitle = ShareTitleName;
            shareBtn.setImageResource(rightBtnResId);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareUrl();
                }
            });
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        imgBtnCollection = (ImageButton) findViewById(R.id.imgBtnCollection);
        backHome = findViewById(R.id.iv_home);
        scrollTop = findViewById(R.id.iv_scrooll_top);
        // The home and scroll-top floating buttons are shown only for articles.
        if (isNewsArticle) {
            backHome.setVisibility(View.VISIBLE);
            scrollTop.setVisibility(View.VISIBLE);
        }

        // The collection button's visibility goes through several checks in order, and the last
        // one that applies wins. It ends visible only when the page is an article, the user is a
        // China/TW user and isShowCollection is true. For example, an article opened with
        // isShowCollection false ends GONE.
        if (!TextUtils.equals(newsTitle, VALUE_TITLE_TOPIC)) {
            imgBtnCollection.setVisibility(View.VISIBLE);
        }

        // Users outside China/TW never get share or collection buttons, whatever isShare says.
        if(!LanguageUtils.isChinaContainsTWUser()){
            shareBtn.setVisibility(View.GONE);
            imgBtnCollection.setVisibility(View.GONE);
        }

        if (isNewsArticle && LanguageUtils.isChinaContainsTWUser()) {
            imgBtnCollection.setVisibility(View.VISIBLE);
            // For articles, a home-screen shortcut is created except on the channel named in this
            // check.
            if (!DeviceUtil.isChannel(getApplicationContext(), "xiaomi")) {
                ShortcutUtils.createShortcut(this, false);
            }
        } else {
            imgBtnCollection.setVisibility(View.GONE);
        }

        if (!isShowCollection) {
            imgBtnCollection.setVisibility(View.GONE);
        }

        // With a visible title and no launch title, a default string resource is shown instead.
        if (!isVisTitle) {
            tvNewsTitle.setVisibility(View.GONE);
        } else {
            tvNewsTitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(newsTitle)) {
                tvNewsTitle.setText(R.string.news_name_ashion);
            } else {
                tvNewsTitle.setText(newsTitle);
            }
            tvNewsTitle.setTextColor(titleColor);
        }
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        mWebView = (CustomWebView) findViewById(R.id.webkit);
        // The loading views come from the ad library's resources. updateReadMode shows them and
        // onProgressChanged hides them.
        loadingView = findViewById(com.lu.figerflyads.R.id.ll_loading);
        animationLoadingView = (LottieAnimationView) findViewById(com.lu.figerflyads.R.id.animation_view_loading);
        coverView = findViewById(R.id.coverFrame);
        mWebView.setVisibility(View.VISIBLE);

        tvDownloadNum = (TextView) findViewById(R.id.tvDownloadNum);
        imageButtonDownload = (ImageButton) findViewById(R.id.imageButtonDownload);
        // isCanDownload is reset here, and checkIsOpenSensor sets it again only for a video URL.
        // So the download row appears only for video pages with isShowDownLoadBt on API 23 and up.
        // setWebView likewise attaches the download listener only then.
        isCanDownload = false;
        checkIsOpenSensor();
        if (isCanDownload && isShowDownLoadBt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.rlDownload).setVisibility(View.VISIBLE);
        }
        // Must run before updateReadMode. setWebView installs the clients and may rewrite
        // news_url, and updateReadMode then loads that URL.
        setWebView();
        showGuideScreen();
        alertInstallNewsApp();
        if (isNewsArticle) {
            // Applies the saved text size, "small" by default, to article pages.
            Utils.changeWebViewTextSize(mWebView, SharedPreferenceUtils.getString(getApplicationContext(), "uc_text_mode", "small"));
        }
        contetResolveCollection = new ContetResolveCollection(this);
        // The collection helper must exist before this call. setCollectionStatus does nothing
        // while the helper is null.
        setCollectionStatus();
        if (downloadRecord != null) {
            downloadRecord.setShowName(newsTitle);
        }
        // This is the call that actually loads news_url and starts the loading animation.
        updateReadMode();
        // The stub is inflated at most once. The null check stops a second inflate if initView
        // runs again.
        if (isShowWebViewTopPart && topPartView == null) {
            ViewStub vsTop = (ViewStub) findViewById(R.id.vs_top);
            topPartView = vsTop.inflate();
        }
        setIsSlidingFinish();
    }

    private void showDialogTextSize() {
        // Shows the dialog only if Utils still records this as the first article read, then saves
        // false, so later articles skip it. A dialog already built in this activity is reused with
        // its day/night look refreshed.
        AppConstant.StaticVairable.isFirstReadNews = Utils.readIsFirstReadNews(this);
        if (AppConstant.StaticVairable.isFirstReadNews) {
            if (textSizeDialog == null) {
                textSizeDialog = new TextSizeDialog(this);
                textSizeDialog.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {
                    @Override
                    public void onTextSizeChangListener(String textSize) {
                        Utils.changeWebViewTextSize(mWebView, textSize);
                    }
                });
            } else {
                textSizeDialog.updateDayAndNight();
            }
            textSizeDialog.show();
            AppConstant.StaticVairable.isFirstReadNews = false;
            Utils.writeIsFirstReadNews(this, AppConstant.StaticVairable.isFirstReadNews);
        }
    }

    @Override
    public void initListener() {
        imageButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge text is set only by loadDownloadData, as a number or "". Empty or zero
                // opens DownloadManagerActivity, and a positive count opens DownloadActivity. For
                // example, a badge of "3" goes to DownloadActivity. The launch intent is reused,
                // so all its extras go to the new screen.
                String tvDownloadNumCount =  tvDownloadNum.getText().toString();
                if ((TextUtils.isEmpty(tvDownloadNumCount) || Integer.parseInt(tvDownloadNumCount) <= 0)) {
                    Intent intent = getIntent();
                    intent.setClass(NewsDetailActivity.this, DownloadManagerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("Is_DownloadManager_Act", false);
                    intent.setClass(NewsDetailActivity.this, DownloadActivity.class);
                    startActivity(intent);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back in WebView history and pops urlStack to match. With no history left,
                // the activity closes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    goBackSetSelectionStatus();
                } else {
                    onBackPressed();
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgBtnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A page needs both a URL and a title before it can be collected or removed.
                if (TextUtils.isEmpty(news_url) || TextUtils.isEmpty(newsTitle)) {
                    return;
                }
                // The button is disabled during the database work so a second tap cannot toggle
                // again before it finishes.
                imgBtnCollection.setEnabled(false);
                if (!contetResolveCollection.isCollection(news_url)) {
                    NewsMessage newsMessageEntity = new NewsMessage();
                    newsMessageEntity.title = newsTitle;
                    newsMessageEntity.url = news_url;
                    newsMessageEntity.newsSourceType = 1;
                    newsMessageEntity.isShare = isShare;
                    newsMessageEntity.resource = "";
                    newsMessageEntity.cmtNum = 0;
                    newsMessageEntity.timestamp = Calendar.getInstance().getTimeInMillis();
                    // A non-zero result means the row was written. Only then do the flag and icon
                    // change, but addDBCollection runs either way.
                    long result = contetResolveCollection.insert(newsMessageEntity);
                    if (result != 0) {
                        isCollected = true;
                        ToastShow.showToast(NewsDetailActivity.this, getString(R.string.collect_succeed));
                        imgBtnCollection.setImageResource(R.drawable.collection_down);
                    }
                    addDBCollection();
                } else {
                    // A non-zero result means rows were removed, and only then is the icon reset.
                    // deleteDBCollection runs either way.
                    long result = contetResolveCollection.delete(news_url);
                    if (result != 0) {
                        ToastShow.showToast(NewsDetailActivity.this, getString(R.string.collect_removed));
                        setUnCollection();
                    }
                    deleteDBCollection();
                }
                imgBtnCollection.setEnabled(true);
                // Result code 769 is set after every toggle, whether or not the database changed.
                setResult(769);
            }
        });
        // Starts disabled. onWindowFocusChanged enables it once the window has focus.
        imgBtnCollection.setEnabled(false);

        if (topPartView != null) {
            topPartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens clickUrl in the web activity and passes on the dialog texts and URL
                    // read from the dialog entity in initData. Those fields are null when no
                    // dialog entity was supplied.
                    StartWebActivityHelp.startWebActivity(
                            NewsDetailActivity.this,
                            clickUrl,
                            urlTitle,
                            "",
                            AdHideUtils.getInstance().isHideAllBannerAd(),
                            false,
                            false,
                            dialogContent,
                            dialogTitle,
                            dialogLeftButtonText,
                            dialogRightButtonText,
                            dialogClickUrl,
                            dialogClickUrlTitle,
                            true
                    );

                }
            });
        }

        scrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.scrollTo(0, 0);
            }
        });

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the launch URL. urlStack is left as it is.
                mWebView.loadUrl(homeUrl);
            }
        });
    }

    @Override
    public void initAd() {
        // Nothing is loaded when any hide rule applies, so adLoader stays null.
        // setBottomBannderAdStyle then receives null from updateReadMode.
        if (isHideAd()) {
            return;
        }
        adLoader = LoadAdUtils.load(AdHideUtils.getInstance().isHideAllBannerAd(), this, appName, adLayout, "新闻详情底部横幅广告");
        setBottomBannderAdStyle();
    }

    private boolean isHideAd() {
        // Ads are hidden if the caller asked for it, all banners are hidden globally,
        // ControlDisplay reports a part click, or the current URL is an image-list page.
        return isHideAd || AdHideUtils.getInstance().isHideAllBannerAd() || ControlDisplay.getInstance().isPartClick() || isShowImageList();
    }

    private void alertInstallNewsApp() {
        // Offers the news app download only on article pages, unless the caller turned it off.
        if (!isHideInstallNews && isNewsArticle) {
            DownLoadNewsAppUtils.showDownLoadNewsAppDialog(this, news_apk_download_url);
        }
    }

    private void showGuideScreen() {
        // For a video page (isOpenSensor) on its first visit, a guide is shown. From
        // "Optional_fragment" it is the in-layout pager; otherwise it is a DialogScreenGuide.
        // Rotation is switched off while the guide is up. The dialog path records the visit, turns
        // rotation back on and starts it when the user taps acknowledge. The pager path does not
        // turn it back on here.
        if (from.equals("Optional_fragment")) {
            if (isOpenSensor && !PreferenceUtils.readIsOpenedOptionalVideo(this)) {
                isOpenSensor = false;
                pagerLayout.setVisibility(View.VISIBLE);
            } else {
                pagerLayout.setVisibility(View.GONE);
            }
        } else {
            pagerLayout.setVisibility(View.GONE);
            if (isOpenSensor && !PreferenceUtils.readIsOpenedVideo(this)) {
                isOpenSensor = false;
                final DialogScreenGuide guide = new DialogScreenGuide(this);
                guide.showGuide();
                guide.setOnClcikKnowListener(new DialogScreenGuide.OnClcikKonwListener() {
                    @Override
                    public void onClick() {
                        PreferenceUtils.writeIsOpenedVideo(NewsDetailActivity.this, true);
                        isOpenSensor = true;
                        ScreenRotateUtil.getInstance(). start(NewsDetailActivity.this);
                        guide.destroyDialog();
                    }
                });
            }
        }

    }

    private void setWebView() {
        if (isNewsArticle) {
            // Article backgrounds follow the read mode. Other pages get a fixed light grey.
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, findViewById(R.id.rlAll), mWebView);
        } else {
            mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mWebView.setVisibility(View.VISIBLE);
        }
        MyWebChromeClient webChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        // The browser client, which adds the FFWebViewClientProxy request handling, is used only
        // for articles in the weather app. Every other case uses MyWebViewClient.
        if (isNewsArticle) {
            if (ApplicationUtils.isWeather()) {
                mWebView.setWebViewClient(new MyWebViewBrowserClient());
            } else {
                mWebView.setWebViewClient(new MyWebViewClient());
            }
        } else {
            mWebView.setWebViewClient(new MyWebViewClient());
        }
        if (!isFromEpidemicSituation) {
            setOnCreateContextMenuListener(mWebView);
        }
        //进行url拦截,跳转到对应的第三方应用
        if (FilterUrlUtils.isInterceptUrlLoading(this, news_url, "com.lu.newsbanner", news_apk_download_url, "com.lu.calendar",
                calendar_apk_download_url, isBlockjumpTaoBao)) {
            // If FilterUrlUtils intercepts the launch URL, updateReadMode loads a blank page
            // instead. homeUrl still holds the original.
            news_url = "about:blank";
        }
        // By now isCanDownload is true only when checkIsOpenSensor matched a video URL. Both
        // download callbacks refresh the badge.
        if (isCanDownload) {
            webViewDownloadListener = new TbsWebViewFileDownloadListener(this, downloadRecord, downloadNum);
            webViewDownloadListener.setDownloadListener(new FileDownloadListener() {
                @Override
                public void startDownload() {
                    loadDownloadData();
                }

                @Override
                public void completeDownload() {
                    loadDownloadData();
                }
            });
            mWebView.setDownloadListener(webViewDownloadListener);
        }
        // Seeds urlStack with the launch page, after interception, so the entry can be
        // about:blank.
        currentNewsMessageBean = new NewsMessage();
        currentNewsMessageBean.url = news_url;
        urlStack.push(currentNewsMessageBean);

    }

    /**
     * 视频播放全屏
     *
     * @param view
     */
    public void onShowView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second fullscreen request while one is showing is refused through its own callback.
        // Otherwise the view goes into flVideo, the screen is locked to landscape, the page chrome
        // is hidden and the screen is kept on. videoView and mCallBack let onHideView undo all of
        // this.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        flVideo.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeViewShowStatus(View.GONE);
        flVideo.addView(view);
        videoView = view;
        mCallBack = callback;
        DeviceUtil.keepScreenLongLight(this);
    }

    /**
     * 退出视频全屏
     */
    public void onHideView() {
        // Returns early when not fullscreen, so a repeated hide does nothing.
        if (videoView == null) {
            return;
        }
        if (mCallBack != null) {
            // The WebView's callback is told first, then the view is removed from flVideo and the
            // screen is forced back to portrait with the chrome restored.
            mCallBack.onCustomViewHidden();
        }
        if (flVideo != null) {
            flVideo.removeAllViews();
            flVideo.setVisibility(View.GONE);
        }
        videoView = null;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        changeViewShowStatus(View.VISIBLE);
        DeviceUtil.cancelkeepScreenLongLight(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in three steps, and every back press is used up here. If the title bar
        // is hidden (fullscreen or landscape video), leave fullscreen when a custom-view callback
        // exists, otherwise only force portrait. Next, step back in WebView history. Otherwise,
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                titleShow.getVisibility() != View.VISIBLE) {
            if (mCallBack != null) {
                closeScreenSensor();
                onHideView();
            } else {
                // Rotated landscape without a custom view, for example. Forcing portrait leads
                // onConfigurationChanged to restore the chrome.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Keeps urlStack, news_url and the collection icon in step with the WebView history.
            mWebView.goBack();
            goBackSetSelectionStatus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Rotation tracking stops whenever the activity is hidden. onResume starts it again for
        // video pages.
        ScreenRotateUtil.getInstance().stop();
    }

    /**
     * 跳到滚动位置
     */
    private void webViewScrollTo() {
        if (mWebView != null) {
            // Restores the scroll offset saved for the current URL. For example, a saved 1200
            // scrolls to y = 1200. onDestroy saves it.
            int scrollTo = NewsUtils.getNewsReadRecord(news_url);
            mWebView.scrollTo(0, scrollTo);
        }
    }

    @Override
    public void onDestroy() {
        // All cleanup shares one try block. An exception skips the remaining steps but is printed,
        // and super.onDestroy still runs.
        try {
            DeviceUtil.cancelkeepScreenLongLight(this);
            ScreenRotateUtil.getInstance().stop();
            // The scroll position is saved before the WebView is destroyed and set to null.
            NewsUtils.saveNewsReadRecord(news_url, mWebView.getScrollY());
            mWebView.destroy();
            if (isNewsArticle) {
                // History stores the current newsTitle and news_url, meaning the last page
                // navigated to rather than necessarily the launch page.
                addDBHistory();
            }
            mWebView = null;
            if (webViewDownloadListener != null) {
                webViewDownloadListener.unSubscribe();
            }
            netInfoLayout = null;
            if (urlStack != null) {
                urlStack.clear();
            }
            urlStack = null;
            if (netConnectListener != null)
                netConnectListener.unregisterListener();
            netConnectListener = null;
            if (adLoader != null) {
                adLoader.destroy();
            }
            adLoader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // The WebView is paused and resumed along with the activity. Both calls check for null
            // because onDestroy nulls it.
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the download badge each time the activity comes back to the front.
        loadDownloadData();
        if (isOpenSensor) {
            ScreenRotateUtil.getInstance().start(this);
        }
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    protected void shareUrl() {
        // The day/night switch in the share dialog appears only for articles outside the calendar
        // app.
        boolean showDayNightSwitch = isNewsArticle && !ApplicationUtils.isCalendar();
        // The dialog is built once. Later calls only update its title, URL and day/night look, so
        // it always shares the current page.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, news_url, newsTitle, ShareDialog.ShareType.SHAR_TEXT,
                    appName, appLogo, showDayNightSwitch
            );
            shareDialog.setDayNetOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching mode reapplies the read mode, which reloads the page. Clearing the
                    // reference makes the next share build a fresh dialog.
                    switchDayNight();
                    shareDialog = null;
                }
            });
            shareDialog.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {
                @Override
                public void onTextSizeChangListener(String textSize) {
                    Utils.changeWebViewTextSize(mWebView, textSize);
                }
            });
        } else {
            shareDialog.setShareTitle(newsTitle);
            shareDialog.setShareUrl(news_url);
            shareDialog.updateDayAndNight();
        }
        shareDialog.show();
    }

    private boolean isNotStartHttp(String url) {
        // True for a non-empty URL that does not start with "http" and does not contain
        // about:blank. For example, a tel: URL gives true, while an http or https page,
        // about:blank and "" give false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return !url.startsWith("http")
                && !url.startsWith("https")
                && !url.contains("about:blank");
    }

    private void startAppActivity(String url) {
        try {
            // Opens a non-web URL with ACTION_VIEW in the BROWSABLE category. Clearing the
            // component and selector leaves resolution to the action, category and data. Failures,
            // such as no matching app, are ignored.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void startNewsApp() {
        // Tries to launch com.lu.newsbanner. If that throws, it tries com.lu.news, and a second
        // failure is ignored.
        PackageManager packageManager = getPackageManager();
        Intent intent = null;
        try {
            intent = packageManager.getLaunchIntentForPackage("com.lu.newsbanner");
            startActivity(intent);
        } catch (Exception e) {
            try {
                intent = packageManager.getLaunchIntentForPackage("com.lu.news");
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 页面横竖屏切换
     * 需要在对应页面添加该方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only for video pages while the no-network panel is hidden. Landscape hides the
        // chrome but keeps the WebView visible, since changeViewShowStatus(GONE) hides it too.
        // Portrait restores everything.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (isOpenSensor && netInfoLayout.getVisibility() != View.VISIBLE) {
                changeViewShowStatus(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (isOpenSensor && netInfoLayout.getVisibility() != View.VISIBLE) {
                changeViewShowStatus(View.VISIBLE);
            }
        }
    }

    private void changeViewShowStatus(int visibility) {
        // Shows or hides the WebView, the title bar, the ad area and the two floating buttons
        // together.
        mWebView.setVisibility(visibility);
        titleShow.setVisibility(visibility);
        adLayout.setVisibility(visibility);
        backHome.setVisibility(visibility);
        scrollTop.setVisibility(visibility);
        // A visible title bar gets normal screen UI and the read-mode status bar color. A hidden
        // one gets a transparent status bar and full-screen UI.
        if (titleShow.getVisibility() == View.VISIBLE) {
            DisplayUtils.changeScreenUiStatus(this, true);
            setStatusShow();
        } else {
            StatusBarUtil.setTransparent(this);
            DisplayUtils.changeScreenUiStatus(this, false);
        }
    }

    /**
     * 关闭屏幕旋转功能
     */
    private void closeScreenSensor() {
        // Acts only while rotation is on. It clears the flag, toggles and stops ScreenRotateUtil,
        // so a second call does nothing.
        if (isOpenSensor) {
            isOpenSensor = false;
            ScreenRotateUtil.getInstance().toggleRotate();
            ScreenRotateUtil.getInstance().stop();
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history is handled before this by the back button and onKeyDown, so reaching
        // here closes the page.
        finish();
    }

    private void switchDayNight() {
        // Reapplies the current read mode, which also reloads news_url.
        updateReadMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Enables the collection button, which initListener disabled.
            imgBtnCollection.setEnabled(true);
        }
    }

    protected void addDBHistory() {
        // Writes one history row with the current title, URL and timestamp, built the same way as
        // a collection entry. Nothing is written for pages opened from history or when the title
        // or URL is empty.
        if (isFromHistoryAct) {
            return;
        }
        if (TextUtils.isEmpty(newsTitle) || TextUtils.isEmpty(news_url)) {
            return;
        }
        ContentResolveHistory contentResolveHistory = new ContentResolveHistory(this);
        NewsMessage newsMessageEntity = new NewsMessage();
        newsMessageEntity.title = newsTitle;
        newsMessageEntity.url = news_url;
        newsMessageEntity.newsSourceType = 1;
        newsMessageEntity.isShare = isShare;
        newsMessageEntity.resource = "";
        newsMessageEntity.cmtNum = 0;
        newsMessageEntity.timestamp = Calendar.getInstance().getTimeInMillis();
        contentResolveHistory.insert(newsMessageEntity);

    }

    /**
     * Hook run after each collection removal attempt, whether or not rows were deleted. It does
     * nothing here.
     */
    protected void deleteDBCollection() {
    }

    /**
     * Hook run after each collection add attempt, whether or not the insert succeeded. It does
     * nothing here.
     */
    protected void addDBCollection() {
    }

    private void loadDownloadData() {
        // Does nothing unless setWebView created the download listener. Otherwise it reads the
        // unfinished download records. For example, two records show a badge of "2" and set
        // downloadNum to 2, while none hide the badge and clear its text. The download button
        // reads that text to pick its screen.
        if (webViewDownloadListener != null) {
            webViewDownloadListener.getRxDownload().getDownloadUnCompleteRecords()
                    .map(new Function<List<DownloadRecord>, List<DownloadRecord>>() {
                        @Override
                        public List<DownloadRecord> apply(List<DownloadRecord> downloadRecords) throws Exception {
                            return downloadRecords;
                        }
                    }).subscribe(new Consumer<List<DownloadRecord>>() {
                @Override
                public void accept(List<DownloadRecord> downloadRecords) throws Exception {
                    if (downloadRecords != null && downloadRecords.size() > 0) {
                        downloadNum = downloadRecords.size();
                        tvDownloadNum.setVisibility(View.VISIBLE);
                        tvDownloadNum.setText(String.valueOf(downloadNum));
                    } else {
                        downloadNum = 0;
                        tvDownloadNum.setVisibility(View.GONE);
                        tvDownloadNum.setText("");
                    }
                }
            });
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading animation is hidden once progress passes 90. For example, 95 hides it
            // and 90 does not.
            if (newProgress > 90) {
                ViewUtils.setVisibility(loadingView, View.GONE);
                animationLoadingView.cancelAnimation();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The rotation sensor is switched off before onShowView locks the screen to landscape.
            closeScreenSensor();
            onShowView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            // The orientation argument is ignored, and this delegates to the two-argument
            // overload.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            closeScreenSensor();
            onHideView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty title, or the first title after an error, is not stored and resets isError.
            // Otherwise the title goes into the top urlStack entry, newsTitle and the download
            // record's show name.
            if (!TextUtils.isEmpty(title)&&!isError) {
                if (currentNewsMessageBean != null) {
                    currentNewsMessageBean.title = title;
                }
                newsTitle = title;
                if (downloadRecord != null) {
                    downloadRecord.setShowName(newsTitle);
                }
            }else {
                isError = false;
            }
        }
    }

    /**
     * Used only for articles in the weather app. It matches MyWebViewClient, except that request
     * filtering uses the WebResourceRequest overload and falls back to FFWebViewClientProxy.
     */
    private class MyWebViewBrowserClient extends WebViewClient {

        /**
         * One proxy per client, bound to this activity. shouldInterceptRequest asks it for a
         * response when the ad filter lets a request through.
         */
        private FFWebViewClientProxy proxy = new FFWebViewClientProxy(NewsDetailActivity.this);


        public MyWebViewBrowserClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String news_url) {
            // Returning true stops the WebView from loading the link. That happens for .apk links
            // when isBlockDownload is set, and for URLs that FilterUrlUtils intercepts.
            if (basicParamEntity != null) {
                if (basicParamEntity.isBlockDownload && !TextUtils.isEmpty(news_url) && news_url.endsWith(".apk")) {
                    return true;
                }
            }
            //进行url拦截,跳转到对应的第三方应用
            if (FilterUrlUtils.isInterceptUrlLoading(NewsDetailActivity.this, news_url, "com.lu.newsbanner",
                    news_apk_download_url, "com.lu.calendar",
                    calendar_apk_download_url, isBlockjumpTaoBao)) {
                return true;
            }
            // The parameter shares the field's name, so the field is assigned through the outer
            // instance. The link becomes the current page: the video check reruns, which may start
            // rotation, the collection icon is refreshed and a new urlStack entry is pushed.
            NewsDetailActivity.this.news_url = news_url;
            NewsDetailActivity.this.checkIsOpenSensor();
            if (isOpenSensor) {
                ScreenRotateUtil.getInstance().start(NewsDetailActivity.this);
            }
            setCollectionStatus();
            currentNewsMessageBean = new NewsMessage();
            currentNewsMessageBean.url = NewsDetailActivity.this.news_url;
            urlStack.push(currentNewsMessageBean);
            return super.shouldOverrideUrlLoading(view, news_url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the error so the error page's title is skipped, then shows the no-network
            // panel.
            isError = true;
            noNetworkConn();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides ad elements by script and opens non-web URLs in an external app. It then
            // restores the saved scroll offset for the current news_url.
            hideSideView(view);
            super.onPageFinished(view, url);
            if (isNotStartHttp(url)) {
                startAppActivity(url);
            }
            webViewScrollTo();
            setIsSlidingFinish();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Lower-cased before matching. When isFilterAd is on, a request that does not contain
            // news_url and that ADFilterTool flags gets the empty TBS response. Otherwise the
            // proxy may supply a response, and if it returns null the default handling applies.
            String currentRequestUrl = request.getUrl().toString().toLowerCase();
            //如果当前资源是需要过滤掉的广告,则return一个空的WebResourceResponse
            if (isFilterAd
                    && !currentRequestUrl.contains(news_url)
                    && ADFilterTool.hasAd(NewsDetailActivity.this, currentRequestUrl)) {
                return FFWebViewClientProxy.EMPTY_TBS_RESPONSE;
            }
            WebResourceResponse webResourceResponse = proxy.shouldInterceptRequestTBS(view, request);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
            return super.shouldInterceptRequest(view, request);
        }

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String news_url) {
            if (basicParamEntity != null) {
                if (basicParamEntity.isBlockDownload && !TextUtils.isEmpty(news_url) && news_url.endsWith(".apk")) {
                    return true;
                }
            }
            //进行url拦截,跳转到对应的第三方应用
            if (FilterUrlUtils.isInterceptUrlLoading(NewsDetailActivity.this, news_url, "com.lu.newsbanner",
                    news_apk_download_url, "com.lu.calendar",
                    calendar_apk_download_url, isBlockjumpTaoBao)) {
                return true;
            }
            NewsDetailActivity.this.news_url = news_url;
            NewsDetailActivity.this.checkIsOpenSensor();
            if (isOpenSensor) {
                ScreenRotateUtil.getInstance().start(NewsDetailActivity.this);
            }
            setCollectionStatus();
            currentNewsMessageBean = new NewsMessage();
            currentNewsMessageBean.url = NewsDetailActivity.this.news_url;
            urlStack.push(currentNewsMessageBean);
            return super.shouldOverrideUrlLoading(view, news_url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the error so the next title is ignored, then swaps the WebView for the
            // no-network panel.
            isError = true;
            noNetworkConn();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String currentRequestUrl) {
            // With isFilterAd on, requests that contain news_url pass. Requests that ADFilterTool
            // flags get a response with null MIME type, encoding and data. Everything else goes to
            // default handling.
            currentRequestUrl = currentRequestUrl.toLowerCase();
            //如果当前资源是需要过滤掉的广告,则return一个空的WebResourceResponse
            if (isFilterAd) {
                if (currentRequestUrl.contains(news_url)) {
                    return super.shouldInterceptRequest(view, currentRequestUrl);
                }
                if (ADFilterTool.hasAd(NewsDetailActivity.this, currentRequestUrl)
                ) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, currentRequestUrl);
            }
            return super.shouldInterceptRequest(view, currentRequestUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs the ad-hiding script, opens non-web URLs externally and restores the saved
            // scroll offset for the current page.
            hideSideView(view);
            super.onPageFinished(view, url);
            if (isNotStartHttp(url)) {
                startAppActivity(url);
            }
            webViewScrollTo();
            setIsSlidingFinish();
        }
    }

    @Override
    public void updateReadMode() {
        // Every call reloads news_url and restarts the loading animation, in both branches.
        setStatusShow();
        // Non-article pages only restyle the title bar, plus the line view in the weather-banner
        // app.
        if (!isNewsArticle) {
            mWebView.loadUrl(news_url);
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow);
            if (ApplicationUtils.isWeatherBanner()) {
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, lineView);
            }
            return;
        }
        // Article pages restyle the video frame, the root and share containers, a cover overlay,
        // the download icon and the title color.
        View[] views = new View[]{flVideo, videoView, findViewById(R.id.rlAll),
                findViewById(R.id.ll_diss_root), findViewById(R.id.llyShare)};
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_f0_00_d3, views);

        ViewUtils.setVisibility(coverView, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, coverView);
        ReadModeUtils.setImageDrawable(NewsLibReadModeResource.ICON_DOWNLOAD, imageButtonDownload);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow);
        if (ApplicationUtils.isWeatherBanner()) {
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, lineView);
        }
        ReadModeUtils.setTextColor(NewsLibReadModeResource.TEXT_COLOR_ff_e0_32, tvNewsTitle);
        // DAY and PRODUCT use the configured icons, and NIGHT uses the night drawables. Outside
        // the weather-banner app, the line view gets a color that depends on the mode.
        switch (ReadModeManager.readModeType) {
            case DAY:
                backBtn.setImageResource(backBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                if (!ApplicationUtils.isWeatherBanner())
                    lineView.setBackgroundResource(underlineColor);
                break;
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, backBtn);
                ReadModeUtils.setImageResource(R.drawable.uc_news_share_night, shareBtn);
                ReadModeUtils.setImageResource(R.drawable.new_discuss_close_night, closeBtn);
                if (!ApplicationUtils.isWeatherBanner())
                    ReadModeUtils.setBackgroundResource(R.color.color_636363, lineView);
                break;
            case PRODUCT:
                backBtn.setImageResource(backBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                if (!ApplicationUtils.isWeatherBanner())
                    ReadModeUtils.setBackgroundResource(R.color.color_c1d0a6, lineView);
                break;
        }
        mWebView.loadUrl(news_url);
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
        animationLoadingView.playAnimation();
        // The uncollected icon depends on the mode, so it is refreshed after a switch. The
        // collected icon is the same in every mode.
        if (!isCollected && isNewsArticle) {
            setUnCollection();
        }
        setBottomBannderAdStyle();
    }

    private void setStatusShow() {
        // Status bar color comes from the current read mode.
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }

    @Override
    public String getPageName() {
        return "新闻详情页面";
    }

    private void goBackSetSelectionStatus() {
        // Pops the page being left and makes the new top current again, restoring its URL, title,
        // collection icon and video flag. For example, with a stack of A then B, B is popped and A
        // becomes current. If the pop empties the stack, the fields are left unchanged.
        if (urlStack != null && !urlStack.isEmpty()) {
            urlStack.pop();
            if (!urlStack.isEmpty()) {
                currentNewsMessageBean = urlStack.peek();
                news_url = currentNewsMessageBean.url;
                // Null if the WebView never reported a title for that page.
                newsTitle = currentNewsMessageBean.title;
                setCollectionStatus();
                checkIsOpenSensor();
            }
        }
    }

    private void setCollectionStatus() {
        // Does nothing until both the collection helper and the button exist.
        if (contetResolveCollection != null && imgBtnCollection != null) {
            if (contetResolveCollection.isCollection(news_url)) {
                isCollected = true;
                imgBtnCollection.setImageResource(R.drawable.collection_down);
            } else {
                setUnCollection();
            }
        }
    }

    protected void setUnCollection() {
        // Clears the flag and sets the empty-star icon for the current read mode.
        isCollected = false;
        switch (ReadModeManager.readModeType) {
            case DAY:
            case PRODUCT:
                ReadModeUtils.setImageResource(R.drawable.collection, imgBtnCollection);
                break;
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.collection_night, imgBtnCollection);
                break;
        }
    }

    private NetConnectListener netConnectListener;

    private void initNetworkListener() {
        // findView comes from the base activity. The panel and the retry button must exist before
        // the listener can report a lost connection.
        netInfoLayout = (RelativeLayout) findView(R.id.netInfoLayout);

        noNetPicBtn = (Button) findView(R.id.noNetButton);
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When connected, the page is reloaded; otherwise
                // NetworkUtils.connectNetworkDirect is called.
                if (NetworkUtils.isNetworkConnected(NewsDetailActivity.this)) {
                    refreshUcNewsDetail();
                } else {
                    NetworkUtils.connectNetworkDirect(NewsDetailActivity.this);
                }
            }
        });
        netConnectListener = new NetConnectListener(this);
        // The listener's own popup is off, and the netChangeListener below handles changes
        // instead. onDestroy unregisters it.
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();

    }

    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isConnectedWifi, boolean isConnectedMobile) {
            // A returning connection reloads the page only if the no-network panel is showing.
            // Losing both Wi-Fi and mobile shows the panel.
            if (isConnectedWifi || isConnectedMobile) {
                if (netInfoLayout != null && netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshUcNewsDetail();
                }
            } else {
                noNetworkConn();
            }
        }
    };

    private void noNetworkConn() {
        // Does nothing after onDestroy has cleared the WebView. The button text depends on the
        // network. For example, a page error while Wi-Fi is on shows click_try_again, and being
        // offline shows network_setting.
        if (mWebView != null && netInfoLayout != null) {
            ViewUtils.setVisibility(loadingView, View.GONE);
            animationLoadingView.cancelAnimation();
            mWebView.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.VISIBLE);
            if (NetworkUtils.isNetworkConnected(this)) {
                noNetPicBtn.setText(R.string.click_try_again);
            } else {
                noNetPicBtn.setText(R.string.network_setting);
            }
        }
    }

    private void refreshUcNewsDetail() {
        // Hides the panel and reloads the current news_url, which may differ from homeUrl after
        // navigation.
        netInfoLayout.setVisibility(View.GONE);
        if (mWebView != null) {
            mWebView.loadUrl(news_url);
            mWebView.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(loadingView, View.VISIBLE);
            animationLoadingView.playAnimation();
        }
    }

    private boolean isShowImageList() {
        // True when the URL contains "image?" or the picture-page prefix in this check. isHideAd
        // uses it to keep banners off image pages. An empty URL gives false.
        if (TextUtils.isEmpty(news_url)) {
            return false;
        }
        if (news_url.contains("image?") || news_url.contains("https://mini.eastday.com/pictures")) {
            return true;
        }
        return false;
    }


    private void checkIsOpenSensor() {
        // Only ever sets the flags to true. A later non-video URL leaves them as they were, so
        // rotation and downloads stay enabled after visiting one video page.
        if (Utils.isVideoUrl(news_url)) {
            isOpenSensor = true;
            isCanDownload = true;
            isVideo = true;
        }
    }

    @Override
    protected int getBottomCutHeight() {
        // Zero when all banners are hidden, otherwise 56 dp in pixels. For example, on a
        // 3.0-density screen that is about 168 px.
        if (AdHideUtils.getInstance().isHideAllBannerAd()) {
            return 0;
        }
        return DeviceUtil.dip2px(getApplicationContext(), 56);
    }

    private void hideSideView(WebView webView) {
        try {
            // Runs only when isInterceptWebAdShow is set, or when there are no launch parameters.
            // Each removal is its own javascript: load, so an element that is missing only fails
            // its own statement.
            if (basicParamEntity != null) {
                if (!basicParamEntity.isInterceptWebAdShow) {
                    return;
                }
            }
            // Loads the hideAd definition first, so the next call can invoke it.
            webView.loadUrl(getClearSideViewJs());
            webView.loadUrl("javascript:hideAd();");
            webView.loadUrl("javascript:document.getElementById('statusholder').remove();");
            webView.loadUrl("javascript:document.getElementById('progresstextholder').remove();");
            webView.loadUrl("javascript:document.getElementById('ftsiappholder').remove();");

            webView.loadUrl("javascript:document.getElementById('tlbstoolbar').remove();");
            webView.loadUrl("javascript:document.getElementById('sfr-app').remove();");

            webView.loadUrl("javascript:document.getElementById('page-hd').remove();");
            webView.loadUrl("javascript:document.getElementById('page-banner').remove();");
        } catch (Exception e) {

        }

    }

    /**
     * 清除侧边广告
     *
     * @return
     */

    public String getClearSideViewJs() {
        // Builds a javascript: URL that only defines hideAd(). For each class list, the function
        // sets display none on every element carrying all of the listed classes. The caller must
        // invoke hideAd separately.
        StringBuffer sb = new StringBuffer();
        String[] classNames = new String[]{"_2LOah", "flexBottomWraper", "flexBottom filterGray", "areNewsList filterGray",
                "slider-bottom  slider__sdk__wrapper sdk__sharepage", "huanglibox-banner", "appInfo"};
        sb.append("javascript:function hideAd() {");
        for (int i = 0; i < classNames.length; i++) {
            sb.append("var adDiv = document.getElementsByClassName('" + classNames[i] + "');if(adDiv != null)");
            sb.append("{var x; for (x = 0; x < adDiv.length; x++) {adDiv[x].style.display='none';}}");
        }
        sb.append("}");
        return sb.toString();
    }

    private void setBottomBannderAdStyle() {
        // Delegates to WebActivity. adLoader is null when ads are hidden or initAd has not run
        // yet.
        WebActivity.setBottomBannderAdStyle(adLoader);
    }

    private void checkStartWXLaunchMiniProgram() {
        // Needs both a mini-program deeplink and an app key. If the app is installed, the first 16
        // characters of deeplink are dropped and the rest is split on "::". For example, "abc::p"
        // gives "abc" and "p", and "abc" gives "abc" and null. Either way the activity is marked
        // to finish.
        if (com.lu.figerflyads.utils.Utils.isWxminiProgram(deeplink) && !TextUtils.isEmpty(wXAppKeyId)) {
            if (ApkUtils.isWxInstalled(getApplicationContext())) {
                String miniId = deeplink.substring(16);
                String[] miniIds = miniId.split("::");
                WebActivity.startWXLaunchMiniProgram(getApplicationContext(), wXAppKeyId, miniIds[0], miniIds.length > 1 ? miniIds[1] : null);
            } else {
                Toast.makeText(this, R.string.down_wx, Toast.LENGTH_SHORT).show();
            }
            isFinishCurrentActivity = true;
        }
    }

    //消息的注册事件
    private void registerHideAdNotification() {
        // On an "AD_HIDE" message for "KEY_AD_STATUS", the banner area is hidden. The null check
        // covers events that arrive before initView.
        LiveEventBus
                .get("KEY_AD_STATUS", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if ("AD_HIDE".equals(s)&&adLayout !=null){
                            adLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Does nothing here. It is called at the end of initView and after each page finishes loading.
     */
    private void setIsSlidingFinish(){
    }
}
