/*
 * Plays one short video in a native player, taken from a NewsMessage passed in the launching
 * intent, with an author header and a list of recommended videos below it. Tapping a recommended
 * row overwrites the shared newsMessage object in place, pushes a copy onto newsMessageArrayList
 * and restarts playback; the back button and back key pop that list before the screen closes.
 * Collecting and history entries go through the two content-resolver wrappers, and isLoadWebview
 * picks the web-page branch or the native branch in each of them. A network listener swaps in a
 * no-network layout, and a native video card ad is loaded near the end of playback and shown once
 * playback completes.
 */
package com.lu.news.quickvideo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.listener.NetConnectListener;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.news.database.ContentResolveHistory;
import com.lu.news.database.ContetResolveCollection;
import com.lu.news.entity.NewsMessage;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.quickvideo.adapter.SimpleQuickVideoNewsAdapter;
import com.lu.news.quickvideo.adapter.VideoPlayHeadItem;
import com.lu.news.quickvideo.api.RequestControl;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.news.quickvideo.utils.VideoUtils;
import com.lu.news.utils.ShortcutUtils;
import com.lu.news.utils.Utils;
import com.lu.news.utils.WebviewUtils;
import com.lu.news.view.ModifyTextSizeView;
import com.lu.news.view.ShareDialog;
import com.lu.news.view.ToastShow;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ScreenRotateUtil;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.videoplay.listener.VideoOnCompletionListener;
import com.lu.videoplay.newVideo.NiceVideoPlayerManager;
import com.lu.videoplay.newVideo.controller.CommonVideoPlayerController;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.videoplay.utils.DisplayUtils;
import com.lu.videoplay.view.VideoCardAdView;
import com.lu.view.CustomWebView;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleShow;
    private View lineView;
    private ImageButton backBtn;
    private ImageButton closeBtn;
    private ImageButton shareBtn;
    private ImageButton imgBtnCollection;
    CustomWebView customWebView;
    private WebviewUtils webviewUtils;

    /**
     * Copies of every video played here, oldest first; the last entry matches the current
     * newsMessage, so a size above one means there is a previous video to return to.
     */
    private ArrayList < NewsMessage > newsMessageArrayList = new ArrayList <>();

    private ContetResolveCollection contetResolveCollection;
    private ContentResolveHistory resolveHistory;

    private String appName;
    private boolean isShowStatus;
    private boolean isFromHistoryAct = false;
    private boolean isHideAd;
    private int appLogo;
    private int statusBarColor;
    private NewsMessage newsMessage;
    /**
     * Picks the web-page branch or the native-player branch in collecting, sharing, text size,
     * read mode, history and back-key handling; initData sets it to false.
     */
    private boolean isLoadWebview;

    private int backBtnResId = R.drawable.pic_btn_back;
    private int rightBtnResId = R.drawable.uc_news_share;
    private int closeBtnResId = R.drawable.new_discuss_close;
    private int titleHeight;
    private int titleBgColor;
    private int underlineColor;

    private boolean isVisCollection;
    private boolean isVisDayNightFontSize;

    private String news_apk_download_url;

    private RelativeLayout rlVideoDetailHead;
    // 播放器
    private NiceVideoPlayer videoView;
    // 用于为播放器定制各种布局
    private CommonVideoPlayerController controller;
    private VideoCardAdView videoCardAdView;

    /**
     * startLoadCardAd is true once an ad load has been requested for the current video;
     * isCompletion is true once playback has finished; the two together decide whether the success
     * callback or onCompletion shows the ad.
     */
    private boolean startLoadCardAd, isCompletion;
    private boolean isLoadAdSuccess;

    private NativeAdsInfo videoCardNativeAdsInfo;
    private Object videoCardData;

    private VideoPlayHeadItem headItemView;
    private ImageView ivVideoHead;
    private TextView tvVideoAuthor;
    private TextView tvVideoPlayCount;
    private PracticalRecyclerView mRVRecommend;
    private SimpleQuickVideoNewsAdapter mAdapterVideo;
    private String videoUrl;
    private ShareDialog shareDialog;
    private View netInfoLayout;
    private Button noNetPicBtn;
    private View mViewLoading;
    private View coverView;



    private NetConnectListener netConnectListener;
    /**
     * When a connection returns, playback is restarted only if the no-network layout is showing.
     * When it is lost, that layout appears only while the recommendation list is still empty, so
     * content already loaded stays on screen.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isWifi, boolean isMobile) {
            if (isWifi || isMobile) {
                if (netInfoLayout != null && netInfoLayout.getVisibility() == View.VISIBLE) {
                    refreshNewsDetail();
                }
            } else {
                if (mAdapterVideo != null && mAdapterVideo.getDataSize() != 0) return;
                noNetworkConn();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_video;
    }

    @Override
    public String getPageName() {
        return "视频播放详情页面";
    }

    /**
     * Reads every extra with a default, keeps the entity as newsMessage and records it as the
     * first entry of the back list. Without a NewsMessage entity the activity finishes at once.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            news_apk_download_url = intent.getStringExtra("NEWS_APK_DOWNLOAD_URL");
            if (TextUtils.isEmpty(news_apk_download_url)) {
                // Used when the extra is missing or empty.
                news_apk_download_url = "http://download.example/APP-INF/com.lu.newsbanner/apk.apk";
            }
            appName = intent.getStringExtra("appName");
            appLogo = intent.getIntExtra("applogo", R.drawable.logo_news);
            isHideAd = intent.getBooleanExtra("is_hide_ad", false);
            isFromHistoryAct = intent.getBooleanExtra("isFromHistoryAct", false);
            // titleBgColor and statusBarColor are colour resource ids that setStatusShow later
            // resolves with getColor; a statusBarColor of 0 means the title colour is used
            // instead.
            titleBgColor = intent.getIntExtra("titleBgColor", R.color.color_333333);
            statusBarColor = intent.getIntExtra("statusBarColor", 0);
            isShowStatus = intent.getBooleanExtra("isShowStatusbar", true);
            backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);
            rightBtnResId = intent.getIntExtra("rightBtnResId", rightBtnResId);
            // A value of 0 keeps the height defined in the layout (see initView).
            titleHeight = intent.getIntExtra("titleHight", 0);
            underlineColor = intent.getIntExtra("underlineColor", 0);
            isVisCollection = intent.getBooleanExtra("is_Show_Collection", true);
            isVisDayNightFontSize = intent.getBooleanExtra("is_Show_day_night_fontsize", true);
            closeBtnResId = intent.getIntExtra("close_btn_resid", closeBtnResId);

            Serializable serializableValue = intent.getSerializableExtra("entity");
            // Any other type, or a missing extra, leaves newsMessage null, and the activity then
            // finishes below.
            if (serializableValue != null && serializableValue instanceof NewsMessage) {
                newsMessage = (NewsMessage) serializableValue;
            }
        }
        if (newsMessage == null) {
            finish();
            // The return matters because initView and setData dereference newsMessage without
            // checking it.
            return;
        }
        addMessageList(newsMessage);

        isLoadWebview = false;
        // The shortcut is created for every channel except the one named here.
        if (!DeviceUtil.isChannel(getApplicationContext(), "xiaomi")) {
            ShortcutUtils.createShortcut(this, false);
        }

        contetResolveCollection = new ContetResolveCollection(this);
        resolveHistory = new ContentResolveHistory(this);
    }

    /**
     * The order matters: initDeatailView creates videoView and mAdapterVideo, which changeTextSize
     * and setData use, and initWebview creates webviewUtils, which initCollectionStatus inside
     * setData calls.
     */
    @Override
    public void initView() {
        titleShow = (RelativeLayout) findView(R.id.topLayout);
        if (titleHeight != 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleShow.setLayoutParams(lp);
        }
        lineView = (View) findView(R.id.lineView);
        backBtn = (ImageButton) findView(R.id.backBtn);
        closeBtn = (ImageButton) findView(R.id.closeBtn);
        shareBtn = (ImageButton) findView(R.id.shareBtn);
        shareBtn.setVisibility(View.VISIBLE);
        mViewLoading = (View) findView(R.id.loadingAnim);
        // The loading view shows from the start; noNetworkConn hides it.
        mViewLoading.setVisibility(View.VISIBLE);
        coverView = (View) findView(R.id.fl_cover);
        imgBtnCollection = (ImageButton) findView(R.id.imgBtnCollection);
        imgBtnCollection.setImageResource(R.drawable.collection);
        imgBtnCollection.setVisibility(isVisCollection ? View.VISIBLE : View.GONE);
        initDeatailView();
        initWebview();

        // Uses the saved text-size mode, or "large" by default. In the native branch this only
        // refreshes the adapter.
        String textSizeMode = SharedPreferenceUtils.getString(getApplicationContext(), "uc_text_mode", "large");
        changeTextSize(textSizeMode);
        setData();
        initNetworkListener();
        DeviceUtil.keepScreenLongLight(this);
    }

    /**
     * Links the player to a controller that also supplies the ad view, and routes completion
     * events to the ad logic. Header fields are set only when their values are present, so an
     * empty author or avatar keeps what was shown before.
     */
    private void initDeatailView() {
        rlVideoDetailHead = (RelativeLayout) findView(R.id.rlVideoDetailHead);
        videoView = (NiceVideoPlayer) findView(R.id.videoView);
        controller = new CommonVideoPlayerController(this);
        videoView.setController(controller);
        videoCardAdView = controller.videoCardAdView();
        controller.setVideoOnCompletionListener(getVideoOnCompletionListener());

        ivVideoHead = (ImageView) findView(R.id.iv_head);
        tvVideoAuthor = (TextView) findView(R.id.tv_author);
        tvVideoPlayCount = (TextView) findView(R.id.tv_play_count);
        if (!TextUtils.isEmpty(newsMessage.resourceAvatar)) {
            LoadeImageProxy.obtain().loadImageCenterCrop(newsMessage.resourceAvatar, ivVideoHead);
        }
        if (!TextUtils.isEmpty(newsMessage.resource)) {
            tvVideoAuthor.setText(newsMessage.resource);
        }
        // A play count of zero or below leaves the text view untouched.
        if (newsMessage.playCnt > 0) {
            tvVideoPlayCount.setText(VideoUtils.changePlayNum(this, newsMessage.playCnt));
        }

        mRVRecommend = (PracticalRecyclerView) findView(R.id.rvRecommend);
        mAdapterVideo = new SimpleQuickVideoNewsAdapter();
        // The header item sits at the top of the list, so the click handler subtracts the header
        // count before indexing the data.
        headItemView = new VideoPlayHeadItem();
        headItemView.setNewsMessage(newsMessage);
        mAdapterVideo.addHeader(headItemView);
        mAdapterVideo.setAppName(appName);
        mAdapterVideo.setActivity(this);
        if (ApplicationUtils.isCalendar()) {
            mAdapterVideo.setFromTag("from_table_calendar");
        } else {
            mAdapterVideo.setFromTag("from_table_news");
        }
        mRVRecommend.setLayoutManager(new LinearLayoutManager(this));
        mRVRecommend.setAdapterWithLoading(mAdapterVideo);
    }

    private void initWebview() {
        customWebView = (CustomWebView) findView(R.id.customWebView);
        FrameLayout flVideo = (FrameLayout) findView(R.id.flVideo);
        webviewUtils = new WebviewUtils(this, customWebView);
        webviewUtils.setFrom(statusBarColor);
        webviewUtils.setFlVideo(flVideo);
        webviewUtils.setImgBtnCollection(imgBtnCollection);
        webviewUtils.setNetInfoLayout(netInfoLayout);
        webviewUtils.setNoNetButton(noNetPicBtn);
        webviewUtils.setViewLoading(mViewLoading);
        webviewUtils.setContetResolveCollection(contetResolveCollection);
        webviewUtils.setNewsTitle(newsMessage.title);
    }

    /**
     * Turns the current articleId into a stream URL and gives it to the player without starting
     * playback. It runs once at start and again on each video change, and it also refreshes the
     * collect icon for the new id.
     */
    private void setData() {
        videoUrl = RequestControl.getVideoUrl(newsMessage.articleId);
        videoView.setUp(videoUrl, null);
        initCollectionStatus();
    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        imgBtnCollection.setOnClickListener(this);
        // Stays disabled until onWindowFocusChanged reports focus.
        imgBtnCollection.setEnabled(false);
        mRVRecommend.get().addOnItemTouchListener(new OnRecyclerItemClickListener(mRVRecommend.get()) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position counts header rows as well as data rows.
                Integer position = vh.getAdapterPosition();
                if (position == null) {
                    return;
                }
                // Without a connection the tap only shows a toast, and the current video keeps
                // playing.
                if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(VideoPlayActivity.this, getString(R.string.no_net_words), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with one header, a tap at adapter position 3 maps to data index 2; a
                // tap on the header maps to -1 and is rejected below.
                position -= mAdapterVideo.getHeader().size();
                if (mAdapterVideo.getData().size() <= position || position < 0) {
                    return;
                }
                final VideoInfoEntity entity = (VideoInfoEntity) mAdapterVideo.getData().get(position);
                // Ad rows in the list are not playable videos, so taps on them are ignored.
                if (entity.getItem_type() == VideoInfoEntity.AD_STYLE_BIG_PIC || entity.getItem_type() == VideoInfoEntity.AD_STYLE_SMALL_PIC) {
                    return;
                }
                if (TextUtils.isEmpty(entity.getId())) {
                    return;
                }
                // Overwrites the one shared newsMessage in place; headItemView holds that same
                // object, and the back list stores copies so these writes do not change older
                // entries.
                newsMessage.title = entity.getTitle();
                newsMessage.url = RequestControl.getVideoH5PlayUrl(entity.getId());
                newsMessage.articleId = entity.getId();
                newsMessage.reserveField = entity.getExtData();
                if (entity.getAuthor() != null) {
                    if (!TextUtils.isEmpty(entity.getAuthor().getName())) {
                        newsMessage.resource = entity.getAuthor().getName();
                    }
                    if (!TextUtils.isEmpty(entity.getAuthor().getAvatar())) {
                        newsMessage.resourceAvatar = entity.getAuthor().getAvatar();
                    }
                }
                newsMessage.playCnt = entity.getPlayCnt();
                newsMessage.timestamp = Calendar.getInstance().getTimeInMillis();
                newsMessage.isShare = true;
                headItemView.setNewsMessage(newsMessage);
                if (!TextUtils.isEmpty(newsMessage.resourceAvatar)) {
                    LoadeImageProxy.obtain().loadImageCenterCrop(newsMessage.resourceAvatar, ivVideoHead);
                }
                if (!TextUtils.isEmpty(newsMessage.resource)) {
                    tvVideoAuthor.setText(newsMessage.resource);
                }
                if (newsMessage.playCnt > 0) {
                    tvVideoPlayCount.setText(VideoUtils.changePlayNum(tvVideoPlayCount.getContext(),newsMessage.playCnt));
                }
                // The copy is pushed before playback switches, so it becomes the new last entry
                // that goBackVideo steps back from.
                addMessageList(newsMessage);
                changeVideoPlay();
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Copies only the fields listed here into a new object; other fields such as newsSourceType
     * are not kept in the back list.
     */
    private void addMessageList(NewsMessage newsMessage){
        NewsMessage messageNews = new NewsMessage();
        messageNews.title = newsMessage.title;
        messageNews.url = newsMessage.url;
        messageNews.articleId = newsMessage.articleId;
        messageNews.reserveField = newsMessage.reserveField;
        messageNews.resource = newsMessage.resource;
        messageNews.resourceAvatar = newsMessage.resourceAvatar;
        messageNews.playCnt = newsMessage.playCnt;
        messageNews.timestamp = newsMessage.timestamp;
        messageNews.isShare = newsMessage.isShare;
        newsMessageArrayList.add(messageNews);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            // With more than one entry, back returns to the previous video instead of closing; the
            // close button always finishes the screen.
            if (newsMessageArrayList.size()>1){
                goBackVideo();
            }else{
                onBackPressed();
            }
        } else if (id == R.id.closeBtn) {
            onBackPressed();
        } else if (id == R.id.shareBtn) {
            showShareView();
        } else if (id == R.id.imgBtnCollection) {
            onClickCollection();
        }
    }

    /**
     * Needs at least two entries, which both callers check first. Example: with the list [A, B,
     * C], newsMessage takes B's fields, C is removed and the list becomes [A, B]. The timestamp is
     * set to now, not to the one stored in the copy.
     */
    private void goBackVideo(){
        NewsMessage messageNews = newsMessageArrayList.get(newsMessageArrayList.size() - 2);
        newsMessage.title = messageNews.title;
        newsMessage.url = messageNews.url;
        newsMessage.articleId = messageNews.articleId;
        newsMessage.reserveField = messageNews.reserveField;
        newsMessage.resource = messageNews.resource;
        newsMessage.resourceAvatar = messageNews.resourceAvatar;
        newsMessage.playCnt = messageNews.playCnt;
        newsMessage.timestamp = Calendar.getInstance().getTimeInMillis();
        newsMessage.isShare = true;
        newsMessageArrayList.remove(newsMessageArrayList.size() - 1);
        if (!TextUtils.isEmpty(newsMessage.resourceAvatar)) {
            LoadeImageProxy.obtain().loadImageCenterCrop(newsMessage.resourceAvatar, ivVideoHead);
        }
        if (!TextUtils.isEmpty(newsMessage.resource)) {
            tvVideoAuthor.setText(newsMessage.resource);
        }
        if (newsMessage.playCnt > 0) {
            tvVideoPlayCount.setText(VideoUtils.changePlayNum(tvVideoPlayCount.getContext(),newsMessage.playCnt));
        }
        changeVideoPlay();
        // Once only the first video is left, back closes the screen, so the separate close button
        // is hidden.
        if (newsMessageArrayList.size()==1){
            closeBtn.setVisibility(View.GONE);
        }

    }
    /**
     * Toggles the collected state. The web branch checks by URL and stores source type 1; the
     * native branch checks by articleId and stores type 3. An empty key or title returns early and
     * changes nothing.
     */
    private void onClickCollection() {
        if (newsMessage == null || contetResolveCollection == null) {
            return;
        }
        boolean isDo = false;
        if (isLoadWebview) {
            newsMessage.url = webviewUtils.getUrl();
            newsMessage.title = webviewUtils.getNewsTitle();
            if (TextUtils.isEmpty(newsMessage.url) || TextUtils.isEmpty(newsMessage.title)) {
                return;
            }
            isDo = contetResolveCollection.isCollection(newsMessage.url) ? false : true;
            if (isDo) {
                newsMessage.newsSourceType = 1;
            }
        } else {
            if (TextUtils.isEmpty(newsMessage.articleId) || TextUtils.isEmpty(newsMessage.title)) {
                return;
            }
            isDo = contetResolveCollection.isCollectionArticleId(newsMessage.articleId) ? false : true;
            if (isDo) {
                newsMessage.newsSourceType = 3;
            }
        }
        if (isDo) {
            // Disabled while the row is inserted, then re-enabled below whatever the outcome.
            imgBtnCollection.setEnabled(false);
            newsMessage.isShare = true;
            newsMessage.timestamp = Calendar.getInstance().getTimeInMillis();

            long api = contetResolveCollection.insert(newsMessage);
            // A zero result from insert is treated as failure: no toast, and the icon stays
            // unchanged.
            if (api != 0) {
                webviewUtils.setCollected(true);
                ToastShow.showToast(this, getString(R.string.collect_succeed));
                imgBtnCollection.setImageResource(R.drawable.collection_down);
            }
        } else {
            deleteCollected();
        }

        imgBtnCollection.setEnabled(true);
        // Result code 769 is set on every toggle that gets past the early returns, whether it
        // inserted or deleted.
        setResult(769);
    }

    private void deleteCollected() {
        // Deletes by articleId in both branches; a count of zero shows no toast and leaves the web
        // state unchanged.
        int deletedCount = contetResolveCollection.deleteByArticleId(newsMessage.articleId);
        if (deletedCount != 0) {
            ToastShow.showToast(this, getString(R.string.collect_removed));
            webviewUtils.setUnCollection();
        }
    }


    /**
     * The dialog is built once and reused, but the URL and title are refreshed on each show
     * because switching videos changes both. The day/night handler clears shareDialog, so the next
     * show builds a new dialog that reflects the new mode.
     */
    private void showShareView() {
        if (shareDialog == null) {
            if (isLoadWebview) {
                newsMessage.url = webviewUtils.getUrl();
                newsMessage.title = webviewUtils.getNewsTitle();
            }

            // In the calendar app variant the day/night and font-size options are hidden.
            if (ApplicationUtils.isCalendar()) {
                isVisDayNightFontSize = false;
            }


            // Shares videoUrl, the stream URL from setData, not newsMessage.url.
            shareDialog = new ShareDialog(this, videoUrl, newsMessage.title,
                    ShareDialog.ShareType.SHAR_TEXT, appName, appLogo, isVisDayNightFontSize);
            shareDialog.setDayNetOnclick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switchDayNight();
                    shareDialog = null;
                }
            });
            shareDialog.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {

                @Override
                public void onTextSizeChangListener(String type) {
                    changeTextSize(type);
                }
            });
        } else {
            shareDialog.setShareUrl(videoUrl);
            shareDialog.setShareTitle(newsMessage.title);
            shareDialog.updateDayAndNight();
        }

        shareDialog.show();
    }

    @Override
    public void initAd() {
        // Applies the current read mode once the base class reaches its ad step.
        updateReadMode();
    }

    private void switchDayNight() {
        updateReadMode();
    }

    private void changeTextSize(String type) {
        if (isLoadWebview) {
            Utils.changeWebViewTextSize(webviewUtils.getWebView(), type);
        } else {
            mAdapterVideo.notifyDataChanged();
        }
    }

    /**
     * The player resumes on every resume, and the web view only in the web branch; onPause mirrors
     * this, pausing the web view before the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.restart();
        if (isLoadWebview && webviewUtils != null) {
            webviewUtils.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoadWebview && webviewUtils != null) {
            webviewUtils.onPause();
        }
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * In landscape, back leaves full screen first and does nothing else; in portrait it acts like
     * the back button and steps back through the video list. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 横屏播放时点击返回键先退出全屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!DisplayUtils.isPortrait(this)) {
                if (isLoadWebview) {
                    if (webviewUtils != null && webviewUtils.getCallBack() != null) {
                        webviewUtils.closeScreenSensor();
                        webviewUtils.onHideView();
                    } else {
                        DisplayUtils.toggleScreenOrientation(this);
                    }
                } else {
                    // In the native branch the player manager handles leaving full screen.
                    NiceVideoPlayerManager.instance().onBackPressd();
                }
                return true;
            }
            if (newsMessageArrayList.size()>1){
                goBackVideo();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes directly without walking the video list, which is why the close button uses it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Playback and screen-on are released first; addDBHistory runs before webviewUtils is cleared
     * because the web branch reads the URL and title from it.
     */
    @Override
    protected void onDestroy() {
        ScreenRotateUtil.getInstance().stop();
        DeviceUtil.cancelkeepScreenLongLight(this);
        videoView.release();
        videoView = null;
        controller = null;
        // 释放NiceVideoPlayer
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        addDBHistory();
        recycleCurrView();
        webviewUtils = null;
        if (customWebView != null) {
            customWebView.destroy();
        }
        super.onDestroy();
        // After super.onDestroy the content is swapped for an empty layout.
        setContentView(R.layout.view_null);
        System.gc();
    }

    /**
     * Unregisters the network listener started in initNetworkListener so that no more network
     * callbacks arrive at this activity.
     */
    private void recycleCurrView() {
        mViewLoading = null;
        if (isLoadWebview && webviewUtils != null) {
            webviewUtils.onDestroy();
            webviewUtils = null;
        }
        if (netConnectListener != null) {
            netConnectListener.unregisterListener();
            netConnectListener = null;
        }
        if (videoCardAdView != null) {
            videoCardAdView = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-enables the collect button that initListener disabled.
        if (hasFocus) imgBtnCollection.setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While the no-network layout is showing, rotation does not change the player.
        if (netInfoLayout.getVisibility() == View.VISIBLE) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLoadWebview && webviewUtils.isOpenSensor()) {
                webviewUtils.setVisibility(View.VISIBLE);
            }
            videoView.enterFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.exitFullScreen();
        }
    }

    private void addDBHistory() {
        // Skipped when the screen was opened from history, when the current video is already
        // recorded, or when there is no title. Example: open A and close it, and onDestroy records
        // A; tap B, and changeVideoPlay records B at once, so onDestroy adds nothing more.
        if (isFromHistoryAct || resolveHistory == null || isAddedHistory) {
            return;
        }
        if (newsMessage == null || TextUtils.isEmpty(newsMessage.title)) {
            return;
        }
        isAddedHistory = true;
        if (isLoadWebview) {
            newsMessage.newsSourceType = 1;
            newsMessage.url = webviewUtils.getUrl();
            newsMessage.title = webviewUtils.getNewsTitle();
        } else {
            newsMessage.newsSourceType = 3;
        }
        newsMessage.isShare = true;
        newsMessage.timestamp = Calendar.getInstance().getTimeInMillis();
        resolveHistory.insert(newsMessage);
    }

    @Override
    public void updateReadMode() {
        // Applies the mode to the shared parts, then to whichever branch is active, then to the
        // cover layer, title bar, texts and icons.
        super.updateReadMode();
        updateDayAndNightComm();
        if (isLoadWebview) {
            webviewUtils.updateNightAndDay();
        } else {
            rlVideoDetailHead.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND);
            mAdapterVideo.notifyDataChanged();
        }
        ViewUtils.setVisibility(coverView, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, coverView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvVideoAuthor);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, tvVideoPlayCount);
        if (customWebView != null) {
            ReadModeUtils.changeReadMode(this, customWebView);
        }
        // DAY and PRODUCT restore the icons passed in the intent; only DAY also resets the
        // underline, and NIGHT uses fixed night icons and line colour.
        switch (ReadModeManager.readModeType) {
            case DAY:
                backBtn.setImageResource(backBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                lineView.setBackgroundResource(underlineColor);
                break;
            case NIGHT:
                ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a, lineView);
                ReadModeUtils.setImageResource(R.drawable.pic_top_bar_back_night, backBtn);
                ReadModeUtils.setImageResource(R.drawable.pic_top_bar_close_night,closeBtn);
                ReadModeUtils.setImageResource(R.drawable.pic_top_bar_more_night,shareBtn);
                break;
            case PRODUCT:
                backBtn.setImageResource(backBtnResId);
                closeBtn.setImageResource(closeBtnResId);
                shareBtn.setImageResource(rightBtnResId);
                break;
            default:
                break;
        }

    }

    //不是webView的公共
    private void updateDayAndNightComm() {
        setStatusShow();

        // Clears the web collect state unless it is marked collected.
        if (!webviewUtils.isCollected()) {
            webviewUtils.setUnCollection();
        }
    }

    private void setStatusShow() {
        // Nothing changes when the intent turned the status bar off. In DAY mode the calendar
        // variant uses a fixed grey, otherwise statusBarColor is used with 255 passed as the last
        // argument, or titleBgColor when statusBarColor is 0; NIGHT and PRODUCT share one dark
        // colour.
        if (isShowStatus) {
            switch (ReadModeManager.readModeType) {
                case DAY:
                    if (ApplicationUtils.isCalendar()) {
                        StatusBarUtil.setColorForSwipeBack(this, Color.parseColor("#666666"));
                    } else {
                        if (statusBarColor == 0) {
                            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(titleBgColor));
                        } else {
                            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(statusBarColor), 255);
                        }
                    }
                    break;
                case NIGHT:
                case PRODUCT:
                    StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.color_404040));
                    break;
                default:
                    break;
            }
        }
    }

    //设置收藏状态
    private void initCollectionStatus() {
        // An empty articleId counts as not collected. A collected item shows the filled icon in
        // every mode; otherwise the outline icon matches the mode.
        boolean isCollection = false;
        if (newsMessage != null && !TextUtils.isEmpty(newsMessage.articleId)) {
            isCollection = contetResolveCollection.isCollectionArticleId(newsMessage.articleId);
        }
        if (isCollection) {
            imgBtnCollection.setImageResource(R.drawable.collection_down);
            webviewUtils.setCollected(true);
        } else {
            switch (ReadModeManager.readModeType) {
                case DAY:
                case PRODUCT:
                    ReadModeUtils.setImageResource(R.drawable.collection, imgBtnCollection);
                    break;
                case NIGHT:
                    ReadModeUtils.setImageResource(R.drawable.collection_night, imgBtnCollection);
                    break;
                default:
                    break;
            }
            webviewUtils.setCollected(false);
        }

    }


    //没有网络的处理
    private void initNetworkListener() {
        netInfoLayout = (View) findView(R.id.includeNoNetLayout);
        noNetPicBtn = (Button) netInfoLayout.findViewById(R.id.noNetButton);
        noNetPicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button restarts playback when connected; otherwise it hands off to
                // NetworkUtils.connectNetworkDirect.
                if (NetworkUtils.isNetworkConnected(VideoPlayActivity.this)) {
                    refreshNewsDetail();
                } else {
                    NetworkUtils.connectNetworkDirect(VideoPlayActivity.this);
                }
            }
        });
        netConnectListener = new NetConnectListener(this);
        // Alert popups are turned off; network changes reach only netChangeListener.
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }

    private void noNetworkConn() {
        // Does nothing when the layout is already showing, so repeated disconnect events do not
        // redo the work.
        if (netInfoLayout == null || netInfoLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        rlVideoDetailHead.setVisibility(View.GONE);
        webviewUtils.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        // The label depends on whether a connection exists at this moment: a retry prompt if one
        // does, a settings prompt if not.
        if (NetworkUtils.isNetworkConnected(this)) {
            noNetPicBtn.setText(R.string.click_try_again);
        } else {
            noNetPicBtn.setText(R.string.network_setting);
        }
        netInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True once the current video is in history; changeVideoPlay clears it so that each new video
     * is recorded once.
     */
    private boolean isAddedHistory = false;

    private void changeVideoPlay() {
        // Only the native branch switches videos.
        if (isLoadWebview || mRVRecommend == null) {
            return;
        }
        isAddedHistory = false;
        // setData must run first so that the history entry and the restart use the new URL and
        // articleId.
        setData();
        addDBHistory();
        refreshNewsDetail();
        // The close button appears so the user can leave at once, while back now returns to the
        // previous video.
        closeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the no-network layout, shows loading, releases the current playback and plays the video anew.
     */
    private void refreshNewsDetail() {
        showLoadAnim();
        videoView.release();
        videoView.start();
    }

    private void showLoadAnim() {
        // Hides the no-network layout and brings back the head area with the loading view; it is
        // the reverse of noNetworkConn.
        netInfoLayout.setVisibility(View.GONE);
        rlVideoDetailHead.setVisibility(View.VISIBLE);
        mViewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * onWillCompletion runs before the end, clears isCompletion and starts the ad load.
     * onCompletion stops keeping the screen on and marks the end: if the load already succeeded
     * the ad shows now; if it is still pending, loadSuccess shows it on arrival because
     * isCompletion is now true; if no load was started, one starts here and shows on success.
     */
    private VideoOnCompletionListener getVideoOnCompletionListener() {
        return new VideoOnCompletionListener() {
            @Override
            public void onCompletion() {
                DeviceUtil.cancelkeepScreenLongLight(VideoPlayActivity.this);
                isCompletion = true;
                if (startLoadCardAd) {
                    if (isLoadAdSuccess) {
                        adLoadSuccess(videoCardData, videoCardNativeAdsInfo);
                    }
                } else {
                    loadVideoCardAd();
                }
            }

            @Override
            public void onWillCompletion() {
                isCompletion = false;
                loadVideoCardAd();
            }
        };
    }

    private void loadVideoCardAd() {
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            return;
        }
        // Set before the checks below on purpose. Even if loading is skipped, onCompletion then
        // starts no second load and shows nothing, because isLoadAdSuccess stays false.
        startLoadCardAd = true;
        // The ad info and parameters are chosen for this screen, the parameters by appName; a
        // missing ad view, missing parameters or an empty positionId end the attempt.
        videoCardNativeAdsInfo = NativeAdsInfoUtils.getVideoCardAdsInfo(this, "视频贴片广告");
        AdParameter videoCardAdParameter = AdParameterUtils.getVideoPlayActivityVideoCardAdParameter(appName);
        if (videoCardAdView == null || videoCardAdParameter == null || TextUtils.isEmpty(videoCardAdParameter.positionId)) {
            return;
        }
        videoCardNativeAdsInfo.setCheckOrDownTextView(videoCardAdView.getCheckOrDownView());
        LoadAdUtils.load(this, videoCardAdView.getAdRootView(),
                videoCardAdParameter, videoCardNativeAdsInfo, new OnLoadAdListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadSuccess(Object data) {
                        // Stores the result; the ad shows now only if playback has already
                        // finished, and otherwise onCompletion shows it.
                        videoCardData = data;
                        isLoadAdSuccess = true;
                        if (isCompletion) {
                            adLoadSuccess(videoCardData, videoCardNativeAdsInfo);
                        }
                    }
                }, "视频贴片广告");
    }

    /**
     * Shows the ad view and starts its countdown; the argument passed is false when the ad's
     * container frame is visible and true otherwise. Exceptions are ignored, and all four flags
     * are reset in every case so that the next video starts a fresh ad cycle.
     */
    private void adLoadSuccess(Object data, NativeAdsInfo nativeAdsInfo) {
        try {
            if (videoCardAdView != null && isLoadAdSuccess) {
                videoCardAdView.setVisibility(View.VISIBLE);
                if (nativeAdsInfo.getContainerFrameLayout() != null &&
                        nativeAdsInfo.getContainerFrameLayout().getVisibility() == View.VISIBLE) {
                    videoCardAdView.startCountDown(false);
                } else {
                    videoCardAdView.startCountDown(true);
                }
            }
        } catch (Exception e) {

        }
        startLoadCardAd = false;
        isLoadAdSuccess = false;
        isCompletion = false;
        videoCardData = null;
    }
}
