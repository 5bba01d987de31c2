/*
 * Shows the detail page for one life index: it reads the index type from the launching intent,
 * sets the title and news channels for that type, and lists a news feed under a header item built
 * from the presenter. initData creates the presenter and fills in its type, its type name and the
 * current city's weather. initView then uses that type to pick the title, the UC channel id and a
 * Baidu channel id, which it passes to initUiFirstLayout. When news is hidden, both channel ids
 * are passed as 0. Listeners handle item clicks, paging, a back-to-top button, sharing, and
 * read-mode or text-size changes that refresh the adapter.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.content.Context;
import android.content.Intent;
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
import com.lu.ashionweather.adpater.lifeindex.LiftIndexHeadItem;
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

public class LifeIndexDetailActivity extends BaseLifeIndexDetailActivity {

    private RelativeLayout rl_title;
    private TextView tvTitle;
    private View share;
    private View viewLayer;
    private View toTopView;
    /**
     * Holds the type, type name, UC channel id and weather info that the title, header item, click
     * handling, page name and share text all read.
     */
    private LiftIndexDetailPresenter liftIndexPresenter;
    /**
     * Baidu news channel id passed to initUiFirstLayout; setNewsChannelId writes it only when the
     * Baidu mapping returns a channel, so it stays 0 otherwise.
     */
    private int BaiDuChannelId;

    @Override
    public void initData() {
        // The presenter must exist and carry its type before initView runs, since setCommData and
        // the header item both read from it.
        liftIndexPresenter = new LiftIndexDetailPresenter(this);
        setLiftIndexPresenterParam();
        if (liftIndexPresenter.getWeatherInfo() == null) {
            finish();
        }
    }

    @Override
    public void initView() {
        // The status bar color is set here rather than in setStatusBarColor, whose override is
        // left empty.
        setContentView(R.layout.activity_lifeindex_detail);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.title_color), 1);
        rl_title = findViewById(R.id.weatherTitle);
        rl_title.setBackgroundColor(getResources().getColor(R.color.title_color));
        tvTitle = findViewById(R.id.tv_title);
        share = findViewById(R.id.shareBtnLayout);
        share.setVisibility(View.VISIBLE);
        viewLayer = findViewById(R.id.viewLayer);
        rvUcLayout = findViewById(R.id.rvUcLayout);
        toTopView = findViewById(R.id.toTopTv);
        setViewRadian(rvUcLayout);
        // Must run before initUiFirstLayout, because it fills BaiDuChannelId and the presenter's
        // channel id that are passed on next.
        setCommData();
        // With news hidden, both channel ids are 0 and the header item gets false; otherwise it
        // gets the ids mapped for the type, and true.
        if (Utils.isHideNews(MyApplication.getContextObject())) {
            initUiFirstLayout(0, 0, new LiftIndexHeadItem(liftIndexPresenter, false));
        } else {
            initUiFirstLayout(BaiDuChannelId, liftIndexPresenter.getChannelId(), new LiftIndexHeadItem(liftIndexPresenter, true));
        }

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ICON_TO_TOP, toTopView);

        // Registered last, so the views it updates (viewLayer, rvUcLayout) are already bound.
        registerReceiver();
    }

    /**
     * An "index" extra takes precedence over the "bundle" extra. For example, "Moving" gives type
     * "2", which setCommData maps to setSports and getPageName to the sports label. An
     * unrecognised index leaves the type unset, so no setter in setCommData runs and getPageName
     * returns an empty string.
     */
    private void setLiftIndexPresenterParam() {
        final Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("index")) {
                String index = intent.getStringExtra("index");
                switch (index) {
                    case "Travelling":
                        liftIndexPresenter.setType("1");
                        liftIndexPresenter.setTypeName("旅游");
                        break;
                    case "Moving":
                        liftIndexPresenter.setType("2");
                        liftIndexPresenter.setTypeName("体育");
                        break;
                    case "Washing":
                        liftIndexPresenter.setType("3");
                        liftIndexPresenter.setTypeName("汽车");
                        break;
                    case "Living":
                        liftIndexPresenter.setType("4");
                        liftIndexPresenter.setTypeName("养生");
                        break;
                    case "Trafficking":
                        liftIndexPresenter.setType("5");
                        liftIndexPresenter.setTypeName("汽车");
                    default:
                }
            } else {
                // The bundle path is the one used by startLifeIndexDetailActivityForSports, which
                // passes type "2" and its type name directly.
                final Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    liftIndexPresenter.setType(bundle.getString("type"));
                    liftIndexPresenter.setTypeName(bundle.getString("typeName"));
                }
            }
        }
        // The weather is always taken from the city at the current city index, whatever the intent
        // holds; initData closes the page when this lookup yields null.
        liftIndexPresenter.setWeatherInfo(Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex)));
    }

    /**
     * Compares the type with exact string equality, so the position of "13" in the chain does not
     * matter. Each branch sets the title, the two news channels and the video click statistic
     * label. Types outside "1" to "13" keep the layout's default title and the channel defaults.
     */
    private void setCommData() {
        if ("1".equals(liftIndexPresenter.getType())) {
            setTour();
        } else if ("2".equals(liftIndexPresenter.getType())) {
            setSports();
        } else if ("13".equals(liftIndexPresenter.getType())) {
            setSquareDance();
        } else if ("3".equals(liftIndexPresenter.getType())) {
            setCar();
        } else if ("4".equals(liftIndexPresenter.getType())) {
            setLive();
        } else if ("5".equals(liftIndexPresenter.getType())) {
            setTraffic();
        } else if ("6".equals(liftIndexPresenter.getType())) {
            setExercise();
        } else if ("7".equals(liftIndexPresenter.getType())) {
            setComfort();
        } else if ("8".equals(liftIndexPresenter.getType())) {
            setDry();
        } else if ("9".equals(liftIndexPresenter.getType())) {
            setAllergy();
        } else if ("10".equals(liftIndexPresenter.getType())) {
            setShopping();
        } else if ("11".equals(liftIndexPresenter.getType())) {
            setMakeUp();
        } else if ("12".equals(liftIndexPresenter.getType())) {
            setTrafficWeather();
        }
        // The Baidu video channel is chosen apart from the index type: recommended video when
        // VideoUtils allows inserting it, otherwise the XiaoPin video channel.
        if (VideoUtils.isInsertRecommendVideo()) {
            baiduVideoChannel = new ChannelItemEntity((int) BaiDuChannel.RecommendVideo.getValue(), BaiDuChannel.RecommendVideo.getLabel());
        } else {
            baiduVideoChannel = new ChannelItemEntity((int) BaiDuChannel.XiaoPinVideo.getValue(), BaiDuChannel.XiaoPinVideo.getLabel());
        }
    }

    /**
     * Each mapping call may return null. In that case the previous value is kept: the presenter's
     * channel id stays as it was, and BaiDuChannelId keeps its last value, which is 0 at first.
     */
    private void setNewsChannelId(UcChannel ucChannelParam, BaiDuChannel baiduChannelParam) {
        final UcChannel ucChannelResult = UcChannelUtils.getChannel(ucChannelParam);
        if (ucChannelResult != null) {
            liftIndexPresenter.setChannelId((long) ucChannelResult.getValue());
        }

        final BaiDuChannel baiduChannelResult = BaiduChannelUtils.getChannel(baiduChannelParam);
        if (baiduChannelResult != null) {
            BaiDuChannelId = (int) baiduChannelResult.getValue();
        }
    }

    /**
     * The index setters below differ only in title string, channel pair and statistic label.
     * Several share a pair, for example Health/Health for exercise, comfort, allergy and flu.
     */
    private void setExercise() {
        tvTitle.setText(getString(R.string.suggestion_exercise));
        setNewsChannelId(UcChannel.Health, BaiDuChannel.Health);
        setUmCountVideoClickPosition("晨练");
    }

    private void setComfort() {
        tvTitle.setText(getString(R.string.suggestion_comf));
        setNewsChannelId(UcChannel.Health, BaiDuChannel.Health);
        setUmCountVideoClickPosition("舒适度");
    }

    private void setDry() {
        tvTitle.setText(getString(R.string.suggestion_dry));
        setNewsChannelId(UcChannel.Home, BaiDuChannel.Life);
        setUmCountVideoClickPosition("晾晒");
    }

    private void setAllergy() {
        tvTitle.setText(getString(R.string.suggestion_allergy));
        setNewsChannelId(UcChannel.Health, BaiDuChannel.Health);
        setUmCountVideoClickPosition("过敏");
    }

    private void setShopping() {
        tvTitle.setText(getString(R.string.suggestion_shopping));
        setNewsChannelId(UcChannel.Fashion, BaiDuChannel.Fashion);
        setUmCountVideoClickPosition("逛街");
    }

    private void setMakeUp() {
        tvTitle.setText(getString(R.string.suggestion_makeup));
        setNewsChannelId(UcChannel.Fashion, BaiDuChannel.Fashion);
        setUmCountVideoClickPosition("化妆");
    }

    private void setTrafficWeather() {
        tvTitle.setText(getString(R.string.suggestion_traffic_weather));
        setNewsChannelId(UcChannel.Car, BaiDuChannel.Car);
        setUmCountVideoClickPosition("交通气象");
    }

    private void setTour() {
        tvTitle.setText(getString(R.string.suggestion_trav));
        setNewsChannelId(UcChannel.Tourism, BaiDuChannel.Life);
        setUmCountVideoClickPosition("旅游");
    }

    private void setSports() {
        tvTitle.setText(getString(R.string.suggestion_sport));
        setNewsChannelId(UcChannel.PhysicalEducation, BaiDuChannel.Sports);
        setUmCountVideoClickPosition("运动");
    }

    private void setSquareDance() {
        tvTitle.setText(getString(R.string.suggestion_square_dancing));
        setNewsChannelId(UcChannel.PhysicalEducation, BaiDuChannel.Sports);
        setUmCountVideoClickPosition("广场舞");
    }

    private void setCar() {
        tvTitle.setText(getString(R.string.suggestion_cw));
        setNewsChannelId(UcChannel.Car, BaiDuChannel.Car);
        setUmCountVideoClickPosition("洗车");
    }

    private void setLive() {
        tvTitle.setText(getString(R.string.suggestion_flu));
        setNewsChannelId(UcChannel.Health, BaiDuChannel.Health);
        setUmCountVideoClickPosition("感冒");
    }

    private void setTraffic() {
        tvTitle.setText(getString(R.string.suggestion_traffic));
        setNewsChannelId(UcChannel.Car, BaiDuChannel.Car);
        setUmCountVideoClickPosition("尾号限行");
    }

    @Override
    public void initAd() {
    }

    @Override
    protected void setStatusBarColor() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        share.setOnClickListener(view -> share());
        // Item, paging and scroll listeners are attached only if the feed view is visible after
        // initView; otherwise none of them exist.
        if (rvUcLayout.getVisibility() == View.VISIBLE) {
            rvUcLayout. get().addOnItemTouchListener(new OnRecyclerItemClickListener(rvUcLayout. get()) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder) {
                    Integer position = holder.getAdapterPosition();
                    if (position == null) {
                        if (BaseApplication.isDebug()) {
                            Log.w(getPageName(), "position no exist");
                        }
                        return;
                    }
                    // Adapter positions count header rows, so the header size is subtracted to
                    // index the data list. With one header, adapter position 3 maps to data index
                    // 2, and a tap on the header gives -1, which is ignored.
                    position = position - mUcNewsAdapter.getHeader().size();
                    if (position >= 0 && mUcNewsAdapter.getData().size() > position) {
                        final ArticleItemTypeEntity entity = mUcNewsAdapter.getData().get(position);
                        final ArticleItem articleItem = entity.getArticleItem();

                        // Items with source type SOURCE_BAIDU handle their own click through their
                        // basic data object. Other items open the UC detail page only when they
                        // carry an article item whose style_type is not one of the excluded values.
                        if (entity.getNewsSourceType() == NewsRequestProxy.SOURCE_BAIDU) {
                            entity.getiBasicCPUData().handleClick(holder.itemView);
                            if (entity.getBaiDuChannel() != null) {
                                addUmCount("Baidu_NewsChannel_Details", "Channel", entity.getBaiDuChannel().getLabel());
                            }
                        } else if (articleItem != null
                                && articleItem.style_type != ArticleItemEntity.Style111
                                && articleItem.style_type != ArticleItemEntity.Style112
                                && articleItem.style_type != ArticleItemEntity.Style113
                                && articleItem.style_type != ArticleItemEntity.Style114
                                && articleItem.style_type != ArticleItemEntity.Style1000) {
                            liftIndexPresenter.startUcNewsDetail(articleItem, liftIndexPresenter.getChannelId());
                        }
                        // This click statistic is recorded for every tap on a data row, including
                        // SOURCE_BAIDU rows and rows that did not open a page. If the channel id
                        // does not parse, the Health label is reported.
                        UcChannel channel = UcChannel.parse(liftIndexPresenter.getChannelId());//点击item跳转统计
                        if (channel == null) {
                            channel = UcChannel.Health;
                        }
                        String label = channel.getLabel();
                        addUmCount("UC_NewsChannel_Details", "类别", label);
                    }
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder holder) {

                }
            });
            // isCanLoadMore is cleared before the request, so further load-more callbacks do
            // nothing until it is set true again elsewhere. The info-flow parameters are rebuilt
            // with false on every page request.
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
            rvUcLayout. get().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // findViewHolderForAdapterPosition returns null once the first row is no
                    // longer laid out, so the button shows only after the top of the list has
                    // scrolled away.
                    if (recyclerView.findViewHolderForAdapterPosition(0) == null) {
                        toTopView.setVisibility(View.VISIBLE);
                    } else {
                        toTopView.setVisibility(View.GONE);
                    }
                }
            });
            toTopView.setOnClickListener(view -> {
                // The layout manager is cast to LinearLayoutManager, so the list must use that
                // manager or a subclass of it.
                if (rvUcLayout. get().getLayoutManager() != null) {
                    ((LinearLayoutManager) rvUcLayout. get().getLayoutManager()).scrollToPosition(0);
                }
            });
        }
    }

    @Override
    public String getPageName() {
        // Only types 1 to 5 and 13 have a page name; types 6 to 12 fall through to the empty
        // string, even though setCommData gives them titles.
        if ("1".equals(liftIndexPresenter.getType())) {
            return "旅游指数";
        } else if ("2".equals(liftIndexPresenter.getType()) || "13".equals(liftIndexPresenter.getType())) {
            return "运动指数";
        } else if ("3".equals(liftIndexPresenter.getType())) {
            return "洗车指数";
        } else if ("4".equals(liftIndexPresenter.getType())) {
            return "感冒指数";
        } else if ("5".equals(liftIndexPresenter.getType())) {
            return "尾号限行";
        }
        return "";
    }

    /**
     * 分享
     */
    private void share() {
        // Reads the city from the presenter's weather info without a null check, relying on
        // initData having closed the page when that info was null. The second argument to
        // shareImage is passed as an empty string.
        String cityName = liftIndexPresenter.getWeatherInfo().getBasicInfo().getCity();
        String briStr = liftIndexPresenter.getBrfDetail();
        SharUtils.shareImage(this, getString(R.string.shareWord_weather) + " "
                        + cityName
                        + ": "
                        + getString(R.string.today)
                        + " : "
                        + briStr
                        + " ( "
                        + getString(R.string.free_download)
                        + ")"
                        + getString(R.string.shareUrl_weather),
                "");
    }

    /**
     * Goes through the bundle path rather than the "index" extra. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context, such as the application, start the page.
     */
    public static void startLifeIndexDetailActivityForSports(Context context) {
        Intent intent = new Intent(context, LifeIndexDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        bundle.putString("typeName", "体育");
        intent.putExtra("bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void registerReceiver() {
        // On a read-mode change, the layer is forced visible, both backgrounds are reapplied, and
        // visible rows are rebound so the adapter picks up the new resources. The back-to-top icon
        // set in initView is not reapplied here.
        new ConfigChangeListener(this).registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                viewLayer.setVisibility(View.VISIBLE);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
                liftIndexPresenter.updateReadMode();
                if (mUcNewsAdapter != null) {
                    mUcNewsAdapter.notifyDataSetChanged();
                }
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                // A text-size change goes through the presenter first, then rebinds every row; the
                // adapter check covers a broadcast that arrives before the feed has an adapter.
                liftIndexPresenter.changeTextSize();
                if (mUcNewsAdapter != null) {
                    mUcNewsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // newsRequestUtils may still be null if the feed was never set up, so it is released only
        // when present, after the base class has done its own teardown.
        if (newsRequestUtils != null) {
            newsRequestUtils.clearResource();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace for create, restart, stop and start is recorded before the base call with
        // true; only onResume records after super, with false.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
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
}
