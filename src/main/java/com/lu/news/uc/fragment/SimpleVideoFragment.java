/*
 * Shows a feed of short videos, either as a PracticalRecyclerView list filled by a
 * NewsRequestProxy or, when neither list source is chosen, as a web page in a CustomWebView
 * inflated from a ViewStub. onCreate reads the fragment arguments, initUI picks one of the two
 * modes, and lazyLoad/loadData start the first request, whose results come back through
 * multiItemDataListener into the adapter, with ads inserted as items arrive. Two flags hold the
 * shared state: mIsControlazyLoad lets only one list request run at a time, and mIsFirstRefresh
 * stays true until the first load has produced content. Network and Wi-Fi callbacks add, update or
 * clear a NetTipsHeadView header, or reload the page. Subclasses can supply their own adapter and
 * play-activity intent through the two protected hooks.
 */
package com.lu.news.uc.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.LiveDataBusConstant;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.processBean.AcrossProcessSpBean;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.VideoType;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.news.R;
import com.lu.news.ads.utils.PreloadAdUtils;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.entity.NewsMessage;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.quickvideo.activity.VideoPlayActivity;
import com.lu.news.quickvideo.adapter.NetTipsHeadView;
import com.lu.news.quickvideo.adapter.SimpleQuickVideoNewsAdapter;
import com.lu.news.quickvideo.api.VideoRequestUtils;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.news.quickvideo.enums.QuickVideoChannel;
import com.lu.news.quickvideo.utils.VideoUtils;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.uc.utils.UcUtils;
import com.lu.news.utils.DownLoadNewsAppUtils;
import com.lu.news.utils.NewsUtils;
import com.lu.news.utils.OnItemEnterOrExitVisibleHelper;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.view.CustomWebView;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;
import com.lu.view.practicalRecyclerview.SectionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 快速短视频
 */
public class SimpleVideoFragment extends AbsFragment {

    public final static String UM_CLICKID = "UM_CLICKID";
    public final static String UM_SHOWTIMERID = "UM_SHOWTIMERID";
    public final static String UM_NAME = "UM_NAME";

    /**
     * Stays 0 when there are no arguments; otherwise it is read with UcChannel.QuickPlay's value
     * as the default, and it is used only by VideoRequestUtils and getPageName.
     */
    private long channelId = 0;
    protected PracticalRecyclerView mRecyclerView;
    protected SimpleQuickVideoNewsAdapter mAdapterVideo;
    protected CustomWebView mWebView;
    private VideoRequestUtils mRequest;
    /**
     * Request gate: each loader returns early while it is false and sets it false before it calls
     * the request helper; the success listener and showErrorView set it true again, so a refresh
     * and a load-more can never overlap.
     */
    public boolean mIsControlazyLoad = true;
    /**
     * fromTag is compared with several literal tags to choose statistics and read-mode styling,
     * and it is passed on to the adapter and to every play-activity intent.
     */
    private String fromTag, videoResource;
    /**
     * A non-zero value forces the BAI_DU list in initUI and is sent as that channel in requestMap.
     */
    private int baiDuChannelId;
    /**
     * Only created in the BAI_DU branch; in every other mode it stays null and is passed as null
     * to videoUtils.loadData.
     */
    private Map<String, Object> requestMap;
    protected String videoUrl;
    protected View loadingView;
    protected String chanelName, appName;
    protected int applogo;
    private boolean isShortCutStart;
    private View noNetView;

