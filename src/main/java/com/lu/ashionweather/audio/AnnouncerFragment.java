/*
 * Shows a scrolling list of announcer voice entries and recommended albums, filled by
 * XiMaRecommendPresenter through the IXiMaRecommendView callbacks, with data loading only once the
 * fragment is visible and its root view exists. Tapping an announcer entry sets up
 * AnnouncerController and opens the play detail screen, after a fast-click guard, a network check
 * and, for entry 0, a membership and ad check; tapping an album opens its detail screen. A
 * RecordPresenter collects which albums scroll into and out of view, and these records are flushed
 * when the tab is hidden or shown, driven by its own visibility callbacks and by a ViewModel
 * shared with the parent fragment. A sticky network-change event switches between a small tip bar
 * when data is present and a full no-network layout when the list is empty, and reloads on
 * reconnect if nothing is shown.
 */
package com.lu.ashionweather.audio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.voicehelper.BaseVoiceStyle;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.audio.ad.AlbumAd;
import com.lu.ashionweather.audio.adapter.AnnounceAdapter;
import com.lu.ashionweather.audio.adapter.AnnounceHeaderView;
import com.lu.ashionweather.audio.repo.AnnouncerRepo;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.inter.IXiMaRecommendView;
import com.lu.ashionweather.presenter.XiMaRecommendPresenter;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherVipVoiceUtils;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.adapter.viewholder.AnnounceItemDecoration;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.presenter.RecordPresenter;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.utils.OnItemEnterOrExitVisibleHelper;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.List;

public class AnnouncerFragment extends AbsFragment implements IXiMaRecommendView {

    /**
     * Loading overlay; hidden on the first onSuccess or onFailed and never shown again by this
     * class.
     */
    private View rlWait;

    private View notNetLayout;
    private Button notNetBtn;

    private LinearLayout llNetTips;
    private TextView tvNetTips;

    private PracticalRecyclerView recyclerView;
    private AnnounceAdapter announceAdapter;
    private XiMaRecommendPresenter xiMaRecommendPresenter;

    private CustomToast customToast;

    /**
     * Set true by the first onSuccess; while it is false, lazyInitData asks the presenter for data
     * again.
     */
    private boolean isInitData;

    /**
     * Either PROMIT_DOUBLE (2) or PROMIT_TRIBLE (3), recomputed on every list refresh and passed
     * to both the decoration and the adapter so they agree.
     */
    private int promitLocation = PROMIT_DOUBLE;
    /**
     * Incremented after each onSuccess and used as the page number for load-more requests.
     */
    private int currentPage = 0;

    private RecordPresenter recordPresenter;

    private AnnounceHeaderView announceHeaderView;

    // 是否显示了head
    private boolean isShowHeader = true;

