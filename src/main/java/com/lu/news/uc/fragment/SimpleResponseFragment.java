/*
 * Shows one channel's news feed in a pull-to-refresh list and opens an article's detail page when
 * an item is tapped. The arguments choose the source: SOURCE_BAIDU when a "BAIDU_CHANNEL" entity
 * is passed, otherwise SOURCE_UC. They also give the location to use. initUI builds the request
 * proxy, the adapter and the observers. Every load then goes through NewsRequestProxy.loadData
 * with the shared requestMap and multiItemDataListener, which appends the items and then inserts
 * quick videos and ads. mIsControlazyLoad gates requests: it is cleared when a request starts and
 * set again in both callbacks. The Local channel needs coordinates and a city name before loading,
 * so it asks for location permission and a location fix first, retrying the fix once.
 */
package com.lu.news.uc.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.LiveDataBusConstant;
import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.BottomTableAdEntity;
import com.lu.bean.processBean.AcrossProcessSpBean;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.gdmap.GdLocationListener;
import com.lu.gdmap.GdMapLoactionUtils;
import com.lu.news.R;
import com.lu.news.ads.utils.LoadBottomTableAdEntityUtils;
import com.lu.news.ads.utils.PreloadAdUtils;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.city.CityInfoBasic;
import com.lu.news.city.CityInfoModel;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.listener.LocationListener;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.quickvideo.adapter.NetTipsHeadView;
import com.lu.news.quickvideo.utils.VideoUtils;
import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.uc.utils.UcUtils;
import com.lu.news.utils.DownLoadNewsAppUtils;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.utils.OnItemEnterOrExitVisibleHelper;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.Maps;
import com.lu.utils.PermissionUtils;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;
import com.lu.view.practicalRecyclerview.SectionItem;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can change behaviour through createUcNewsAdapter, isIntercept,
 * changeStartUcNewsDetailActivityIntent, insertOtherContent, insertQuickVideo,
 * insertTopAdForChannel and addLocalAdDate.
 */
public class SimpleResponseFragment extends AbsFragment {

    /**
     * Argument key; when it is absent, initBaseData defaults the flag to true.
     */
    public static final String IS_INTERCEPT_WEATHER = "IS_INTERCEPT_WEATHER";
    /**
     * Argument keys read by initBaseData for channels whose name type does not contain "city".
     */
    public static final String LOCATION_LATITUDE = "location_latitude";
    public static final String LOCATION_LONGITUDE = "location_longitude";
    public static final String LOCATION_CITY_NAME = "location_city_name";
    /**
     * Set when a load-more attempt finds no network, and cleared when an attempt goes ahead.
     */
    private boolean loadMoreFailer = false;
    /**
     * Request gate: true means no list request is in flight. loadMore, loadData and
     * loadArticleList clear it before asking, and both listener callbacks set it back, so a second
     * request is dropped until the first one answers.
     */
    public boolean mIsControlazyLoad = true;
    /**
     * For city-named channels both coordinates hold -1. For the Local channel, 0 means the
     * location is not known yet.
     */
    protected double longitude;
    protected double latitude;
    private String cityName;
    protected ChannelItemEntity mChannelItemEntity;
    /**
     * Set when the no-location view is shown or when locating has failed twice; onResume checks
     * it.
     */
    private boolean isShowNoLocationPersionDialog = false;
    /**
     * Set once, after the second failed location attempt.
     */
    private boolean isChangeNoLocationPersionTag = false;
    /**
     * Allows exactly one automatic retry of the location fix in changeShowNoLocationTag.
     */
    private boolean isRelocation = true;
    private boolean shouldShowRequestPermissionRationale = true;
    /**
     * One parameter map shared by all requests. initUcNewsRequestUtils refreshes the channel and
     * location entries, and each load overwrites the InfoFlowParameters entry.
     */
    private Map<String, Object> requestMap = new HashMap<>();
    private NewsRequestProxy newsRequestProxy;
    protected SimpleUcNewsAdapter mUcNewsAdapter;
    private String fromTag;
    protected String appName;
    protected int applogo;
    private int baiDuChannelId;
    private ChannelItemEntity baiDuChannelItem;
    protected PracticalRecyclerView mRecyclerView;
    private int newsSourceType;
    private boolean isInsertVideo = true;
    protected boolean isInterCeptWeather;
    private boolean isNeedInsertWeatherVideo;
    /**
     * Data size before the newest batch was appended. insertOtherContent starts its pass from this
     * index.
     */
    protected int lastDataCount;
    private Disposable disposable;
    /**
     * Set in onPause so that onResume reloads at most once per return.
     */
    private boolean isRelateDate;


    @Override
    protected int getLayoutId() {
        return R.layout.include_recyclerview_uc_news;
    }