    /**
     * Without arguments every field keeps its default, so with baiDuChannelId 0 and a null
     * videoResource, initUI falls through to the VideoUtils flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromTag = bundle.getString("from_tag");
            // getLong needs a primitive default, so the enum value is cast to Long and unboxed;
            // this cast only works if getValue holds a Long.
            channelId = bundle.getLong("ChannelId", (Long) UcChannel.QuickPlay.getValue());
            chanelName = bundle.getString("ChannelName");
            appName = bundle.getString("appName");
            applogo = bundle.getInt("applogo");
            baiDuChannelId = bundle.getInt("BaiDuChannelId");
            videoResource = bundle.getString("VideoResource");
            isShortCutStart = bundle.getBoolean("IS_SHORTCUT_START", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_recyclerview_uc_news;
    }

    /**
     * Mode precedence, traced: with videoResource "toutiao" and baiDuChannelId 5, the first test
     * wins and the list uses TOU_TIAO; only when all four tests fail is the WebView built. Exactly
     * one of mRecyclerView or mWebView is created, and most later methods branch on which of them
     * is non-null.
     */
    @Override
    protected void initUI() {
        // Reset so that the first lazyLoad after the view is built really calls loadData.
        mIsFirstRefresh = true;

        if ("toutiao".equals(videoResource)) {
            initRecyclerView(VideoType.TOU_TIAO);
        } else if (baiDuChannelId != 0) {
            initRecyclerView(VideoType.BAI_DU);
        } else if (VideoUtils.isVideoFragmentShowBaiDuVideo()){
            initRecyclerView(VideoType.BAI_DU);
        } else if (VideoUtils.isVideoFragmentShowTouTiaoVideo()){
            initRecyclerView(VideoType.TOU_TIAO);
        } else {
            videoUrl = VideoUtils.getVideoFragmentNewsUrl(true);
            initWebView();
        }
        updateReadMode();
        registerTextSizeChangeReceiver();
        // When the fragment is not yet visible, the first load waits for a later lazyLoad call.
        if (isVisible) lazyLoad();
    }

