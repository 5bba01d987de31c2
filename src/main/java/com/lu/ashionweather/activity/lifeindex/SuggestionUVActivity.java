/*
 * Shows the UV index suggestion page: a header built from the current city's weather, followed by
 * a feed of news and video items. initData puts the weather for the selected city into a
 * presenter, and initView uses that presenter both for the header item and for the feed's channel
 * ids. initListener adds item clicks, paging, the back-to-top button and sharing to the list, but
 * only when the list is visible at that point. A config listener registered at the end of initView
 * reapplies read mode and text size to the presenter and the adapter. The lifecycle overrides only
 * add page trace events around the normal calls.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseLifeIndexDetailActivity;
import com.lu.ashionweather.adpater.lifeindex.SuggestionUvHeadItem;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.quickvideo.utils.VideoUtils;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.utils.channel.BaiduChannelUtils;
import com.lu.news.utils.channel.UcChannelUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

public class SuggestionUVActivity extends BaseLifeIndexDetailActivity {
    /**
     * Holds the weather info, UC channel id and header text; the header item, the click handler
     * and share() all read from it.
     */
    private LiftIndexUvPresenter uvPresenter;

    private View viewLayer;
    private RelativeLayout rl_title;
    private View share;
    private View toTopView;

    @Override
    public void initData() {
        uvPresenter = new LiftIndexUvPresenter(this);
        // Uses the city at currentCityIndex in the city list as the key into the weather info map.
        uvPresenter.setWeatherInfo(Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex)));
        // With no weather info for the current city the page closes rather than show an empty
        // suggestion.
        if (uvPresenter.getWeatherInfo() == null) {
            finish();
        }
    }

    /**
     * Left empty because initView colours the status bar itself with the title colour.
     */
    @Override
    protected void setStatusBarColor() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_activity_uv_suggest);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.title_color), 1);
        rl_title = (RelativeLayout) findViewById(R.id.weatherTitle);
        rl_title.setBackgroundColor(getResources().getColor(R.color.title_color));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.suggestion_uv));

        // Label under which video clicks on this page are counted in statistics.
        setUmCountVideoClickPosition("紫外线");

        // If the Tourism channel is not available, getChannel returns null and the presenter's
        // channel id is left unchanged.
        UcChannel channel = UcChannelUtils.getChannel(UcChannel.Tourism);
        if (channel != null) {
            uvPresenter.setChannelId((Long) channel.getValue());
        }

        share = findViewById(R.id.shareBtnLayout);
        share.setVisibility(View.VISIBLE);
        viewLayer = findViewById(R.id.viewLayer);
        rvUcLayout = (PracticalRecyclerView) findViewById(R.id.rvUcLayout);
        setViewRadian(rvUcLayout);

        // When news is hidden, both channel ids are zero and the header item gets false; otherwise
        // it gets true and real channel ids.
        if (Utils.isHideNews(MyApplication.getContextObject())) {
            initUiFirstLayout(0, 0L, new SuggestionUvHeadItem(uvPresenter, false));
        } else {
            // Picks which Baidu video channel the feed draws its inserted videos from.
            if (VideoUtils.isInsertRecommendVideo()) {
                baiduVideoChannel = new ChannelItemEntity(((Integer) BaiDuChannel.RecommendVideo.getValue()).intValue(), BaiDuChannel.RecommendVideo.getLabel());
            } else {
                baiduVideoChannel = new ChannelItemEntity(((Integer) BaiDuChannel.XiaoPinVideo.getValue()).intValue(), BaiDuChannel.XiaoPinVideo.getLabel());
            }
            // Falls back to a Baidu channel id of 0 when the Life channel is not available.
            BaiDuChannel baiDuChannel = BaiduChannelUtils.getChannel(BaiDuChannel.Life);
            if (baiDuChannel != null) {
                initUiFirstLayout((Integer) baiDuChannel.getValue(), uvPresenter.getChannelId(), new SuggestionUvHeadItem(uvPresenter, true));
            } else {
                initUiFirstLayout(0, uvPresenter.getChannelId(), new SuggestionUvHeadItem(uvPresenter, true));
            }
        }
        // The layer is shown here and tinted by read mode just below, and again on each read mode
        // change.
        viewLayer.setVisibility(View.VISIBLE);
        toTopView = findViewById(R.id.toTopTv);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ICON_TO_TOP, toTopView);
        // Registered last, because its callbacks use viewLayer and rvUcLayout, which must already
        // be set.
        registerReceiver();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        share.setOnClickListener(v -> share());
        // Nothing below is attached if the list is hidden at this point, so hiding it later leaves
        // these listeners in place.
        if (rvUcLayout.getVisibility() == View.VISIBLE) {
            rvUcLayout.get().addOnItemTouchListener(new OnRecyclerItemClickListener(rvUcLayout.get()) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    Integer position = vh.getAdapterPosition();
                    if (position == null) {
                        if (BaseApplication.isDebug()) {
                            Log.w(getPageName(), "position no exist");
                        }
                        return;
                    }
                    // Turns the adapter position into a data index by skipping header rows, e.g.
                    // with one header, adapter position 3 becomes data index 2. Header rows become
                    // negative and are dropped by the range check.
                    position = position - mUcNewsAdapter.getHeader().size();
                    if (position >= 0 && mUcNewsAdapter.getData().size() > position) {
                        ArticleItemTypeEntity articleItemTypeEntity = mUcNewsAdapter.getData().get(position);
                        ArticleItem articleItem = articleItemTypeEntity.getArticleItem();
                        // Baidu news source
                        if (articleItemTypeEntity.getNewsSourceType() == NewsRequestProxy.SOURCE_BAIDU) {
                            // Baidu items handle their own click through their data object, then
                            // count the click under their Baidu channel label.
                            articleItemTypeEntity.getiBasicCPUData().handleClick(vh.itemView);

                            if (articleItemTypeEntity.getBaiDuChannel() != null) {
                                addUmCount("Baidu_NewsChannel_Details", "Channel", articleItemTypeEntity.getBaiDuChannel().getLabel());
                            }

                        } else {
                            if (articleItem != null) {
                                // these style types are not news articles and have no detail page
                                if (!(articleItem.style_type == ArticleItemEntity.Style111
                                        || articleItem.style_type == ArticleItemEntity.Style112
                                        || articleItem.style_type == ArticleItemEntity.Style113
                                        || articleItem.style_type == ArticleItemEntity.Style114
                                        || articleItem.style_type == ArticleItemEntity.Style1000)) {
                                    uvPresenter.startUcNewsDetail(articleItem, uvPresenter.getChannelId());
                                }
                            }
                        }

                        // Each click in the data range is also counted under the presenter's UC
                        // channel label, or the Health label if the id does not parse; Baidu items
                        // are counted here too.
                        UcChannel ucChannel = UcChannel.parse(uvPresenter.getChannelId());
                        String channelName = ucChannel != null ? ucChannel.getLabel() : UcChannel.Health.getLabel();
                        //添加友盟统计
                        addUmCount("UC_NewsChannel_Details", "类别", channelName);
                    }

                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {

                }
            });


            rvUcLayout.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The flag is cleared before the request, so more load-more callbacks are
                    // ignored until it is set to true again.
                    if (isCanLoadMore) {
                        isCanLoadMore = false;
                        // Puts fresh info-flow parameters into the shared request map before the
                        // next page is requested.
                        requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(false));
                        newsRequestUtils.loadData(false, requestMap, multiItemDataListener);
                    }

                }
            });

            rvUcLayout.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The back-to-top button shows whenever adapter position 0 (the first header
                    // row) has no laid-out view holder, i.e. it has scrolled off screen.
                    if (recyclerView.findViewHolderForAdapterPosition(0) == null) {
                        toTopView.setVisibility(View.VISIBLE);
                    } else {
                        toTopView.setVisibility(View.GONE);
                    }
                }
            });

            toTopView.setOnClickListener(v -> {
                // The cast expects the list to use a LinearLayoutManager.
                if (rvUcLayout.get().getLayoutManager() != null) {
                    ((LinearLayoutManager) rvUcLayout.get().getLayoutManager()).scrollToPosition(0);
                }
            });
        }
    }

    private void registerReceiver() {

        // The read mode callback refreshes the layer, the list background and the header; the text
        // size callback refreshes the header. Both then redraw all adapter rows.
        new ConfigChangeListener(this).registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                viewLayer.setVisibility(View.VISIBLE);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
                uvPresenter.updateReadMode();

                if (mUcNewsAdapter != null) {
                    mUcNewsAdapter.notifyDataSetChanged();
                }
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                uvPresenter.changeTextSize();

                if (mUcNewsAdapter != null) {
                    mUcNewsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void share() {
        // The share text is: share word, city, today, the presenter's brief detail, the
        // free-download note and the share URL, in that order.
        String city = uvPresenter.getWeatherInfo().getBasicInfo().getCity();
        String brfDetail = uvPresenter.getBrfDetail();
        SharUtils.shareImage(SuggestionUVActivity.this, getString(R.string.shareWord_weather) + " "
                + city + ": " + getString(R.string.today) + " : " + brfDetail
                + " ( " + getString(R.string.free_download) + ")"
                + getString(R.string.shareUrl_weather), "");
    }

    @Override
    protected void onDestroy() {
        // Frees the news request resources only if the feed set up a request helper.
        super.onDestroy();
        if (newsRequestUtils != null) {
            newsRequestUtils.clearResource();
        }
    }

    @Override
    public String getPageName() {
        return "紫外线指数";
    }

    @Override
    public void initAd() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace events for create, restart, start and stop are sent before the super call; the
        // resume event is sent after it, with false as the flag.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();

    }
}
