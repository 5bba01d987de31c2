/*
 * Shows dressing suggestions for the current city's weather, with a boy/girl toggle above a news
 * feed list that has a dress-suggestion head item. initData sets up the presenter and weather
 * info, and closes the screen if no weather info is found. initView then builds the views, chooses
 * the feed channels, restores the saved gender and refreshes the presenter; it uses dressPresenter
 * and onSelectGenderListener, so initData has to run first. The stored gender preference is shared
 * by the tab toggle, the one-time dialog in onResume and the usage event sent in onDestroy. finish
 * posts BACK_SCROLL when the activity was started with the isNeedJump24 extra set.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.lu.ashionweather.activity.BaseLifeIndexDetailActivity;
import com.lu.ashionweather.adpater.lifeindex.SuggestionDressHeadItem;
import com.lu.ashionweather.dialog.SelectGenderDialogFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.AdSdkInit;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.listener.OnRecyclerItemClickListener;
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

/**
 * 穿衣建议
 */
public class SuggestionDressActivity extends BaseLifeIndexDetailActivity {

    /**
     * Backgrounds for the selected and unselected gender tabs. Every selection change first resets
     * both tabs to UNSELECT_BACKGROUND and then marks one tab as selected.
     */
    private static final int SELECT_BACKGROUND = R.drawable.bg_corner4dp_66ffffff;
    private static final int UNSELECT_BACKGROUND = R.drawable.bg_corner4dp_ffffff;

    /**
     * Values stored under SP_INT_GENDER. A missing value reads as SP_GENDER_BOY in initView and
     * onDestroy, but as -1 in onResume, so that the first-time dialog can tell that no choice has
     * been made.
     */
    public static final int SP_GENDER_BOY = 0;
    public static final int SP_GENDER_GIRL = 1;
    /**
     * Although the key text says boolean, every use in this class reads and writes it as an int
     * through SharedPreferenceUtils.
     */
    public static final String SP_INT_GENDER = "SP_BOOLEAN_GENDER";
    /**
     * Absent means true. It is set to false as soon as the gender dialog is shown, so the dialog
     * appears at most once.
     */
    private static final String SP_BOOLEAN_GENDER_DIALOG_POP = "SP_BOOLEAN_GENDER_DIALOG_POP";

    private LiftIndexDressPresenter dressPresenter;

    private int unSelectTextColor;

    private TextView titleTv;
    private RelativeLayout titleLayout;
    private TextView leftTv;
    private TextView rightTv;
    private int selectTextColor;
    private OnSelectGenderListener onSelectGenderListener;
    private View viewLayer;
    private View leftRightLayout;
    private View shareBtn;
    /**
     * Name of the boolean intent extra. When the extra is true, finish posts a BACK_SCROLL event
     * and counts a return event.
     */
    public static String isNeedJump24 = "isNeedJump24";
    private boolean needJump24;
    private View toTopView;

    @Override
    public void initData() {
        // These colors are resolved once here and reused by initView and by both callbacks of
        // OnSelectGenderListener.
        selectTextColor = getResources().getColor(R.color.color_07b2ff);
        unSelectTextColor = getResources().getColor(R.color.color_ffffff);

        dressPresenter = new LiftIndexDressPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            needJump24 = intent.getBooleanExtra(isNeedJump24, false);
        }

