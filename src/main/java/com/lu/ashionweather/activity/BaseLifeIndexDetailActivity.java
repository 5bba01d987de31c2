/*
 * Base for life-index detail pages that show a news feed under a header item. initUiFirstLayout
 * stores the channel ids and header, shows the list, and calls NewsControlBeiYe.load. In its
 * startLoad callback, loadNews picks Baidu or UC, builds requestMap and a NewsRequestProxy,
 * creates the adapter once and requests data. Results reach multiItemDataListener, which appends
 * items and then inserts quick videos and native ads from lastDataCount onward. lastDataCount,
 * mVideoCount, isInsertVideo and isCanLoadMore are state shared by these callbacks and the
 * insertion helpers.
 */
package com.lu.ashionweather.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lu.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.news.ads.utils.PreloadAdUtils;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.listener.LoadNewsListener;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.utils.Maps;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;
import com.lu.view.practicalRecyclerview.SectionItem;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 例如，运动，穿衣，洗车，等一系列建议的详情页面
 */
public abstract class BaseLifeIndexDetailActivity extends BaseActivity {

    /**
     * Adapter size before the newest batch was appended; insertAdContent starts from this index,
     * so items from earlier batches are not revisited.
     */
    protected int lastDataCount;
    protected SimpleUcNewsAdapter mUcNewsAdapter;
    protected ChannelItemEntity baiduVideoChannel;
    //是否插入视频（自己控制是否在feed中间插入视频）
    private boolean isInsertVideo = true;
    //当前插入的视频条数
    private int mVideoCount = 0;
    /**
     * A UC request is built only when this is positive.
     */
    private long mUcChannelId;
    /**
     * A Baidu request is built only when this is nonzero.
     */
    private int mBaiduChannelId;
    private int mCurrentNewsSourceType;
    private SectionItem mSectionItem;

    protected PracticalRecyclerView rvUcLayout;

    protected Map<String, Object> requestMap;
    protected NewsRequestProxy newsRequestUtils;
    /**
     * Set true by both listener callbacks once a request has finished, whether it succeeded or
     * failed.
     */
    protected boolean isCanLoadMore = false;
    private String videoClickPosition;

