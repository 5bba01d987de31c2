/*
 * Shows one news or video page in a CustomWebView, with a title bar, a collect button, a share
 * dialog, a download counter and a bottom banner ad. initData copies the flags and URLs from the
 * Intent's NewsDetailParamEntity, initView builds the views and configures the WebView, and
 * initListener attaches the click handlers. news_url and newsTitle always describe the page on
 * screen: the web clients overwrite them when a link is followed, and back navigation restores
 * them from urlStack. Full-screen video goes from MyWebChromeClient through onShowView and
 * onHideView, which swap the page for flVideo and force landscape. Day, night and product read
 * modes restyle the views and reload the page.
 */
package com.lu.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.utils.ADFilterTool;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.listener.FileDownloadListener;
import com.lu.listener.NetConnectListener;
import com.lu.net.HttpUtil;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.news.database.ContentResolveHistory;
import com.lu.news.database.ContetResolveCollection;
import com.lu.news.download.DownloadActivity;
import com.lu.news.download.DownloadManagerActivity;
import com.lu.news.entity.NewsDetailDialogParamEntity;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.entity.NewsMessage;
import com.lu.news.listener.WebViewFileDownloadListener;
import com.lu.news.utils.DownLoadNewsAppUtils;
import com.lu.news.utils.NewsUtils;
import com.lu.news.utils.ShortcutUtils;
import com.lu.news.utils.StartWebActivityHelp;
import com.lu.news.utils.Utils;
import com.lu.news.view.ModifyTextSizeView;
import com.lu.news.view.PagerLayoutNoSroll;
import com.lu.news.view.ShareDialog;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

public class VideoNewsDetailActivity extends BaseActivity {
    /**
     * initView compares newsTitle against this value before it applies the later visibility rules
     * for the collect button.
     */
    public static final String VALUE_TITLE_TOPIC = "专题";
    /**
     * Callback for the full-screen view now showing, as handed over by the WebChromeClient.
     * onHideView invokes it, and onKeyDown uses it being non-null to choose between leaving full
     * screen and only rotating back to portrait.
     */
    WebChromeClient.CustomViewCallback mCallBack = null;
    private LinearLayout llContainWeb;
    private FrameLayout flVideo;
    /**
     * Custom view now shown inside flVideo. Non-null means full-screen video is active, and
     * onShowView then rejects any second view.
     */
    View videoView;
    protected View coverView;
    protected ImageButton closeBtn;
    protected ImageButton backBtn;
    protected ImageButton shareBtn;
    protected ImageButton imgBtnCollection;
    private TextView tvDownloadNum;
    protected ImageButton imageButtonDownload;
    protected RelativeLayout titleShow;
    protected String newsTitle;
    /**
     * URL of the page on screen. It is the key for the collection database, for the saved scroll
     * offset and for the history entry, so every navigation path updates it.
     */
    protected String news_url;
    /**
     * Entry URL captured in initData before any navigation, so the home button always returns to
     * the first page.
     */
    protected String homeUrl;
    private String shareTitle;
    private CustomWebView mWebView;
    private NetConnectListener netConnectListener;
    private RelativeLayout netInfoLayout;
    private boolean isShare = false;
    private boolean isError;
    private boolean isFilterAd;
    private boolean isNewsArticle;
    private boolean isShowCollection;
    private boolean isVisTitle;
    private boolean isShowDownLoadBt;
    private boolean isShowWebViewTopPart;
    private boolean isShowHorizeonProgress;
    boolean isHideInstallNews;
    /**
     * Inflated at most once from the vs_top ViewStub, and only when isShowWebViewTopPart is set.
     */
    private View topPartView;
    // 是否能下载
    private boolean isCanDownload;
    /**
     * Day-mode icons for the three title bar buttons; updateReadMode restores them when the mode
     * leaves NIGHT.
     */
    private int backBtnResId = R.drawable.pic_btn_back;
    private int rightBtnResId = R.drawable.uc_news_share;
    private int closeBtnResId = R.drawable.new_discuss_close;
    /**
     * Read from the application context when the field is initialised, so it does not depend on
     * this activity's resources.
     */
    private int titleColor = BaseApplication.getContext().getResources().getColor(android.R.color.white);
    private final String VIDEO_LABEL = "video";
    /**
     * Fallback share title, used when the Intent carries no "shreTitle" extra.
     */
    private final String ShareTitleName = "爱尚天气为你推荐";
    /**
     * Starts as "" so the equals check in showGuideScreen has a value when no "From" extra is
     * present.
     */
    private String from = "";
    private ProgressBar progressBar;
    private Button noNetPicBtn;
    private NewsMessage currentNewsMessage;
    private ShareDialog shareDialog;
    private View lineView;
    private TextView tvNewsTitle;
    /**
     * One NewsMessage per followed page, newest on top. setWebView seeds it,
     * shouldOverrideUrlLoading pushes, and goBackSetSelectionStatus pops.
     */
    private Stack<NewsMessage> urlStack;
    private ContetResolveCollection contetResolveCollection;
    private DownloadRecord downloadRecord;
    private Disposable disposable;
    /**
     * Number of unfinished download records, refreshed by loadDownloadData and passed to
     * WebViewFileDownloadListener when it is built.
     */
    private int downloadNum = 0;
    private PagerLayoutNoSroll pagerLayout;
    private View backHome;
    private View scrollTop;
    private View loadingAnim;
    private LinearLayout adLayout;
    private AdLoader adLoader;
    private NewsDetailParamEntity basicParamEntity;
    private NewsDetailDialogParamEntity dialogParamEntity;
    private String deeplink;
    private String wXAppKeyId;
    private String clickUrl;
    private String urlTitle;
    private String dialogContent;
    private String dialogTitle;
    private String dialogLeftButtonText;
    private String dialogRightButtonText;
    private String dialogClickUrl;
    private String dialogClickUrlTitle;
    private String news_apk_download_url;
    private String calendar_apk_download_url;