    /**
     * Requires non-null arguments. It also requires mRecyclerView to be set already, because
     * baiduReport uses it; initUI assigns the view before calling this.
     */
    private void initBaseData() {
        Bundle arguments = getArguments();
        fromTag = arguments.getString("from_tag");
        appName = arguments.getString("appName");
        applogo = arguments.getInt("applogo");
        isInterCeptWeather = arguments.getBoolean(IS_INTERCEPT_WEATHER, true);
        isShortCutStart = arguments.getBoolean("IS_SHORTCUT_START", false);
        baiDuChannelItem = (ChannelItemEntity) arguments.getSerializable("BAIDU_CHANNEL");
        // When a BAIDU_CHANNEL entity is present, it decides the source type and supplies the
        // channel id for initUcNewsRequestUtils.
        if (baiDuChannelItem != null) {
            newsSourceType = NewsRequestProxy.SOURCE_BAIDU;
            baiDuChannelId = (int) baiDuChannelItem.id;
            baiduReport();
        } else {
            newsSourceType = NewsRequestProxy.SOURCE_UC;
        }
        mChannelItemEntity = (ChannelItemEntity) arguments.getSerializable("entity");

        // A channel whose name type contains "city" uses its own name as the city and -1 as both
        // coordinates. observeOnChanged keeps that -1 when a new city arrives.
        if (mChannelItemEntity != null && mChannelItemEntity.getNameType().contains("city")) {
            latitude = -1;
            longitude = -1;
            cityName = mChannelItemEntity.getName();
        } else {
            latitude = arguments.getDouble(LOCATION_LATITUDE);
            longitude = arguments.getDouble(LOCATION_LONGITUDE);
            cityName = arguments.getString(LOCATION_CITY_NAME);
        }
    }


