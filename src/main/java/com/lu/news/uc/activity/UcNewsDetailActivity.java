/*
 * Shows one news article, first asking a self-rendering presenter for native content and falling
 * back to a WebView pair (article page plus discussion page) when the presenter returns nothing
 * and a stored switch allows it. Every intent shown is kept on a stack, so jumps made through
 * changeLoadContent can be undone by back, and each reload goes through loadContent and then
 * loadeData. Read mode (day, night, product) styles the chrome, the ads and the web pages.
 * Fullscreen web video, rotation, network loss, collection, history records and reading-time
 * reports all hang off lifecycle and WebView callbacks. initView reads fields that initData fills
 * in from the intent, so those fields must be set before the views are built.
 */
package com.lu.news.uc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.ADFilterTool;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.NetConnectListener;
import com.lu.net.HttpUtil;
import com.lu.news.BaseActivity;
import com.lu.news.NewsLibReadModeResource;
import com.lu.news.R;
import com.lu.news.ads.utils.UcNewsDetailActivityLoadAd;
import com.lu.news.database.ContentResolveHistory;
import com.lu.news.database.ContetResolveCollection;
import com.lu.news.entity.NewsMessage;
import com.lu.news.entity.UcNewsDetailSelfRenderingEntity;
import com.lu.news.uc.api.RequestManager;
import com.lu.news.uc.newsDtail.IUcNewsDetailSelfRendering;
import com.lu.news.uc.newsDtail.UcNewsDetailSelfRenderingRecyclerAdapter;
import com.lu.news.uc.newsDtail.UcNewsSelfRenderingPresenter;
import com.lu.news.uc.utils.UcRelateSuggestionUtils;
import com.lu.news.utils.NewsUtils;
import com.lu.news.utils.ParamUtils;
import com.lu.news.utils.Utils;
import com.lu.news.view.ModifyTextSizeView;
import com.lu.news.view.ShareDialog;
import com.lu.news.view.ToastShow;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.FilterUrlUtils;
import com.lu.recommendapp.utils.PreferenceUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.DialogScreenGuide;
import com.lu.share.YmShareUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ScreenRotateUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.ViewUtils;
import com.lu.videoplay.utils.DisplayUtils;
import com.lu.view.CustomWebView;
import com.lu.view.DoubleScrollViewVertical;
import com.uc.application.infoflow.model.bean.InfoflowEvStatItem;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UcNewsDetailActivity extends BaseActivity implements IUcNewsDetailSelfRendering {

    // 全屏播放时的View
    View videoView;
    /**
     * Reused two-slot buffer for getLocationOnScreen in the share-bar scroll listener; index 1
     * holds the bar's top edge in screen pixels.
     */
    private int[] viewLocation = new int[2];
    /**
     * Callback handed over with a fullscreen web video; onHideView calls it to leave fullscreen,
     * and onKeyDown treats non-null as "video fullscreen" rather than plain landscape.
     */
    WebChromeClient.CustomViewCallback mCallBack = null;

    /**
     * Intent extra keys read by both initData and loadContent, so anything that opens this screen
     * or calls changeLoadContent must put the article under these keys.
     */
    public static final String TITLE = "title";
    public static final String ARTICLEID = "articleId";
    public static final String URL = "url";
    public static final String CID = "cid";
    public static final String CMT_CNT = "cmt_cnt";
    public static final String DISCUSSURL = "discussUrl";
    public static final String SOURCE_NAME = "source_name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SPECIAL_ID = "special_id";
    public static final String RECOID = "recoid";
    public static final String ITEM_TYPE = "item_type";
    /**
     * When true, both WebView clients block subresources that ADFilterTool flags, and the page's
     * ad-close element is clicked after each load; forced true for any URL containing TIANQI.
     */
    private boolean isFilterAd;
    private String discussUrl;
    private CustomWebView discussWebView;

    private TextView titleView;
    private CustomWebView webView;
    private LinearLayout articleRelated;
    private LinearLayout recommendView;
    /**
     * Set once the WebView fallback is taken; after that loadeData skips the presenter, onResume
     * and onPause forward to both WebViews, and updateReadMode takes its web branch.
     */
    private boolean useWeb;
    private UcNewsSelfRenderingPresenter selfRenderingPresenter;
    private UcRelateSuggestionUtils ucRelateSuggestionUtils;
    private String articleId;
    private int cmt_cnt;
    private String source_name;
    private String special_id;
    private String recoid;
    private int item_type;
    /**
     * Download addresses handed to FilterUrlUtils and the download button; initData fills in fixed
     * addresses when the intent leaves them empty.
     */
    private String news_apk_download_url;
    private String calendar_apk_download_url;
    private double latitude;
    private double longitude;
    private long cid;
    /**
     * Makes the bottom ad load once, the first time the share bar scrolls on screen;
     * updateReadMode clears it in web mode so the next scroll reloads the ad in the new style.
     */
    private boolean isLoadBottom;
    private String newsPkgName;
    private View mViewLoading;
    private View shareLayout;
    private ContetResolveCollection contetResolveCollection;
    private boolean isCollected;
    private boolean isVisCollection;
    protected ImageButton backBtn;
    protected ImageButton closeBtn;
    protected ImageButton imgBtnCollection;
    private boolean isVisTitle;
    protected RelativeLayout titleShow;
    protected int statusBarColor;
    private FrameLayout flVideo;
    protected View coverView;
    private View downLoadNewsView;
    protected ImageButton shareBtn;
    private ShareDialog shareDialog;
    protected String title;
    protected String url;
    private LinearLayout shareBottomAdLayout;
    private LinearLayout topAdLayout;
    private NativeAdsInfo nativeAdsInfo;
    private NativeAdsInfo topNativeAdsInfo;
    /**
     * Screen height in pixels, compared with the share bar's top edge to detect it scrolling into
     * view; stays zero if initData found no intent.
     */
    private int screenHeight;
    protected View lineView;// 标题下的线
    private DoubleScrollViewVertical mViewDoubleScrollView;
    /**
     * true  横屏，或者全屏播放网页视频
     * false 竖屏或者没有播放视频
     */
    private boolean isWebViewSensor;
    /**
     * true  打开权限和不弹框
     * false  没有打开权限和弹出提示框
     */
    private boolean isOpenSensor;
    private Button noNetPicBtn;
    private TextView noNetText;
    private ImageButton noNetPic;
    private RelativeLayout netInfoLayout;
    private NetConnectListener netConnectListener;
    private View bgRootView;
    private RecyclerView selfRenderingRecyclerView;
    private UcNewsDetailSelfRenderingRecyclerAdapter selfRenderingRecyclerAdapter;
    private int titleColor;
    protected int titleBgColor;
    protected int backBtnResId = R.drawable.pic_btn_back;
    private UcNewsDetailActivityLoadAd loadShareBottomAd;
    private UcNewsDetailActivityLoadAd ucNewsDetailActivityLoadTopAd;
    /**
     * When true, addDBHistory writes nothing, since the article was opened from the history list.
     */
    private boolean isFromHistoryAct = false;
    /**
     * Milliseconds at which the page first passed 75% progress; zero means reading never started
     * and sendReadingOften reports nothing.
     */
    private long startReadTimer;
    private int rightBtnResId = R.drawable.uc_news_share;
    private int closeBtnResId = R.drawable.new_discuss_close;
    private int underlineColor;
    protected boolean isShowStatus;
    /**
     * Stack of intents shown, oldest first; the launch intent sits at index 0 and onBackPressed
     * pops until one remains. Nulled in onDestroy.
     */
    private ArrayList<Intent> intentArrayList = new ArrayList<>();
    private boolean isShortCutStart;
    /**
     * Result code from the discussion screen that makes this screen act as if back had been
     * pressed.
     */
    public static final int FINISH_ACTIVITY = 2;
    private int titleHeight;
    /**
     * Its presence in the URL, all lower or all upper case, marks a video page and turns on the
     * rotation guide.
     */
    private final String VIDEO_LABEL = "video";
    /**
     * Host substring for special pages: ad filtering is forced, a fixed article id fills in a
     * missing one, related suggestions are skipped and read-mode HTML is fetched as GB2312.
     */
    private String TIANQI = "waptianqi.2345.com";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uc_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added to the window, so it comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 注册隐藏广告值通知
        registerHideAdNotification();
    }

    @Override
    public void initData() {
        // With no intent every field keeps its default and screenHeight stays zero.
        Intent intent = getIntent();
        if (intent != null) {
            // The launch intent becomes the bottom of the back stack, so onBackPressed never pops
            // it.
            intentArrayList.add(intent);
            isShortCutStart=intent.getBooleanExtra("IS_SHORTCUT_START",false);
            articleId = intent.getStringExtra(ARTICLEID);
            url = intent.getStringExtra(URL);
            discussUrl = intent.getStringExtra(DISCUSSURL);
            cid = intent.getLongExtra(CID, 0);
            cmt_cnt = intent.getIntExtra(CMT_CNT, 0);
            source_name = intent.getStringExtra(SOURCE_NAME);
            title = intent.getStringExtra(TITLE);
            special_id = intent.getStringExtra(SPECIAL_ID);
            recoid = intent.getStringExtra(RECOID);
            item_type = intent.getIntExtra(ITEM_TYPE, 0);
            latitude = intent.getDoubleExtra(LATITUDE, 0);
            longitude = intent.getDoubleExtra(LONGITUDE, 0);
            appName = intent.getStringExtra("appName");
            // Falls back to the news logo when the caller passes no logo; appName and appLogo feed
            // the share dialog and share helper.
            appLogo = intent.getIntExtra("applogo", R.drawable.logo_news);
            /** 新闻下载地址 **/
            news_apk_download_url = intent.getStringExtra("NEWS_APK_DOWNLOAD_URL");
            if (TextUtils.isEmpty(news_apk_download_url)) {
                news_apk_download_url = "http://download.example/APP-INF/com.lu.newsbanner/apk.apk";
            }
            /** 万年历下载地址 **/
            calendar_apk_download_url = intent.getStringExtra("CALENDAR_APK_DOWNLOAD_URL");
            if (TextUtils.isEmpty(calendar_apk_download_url)) {
                calendar_apk_download_url = "http://download.example/APP-INF/com.lu.calendar/apk.apk";
            }

            isFromHistoryAct = intent.getBooleanExtra("isFromHistoryAct", false);
            // titleColor defaults to a resolved white color value, while titleBgColor's default is
            // a color resource id; updateReadMode applies titleColor only in day mode.
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            titleBgColor = intent.getIntExtra("titleBgColor", R.color.color_333333);
            statusBarColor = intent.getIntExtra("statusBarColor", 0);
            isShowStatus = intent.getBooleanExtra("isShowStatusbar", true);
            backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);
            rightBtnResId = intent.getIntExtra("rightBtnResId", rightBtnResId);
            // A nonzero value (extra spelled "titleHight") replaces the title bar height in
            // initTitle; zero keeps the layout's height.
            titleHeight = intent.getIntExtra("titleHight", 0);
            underlineColor = intent.getIntExtra("underlineColor", 0);

            isVisTitle = intent.getBooleanExtra("is_vis_title", true);
            isVisCollection = intent.getBooleanExtra("is_Show_Collection", false);
            // Overrides the extra just read, so the collection button starts hidden whatever the
            // caller asked.
            isVisCollection = false;

            // 是否过滤广告
            isFilterAd = intent.getBooleanExtra("IS_FILTER_AD", false);

            closeBtnResId = intent.getIntExtra("close_btn_resid", closeBtnResId);
            String from = intent.getStringExtra("from_tag");

            // Pages on the TIANQI host always filter ads and, if they arrive with no article id,
            // get a fixed id with channel 100 so collection and history rows have a key; the
            // from_tag extra is only counted here.
            if (!TextUtils.isEmpty(url) && url.contains(TIANQI)) {
                isFilterAd = true;
                // 处理万年历官网数据页面的非法文章ID
                if (TextUtils.isEmpty(articleId)) {
                    articleId = "18401022887516622023";
                    cid = 100;
                }
                // 添加万年历视频友盟计数器
                addTianqiUmCount(from);
            }
            screenHeight = DeviceUtil.getScreenHeight(this);
        }
    }

    /**
     * 主动切换加载内容
     *
     * @param intent
     */
    public void changeLoadContent(Intent intent) {
        // Null intents are ignored. The new intent is pushed, the close button appears so the
        // whole stack can be left in one tap, and reading time for the outgoing article is
        // reported before its fields are overwritten.
        if (intent != null) {
            intentArrayList.add(intent);
            closeBtn.setVisibility(View.VISIBLE);
            // 记录时间，追踪关闭前
            sendReadingOften();
            // 重新设置
            loadContent(intent);
        }
    }

    /**
     * 加载内容
     *
     * @param intent
     */
    private void loadContent(Intent intent) {
        // Only the article fields are reread; styling, flags and download addresses from initData
        // stay as they were.
        mViewLoading.setVisibility(View.VISIBLE);
        articleId = intent.getStringExtra(ARTICLEID);
        url = intent.getStringExtra(URL);
        discussUrl = intent.getStringExtra(DISCUSSURL);
        cid = intent.getLongExtra(CID, 0);
        cmt_cnt = intent.getIntExtra(CMT_CNT, 0);
        source_name = intent.getStringExtra(SOURCE_NAME);
        title = intent.getStringExtra(TITLE);
        special_id = intent.getStringExtra(SPECIAL_ID);
        recoid = intent.getStringExtra(RECOID);
        item_type = intent.getIntExtra(ITEM_TYPE, 0);
        // 设置新闻是否收藏
        setCollectionStatus();
        // 记录时间
        sendReadingOften();
        // Waits 500 ms, then hides the scroll view, jumps to its top and reloads; the null check
        // stops the run if onDestroy has already nulled webView in the meantime.
        mViewDoubleScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                if (mViewDoubleScrollView != null) {
                    mViewDoubleScrollView.setScrollViewVisible(View.INVISIBLE);
                    mViewDoubleScrollView.jumpToHeaderOrFirstView();
                }
                // 加载数据
                loadeData();
            }
        }, 500);
    }

    @Override
    public void initView() {
        // Order matters: initTitle creates mViewLoading, shareLayout and the collection views that
        // later steps use, initContentWebView must precede initDoubleScrollView which embeds
        // webView, and loadeData needs mViewLoading.
        initNetworkListener();
        initTitle();
        initContentWebView();
        initDiscussWebView();
        initMiddelView();
        initDoubleScrollView();
        loadeData();
        // Applies the saved text size mode, default "large"; with no native adapter yet this
        // resizes the WebViews and ad text.
        String mode = SharedPreferenceUtils.getString(getApplicationContext(),
                "uc_text_mode", "large");
        changeTextSize(mode);
    }

    @Override
    public void initListener() {
        // Back runs the same stack logic as the hardware key, while close finishes at once
        // regardless of how many intents are stacked.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog is built once and then reused with the current url and title; the day/night
        // toggle drops it so the next tap rebuilds it in the new style. Day/night is offered only
        // when ApplicationUtils reports neither isCalendar nor isFlashLight.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean unShowDayNight = (ApplicationUtils.isCalendar() || ApplicationUtils.isFlashLight());
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(UcNewsDetailActivity.this, url,
                            title, ShareDialog.ShareType.SHAR_TEXT, appName, appLogo, !unShowDayNight);
                    shareDialog.setDayNetOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchDayNight();
                            shareDialog = null;
                        }
                    });
                    shareDialog.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {
                        @Override
                        public void onTextSizeChangListener(String textSizeMode) {
                            changeTextSize(textSizeMode);
                        }
                    });
                } else {
                    shareDialog.setShareUrl(url);
                    shareDialog.setShareTitle(title);
                    shareDialog.updateDayAndNight();
                }
                shareDialog.show();
            }
        });
        // The listener is attached only if the button is already visible at this point in setup.
        if (downLoadNewsView.getVisibility() == View.VISIBLE) {
            downLoadNewsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to fixed package and download address if either is empty, then
                    // opens the store and logs a click event.
                    if (TextUtils.isEmpty(newsPkgName)) {
                        newsPkgName = "com.lu.newsbanner";
                    }
                    if (TextUtils.isEmpty(news_apk_download_url)) {
                        news_apk_download_url = "http://download.example/APP-INF/com.lu.newsbanner/apk.apk";
                    }
                    Utils.openStore(UcNewsDetailActivity.this, newsPkgName, news_apk_download_url);
                    UmengUtils.onEvent(getApplicationContext(),"UCNews_TouTiaoButton_Click");
                }
            });
        }
        // Each share row sends the current url and title to one target through share().
        findViewById(R.id.ll_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        findViewById(R.id.ll_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        findViewById(R.id.ll_qq_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);
            }
        });
        findViewById(R.id.ll_qq_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE);
            }
        });
        // 回到顶部
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewLoading.getVisibility() != View.VISIBLE) {
                    mViewDoubleScrollView.jumpToHeaderOrFirstView();
                }
            }
        });
        // 新闻收藏
        imgBtnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a title and URL. The button is disabled during the database work.
                // Membership is tested by article id, but removal is by URL.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                    imgBtnCollection.setEnabled(false);
                    if (!contetResolveCollection.isCollectionArticleId(articleId)) {
                        // 处理万年历官网数据页面的非法文章ID
                        if (url.contains(TIANQI)) {
                            if (TextUtils.isEmpty(articleId)) {
                                articleId = "18401022887516622023";
                                cid = 100;
                            }
                        }
                        // 增加收藏
                        NewsMessage news = new NewsMessage();
                        news.title = title;
                        news.url = url;
                        news.channelId = cid;
                        news.articleId = articleId;
                        news.newsSourceType = 2;
                        news.isShare = true;
                        news.resource = source_name;
                        news.cmtNum = cmt_cnt;
                        news.reserveField = discussUrl;
                        news.timestamp = Calendar.getInstance().getTimeInMillis();
                        // A nonzero row id counts as success; only then do the icon and
                        // isCollected change, though the subclass hook runs either way.
                        long row = contetResolveCollection.insert(news);
                        if (row != 0) {
                            isCollected = true;
                            ToastShow.showToast(UcNewsDetailActivity.this, getString(R.string
                                    .collect_succeed));
                            imgBtnCollection.setImageResource(R.drawable.collection_down);
                        }
                        // 子类处理添加收藏
                        addDBCollection();
                    } else {
                        // A zero delete count leaves the icon as it is; the subclass hook still
                        // runs.
                        int deletedCount = contetResolveCollection.delete(url);
                        if (deletedCount != 0) {
                            ToastShow.showToast(UcNewsDetailActivity.this, getString(R.string
                                    .collect_removed));
                            setUnCollection();
                        }
                        // 子类处理取消收藏
                        deleteDBCollection();
                    }
                    imgBtnCollection.setEnabled(true);
                    // Result code 0x301 is set after every add or remove attempt.
                    setResult(0x301);
                }
            }
        });
        // Stays disabled until the window first gains focus, see onWindowFocusChanged.
        imgBtnCollection.setEnabled(false);
        // 检测底部分享是否可见
        shareLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver
                .OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires on every scroll in the tree. Once loading is over and the share bar's top
                // edge is at or above the screen height, the bottom ad loads once. Example: screen
                // 1920 px, bar top at 2100 then 1800; only the second scroll triggers the load.
                if (!isLoadBottom) {
                    if (mViewLoading.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    shareLayout.getLocationOnScreen(viewLocation);
                    if (viewLocation[1] <= screenHeight) { // 第一次完全可见
                        isLoadBottom = true;
                        loadShareBottomAd();
                    }
                }
            }
        });
    }


    @Override
    public void initAd() {
        // Looks up both ad containers on the first call only; later calls just clear the top slot
        // and restyle.
        if (shareBottomAdLayout == null) {
            shareBottomAdLayout = (LinearLayout) findViewById(R.id.ll_add);
            topAdLayout = (LinearLayout) findViewById(R.id.ll_top_ad);
        }
        // The top slot is emptied and hidden before updateReadMode restyles the page.
        loadTopAd();
        // 更新阅读模式
        updateReadMode();
    }

    @Override
    public void onResult(List<UcNewsDetailSelfRenderingEntity> results) {
        // Non-empty results render natively. Empty or null results consult the stored switch
        // UC_SELFRENDER_ERROR_LOAD_WEB: "off", the default, shows the error page and any other
        // value falls back to the WebView. loadeData passes null once useWeb is set, so a reload
        // takes the same switch.
        if (results != null && results.size() > 0) {
            selfReader(results);
        } else {
            String type = SharedPreferenceUtils_Pref.getString(getApplicationContext(),
                    "UC_SELFRENDER_ERROR_LOAD_WEB", "off");
            if ("off".equals(type)) {
                showSelfRenderError();
            } else {
                useWebViewLoadUrl();
            }
        }
    }

    /**
     * 切换日夜间模式
     */
    private void switchDayNight() {
        // Restyles the whole page, then refreshes the related-suggestion views if they exist.
        updateReadMode();
        // 通用模板
        if (ucRelateSuggestionUtils != null) {
            ucRelateSuggestionUtils.UpdateStyle();
        }
    }


    /**
     * 分享
     *
     * @param share
     */
    private void share(SHARE_MEDIA share) {
        // A new share helper is built on every tap; the current url and title are what get shared.
        YmShareUtils shareUtils = new YmShareUtils(this, appName, appLogo, "");
        shareUtils.shareUrlByUm(url, title, 2, share);
    }

    @Override
    public void showNoNetView() {
        // Does nothing before initNetworkListener has run. The retry button reads "try again" when
        // a network exists and "network settings" when there is none, matching what its click
        // handler does.
        if (netInfoLayout == null) return;
        mViewLoading.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(this)) {
            noNetPicBtn.setText(R.string.click_try_again);
        } else {
            noNetPicBtn.setText(R.string.network_setting);
        }
        netInfoLayout.setVisibility(View.VISIBLE);
    }

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.tvNewsTitle);
        // When shown, the title text is a fixed string resource, not the article title.
        if (!isVisTitle) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.news_name_ashion);
        }
        titleShow = (RelativeLayout) findViewById(R.id.rl_title);
        // The new layout params replace any margins or rules the title bar had in XML.
        if (titleHeight != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, titleHeight);
            titleShow.setLayoutParams(params);
        }

        lineView = findViewById(R.id.lineView);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        closeBtn = (ImageButton) findViewById(R.id.closeBtn);

        shareBtn = (ImageButton) findViewById(R.id.shareBtn);
        // The share button is made visible only for users LanguageUtils counts as China/TW;
        // otherwise it keeps its layout visibility.
        if (LanguageUtils.isChinaContainsTWUser()) {
            shareBtn.setVisibility(View.VISIBLE);
        }
        mViewLoading = findViewById(R.id.loadingAnim);

        articleRelated = (LinearLayout) findViewById(R.id.ll_article_related);
        recommendView = (LinearLayout) findViewById(R.id.ll_recommend);
        coverView = findViewById(R.id.fl_cover);
        imgBtnCollection = (ImageButton) findViewById(R.id.imgBtnCollection);
        imgBtnCollection.setVisibility(isVisCollection ? View.VISIBLE : View.GONE);
        shareLayout = findViewById(R.id.llyShare);
        // The collection helper must exist before setCollectionStatus, which does nothing while it
        // is null.
        contetResolveCollection = new ContetResolveCollection(this);
        setCollectionStatus();
    }

    private void initContentWebView() {
        webView = (CustomWebView) findViewById(R.id.webView);
        ReadModeUtils.setBackgroundResource(R.color.color_f0f0f0, webView);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //切换行显示
        MyWebChromeClient webChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // Weather builds use the browser client, which serves read-mode HTML for the main page;
        // others use MyWebViewClient, which restyles the page after it loads.
        if (ApplicationUtils.isWeather()) {
            MyWebViewBrowserClient browserClient = new MyWebViewBrowserClient();
            webView.setWebViewClient(browserClient);
        } else {
            WebViewClient webViewClient = new MyWebViewClient();
            webView.setWebViewClient(webViewClient);
        }
        setOnCreateContextMenuListener(webView);
    }

    private void initDiscussWebView() {
        discussWebView = (CustomWebView) findViewById(R.id.webView_discuss);
        // In both branches every link tapped in the discussion view opens UcDiscussDetailActivity
        // instead of navigating in place.
        if (ApplicationUtils.isWeather()) {
            //当前是天气 intercept
            discussWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    intoDiscussActivity(url);
                    return true;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // In night or product mode, a request for the discussion page's own URL is
                    // answered with read-mode bytes from ReadModeUtils; if those are null, or the
                    // request is for any other URL, the normal load proceeds.
                    switch (ReadModeManager.readModeType) {
                        case NIGHT:
                        case PRODUCT:
                            if (request.getUrl().toString().equals(discussUrl)) {
                                byte[] bytes = ReadModeUtils.getReadModeBytes(UcNewsDetailActivity.this, request.getUrl().toString(), HttpUtil.UTF_8);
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
            });
        } else {
            discussWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    intoDiscussActivity(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Non-weather builds restyle the discussion page after it loads instead of
                    // swapping its HTML.
                    super.onPageFinished(view, url);
                    if (discussWebView != null) {
                        ReadModeUtils.changeReadMode(UcNewsDetailActivity.this, discussWebView);
                    }
                }
            });
        }
    }

    private void initDoubleScrollView() {
        mViewDoubleScrollView = (DoubleScrollViewVertical) findViewById(R.id.double_scroll_view);
        // Starts hidden; showDoubleScrollView reveals it once the page passes 75% progress.
        mViewDoubleScrollView.init(true, true, true, true);
        mViewDoubleScrollView.setFirstScrollView(webView);
        mViewDoubleScrollView.setFirstFullParent(true);
        mViewDoubleScrollView.setScrollViewVisible(View.INVISIBLE);
    }

    /**
     * Hides the loader and makes the article scroll view visible and draggable.
     */
    private void showDoubleScrollView() {
        if (mViewLoading != null) {
            mViewLoading.setVisibility(View.INVISIBLE);
        }
        if (mViewDoubleScrollView != null) {
            mViewDoubleScrollView.setScrollViewVisible(View.VISIBLE);
            mViewDoubleScrollView.setDragEnabled(true);
        }
    }

    /**
     * 加载顶部广告
     */
    private void loadTopAd() {
        // Only clears and hides the top slot; no top ad is requested here.
        topAdLayout.removeAllViews();
        topAdLayout.setVisibility(View.GONE);
    }

    /**
     * 顶部广告下载标题
     *
     * @param text
     */
    final void setTopAdIsShowDownloads(String text) {
        // The text itself is ignored: any change shows the top ad's download label and caps its
        // title width at the uc_detail_top_ad_title_has_down_width dimension. topNativeAdsInfo
        // must be set before this runs.
        topNativeAdsInfo.getCheckOrDownTextView().setVisibility(View.VISIBLE);
        TextView titleView = topNativeAdsInfo.getTitleView();
        int width = (int) getResources().getDimension(R.dimen.uc_detail_top_ad_title_has_down_width);
        titleView.setMaxWidth(width);
    }

    /**
     * 加载底部广告
     */
    private void loadShareBottomAd() {
        // Clears the slot on each call. Shortcut launches use their own ad parameters; a custom
        // download ad is passed in alongside.
        shareBottomAdLayout.removeAllViews();
        AdParameter adParameter;
        if (isShortCutStart){
            adParameter = AdParameterUtils.getUCNewsDetailShareBottomAdParameter_shortCut(appName);
        }else {
            adParameter = AdParameterUtils.getUCNewsDetailShareBottomAdParameter(appName);
        }
        NativeAdsInfo customDownAds = NativeAdsInfoUtils.getUcNewsShareBigAds(this, "UC新闻详情页广告位");
        loadShareBottomAd = new UcNewsDetailActivityLoadAd(shareBottomAdLayout, this, adParameter);
        // The returned ad may be null; its description gets the shared text size and the style
        // matching the current read mode.
        NativeAdsInfo nativeAdsInfo = loadShareBottomAd.loadAd(AdHideUtils.getInstance().isHideAllNativeAd(), true, customDownAds, "UC新闻详情页广告位");
        if (nativeAdsInfo != null && nativeAdsInfo.getDescriptionView() != null) {
            Utils.setTextSize(nativeAdsInfo.getDescriptionView());
        }
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                setAdNightStyle(nativeAdsInfo);
                break;
            case PRODUCT:
                setAdProductStyle(nativeAdsInfo);
                break;
            case DAY:
                setAdDayStyle(nativeAdsInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 加载自渲染数据
     */
    public void loadeData() {
        // Shows the loader, creates the presenter once, hides any previous native list, then
        // either goes straight to onResult(null) when useWeb is set or asks the presenter for url;
        // onResult is the IUcNewsDetailSelfRendering callback this activity passes itself as.
        mViewLoading.setVisibility(View.VISIBLE);
        if (selfRenderingPresenter == null) {
            selfRenderingPresenter = new UcNewsSelfRenderingPresenter(this, this);
        }
        // 已经加载过自渲染
        if (selfRenderingRecyclerView != null && selfRenderingRecyclerView.getVisibility() == View.VISIBLE) {
            selfRenderingRecyclerView.setVisibility(View.GONE);
        }
        if (useWeb) {
            onResult(null);
        } else {
            selfRenderingPresenter.loadData(url);
        }
    }

    /**
     * 显示错误布局
     */
    private void showSelfRenderError() {
        // Night mode gets its own error image; the tip text and background follow the read mode,
        // and both the scroll view and loader are hidden.
        bgRootView = findViewById(R.id.fl_bg);
        TextView tvTips = (TextView) findViewById(R.id.tvErrorTips);
        ImageView ivError = (ImageView) findViewById(R.id.iv_error);
        if (ReadModeManager.ReadModeType.NIGHT == ReadModeManager.readModeType) {
            ivError.setImageResource(R.drawable.iv_toutiao_fail_night);
        } else {
            ivError.setImageResource(R.drawable.iv_toutiao_fail);
        }
        ReadModeUtils.setTextColor(ReadModeResource.UC_NEWS_DETAIL_TITLE, tvTips);
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.NEWS_DETAIL_BACKGROUND, bgRootView);
        findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        mViewDoubleScrollView.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
    }

    /**
     * 使用webview加载
     */
    private void useWebViewLoadUrl() {
        // useWeb is set first so lifecycle forwarding and updateReadMode treat the page as web;
        // webViewLoadContent may swap url to about:blank before it is loaded; initAd restyles
        // through updateReadMode. The discussion view loads its own URL.
        useWeb = true;
        mViewDoubleScrollView.setVisibility(View.VISIBLE);
        webViewLoadContent();
        initAd();
        initUcRelative();
        if (webView != null) {
            webView.loadUrl(url);
            discussWebView.loadUrl(discussUrl);
        }
    }

    /**
     * 使用原生自渲染加载
     *
     * @param results
     */
    private void selfReader(List<UcNewsDetailSelfRenderingEntity> results) {
        // Each call builds a new adapter over the given results, hides the WebView container and
        // the loader, and applies the detail background.
        selfRenderingRecyclerView = (RecyclerView) findViewById(R.id.rcv_selfrendering);
        selfRenderingRecyclerView.setVisibility(View.VISIBLE);
        selfRenderingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        selfRenderingRecyclerAdapter = new UcNewsDetailSelfRenderingRecyclerAdapter(results, this);
        selfRenderingRecyclerView.setAdapter(selfRenderingRecyclerAdapter);
        mViewDoubleScrollView.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        bgRootView = findViewById(R.id.fl_bg);
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.NEWS_DETAIL_BACKGROUND, bgRootView);
    }

    /**
     * Any connection triggers a reload only when the no-network layout is showing; losing both
     * Wi-Fi and mobile shows that layout.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isWifi, boolean isMobile) {
            if (isWifi || isMobile) {
                // 网络恢复且正在显示无网络布局时刷新
                if (netInfoLayout != null && netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshUcNewsDetail();
                }
            } else {
                showNoNetView();
            }
        }
    };

    /**
     * 初始化相关推荐
     */
    private void initUcRelative() {
        // 天气页面不加载相关推荐
        if (!TextUtils.isEmpty(url) && url.contains(TIANQI)) {
            return;
        }
        // The helper is created once, with the first article's id, location and channel; later
        // calls only re-query related articles.
        if (ucRelateSuggestionUtils == null) {
            ucRelateSuggestionUtils = new UcRelateSuggestionUtils(this, articleId, latitude, longitude, cid,
                    articleRelated, recommendView, getIntent(), AdHideUtils.getInstance().isHideAllNativeAd(), appName,isShortCutStart);
        }
        ucRelateSuggestionUtils.getArticleRelated();
    }

    /**
     * 准备webView加载的内容
     */
    private void webViewLoadContent() {
        if (webView != null) {
            // 过滤app下载器链接
            String news_package_name = "com.lu.newsbanner";
            String calendar_pkg_name = "com.lu.calendar";
            // A URL that FilterUrlUtils marks for interception becomes about:blank, so the later
            // loadUrl shows an empty page.
            if (FilterUrlUtils.isInterceptUrlLoading(UcNewsDetailActivity.this, url, news_package_name, news_apk_download_url, calendar_pkg_name, calendar_apk_download_url, false)) {
                url = "about:blank";
            }
            if (!TextUtils.isEmpty(url)) {
                // Example: ".../video/12" or ".../VIDEO/12" sets isOpenSensor, while
                // ".../Video/12" matches neither; the flag drives showGuideScreen and rotation in
                // onResume.
                if (url.contains(VIDEO_LABEL) || url.contains(VIDEO_LABEL.toUpperCase())) {
                    isOpenSensor = true;
                }
            }
            showGuideScreen();
        } else {
            // With no WebView there is nothing to load, so the no-network view is shown instead.
            showNoNetView();
        }
    }

    private void initMiddelView() {
        // Hides the share bar and the download button; newsPkgName comes from a local param with a
        // fixed package default.
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        shareLayout.setVisibility(View.GONE);
        newsPkgName = ParamUtils.getParamLocal(this,
                "NEWS_PACKAGENAME",
                "com.lu.newsbanner");
        downLoadNewsView = findViewById(R.id.btn_download_news);
        downLoadNewsView.setVisibility(View.GONE);
    }

    /**
     * Native mode only rebinds the list; web mode resizes both WebViews, the ad descriptions and
     * the related items. Only one of the two paths runs.
     */
    private void changeTextSize(String mode) {
        if (selfRenderingRecyclerAdapter != null) {
            selfRenderingRecyclerAdapter.notifyDataSetChanged();
        } else {
            Utils.changeWebViewTextSize(webView, mode);
            Utils.changeWebViewTextSize(discussWebView, mode);
            if (nativeAdsInfo != null && nativeAdsInfo.getDescriptionView() != null) {
                Utils.setTextSize(nativeAdsInfo.getDescriptionView());
            }
            if (topNativeAdsInfo != null && topNativeAdsInfo.getDescriptionView() != null) {
                Utils.setTextSize(topNativeAdsInfo.getDescriptionView());
            }
            // 通用模板
            if (ucRelateSuggestionUtils != null) {
                ucRelateSuggestionUtils.UpdateStyle();
            }
        }
    }

    /**
     * Passes this screen's status bar, title colors and back icon so the discussion screen
     * matches; request code 1 returns through onActivityResult.
     */
    protected void intoDiscussActivity(String url) {
        Intent intent = new Intent(UcNewsDetailActivity.this, UcDiscussDetailActivity.class);
        intent.putExtra("statusBarColor", statusBarColor);
        intent.putExtra("titleBgColor", titleBgColor);
        intent.putExtra("backBtnResId", backBtnResId);
        intent.putExtra("isShowStatusbar", isShowStatus);
        intent.putExtra(URL, url);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_in_bottom_to_up, R.anim.activity_out_up_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored.
        if (resultCode == FINISH_ACTIVITY) {
            onBackPressed();
        }
    }

    /**
     * 网页视频加载(全屏时会调用)
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The orientation overload below routes into this one, so every fullscreen request reaches
         * onShowView.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            onShowView(view, callback);
        }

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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 加载进度超过75时显示页面
            if (newProgress > 75 && mViewLoading.getVisibility() == View.VISIBLE) {
                showDoubleScrollView();
                // 开始统计时间
                startReadTimer = System.currentTimeMillis();
            }
        }
    }

    /**
     * UII分发，显示视频控件
     *
     * @param view     视频播放空间
     * @param callback 用于关闭状态条的接口
     */
    public void onShowView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view at a time: a second request is refused at once through its own
        // callback.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        flVideo.setVisibility(View.VISIBLE);
        // Forces landscape, hides the chrome, keeps the screen on and sets isWebViewSensor so
        // onConfigurationChanged leaves the layout alone.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeViewShowStatus(View.GONE);
        flVideo.addView(view);
        videoView = view;
        mCallBack = callback;
        DeviceUtil.keepScreenLongLight(this);
        isWebViewSensor = true;
    }

    /**
     * UII分发，隐藏视频控件
     */
    public void onHideView() {
        // Does nothing unless a video is shown. Tells the WebView to leave fullscreen, empties the
        // video frame, returns to portrait and restores the chrome and screen timeout.
        if (videoView == null) {
            return;
        }
        // Hide the controller in the VideoView
        mCallBack.onCustomViewHidden();
        flVideo.removeAllViews();
        flVideo.setVisibility(View.GONE);
        // Show the original view
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        changeViewShowStatus(View.VISIBLE);
        videoView = null;
        DeviceUtil.cancelkeepScreenLongLight(this);
        isWebViewSensor = false;
    }

    /**
     * Shows or hides the scroll view, title bar and top ad together, then reads the title's
     * visibility to choose the normal status bar or a transparent fullscreen UI.
     */
    private void changeViewShowStatus(int show) {
        mViewDoubleScrollView.setVisibility(show);
        titleShow.setVisibility(show);
        topAdLayout.setVisibility(show);
        if (titleShow.getVisibility() == View.VISIBLE) {
            DisplayUtils.changeScreenUiStatus(this, true);
            setStatusShow();
        } else {
            StatusBarUtil.setTransparent(this);
            DisplayUtils.changeScreenUiStatus(this, false);
        }
    }

    /**
     * 提醒用户开启屏幕旋转功能
     */
    private void showGuideScreen() {
        // Shown only on video pages whose guide hasn't been acknowledged; isOpenSensor stays false
        // until the user taps the button, which saves the flag and starts rotation.
        if (isOpenSensor) {
            if (!PreferenceUtils.readIsOpenedVideo(this)) {
                isOpenSensor = false;
                final DialogScreenGuide guide = new DialogScreenGuide(this);
                guide.showGuide();
                guide.setOnClcikKnowListener(new DialogScreenGuide.OnClcikKonwListener() {
                    @Override
                    public void onClick() {
                        PreferenceUtils.writeIsOpenedVideo(UcNewsDetailActivity.this, true);
                        isOpenSensor = true;
                        ScreenRotateUtil.getInstance().start(UcNewsDetailActivity.this);
                        guide.destroyDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when rotation is on and no web video is fullscreen: landscape hides the chrome
        // but keeps the article visible with the screen on, portrait restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOpenSensor && !isWebViewSensor) {
                changeViewShowStatus(View.GONE);
                mViewDoubleScrollView.setVisibility(View.VISIBLE);
                DeviceUtil.keepScreenLongLight(this);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isOpenSensor && !isWebViewSensor) {
                changeViewShowStatus(View.VISIBLE);
                DeviceUtil.cancelkeepScreenLongLight(this);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts rotation tracking on every resume for video pages; onDestroy stops it.
        if (isOpenSensor) {
            ScreenRotateUtil.getInstance().start(this);
        }
        // The WebViews are paused and resumed only in web mode, since native mode never loads
        // them.
        if (useWeb) {
            webView.onResume();
            discussWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (useWeb) {
            webView.onPause();
            discussWebView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: stack [A, B, C]; back drops C and reloads B, back again drops B, reloads A and
        // hides close, and a third back finishes.
        if (intentArrayList != null && intentArrayList.size() > 1) {
            intentArrayList.remove(intentArrayList.size() - 1);
            loadContent(intentArrayList.get(intentArrayList.size() - 1));
            if (intentArrayList.size() == 1) {
                closeBtn.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 过滤app下载器链接
            String news_package_name = "com.lu.newsbanner";
            String calendar_pkg_name = "com.lu.calendar";
            // Intercepted links are swallowed by returning true, so the page does not navigate.
            if (FilterUrlUtils.isInterceptUrlLoading(UcNewsDetailActivity.this, url, news_package_name, news_apk_download_url, calendar_pkg_name, calendar_apk_download_url, false)) {
                return true;
            }
            // Followed links become the current url, so sharing, collecting, history and scroll
            // records use the latest page.
            UcNewsDetailActivity.this.url = url;
            mViewDoubleScrollView.jumpToHeaderOrFirstView();
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ad clean-up, read-mode restyling and restoring the saved scroll position run after
            // every finished page.
            clickWebViewCloseAdView(view, isFilterAd);
            if (webView != null) {
                ReadModeUtils.changeReadMode(UcNewsDetailActivity.this, webView);
            }
            webViewScrollTo();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error swaps in the no-network view.
            showNoNetView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Requests whose lower-cased URL contains the current page url are never blocked.
            // Blocked ones get a response with null type, encoding and stream, and super receives
            // the lower-cased URL either way.
            String lower = url.toLowerCase();
            if (isFilterAd && !lower.contains(UcNewsDetailActivity.this.url)) {
                boolean isIntercept = ADFilterTool.hasAd(UcNewsDetailActivity.this, lower);
                if (isIntercept) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, lower);
            }
            return super.shouldInterceptRequest(view, lower);
        }

    }

    /**
     * Same link, finish, error and filtering handling as MyWebViewClient, minus the post-load
     * restyle; instead it serves read-mode HTML for the main page.
     */
    private class MyWebViewBrowserClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 过滤app下载器链接
            String news_package_name = "com.lu.newsbanner";
            String calendar_pkg_name = "com.lu.calendar";
            if (FilterUrlUtils.isInterceptUrlLoading(UcNewsDetailActivity.this, url, news_package_name, news_apk_download_url, calendar_pkg_name, calendar_apk_download_url, false)) {
                return true;
            }
            UcNewsDetailActivity.this.url = url;
            mViewDoubleScrollView.jumpToHeaderOrFirstView();
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            clickWebViewCloseAdView(view, isFilterAd);
            webViewScrollTo();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showNoNetView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String lower = url.toLowerCase();
            if (isFilterAd && !lower.contains(UcNewsDetailActivity.this.url)) {
                boolean isIntercept = ADFilterTool.hasAd(UcNewsDetailActivity.this, lower);
                if (isIntercept) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, lower);
            }
            return super.shouldInterceptRequest(view, lower);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            switch (ReadModeManager.readModeType) {
                case NIGHT:
                case PRODUCT:
                    if (request.getUrl().toString().equals(url)) {
                        // Pages on the TIANQI host are fetched as GB2312 and others as UTF-8, but
                        // the returned bytes are declared UTF-8 either way.
                        String charset = url.contains(TIANQI) ? HttpUtil.GB2312 : HttpUtil.UTF_8;
                        byte[] bytes = ReadModeUtils.getReadModeBytes(UcNewsDetailActivity.this, request.getUrl().toString(), charset);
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

    @Override
    protected void onDestroy() {
        // 关闭重力感应
        DeviceUtil.cancelkeepScreenLongLight(this);
        ScreenRotateUtil.getInstance().stop();
        // 保存新闻滚动记录
        NewsUtils.saveNewsReadRecord(url, webView.getScrollY());
        // The scroll position is saved before the WebViews are destroyed; reading time and history
        // then use the fields of the last article shown.
        webView.destroy();
        discussWebView.destroy();
        sendReadingOften();
        addDBHistory();
        if (articleRelated != null) {
            articleRelated.removeAllViews();
        }
        articleRelated = null;
        // Nulling webView lets a pending loadContent runnable bail out.
        webView = null;
        discussWebView = null;
        mViewDoubleScrollView = null;
        if (netConnectListener != null) {
            netConnectListener.unregisterListener();
        }
        netConnectListener = null;
        if (intentArrayList != null) {
            intentArrayList.clear();
        }
        intentArrayList = null;
        // Clears the ad URL list shared by the filtering clients.
        ADFilterTool.clearAdUrls();
        if (loadShareBottomAd != null) {
            loadShareBottomAd.destroy();
        }
        loadShareBottomAd = null;
        if (ucNewsDetailActivityLoadTopAd != null) {
            ucNewsDetailActivityLoadTopAd.destroy();
        }
        ucNewsDetailActivityLoadTopAd = null;
        if (ucRelateSuggestionUtils != null) {
            ucRelateSuggestionUtils.destroy();
        }
        super.onDestroy();
        System.gc();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus re-enables the collection button that initListener disabled.
        if (hasFocus) {
            imgBtnCollection.setEnabled(true);
        }
    }

    /**
     * 添加到历史记录
     */
    protected void addDBHistory() {
        // 是从历史里面打开的消息连接，不记录
        if (isFromHistoryAct || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) return;
        // Writes the article as last shown, with discussUrl in reserveField and source type 2, the
        // same shape as a collection row.
        ContentResolveHistory contentResolveHistory = new ContentResolveHistory(this);
        // 处理万年历官网数据页面的非法文章ID
        if (url.contains(TIANQI)) {
            if (TextUtils.isEmpty(articleId)) {
                articleId = "18401022887516622023";
                cid = 100;
            }
        }
        NewsMessage news = new NewsMessage();
        news.title = title;
        news.channelId = cid;
        news.articleId = articleId;
        news.url = url;
        news.newsSourceType = 2;
        news.isShare = true;
        news.resource = source_name;
        news.cmtNum = cmt_cnt;
        news.timestamp = Calendar.getInstance().getTimeInMillis();
        news.reserveField = discussUrl;
        contentResolveHistory.insert(news);
    }

    /**
     * 添加收藏:子类实现
     */
    protected void addDBCollection() {
    }

    /**
     * 取消收藏:子类实现
     */
    protected void deleteDBCollection() {
    }

    private void sendReadingOften() {
        // Reports only for articles with a special_id and once the timer has started. Duration is
        // now minus start: start 10,000 ms and now 45,000 ms give 35,000. The same values go out
        // as a stat item and as body params.
        if (TextUtils.isEmpty(special_id)) return;
        if (startReadTimer != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long readTime = currentTimeMillis - startReadTimer;
            InfoflowEvStatItem stat = new InfoflowEvStatItem();
            stat.setEventDuration(readTime);
            stat.setEventTime(currentTimeMillis);
            stat.setEventType(1);
            stat.setArticleId(special_id);
            stat.setRecoId(recoid);
            stat.setDlType(item_type);
            stat.setChId(cid);
            List<InfoflowEvStatItem> listStats = new ArrayList<>();
            listStats.add(stat);
            InfoFlowParameters parameters = InfoFlowParameters.getEmpty();
            parameters.putBodyParams("ac", "1");
            parameters.putBodyParams("tm", currentTimeMillis + "");
            parameters.putBodyParams("aid", special_id);
            parameters.putBodyParams("recoid", recoid);
            parameters.putBodyParams("duration", readTime + "");
            parameters.putBodyParams("cid", cid + "");
            parameters.putBodyParams("item_type", item_type + "");
            // 发送上报
            RequestManager.sendReadingOften(listStats, parameters, null);
        }
    }

    /**
     * 设置我的收藏的状态
     */
    private void setCollectionStatus() {
        // Skipped until initTitle has created both the helper and the button; isCollected follows
        // the database for the current article id.
        if (contetResolveCollection != null && imgBtnCollection != null) {
            // 是否收藏
            if (contetResolveCollection.isCollectionArticleId(articleId)) {
                imgBtnCollection.setImageResource(R.drawable.collection_down);
                isCollected = true;
            } else {
                setUnCollection();
            }
        }
    }

    /**
     * 设置为未收藏状态
     */
    protected void setUnCollection() {
        // Night mode uses its own icon; every other mode shares the day icon.
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.collection_night, new ImageView[]{imgBtnCollection});
                break;
            default:
                ReadModeUtils.setImageResource(R.drawable.collection, new ImageView[]{imgBtnCollection});
                break;
        }
        isCollected = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the title bar hidden, back first leaves fullscreen video if mCallBack is set, or
        // else forces portrait, and consumes the key; otherwise back runs onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && titleShow.getVisibility() != View.VISIBLE) {
            if (mCallBack != null) {
                onHideView();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // Backgrounds, divider lines and share texts are restyled first for the current
        // ReadModeManager type.
        View[] bgViews = new View[]{mViewLoading, netInfoLayout, flVideo, videoView, findViewById(R.id.rlAll), findViewById(R.id.ll_diss_root), findViewById(R.id.ll_top_ad), shareLayout, recommendView};
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_12_d3, bgViews);
        ViewUtils.setVisibility(coverView, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, coverView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow);

        View[] shareViews = {findViewById(R.id.view_share_left_line), findViewById(R.id.view_share_right_line)};
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_ee_3e_c1, shareViews);

        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_ee_58_c1, findViewById(R.id.viewDivide));
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_e8_3e_c1, lineView, findViewById(R.id.lineRecomm));

        TextView[] shareTextViews = new TextView[]{(TextView) findView(R.id.tv_share_title), (TextView) findView(R.id.tv_wx), (TextView) findView(R.id.tv_wx_friend_circle), (TextView) findView(R.id.tv_qq), (TextView) findView(R.id.tv_qq_circle)};
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, shareTextViews);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_66_e0_32, titleView, (TextView) findView(R.id.tvRelative), noNetText);
        // 按阅读模式设置图标和广告样式
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail, noNetPic);
                ViewUtils.setVisibility(lineView, View.GONE);
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, new ImageView[]{backBtn});
                ReadModeUtils.setImageResource(R.drawable.new_discuss_close_night, new ImageView[]{closeBtn});
                ReadModeUtils.setImageResource(R.drawable.uc_news_share_night, new ImageView[]{shareBtn});
                setAdNightStyle(nativeAdsInfo);
                setAdNightStyle(topNativeAdsInfo);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail_product, noNetPic);
                backBtn.setImageResource(backBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                setAdProductStyle(nativeAdsInfo);
                setAdProductStyle(topNativeAdsInfo);
                break;
            case DAY:
                ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail, noNetPic);
                backBtn.setImageResource(backBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                titleView.setTextColor(titleColor);
                lineView.setBackgroundResource(underlineColor);
                setAdDayStyle(nativeAdsInfo);
                setAdDayStyle(topNativeAdsInfo);

                break;
            default:
                break;
        }
        // A collected article keeps its filled icon; otherwise the icon is reset for this mode.
        if (!isCollected) {
            setUnCollection();
        }
        setStatusShow();
        // 自渲染
        if (!useWeb) {
            if (selfRenderingRecyclerAdapter != null) {
                selfRenderingRecyclerAdapter.notifyDataSetChanged();
            }
            ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.NEWS_DETAIL_BACKGROUND, bgRootView);
            return;
        }
        isLoadBottom = false;
    }

    /**
     * 产品模式底部广告的样式
     */
    private void setAdProductStyle(NativeAdsInfo nativeAdsInfo) {
        // Null ads are skipped; title and description take the product text color, and the close
        // icon, line and ad root are restyled.
        if (nativeAdsInfo != null) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, nativeAdsInfo.getTitleView(), nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setImageResource(ReadModeResource.READ_MODE_AD_COSLE, new ImageView[]{(ImageView) nativeAdsInfo.getDelteView()});
            ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_f4_8a_c1, nativeAdsInfo.getLineView());
            ViewGroup gdtSelfView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, gdtSelfView);
        }
    }

    /**
     * 夜间模式底部广告的样式
     */
    private void setAdNightStyle(NativeAdsInfo nativeAdsInfo) {
        // Night mode gives title and description one light color and uses the night close icon.
        if (nativeAdsInfo != null) {
            ReadModeUtils.setTextColor(R.color.color_e0e0e0, nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource(R.drawable.ad_uc_close_night, new ImageView[]{(ImageView) nativeAdsInfo.getDelteView()});
            ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a, nativeAdsInfo.getLineView());
            ViewGroup gdtSelfView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, gdtSelfView);
        }
    }

    /**
     * 白天模式底部广告的样式
     */
    private void setAdDayStyle(NativeAdsInfo nativeAdsInfo) {
        // Day mode colors title and description differently and only touches the line view when
        // the ad has one.
        if (nativeAdsInfo != null) {
            ReadModeUtils.setTextColor(R.color.color_999999, nativeAdsInfo.getTitleView());
            ReadModeUtils.setTextColor(R.color.color_333333, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setImageResource(R.drawable.ad_uc_close_day, new ImageView[]{(ImageView) nativeAdsInfo.getDelteView()});
            if (nativeAdsInfo.getLineView() != null) {
                nativeAdsInfo.getLineView().setBackgroundColor(getResources().getColor(R.color.color_ebebeb));
            }
            ViewGroup gdtSelfView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, gdtSelfView);
        }
    }

    private void setStatusShow() {
        // The status bar color comes from the current read mode.
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }

    /**
     * @return 返回当前页面标题
     */
    @Override
    public String getPageName() {
        return "UC新闻详情页面";
    }

    /**
     * 滚动到上次阅读的位置
     */
    private void webViewScrollTo() {
        if (mViewDoubleScrollView != null) {
            // 显示滚动过的距离
            int scrollY = NewsUtils.getNewsReadRecord(url);
            mViewDoubleScrollView.updateScrollFirstScrollView(scrollY);
        }
    }

    /**
     * 页面下的无网络情况
     */
    private void initNetworkListener() {
        netInfoLayout = (RelativeLayout) findView(R.id.netInfoLayout);
        // The no-network layout starts with a fixed light background; updateReadMode later
        // restyles it.
        netInfoLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
        noNetPic = (ImageButton) findView(R.id.noNetPicBtn);
        noNetText = (TextView) findView(R.id.noNetWords);
        noNetPicBtn = (Button) findView(R.id.noNetButton);
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the button opens network settings; with one it reloads the
                // page.
                boolean isNetWork = NetworkUtils.isNetworkConnected(UcNewsDetailActivity.this);
                if (!isNetWork) {
                    NetworkUtils.connectNetworkDirect(UcNewsDetailActivity.this);
                } else { //检测网络是否成功
                    refreshUcNewsDetail();
                }
            }
        });
        // Listens for network changes without popping its own alert; unregistered in onDestroy.
        netConnectListener = new NetConnectListener(this);
        // 不弹出网络提示框
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }

    /**
     * 刷新UC详情页面
     */
    private void refreshUcNewsDetail() {
        // Hides the no-network layout and goes back through the normal load path.
        netInfoLayout.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.VISIBLE);
        loadeData();
    }

    /**
     * @param webView 隐藏webView中的广告
     */
    private void clickWebViewCloseAdView(WebView webView, boolean isFilterAd) {
        // Injects scripts into the finished page: with filtering on it clicks the first ad-close
        // element, and it always tries to remove the uc-normal-ad element and the first
        // huichuan-outside-wrap element. Any exception is swallowed.
        try {
            if (isFilterAd) {
                webView.loadUrl("javascript:document.getElementsByClassName(\"ad-close\")[0].click();");
            }
            webView.loadUrl("javascript:document.getElementById('uc-normal-ad').remove();");
            webView.loadUrl("javascript:document.getElementsByClassName('huichuan-outside-wrap')[0].remove();");

        } catch (Exception e) {
        }
    }

    /**
     * 万年历的视频点击PV
     */
    private void addTianqiUmCount(String from) {
        // Maps three known from_tag values to readable labels; other non-empty tags are sent as
        // they are, and an empty tag sends nothing.
        if (!TextUtils.isEmpty(from)) {
            if ("from_table_news".equals(from)) {
                from = "今日热点";
            } else if ("from_table_weather".equals(from)) {
                from = "首页";
            } else if ("from_table_weather_aqi".equals(from)) {
                from = "当前气象信息";
            }
            UmengUtils.onEvent(getApplication(), "WeatherVideo_Click", "Position", from);
        }
    }


    /**
     * 注册隐藏广告的下游
     */
    private void registerHideAdNotification() {
        // Observed with this activity as lifecycle owner, so delivery stops when it is destroyed;
        // only the value AD_HIDE acts.
        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String values) {
                if ("AD_HIDE".equals(values)) {
                    // 取消广告操作
                    hideAd();
                }
            }
        });
    }

    /**
     * 隐藏广告
     */
    private void hideAd() {
        // Hides both ad slots and the ads among related suggestions without destroying the ad
        // loaders.
        if (shareBottomAdLayout != null) {
            shareBottomAdLayout.setVisibility(View.GONE);
        }
        if (topAdLayout != null) {
            topAdLayout.setVisibility(View.GONE);
        }
        if (ucRelateSuggestionUtils != null) {
            ucRelateSuggestionUtils.hideAd();
        }
    }
}
