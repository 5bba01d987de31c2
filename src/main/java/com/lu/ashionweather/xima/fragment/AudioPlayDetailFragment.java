/*
 * Shows the announcer-related part of the audio play screen: the announcer's card with a follow
 * toggle, their other albums and recommended albums in two horizontal lists, and a banner ad.
 * getInstance stores the announcer and album ids; initUI sets up views and adapters, then initData
 * starts presenter requests whose results come back through the view-interface callbacks, which
 * fill the adapters or hide sections. RecordPresenter logs which recommended albums scroll into
 * view. Entries count only while the host has called showRecommend; until then they are held in
 * albumsHide and handed over on the next showRecommend. The follow state is re-read on each
 * resume.
 */
package com.lu.ashionweather.xima.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.activity.AnnouncerDetailActivity;
import com.lu.ashionweather.xima.adapter.AudioPlayAlbumAdapter;
import com.lu.ashionweather.xima.listener.IAnnouncerView;
import com.lu.ashionweather.xima.listener.IAudioPlayAnnouncerView;
import com.lu.ashionweather.xima.listener.ICollectAndFollowStatusView;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.presenter.AnnouncerPresenter;
import com.lu.ashionweather.xima.presenter.AudioPlayAnnouncerPresenter;
import com.lu.ashionweather.xima.presenter.CollectAndFollowStatusPresenter;
import com.lu.ashionweather.xima.presenter.RecordPresenter;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.utils.OnItemEnterOrExitVisibleHelper;
import com.lu.news.utils.Utils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayDetailFragment extends AbsFragment implements View.OnClickListener, IAudioPlayAnnouncerView, IAnnouncerView, ICollectAndFollowStatusView {

    private final static String ANNOUNCER_ID = "ANNOUNCER_ID";
    private final static String ALBUM_ID = "ALBUM_ID";
    private RecyclerView rcvOtherAlbums;
    private RecyclerView rcvRecommendAlbums;
    private RelativeLayout rlvOtherAlbums;
    private TextView tvOtherAlbums;
    private TextView tvRecommend;
    private TextView tvSeeMore;
    private ImageView ivAcAnnouncerDetail;
    private TextView tvTitleAcAnnouncerDetail;
    private TextView tvAttentionSize;
    private TextView tvFollow;
    private RelativeLayout rlvAdRoot;
    private View vLine2;
    private AudioPlayAlbumAdapter otherAlbumAdapter;
    private AudioPlayAlbumAdapter recommendAlbumAdapter;
    private AnnouncerPresenter announcerPresenter;
    private AudioPlayAnnouncerPresenter audioPlayAnnouncerPresenter;
    private CollectAndFollowStatusPresenter collectAndFollowStatusPresenter;
    private int announcerId;
    /**
     * The last status reported through isFollowed; a click on the follow button requests the
     * opposite.
     */
    private boolean isFollowed;
    /**
     * Set in onPause so onResume re-records exposure only when returning to the page, not on the
     * first resume.
     */
    private boolean isOnPaused;
    /**
     * Stays null until getAnnouncer receives a non-empty list, and every click handler that opens
     * the announcer or follows them checks it first.
     */
    private AnnouncerWholeBean announcerWholeBean;
    private RecordPresenter recordPresenter;
    // 推荐区是否展示
    private boolean isShowRecommend = false;
    // 推荐区展示前，攒着需要播放推荐专辑的数据
    private List<Album> albumsHide = new ArrayList<>();

    /**
     * The only path that supplies the arguments initData reads, so the fragment must be created
     * through this factory.
     */
    public static AudioPlayDetailFragment getInstance(int announcerId, int currentAlbumId){
        Bundle bundle = new Bundle();
        bundle.putInt(ANNOUNCER_ID, announcerId);
        bundle.putInt(ALBUM_ID, currentAlbumId);
        AudioPlayDetailFragment audioPlayDetailFragment = new AudioPlayDetailFragment();
        audioPlayDetailFragment.setArguments(bundle);
        return audioPlayDetailFragment;
    }

    @Override
    public String getPageName() {
        return "声音播放页主播相关信息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_play_detail;
    }

    @Override
    protected void initUI() {
        View announcerRoot = findViewById(mRootView, R.id.include_announcer);
        announcerRoot.setOnClickListener(this);
        rlvOtherAlbums = (RelativeLayout)findViewById(mRootView, R.id.rlv_otherAlbums);
        tvOtherAlbums = (TextView)findViewById(mRootView, R.id.tv_other_albums);
        tvRecommend = (TextView)findViewById(mRootView, R.id.tv_recommend);
        tvSeeMore = (TextView)findViewById(mRootView, R.id.tv_see_more);
        tvSeeMore.setOnClickListener(this);
        rcvOtherAlbums = (RecyclerView)findViewById(mRootView, R.id.rcv_other_albums);
        rcvRecommendAlbums = (RecyclerView)findViewById(mRootView, R.id.rcv_recommend_albums);

        ivAcAnnouncerDetail = (ImageView)findViewById(mRootView, R.id.iv_acAnnouncerDetail);
        tvTitleAcAnnouncerDetail = (TextView)findViewById(mRootView, R.id.tv_title_acAnnouncerDetail);
        tvAttentionSize = (TextView)findViewById(mRootView, R.id.tv_attention_acAnnouncerDetail);
        tvFollow = (TextView)findViewById(mRootView, R.id.tv_follow);
        tvFollow.setOnClickListener(this);
        rlvAdRoot = (RelativeLayout)findViewById(mRootView, R.id.ad_root);
        vLine2 = findViewById(mRootView, R.id.v_line2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rcvOtherAlbums.setLayoutManager(layoutManager);
        rcvRecommendAlbums.setLayoutManager(layoutManager2);
        otherAlbumAdapter = new AudioPlayAlbumAdapter();
        recommendAlbumAdapter = new AudioPlayAlbumAdapter();
        rcvOtherAlbums.setAdapter(otherAlbumAdapter);
        rcvRecommendAlbums.setAdapter(recommendAlbumAdapter);

        // Runs after both adapters are attached, so presenter results have a list to fill.
        initData();
        changeTextSize();
    }

    private void changeTextSize(){
        switch (TextSizeManager.textSizeType){
            case SMALL:case MIDDLE:
                TextSizeUtils.setTextSize_16(tvTitleAcAnnouncerDetail, tvSeeMore);
                TextSizeUtils.setTextSize_20(tvOtherAlbums, tvRecommend);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_18(tvTitleAcAnnouncerDetail, tvSeeMore);
                TextSizeUtils.setTextSize_22(tvOtherAlbums, tvRecommend);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(tvTitleAcAnnouncerDetail, tvSeeMore);
                TextSizeUtils.setTextSize_24(tvOtherAlbums, tvRecommend);
                break;
        }
    }

    private void initData(){
        Bundle bundle = getArguments();
        // The arguments bundle is needed here; a missing key reads as 0 through Bundle.getInt.
        announcerId = bundle.getInt(ANNOUNCER_ID);
        int currentAlbumId = bundle.getInt(ALBUM_ID);

        announcerPresenter = new AnnouncerPresenter(this, this);
        announcerPresenter.getAnnouncer(String.valueOf(announcerId));

        audioPlayAnnouncerPresenter = new AudioPlayAnnouncerPresenter(this, this);
        // Both album lists are requested with the current album id, next to the announcer id for
        // the other-albums call.
        audioPlayAnnouncerPresenter.getAnnouncerOtherAlbums(announcerId, currentAlbumId);
        audioPlayAnnouncerPresenter.getRecommendAlbums(currentAlbumId);

        collectAndFollowStatusPresenter = new CollectAndFollowStatusPresenter(this, this);

        // Once the ad container is gone, the divider above it is hidden and the listener removes
        // itself; while the ad stays visible, it keeps checking on every layout pass.
        rlvAdRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(rlvAdRoot.getVisibility() == View.GONE) {
                    vLine2.setVisibility(View.GONE);
                    rlvAdRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        loadAd();
    }

    private void loadAd() {
        // Every exception from ad setup is caught and dropped, so a failed ad load does not stop
        // the page from setting up; on success, the ad's description text follows the same size
        // tiers as the page.
        try {
            NativeAdsInfo adsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(getActivity(), "更多气象信息广告位");
            new BannerAd().load(getActivity(), adsInfo, AdParameterUtils.getAudioPlayDetailAdParameter(), rlvAdRoot, true, "声音播放界面大图广告位");
            switch (TextSizeManager.textSizeType){
                case SMALL:case MIDDLE:
                    TextSizeUtils.setTextSize_16(adsInfo.getDescriptionView());
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_18(adsInfo.getDescriptionView());
                    break;
                case MAX:
                    TextSizeUtils.setTextSize_20(adsInfo.getDescriptionView());
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void registerTouchEvent() {
        if(otherAlbumAdapter != null) {
            // Both lists open the album detail page the same way and differ only in the analytics
            // event they log.
            otherAlbumAdapter.setOnAlbumClick((pos, data) -> {
                AlbumDetailActivity.navToAlbumDetailActivity(getContext(), data.getSimpleAlbum());
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_PlayInterface_AnchorOtherAlbums");
            });
            recommendAlbumAdapter.setOnAlbumClick((pos, data) -> {
                AlbumDetailActivity.navToAlbumDetailActivity(getContext(), data.getSimpleAlbum());
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_PlayInterface_RelatedSuggestion");
            });
        }

        registerRecordListener();
    }

    private void registerRecordListener() {
        // The null check keeps repeated calls from attaching a second scroll helper to the
        // recommend list.
        if(recordPresenter == null) {
            recordPresenter = new RecordPresenter(5, this, 4);
            OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
            onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(rcvRecommendAlbums);
            onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
                @Override
                public void onSelectEnterPosition(int selectPosition) {
                    // Positions past the current list are ignored, for example when the helper
                    // reports before the adapter has data.
                    if(selectPosition < recommendAlbumAdapter.getAlbumList().size()){
                        Album album = recommendAlbumAdapter.getAlbumList().get(selectPosition);
                        if(album != null) {
                            // 只有当推荐区展示的时候才进行计数用于记录埋点数据
                            if(isShowRecommend) {
                                // Albums entering while hidden are cached, so the same album can
                                // be queued more than once before showRecommend flushes the cache.
                                recordPresenter.addEnterAlbum(album.getId());
                            } else {
                                // 采用一个数组缓存下来，计数推荐区展示的时候再进行记录
                                albumsHide.add(album);
                            }
                        }
                    }

                }
                @Override
                public void onSelectExitPosition(int selectPosition) {
                    // Exits are recorded whether or not the recommend area is shown.
                    if(selectPosition < recommendAlbumAdapter.getAlbumList().size()){
                        Album album = recommendAlbumAdapter.getAlbumList().get(selectPosition);
                        if(album != null) {
                            recordPresenter.addExitAlbum(album.getId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Two separate debounce checks; if either one reports a fast click, the click is dropped.
        if (FastClickUtil.isFastDoubleClick(v)){
            return;
        }
        if(ClickUtils.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.include_announcer) {
            if( announcerWholeBean != null ){
                AnnouncerDetailActivity.navToAnnouncerDetailActivity(getActivity(), announcerWholeBean);
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface", "Position", "播放界面");
            }
        } else if (id == R.id.tv_follow) {
            if(collectAndFollowStatusPresenter != null && announcerWholeBean != null){
                // Sends the opposite of the last known state; the button label changes only when
                // the isFollowed callback arrives.
                collectAndFollowStatusPresenter.FollowOrCancelAnnouncer(announcerWholeBean, !isFollowed);
                if(!isFollowed) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_FollowTheNumberOfAnchors", "Position", "播放界面");
                }
            }
        } else if (id == R.id.tv_see_more) {
            if( announcerWholeBean != null ){
                AnnouncerDetailActivity.navToAnnouncerDetailActivity(getContext(), announcerWholeBean);
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface", "Position", "播放界面");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断主播是否已关注
        if(collectAndFollowStatusPresenter != null) {
            // Runs on every resume, the first one included, so the follow button reflects changes
            // made on other pages.
            collectAndFollowStatusPresenter.checkAnnouncerFollowStatus(announcerId);
        }
        // 重新回到当前页面，主动录入曝光item
        if(isOnPaused){
            if(recordPresenter != null) {
                // Re-records the albums still in view after the page comes back.
                recordPresenter.recordExistData();
            }
            isOnPaused = false;
        }
    }

    @Override
    public void getAnnouncerAlbums(List<Album> data) {
        // An empty list is treated like a failed request and hides the whole other-albums section.
        if(data != null && !data.isEmpty()) {
            otherAlbumAdapter.addAlbumList(data);
        }else{
            getAnnouncerAlbumsFailed();
        }
    }

    @Override
    public void getAnnouncerAlbumsFailed() {
        rlvOtherAlbums.setVisibility(View.GONE);
    }

    @Override
    public void getRecommendAlbums(List<Album> data) {
        if(data != null && !data.isEmpty()) {
            recommendAlbumAdapter.addAlbumList(data);
        }else{
            getRecommendAlbumsFailed();
        }
    }

    @Override
    public void getRecommendAlbumsFailed() {
        // Only the recommend heading is hidden; the recommend list stays in the layout with no
        // items.
        tvRecommend.setVisibility(View.GONE);
    }

    @Override
    public void getAnnouncer(List<AnnouncerWholeBean> data) {
        if(data != null && data.size() > 0) {
            // Only the first announcer in the response is used.
            announcerWholeBean = data.get(0);
            LoadeImageProxy.obtain().loadCircleImage(announcerWholeBean.getAvatar_url(), ivAcAnnouncerDetail, 0, 0);
            tvTitleAcAnnouncerDetail.setText(announcerWholeBean.getNickname());
            StringBuffer attentionSize = new StringBuffer();
            // The follower count is formatted by parseLongToPlayCount and wrapped in the fixed
            // phrase around it.
            attentionSize.append("已被").append(Utils.parseLongToPlayCount(announcerWholeBean.getFollower_count())).append("人关注");
            tvAttentionSize.setText(attentionSize.toString());
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void isCollected(boolean collected) {

    }

    @Override
    public void isFollowed(boolean followed) {
        // The selected state lets the button's background reflect the follow state, next to the
        // label text.
        this.isFollowed = followed;

        if(followed) {
            tvFollow.setText("已关注");
        } else {
            tvFollow.setText("+关注");
        }
        tvFollow.setSelected(followed);
    }

    // 外层被展示，则记录之前暂存下的数据
    public void showRecommend(){
        // The flag makes repeat calls do nothing. If recordPresenter does not exist yet, the flag
        // still flips and the cached albums stay in albumsHide. Otherwise the visible data is
        // recorded, then the cache is handed over and cleared so it is not submitted twice.
        if(!isShowRecommend) {
            isShowRecommend = true;
            if(recordPresenter == null) {
                return;
            }
            recordPresenter.recordExistData();
            recordPresenter.addListEnterAlbumList(albumsHide);
            albumsHide.clear();
        }
    }
    // 外层不被展示，提交已有数据，之后进入的专辑先暂存
    public void hideRecommend(){
        // Flushes everything recorded so far; enter events after this go into albumsHide until
        // showRecommend runs again.
        if(isShowRecommend) {
            this.isShowRecommend = false;
            if(recordPresenter == null) {
                return;
            }
            recordPresenter.recordAllData();
        }
    }

    /**
     * Uses the list's measured height plus 20dp, which is 0 + 20dp before layout. With no list
     * view, it estimates (screenWidth - 10dp) / 7 * 2 + 20dp; at 1080px width and 3px per dp that
     * is (1080 - 30) / 7 = 150, times 2 is 300, plus 60 gives 360.
     */
    public int getRecommendRcvHeight() {
        int height = 0;
        if(rcvRecommendAlbums != null) {
            height = rcvRecommendAlbums.getHeight() + DeviceUtil.dip2px(20F);
        } else {
            height = ((DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(10F)) / 7 * 2 )+ DeviceUtil.dip2px(20F);
        }
        return height;
    }
}