    @Override
    protected int getLayoutId() {
        return R.layout.video_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The observer is registered after super.onCreate, so it is bound to this activity as a
        // lifecycle owner.
        super.onCreate(savedInstanceState);
        registerHideAdNotification();
    }

    @Override
    public void initData() {

        // Install URLs come from the ad parameters, with built-in defaults. They feed
        // FilterUrlUtils interception and the install-app prompt.
        news_apk_download_url = AdParameterUtils.getAdValue("NEWS_APK_DOWNLOAD_URL", "http://download.newsapp.example/APP-INF/com.lu.newsbanner/apk.apk");
        calendar_apk_download_url = AdParameterUtils.getAdValue("CALENDAR_APP_DOWNLOAD_URL", "http://download.newsapp.example/APP-INF/com.lu.calendar/apk.apk");

        Intent intent = getIntent();
        if (intent != null) {

            // The BASIC_ENTITY extra is a precondition: its fields are read below without a null
            // check.
            basicParamEntity = (NewsDetailParamEntity) intent.getSerializableExtra(NewsDetailActivity.BASIC_ENTITY);
            dialogParamEntity = (NewsDetailDialogParamEntity) intent.getSerializableExtra(NewsDetailActivity.DIALOG_ENTITY);
            qrCodeEntity = (QrCodeEntity) intent.getSerializableExtra(NewsDetailActivity.QRCODE_ENTITY);

            newsTitle = basicParamEntity.newsTitle;
            deeplink = basicParamEntity.deeplink;
            news_url = basicParamEntity.news_url;
            appName = basicParamEntity.appName;
            shareTitle = basicParamEntity.shareTitle;
            appLogo = basicParamEntity.appLogo;
            // homeUrl is fixed here, before setWebView may rewrite news_url to about:blank and
            // before any link changes it.
            homeUrl = news_url;
            wXAppKeyId = basicParamEntity.wXAppKeyId;
            isFilterAd = basicParamEntity.isFilterAd;
            isShare = basicParamEntity.isShare;
            isHideInstallNews = basicParamEntity.isHideInstallNews;
            isFromHistoryAct = basicParamEntity.isFromHistoryAct;
            isCanDownload = basicParamEntity.isCanDownload;
            isShowDownLoadBt = basicParamEntity.isShowDownLoadBt;
            isShowHorizeonProgress = basicParamEntity.isShowHorizeonProgress;
            isShowWebViewTopPart = basicParamEntity.isShowWebViewTopPart;
            isNewsArticle = basicParamEntity.isNewsArticle;
            isShowCollection = basicParamEntity.isShowCollection;
            isVisTitle = basicParamEntity.isVisTitle;

            // The dialog entity is optional. Without it, the dialog and click fields stay null and
            // are passed to startWebActivity that way.
            if (dialogParamEntity != null) {
                dialogContent = dialogParamEntity.dialogContent;
                dialogTitle = dialogParamEntity.dialogTitle;
                dialogLeftButtonText = dialogParamEntity.dialogLeftButtonText;
                dialogRightButtonText = dialogParamEntity.dialogRightButtonText;
                dialogClickUrl = dialogParamEntity.dialogClickUrl;
                clickUrl = dialogParamEntity.clickUrl;
                urlTitle = dialogParamEntity.urlTitle;
                dialogClickUrlTitle = dialogParamEntity.dialogClickUrlTitle;
            }

            // A mini-program deeplink launches externally and sets isFinishCurrentActivity. In
            // that case the page closes at once and the "From", downloadRecord and urlStack setup
            // below never runs.
            checkStartWXLaunchMiniProgram();
            if (isFinishCurrentActivity) {
                finish();
                return;
            }
            if (intent.hasExtra("From")) {
                from = intent.getStringExtra("From");
            }
        }

        // downloadRecord exists only when the entity allows downloads. Later setShowName calls
        // skip it when it is null.
        if (isCanDownload) {
            downloadRecord = new DownloadRecord();
        }
        urlStack = new Stack<>();
    }