    /**
     * Watches list items as they scroll in. When an item that carries getiBasicCPUData comes into
     * view, its item view is registered with that data object. Nothing happens if the view holder
     * is not laid out yet.
     */
    private void baiduReport() {
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(mRecyclerView.get());
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectExitPosition(int position) {

            }

            @Override
            public void onSelectEnterPosition(int position) {
                if (position < mUcNewsAdapter.getDataSize()) {
                    if (position < mUcNewsAdapter.getDataSize()) {
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.get().findViewHolderForAdapterPosition(position);
                        ArticleItemTypeEntity articleItemUcEntity = mUcNewsAdapter.get(position);
                        if (articleItemUcEntity != null && articleItemUcEntity.getiBasicCPUData() != null && viewHolder != null && viewHolder.itemView != null) {
                            articleItemUcEntity.getiBasicCPUData().registerViewForInteraction(viewHolder.itemView, null, null, null);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void initUI() {
        // Marks that the first successful load has not happened yet; the success callback clears
        // it.
        mIsFirstRefresh = true;

        mRecyclerView = (PracticalRecyclerView) findViewById(mRootView, R.id.recyclerView);
        mRecyclerView.setFocusable(false);
        mRecyclerView.get().setFocusable(false);

        // Order matters here. The arguments give the source type that the proxy needs, the adapter
        // must exist before the observers that read it, and updateReadMode looks up views inside
        // mRecyclerView.
        initBaseData();
        initUcNewsRequestUtils();
        initAdapter();
        registerObserve();
        updateReadMode();


        //第一次加载
        if (isVisible) {
            lazyLoad();
        }

        //频道切换时加载
        if (isChannelChange) {
            // A pending channel switch loads right away and then clears its flag, so it runs only
            // once.
            loadData();
            isChannelChange = false;
        }
    }

    /**
     * New city info from the shared CityInfoModel only matters once the list has data. It then
     * updates the city, and updates each coordinate unless it holds the -1 city-channel marker. It
     * rebuilds requestMap and scrolls back to the top for a refresh.
     */
    private void observeOnChanged(CityInfoBasic cityInfoBasic) {
        if (mUcNewsAdapter.getData().size() > 0) {
            if (!TextUtils.isEmpty(cityInfoBasic.getCityName())) {
                cityName = cityInfoBasic.getCityName();
            }
            if (latitude != -1) {
                latitude = cityInfoBasic.getLat();
            }
            if (longitude != -1) {
                longitude = cityInfoBasic.getLon();
            }
            initUcNewsRequestUtils();
            onRefresh();
        }
    }

    /**
     * A subclass adapter from createUcNewsAdapter is used when there is one. Otherwise a plain
     * SimpleUcNewsAdapter is used. Either one gets the tab, app and shortcut context that its
     * items need.
     */
    private void initAdapter() {
        mUcNewsAdapter = createUcNewsAdapter();
        if (mUcNewsAdapter == null) {
            mUcNewsAdapter = new SimpleUcNewsAdapter();
        }

        mUcNewsAdapter.setActivity(mActivity);
        mUcNewsAdapter.setAppName(appName);
        mUcNewsAdapter.setAppLogo(applogo);
        mUcNewsAdapter.setFromTag(fromTag);
        mUcNewsAdapter.setShortCutStart(isShortCutStart);

        // UC channels also get a quick-video id derived from the channel id. Source-only channels
        // get the BAIDU_CHANNEL entity instead, which may itself be null.
        if (mChannelItemEntity != null) {
            mUcNewsAdapter.setChannelItemEntity(mChannelItemEntity);
            mUcNewsAdapter.setChannelQVId(VideoUtils.getQuickVideoId(mChannelItemEntity.getId()));
        } else {
            mUcNewsAdapter.setChannelItemEntity(baiDuChannelItem);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapterWithLoading(mUcNewsAdapter);
        mRecyclerView.smoothScrollToPosition(0);
    }


    /**
     * Hook for subclasses; returning null keeps the default adapter.
     */
    protected SimpleUcNewsAdapter createUcNewsAdapter() {
        return null;
    }

    /**
     * Continues the feed past the last item. When offline it shows the no-network view and
     * returns. When a request is already in flight (the gate is false), the load-more is ignored.
     */
    private void loadMore() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            loadMoreFailer = true;
            showNoNetView();
            return;
        }
        loadMoreFailer = false;
        if (newsRequestProxy != null) {
            if (mIsControlazyLoad) {
                mIsControlazyLoad = false;
                // false asks for the recoid and ftime of the last item, so the next page follows
                // on from it.
                requestMap.put(AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(false));
                newsRequestProxy.loadData(false, requestMap, multiItemDataListener);
            }
        }
    }

    @Override
    protected void registerTouchEvent() {
        // Pull-to-refresh asks for a fresh first page. Unlike load-more, it does not check or
        // clear the request gate.
        mRecyclerView.setRefreshListener(new PracticalRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestMap.put(AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));
                newsRequestProxy.loadData(true, requestMap, multiItemDataListener);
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
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getAdapterPosition gives -1 when the holder is no longer bound. That case, and
                // positions at or past the data size, are ignored.
                Integer position = vh.getAdapterPosition();
                if (position == null || position.compareTo(-1) == 0 || mUcNewsAdapter.getData().size() <= position) {
                    return;
                }
                // While the network-tips header is shown, adapter position 0 is that header.
                // Tapping it refreshes, or opens the network settings when offline. Every other
                // position is shifted down by one: tapping adapter position 3 reads data index 2.
                if (!mUcNewsAdapter.getData().isEmpty() && !mUcNewsAdapter.getHeader().isEmpty()) {
                    if (position == 0) {
                        if (NetworkUtils.isNetworkConnected(mActivity)) {
                            onRefresh();
                        } else {
                            NetworkUtils.connectNetworkDirect(mActivity);
                        }
                        return;
                    }
                    position--;
                }
                ArticleItemTypeEntity articleItemUcEntity = (ArticleItemTypeEntity) mUcNewsAdapter.getData().get(position);
                ArticleItem articleItem = articleItemUcEntity.getArticleItem();
                // Items from the SOURCE_BAIDU source show a dialog first. The item's own
                // handleClick opens the detail page only when the dialog's intoNewsDetail callback
                // fires, and the click is counted when the item has a channel.
                if (articleItemUcEntity.getNewsSourceType() == NewsRequestProxy.SOURCE_BAIDU) {
                    DownLoadNewsAppUtils.showDownLoadNewsAppDialogForBaidu(getActivity(), new DownLoadNewsAppUtils.OnClickCallBack() {
                        @Override
                        public void intoNewsDetail() {
                            articleItemUcEntity.getiBasicCPUData().handleClick(vh.itemView);
                        }
                    });

                    if (articleItemUcEntity.getBaiDuChannel() != null) {
                        addUmCount("Baidu_NewsChannel_Details",
                                "Channel",
                                articleItemUcEntity.getBaiDuChannel().getLabel(),
                                "Baidu");
                    }

                } else {
                    // ad and placeholder card styles do not open the detail page
                    if (articleItem == null || articleItem.style_type == ArticleItemEntity.Style111
                            || articleItem.style_type == ArticleItemEntity.Style112 || articleItem.style_type == ArticleItemEntity.Style113
                            || articleItem.style_type == ArticleItemEntity.Style114 || articleItem.style_type == ArticleItemEntity.Style116
                            || articleItem.style_type == ArticleItemEntity.Style1000) {
                        return;
                    }
                    startUcNewsDetail(articleItem);
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
            }
        });

    }

    /**
     * Runs only after the view and adapter exist, and only while visible. A Local channel without
     * coordinates or a city asks for location permission first. Otherwise it loads only when the
     * list holds at most one item, so returning to a filled list does not reload it.
     */
    @Override
    public void lazyLoad() {
        if (mRecyclerView != null && mUcNewsAdapter != null) {
            if (isVisible) {
                if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Local) {
                    if (latitude == 0 || longitude == 0 || TextUtils.isEmpty(cityName)) {
                        applyPermission();
                        return;
                    }
                }
                if (mUcNewsAdapter.getData().size() <= 1) {
                    loadData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after coming back to the fragment, and only when every location and
        // visibility condition holds together.
        if (isChangeNoLocationPersionTag && !isShowNoLocationPersionDialog && isRelateDate && isVisible) {
            isRelateDate = false;
            loadData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isRelateDate = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The proxy lives until onDestroy and not onDestroyView, so it survives view recreation.
        if (newsRequestProxy != null) {
            newsRequestProxy.clearResource();
            newsRequestProxy = null;
        }
        // Cancels a pending location-permission subscription started by applyPermission.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the gate and the first-load flag so that a recreated view can start loading
        // again. The view and adapter references are dropped, which is why the callbacks check for
        // a null adapter.
        mIsFirstRefresh = true;
        mIsControlazyLoad = true;
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
        }
        mRecyclerView = null;
        if (mUcNewsAdapter != null) {
            mUcNewsAdapter.clear();
            mUcNewsAdapter = null;
        }
        mRootView = null;
    }

    /**
     * Like lazyLoad, except that a Local channel without a location starts a location fix
     * directly, without requesting the permission. The gate keeps it to one request at a time.
     */
    private void loadData() {
        if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Local) {
            if (latitude == 0 || longitude == 0 || TextUtils.isEmpty(cityName)) {
                initMapLocation();
                return;
            }
        }
        if (mIsControlazyLoad) {
            mIsControlazyLoad = false;
            loadArticleList();
        }
    }

    private void applyPermission() {
        // requestEach emits one Permission result per requested name, here only coarse location.
        // The subscription handle is kept so that onDestroy can dispose it.
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Permission>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        SimpleResponseFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Permission permission) {
                        permissionOnDext(permission);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Permission granted: start locating. Permission denied: show the no-location view either way,
     * recording the library's rationale value in shouldShowRequestPermissionRationale.
     */
    private void permissionOnDext(Permission permission) {
        if (permission.granted) {
            initMapLocation();
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                isShowNoLocationPersionDialog = true;
                shouldShowRequestPermissionRationale = true;
                showNoLocationView();
            } else {
                isShowNoLocationPersionDialog = true;
                shouldShowRequestPermissionRationale = false;
                showNoLocationView();
            }
        }
    }

    /**
     * Builds the paging parameters. With no data, or when offline, only recoid is sent, with its
     * default value. Otherwise the anchor item is the first item for a refresh and the last item
     * for load-more. The Local channel always uses the second-to-last item: with 10 items the
     * anchor is index 8. The anchor's recoid and grab_time become recoid and ftime.
     */
    private InfoFlowParameters getInfoFlowParameters(boolean pullToRefresh) {
        String mToken = "recoid";
        long mref = 0L;
        InfoFlowParameters infoFlowParameters = new InfoFlowParameters();
        // Only the Local channel sends its city, UTF-8 URL-encoded. An encoding failure is printed
        // and the city parameter is left out.
        if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Local) {
            try {
                infoFlowParameters.putUrlParams("city_name=", URLEncoder.encode(cityName, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mUcNewsAdapter != null && mUcNewsAdapter.getData() != null && mUcNewsAdapter.getData().size() > 0
                && NetworkUtils.isNetworkConnected(getContext())) {
            int position = !pullToRefresh ? mUcNewsAdapter.getData().size() - 1 : 0;
            if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Local) {
                position = mUcNewsAdapter.getData().size() - 2;
            }
            // Any exception while reading the anchor is swallowed, for example a negative index or
            // an item that is not an ArticleItemEntity. If it happens before the ftime line, ftime
            // is skipped and recoid keeps its default.
            try {
                ItemType item = mUcNewsAdapter.get(position);
                if (item != null) {
                    ArticleItemEntity itemEntity = (ArticleItemEntity) item;
                    if (itemEntity != null && itemEntity.getArticleItem() != null) {
                        mToken = itemEntity.getArticleItem().recoid;
                        mref = itemEntity.getArticleItem().grab_time;
                    }
                }
                infoFlowParameters.putUrlParams("ftime=", mref);
            } catch (Exception e) {

            }
        }
        infoFlowParameters.putUrlParams("recoid=", mToken);
        return infoFlowParameters;
    }

    @Override
    public String getPageName() {
        // Channel name plus a fixed suffix; empty when there is no channel entity.
        return mChannelItemEntity != null ? mChannelItemEntity.getName() + "新闻模块" : "";
    }

    /**
     * First-page request. When offline it shows the no-network view and reopens the gate, because
     * loadData cleared it before calling here.
     */
    private void loadArticleList() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showNoNetView();
            mIsControlazyLoad = true;
            return;
        }
        requestMap.put(AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));
        if (newsRequestProxy != null) {
            newsRequestProxy.loadData(true, requestMap, multiItemDataListener);
        }
    }

    private boolean isShortCutStart;
    /**
     * Shared callback for every request. It reopens the gate first, then drops the result if the
     * view was destroyed.
     */
    private MultiItemDataListener multiItemDataListener = new MultiItemDataListener<ItemType>() {
        @Override
        public void onDataLoadSuccess(List<ItemType> dataList, List<ItemType> bannerList, boolean pullToRefresh) {
            if (!mIsControlazyLoad) {
                mIsControlazyLoad = true;
            }
            if (mUcNewsAdapter == null) {
                return;
            }

            // Called on every successful answer, before any items are appended.
            mUcNewsAdapter.loadMoreFailed();

            // Nothing is appended when both lists are empty. In that case only the empty-state
            // check below runs.
            if ((dataList != null && !dataList.isEmpty()) || (bannerList != null && !bannerList.isEmpty())) {
                if (pullToRefresh) {
                    // A refresh replaces the list and restarts the video count, so video slots are
                    // placed from the top again.
                    if (mUcNewsAdapter.getData().size() > 0) {
                        mUcNewsAdapter.clearData();
                        mVideoCount = 0;
                    }
                }

                // The channel's top card goes in first, and only into an empty list from the
                // SOURCE_UC source.
                if (mUcNewsAdapter.getData().size() == 0 && newsSourceType == NewsRequestProxy.SOURCE_UC) {
                    insertTopAdForChannel();
                }
                // For example, with 10 items shown and 8 arriving, lastDataCount is 10, and
                // insertOtherContent walks indexes 10 to 17 as well as anything inserted among
                // them.
                lastDataCount = mUcNewsAdapter.getData().size();


                // When only bannerList has items, those items become the feed and video insertion
                // is turned off. Otherwise dataList is the feed and bannerList is passed on as the
                // extra content list for insertion.
                if (dataList == null || dataList.isEmpty()) {
                    for (ItemType itemType : bannerList) {
                        ArticleItemTypeEntity newEntity = (ArticleItemTypeEntity) itemType;
                        if (isIntercept(newEntity)) {
                            continue;
                        }
                        mUcNewsAdapter.add(newEntity, false);
                    }
                    insertOtherContent(null, true);
                } else {
                    for (ItemType itemType : dataList) {
                        ArticleItemTypeEntity newEntity = (ArticleItemTypeEntity) itemType;
                        if (isIntercept(newEntity)) {
                            continue;
                        }
                        mUcNewsAdapter.add(newEntity, false);
                    }
                    insertOtherContent(bannerList, false);
                }
                mUcNewsAdapter.notifyDataChanged();
            }

            if (mUcNewsAdapter.getData().size() > 0) {
                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }
            } else {
                mUcNewsAdapter.showEmpty();
            }
        }

        @Override
        public void onDataLoadFailed(boolean pullToRefresh) {
            if (!mIsControlazyLoad) {
                mIsControlazyLoad = true;
            }
            if (mUcNewsAdapter == null) {
                return;
            }
            // A failed load-more keeps the current items. A failed first load with no data shows
            // the error state.
            if (mUcNewsAdapter.getData().size() > 0) {
                mUcNewsAdapter.loadMoreFailed();
            } else {
                mUcNewsAdapter.showError();
            }
        }
    };