    /**
     * The view must be found before initAdapter, which attaches the layout manager and adapter to
     * it.
     */
    private void initRecyclerView(VideoType videoType) {
        mRecyclerView = findViewById(mRootView,R.id.recyclerView);
        initAdapter();
        /** 将快速短视频和其他视频区别开来 */
        if (isLoadQuestVideo) {
            mRequest = new VideoRequestUtils(mActivity, channelId);
        } else {
            switch (videoType) {
                case BAI_DU:
                    videoUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_BAIDU,mActivity);
                    requestMap = new HashMap<>();
                    // Channel priority: an id passed in the arguments, then the XiaoPinVideo
                    // channel when special channels are hidden, else RecommendVideo.
                    if (baiDuChannelId != 0) {// 百度解析传过来的
                        requestMap.put(AppConstant.NewsRequestKey.baiDuChannelId, baiDuChannelId);
                    } else if (NewsUtils.isHideNewsSpecialChannel()) {
                        requestMap.put(AppConstant.NewsRequestKey.baiDuChannelId, BaiDuChannel.XiaoPinVideo.getValue());
                    } else {
                        requestMap.put(AppConstant.NewsRequestKey.baiDuChannelId, BaiDuChannel.RecommendVideo.getValue());
                    }
                    requestMap.put(AppConstant.NewsRequestKey.CoverClassName, VideoInfoEntity.class.getName());
                    // Only list items from this source carry iBasicCPUData, so the exposure helper
                    // is attached only in this branch.
                    baiduReport();
                    break;
                default:
                    videoUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_VIDEO,mActivity);
                    break;
            }
        }
    }

    /**
     * Watches items scroll into view and registers each bound item view with its iBasicCPUData, so
     * exposure is reported for items actually shown on screen.
     */
    private void baiduReport() {
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper
                = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(mRecyclerView.get());
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int position) {
                /** 百度-前台展现统计，触发item返回ViewGroup */
                if (position < mAdapterVideo.getDataSize()) {
                    RecyclerView.ViewHolder holder = mRecyclerView.get()
                            .findViewHolderForAdapterPosition(position);
                    ItemType itemType = mAdapterVideo.get(position);
                    if (holder != null && itemType instanceof VideoInfoEntity) {
                        VideoInfoEntity info = (VideoInfoEntity) itemType;
                        if (info.getiBasicCPUData() != null) {
                            info.getiBasicCPUData().registerViewForInteraction(holder.itemView, null, null, null);
                        }
                    }
                }
            }

            @Override
            public void onSelectExitPosition(int position) {

            }
        });
    }

    /*用Webview加载web视频*/
    private void initWebView() {
        if (mWebView != null) {
            return;
        }
        ViewStub viewStub = findViewById(mRootView,R.id.vs_cust_webview);
        View stubView = viewStub.inflate();
        loadingView = stubView.findViewById(R.id.loadingAnim);
        noNetView = stubView.findViewById(R.id.netInfoLayout);
        this.mWebView = stubView.findViewById(R.id.webkit);
        this.mWebView.setBackgroundColor(Color.parseColor("#f0f0f0"));

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Text size comes from the shared "uc_text_mode" preference, which defaults to "large";
        // the same read is repeated on refresh and on text-size change.
        String readMode = SharedPreferenceUtils.getString(getContext(),
                "uc_text_mode","large");
        Utils.changeWebViewTextSize(mWebView,readMode);
    }

    /**
     * Opens links that MyWebViewClient does not let the page handle in a native detail screen with
     * title hidden and sharing on.
     */
    protected void toStartNewsDetailActivity(String url) {

        NewsDetailParamEntity entity = new NewsDetailParamEntity();
        entity.news_url = url;
        entity.appLogo = applogo;
        entity.appName = appName;
        entity.isVisTitle = false;
        entity.isShare = true;

        // Only URLs containing both substrings get the fixed topic title; all others keep the
        // entity's default title.
        if (url.contains("cpu.baidu.com") && url.contains("topic")) {
            entity.newsTitle = "专题";
        }
        Utils.startNewsDetailActivity(getActivity(), entity, null, null);

    }

    /**
     * Built once per view: the subclass hook is tried first, and the default adapter is used when
     * it returns null. Configuration is set before the adapter is attached to the list.
     */
    private void initAdapter() {
        if (mAdapterVideo == null) {
            mAdapterVideo = createQuickVideoNewsAdapter();
            if (mAdapterVideo == null) {
                mAdapterVideo = new SimpleQuickVideoNewsAdapter();
            }
            mAdapterVideo.setActivity(mActivity);
            mAdapterVideo.setFromTag(fromTag);
            mAdapterVideo.setAppName(appName);
            mAdapterVideo.setShortCutStart(isShortCutStart);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.setAdapterWithLoading(mAdapterVideo);
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void registerTouchEvent() {

        if(mRecyclerView == null) return;
        mRecyclerView.setRefreshListener(new PracticalRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mRecyclerView.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mRecyclerView.get().addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView.get()) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // A negative position means the holder is no longer bound to an item, so the click
                // is dropped.
                if (position < 0) return;
                /** 视频item */
                if (mAdapterVideo.getData().size() > position) {
                    final VideoInfoEntity entity = (VideoInfoEntity) mAdapterVideo.getData().get(position);
                    // Big-picture ad items handle their own clicks, so the list ignores them.
                    if (entity.getItem_type() == VideoInfoEntity.AD_STYLE_BIG_PIC) {
                        return;
                    } else {
                        /** 百度-点击跳转新闻详情 */
                        if (entity.getiBasicCPUData() != null) {
                            DownLoadNewsAppUtils.showDownLoadNewsAppDialogForBaidu(getActivity(),new DownLoadNewsAppUtils.OnClickCallBack(){
                                @Override
                                public void intoNewsDetail() {
                                    /** 跳转到百度新闻详情页面 */
                                    entity.getiBasicCPUData().handleClick(viewHolder.itemView);
                                }
                            });
                            // Channel statistics are logged only for items with a channel label
                            // shown under the weather recommend tag.
                            if (entity.getBaiDuChannel() != null
                                    && "FROM_MINIVIDEO_RECOMMEND_WEATHER".equals(fromTag)){
                                UmengUtils.onEvent(BaseApplication.getContext(),"HotVideo_Details","Channel", entity.getBaiDuChannel().getLabel());
                            }
                            return;
                        }
                        /** 在该层级分别跳转到头条视频和快速视频 */
                        Intent videoInfoIntent = createStartVideoPlayActivityIntent(entity);
                        /** 如果子类没有处理，走默认的头条视频页面 */
                        if (videoInfoIntent == null) {
                            videoInfoIntent = createDefaultStartVideoPlayActivityIntent(entity);
                        }

                        // Added after the intent is chosen so both the subclass and the default
                        // intent carry the tag.
                        videoInfoIntent.putExtra("from_tag",fromTag);
                        startActivity(videoInfoIntent);
                        /** 无论是短视频还是头条视频都进行来源统计  -------------------------------------------------- */
                        VideoUtils.ucVideoAddUMClickCount(getContext());
                        /** 不同的渠道点击次数不同 */
                        if ("视频".equals(chanelName)) {
                            UcUtils.ucNewsaddUMClickCount(getContext(),chanelName);
                        } else {
                            VideoUtils.ucVideoAddUMClickCount(getContext(),chanelName);
                        }
                    }
                }
            }
            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {}
        });
    }


    /**
     * Does nothing once the first load has produced data or the page load has started, so becoming
     * visible again never refetches.
     */
    @Override
    public void lazyLoad() {
        if (mIsFirstRefresh) loadData();
    }

    /**
     * List mode runs whenever videoUtils exists; web mode loads the URL only while mIsFirstRefresh
     * is true and clears it at once, before the page has loaded.
     */
    private void loadData() {
        if (videoUtils != null) {
            loadTouTiaoVideo();
        } else if (mWebView != null && mIsFirstRefresh) {
            mIsFirstRefresh = false;
            mWebView.loadUrl(videoUrl);
        }
    }

    /* 头条短视频加载视频 */
    private void loadTouTiaoVideo() {
        if (videoUtils == null || !mIsControlazyLoad) return;
        mIsControlazyLoad = false;
        videoUtils.loadData(true,requestMap,multiItemDataListener);
    }

    /* 快速短视频加载视频 */
    private void loadQuickVideo() {
        if (mRequest == null || !mIsControlazyLoad) return;

        mIsControlazyLoad = false;
        mRequest.loadData(true, multiItemDataListener, getContext());
    }

    /**
     * Offline, the request is skipped and loadMoreFailer records that the last load-more was
     * refused for lack of network.
     */
    private void loadMore() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            loadMoreFailer = true;
            return;
        } else {
            loadMoreFailer = false;
        }


        loadTouTiaoVideoMore();
    }

    /* 快速短视频加载更多的视频数据 */
    private void loadQuickVideoMore() {
        if (mRequest == null || !mIsControlazyLoad) return;
        mIsControlazyLoad = false;
        mRequest.loadData(false, multiItemDataListener, getContext());
    }

    /* 头条短视频加载更多的视频数据 */
    private void loadTouTiaoVideoMore() {
        if (videoUtils == null || !mIsControlazyLoad) return;
        mIsControlazyLoad = false;
        videoUtils.loadData(false,requestMap,multiItemDataListener);
    }

    /**
     * Receives results of both refresh and load-more calls; isRefresh tells which kind of call the
     * result answers.
     */
    private MultiItemDataListener multiItemDataListener = new MultiItemDataListener<VideoInfoEntity>() {
        @Override
        public void onDataLoadSuccess(List<VideoInfoEntity> allData,List<VideoInfoEntity> newData,boolean isRefresh) {
            // Reopened before the adapter check, so a result that arrives after the view is gone
            // still lets the next request run.
            if (!mIsControlazyLoad) mIsControlazyLoad = true;
            // onDestroyView nulls the adapter and the list together, so this return also keeps
            // mRecyclerView.close() from running on a null list.
            if (mAdapterVideo == null) return;

            if (newData != null && !newData.isEmpty()) {
                // A refresh replaces the list only when it brought new items; an empty refresh
                // result keeps the old items.
                if (isRefresh && mAdapterVideo.getData().size() > 0) {
                    mAdapterVideo.clearData();
                }
                for (VideoInfoEntity entity : newData) {
                    mAdapterVideo.add(entity,false);
                    // Called after every added item with the growing list size, ads included; with
                    // three new items on an empty list, PreloadAdUtils sees sizes 1, 2 and 3 and
                    // decides where each ad goes.
                    insertAd();
                }
                mAdapterVideo.notifyDataChanged();
            }
            // Any data at all ends the first-refresh phase; an empty list after the call shows the
            // empty state instead.
            if (mAdapterVideo.getData().size() > 0) {
                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }
            } else {
                mAdapterVideo.showEmpty();
            }
            mRecyclerView.close();
        }

        @Override
        public void onDataLoadFailed(boolean isRefresh) {
            showErrorView(isRefresh);
        }
    };

    /**
     * With data present, a failed refresh leaves the list as it is and only a failed load-more is
     * marked; with no data, the no-network view is shown when offline and the error view
     * otherwise.
     */
    private void showErrorView(boolean isRefresh) {
        mIsControlazyLoad = true;
        if (mAdapterVideo == null) return;
        if (mAdapterVideo.getData().size() > 0) {
            if (!isRefresh) mAdapterVideo.loadMoreFailed();
        } else {
            if (!NetworkUtils.isNetworkConnected(mActivity)) {
                showNoNetView();
            } else {
                mAdapterVideo.showError();
            }
        }
        mRecyclerView.close();
    }

    /**
     * Cancels the pending requests of the quick-video helper when the fragment itself is
     * destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequest != null) mRequest.unsubscribeAll();
    }

    /**
     * Resetting mIsFirstRefresh makes a rebuilt view load again; nulling the adapter, list and
     * WebView makes late callbacks stop at their null checks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirstRefresh = true;
        if (mRecyclerView != null) mRecyclerView.removeAllViews();
        mRecyclerView = null;
        if (mAdapterVideo != null) mAdapterVideo.clear();
        if (mWebView != null) mWebView.destroy();
        mWebView = null;
        mAdapterVideo = null;
        mRootView = null;
    }

    /**
     * Subclass hook; null selects the default SimpleQuickVideoNewsAdapter.
     */
    protected SimpleQuickVideoNewsAdapter createQuickVideoNewsAdapter(){
        return null;
    };


    /**
     * Subclass hook; null sends the click to createDefaultStartVideoPlayActivityIntent.
     */
    protected Intent createStartVideoPlayActivityIntent(VideoInfoEntity entity){
        return null;
    };

    /* 默认跳转到头条视频播放页面 */
    private Intent createDefaultStartVideoPlayActivityIntent(VideoInfoEntity entity) {
        NewsMessage newsMessage = new NewsMessage();
        newsMessage.title = entity.getTitle();
        newsMessage.articleId = entity.getId();
        newsMessage.reserveField = entity.getExtData();
        newsMessage.newsSourceType = 3;
        if (entity.getAuthor() != null) {
            if (!TextUtils.isEmpty(entity.getAuthor().getName())) {
                newsMessage.resource = entity.getAuthor().getName();
            }
            if (!TextUtils.isEmpty(entity.getAuthor().getAvatar())) {
                newsMessage.resourceAvatar = entity.getAuthor().getAvatar();
            }
        }
        newsMessage.playCnt = entity.getPlayCnt();
        newsMessage.isShare = true;
        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
        intent.putExtra("entity", newsMessage);
        // CLEAR_TOP with SINGLE_TOP reuses a VideoPlayActivity already in the task: activities
        // above it are closed and the running instance gets the new intent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("appName", appName);
        intent.putExtra("applogo", applogo);
        return intent;
    }




    /**
     * Returns the default module name; in quick-video mode the channel label is prefixed, and a
     * channelId that QuickVideoChannel cannot parse gives an empty string.
     */
    @Override
    public String getPageName() {
        String pageName = "视频模块";
        if (isLoadQuestVideo) {
            pageName = QuickVideoChannel
                    .parse(channelId) != null ? QuickVideoChannel
                    .parse(channelId).getLabel() + "视频模块" : "";
        }
        return pageName;
    }

    /**
     * The observer is bound to this fragment's lifecycle, so events stop once it is destroyed.
     * Events with no process name are ignored, and only textSize changes act: the list is rebound,
     * and the page gets the new text size and is reloaded.
     */
    private void registerTextSizeChangeReceiver() {
        LiveEventBus
                .get("KEY_APP_SP_DATA", AcrossProcessSpBean.class)
                .observe(this,new Observer<AcrossProcessSpBean>() {
                    @Override
                    public void onChanged(@Nullable AcrossProcessSpBean acrossProcessSpBean) {
                        if(acrossProcessSpBean == null
                                || TextUtils.isEmpty(acrossProcessSpBean.processName)) {
                            return;
                        }
                        if(acrossProcessSpBean.acrossProcessSpDataChange.equals(LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.textSize)){
                            if(mAdapterVideo != null)
                                mAdapterVideo.notifyDataSetChanged();
                            if (mWebView != null) {
                                String readMode = SharedPreferenceUtils.getString(getContext(),
                                        "uc_text_mode","large");
                                Utils.changeWebViewTextSize(mWebView,readMode);
                                mWebView.reload();
                            }
                        }
                    }
                });
    }

    /**
     * @Description: 插入广告
     */
    private void insertAd() {
        if (AdHideUtils.getInstance().isHideAllNativeAd()) return;
        if(mAdapterVideo == null) return;
        List<ItemType> mListItemType = mAdapterVideo.getData();
        //根据数据正确性插入广告
        if(mListItemType == null) return;
        int size = mListItemType.size();
        PreloadAdUtils.insertAdForVideoList(size, getActivity(), mAdapterVideo, appName);
    }


    private boolean loadMoreFailer = false;
    private boolean isLoadQuestVideo = false;

    /**
     * Keeps navigation only for URLs NewsUtils accepts; every other link opens the native detail
     * screen, and returning true stops the WebView from loading it.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Holds the URL of the latest page start.
         */
        private String newUrl = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            newUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean condition = NewsUtils.isShouldOverrideUrlLoading(url);
            if (condition) return super.shouldOverrideUrlLoading(view, url);
            toStartNewsDetailActivity(url);
            UmengUtils.onEvent(getActivity(), "newsDetails-Clickon");
            return true;
        }

        /**
         * 连接url出错
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error after onDestroyView would find no views, so it is ignored.
            if (mWebView == null) return;
            showNoNetView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Read-mode restyling applies only for the news-tab tag or the weather app, and only
            // on API levels above 18.
            if (webViewIsLoadReaderModer()) {
                if (mWebView == null) return;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ReadModeUtils.changeReadMode(getContext(), mWebView,isVideoUrl);
                }
            }
        }
    }
    /**
     * Set in onReceivedTitle and passed to ReadModeUtils.changeReadMode after each page finishes.
     */
    private boolean isVideoUrl ;

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading animation is hidden once progress reaches 80 instead of waiting for 100,
            // and only if it is still visible.
            if (newProgress >= 80 && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (view.getUrl().toLowerCase().contains("video")) {
                isVideoUrl = true;
            } else {
                isVideoUrl = true;
            }
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Protected so subclasses can widen or narrow when the page is restyled for read mode.
     */
    protected boolean webViewIsLoadReaderModer() {
        if ("from_table_news".equals(fromTag)) return true;
        if(ApplicationUtils.isWeather()) return true;
        return false;
    }

    /**
     * Non-null only in list mode outside quick-video mode; its presence is what sends loadData
     * down the list path.
     */
    private NewsRequestProxy videoUtils;
    @Override
    public void changeNetwork(boolean reaNetWork, boolean isWifiConnected) {
        if (mWebView != null && (reaNetWork || isWifiConnected)) {
            mIsFirstRefresh = true;
            lazyLoad();
            return;
        }

        // Reached in web mode only while offline, and the null adapter then ends the call.
        if (mAdapterVideo == null) return;
        if (!reaNetWork && !isWifiConnected) {
            if (!mAdapterVideo.getData().isEmpty()) {
                if (mAdapterVideo.getHeader().isEmpty()) {
                    NetTipsHeadView netTipsHeadView = new NetTipsHeadView();
                    mAdapterVideo.addHeader(netTipsHeadView);
                    mAdapterVideo.notifyDataSetChanged();
                }
            }
        } else {
            if (!mAdapterVideo.getHeader().isEmpty()) {
                // The Handler is created on the calling thread's looper; the runnable clears its
                // own reference after running and rebinds the list, or starts a refresh when the
                // list is empty.
                handlerRefresh = new Handler();
                handlerRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mAdapterVideo == null) return;
                        mAdapterVideo.clearHeader();
                        handlerRefresh.removeCallbacksAndMessages(null);
                        handlerRefresh = null;
                        if (mAdapterVideo.getData().size() > 0) {
                            mAdapterVideo.notifyDataSetChanged();
                        } else {
                            onRefresh();
                        }
                    }
                },500);
            } else {
                if (mIsFirstRefresh && isVisible) loadData();
            }
        }
    }

    private Handler handlerRefresh = null;

    /**
     * Only the first NetTipsHeadView in the header list is updated, and the list is rebound only
     * when the Wi-Fi status actually differs.
     */
    @Override
    public void changeWifiStatus(WifiConnStatus wifiStatus) {
        if (mAdapterVideo == null) return;
        List<SectionItem> header = mAdapterVideo.getHeader();
        for (SectionItem sub : header) {
            if (!(sub instanceof NetTipsHeadView)) continue;
            NetTipsHeadView head = (NetTipsHeadView) sub;
            if (wifiStatus != head.getNetStatus()) {
                head.setStatus(wifiStatus);
                mAdapterVideo.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * List mode scrolls to the top and refreshes. Web mode shows the WebView again, since
     * showNoNetView hid it, reapplies the text size, reloads, and hides the no-network layout.
     */
    @Override
    public void onRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToTopRefresh();
        } else if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
            String mCurTextModel = SharedPreferenceUtils.getString(getContext(),
                    "uc_text_mode",
                    "large");
            Utils.changeWebViewTextSize(mWebView, mCurTextModel);
            mWebView.reload();
            if (noNetView != null) noNetView.setVisibility(View.GONE);
        }
    }

    /**
     * List mode switches the adapter to its no-network view and looks up the layout inside the
     * list; web mode shows the inflated layout and hides the WebView. The local noNetView shadows
     * the field.
     */
    private void showNoNetView() {
        Button button = null;
        if (mRecyclerView != null) {
            mAdapterVideo.showNoNetView();
            mRecyclerView.setEnableClickNoNetView(false);

            View noNetView = mRecyclerView.findViewById(R.id.netInfoLayout);
            noNetView.setVisibility(View.VISIBLE);
            button = findViewById(mRecyclerView,R.id.noNetButton);
        } else if (noNetView != null) {
            noNetView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            button = findViewById(noNetView,R.id.noNetButton);
        }
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same button retries when a connection exists and otherwise opens the
                    // network settings.
                    if (NetworkUtils.isNetworkConnected(mActivity)) {
                        onRefresh();
                    } else {
                        NetworkUtils.connectNetworkDirect(mActivity);
                    }
                }
            });
            button.setText(R.string.network_setting);
        }
    }

    /**
     * Web mode only reloads, so styling runs again in onPageFinished. List mode sets a background
     * for the weather app with two tags, sets the text colours of the no-network and retry views,
     * and swaps their images per read mode; DAY and NIGHT share one image, and other mode values
     * change nothing.
     */
    @Override
    public void updateReadMode() {
        if (mWebView != null) {
            mWebView.reload();
        } else if (mRecyclerView != null) {
            if(ApplicationUtils.isWeather()
                    && ("from_table_news".equals(fromTag)
                    || "FROM_MINIVIDEO_RECOMMEND_WEATHER".equals(fromTag))){
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,mRecyclerView);
                setLoadingViewBg(ReadModeResource.READ_MODE_BACKGROUND);
                if (mAdapterVideo != null) mAdapterVideo.notifyDataSetChanged();
            }
            if("from_table_weather".equals(fromTag)){
                ReadModeUtils.setTextColor(R.color.white, findViewById(mRecyclerView,R.id.noNetWords)
                        ,findViewById(mRecyclerView,R.id.tv_click_retry));
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, findViewById(mRecyclerView,R.id.noNetWords)
                        ,findViewById(mRecyclerView,R.id.tv_click_retry));
            }

            switch (ReadModeManager.readModeType) {
                case DAY:
                case NIGHT:
                    ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail,
                            findViewById(mRecyclerView,R.id.noNetPicBtn),
                            findViewById(mRecyclerView,R.id.iv_click_retry));
                    break;
                case PRODUCT:
                    ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail_product,
                            findViewById(mRecyclerView,R.id.noNetPicBtn),
                            findViewById(mRecyclerView,R.id.iv_click_retry));
                    break;
            }
        }
    }

    /**
     * loadingView is only assigned in initWebView, so in list mode this call returns without
     * effect.
     */
    private void setLoadingViewBg(@DrawableRes int res) {
        if(loadingView == null) return;
        loadingView.setBackgroundResource(res);
    }
}