    /**
     * Text size for the no-network toast, kept in step with the app text size setting by
     * changeTextSize.
     */
    private int toastSize = 16;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any change in the announcer's started state redraws the whole list, so what each row
        // shows follows the controller.
        AnnouncerController.get().getAnnouncerStarted().observe(this, aBoolean -> {
            notifyDateChange();
        });
        // The ViewModel is scoped to the parent fragment, so this fragment must be hosted as a
        // child fragment; the parent posts hide and data-present signals through it.
        AudioFragmentHideViewModel audioFragmentHideViewModel = ViewModelProviders.of(getParentFragment()).get(AudioFragmentHideViewModel.class);
        audioFragmentHideViewModel.fragmentHideLiveData.observe(this, isFragmentHide -> {
            // Signals are ignored while this tab is not visible, so only the visible tab flushes
            // or re-records.
            if (isVisible) {
                if (isFragmentHide) {
                    hideRecord();

                } else {
                    existRecord();
                }
            }
        });
        // When the parent reports that data exists, the visible tab re-records its present items.
        audioFragmentHideViewModel.fragmentExistDataLiveData.observe(this, isFragmentExistData -> {
            if (isVisible && isFragmentExistData) {
                existRecord();
            }
        });
    }

    /**
     * Flushes all collected exposure records and the header's own records; called when this tab or
     * its parent becomes hidden.
     */
    private void hideRecord() {
        if (recordPresenter != null) {
            recordPresenter.recordAllData();
        }
        if (announceHeaderView != null) {
            announceHeaderView.recordData();
        }
    }

    /**
     * Counterpart of hideRecord, run when the tab becomes visible; unlike hideRecord it leaves the
     * header alone.
     */
    private void existRecord() {
        if (recordPresenter != null) {
            recordPresenter.recordExistData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_announce;
    }

    @Override
    protected void initUI() {

        recyclerView = mRootView.findViewById(R.id.recycler_view);

        notNetLayout = mRootView.findViewById(R.id.no_net_layout);

        rlWait = mRootView.findViewById(R.id.view_loading);

        notNetBtn = mRootView.findViewById(R.id.noNetButton);
        notNetBtn.setText(R.string.network_setting);

        llNetTips = mRootView.findViewById(R.id.ll_netTips);

        tvNetTips = mRootView.findViewById(R.id.tvNetTips);

        // 适配器初始化
        announceAdapter = new AnnounceAdapter(getContext(), getActivity());
        // The header is made here and made again in notifyDataSetChanged if it was dropped;
        // setHeaderViewShowListener must run after this assignment to reach it.
        announceHeaderView = new AnnounceHeaderView(getContext());
        announceAdapter.addHeader(announceHeaderView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapterWithLoading(announceAdapter);

        // Kept in a field because notifyDataSetChanged later updates its fold state and promit
        // location.
        decoration = new AnnounceItemDecoration(true);
        recyclerView.addItemDecoration(decoration);

        notNetBtn.setOnClickListener(v -> NetworkUtils.connectNetworkDirect(getContext()));
        llNetTips.setOnClickListener(v -> NetworkUtils.connectNetworkDirect(getContext()));

        setHeaderViewShowListener();

        // Three listeners are passed in order: announcer entry click, album click, and fold (edit
        // mode) toggle.
        announceAdapter.setOnAudioClickListener(position -> {
            if(ClickUtils.isFastClick()) {
                return;
            }
            if (netNotConnected()) {
                return;
            }
            // The click position counts the header and other row types; for an announcer row it is
            // turned into that row's index in AnnouncerRepo's list, which is what play() takes.
            ItemType itemType = announceAdapter.get(position);
            if (itemType instanceof AnnouncerRepoItem) {
                AnnouncerRepoItem model = ((AnnouncerRepoItem) itemType);
                position = AnnouncerRepo.get().getList().indexOf(model);
            }
            // Only entry 0 is gated by the saved default voice; other non-negative indexes play
            // straight away, and negative ones do nothing.
            if (position == 0) {
                String userName = Utils.readDefaultUserName(getContext());
                String defaultVoiceName = Utils.readDefaultVoiceName(getContext());
                // These four names count as base voices and skip the membership and ad check.
                boolean hasBaseVoiceStyle = userName.equals("普通话（女）") || userName.equals("普通话（男）") || userName.equals("小峰_普通話") || userName.equals("小琪_普通話");
                //非基础语音且账号不是有效会员且需要广告
                if (!hasBaseVoiceStyle && !UserInfo.IS_VALID_VIP() && AssociatorManager.getInstance().isShow()) {
                    // The key joins user name and voice name, e.g. "A" and "B" give "AB", so each
                    // pairing has its own ad-watch time.
                    String mapKey = userName + defaultVoiceName;
                    long curTime = System.currentTimeMillis();
                    // 604800000 ms is 7 × 86,400,000 ms; a watch 3 days ago gives a gap of
                    // 259,200,000 ms, under the limit, so the chosen voice plays without a prompt.
                    if (BaseVoiceStyle.watchAdMap.containsKey(mapKey) && (curTime - BaseVoiceStyle.watchAdMap.get(mapKey)) < 604800000L) { //七天内观看过激励视频，不弹窗提示体验。
                        AnnouncerController.get().setSourceDataType(getContext(), 1);
                        AnnouncerController.get().play(getContext(), position);
                        startActivity(new Intent(getContext(), AudioPlayDetailActivity.class));
                    } else {
                        // If the popup limit check passes, the VIP expiry dialog is shown and
                        // nothing plays; otherwise the voice settings are reset and entry 0 plays.
                        if (NoAdvertisementByFreeDialogUtils.checkMaxExpireWindowPopLimit(getContext())) {
                            WeatherVipVoiceUtils.vipVoiceExpire(getActivity(), 0);
                        } else {
                            Utils.resetVoiceAssistantConfig(getContext());
                            AnnouncerController.get().setSourceDataType(getContext(), 1);
                            AnnouncerController.get().play(getContext(), 0);
                            startActivity(new Intent(getContext(), AudioPlayDetailActivity.class));
                        }
                    }
                } else {
                    AnnouncerController.get().setSourceDataType(getContext(), 1);
                    AnnouncerController.get().play(getContext(), 0);
                    startActivity(new Intent(getContext(), AudioPlayDetailActivity.class));
                }
            } else if (position > 0) {
                // Every play path sets source data type 1 before play(), then opens the play
                // detail screen.
                AnnouncerController.get().setSourceDataType(getContext(), 1);
                AnnouncerController.get().play(getContext(), position);
                startActivity(new Intent(getContext(), AudioPlayDetailActivity.class));
            }
        }, (position, album) -> {
            if(ClickUtils.isFastClick()) {
                return;
            }
            if (netNotConnected()) {
                return;
            }
            if (album != null) {
                AlbumDetailActivity.navToAlbumDetailActivity(getContext(), album.getSimpleAlbum());
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Channel_AlbumClick", "Tab", "推荐");
            }
        }, fold -> {
            // The presenter keeps the fold state; notifyDataSetChanged reads it back to update the
            // decoration and adapter.
            xiMaRecommendPresenter.setFold(fold);
            if (fold) {
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Recommend_FinishEditing");
            } else {
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Recommend_Edit");
            }
        });
        updateReadMode();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        lazyInitData();
    }

    @Override
    protected void onVisible() {
        // Records are re-added before the base class handles visibility, and flushed only after it
        // handles invisibility.
        existRecord();
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        hideRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; isRegisterNet keeps it to one observer per view lifetime.
        registerNet();
    }

    private void notifyDateChange() {
        if (announceAdapter != null) {
            announceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getPageName() {
        return "语音播报Tab页面";
    }

    /**
     * Does nothing while the tab is hidden or has no root view, and nothing once a load has
     * succeeded; the result arrives through onSuccess or onFailed.
     */
    public void lazyInitData() {
        if (!isVisible || mRootView == null) {
            return;
        }
        if (!isInitData) {
            // The presenter is created lazily and kept, since later refreshes and load-more calls
            // read its fold and end-track state.
            if (xiMaRecommendPresenter == null) {
                xiMaRecommendPresenter = new XiMaRecommendPresenter(this, this);
            }
            xiMaRecommendPresenter.AnnouncerRepoRequestDataIfOnlyDefault();
        }
    }

    /**
     * Returns true and shows a toast when there is no network; the toast is created once and
     * reused, using the current toastSize.
     */
    private boolean netNotConnected() {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            if (customToast == null) {
                customToast = new CustomToast(getContext());
            }
            customToast.showBlackBgToast(getResources().getString(R.string.net_play), toastSize);
            return true;
        }
        return false;
    }


    private AnnounceItemDecoration decoration;


    @Override
    protected void registerTouchEvent() {
        // If no load has succeeded yet, the page is raised from 0 to 1 first, so load-more never
        // asks for page 0; after the first success currentPage is already 1.
        recyclerView.setLoadMoreListener(() -> {
            if(xiMaRecommendPresenter != null){
                if(currentPage == 0){
                    currentPage ++;
                }
                xiMaRecommendPresenter.getLoadMoreAlbums(currentPage);
            }
        });

        if (recordPresenter == null) {
            // Created once and reused across re-registrations, so collected records survive.
            recordPresenter = new RecordPresenter(3, this);
        }
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(recyclerView.get());
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int position) {
                // Position 0 is skipped because it is the header slot; positions at or past
                // getDataSize are ignored.
                if (position > 0 && position < announceAdapter.getDataSize()) {
                    ItemType type = announceAdapter.get(position);
                    if (type != null) {
                        if (type.itemType() == AnnouncerRepoItem.ITEM_REPO_TYPE) {
                            AnnouncerRepoItem streamModel = (AnnouncerRepoItem) type;
                            if (!TextUtils.isEmpty(streamModel.getAlbumId())) {
                                // Album ids on announcer rows are strings parsed to long; rows
                                // with an empty id are not recorded.
                                recordPresenter.addEnterAlbum(Long.parseLong(streamModel.getAlbumId()));
                            }
                        } else if (type.itemType() == Album.ITEM_ALBUM_TYPE) {
                            Album album = (Album) type;
                            recordPresenter.addEnterAlbum(album.getId());
                        }
                    }
                }
            }

            @Override
            public void onSelectExitPosition(int position) {
                if (position > 0 && position < announceAdapter.getDataSize()) {
                    ItemType type = announceAdapter.get(position);
                    if (type != null) {
                        if (type.itemType() == AnnouncerRepoItem.ITEM_REPO_TYPE) {
                            AnnouncerRepoItem streamModel = (AnnouncerRepoItem) type;
                            if (!TextUtils.isEmpty(streamModel.getAlbumId())) {
                                recordPresenter.addExitAlbum(Long.parseLong(streamModel.getAlbumId()));
                            }
                        } else if (type.itemType() == Album.ITEM_ALBUM_TYPE) {
                            Album album = (Album) type;
                            recordPresenter.addExitAlbum(album.getId());
                        }
                    }
                } else if(position == 0){
                    if(announceHeaderView != null){
                        announceHeaderView.recordData();
                    }
                }
            }
        });
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        if (announceAdapter != null) {
            announceAdapter.notifyDataSetChanged();
        }

        //夜间模式变换的情况
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, notNetLayout);

        changeTextSize();
    }

    /**
     * SMALL and MIDDLE share the smallest sizes; e.g. LARGE sets the tip text to size 14 and the
     * toast to 18. Any other type leaves both unchanged.
     */
    private void changeTextSize(){
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(tvNetTips);
                toastSize = 16;
                break;
            case LARGE:
                TextSizeUtils.setTextSize_14(tvNetTips);
                toastSize = 18;
                break;
            case MAX:
                TextSizeUtils.setTextSize_16(tvNetTips);
                toastSize = 20;
                break;
        }
    }

    @Override

    public void onSuccess(List<ItemType> datas) {
        // After a success the page counter moves on, so the first success leaves currentPage at 1
        // and the next load-more asks for page 1.
        rlWait.setVisibility(View.GONE);
        notifyDataSetChanged(datas);
        isInitData = true;
        currentPage++;
    }

    @Override
    public void loadOver() {
        if(recyclerView != null){
            // Once the presenter reports no more data, the load-more view is turned off and no
            // further page requests fire.
            recyclerView.setLoadMoreViewEnabled(false);
        }
    }

    @Override
    public void onFailed() {
        rlWait.setVisibility(View.GONE);
    }

    @Override
    public void notifyDataSetChanged(List<ItemType> list) {
        if(announceAdapter != null){
            // Each refresh replaces the whole list; the header is added again afterwards only
            // while isShowHeader is true.
            announceAdapter.clear();
            announceAdapter.addAll(list, false);
            int footPos = xiMaRecommendPresenter.getEndTrackPosition();
            // The adapter receives the presenter's end track position shifted up by one.
            announceAdapter.setEndTrackPosition(footPos + 1);
            decoration.setFold(xiMaRecommendPresenter.isFold());
            // Must run after addAll, because getPromitLocation reads the new adapter data.
            promitLocation = getPromitLocation();
            decoration.setPromitLocation(promitLocation);
            announceAdapter.setPromitLocation(promitLocation);
            announceAdapter.setFold(xiMaRecommendPresenter.isFold());
            if(isShowHeader){
                if(announceHeaderView == null){
                    announceHeaderView = new AnnounceHeaderView(getContext());
                    setHeaderViewShowListener();
                }
                announceAdapter.addHeader(announceHeaderView);
            }
            announceAdapter.notifyDataChanged();
        }
    }

    /**
     * Marks the header as shown and listens for it hiding itself; on hide it is removed from the
     * adapter, destroyed and nulled, and isShowHeader stays false so later refreshes do not add it
     * back.
     */
    private void setHeaderViewShowListener(){
        isShowHeader = true;
        if(announceHeaderView != null){
            announceHeaderView.setViewShowListener(new AnnounceHeaderView.ViewShowListener(){

                @Override
                public void onViewShowOrHide(boolean show) {
                    isShowHeader = show;
                    if(!show){
                        announceAdapter.clearHeader();
                        announceAdapter.notifyDataChanged();
                        announceHeaderView.onDestroy();
                        announceHeaderView = null;
                    }
                }
            });
        }
    }

    /**
     * Reset in onDestroyView so the next view registers a fresh observer on resume.
     */
    private boolean isRegisterNet;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRegisterNet = false;
    }

    private void registerNet() {
        if (!isRegisterNet) {
            LiveEventBus
                    .get("ChannelNetChange", Boolean.class)
                    .observeSticky(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            netStatusChange(aBoolean);
                        }
                    });
            isRegisterNet = true;
        }
    }

    /**
     * Three outcomes: connected hides both network views; disconnected with data shows only the
     * tip bar; disconnected with an empty list shows the full no-network layout.
     */
    private void netStatusChange(boolean netConnected) {
        if (mRootView != null) {
            if (netConnected) {
                llNetTips.setVisibility(View.GONE);
                notNetLayout.setVisibility(View.GONE);
                // On reconnect an empty or missing list triggers a load; a populated list is left
                // as is.
                if (announceAdapter == null || announceAdapter.getData() == null || announceAdapter.getData().size() <= 0) {
                    lazyInitData();
                }
            } else {
                if (announceAdapter != null && announceAdapter.getData() != null && announceAdapter.getData().size() > 0) {
                    llNetTips.setVisibility(View.VISIBLE);
                    notNetLayout.setVisibility(View.GONE);
                } else {
                    llNetTips.setVisibility(View.GONE);
                    notNetLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private static final int PROMIT_DOUBLE = 2;
    private static final int PROMIT_TRIBLE = 3;

    /**
     * Returns 3 when the second item is an AlbumAd and 2 otherwise; e.g. [repo, AlbumAd, album]
     * gives 3, while a list with fewer than two items gives 2.
     */
    private int getPromitLocation() {
       List<ItemType> models = announceAdapter.getData();
        if(models.size() > 1){
            ItemType model = models.get(1);
            if(model != null){
                if(model instanceof AlbumAd){
                    return PROMIT_TRIBLE;
                }
            }
        }
        return PROMIT_DOUBLE;
    }
}
