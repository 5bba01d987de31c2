/*
 * Shows a weather detail screen for the currently selected city: a header row with the weather
 * details, followed by a paged news feed from one of two sources, with ads and quick videos
 * spliced in. initView builds the screen and calls loadControl. Unless the device is offline or
 * news is hidden, NewsControlBeiYe.load leads to loadNews, which picks a source, fills requestMap,
 * creates a NewsRequestProxy and the adapter, and asks for the first page. multiItemDataListener
 * appends each page, inserts ads and videos from lastDataCount onward, and reopens paging through
 * isCanLoadMore. initData reads needJump24 and the city's WeatherInfo, and finish posts a
 * BACK_SCROLL event whenever needJump24 is true.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.adpater.lifeindex.MeteoroHeadItem;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.ads.utils.PreloadAdUtils;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.listener.LoadNewsListener;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.utils.channel.BaiduChannelUtils;
import com.lu.news.utils.channel.UcChannelUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.Maps;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 气象详情页面
 */

public class MeteoroDetailAddUCActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the bundle key that initData reads into needJump24.
     */
    public static String isNeedJump24 = "isNeedJump24";
    /**
     * Wrapper around the list; get() exposes the inner RecyclerView, which is needed for touch and
     * scroll listeners and the layout manager.
     */
    protected PracticalRecyclerView rvUcLayout;
    /**
     * Adapter data size just before the latest page was appended. insertAdContent starts at this
     * index so only newly added items get ads and videos; after a refresh it is 0.
     */
    protected int lastDataCount;

    protected SimpleUcNewsAdapter mUcNewsAdapter;
    /**
     * Once cleared by insertAdContent it is never set back to true, so quick videos stop for the
     * rest of this screen's life.
     */
    private boolean isInsertVideo = true;
    /**
     * Number of quick videos inserted so far, handed to PreloadAdUtils.insertQuickVideo and raised
     * only when an insert succeeds.
     */
    private int mVideoCount = 0;
    private WeatherInfo weatherInfo;
    private NewsRequestProxy newsRequestUtils;
    /**
     * Request arguments reused for every page; the InfoFlowParameters entry is replaced before
     * each load so it carries the current paging position.
     */
    private Map<String, Object> requestMap;
    private TextView tvLocation;
    private MeteoroHeadItem meteoroHeadItem;
    private LiftIndexDetailPresenter liftIndexPresenter;
    private View toTopView;
    private RelativeLayout rl_title;
    private View share;
    NativeAdsInfo nativeAdsInfo;
    private boolean needJump24 = true;//是否需要跳转首页
    /**
     * Gate against overlapping page loads: false until the first response arrives, cleared when a
     * load-more request is sent, and set again on both success and failure.
     */
    private boolean isCanLoadMore = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_meteoro_detail_add_uc);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = (RelativeLayout) findViewById(R.id.weatherTitle);
        tvLocation = findViewById(R.id.aqi_city_name);
        // The city name is looked up by the shared current city index, the same index initData
        // uses to fetch the WeatherInfo.
        tvLocation.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
        toTopView = findViewById(R.id.toTopTv);
        // A city list entry equal to "Location" marks the located city, which gets the location
        // icon next to its name.
        if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
            Utils.setLocationCityIcon(tvLocation);
        }
        share = findViewById(R.id.shareBtnLayout);
        share.setVisibility(View.VISIBLE);
        rvUcLayout = findViewById(R.id.rvUcLayout);
        viewLayer.setVisibility(View.VISIBLE);
        setBg();

        initUiFirstLayout();
        registerReceiver();
        setStatusBarHeight();

    }

    /**
     * Applies the read-mode backgrounds to the layer, the list and the scroll-to-top icon; it runs
     * again whenever the read mode changes.
     */
    private void setBg() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ICON_TO_TOP, toTopView);


    }

    /**
     * Normalizes a speed string. null or empty gives "0". A value without a dot is returned
     * unchanged, e.g. "12". A dotted value of 100 or more is truncated, e.g. "123.7" gives "123".
     * A smaller one keeps one decimal in the default locale, e.g. "5.26" gives "5.3". A value that
     * fails to parse comes back as it was passed.
     */
    public static String getSpeed(String speed) {
        try {
            if (TextUtils.isEmpty(speed)) {
                return "0";
            } else if (speed.contains(".")) {
                float speedFloat = Float.parseFloat(speed);
                if (speedFloat >= 100) {
                    return (int) speedFloat + "";
                }
                speed = String.format("%1.1f", speedFloat);
            }
        } catch (Exception e) {
        }
        return speed;
    }

    /**
     * Outside full-screen mode, pushes the title bar down by the status bar height. The cast
     * requires rl_title to sit inside a LinearLayout.
     */
    private void setStatusBarHeight() {
        if (!StatusBarUtil.isFullScreen(this)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            params.topMargin = Utils.getStatusBarHeight(this);
            rl_title.setLayoutParams(params);
        }
    }

    @Override
    public void initData() {

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // needJump24 is read from a nested bundle stored under the extra "bundle" and
                // keeps its default of true when either is absent.
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null)
                    needJump24 = bundle.getBoolean(isNeedJump24, true);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
            if (weatherInfo == null) {
                // finish() is overridden, so leaving for missing weather data still posts the
                // return-home event when needJump24 is set.
                isFinishCurrentActivity = true;
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The presenter receives the weather data and the default UC channel id. initUcRequest
        // later creates a request only when this id is above 0.
        liftIndexPresenter = new LiftIndexDetailPresenter(this);
        liftIndexPresenter.setWeatherInfo(weatherInfo);
        UcChannel ucChannel = UcChannelUtils.getDefaultChannel();
        if (ucChannel != null) {
            liftIndexPresenter.setChannelId((Long) ucChannel.getValue());
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_aqi_back).setOnClickListener(this);
        share.setOnClickListener(this);
        // The listeners are attached only if the list is visible; initUiFirstLayout makes it
        // visible during initView.
        if (rvUcLayout.getVisibility() == View.VISIBLE) {
            rvUcLayout.get().addOnItemTouchListener(new OnRecyclerItemClickListener(rvUcLayout.get()) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                    final Integer position = viewHolder.getAdapterPosition();
                    if (position == null) {
                        if (BaseApplication.isDebug()) Log.w(getPageName(), "position no exist");
                        return;
                    }
                    // Adapter positions count header rows, so the header count is subtracted to
                    // get the data index. With the single MeteoroHeadItem header, adapter position
                    // 3 maps to data item 2, and the header at position 0 maps to -1, which the
                    // range check ignores.
                    final Integer dataPosition = position - mUcNewsAdapter.getHeader().size();
                    if (dataPosition >= 0 && mUcNewsAdapter.getData().size() > dataPosition) {
                        ArticleItemTypeEntity entity = mUcNewsAdapter.getData().get(dataPosition);
                        ArticleItem item = entity.getArticleItem();
                        // Items of source type SOURCE_BAIDU handle their own click. For other
                        // items, style types 111 to 114 and 1000 are not opened as news details.
                        if (entity.getNewsSourceType() == NewsRequestProxy.SOURCE_BAIDU) {
                            if (entity.getBaiDuChannel() != null)
                                addUmCount("Baidu_NewsChannel_Details", "Channel", entity.getBaiDuChannel().getLabel());
                            entity.getiBasicCPUData().handleClick(viewHolder.itemView);
                        } else {
                            if (item != null) {
                                if (item.style_type == ArticleItemEntity.Style111 || item.style_type == ArticleItemEntity.Style112 || item.style_type == ArticleItemEntity.Style113 || item.style_type == ArticleItemEntity.Style114 || item.style_type == ArticleItemEntity.Style1000) {

                                } else liftIndexPresenter.startUcNewsDetail(item, liftIndexPresenter.getChannelId());
                            }
                        }

                        // This event is recorded for every clicked data item, whichever source it
                        // came from.
                        addUmCount("UC_NewsChannel_Details", "类别", UcChannel.Home.getLabel());
                    }
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {

                }
            });
            // A new page is requested only while isCanLoadMore is true. Clearing it first blocks
            // repeat requests until multiItemDataListener answers. getInfoFlowParameters(false)
            // anchors the request on the last loaded item.
            rvUcLayout.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isCanLoadMore) {
                        isCanLoadMore = false;
                        requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(false));
                        newsRequestUtils.loadData(false, requestMap, multiItemDataListener);
                    }
                }
            });

            // Jumps straight to position 0, the header, without animation.
            toTopView.setOnClickListener(v -> {
                if (rvUcLayout.get().getLayoutManager() != null

                ) {
                    ((LinearLayoutManager) rvUcLayout.get().getLayoutManager()).scrollToPosition(0);

                }
            });
        }
    }

    /**
     * Every event carries two entries: the given key and value, plus this page's name under
     * "Position".
     */
    protected void addUmCount(String tag, String key, String value) {
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put(key, value);
        map.put("Position", getPageName());
        UmengUtils.onEvent(BaseApplication.getContext(), tag, map);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap within FastClickUtil's interval is dropped, so back or share fire once
        // per burst.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_aqi_back:
                finish();
                break;

            case R.id.shareBtnLayout:
                share();
                break;

        }
    }

    private void share() {
        SharUtils.shareImage(MeteoroDetailAddUCActivity.this, SharUtils.createShareAppWord(), "");
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    /**
     * The list is made visible before loading, which initListener relies on when it checks the
     * list's visibility.
     */
    private void initUiFirstLayout() {
        ViewUtils.setVisibility(rvUcLayout, View.VISIBLE);
        loadControl();
    }

    private void loadNews() {
        try {
            int sourceType = NewsControlBeiYe.getInstance().getWeatherBottomNewsSourceType();
            // Only source types SOURCE_BAIDU and SOURCE_UC create a request. Any other value leaves
            // only the header shown, with no paging.
            if (sourceType == NewsControlBeiYe.SOURCE_BAIDU) {
                initBaiDuRequest();
            } else if (sourceType == NewsControlBeiYe.SOURCE_UC) {
                initUcRequest();
            }
            // The adapter is built even when no request exists, so the weather header still shows.
            initAdapter();
            // newsRequestUtils stays null when the chosen source had no usable channel; then the
            // load-more footer is turned off instead of loading. Any exception in this method is
            // swallowed, leaving whatever had been set up.
            if (newsRequestUtils != null) {
                requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));
                newsRequestUtils.loadData(true, requestMap, multiItemDataListener);
            } else rvUcLayout.setLoadMoreViewEnabled(false);
        } catch (Exception ex) {


        }
    }


    /**
     * Offline, or with news hidden, only the header adapter is built and paging is disabled,
     * without consulting NewsControlBeiYe. Otherwise loadNews runs from the startLoad callback.
     */
    private void loadControl() {

        if (!NetworkUtils.isNetworkConnected(this) || Utils.isHideNews(MyApplication.getContextObject())) {
            initAdapter();
            rvUcLayout.setLoadMoreViewEnabled(false);
            return;
        }
        NewsControlBeiYe.getInstance().load(new LoadNewsListener() {
            @Override
            public void startLoad() {
                loadNews();
            }
        });
    }

    private int mCurrentNewsSourceType;

    /**
     * A request is set up only for a positive channel id; otherwise requestMap stays empty and
     * newsRequestUtils is left as it was. Latitude and longitude are always sent as 0.
     */
    private void initUcRequest() {
        mCurrentNewsSourceType = NewsRequestProxy.SOURCE_UC;
        requestMap = new HashMap<>();
        if (liftIndexPresenter.getChannelId() > 0) {
            requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));
            requestMap.put(com.lu.AppConstant.NewsRequestKey.mUcChannelId, liftIndexPresenter.getChannelId());
            requestMap.put(com.lu.AppConstant.NewsRequestKey.latitude, 0);
            requestMap.put(com.lu.AppConstant.NewsRequestKey.longitude, 0);
            newsRequestUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_UC, this);
        }
    }

    /**
     * The proxy is created only when a default channel exists. The entity class name is passed
     * under CoverClassName; the click handler also casts list items to ArticleItemTypeEntity.
     */
    private void initBaiDuRequest() {
        mCurrentNewsSourceType = NewsRequestProxy.SOURCE_BAIDU;
        requestMap = new HashMap<>();
        BaiDuChannel baiDuChannel = BaiduChannelUtils.getDefaultChannel();
        if (baiDuChannel != null) {
            requestMap.put(com.lu.AppConstant.NewsRequestKey.baiDuChannelId, ((Integer) baiDuChannel.getValue()).intValue());
            requestMap.put(com.lu.AppConstant.NewsRequestKey.CoverClassName, ArticleItemTypeEntity.class.getName());
            newsRequestUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_BAIDU, this);
        }
    }

    /**
     * The adapter, header, layout manager and scroll listener are set up only on the first call;
     * later calls just refresh the list.
     */
    private void initAdapter() {
        if (mUcNewsAdapter == null) {
            mUcNewsAdapter = new SimpleUcNewsAdapter();
            meteoroHeadItem = new MeteoroHeadItem(this, this);
            mUcNewsAdapter.addHeader(meteoroHeadItem);
            mUcNewsAdapter.setActivity(this);
            mUcNewsAdapter.setAppName(Utils.getShareAppName());
            mUcNewsAdapter.setFromSecondPage(true);
            mUcNewsAdapter.setChannelItemEntity(new ChannelItemEntity(((Integer) BaiDuChannel.Life.getValue()).intValue(), BaiDuChannel.Life.getLabel()));
            mUcNewsAdapter.setUmCountVideoClickPosition("当前气象信息");

            LinearLayoutManager wrappedLinearLayoutManager = new LinearLayoutManager(this);
            rvUcLayout.setLayoutManager(wrappedLinearLayoutManager);
            rvUcLayout.setAdapterWithLoading(mUcNewsAdapter);
            rvUcLayout.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Position 0 is the header. Once it has no view holder, the list has scrolled
                    // past it and the scroll-to-top icon is shown.
                    if (recyclerView.findViewHolderForAdapterPosition(0) == null) {
                        //不是顶部，显示ICON
                        toTopView.setVisibility(View.VISIBLE);
                    } else {
                        //顶部，不显示ICON
                        toTopView.setVisibility(View.GONE);
                    }
                }
            });
        }
        mUcNewsAdapter.notifyDataChanged();
    }

    /**
     * Builds the paging anchor. A refresh reads item 0; a load-more reads the last data item, e.g.
     * index 19 when 20 items are loaded, and sends its recoid and grab_time as ftime. With no data
     * only recoid is sent, as the literal "recoid". A failure while reading leaves recoid and time
     * at their defaults.
     */
    protected InfoFlowParameters getInfoFlowParameters(boolean isRefresh) {
        InfoFlowParameters parameters = new InfoFlowParameters();
        String recoid = "recoid";
        if (mUcNewsAdapter != null && mUcNewsAdapter.getData() != null && mUcNewsAdapter.getData().size() > 0) {
            long time = 0;
            try {
                int id = isRefresh ? 0 : mUcNewsAdapter.getData().size() - 1;
                ItemType entity = mUcNewsAdapter.get(id);
                if (entity != null) {
                    ArticleItemEntity articleItemEntity = (ArticleItemEntity) entity;
                    recoid = ((ArticleItemEntity) entity).getArticleItem().recoid;
                    time = articleItemEntity.getArticleItem().grab_time;
                }
            } catch (Exception e) {
            }
            parameters.putUrlParams("ftime=", time);
        }
        parameters.putUrlParams("recoid=", recoid);
        return parameters;
    }

    /**
     * 插入广告
     */
    protected void insertAdContent(List<ItemType> typeEntityList, boolean isOnlyAds) {
        if (mUcNewsAdapter == null || mUcNewsAdapter.getData() == null)
            return;

        int end = mUcNewsAdapter.getData().size();
        int start = lastDataCount;
        // Ads-only pages, or a configuration without videos, switch video insertion off for good.
        if (isOnlyAds || !NewsControlBeiYe.getInstance().isInsertVideo()) {
            isInsertVideo = false;
        }
        // end is re-read after every step because each insertion lengthens the list. Example:
        // lastDataCount 10 and 10 new items give start 10 and end 20; an ad inserted at index 12
        // makes end 21, so the shifted items are still covered.
        for (int i = start; i < end; i++, end = mUcNewsAdapter.getData().size()) {
            insertQuickVideo(i, typeEntityList);
            // Native ads are skipped when AdHideUtils hides all of them, but quick videos are
            // still considered.
            if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
                PreloadAdUtils.insertAdForUcNewsList(i, MeteoroDetailAddUCActivity.this, mUcNewsAdapter, true, Utils.getShareAppName());
            }
        }


    }

    protected void insertQuickVideo(int i, List<ItemType> videoList) {
        // The video counter grows only when PreloadAdUtils reports a successful insertion at index
        // i.
        if (isInsertVideo && PreloadAdUtils.insertQuickVideo(videoList, mUcNewsAdapter, mVideoCount, i, true)) {
            mVideoCount++;
        }
    }

    @Override
    public String getPageName() {
        return "气象详情页面";
    }

    @Override
    public void initAd() {
    }

    @Override
    protected void onDestroy() {
        // The header item holds its own resources and is released here when it was created.
        super.onDestroy();
        if (meteoroHeadItem != null)
            meteoroHeadItem.onDestroy();


    }


    /**
     * Receives every page. On success paging is reopened and the loading state closed. A refresh
     * first clears the old items, so lastDataCount becomes 0. With news present, the news is
     * appended and adList is handed to insertAdContent as the video source. With only ads, the ads
     * are appended as items and videos are turned off. When both lists are empty and the adapter
     * holds nothing, the footer is disabled.
     */
    protected MultiItemDataListener multiItemDataListener = new MultiItemDataListener<ItemType>() {
        @Override
        public void onDataLoadSuccess(List<ItemType> newsList, List<ItemType> adList, boolean isRefresh) {

            isCanLoadMore = true;
            if (rvUcLayout != null)
                rvUcLayout.close();
            if (mUcNewsAdapter == null) return;

            mUcNewsAdapter.loadMoreFailed();

            if ((newsList != null && !newsList.isEmpty()) || (adList != null && !adList.isEmpty())) {
                if (isRefresh) {
                    if (mUcNewsAdapter.getData().size() > 0)
                        mUcNewsAdapter.clearData();

                }
                lastDataCount = mUcNewsAdapter.getData().size();
                if (newsList != null && !newsList.isEmpty()) {
                    for (ItemType entity : newsList) {
                        mUcNewsAdapter.add((ArticleItemTypeEntity) entity, false);
                    }
                    insertAdContent(adList, false);
                } else {
                    for (ItemType entity : adList) {
                        mUcNewsAdapter.add((ArticleItemTypeEntity) entity, false);
                    }
                    insertAdContent(null, true);
                }

                mUcNewsAdapter.notifyDataChanged();
            }

            if (mUcNewsAdapter.getData().size() == 0) {
                rvUcLayout.setLoadMoreViewEnabled(false);
            }
        }

        @Override
        public void onDataLoadFailed(boolean isRefresh) {
            // Paging is reopened so a later scroll can retry. With nothing loaded at all, the
            // loading state is closed and the footer disabled.
            isCanLoadMore = true;
            if (mUcNewsAdapter == null) return;
            if (mUcNewsAdapter.getData().size() > 0) {
                mUcNewsAdapter.loadMoreFailed();
            } else {
                if (rvUcLayout != null) {
                    rvUcLayout.close();
                    rvUcLayout.setLoadMoreViewEnabled(false);
                }
                mUcNewsAdapter.loadMoreFailed();
            }
        }

    };
    private View viewLayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch trace is written before super for create, restart, start and stop, and after
        // super for resume, which also passes false instead of true.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }


    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void finish() {
        // The activity closes first. When needJump24 is true, 1 is posted on "BACK_SCROLL" and a
        // return event is logged. This covers the back button and the early exit when weather data
        // is missing.
        super.finish();
        if (needJump24) {
            LiveEventBus.get("BACK_SCROLL").post(1);
            UmengUtils.onEvent(MyApplication.getContext(), "Return_Home24Hour", "Position", "实时温度");

        }
    }

    private void registerReceiver() {
        // A read-mode change re-shows the layer, reapplies the backgrounds and rebinds the rows. A
        // text-size change resizes the presenter's views and rebinds the rows. When nativeAdsInfo
        // is set, its description is sized 16 for SMALL and MIDDLE, 18 for LARGE and 20 for MAX.
        new ConfigChangeListener(this).registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                viewLayer.setVisibility(View.VISIBLE);
                setBg();
                if (mUcNewsAdapter != null) {
                    mUcNewsAdapter.notifyDataSetChanged();
                }
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                liftIndexPresenter.changeTextSize();
                if (mUcNewsAdapter != null) {
                    mUcNewsAdapter.notifyDataSetChanged();
                }
                if (nativeAdsInfo != null) {

                    switch (TextSizeManager.textSizeType) {

                        case SMALL:
                        case MIDDLE:
                            TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView());
                            break;
                        case LARGE:
                            TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView());
                            break;
                        case MAX:
                            TextSizeUtils.setTextSize_20(nativeAdsInfo.getDescriptionView());
                            break;
                    }

                }
            }
        });
    }
}