    @Override
    public void initView() {
        // Runs first so that netInfoLayout exists before onConfigurationChanged or the web clients
        // read it.
        initNetworkListener();

        /* 初始化标题，分享等等控件 */
        titleShow = (RelativeLayout) findViewById(R.id.topLayout);
        lineView = findViewById(R.id.lineView);
        tvNewsTitle = findViewById(R.id.tvNewsTitle);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setVisibility(View.VISIBLE);
        pagerLayout = (PagerLayoutNoSroll) findViewById(R.id.pager_guidance);
        llContainWeb = (LinearLayout) findViewById(R.id.ll_containWeb_VideoNews);

        shareBtn = (ImageButton) findViewById(R.id.shareBtn);
        if (isShare) {
            // The share extras read here replace appName, shareTitle and appLogo taken from the
            // entity.
            getSharedConfig(getIntent());
            shareBtn.setImageResource(rightBtnResId);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUrl();
                }
            });
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        imgBtnCollection = (ImageButton) findViewById(R.id.imgBtnCollection);
        backHome = findViewById(R.id.iv_home);
        scrollTop = findViewById(R.id.iv_scrooll_top);
        if (!TextUtils.equals(newsTitle, VALUE_TITLE_TOPIC)) {
            imgBtnCollection.setVisibility(View.VISIBLE);
        }

        //设置隐藏和显示
        if (!LanguageUtils.isChinaContainsTWUser()) {
            shareBtn.setVisibility(View.GONE);
            imgBtnCollection.setVisibility(View.GONE);
        }
        // A news article for such a user gets the collect button and a desktop shortcut, except on
        // the one channel that DeviceUtil.isChannel excludes.
        if (isNewsArticle && LanguageUtils.isChinaContainsTWUser()) {
            imgBtnCollection.setVisibility(View.VISIBLE);
            // 创建新闻桌面快捷方式
            if (!DeviceUtil.isChannel(getApplicationContext(), "xiaomi")) {
                ShortcutUtils.createShortcut(this,false);
            }
        } else {
            imgBtnCollection.setVisibility(View.GONE);
        }
        // Applied last, so a false isShowCollection hides the button whatever the earlier rules
        // decided.
        if (!isShowCollection) {
            imgBtnCollection.setVisibility(View.GONE);
        }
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


        flVideo = findViewById(R.id.fl_video);
        adLayout = findViewById(R.id.adLayout);
        mWebView = (CustomWebView) findViewById(R.id.webkit);
        loadingAnim = findViewById(R.id.loadingAnim);
        // The horizontal bar replaces the loading animation. When this flag is off, progressBar
        // stays null and MyWebChromeClient skips it.
        if (isShowHorizeonProgress) {
            loadingAnim.setVisibility(View.GONE);
            progressBar = findView(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
        }

        coverView = findViewById(R.id.coverFrame);
        mWebView.setVisibility(View.VISIBLE);


        tvDownloadNum = findViewById(R.id.tvDownloadNum);
        imageButtonDownload = findViewById(R.id.imageButtonDownload);


        // The entity's isCanDownload only decides whether downloadRecord is created. From here it
        // is true only if checkIsOpenSensor finds "video" or "VIDEO" in news_url: for
        // ".../video/123" the download row appears if isShowDownLoadBt is set and the API is 23 or
        // higher, while ".../Video/123" does not match.
        isCanDownload = false;
        checkIsOpenSensor();
        if (isCanDownload && isShowDownLoadBt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.rlDownload).setVisibility(View.VISIBLE);
        }
        // Must come before updateReadMode, which performs the first loadUrl, because setWebView
        // may replace news_url with about:blank and sets the clients that handle that load.
        setWebView();
        // Relies on checkIsOpenSensor having just set isOpenSensor for video URLs.
        showGuideScreen();
        alertInstallNewsApp();

        if ((isNewsArticle)) {
            // Applies the stored text size, "large" when nothing is saved, for news articles only.
            Utils.changeWebViewTextSize(mWebView, SharedPreferenceUtils.getString(getApplicationContext(), "uc_text_mode", "large"));
        }

        // The collection resolver must exist before setCollectionStatus, which returns silently
        // while it is null.
        contetResolveCollection = new ContetResolveCollection(this);
        setCollectionStatus();

        if (downloadRecord != null) {
            downloadRecord.setShowName(newsTitle);
        }
        // For both article and non-article pages this loads news_url into the WebView.
        updateReadMode();

        //设置webvie中顶部的部分view
        if (isShowWebViewTopPart && topPartView == null) {

            topPartView = ((ViewStub) findViewById(R.id.vs_top)).inflate();
        }

        setIsSlidingFinish();
    }

    @Override
    public void initListener() {

        // A positive badge count opens DownloadActivity with Is_DownloadManager_Act false. An
        // empty or zero badge opens DownloadManagerActivity. Both reuse this activity's Intent, so
        // its extras travel along.
        imageButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String downloadNumStr = tvDownloadNum.getText().toString();
                if (!TextUtils.isEmpty(downloadNumStr) && (Integer.parseInt(downloadNumStr) > 0)) {
                    Intent intent = getIntent();
                    intent.putExtra("Is_DownloadManager_Act", false);
                    intent.setClass(VideoNewsDetailActivity.this, DownloadActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = getIntent();
                    intent.setClass(VideoNewsDetailActivity.this, DownloadManagerActivity.class);
                    startActivity(intent);
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each web back step also pops urlStack, so news_url, newsTitle and the collect
                // icon follow the page shown.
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
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgBtnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs both a URL and a title. The page title normally arrives through
                // onReceivedTitle.
                if (!TextUtils.isEmpty(news_url) && !TextUtils.isEmpty(newsTitle)) {
                    // 防止快速点击连续收藏
                    imgBtnCollection.setEnabled(false);
                    if (!contetResolveCollection.isCollection(news_url)) {
                        NewsMessage newsMessage = new NewsMessage();
                        newsMessage.title = newsTitle;
                        newsMessage.url = news_url;
                        newsMessage.newsSourceType = 1;
                        newsMessage.isShare = isShare;
                        newsMessage.resource = "";
                        newsMessage.cmtNum = 0;
                        newsMessage.timestamp = Calendar.getInstance().getTimeInMillis();
                        // A non-zero insert result means success. Only then are isCollected and
                        // the filled icon set.
                        if (contetResolveCollection.insert(newsMessage) != 0) {
                            isCollected = true;
                            ToastShow.showToast(VideoNewsDetailActivity.this, getString(R.string.collect_succeed));
                            imgBtnCollection.setImageResource(R.drawable.collection_down);
                        }
                        // The subclass hook runs after every insert attempt, whether or not it
                        // succeeded.
                        addDBCollection();
                    } else {
                        if (contetResolveCollection.delete(news_url) != 0) {
                            ToastShow.showToast(VideoNewsDetailActivity.this, getString(R.string.collect_removed));
                            setUnCollection();
                        }
                        deleteDBCollection();
                    }
                    imgBtnCollection.setEnabled(true);
                    // Result code 769 is set after either branch, so the caller sees that the
                    // collection may have changed.
                    setResult(769);
                }
            }
        });
        // Stays disabled until onWindowFocusChanged reports focus.
        imgBtnCollection.setEnabled(false);

        if (topPartView != null) {

            topPartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the entity's click URL in a new web page and passes on the optional
                    // dialog texts, which may be null.
                    StartWebActivityHelp.startWebActivity(
                            VideoNewsDetailActivity.this,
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
                mWebView.scrollTo(0,
                        0);
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(homeUrl);
            }
        });
    }

    @Override
    public void initAd() {
        // No banner is loaded for picture-list URLs or when all banners are hidden.
        // setBottomBannderAdStyle still runs, even with a null adLoader.
        if (!isShowImageList() && !AdHideUtils.getInstance().isHideAllBannerAd())
            adLoader = LoadAdUtils.load(false, this, appName, adLayout, "新闻详情底部横幅广告");
        setBottomBannderAdStyle();
    }

    /**
     * 提醒安装资讯app
     */
    private void alertInstallNewsApp() {
        // The install prompt is shown only for news articles, and only when the entity does not
        // hide it.
        if (!isHideInstallNews && isNewsArticle) {
            DownLoadNewsAppUtils.showDownLoadNewsAppDialog(this,
                    news_apk_download_url
            );
        }
    }

    /**
     * 显示指引界面
     */
    private void showGuideScreen() {

        // isOpenSensor is true here only for video URLs. The first time, a guide is shown: a pager
        // for "Optional_fragment", a dialog otherwise. The sensor is switched off meanwhile so
        // that onResume does not start rotation under the guide.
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
                final DialogScreenGuide dsg = new DialogScreenGuide(this);
                dsg.showGuide();
                dsg.setOnClcikKnowListener(new DialogScreenGuide.OnClcikKonwListener() {
                    @Override
                    public void onClick() {
                        // Dismissing the dialog records that the guide was seen, turns the sensor
                        // flag back on and starts rotation at once.
                        PreferenceUtils.writeIsOpenedVideo(VideoNewsDetailActivity.this,
                                true
                        );
                        isOpenSensor = true;
                        ScreenRotateUtil.getInstance().start(VideoNewsDetailActivity.this);
                        dsg.destroyDialog();
                    }
                });
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setWebView() {
        // Fixed light grey background behind the page.
        mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        MyWebChromeClient webChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        // MyWebViewBrowserClient is used only for news articles in the weather app. It adds
        // read-mode HTML substitution for the main page on top of what MyWebViewClient does.
        if (isNewsArticle) {
            if (ApplicationUtils.isWeather()) {
                mWebView.setWebViewClient(new MyWebViewBrowserClient());
            } else {
                mWebView.setWebViewClient(new MyWebViewClient());
            }
        } else {
            mWebView.setWebViewClient(new MyWebViewClient());
        }

        setOnCreateContextMenuListener(mWebView);

        // An entry URL that FilterUrlUtils intercepts is replaced by about:blank, and
        // updateReadMode later loads that instead.
        if (FilterUrlUtils.isInterceptUrlLoading(this, news_url, "com.lu.newsbanner", news_apk_download_url
                , "com.lu.calendar", calendar_apk_download_url,
                false)) {
            news_url = "about:blank";
        }


        // Only video pages get a download listener. Its start and complete events refresh the
        // badge count.
        if (isCanDownload) {
            webViewDownloadListener = new WebViewFileDownloadListener(this, downloadRecord, downloadNum);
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
        // Seeds the stack with the entry page. Its title stays null until onReceivedTitle fills
        // it.
        currentNewsMessage = new NewsMessage();
        currentNewsMessage.url = news_url;
        urlStack.push(currentNewsMessage);
    }

    private WebViewFileDownloadListener webViewDownloadListener;

    /**
     * With a video already full screen, the new view is released at once through its own callback.
     * Otherwise the page, title bar and ads are hidden, the activity is forced to landscape and
     * the screen is kept on.
     */
    public void onShowView(View view, WebChromeClient.CustomViewCallback callBack) {
        if (videoView != null) {
            callBack.onCustomViewHidden();
            return;
        }
        flVideo.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeViewShowStatus(View.GONE);
        flVideo.addView(view);
        videoView = view;
        mCallBack = callBack;
        llContainWeb.setVisibility(View.GONE);
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        isFullScreenState = true;
        DeviceUtil.keepScreenLongLight(this);
    }


    public void onHideView() {
        // No-op when nothing is full screen, so a repeated hide does nothing.
        if (videoView == null) {
            return;
        }
        if (mCallBack != null) {
            mCallBack.onCustomViewHidden();
        }

        if (flVideo != null) {
            flVideo.removeAllViews();
            flVideo.setVisibility(View.GONE);
        }
        videoView = null;

        // Reverses onShowView: portrait orientation, page views visible again, screen lock
        // released.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        changeViewShowStatus(View.VISIBLE);


        DeviceUtil.cancelkeepScreenLongLight(this);
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
        llContainWeb.setVisibility(View.VISIBLE);
        isFullScreenState = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A hidden title bar means full screen. With a custom-view callback, video mode is
            // exited. Otherwise the title bar was hidden by sensor rotation, and Back only
            // requests portrait.
            if (titleShow.getVisibility() != View.VISIBLE) {//全屏视频
                if (mCallBack != null) {
                    closeScreenSensor();
                    onHideView();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {//返回网页上一页
                this.mWebView.goBack();
                goBackSetSelectionStatus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Rotation stops while the activity is hidden, and onResume restarts it when isOpenSensor
        // is still set.
        ScreenRotateUtil.getInstance().stop();
    }

    /**
     * Restores the scroll offset saved for the current URL. It runs after every finished page
     * load.
     */
    private void webViewScrollTo() {
        if (mWebView != null) {
            int newsReadRecord = NewsUtils.getNewsReadRecord(news_url);
            mWebView.scrollTo(0, newsReadRecord);
        }
    }

    @Override

    public void onDestroy() {
        try {
            DeviceUtil.cancelkeepScreenLongLight(this);
            ScreenRotateUtil.getInstance().stop();
            // The scroll offset has to be read before the WebView is destroyed. It is stored under
            // the current news_url, which may be a followed link.
            NewsUtils.saveNewsReadRecord(news_url, mWebView.getScrollY());
            mWebView.destroy();
            if (isNewsArticle) {
                // The history entry uses the current page's title and URL.
                addDBHistory();
            }

            // Nulling mWebView makes the later null checks in onPause, onResume and the web
            // clients skip their work.
            mWebView = null;
            if (webViewDownloadListener != null) {
                webViewDownloadListener.unSubscribe();
            }
            progressBar = null;
            netInfoLayout = null;
            if (urlStack != null) {
                urlStack.clear();
            }
            urlStack = null;
            if (netConnectListener != null) {
                netConnectListener.unregisterListener();
            }
            netConnectListener = null;
            if (adLoader != null) {
                adLoader.destroy();
            }
            adLoader = null;
            if (disposable != null) {
                disposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        System.gc();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the download badge whenever the page comes back.
        loadDownloadData();
        if (isOpenSensor) {
            ScreenRotateUtil.getInstance().start(this);

        }
        if (mWebView != null)
            mWebView.onResume();
    }


    protected void shareUrl() {

        /**
         * 资讯分享 + 日历分享
         */
        boolean isShowTextChangeControl = isNewsArticle;//是否是新闻资讯
        if (ApplicationUtils.isCalendar()) {
            isShowTextChangeControl = false;
        }
        // The dialog is built once and reused, with title and URL refreshed to the current page.
        // Switching day or night drops it, so the next share builds a fresh dialog in the new
        // mode.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(
                    this,
                    news_url,
                    newsTitle,
                    ShareDialog.ShareType.SHAR_TEXT,
                    appName,
                    appLogo,
                    isShowTextChangeControl);
            shareDialog.setDayNetOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switchDayNight();
                    shareDialog = null;
                }
            });

            /*
             * 字体大小
             */
            shareDialog.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {

                @Override
                public void onTextSizeChangListener(String textSize) {
                    // Changes the WebView text size directly to the size picked in the dialog.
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

        return !TextUtils.isEmpty(url)
                && !url.startsWith("http")
                && !url.startsWith("https")
                && !url.contains("about:blank");
    }


    /**
     * Hands the URL to any activity that accepts VIEW with the BROWSABLE category. If it cannot be
     * started, the exception is swallowed and the page stays as it is.
     */
    private void startAppActivity(String url) {
        try {
            Intent startAppIntent = new Intent();
            startAppIntent.setAction("android.intent.action.VIEW");
            startAppIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startAppIntent.setData(Uri.parse(url));
            startActivity(startAppIntent);
        } catch (Exception e) {
        }
    }


    // 打开资讯App
    private void startNewsApp() {
        try {
            // If starting the first package fails, the second is tried. A second failure is
            // ignored.
            startActivity(getPackageManager().getLaunchIntentForPackage("com.lu.newsbanner"));
        } catch (Exception e) {
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.lu.news"));
            } catch (Exception ex) {
            }
        }
    }


    private void getSharedConfig(Intent intent) {
        // The extra keys are read exactly as spelled. A missing logo falls back to logo_news, and
        // an empty title falls back to ShareTitleName.
        appName = intent.getStringExtra("appName");
        shareTitle = intent.getStringExtra("shreTitle");
        appLogo = intent.getIntExtra("applogo", R.drawable.logo_news);
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = ShareTitleName;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reacts only while sensor rotation is on and the no-network panel is hidden. Landscape
        // hides the title bar and ads but turns the WebView back on after changeViewShowStatus hid
        // it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOpenSensor && netInfoLayout.getVisibility() != View.VISIBLE) {
                changeViewShowStatus(View.GONE);

                mWebView.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isOpenSensor && netInfoLayout.getVisibility() != View.VISIBLE) {
                changeViewShowStatus(View.VISIBLE);

            }
        }
    }

    /* 根据横竖屏幕来 改变页面显示状态 */
    private void changeViewShowStatus(int visibility) {
        // GONE also makes the status bar transparent and switches the screen UI to full screen.
        // VISIBLE restores the read-mode status bar color.
        mWebView.setVisibility(visibility);
        titleShow.setVisibility(visibility);
        adLayout.setVisibility(visibility);
        if (titleShow.getVisibility() == View.VISIBLE) {
            DisplayUtils.changeScreenUiStatus(this, true);
            setStatusShow();
        } else {
            StatusBarUtil.setTransparent(this);
            DisplayUtils.changeScreenUiStatus(this, false);
        }

    }

    private void closeScreenSensor() {
        // Only acts when rotation is on: it toggles rotation once, then stops the listener and
        // clears the flag.
        if (isOpenSensor) {
            isOpenSensor = false;
            ScreenRotateUtil.getInstance().toggleRotate();
            ScreenRotateUtil.getInstance().stop();
        }

    }

    @Override
    public void onBackPressed() {

        // During full-screen video, Back only leaves video mode instead of closing the page.
        if (isFullScreenState) {//全屏播放
            onHideView();
        } else {
            finish();
        }
    }

    private void switchDayNight() {
        // Reapplies read mode, which also reloads news_url.
        updateReadMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-enables the collect button that initListener disabled.
            imgBtnCollection.setEnabled(true);
        }
    }

    /**
     * Pages opened from the history list are not recorded again on destroy.
     */
    private boolean isFromHistoryAct = false;

    /**
     * Records a history row only when both title and URL are known.
     */
    protected void addDBHistory() {
        if (!isFromHistoryAct) {
            if (!TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(news_url)) {
                ContentResolveHistory history = new ContentResolveHistory(this);
                NewsMessage newsMessage = new NewsMessage();
                newsMessage.title = newsTitle;
                newsMessage.url = news_url;
                newsMessage.newsSourceType = 1;
                newsMessage.isShare = isShare;
                newsMessage.resource = "";
                newsMessage.cmtNum = 0;
                newsMessage.timestamp = Calendar.getInstance().getTimeInMillis();
                history.insert(newsMessage);
            }
        }
    }

    private void loadDownloadData() {
        if (webViewDownloadListener != null) {
            // Queries the unfinished download records. A non-empty list shows its size on the
            // badge, for example 3 records show "3". An empty or null list hides the badge and
            // clears its text, which the download button reads as zero.
            disposable = webViewDownloadListener.getRxDownload().getDownloadUnCompleteRecords()
                    .map(new Function<List<DownloadRecord>, List<DownloadRecord>>() {
                        @Override
                        public List<DownloadRecord> apply(List<DownloadRecord> downloadRecords) throws Exception {

                            return downloadRecords;
                        }
                    })
                    .subscribe(new Consumer<List<DownloadRecord>>() {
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

    @Override
    public void updateReadMode() {
        setStatusShow();
        if (!isNewsArticle) {
            mWebView.loadUrl(news_url);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow);

            return;
        }

        super.updateReadMode();

        mWebView.loadUrl(news_url);

        // A collected page keeps its filled icon. Otherwise the outline icon is redrawn in the
        // current mode.
        if (!isCollected) {
            setUnCollection();
        }

        setBottomBannderAdStyle();

        ViewUtils.setVisibility(coverView, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, coverView);

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow);

        View[] views = {
                loadingAnim,
                flVideo,
                videoView,
                findViewById(R.id.rlAll),
                findViewById(R.id.ll_diss_root),
                findViewById(R.id.llyShare),
        };
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_f0_12_d3, views);

        ReadModeUtils.setImageDrawable(NewsLibReadModeResource.ICON_DOWNLOAD, imageButtonDownload);
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_33_8a_c1, lineView);
        ReadModeUtils.setTextColor(NewsLibReadModeResource.TEXT_COLOR_ff_e0_32, tvNewsTitle);

        // NIGHT uses the night icons. DAY and PRODUCT restore the default resources kept in the
        // fields.
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, new ImageView[]{backBtn});
                ReadModeUtils.setImageResource(R.drawable.uc_news_share_night, new ImageView[]{shareBtn});
                ReadModeUtils.setImageResource(R.drawable.new_discuss_close_night, new ImageView[]{closeBtn});

                break;
            case DAY:
            case PRODUCT:
                backBtn.setImageResource(backBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                break;
        }

    }

    private void setStatusShow() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }



    /**
     * WebView goBack 后，设置当前收藏状态
     */
    private void goBackSetSelectionStatus() {
        if (urlStack != null && !urlStack.isEmpty()) {
            urlStack.pop();
            if (!urlStack.isEmpty()) {
                currentNewsMessage = urlStack.peek();
                news_url = currentNewsMessage.url;
                newsTitle = currentNewsMessage.title;
                setCollectionStatus();
                checkIsOpenSensor();
            }

        }
    }

    private void setCollectionStatus() {
        if (contetResolveCollection != null) {
            if (imgBtnCollection != null) {
                // The collect icon is looked up by URL, so it is correct for whichever page
                // news_url now names.
                if (contetResolveCollection.isCollection(news_url)) {
                    isCollected = true;
                    imgBtnCollection.setImageResource(R.drawable.collection_down);
                } else {
                    setUnCollection();
                }
            }
        }
    }

    private boolean isCollected;

    protected void setUnCollection() {
        // Clears isCollected and shows the outline icon for the current read mode.
        isCollected = false;
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.collection_night, new ImageView[]{imgBtnCollection});
                break;
            case PRODUCT:
            case DAY:
                ReadModeUtils.setImageResource(R.drawable.collection, new ImageView[]{imgBtnCollection});
                break;
        }
    }

    /**
     * 初始化网络监听
     */
    private void initNetworkListener() {
        netInfoLayout = findView(R.id.netInfoLayout);
        noNetPicBtn = findView(R.id.noNetButton);
        // With a network present, the retry button reloads the page. Without one, it calls
        // NetworkUtils.connectNetworkDirect.
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(VideoNewsDetailActivity.this)) {
                    refreshUcNewsDetail();
                } else {
                    NetworkUtils.connectNetworkDirect(VideoNewsDetailActivity.this);
                }
            }
        });
        netConnectListener = new NetConnectListener(this);
        // No popup on disconnect. The in-page panel from noNetworkConn is used instead.
        netConnectListener.setPopupNetAlert(false   /* 网络断开时是否弹出提示框 */);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }

    private void noNetworkConn() {
        if (mWebView != null && netInfoLayout != null) {
            mWebView.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.VISIBLE);
            // A load error with the network up shows "try again". No network shows "network
            // settings".
            if (NetworkUtils.isNetworkConnected(VideoNewsDetailActivity.this)) {
                noNetPicBtn.setText(R.string.click_try_again);
            } else {
                noNetPicBtn.setText(R.string.network_setting);
            }

        }
    }

    private void refreshUcNewsDetail() {
        netInfoLayout.setVisibility(View.GONE);
        if (mWebView != null) {
            // Reloads the current page rather than the entry page.
            mWebView.loadUrl(news_url);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean netInfoIsAvailable, boolean isWifi) {
            // No network and no Wi-Fi shows the panel. When the network returns while the panel is
            // visible, the page reloads by itself.
            if (!netInfoIsAvailable && !isWifi) {
                noNetworkConn();
            } else {
                if (netInfoLayout != null && netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshUcNewsDetail();
                }
            }
        }
    };

    /**
     * 是否显示图片列表
     */
    private boolean isShowImageList() {
        // Picture-list pages are recognised by URL substrings, and an empty URL counts as not a
        // list. It is used to skip the bottom banner.
        if (TextUtils.isEmpty(news_url)) {
            return false;
        }
        return news_url.contains("image?")
                || news_url.contains("https://mini.eastday.com/pictures");
    }

    /**
     * Set only by checkIsOpenSensor and by the guide dismissal. It controls sensor rotation and
     * the landscape handling in onConfigurationChanged.
     */
    private boolean isOpenSensor;
    /**
     * True between onShowView and onHideView. onBackPressed uses it to leave video instead of
     * finishing.
     */
    private boolean isFullScreenState;
    private boolean isVideo;

    /**
     * Only ever sets the three flags to true. Once a video URL has been seen, later non-video
     * pages keep rotation and downloads enabled.
     */
    private void checkIsOpenSensor() {
        if (!TextUtils.isEmpty(news_url)) {
            if (news_url.contains(VIDEO_LABEL) || news_url.contains(VIDEO_LABEL.toUpperCase())) {
                isOpenSensor = true;
                isCanDownload = true;
                isVideo = true;
            }
        }

    }

    @Override
    protected int getBottomCutHeight() {
        // Reserves 56dp for the banner. When all banners are hidden it reserves nothing.
        if (AdHideUtils.getInstance().isHideAllBannerAd()) {
            return 0;
        }
        return DeviceUtil.dip2px(getApplicationContext(), 56f);
    }


    private class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 and reappears when a new load reports less.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    setIsSlidingFinish();
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);

                    }
                }
            }
            // The loading animation hides at 80 percent and is never shown again.
            if (newProgress >= 80) {
                if (loadingAnim != null && loadingAnim.getVisibility() == View.VISIBLE) {
                    loadingAnim.setVisibility(View.GONE);
                    setIsSlidingFinish();
                }
            }
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Rotation is stopped before entering full screen, so the sensor does not undo the
            // forced landscape.
            closeScreenSensor();
            onShowView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            // The requested orientation is ignored. This overload defers to the two-argument one,
            // which always uses landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Rotation is stopped on exit too, and onHideView forces portrait.
            closeScreenSensor();
            onHideView();
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The first title after a load error is skipped and clears isError. This keeps the
            // error page's title out of newsTitle, the stack entry and the download name.
            if (!TextUtils.isEmpty(title) && !isError) {
                if (currentNewsMessage != null) {
                    currentNewsMessage.title = title;
                }
                newsTitle = title;
                if (downloadRecord != null) {
                    downloadRecord.setShowName(newsTitle);
                }
            } else {
                isError = false;
            }
        }
    }



    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the entity blocks downloads, links ending in ".apk" are swallowed and never
            // loaded.
            if (basicParamEntity != null && basicParamEntity.isBlockDownload) {
                if (!TextUtils.isEmpty(url) && (url.endsWith(".apk"))) {
                    return true;
                }
            }

            // URLs that FilterUrlUtils intercepts are consumed here, with news_url and the stack
            // left unchanged.
            if (FilterUrlUtils.isInterceptUrlLoading(VideoNewsDetailActivity.this, url, "com.lu.newsbanner",
                    news_apk_download_url, "com.lu.calendar",
                    calendar_apk_download_url, false)) {
                return true;
            }
            // A followed link becomes the current page: flags, collect state and a new stack entry
            // are updated, then the default result lets the WebView load it.
            news_url = url;
            checkIsOpenSensor();

            if (isOpenSensor) {
                ScreenRotateUtil.getInstance().start(VideoNewsDetailActivity.this);
            }
            setCollectionStatus();

            currentNewsMessage = new NewsMessage();
            currentNewsMessage.url = news_url;
            urlStack.push(currentNewsMessage);

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Marks the error for onReceivedTitle and swaps the WebView for the no-network panel.
            isError = true;
            noNetworkConn();
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only requests whose lower-cased URL does not contain news_url are checked against
            // the ad list. A match returns an empty response, and everything else loads normally.
            String newUrl = url.toLowerCase();
            if (isFilterAd && !newUrl.contains(news_url)) {
                if (ADFilterTool.hasAd(VideoNewsDetailActivity.this, newUrl)) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, newUrl);
            } else {
                return super.shouldInterceptRequest(view, newUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Page-cleanup scripts run on every finished load, before the read-mode restyle.
            hideSideView(view);
            super.onPageFinished(view, url);
            // Read-mode recolouring is applied to articles on API 19 and above.
            if (mWebView != null
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {//UC新闻详情页，加载完 切换日间 夜间模式
                if (isNewsArticle) {
                    ReadModeUtils.changeReadMode(VideoNewsDetailActivity.this, mWebView, isVideo);
                }
            }
            // A finished load with a non-http scheme is handed to an external app.
            if (isNotStartHttp(url)) {
                startAppActivity(url);
            }
            webViewScrollTo();

            setIsSlidingFinish();
        }
    }


    /**
     * Behaves like MyWebViewClient, and in NIGHT and PRODUCT modes can also serve substituted HTML
     * for the main page.
     */
    private class MyWebViewBrowserClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (basicParamEntity != null && basicParamEntity.isBlockDownload) {
                if (!TextUtils.isEmpty(url) && (url.endsWith(".apk"))) {
                    return true;
                }
            }

            if (FilterUrlUtils.isInterceptUrlLoading(VideoNewsDetailActivity.this, url, "com.lu.newsbanner",
                    news_apk_download_url, "com.lu.calendar",
                    calendar_apk_download_url, false)) {
                return true;
            }
            news_url = url;
            checkIsOpenSensor();

            if (isOpenSensor) {
                ScreenRotateUtil.getInstance().start(VideoNewsDetailActivity.this);
            }
            setCollectionStatus();

            currentNewsMessage = new NewsMessage();
            currentNewsMessage.url = news_url;
            urlStack.push(currentNewsMessage);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isError = true;
            noNetworkConn();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String newUrl = url.toLowerCase();
            if (isFilterAd && !newUrl.contains(news_url)) {
                if (ADFilterTool.hasAd(VideoNewsDetailActivity.this, newUrl)) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, newUrl);
            } else {
                return super.shouldInterceptRequest(view, newUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideSideView(view);
            super.onPageFinished(view, url);
            if (mWebView != null
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {//UC新闻详情页，加载完 切换日间 夜间模式
                if (isNewsArticle) {
                    ReadModeUtils.changeReadMode(VideoNewsDetailActivity.this, mWebView, isVideo);
                }
            }
            if (isNotStartHttp(url)) {
                startAppActivity(url);
            }
            webViewScrollTo();

            setIsSlidingFinish();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only an exact match with news_url is replaced, by bytes from ReadModeUtils served as
            // UTF-8 HTML. If those bytes are null, or in other modes, the call falls to super,
            // whose default calls the String overload above, so ad filtering still applies.
            switch (ReadModeManager.readModeType) {
                case NIGHT:
                case PRODUCT:
                    if (request.getUrl().toString().equals(news_url)) {

                        byte[] bytes = ReadModeUtils.getReadModeBytes(VideoNewsDetailActivity.this, request.getUrl().toString(),
                                HttpUtil.UTF_8);

                        if (bytes != null) {

                            return new WebResourceResponse("text/html", HttpUtil.UTF_8, new ByteArrayInputStream(bytes));
                        }
                    }

                    break;
            }
            return super.shouldInterceptRequest(view, request);
        }
    }


    private void setIsSlidingFinish() {
    }


    /**
     * 去除WebView中的一些广告元素
     */
    private void hideSideView(WebView view) {
        // hideAd is defined first and then called, so the definition has to be loaded before the
        // call. Each removal is its own loadUrl, so a missing element only fails its own script.
        // Java-side exceptions are swallowed.
        try {
            view.loadUrl(getClearSideViewJs());
            view.loadUrl("javascript:hideAd();");

            view.loadUrl("javascript:document.getElementById(\'statusholder\').remove();");
            view.loadUrl("javascript:document.getElementById(\'progresstextholder\').remove();");
            view.loadUrl("javascript:document.getElementById(\'ftsiappholder\').remove();");
            view.loadUrl("javascript:document.getElementById(\'tlbstoolbar\').remove();");
            view.loadUrl("javascript:document.getElementById(\'sfr-app\').remove();");

            view.loadUrl("javascript:document.getElementById(\'page-hd\').remove();");
            view.loadUrl("javascript:document.getElementById(\'page-banner\').remove();");
        } catch (Exception e) {
        }
    }


    /**
     * 获取隐藏WebView 侧边框js
     */
    public String getClearSideViewJs() {
        // Builds a "javascript:" URL that defines hideAd(). For each class string, hideAd sets
        // display none on every element carrying those classes. For "appInfo" it adds
        // getElementsByClassName('appInfo') and a loop over the result.
        StringBuffer stringBuffer = new StringBuffer();

        String className[] = {
                "_2LOah",
                "slider-bottom  slider__sdk__wrapper sdk__sharepage",
                "flexBottomWraper",
                "flexBottom filterGray",

                "areNewsList filterGray",
                "appInfo",

        };
        stringBuffer.append("javascript:function hideAd() {");

        for (int i = 0; i < className.length; i++) {
            stringBuffer.append("var adDiv = document.getElementsByClassName(\'" + className[i]
                    + "\');"
                    + "if(adDiv != null)");
            stringBuffer.append("{var x; for (x = 0; x < adDiv.length; x++) {" +
                    "adDiv[x].style.display=\'none\';"
                    + "}}");
        }
        stringBuffer.append("}");
        return stringBuffer.toString();

    }


    private void setBottomBannderAdStyle() {
        // Delegates banner styling to WebActivity and passes along the current adLoader, which may
        // be null.
        WebActivity.setBottomBannderAdStyle(adLoader);
    }

    private void checkStartWXLaunchMiniProgram() {

        // Applies only when Utils.isWxminiProgram accepts the deeplink and a key id is set.
        if (com.lu.figerflyads.utils.Utils.isWxminiProgram(deeplink) && !TextUtils.isEmpty(wXAppKeyId)) {
            if (ApkUtils.isWxInstalled(getApplicationContext())) {

                // Drops the first 16 characters and splits the rest on "::". A rest of "abc::p/x"
                // passes "abc" and "p/x", while "abc" alone passes "abc" and null.
                String[] values = deeplink.substring(16).split("::");
                WebActivity.startWXLaunchMiniProgram(getApplicationContext(), wXAppKeyId, values[0]
                        , values.length > 1 ? values[1] : null);
            } else {
                //下载微信
                Toast.makeText(this, R.string.down_wx, Toast.LENGTH_SHORT).show();
            }

            // Set whether or not the launch happened, so initData always finishes this activity
            // for such deeplinks.
            isFinishCurrentActivity = true;

        }
    }

    private void registerHideAdNotification() {
        // Bound to this activity's lifecycle. Only the value "AD_HIDE" hides the banner, and other
        // values are ignored.
        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("AD_HIDE".equals(s) && adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Empty hook called after every collect attempt. Subclasses can override it.
     */
    protected void addDBCollection() {
    }

    /**
     * Empty hook called after every remove attempt.
     */
    protected void deleteDBCollection() {

    }

    @Override
    public String getPageName(){
        return "新闻详情页面";
    }
}
