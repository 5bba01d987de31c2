/*
 * Shows one album's tracks as a paged list that can grow in both directions, with a grid picker
 * for jumping to a page, an ascending/descending toggle and offline hints. Each onResume runs
 * initCurrentPageAndAsc. If TracksHolder already holds this album, it restores that list and
 * position. Otherwise it loads the last-played record and, if that fails, fetches a page from the
 * network. Results return through the IXiMaTrackView callbacks (getListTrack, onFailed,
 * onLoadOver, onNetError), which share the page counters and the isRefresh direction flag. Tapping
 * a track copies the loaded list into TracksHolder, where later restores read it back, and starts
 * playback through AnnouncerController.
 */
package com.lu.ashionweather.xima.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.adapter.TracksOrderGridAdapter;
import com.lu.ashionweather.xima.adapter.XiMaTrackListAdapter;
import com.lu.ashionweather.xima.adapter.viewholder.TracksOrderItemDecoration;
import com.lu.ashionweather.xima.listener.ILastTracks;
import com.lu.ashionweather.xima.listener.IXiMaTrackView;
import com.lu.ashionweather.xima.listener.OnTrackClick;
import com.lu.ashionweather.xima.listener.OnTrackOrderClick;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AlbumPageAndCount;
import com.lu.ashionweather.xima.net.bean.LastPlayTracks;
import com.lu.ashionweather.xima.net.bean.ListTrack;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.xima.presenter.GetLastTracksPresenter;
import com.lu.ashionweather.xima.presenter.XiMaGetTracksPresenter;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.fragment.AbsFragment;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DateUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.Map;

public class TracksListFragment extends AbsFragment implements IXiMaTrackView, View.OnClickListener {

    /**
     * Bundle keys written by getInstance and read back in initUI.
     */
    private static final String SIMPLEALBUM = "SIMPLEALBUM";
    private static final String PLAY_DETAIL = "PLAY_DETAIL";
    private XiMaTrackListAdapter tracksListAdapter;
    private SimpleAlbum simpleAlbum;
    private RecyclerView rcvTrackOrder;
    private TracksOrderGridAdapter tracksOrderGridAdapter;
    private PracticalRecyclerView rcvFragTrackList;

    /**
     * Page requested by an initial load; the three counters are all set to the same page whenever
     * the list is rebuilt from one page.
     */
    private int currentPage = 1;
    /**
     * Lowest page loaded so far; pull-down refresh decrements it before requesting, e.g. 3
     * requests page 2 and leaves 2.
     */
    private int prePage = 1;
    /**
     * Highest page loaded so far; load-more increments it before requesting, e.g. 3 requests page
     * 4.
     */
    private int lastPage = 1;
    private int albumId;
    private boolean isAsc = true;
    /**
     * Direction of the request in flight: 1 is a pull-down refresh whose tracks are prepended, 0
     * is load-more whose tracks are appended, and -1 is an initial or jump load.
     */
    private int isRefresh = -1;
    private Album album;
    private ListTrack listTrack;
    /**
     * Set when restoring from TracksHolder so the next getListTrack scrolls once to the playing
     * track.
     */
    private boolean isNeedLocation;
    /**
     * Set before a fresh load so the next getListTrack replaces the adapter data instead of adding
     * to it.
     */
    private boolean isNeedClear;
    private XiMaGetTracksPresenter xiMaGetTracksPresenter;
    private GetLastTracksPresenter getLastTracksPresenter;
    /**
     * Column count of the page-picker grid; changeTextSize may lower it to 3 before initUI builds
     * the grid.
     */
    private int spanCount = 4;
    private ImageView ivOrder;
    private ImageView ivDownArrow;

    private TextView tvTracksCount;
    /**
     * Index of the playing track within the list restored from TracksHolder.
     */
    private int playCurrentPosition = 0;

    private View viewTouch;
    private LinearLayout llNetTips;
    private TextView tvNetTips;
    private TextView tvNoNet;
    private Button noNetButton;    //暂无网络链接按钮
    private View netInfoLayout;
    private boolean isPlayDetail;
    private boolean isScrollTop;    //是否跳至第一集
    private CustomToast customToast;
    private int toastSize = 16;
    private RelativeLayout rlv_top_fragTrackList;
    private View lineDivide;
    private FrameLayout frameContent;
    /**
     * Lets the index-change observer skip its scroll once after an order flip, while the list is
     * being reloaded.
     */
    private boolean exchange; //是否经历过反序