    /**
     * Hook for subclasses to skip individual items; true drops the item before it reaches the
     * adapter.
     */
    protected boolean isIntercept(ArticleItemTypeEntity newItemType) {
        return false;
    }

    /**
     * The subclass hook runs before from_tag and the shortcut flag are put, so those two extras
     * always win over the hook's values. The click is counted after the activity starts.
     */
    private void startUcNewsDetail(ArticleItem articleItem) {
        Intent intent = createDefaultUcNewsDetailActivityIntent(articleItem);
        changeStartUcNewsDetailActivityIntent(articleItem, intent);
        intent.putExtra("from_tag", fromTag);
        intent.putExtra("IS_SHORTCUT_START", isShortCutStart);
        startActivity(intent);
        UcUtils.ucNewsaddUMClickCount(getContext());
        if (mChannelItemEntity != null) {
            addUmCount("UC_NewsChannel_Details", "类别", mChannelItemEntity.getName(), "UC");
        }
    }


    /**
     * Hook for subclasses to adjust the detail intent; the default leaves it unchanged.
     */
    protected void changeStartUcNewsDetailActivityIntent(ArticleItem articleItem, Intent intent) {
    }

    /**
     * Inserts quick videos and native ads among the newly appended items, from lastDataCount to
     * the end. The end is re-read after each step because insertions grow the list, so inserted
     * items are visited too.
     */
    protected void insertOtherContent(List<ItemType> localIndustryAdLs, boolean onlyOtherList) {
        if (mUcNewsAdapter == null || mUcNewsAdapter.getData() == null) {
            return;
        }
        int size = mUcNewsAdapter.getData().size();

        // Once cleared here, isInsertVideo is never set back to true in this class, so videos stay
        // off for the rest of the fragment's life.
        if (onlyOtherList || !NewsControlBeiYe.getInstance().isInsertVideo()) {
            isInsertVideo = false;
        }

        for (int i = lastDataCount; i < size; i++, size = mUcNewsAdapter.getData().size()) {
            insertQuickVideo(i, localIndustryAdLs);
            if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
                PreloadAdUtils.insertAdForUcNewsList(i, getActivity(), mUcNewsAdapter, false, appName);
            }
        }
    }

    private int mVideoCount = 0;

    /**
     * mVideoCount is the number of videos placed since the last refresh. It only goes up when an
     * insertion reports success.
     */
    protected void insertQuickVideo(int index, List<ItemType> localIndustryAdLs) {
        boolean addSuccess = false;
        if (isInsertVideo) {
            addSuccess = PreloadAdUtils.insertQuickVideo(localIndustryAdLs, mUcNewsAdapter, mVideoCount, index, false);
        }
        if (addSuccess) {
            mVideoCount++;
        }
    }

    private void showNoNetView() {
        if (mUcNewsAdapter != null) {
            mUcNewsAdapter.showNoNetView();
        }
        // Shows the offline panel inside the list. On the weather tab its text is white. The
        // button refreshes if the network is back, and otherwise opens the network settings.
        if (mRecyclerView != null) {
            mRecyclerView.setEnableClickNoNetView(false);
            mRecyclerView.findViewById(R.id.netInfoLayout).setVisibility(View.VISIBLE);
            if ("from_table_weather".equals(fromTag)) {
                TextView noNetWords = (TextView) findViewById(mRecyclerView, R.id.noNetWords);
                ReadModeUtils.setTextColor(R.color.white, noNetWords);
            }
            Button noNetButton = (Button) findViewById(mRecyclerView, R.id.noNetButton);
            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkConnected(mActivity)) {
                        onRefresh();
                    } else {
                        NetworkUtils.connectNetworkDirect(mActivity);
                    }
                }
            });
            noNetButton.setText(R.string.network_setting);
        }
    }

    /**
     * Shows the no-location panel. Its button opens this app's details settings page, where
     * location permission can be granted.
     */
    private void showNoLocationView() {
        if (mUcNewsAdapter != null) {
            mUcNewsAdapter.showNoLocationView();
        }
        if (mRecyclerView != null) {
            mRecyclerView.findViewById(R.id.locationInfoLayout).setVisibility(View.VISIBLE);
            Button noLocationButton = (Button) findViewById(mRecyclerView, R.id.noLocationButton);
            noLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.startAppDetails(getActivity());
                }
            });
            noLocationButton.setText(R.string.location_setting);
        }
    }

    /**
     * Holds the delayed header removal; the runnable clears it once it runs.
     */
    private Handler handlerRefresh = null;

    @Override
    public void changeNetwork(boolean isWifiConnect, boolean isMobileConnect) {
        if (mUcNewsAdapter == null) return;
        // Back online with the tips header shown: after 500 ms the header is removed, and the list
        // is redrawn, or refreshed when it has no data. Back online without a header: reload if
        // visible. Offline with data and no header: add the tips header, which shifts click
        // positions by one.
        if (isWifiConnect || isMobileConnect) {
            if (!mUcNewsAdapter.getHeader().isEmpty()) {
                handlerRefresh = new Handler();
                handlerRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mUcNewsAdapter == null) return;
                        if (handlerRefresh != null) {
                            handlerRefresh.removeCallbacksAndMessages(null);
                            handlerRefresh = null;
                        }
                        if (mUcNewsAdapter == null) return;
                        mUcNewsAdapter.clearHeader();
                        if (mUcNewsAdapter.getData().size() > 0) {
                            mUcNewsAdapter.notifyDataSetChanged();
                        } else {
                            onRefresh();
                        }
                    }
                }, 500);
            } else if (isVisible) {
                loadData();
            }
        } else {
            if (!mUcNewsAdapter.getData().isEmpty() && mUcNewsAdapter.getHeader().isEmpty()) {
                mUcNewsAdapter.addHeader(new NetTipsHeadView());
                mUcNewsAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Only the first NetTipsHeadView in the header is updated, and the list is redrawn only when
     * its status actually changes.
     */
    @Override
    public void changeWifiStatus(WifiConnStatus status) {
        if (null == mUcNewsAdapter) return;
        List<SectionItem> header = mUcNewsAdapter.getHeader();
        for (SectionItem sectionItem : header) {
            if (sectionItem instanceof NetTipsHeadView) {
                NetTipsHeadView netTipsHeadView = (NetTipsHeadView) sectionItem;
                if (status != netTipsHeadView.getNetStatus()) {
                    netTipsHeadView.setStatus(status);
                    mUcNewsAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }


    private void registerObserve() {
        // Redraws the list when another process reports a text-size change.
        LiveEventBus.get("KEY_APP_SP_DATA", AcrossProcessSpBean.class).observe(this, new androidx.lifecycle.Observer<AcrossProcessSpBean>() {
            @Override
            public void onChanged(AcrossProcessSpBean acrossProcessSpBean) {
                if (acrossProcessSpBean != null && !TextUtils.isEmpty(acrossProcessSpBean.processName)) {
                    if (acrossProcessSpBean.acrossProcessSpDataChange.equals(LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.textSize)) {
                        if (mUcNewsAdapter != null) {
                            mUcNewsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // Assumes a parent fragment: the CityInfoModel is taken from its scope, so sibling
        // fragments share one city value. Both observers stop with this fragment's lifecycle.
        CityInfoModel viewModel = ViewModelProviders.of(getParentFragment()).get(CityInfoModel.class);
        viewModel.getCityInfoMutableLiveData().observe(this, new androidx.lifecycle.Observer<CityInfoBasic>() {
            @Override
            public void onChanged(CityInfoBasic cityInfoBasic) {
                observeOnChanged(cityInfoBasic);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Does nothing once the view is destroyed.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToTopRefresh();
        }
    }

    /**
     * Only the Local, Car and RealEstate channels get a top card, each with its own configured ad
     * list.
     */
    protected void insertTopAdForChannel() {
        if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Local) {
            addTopAdDate(AppConstant.StaticVairable.ucLocalTopAd);
        } else if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Car) {
            addTopAdDate(AppConstant.StaticVairable.ucCarTopAd);
        } else if (mChannelItemEntity != null && UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.RealEstate) {
            addTopAdDate(AppConstant.StaticVairable.ucRealsestateTopAd);
        }
    }

    /**
     * The entity found only decides whether to add the card. The card itself is a fixed Style114
     * placeholder, which the click handler ignores.
     */
    private void addTopAdDate(List<BottomTableAdEntity> list) {
        BottomTableAdEntity bottomTableAdEntity = LoadBottomTableAdEntityUtils.getBottomTableAdEntity(list, AdHideUtils.getInstance().isHideAllNativeAd());
        if (bottomTableAdEntity != null) {
            addLocalAdDate();
        }
    }

    /**
     * The placeholder item is tagged with the channel.
     */
    protected void addLocalAdDate() {
        if (mUcNewsAdapter != null) {
            ArticleItem articleItem = new ArticleItem();
            articleItem.style_type = ArticleItemEntity.Style114;
            ArticleItemTypeEntity articleItemUcEntity = new ArticleItemTypeEntity();
            if (mChannelItemEntity != null) {
                articleItemUcEntity.setUcChannel(UcChannel.parse(mChannelItemEntity.getId()));
            }
            articleItemUcEntity.setArticleItem(articleItem);
            mUcNewsAdapter.add(articleItemUcEntity, false);
        }
    }


    /**
     * Passes the location, the channel id (when there is one) and the app branding to the detail
     * page.
     */
    private Intent createDefaultUcNewsDetailActivityIntent(ArticleItem articleItem) {
        Intent intent = UcUtils.createUcNewsDetailActivityIntent(getContext(), articleItem);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        if (mChannelItemEntity != null) {
            intent.putExtra("cid", mChannelItemEntity.getId());
        }
        intent.putExtra("is_vis_title", false);
        intent.putExtra("appName", appName);
        intent.putExtra("applogo", applogo);
        return intent;
    }


    public void initMapLocation() {
        // Each call creates a fresh locating helper.
        GdMapLoactionUtils loactionUtils = new GdMapLoactionUtils(getContext().getApplicationContext(), false);
        loactionUtils.startLocation(new GdLocationListener.GdMapLocationReqListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    String city = aMapLocation.getCity();
                    // The city name is used without its trailing "市", so "北京市" becomes "北京"; a
                    // name without that suffix is used as it is.
                    if (city != null && city.endsWith("市")) {
                        cityName = city.substring(0, city.length() - 1);
                    } else if (!TextUtils.isEmpty(city)) {
                        cityName = city;
                    }
                    // When the fix has no city name, an earlier cityName is kept. If there is
                    // none, the attempt counts as a failure and the retry logic runs.
                    if (TextUtils.isEmpty(cityName)) {
                        changeShowNoLocationTag();
                        return;
                    }
                    // Only a fix with a city is saved and reported. The request map is then
                    // rebuilt with the new coordinates, and loadData now passes the Local-channel
                    // location check.
                    Utils.saveLocation(getContext(), aMapLocation);
                    if (locationListener != null) {
                        locationListener.updateLocation(cityName);
                    }
                } else {
                    changeShowNoLocationTag();
                    return;
                }
                initUcNewsRequestUtils();
                loadData();
            }

            @Override
            public void locationFail(int errorCode, AMapLocation aMapLocation) {
                changeShowNoLocationTag();
            }
        });

    }

    /**
     * The first failure retries the fix once. A later failure sets the no-location flags, and only
     * the first time.
     */
    private void changeShowNoLocationTag() {
        if (isRelocation) {
            isRelocation = false;
            initMapLocation();
        } else {
            if (!isChangeNoLocationPersionTag) {
                isChangeNoLocationPersionTag = true;
                isShowNoLocationPersionDialog = true;
            }
        }
    }

    private LocationListener locationListener;

    /**
     * Receives the city name after each successful location fix.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }


    private void initUcNewsRequestUtils() {
        // The proxy is created once, with the source type known at that time. Later calls only
        // refresh the map entries, so a new location or city reaches the next request.
        if (newsRequestProxy == null) {
            newsRequestProxy = new NewsRequestProxy(newsSourceType, getActivity());
        }

        // UC channels send the channel id and coordinates. Otherwise the source channel id and the
        // item class name that results are converted to are sent.
        if (mChannelItemEntity != null) {
            requestMap.put(AppConstant.NewsRequestKey.mUcChannelId, mChannelItemEntity.getId());
            requestMap.put(AppConstant.NewsRequestKey.latitude, latitude);
            requestMap.put(AppConstant.NewsRequestKey.longitude, longitude);
        } else {
            requestMap.put(AppConstant.NewsRequestKey.baiDuChannelId, baiDuChannelId);
            requestMap.put(AppConstant.NewsRequestKey.CoverClassName, ArticleItemTypeEntity.class.getName());
        }
        requestMap.put(AppConstant.NewsRequestKey.InsertWeatherVideo, isNeedInsertWeatherVideo);
    }

    @Override
    public void updateReadMode() {

        // The read-mode background only applies on the news tab or in the weather-banner mode, and
        // the final redraw is limited to those same cases.
        if ("from_table_news".equals(fromTag) || ApplicationUtils.isWeatherBanner()) {
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, mRecyclerView);
        }

        if (mRecyclerView != null) {
            TextView noLocationWords = (TextView) findViewById(mRecyclerView, R.id.noLocationWords);
            TextView noNetWords = (TextView) findViewById(mRecyclerView, R.id.noNetWords);
            TextView tvClickRetry = (TextView) findViewById(mRecyclerView, R.id.tv_click_retry);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, noLocationWords, noNetWords, tvClickRetry);
            // DAY and NIGHT share one failure icon; PRODUCT uses its own icon.
            switch (ReadModeManager.readModeType) {
                case DAY:
                case NIGHT:
                    ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail, findViewById(mRecyclerView, R.id.noNetPicBtn), findViewById(mRecyclerView, R.id.iv_click_retry));
                    break;
                case PRODUCT:
                    ReadModeUtils.setBackgroundResource(R.drawable.load_list_fail_product, findViewById(mRecyclerView, R.id.noNetPicBtn), findViewById(mRecyclerView, R.id.iv_click_retry));
                    break;
            }
        }

        if (mUcNewsAdapter != null && ("from_table_news".equals(fromTag) || ApplicationUtils.isWeatherBanner())) {
            mUcNewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends two events. The first is pointName with typeText mapped to the channel and "Position"
     * mapped to fromTag. The second is a tab-specific event keyed by indepentPoint. For example, a
     * UC click from "from_table_news" sends UC_NewsChannel_Details with {"类别": channel,
     * "Position": "from_table_news"} and TodayHot_NewsChannel_Details with {"UC": channel}. Other
     * tabs send only the first event.
     */
    private void addUmCount(String pointName, String typeText, String channelName, String indepentPoint) {
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put(typeText, channelName);
        map.put("Position", fromTag);
        UmengUtils.onEvent(BaseApplication.getContext(), pointName, map);
        HashMap<String, String> map_uc = Maps.newHashMapWithExpectedSize(1);
        map_uc.put(indepentPoint, channelName);
        if ("from_table_weather".equals(fromTag)) {
            UmengUtils.onEvent(BaseApplication.getContext(), "HomeNews_NewsChannel_Details", map_uc);
        } else if ("from_table_news".equals(fromTag)) {
            UmengUtils.onEvent(BaseApplication.getContext(), "TodayHot_NewsChannel_Details", map_uc);
        }
    }
}