        // Takes the city at AppConstant.StaticVariable.currentCityIndex from Utils.getCityList()
        // and uses it as the key into Utils.getWeatherInfoMap(). A city with no entry in the map
        // yields null.
        dressPresenter.setWeatherInfo(Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex)));

        // Without weather info the screen closes before onSelectGenderListener is created. share
        // later reads getBasicInfo() from this weather info.
        if (dressPresenter.getWeatherInfo() == null) {
            finish();
            return;
        }
        onSelectGenderListener = new OnSelectGenderListener();
    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_activity_dress_suggest);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.title_color), 1);
        titleLayout = (RelativeLayout) findViewById(R.id.weatherTitle);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.title_color));
        leftRightLayout = findViewById(R.id.left_right_layout);
        leftTv = (TextView) findViewById(R.id.left_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        titleTv = (TextView) findViewById(R.id.tv_title);
        shareBtn = findViewById(R.id.shareBtnLayout);
        viewLayer = findViewById(R.id.viewLayer);
        rvUcLayout = (PracticalRecyclerView) findViewById(R.id.rvUcLayout);
        toTopView = findViewById(R.id.toTopTv);

        titleTv.setText(getString(R.string.garb_recom_title));
        setViewRadian(rvUcLayout);

        setUmCountVideoClickPosition("穿衣推荐");
        // When the UcChannel.Home lookup is present, its value becomes the presenter's channel id.
        // That id is used for opening article details and for counting clicks.
        UcChannel channel = UcChannelUtils.getChannel(UcChannel.Home);
        BaiDuChannel baiduChannel = BaiduChannelUtils.getChannel(BaiDuChannel.Fashion);
        if (channel != null) {
            dressPresenter.setChannelId((Long) channel.getValue());
        }
        // There are three feed setups. With news hidden, it passes 0 and 0L and a head item built
        // with false. Otherwise the head item gets true, and the first argument is the
        // BaiDuChannel.Fashion value, which also fills baiduVideoChannel, or 0 when that lookup is
        // null.
        if (Utils.isHideNews(MyApplication.getContextObject())) {
            initUiFirstLayout(0, 0L, new SuggestionDressHeadItem(dressPresenter, false));
        } else {
            if (baiduChannel != null) {
                baiduVideoChannel = new ChannelItemEntity((Integer) baiduChannel.getValue(), baiduChannel.getLabel());
                initUiFirstLayout((Integer) baiduChannel.getValue(), dressPresenter.getChannelId(), new SuggestionDressHeadItem(dressPresenter, true));
            } else {
                initUiFirstLayout(0, dressPresenter.getChannelId(), new SuggestionDressHeadItem(dressPresenter, true));
            }
        }
        shareBtn.setVisibility(View.VISIBLE);
        leftRightLayout.setVisibility(View.VISIBLE);
        leftTv.setText(R.string.boy_str);
        rightTv.setText(R.string.girl_str);
        leftTv.setOnClickListener(onSelectGenderListener);
        rightTv.setOnClickListener(onSelectGenderListener);

        // Restores the saved choice. SP_GENDER_BOY, or no stored value, selects leftTv; any other
        // stored value selects rightTv.
        TextView selectedTv = SharedPreferenceUtils.getInt(this, SP_INT_GENDER, SP_GENDER_BOY) == SP_GENDER_BOY ? leftTv : rightTv;

        // Uses the same reset-then-mark order as OnSelectGenderListener, so exactly one tab ends
        // up styled as selected.
        leftTv.setBackgroundResource(UNSELECT_BACKGROUND);
        rightTv.setBackgroundResource(UNSELECT_BACKGROUND);

        leftTv.setTextColor(unSelectTextColor);
        rightTv.setTextColor(unSelectTextColor);

        selectedTv.setBackgroundResource(SELECT_BACKGROUND);
        selectedTv.setTextColor(selectTextColor);

        // 设置性别后再刷新
        dressPresenter.updateDressData();
        // Applies the read-mode backgrounds at creation. The read-mode listener in
        // registerReceiver reapplies the first two later, but it does not update toTopView.
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ICON_TO_TOP, toTopView);
        registerReceiver();
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        shareBtn.setOnClickListener(view -> share());
        // Feed listeners are attached only if rvUcLayout is visible at this moment. Otherwise item
        // clicks, load-more and scroll-to-top stay unwired.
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
                    // Turns the adapter position into a data index by subtracting the header
                    // count. For example, with one header, a tap at adapter position 3 reads data
                    // index 2, while a tap on the header gives -1 and fails the bounds check.
                    position = position - mUcNewsAdapter.getHeader().size();
                    if (position >= 0 && mUcNewsAdapter.getData().size() > position) {
                        ArticleItemTypeEntity entity = mUcNewsAdapter.getData().get(position);
                        ArticleItem articleItem = entity.getArticleItem();
                        // Entries of source type SOURCE_BAIDU handle their own click through their
                        // CPU data and are counted under the Baidu event when they carry a channel.
                        if (entity.getNewsSourceType() == NewsRequestProxy.SOURCE_BAIDU) {
                            if (entity.getBaiDuChannel() != null) {
                                addUmCount("Baidu_NewsChannel_Details", "Channel", entity.getBaiDuChannel().getLabel());
                            }
                            entity.getiBasicCPUData().handleClick(vh.itemView);
                        } else {
                            // A null article item opens no detail page, and neither do style types
                            // Style111 to Style114 and Style1000. Such clicks are still counted
                            // below.
                            if (articleItem != null && articleItem.style_type != ArticleItemEntity.Style111 && articleItem.style_type != ArticleItemEntity.Style112 && articleItem.style_type != ArticleItemEntity.Style113 && articleItem.style_type != ArticleItemEntity.Style114 && articleItem.style_type != ArticleItemEntity.Style1000) {
                                dressPresenter.startUcNewsDetail(articleItem, dressPresenter.getChannelId());
                            }
                        }
                        // Every tap on a data row is counted under UC_NewsChannel_Details,
                        // whatever its source. The label comes from the channel parsed from the
                        // presenter's channel id, or from UcChannel.Fashion when the id doesn't
                        // parse.
                        UcChannel channel = UcChannel.parse(dressPresenter.getChannelId());
                        if (channel == null) {
                            channel = UcChannel.Fashion;
                        }
                        String label = channel.getLabel();
                        addUmCount("UC_NewsChannel_Details", "类别", label);
                    }
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {

                }
            });
            rvUcLayout.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The flag is cleared before the request, so further load-more callbacks do
                    // nothing until it is set to true again. This prevents overlapping page loads.
                    if (isCanLoadMore) {
                        isCanLoadMore = false;
                        requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(false));
                        newsRequestUtils.loadData(false, requestMap, multiItemDataListener);
                    }
                }
            });
            rvUcLayout.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The to-top button shows whenever adapter position 0 has no laid-out view
                    // holder, which is the case once the first row has scrolled out of view.
                    if (recyclerView.findViewHolderForAdapterPosition(0) == null) {
                        toTopView.setVisibility(View.VISIBLE);
                    } else {
                        toTopView.setVisibility(View.GONE);
                    }
                }
            });
            toTopView.setOnClickListener(view -> {
                // This cast requires the list's layout manager to be a LinearLayoutManager or a
                // subclass of it.
                if (rvUcLayout.get().getLayoutManager() != null)
                    ((LinearLayoutManager) rvUcLayout.get().getLayoutManager()).scrollToPosition(0);
            });
        }
    }

    private void registerReceiver() {
        new ConfigChangeListener(this).registerReceiver(
                new ConfigChangeListener.ReadModeListener() {
                    @Override
                    public void onChangeReadMode() {
                        // On a read-mode change, the overlay is made visible and the backgrounds
                        // are reapplied. The presenter restyles its head content, and the adapter
                        // is notified so existing rows redraw.
                        viewLayer.setVisibility(View.VISIBLE);
                        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
                        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rvUcLayout);
                        dressPresenter.updateReadMode();
                        if (mUcNewsAdapter != null)
                            mUcNewsAdapter.notifyDataSetChanged();
                    }
                }, new ConfigChangeListener.TextSizeListener() {
                    @Override
                    public void onChangeTextSize() {
                        // On a text-size change, the presenter adjusts its content and every feed
                        // row is rebound.
                        dressPresenter.changeTextSize();
                        if (mUcNewsAdapter != null)
                            mUcNewsAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog appears only when three things hold: AdSdkInit.isPersonalAdsType() is true,
        // no gender is stored, and the pop flag is still true. The flag is cleared right after
        // show, so dismissing the dialog without choosing means it is not offered again.
        if (AdSdkInit.isPersonalAdsType()) {
            int genderType = SharedPreferenceUtils.getInt(this, SP_INT_GENDER, -1);
            if (SharedPreferenceUtils.getBoolean(this, SP_BOOLEAN_GENDER_DIALOG_POP, true) && genderType == -1) {
                SelectGenderDialogFragment dialogFragment = new SelectGenderDialogFragment();
                dialogFragment.setSelectGenderListener(onSelectGenderListener);
                // Passes the shared listener, so a choice made in the dialog goes through onSelect
                // and updates the tabs and the presenter.
                dialogFragment.show(getFragmentManager(), "");
                SharedPreferenceUtils.saveBoolean(this, SP_BOOLEAN_GENDER_DIALOG_POP, false);
            }
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void setStatusBarColor() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The create, restart, start and stop traces are sent before the super call with true. The
        // resume trace is sent after the super call with false.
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
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a usage event for the stored gender each time the screen is destroyed. No stored
        // value counts as boy.
        if (SharedPreferenceUtils.getInt(this, SP_INT_GENDER, SP_GENDER_BOY) == SP_GENDER_BOY) {
            UmengUtils.onEvent(this, OnSelectGenderListener.BOY_USAGE);
        } else {
            UmengUtils.onEvent(this, OnSelectGenderListener.GIRL_USAGE);
        }
        // newsRequestUtils can be null here, so its resources are released only when it exists.
        if (newsRequestUtils != null) {
            newsRequestUtils.clearResource();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This also runs when initData closes the screen for missing weather info, so BACK_SCROLL
        // is posted on that path as well whenever the extra is set.
        if (needJump24) {
            LiveEventBus.get("BACK_SCROLL").post(1);
            UmengUtils.onEvent(MyApplication.getContext(), "Return_Home24Hour", "Position", "穿衣指数");
        }
    }

    private void share() {
        String cityName = dressPresenter.getWeatherInfo().getBasicInfo().getCity();
        String brfDetail = dressPresenter.getBrfDetail();
        // Builds the text as "<shareWord_weather> <city>: <today> : <brfDetail> (
        // <free_download>)<shareUrl_weather>" and passes an empty string as the second argument.
        SharUtils.shareImage(this, getString(R.string.shareWord_weather) + " " + cityName + ": "
                + getString(R.string.today) + " : " + brfDetail + " ( " + getString(R.string.free_download)
                + ")" + getString(R.string.shareUrl_weather), "");
    }

    @Override
    public String getPageName() {
        return "穿衣指数";
    }

    /**
     * One instance serves both the tab clicks and the dialog result. Each path stores the gender,
     * restyles the tabs, calls updateDressData and sends a choose event.
     */
    class OnSelectGenderListener implements View.OnClickListener, SelectGenderDialogFragment.OnSelectGenderListener {
        /**
         * onDestroy reads the two usage ids. The two private ids are sent on every selection,
         * whether it comes from a tab or from the dialog.
         */
        public static final String BOY_USAGE = "Dressing_BoyUsage";
        public static final String GIRL_USAGE = "Dressing_GirlUsage";
        private static final String BURY_POINT_ID_DIALOG_SELECT_BOY = "Dressing_ChooseBoys";
        private static final String BURY_POINT_ID_DIALOG_SELECT_GIRL = "Dressing_ChooseGirls";

        @Override
        public void onClick(View v) {
            // A second tap that FastClickUtil treats as a fast double click changes nothing.
            if (FastClickUtil.isFastDoubleClick(v))
                return;

            leftTv.setBackgroundResource(UNSELECT_BACKGROUND);
            rightTv.setBackgroundResource(UNSELECT_BACKGROUND);

            leftTv.setTextColor(unSelectTextColor);
            rightTv.setTextColor(unSelectTextColor);

            v.setBackgroundResource(SELECT_BACKGROUND);
            ((TextView) v).setTextColor(selectTextColor);
            // leftTv means boy, and any other clicked view means girl. The choice is saved before
            // updateDressData, the same order initView keeps.
            int gender = v == leftTv ? SP_GENDER_BOY : SP_GENDER_GIRL;
            SharedPreferenceUtils.saveInt(SuggestionDressActivity.this, SP_INT_GENDER, gender);
            dressPresenter.updateDressData();
            if (gender == SP_GENDER_BOY) {
                UmengUtils.onEvent(SuggestionDressActivity.this, BURY_POINT_ID_DIALOG_SELECT_BOY);
            } else {
                UmengUtils.onEvent(SuggestionDressActivity.this, BURY_POINT_ID_DIALOG_SELECT_GIRL);
            }
        }

        @Override
        public void onSelect(int gender) {
            // Dialog value 1 becomes SP_GENDER_BOY and every other value becomes SP_GENDER_GIRL.
            // For example, onSelect(0) stores 1 and selects rightTv.
            gender = gender == 1 ? SP_GENDER_BOY : SP_GENDER_GIRL;
            SharedPreferenceUtils.saveInt(SuggestionDressActivity.this, SP_INT_GENDER, gender);
            TextView selectedTv = gender == SP_GENDER_BOY ? leftTv : rightTv;

            leftTv.setBackgroundResource(UNSELECT_BACKGROUND);
            rightTv.setBackgroundResource(UNSELECT_BACKGROUND);

            leftTv.setTextColor(unSelectTextColor);
            rightTv.setTextColor(unSelectTextColor);

            selectedTv.setBackgroundResource(SELECT_BACKGROUND);
            selectedTv.setTextColor(selectTextColor);
            dressPresenter.updateDressData();
            if (gender == SP_GENDER_BOY) {
                UmengUtils.onEvent(SuggestionDressActivity.this, BURY_POINT_ID_DIALOG_SELECT_BOY);
            } else {
                UmengUtils.onEvent(SuggestionDressActivity.this, BURY_POINT_ID_DIALOG_SELECT_GIRL);
            }
        }

    }
}