    // 在新加载的数据中插入视频和广告内容
    protected void insertAdContent(List<ItemType> videoData, boolean isJustInsertVideo) {
        if (null == mUcNewsAdapter || null == mUcNewsAdapter.getData()) {
            return;
        }

        // The loop re-reads the list size after each step because insertions grow it. For example,
        // with 10 items and lastDataCount 0, if one call adds an item the bound goes from 10 to
        // 11, so the last original item is still reached.
        int currentUcDataCount = mUcNewsAdapter.getData().size();

        //根据广告控制开关来判断视频位置是否插入视频
        if (isJustInsertVideo || !NewsControlBeiYe.getInstance().isInsertVideo()) {
            // Nothing in this class sets isInsertVideo back to true, so once cleared, later
            // batches get no videos either.
            isInsertVideo = false;
        }
        // 从上次加载到的数据位置开始插入广告内容
        for (int i = lastDataCount; i < currentUcDataCount; i++, currentUcDataCount = mUcNewsAdapter.getData().size()) {
            // 插入秒看视频
            insertQuickVideo(i, videoData);

            // Ad insertion is skipped for every position while AdHideUtils reports all native ads
            // hidden.
            if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
                PreloadAdUtils.insertAdForUcNewsList(i, this, mUcNewsAdapter, true, Utils.getShareAppName());
            }
        }
    }

    protected void insertQuickVideo(int itemIndex, List<ItemType> videoData) {
        // mVideoCount counts only the calls that return true and is passed to the helper on each
        // call.
        if (isInsertVideo &&
                PreloadAdUtils.insertQuickVideo(videoData, mUcNewsAdapter, mVideoCount, itemIndex, true)) {
            mVideoCount++;
        }
    }


    protected void initAdapter(SectionItem sectionItem) {
        // The adapter, its header and the layout manager are created once. Later calls only
        // refresh, so a different sectionItem passed later is ignored.
        if (mUcNewsAdapter == null) {
            mUcNewsAdapter = new SimpleUcNewsAdapter();
            mUcNewsAdapter.addHeader(sectionItem);
            mUcNewsAdapter.setActivity(this);
            mUcNewsAdapter.setAppName(Utils.getShareAppName());
            mUcNewsAdapter.setAppLogo(Utils.getShareApplogo());
            mUcNewsAdapter.setFromSecondPage(true);
            mUcNewsAdapter.setChannelItemEntity(baiduVideoChannel);
            mUcNewsAdapter.setUmCountVideoClickPosition(videoClickPosition);
            mUcNewsAdapter.setFromTag("from_table_news");

            rvUcLayout.setLayoutManager(new LinearLayoutManager(this));
            rvUcLayout.setAdapterWithLoading(mUcNewsAdapter);
        }

        mUcNewsAdapter.notifyDataChanged();
    }

    /**
     * Uc新闻请求
     *
     * @return 数据请求参数 InfoFlowParameters
     */
    protected InfoFlowParameters getInfoFlowParameters(boolean isRefresh) {
        // For a refresh the first item is read; otherwise the last item is read, and its recoid
        // and grab_time are taken. With an empty list, only recoid is sent, using the "recoid"
        // literal, and no ftime.
        InfoFlowParameters infoFlowParameters = new InfoFlowParameters();

        String recomid = "recoid";
        long timeStamp = 0;
        if (mUcNewsAdapter != null && mUcNewsAdapter.getData() != null && mUcNewsAdapter.getData().size() > 0) {
            try {
                int position = isRefresh ? 0 : mUcNewsAdapter.getData().size() - 1;
                ItemType itemType = mUcNewsAdapter.get(position);
                if (null != itemType) {
                    ArticleItemEntity articleItemEntity = (ArticleItemEntity) itemType;
                    recomid = articleItemEntity.getArticleItem().recoid;
                    timeStamp = articleItemEntity.getArticleItem().grab_time;
                }
            } catch (Exception e) {
            }
            // ftime is sent whenever the list is non-empty. It stays 0 if the item is null or the
            // lookup or cast throws.
            infoFlowParameters.putUrlParams("ftime=", timeStamp);
        }
        infoFlowParameters.putUrlParams("recoid=", recomid);
        return infoFlowParameters;
    }

    /**
     * rvUcLayout must already be assigned, because both showUiFirstLayout and initAdapter use it.
     */
    protected void initUiFirstLayout(int baiduChannelId, long ucChannelId, SectionItem sectionItem) {
        mBaiduChannelId = baiduChannelId;
        mUcChannelId = ucChannelId;
        mSectionItem = sectionItem;

        showUiFirstLayout();
        loadControl();
    }

    private void loadControl() {
        NewsControlBeiYe.getInstance().load(new LoadNewsListener() {
            @Override
            public void startLoad() {
                loadNews();
            }
        });
    }

    private void loadNews() {
        // Any source other than SOURCE_BAIDU or SOURCE_UC leaves newsRequestUtils unset, so no
        // request is made and load-more is disabled.
        int newsSource = NewsControlBeiYe.getInstance().getWeatherBottomNewsSourceType();

        // 4：百度新闻源，2：UC新闻源
        if (NewsControlBeiYe.SOURCE_BAIDU == newsSource) {
            // If no branch matches, newsRequestUtils stays null, so no request is made and
            // load-more is turned off below.
            initBaiDuRequest();
        } else if (NewsControlBeiYe.SOURCE_UC == newsSource) {
            initUcRequest();
        }

        // The adapter is created even when no source applies, so the header still shows.
        initAdapter(mSectionItem);

        if (null != newsRequestUtils) {
            newsRequestUtils.loadData(true, requestMap, multiItemDataListener);
        } else {
            rvUcLayout.setLoadMoreViewEnabled(false);
        }
    }

    private void initUcRequest() {
        // The source type is recorded even when the channel id check fails and no proxy is made.
        mCurrentNewsSourceType = NewsRequestProxy.SOURCE_UC;

        if (mUcChannelId > 0) {
            requestMap = new HashMap<>();
            requestMap.put(AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));
            requestMap.put(AppConstant.NewsRequestKey.mUcChannelId, mUcChannelId);

            // Coordinates are always sent as zero.
            requestMap.put(AppConstant.NewsRequestKey.latitude, 0.0D);
            requestMap.put(AppConstant.NewsRequestKey.longitude, 0.0D);

            newsRequestUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_UC, this);
        }
    }

    private void initBaiDuRequest() {
        mCurrentNewsSourceType = NewsRequestProxy.SOURCE_BAIDU;

        if (mBaiduChannelId != 0) {
            requestMap = new HashMap<>();

            requestMap.put(AppConstant.NewsRequestKey.baiDuChannelId, mBaiduChannelId);
            requestMap.put(AppConstant.NewsRequestKey.CoverClassName, ArticleItemTypeEntity.class.getName());

            newsRequestUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_BAIDU, this);
        }
    }

    private void showUiFirstLayout() {
        rvUcLayout.setVisibility(View.VISIBLE);
    }

    protected void addUmCount(String event, String key, String value) {
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put(key, value);
        // Besides the given pair, each event carries the page name under "Position".
        map.put("Position", getPageName());
        UmengUtils.onEvent(BaseApplication.getContext(), event, map);
    }

    protected MultiItemDataListener multiItemDataListener = new MultiItemDataListener<ItemType>() {
        @Override
        public void onDataLoadSuccess(List<ItemType> dataList, List<ItemType> adData, boolean isRefresh) {

            isCanLoadMore = true;

            if (null != rvUcLayout) {
                rvUcLayout.close();
            }

            if (null == mUcNewsAdapter) {
                return;
            }
            mUcNewsAdapter.loadMoreFailed();

            if ((dataList == null || dataList.isEmpty())
                    && (adData == null || adData.isEmpty())) {
                //没有广告和资讯数据
            } else {
                //有广告或者资讯数据 清楚已有的数据
                if (isRefresh && mUcNewsAdapter.getData().size() > 0) {
                    // A refresh that brings data replaces the list; an empty response leaves the
                    // existing items in place.
                    mUcNewsAdapter.clearData();
                }

                lastDataCount = mUcNewsAdapter.getData().size();
                if (dataList != null && !dataList.isEmpty()) {
                    for (ItemType videoItemEntity : dataList) {
                        mUcNewsAdapter.add((ArticleItemTypeEntity) videoItemEntity, false);
                    }
                    insertAdContent(adData, false);
                } else {
                    //此时dataList为空，只有AdData
                    for (ItemType adItemEntity : adData) {
                        // When only ad items arrive, they are added as articles and
                        // insertAdContent runs with isJustInsertVideo true, which turns off video
                        // insertion.
                        mUcNewsAdapter.add((ArticleItemTypeEntity) adItemEntity, false);
                    }
                    insertAdContent(null, true);
                }

                mUcNewsAdapter.notifyDataChanged();
            }

            // An empty list after loading turns off load-more.
            if (mUcNewsAdapter.getData().size() == 0) {
                rvUcLayout.setLoadMoreViewEnabled(false);
            }
        }

        @Override
        public void onDataLoadFailed(boolean isRefresh) {
            isCanLoadMore = true;
            if (null == mUcNewsAdapter) {
                return;
            }

            // With items on screen, only the load-more state changes. With an empty list, the
            // loading view is also closed and load-more turned off.
            if (mUcNewsAdapter.getData().size() > 0) {
                mUcNewsAdapter.loadMoreFailed();
            } else {
                if (null != rvUcLayout) {
                    rvUcLayout.close();
                    rvUcLayout.setLoadMoreViewEnabled(false);
                }
                mUcNewsAdapter.loadMoreFailed();
            }
        }
    };

    public void setUmCountVideoClickPosition(String clickPosition) {
        videoClickPosition = clickPosition;
    }

    protected void setViewRadian(View view) {
        // Rounds the view's top corners by the bg_corner_16 dimension, in pixels.
        int radian = BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.bg_corner_16);
        ViewUtils.setViewTopRadian(view, radian);
    }
}