    /**
     * The album goes into the arguments; if it is null, initUI leaves albumId at 0 and
     * isPlayDetail false.
     */
    public static TracksListFragment getInstance(SimpleAlbum simpleAlbum, boolean isPlayDetail) {
        TracksListFragment tracksListFragment = new TracksListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SIMPLEALBUM, simpleAlbum);
        bundle.putBoolean(PLAY_DETAIL, isPlayDetail);
        tracksListFragment.setArguments(bundle);
        return tracksListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trackslist;
    }

    @Override
    public String getPageName() {
        return "音频列表管理Fragment";
    }

    @Override
    protected void initUI() {
        // Without arguments or an album, albumId stays 0, so initCurrentPageAndAsc never takes the
        // TracksHolder branch.
        if (getArguments() != null) {
            simpleAlbum = (SimpleAlbum) getArguments().getSerializable(SIMPLEALBUM);
            if (simpleAlbum != null) {
                albumId = simpleAlbum.id;
                isPlayDetail = getArguments().getBoolean(PLAY_DETAIL);
            }
        }

        ivOrder = (ImageView) findViewById(mRootView, R.id.iv_order_change);
        ivOrder.setOnClickListener(this);

        findViewById(mRootView, R.id.tv_tracks_count).setOnClickListener(this);

        ivDownArrow = (ImageView) findViewById(mRootView, R.id.iv_down_arrow);
        // A rotation of 180 marks the picker as collapsed; setTracksOrderState switches between
        // 180 and 0.
        ivDownArrow.setRotation(180);
        ivDownArrow.setOnClickListener(this);

        tvTracksCount = (TextView) findViewById(mRootView, R.id.tv_tracks_count);

        llNetTips = (LinearLayout) findViewById(mRootView, R.id.ll_netTips);
        tvNetTips = (TextView) findView(mRootView, R.id.tvNetTips);
        tvNoNet = (TextView) findViewById(mRootView, R.id.noNetWords);
        noNetButton = (Button) findViewById(mRootView, R.id.noNetButton);
        netInfoLayout = findViewById(mRootView, R.id.no_net_layout_tracksList);
        lineDivide = findViewById(mRootView, R.id.line_divide);
        frameContent = (FrameLayout) findViewById(mRootView, R.id.frame_Content);
        rlv_top_fragTrackList = (RelativeLayout) findViewById(mRootView, R.id.rlv_top_fragTrackList);

        // Runs before the grid layout manager and decoration are created below, so both use the
        // spanCount picked by text size.
        changeTextSize();

        rcvTrackOrder = (RecyclerView) findViewById(mRootView, R.id.rcv_track_order);
        rcvTrackOrder.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        rcvTrackOrder.addItemDecoration(new TracksOrderItemDecoration(spanCount));

        rcvFragTrackList = (PracticalRecyclerView) findViewById(mRootView, R.id.rcv_frag_tracksList);
        rcvFragTrackList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts in ascending order; changeAsc pushes later order changes into this adapter.
        tracksListAdapter = new XiMaTrackListAdapter(isAsc, isPlayDetail);
        rcvFragTrackList.setAdapterWithLoading(tracksListAdapter, true);
        //解决两个recyclerView之间的联动
        rcvFragTrackList.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Keeps the picker grid exactly as tall as the track list whenever the list is laid
            // out, so the grid covers the list area.
            ViewGroup.LayoutParams layoutParams = rcvTrackOrder.getLayoutParams();
            layoutParams.height = v.getMeasuredHeight();
            rcvTrackOrder.setLayoutParams(layoutParams);
        });

        xiMaGetTracksPresenter = new XiMaGetTracksPresenter(this, this);
        tvNoNet.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c3c6d3));
        noNetButton.setText(getResources().getString(R.string.network_setting));
        viewTouch = findViewById(mRootView, R.id.view_touch);
        // On the play-detail screen the touch overlay view is hidden.
        if (isPlayDetail) {
            viewTouch.setVisibility(View.GONE);
        }
        updateReadMode();
    }

    /**
     * Called on every resume and on reconnect with an empty list; isNeedClear makes the first
     * result replace whatever is shown.
     */
    private void initCurrentPageAndAsc() {
        int holderAlbumId = TracksHolder.getInstance().getAlbumId();
        isNeedClear = true;
        if (xiMaGetTracksPresenter != null) {
            // Binds the presenter's view back to this fragment before each load.
            xiMaGetTracksPresenter.mView = this;
        }
        // A match means the player already holds this album's list, so order, position and page
        // range are copied from TracksHolder instead of being fetched.
        if (this.albumId != 0 && this.albumId == holderAlbumId) {
            isAsc = TracksHolder.getInstance().getAsc();
            isNeedLocation = true;
            playCurrentPosition = TracksHolder.getInstance().getPosition();
            prePage = TracksHolder.getInstance().getPrePage();
            //手动控制滑动
            rcvFragTrackList.setCanScrollDown(rcvFragTrackList.getScrollY() != 0 || prePage > 1);
            rcvFragTrackList.resolveSwipeConflicts(true);
            lastPage = TracksHolder.getInstance().getLastPage();
            changeAsc();
            if (xiMaGetTracksPresenter != null) {
                xiMaGetTracksPresenter.getListTrackFromTracksHolder(getActivity());
            }
        } else {
            // The last-tracks presenter is created on the first non-matching resume and reused
            // afterwards.
            if (getLastTracksPresenter == null) {
                getLastTracksPresenter = new GetLastTracksPresenter(new ILastTracks() {
                    @Override
                    public void getLastPlayTracks(LastPlayTracks lastPlayTracks, boolean isAsc) {
                        if (xiMaGetTracksPresenter != null) {
                            // All counters start at the record's page, so refresh and load-more
                            // grow outward from it.
                            currentPage = lastPlayTracks.getCurrent_page();
                            prePage = lastPage = currentPage;
                            TracksListFragment.this.isAsc = isAsc;
                            changeAsc();
                            // The record is repackaged as a ListTrack and sent through the same
                            // getListTrack path as network results.
                            ListTrack listTrack = new ListTrack();
                            listTrack.setTracks(lastPlayTracks.getTracks());
                            listTrack.setTotalPage(lastPlayTracks.getTotal_page());
                            listTrack.setTotalCount(lastPlayTracks.getTotal_count());
                            listTrack.setCurrentPage(lastPlayTracks.getCurrent_page());
                            listTrack.setAlbumId(albumId);
                            getListTrack(listTrack);
                            if (xiMaGetTracksPresenter != null) {
                                xiMaGetTracksPresenter.albumBrowseRecord(listTrack);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (xiMaGetTracksPresenter != null) {
                            // Without a record, falls back to fetching currentPage in the current
                            // order from the network.
                            xiMaGetTracksPresenter.getAlbumsBrowse(albumId, currentPage, isAsc);
                        }
                    }
                }, this);
            }
            getLastTracksPresenter.queryRecordBean(albumId);
        }
    }

    //根据字号调整控件
    private void changeTextSize() {
        // Any other size type keeps the earlier values, which start at 4 columns and a toast size
        // of 16.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_16(tvTracksCount);
                TextSizeUtils.setTextSize_12(tvNetTips);
                spanCount = 4;
                toastSize = 16;
                break;
            case LARGE:
                TextSizeUtils.setTextSize_18(tvTracksCount);
                TextSizeUtils.setTextSize_14(tvNetTips);
                spanCount = 3;
                toastSize = 18;
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(tvTracksCount);
                TextSizeUtils.setTextSize_16(tvNetTips);
                spanCount = 3;
                toastSize = 20;
                break;
            default:
                break;
        }
    }

    //切换阅读模式
    @Override
    public void updateReadMode() {
        super.updateReadMode();
        ReadModeUtils.setBackgroundResource(
                ReadModeResource.READ_MODE_BACKGROUND,
                frameContent,
                netInfoLayout,
                rcvTrackOrder
        );
        ReadModeUtils.setTextColor(
                ReadModeResource.READ_MODE_TEXT_COLOR,
                tvTracksCount
        );
        // Only NIGHT replaces the arrow and order icons; DAY and PRODUCT change only the header
        // background and the divider color.
        switch (ReadModeManager.readModeType) {
            case DAY:
                rlv_top_fragTrackList.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.shape_album_play_detail));
                lineDivide.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_ebebeb));
                break;
            case NIGHT:
                rlv_top_fragTrackList.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.shape_album_play_detail_night));
                ivDownArrow.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.iv_down_arrow_night));
                ivOrder.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.iv_order_change_night));
                lineDivide.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_868686));
                break;
            case PRODUCT:
                rlv_top_fragTrackList.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.shape_album_play_detail_product));
                lineDivide.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_aabb66));
                break;
            default:
                break;
        }
    }

    @Override
    protected void registerTouchEvent() {
        rcvFragTrackList.setRefreshListener(new PracticalRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉加载
                isRefresh = 1;
                // The pre-decrement requests the page before the earliest one loaded; once prePage
                // reaches 1, pull-down is switched off.
                xiMaGetTracksPresenter.getAlbumsBrowse(albumId, --prePage, isAsc);
                rcvFragTrackList.setCanScrollDown(prePage > 1);
            }
        });
        rcvFragTrackList.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = manager.findFirstVisibleItemPosition();
                View view = manager.findViewByPosition(firstPosition);
                // Estimates the scroll offset assuming equal row heights, e.g. first visible row
                // 2, height 100 and top -30 gives 230; it is 0 only when row 0 sits at the top.
                int topDistance = firstPosition * view.getHeight() - view.getTop();
                // Pull-down stays off only when the list is at its very top and no earlier page
                // remains to load.
                boolean isScrollDown = !(topDistance == 0 && prePage <= 1);
                rcvFragTrackList.setCanScrollDown(isScrollDown);
                rcvFragTrackList.resolveSwipeConflicts(isScrollDown);
            }
        });
        rcvFragTrackList.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载下一页
                isRefresh = 0;
                // The pre-increment requests the page after the last one loaded; reRightPage rolls
                // it back if the request fails.
                xiMaGetTracksPresenter.getAlbumsBrowse(albumId, ++lastPage, isAsc);
            }
        });
        if (tracksListAdapter != null) {
            tracksListAdapter.setOnTrackClick(new OnTrackClick() {
                @Override
                public void onClick(int pos) {
                    // Offline, a toast is shown and playback does not start.
                    if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
                        if (customToast == null) {
                            customToast = new CustomToast(getContext());
                        }
                        customToast.showBlackBgToast(getResources().getString(R.string.net_play), toastSize);
                        return;
                    }
                    AnnouncerController controller = AnnouncerController.get();
                    controller.setSourceDataType(getContext(), 2);
                    // Hands the loaded tracks, page range, order, tapped position and album to
                    // TracksHolder, which playback uses and which initCurrentPageAndAsc later
                    // restores from.
                    TracksHolder.getInstance().setAlbumInfo(albumId,
                            new AlbumPageAndCount(listTrack.getTotalPage(), listTrack.getTotalCount()),
                            tracksListAdapter.getData(),
                            prePage,
                            lastPage,
                            isAsc,
                            pos,
                            simpleAlbum);
                    // Looks up saved progress for the track that TracksHolder now marks as
                    // current.
                    TrackRecordBean trackRecordBean = AudioDbManager.get(getContext()).getAlbumTrack(albumId,
                            TracksHolder.getInstance().getCurrentTrack().getId());
                    if (trackRecordBean != null) {
                        // Resume rule: a finished track starts from 0, and a seek happens only
                        // when more than 1000 remain. Duration 60000 with 20000 spent seeks to
                        // 20000; with 59500 spent the gap is 500, so no seek happens.
                        long differTime = trackRecordBean.duration - trackRecordBean.spendTime;
                        int spendTime = trackRecordBean.spendTime >= trackRecordBean.duration ? 0 : (int) trackRecordBean.spendTime;
                        controller.play(getContext(), pos);
                        if (differTime > 1000) {
                            controller.seekTo(getContext(), spendTime);
                        }
                    } else {
                        controller.play(getContext(), pos);
                    }

                    // Opened from the album page rather than the play-detail screen, tapping a
                    // track also opens the detail activity.
                    if (!isPlayDetail) {
                        AudioPlayDetailActivity.startActivity(getContext(), simpleAlbum, AudioPlayDetailActivity.BACK_LIST_STYLE_JUMP_MAIN_AND_FINISH);
                        UmengUtils.onEvent(getContext(), BuryPoint.OPEN_AUDIO_DETAIL_ACTIVITY, BuryPoint.OPEN_AUDIO_DETAIL_KEY_POSITION, BuryPoint.OPEN_AUDIO_DETAIL_VALUE_FROM_ALBUM_DETAIL);
                    }
                    //专辑播放数据埋点
                    Map<Integer, Long> playedAlbumMap = BuryPoint.getPlayedAlbum(getContext());
                    // The stored per-album timestamp limits the album-play event to once per
                    // calendar day: it is sent on first play or when the stored day differs from
                    // today.
                    if (playedAlbumMap.containsKey(simpleAlbum.getId())) {
                        //之前已存
                        if (!DateUtils.isSameDay(System.currentTimeMillis(), playedAlbumMap.get(simpleAlbum.getId()))) {
                            //与今日不同
                            BuryPoint.addPlayAlbum(getContext(), simpleAlbum.getId());
                            UmengUtils.onEvent(getContext(), BuryPoint.ALBUM_PLAY, BuryPoint.ALBUM_PLAY_KEY, simpleAlbum.getAlbumTitle());
                        }
                    } else {
                        //之前没存过
                        BuryPoint.addPlayAlbum(getContext(), simpleAlbum.getId());
                        UmengUtils.onEvent(getContext(), BuryPoint.ALBUM_PLAY, BuryPoint.ALBUM_PLAY_KEY, simpleAlbum.getAlbumTitle());
                    }
                }
            });
        }

        noNetButton.setOnClickListener(this);
        llNetTips.setOnClickListener(this);

        // When the player's index changes and this fragment shows the held album, highlights are
        // refreshed and the list scrolls to the new index, except directly after an order flip.
        AnnouncerController.get().getAnnouncerIndexChange().observe(this, index -> {
            if (tracksListAdapter != null && albumId == TracksHolder.getInstance().getAlbumId()) {
                tracksListAdapter.notifyDataChanged();
                if (!exchange) {
                    rcvFragTrackList.get().scrollToPosition(index);
                }
                // The flag is cleared after one change, so later index changes scroll again.
                exchange = false;
            }
        });
    }

    @Override
    public void getListTrack(ListTrack listTrack) {
        // Kept for setTracksOrderAdapter, which reads the total page and count, and for the
        // TracksHolder handoff on a track tap.
        this.listTrack = listTrack;

        // The count label is filled only once, from the first result that arrives.
        if (TextUtils.isEmpty(tvTracksCount.getText())) {
            StringBuffer strNum = new StringBuffer();
            strNum.append("共").append(listTrack.getTotalCount()).append("集");
            tvTracksCount.setText(strNum.toString());
        }

        tracksListAdapter.setTotalCount(listTrack.getTotalCount());

        // Clearing here, rather than at request time, keeps the old list on screen until the new
        // data arrives.
        if (isNeedClear) {
            tracksListAdapter.getData().clear();
            isNeedClear = false;
        }

        // A refresh puts the earlier page in front of the existing items; every other result is
        // appended.
        if (isRefresh == 1) {
            tracksListAdapter.getData().addAll(0, listTrack.getTracks());
            tracksListAdapter.notifyDataChanged();
        } else {
            tracksListAdapter.addAll(listTrack.getTracks());
        }
        // Position 0 needs no scroll, so the flag then stays set; restoring the playing position
        // takes priority over the jump to the top.
        if (isNeedLocation && playCurrentPosition > 0) {
            rcvFragTrackList.get().scrollToPosition(playCurrentPosition);
            isNeedLocation = false;
        } else if (isScrollTop) {
            //强制跳至第一集
            rcvFragTrackList.get().scrollToPosition(0);
            isScrollTop = false;
        }
        // Turns load-more back on after onLoadOver turned it off, e.g. once an order flip starts a
        // new list.
        if (!rcvFragTrackList.ismLoadMoreViewEnabled()) {
            rcvFragTrackList.setLoadMoreViewEnabled(true);
        }
        // Registers the network receiver only after data or a network error, and only once thanks
        // to its null check.
        registerNetReceiver();
        // Albums that report no tracks are logged as an event.
        if (listTrack.getTotalCount() <= 0) {
            UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AlbumHasNoData", "Album", simpleAlbum.albumTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list so it reflects playback changes made on other screens.
        initCurrentPageAndAsc();
    }

    @Override
    public void onFailed() {
        // A failed request closes the refresh spinner, turns load-more back on and rolls back the
        // page counter that was moved.
        if (isRefresh == 1) {
            rcvFragTrackList.closeRefreshing();
        }
        if (!rcvFragTrackList.ismLoadMoreViewEnabled()) {
            rcvFragTrackList.setLoadMoreViewEnabled(true);
        }
        reRightPage();
    }

    @Override
    public void onLoadOver() {
        if (isRefresh == 1) {
            rcvFragTrackList.closeRefreshing();
        }
        // Loading has run past the last page, so load-more stays off until a later result turns it
        // back on.
        rcvFragTrackList.setLoadMoreViewEnabled(false);
        rcvFragTrackList.close();
        reRightPage();
    }

    @Override
    public void onNetError() {
        // Listening for connectivity lets a reconnect reload an empty list.
        registerNetReceiver();
        reRightPage();
    }

    /**
     * Undoes the counter step taken before the request, e.g. load-more moved lastPage from 4 to 5
     * and failed, so it returns to 4; resetting isRefresh makes later results append.
     */
    private void reRightPage() {
        if (isRefresh == 0) {
            lastPage--;
        } else if (isRefresh == 1) {
            prePage++;
        }
        isRefresh = -1;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within the debounce window are ignored.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_order_change:
                if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
                    if (customToast == null) {
                        customToast = new CustomToast(getContext());
                    }
                    customToast.showBlackBgToast(getResources().getString(R.string.net_play_order), toastSize);
                    return;
                }
                // A flip reloads page 1, so the new list is shown from the top.
                isScrollTop = true;
                //正反序切换
                exchangeOrder();
                if (isPlayDetail) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_PlayInterface_ButtonClick", "Button", "排序按钮");
                } else {
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AlbumInterface", "Button", "排序按钮");
                }
                break;
            case R.id.tv_tracks_count:
            case R.id.iv_down_arrow:
                //设置集数选择器的展开和收起
                setTracksOrderState();
                if (isPlayDetail) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_PlayInterface_ButtonClick", "Button", "集数选择器");
                } else {
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AlbumInterface", "Button", "集数选择器");
                }
                break;
            case R.id.noNetButton:
            case R.id.ll_netTips:
                NetworkUtils.connectNetworkDirect(getActivity());
                break;
        }
    }

    /**
     * 展开或收起集数选择器，并旋转箭头
     */
    private void setTracksOrderState() {
        // Opening the picker builds its adapter on first use; closing it only hides it.
        if (rcvTrackOrder.getVisibility() == View.VISIBLE) {
            rcvTrackOrder.setVisibility(View.GONE);
            ivDownArrow.setRotation(180);
        } else {
            rcvTrackOrder.setVisibility(View.VISIBLE);
            setTracksOrderAdapter();
            ivDownArrow.setRotation(0);
        }
    }

    private void setTracksOrderAdapter() {
        // Before any result arrives there is nothing to build from, so the grid stays empty.
        if (listTrack == null) {
            return;
        }
        if (tracksOrderGridAdapter == null) {
            // The grid is built once from the first result's page and item totals; later results
            // do not rebuild it, and changeAsc only updates its order.
            tracksOrderGridAdapter = new TracksOrderGridAdapter(listTrack.getTotalPage(), listTrack.getTotalCount(), isAsc);
            rcvTrackOrder.setAdapter(tracksOrderGridAdapter);
            tracksOrderGridAdapter.setOnTrackClick(new OnTrackOrderClick() {
                @Override
                public void onClick(int pos) {
                    isScrollTop = true;
                    // Grid positions start at 0 and pages at 1, so the first cell loads page 1.
                    ReRequestTracks(pos + 1);
                    rcvTrackOrder.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Flips the order, pushes it into both adapters and reloads page 1. When this album is the one
     * held for playback, the new order is also saved in TracksHolder and the database.
     */
    private void exchangeOrder() {
        isAsc = !isAsc;
        changeAsc();
        ReRequestTracks(1);
        exchange = true;
        //设置专辑记录
        if (albumId == TracksHolder.getInstance().getAlbumId()) {
            TracksHolder.getInstance().setIsAsc(isAsc);
            // The database write runs on a background thread; only the first record with this
            // albumId is updated.
            ThreadPool.get().execute(() -> {
                AudioDbManager audioDbManager = AudioDbManager.get(getContext());
                for (AlbumRecordBean albumRecordBean : audioDbManager.getAlbumRecordBeans()) {
                    if (albumRecordBean.albumId == albumId) {
                        albumRecordBean.asc = isAsc ? 1 : 0;
                        audioDbManager.insertOrReplaceAlbumRecord(albumRecordBean);
                        break;
                    }
                }
            });
        }
    }

    private void changeAsc() {
        if (tracksOrderGridAdapter != null) {
            tracksOrderGridAdapter.setAsc(isAsc);
        }
        if (tracksListAdapter != null) {
            tracksListAdapter.setAsc(isAsc);
        }
    }

    private void ReRequestTracks(int pageToShow) {
        // All counters reset to the target page so that refresh and load-more grow outward from
        // it; isRefresh -1 makes the cleared list take the result as-is.
        lastPage = pageToShow;
        prePage = pageToShow;
        currentPage = pageToShow;
        isRefresh = -1;
        //手动控制滑动
        rcvFragTrackList.setCanScrollDown(rcvFragTrackList.getScrollY() != 0 || prePage > 1);
        rcvFragTrackList.resolveSwipeConflicts(true);
        if (xiMaGetTracksPresenter != null) {
            // The clear flag is set only when a request is actually made, so a missing presenter
            // leaves the current list in place.
            isNeedClear = true;
            xiMaGetTracksPresenter.getAlbumsBrowse(albumId, currentPage, isAsc);
        }
    }

    /**
     * Reads the current connectivity itself instead of using the broadcast's extras.
     */
    private class TracksNetConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean netConnected = NetworkUtils.isNetworkConnected(BaseApplication.getContext());
            netStatusChange(netConnected);
        }
    }

    private void netStatusChange(boolean netConnected) {
        // Broadcasts can arrive when there is no root view, and then nothing is updated.
        if (mRootView == null) {
            return;
        }
        // On reconnect both hints are hidden, and the list is reloaded only if it is empty, so
        // loaded pages are kept.
        if (netConnected) {
            llNetTips.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.GONE);
            if (tracksListAdapter == null || tracksListAdapter.getDataSize() <= 0) {
                initCurrentPageAndAsc();
            }
        } else {
            // Offline with no data shows the full no-network layout; with data shown, only the
            // slim tip bar appears.
            if (tracksListAdapter == null || tracksListAdapter.getDataSize() <= 0) {
                llNetTips.setVisibility(View.GONE);
                netInfoLayout.setVisibility(View.VISIBLE);
            } else {
                llNetTips.setVisibility(View.VISIBLE);
                netInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    private TracksNetConnectReceiver tracksNetConnectReceiver;

    /**
     * The null check keeps the registration to one, even though every load result calls this.
     */
    private void registerNetReceiver() {
        if (tracksNetConnectReceiver == null) {
            tracksNetConnectReceiver = new TracksNetConnectReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络变化的注册
            getActivity().registerReceiver(tracksNetConnectReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity it was registered on, and clears the field so it is
        // not unregistered twice.
        if (tracksNetConnectReceiver != null) {
            getActivity().unregisterReceiver(tracksNetConnectReceiver);
            tracksNetConnectReceiver = null;
        }
    }
}
