/*
 * Shows the user's listening hub: counts of collected and followed albums, a list of recently
 * updated collected albums, and a card for the last listened track. lazyInitData asks
 * AmListenPresenter for update data and AmListenHistoryPresenter for history, and observes a
 * follow count from AudioDbManager; the presenters answer through this fragment's AmListenView and
 * IHistoryView callbacks. Tapping an album or the card loads tracks into TracksHolder, starts
 * AnnouncerController at the stored position and opens AudioPlayDetailActivity. isInitData stops
 * repeat loads, and onResume clears it. The loadSuccess, noCollect and collectNoUpdate callbacks
 * also subscribe, once per view, to the sticky "ChannelNetChange" event that switches the offline
 * banners.
 */
package com.lu.ashionweather.audio.amListen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.amListen.AmListenView;
import com.lu.ashionweather.audio.amListen.IHistoryView;
import com.lu.ashionweather.audio.amListen.activity.AmListenDetailActivity;
import com.lu.ashionweather.audio.amListen.adapter.AmListenPracticeAdapter;
import com.lu.ashionweather.audio.amListen.bean.HistoryBean;
import com.lu.ashionweather.audio.amListen.bean.RecordBean;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.presenter.AmListenHistoryPresenter;
import com.lu.ashionweather.xima.presenter.AmListenPresenter;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.utils.Utils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.List;

/** * @ClassName: AmListenFragment * @Description: the fragment of AmListen, display collection of data */
public class AmListenFragment extends AbsFragment implements AmListenView, IHistoryView {
    /**
     * Holds the update list rows, which may include an ad row that the presenter inserts into the
     * list.
     */
    private AmListenPracticeAdapter adapter;
    /**
     * Created on first load and set back to null in onDestroyView, so each new view gets a fresh
     * presenter.
     */
    private AmListenPresenter presenter;
    private StringBuffer sbCollectSize;

    private RecyclerView collectUpdateListRecyclerView;
    private TextView tvNoCollect;
    private Button noNetButton;
    /**
     * Item count from the last loadSuccess, taken before any ad is inserted; netStatusChange uses
     * it to choose between the small tips banner and the full offline layout.
     */
    private int showSize;

    private ImageView recordImg;
    private ImageView collectImg;
    private ConstraintLayout recordLayout;
    private ConstraintLayout collectLayout;
    private TextView recordTv;
    private TextView collectTv;
    private TextView collectUpdateTv;
    private TextView tvNetTips;
    private LinearLayout collectUpdateListLayout;
    private LinearLayout ll_netTips;
    private LinearLayout ll_top_amListen;

    /**
     * True from the update request until loadSuccess or loadFail; the scroll listener uses it to
     * choose the footer text.
     */
    private boolean isLoading;
    private TextView bottomTv;
    /* control toast show */
    private CustomToast customToast;

    private FrameLayout frameBottom;
    /**
     * Guards registerNet so the network event gets one observer per view; onDestroyView resets it.
     */
    private boolean isRegisterNet;

    private RelativeLayout netInfoLayout;

    private ConstraintLayout followLayout;
    private TextView followTv;

    // whether the data has already been loaded
    private boolean isInitData = false;

    private AmListenHistoryPresenter amListenHistoryPresenter;
    /**
     * First history entry that is still sold, set by onSuccess; the last-listen click handler
     * reads it and does nothing while it is null.
     */
    private HistoryBean targetHistoryBean;

    /* last listen */
    private TextView lastListenTv;
    private View lastListenContentLayout;
    private View lastListenContentLayoutLayout;

    private ImageView lastListenImageView;
    private TextView lastListenTrackTitleTv;
    private TextView lastListenAlbumTitleTv;
    private TextView lastListenTrackTimeTv;
    private TextView lastListenTrackProgressTv;
    private View lastListenLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_am_listen;
    }

    /**
     * Font size passed to the offline toast; changeTextSize sets it to 16, 18 or 20.
     */
    private int toastSize = 16;

    @Override
    protected void initUI() {
        // Binds every view reference and wires the click and scroll listeners; the adapter must
        // exist before the scroll listener runs, because that listener reads its size.
        View view = mRootView;
        // inflate layout ui control
        ll_top_amListen = view.findViewById(R.id.ll_top_amListen);

        recordImg = view.findViewById(R.id.record_img);
        recordLayout = view.findViewById(R.id.record_layout);
        collectImg = view.findViewById(R.id.collect_img);
        collectLayout = view.findViewById(R.id.collect_layout);
        collectUpdateTv = view.findViewById(R.id.collect_update_tv);
        ll_netTips = view.findViewById(R.id.ll_netTips);
        ll_netTips.setBackgroundResource(R.drawable.bg_corner_top_16dp_ff3b30);
        tvNetTips = view.findViewById(R.id.tvNetTips);
        tvNoCollect = view.findViewById(R.id.tv_noCollect);
        collectUpdateListRecyclerView =
                view.findViewById(R.id.collect_update_list_recycler_view);
        frameBottom = view.findViewById(R.id.frameLayout_bottom);
        collectUpdateListLayout = view.findViewById(R.id.collect_update_list_layout);
        noNetButton = view.findViewById(R.id.noNetButton);
        noNetButton.setText(getResources().getString(R.string.network_setting));
        netInfoLayout = view.findViewById(R.id.not_net_layout);

        recordTv = view.findViewById(R.id.record_tv);
        collectTv = view.findViewById(R.id.collect_tv);
        bottomTv = view.findViewById(R.id.bottom_tv);

        followLayout = view.findViewById(R.id.follow_layout);
        followTv = view.findViewById(R.id.follow_tv);

        // last listen view
        lastListenLayout = view.findViewById(R.id.last_listen_layout);
        lastListenTv = view.findViewById(R.id.last_listen_tv);
        lastListenContentLayout = view.findViewById(R.id.last_listen_content_layout);
        lastListenContentLayoutLayout = view.findViewById(R.id.last_listen_content_layout_layout);
        lastListenImageView = view.findViewById(R.id.image_view);
        lastListenTrackTitleTv = view.findViewById(R.id.track_title);
        lastListenAlbumTitleTv = view.findViewById(R.id.album_title);
        lastListenTrackTimeTv = view.findViewById(R.id.track_time);
        lastListenTrackProgressTv = view.findViewById(R.id.track_progress);

        // Stays hidden until onSuccess finds a history entry to show.
        lastListenLayout.setVisibility(View.GONE);

        adapter = new AmListenPracticeAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        collectUpdateListRecyclerView.setLayoutManager(linearLayoutManager);
        collectUpdateListRecyclerView.setAdapter(adapter);

        // Each of the three entry buttons first checks the network and shows a toast when offline;
        // the isAdded check keeps getContext from being used while the fragment is detached.
        collectLayout.setOnClickListener(v -> {
            if (netNotConnected()) return;

            if (isAdded()) {
                AmListenDetailActivity.startActivity(getContext(), AmListenDetailActivity.COLLECT_TYPE);
                UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN,
                        BuryPoint.AM_LISTEN_KEY_COLLECT, BuryPoint.AM_LISTEN_VALUE_COLLECT_BTN);
            }
        });

        recordLayout.setOnClickListener(v -> {
            if (netNotConnected()) return;

            if (isAdded()) {
                AmListenDetailActivity.startActivity(getContext(), AmListenDetailActivity.HISTORY_TYPE);
                UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN,
                        BuryPoint.AM_LISTEN_KEY_HISTORY, BuryPoint.AM_LISTEN_VALUE_HISTORY_BTN);
            }
        });

        followLayout.setOnClickListener(v -> {
            if (netNotConnected()) return;

            if (isAdded()) {
                AmListenDetailActivity.startActivity(getContext(), AmListenDetailActivity.FOLLOW_TYPE);
                UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN,
                        BuryPoint.AM_LISTEN_KEY_FOLLOW, BuryPoint.AM_LISTEN_VALUE_FOLLOW_BTN);
            }
        });

        // Album click: reads the stored play order off the main thread, loads the album's tracks
        // around its last updated track, then plays and opens the player.
        adapter.setOnItemClickListener((item, position) -> {

            if (netNotConnected()) return;

            // Load the album's tracks and resume from the last played position
            ThreadPool.get().execute(() -> {
                // The list needs to be played back in ascending or descending order.
                List<AlbumRecordBean> albumRecordBeans =
                        AudioDbManager.get(getContext()).getAlbumRecordBeans();

                // Looks up the saved sort order for this album by id; the loop stops at the first
                // match.
                AlbumRecordBean albumRecordBean = null;
                for (AlbumRecordBean recordBean : albumRecordBeans) {
                    if (recordBean.albumId == item.id) {
                        albumRecordBean = recordBean;
                        break;
                    }
                }

                // Defaults to ascending when no record exists; a stored asc of anything other than
                // 1 plays in descending order.
                boolean asc = albumRecordBean == null || albumRecordBean.asc == 1;

                TracksHolder tracksHolder = TracksHolder.getInstance();
                tracksHolder.getLastPlayTracks(item.id, // id
                        item.last_up_track_id, // trackId
                        asc, // asc
                        item.album.getSimpleAlbum(), () -> {
                            AnnouncerController controller = AnnouncerController.get();
                            // Marks the playback source as type 2 before play; the last-listen
                            // handler sets the same value.
                            controller.setSourceDataType(getContext(), 2);
                            int trackIndexOfAlbum = tracksHolder.getPosition();

                            // Stored listening progress for the track that TracksHolder settled
                            // on, if any.
                            TrackRecordBean albumTrack =
                                    AudioDbManager.get(getContext()).getAlbumTrack(item.id,
                                            TracksHolder.getInstance().getCurrentTrack().getId());

                            if (albumTrack != null) {
                                // A finished track restarts: spendTime 60000 with duration 60000
                                // seeks to 0, while spendTime 30000 seeks to 30000.
                                int seekTo = albumTrack.spendTime >= albumTrack.duration ? 0
                                        : (int) albumTrack.spendTime;

                                controller.play(getContext(), trackIndexOfAlbum);
                                controller.seekTo(getContext(), seekTo);
                            } else {
                                controller.play(getContext(), trackIndexOfAlbum);
                            }

                            AudioPlayDetailActivity.startActivity(getContext(),
                                    item.album.getSimpleAlbum(), AudioPlayDetailActivity.BACK_LIST_STYLE_ONLY_FINISH);

                        });
            });

            // Both analytics events fire as soon as the item is tapped, before the background load
            // finishes.
            UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Channel_AlbumClick", "Tab",
                    "我听");
            // Xima Listening Event Statistics - Last Update Click Listening Course
            UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN_LAST_UPDATE_CLICK,
                    BuryPoint.AM_LISTEN_LAST_UPDATE_KEY, item.albumTitle);
        });

        noNetButton.setOnClickListener(
                v -> NetworkUtils.connectNetworkDirect(AmListenFragment.this.getActivity()));

        ll_netTips
                .setOnClickListener(v -> NetworkUtils.connectNetworkDirect(getActivity()));

        // Monitor sliding to bottom
        collectUpdateListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer appears only when the list is scrolled to its end, has rows, and the
                // empty message is hidden; any other scroll hides it.
                if (isSlideToBottom(recyclerView) && adapter.getDataSize() > 0
                        && tvNoCollect.getVisibility() == View.GONE) {
                    bottomTv.setVisibility(View.VISIBLE);
                    if (isLoading) {
                        bottomTv.setText("正在加载中...");
                    } else {
                        bottomTv.setText("15天内,只更新了这些内容");
                    }
                } else {
                    bottomTv.setVisibility(View.GONE);
                }

            }
        });

        updateReadMode();
    }

    /**
     * Laziness to load data
     */
    private void lazyInitData() {
        // Loads only when the fragment is visible, its view exists, and nothing has loaded since
        // the last reset; netStatusChange also calls this on reconnect.
        if (isVisible && mRootView != null && !isInitData) {

            if (presenter == null) {
                presenter = new AmListenPresenter(this, this);
            }

            // Set before the request so a scroll during loading shows the loading footer.
            isLoading = true;
            presenter.requestLastUpdateData();

            if (amListenHistoryPresenter == null) {
                amListenHistoryPresenter = new AmListenHistoryPresenter(this, this);
            }

            // The history result arrives in onSuccess and feeds the last-listen card.
            amListenHistoryPresenter.queryRecordBean();

            requestFollowSize();
        }
    }

    private void requestFollowSize() {
        // The LiveData observer is bound to this fragment's lifecycle; a null count is ignored and
        // the label keeps its text.
        AudioDbManager.get(BaseApplication.getContext()).getFollowCount()
                .observe(AmListenFragment.this, integer -> {
                    if (integer == null) return;

                    if (followTv != null) {
                        StringBuffer follow =
                                new StringBuffer().append("关注").append(" ").append(integer);
                        followTv.setText(follow.toString());
                    }
                });

        // Asks the database manager to refresh the count that the observer above receives.
        AudioDbManager.get(BaseApplication.getContext()).requestFollowCount();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag makes every resume reload the data, even if it loaded earlier.
        isInitData = false;

        lazyInitData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        lazyInitData();
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
    }

    /**
     * Maps the global text size setting to three size tiers; for LARGE, tips and footer use 14,
     * headings 18, titles 19 and the toast 18. SMALL and MIDDLE share one tier.
     */
    private void changeTextSize() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(tvNetTips, bottomTv);
                TextSizeUtils.setTextSize_16(collectUpdateTv, lastListenTv);
                TextSizeUtils.setTextSize_17(recordTv, collectTv, followTv,
                        lastListenTrackTitleTv);
                toastSize = 16;
                break;
            case LARGE:
                TextSizeUtils.setTextSize_14(tvNetTips, bottomTv);
                TextSizeUtils.setTextSize_18(collectUpdateTv, lastListenTv);
                TextSizeUtils.setTextSize_19(recordTv, collectTv, followTv,
                        lastListenTrackTitleTv);
                toastSize = 18;
                break;
            case MAX:
                TextSizeUtils.setTextSize_16(tvNetTips, bottomTv);
                TextSizeUtils.setTextSize_20(collectUpdateTv, lastListenTv);
                TextSizeUtils.setTextSize_21(recordTv, collectTv, followTv,
                        lastListenTrackTitleTv);
                toastSize = 20;
                break;
        }
    }

    @Override
    protected void registerTouchEvent() {
        // Last-listen card click: replays targetHistoryBean's track from its saved album, order
        // and position, then opens the player.
        if (lastListenContentLayout != null) {
            lastListenContentLayout.setOnClickListener(view -> {
                if (targetHistoryBean == null) return;

                TracksHolder tracksHolder = TracksHolder.getInstance();
                tracksHolder.getLastPlayTracks(targetHistoryBean.albumId,
                        targetHistoryBean.trackId, targetHistoryBean.asc,
                        targetHistoryBean.simpleAlbum, () -> {
                            AnnouncerController controller = AnnouncerController.get();
                            controller.setSourceDataType(getContext(), 2);
                            int trackIndexOfAlbum = tracksHolder.getPosition();

                            TrackRecordBean albumTrack =
                                    AudioDbManager.get(getContext()).getAlbumTrack(
                                            targetHistoryBean.albumId,
                                            TracksHolder.getInstance().getCurrentTrack()
                                                    .getId());

                            if (albumTrack != null) {
                                int localSeekTime =
                                        albumTrack.spendTime >= albumTrack.duration ? 0
                                                : (int) albumTrack.spendTime;

                                // Playback starts before any seek, so the seek applies to the
                                // track just started.
                                controller.play(getContext(), trackIndexOfAlbum);

                                // resume a little before where the user stopped
                                if (!controller.isSameTrack(albumTrack.albumId,
                                        albumTrack.trackId)) {
                                    localSeekTime -= 10 * 1000;
                                    int progress = Math.max(0, localSeekTime);
                                    if (progress != 0) {
                                        controller.seekTo(getContext(), progress);
                                    }
                                }
                            } else {
                                controller.play(getContext(), trackIndexOfAlbum);
                            }

                            AudioPlayDetailActivity.startActivity(getContext(),
                                    targetHistoryBean.simpleAlbum, AudioPlayDetailActivity.BACK_LIST_STYLE_ONLY_FINISH);

                        });

                UmengUtils.onEvent(BaseApplication.getContext(),
                        "Voice_WoTing_PlayHistory");
            });
        }
    }

    /**
     * Returns true and shows a toast when offline, so callers can return early; the toast object
     * is built once and reused.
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

    @Override
    public void loadFail(String message) {
        // Shows the list container and hides the empty message but keeps the old rows; it neither
        // sets isInitData nor subscribes to network changes, so the next resume or lazyLoad tries
        // again.
        isLoading = false;

        collectUpdateListLayout.setVisibility(View.VISIBLE);
        tvNoCollect.setVisibility(View.GONE);
    }

    @Override
    public void loadSuccess(List<RecordBean> info) {
        // Setting isInitData here means later lazyLoad calls skip reloading until onResume or
        // onDestroyView clears it.
        showSize = info.size();
        isInitData = true;
        isLoading = false;
        collectUpdateListRecyclerView.setVisibility(View.VISIBLE);
        adapter.clear();

        if (presenter != null) {
            // An ad goes in at index 0 only when there are more than two records, so three records
            // become four rows and two stay two.
            if (info.size() > 2) {
                presenter.insertAd(0, info);
            }
        }
        adapter.addAll(info);
        adapter.notifyDataSetChanged();
        tvNoCollect.setVisibility(View.GONE);
        // Network banners are wired only after the first result arrives, so showSize already holds
        // a value when the sticky event replays.
        registerNet();
    }

    @Override
    public void showToast(String content) {
    }

    @Override
    public void notNet() {
        registerNet();
    }

    @Override
    public void setCollectionNum(int size) {
        // The collect label is built from the string resource plus a space and the count.
        if (collectTv != null) {
            sbCollectSize = new StringBuffer();
            sbCollectSize.append(getContext().getString(R.string.collect)).append(" ").append(size);
            collectTv.setText(sbCollectSize.toString());
        }
    }

    @Override
    public void noCollect() {
        // Counts as a finished load, so the empty state stays until the next reset; the list and
        // footer are hidden in its favour.
        isInitData = true;
        if (tvNoCollect != null) {
            tvNoCollect.setVisibility(View.VISIBLE);
            tvNoCollect.setText(getResources().getString(R.string.no_collect));
            collectUpdateListRecyclerView.setVisibility(View.GONE);
        }

        if (bottomTv != null) {
            bottomTv.setVisibility(View.GONE);
        }

        registerNet();
    }

    @Override
    public void collectNoUpdate() {
        // Same handling as noCollect, with the message for collected albums that have no recent
        // updates.
        isInitData = true;

        if (tvNoCollect != null) {
            tvNoCollect.setVisibility(View.VISIBLE);
            tvNoCollect.setText(getResources().getString(R.string.no_collect_update));
            collectUpdateListRecyclerView.setVisibility(View.GONE);
        }
        if (bottomTv != null) {
            bottomTv.setVisibility(View.GONE);
        }
        registerNet();
    }

    /**
     * Is RecyclerView sliding to the bottom
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        // True when the visible height plus the scroll offset reaches the content height: with
        // range 2000, extent 800 and offset 1200 it returns true, and at offset 1100 it returns
        // false.
        if (recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange())
            return true;
        return false;
    }

    private void registerNet() {
        if (!isRegisterNet) {
            // observeSticky delivers the last posted value right away, so the banners match the
            // current network state as soon as they are registered; the observer follows the
            // fragment's lifecycle.
            LiveEventBus.get("ChannelNetChange", Boolean.class).observeSticky(this,
                    new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            netStatusChange(aBoolean);
                        }
                    });

            isRegisterNet = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing these lets a recreated view build new presenters, load again and register the
        // network observer again.
        presenter = null;
        amListenHistoryPresenter = null;
        isRegisterNet = false;
        isInitData = false;
    }

    /**
     * Monitor network change events.
     */
    private void netStatusChange(boolean connected) {
        // Ignored once the view is gone, because the banners below would be missing.
        if (mRootView == null) return;

        if (connected) {// network connection
            ll_netTips.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.GONE);
            // On reconnect the banners hide and loading resumes; lazyInitData does nothing if data
            // has already loaded.
            lazyInitData();
        } else {// no network
            // Offline with rows shown keeps the list and shows only the small tips bar; offline
            // with no rows shows the full no-network layout. The empty message is hidden in both
            // cases.
            if (adapter != null && showSize > 0) {// has data ,show tipsLayout
                ll_netTips.setVisibility(View.VISIBLE);
                netInfoLayout.setVisibility(View.GONE);
            } else {// no data
                ll_netTips.setVisibility(View.GONE);
                netInfoLayout.setVisibility(View.VISIBLE);
            }
            tvNoCollect.setVisibility(View.GONE);
        }

    }

    @Override
    public void noHistory() {
    }

    @Override
    public void onSuccess(List<HistoryBean> list) {

        // The card stays hidden when the list is empty or every entry is no longer sold.
        targetHistoryBean = getTargetHistoryBean(list);
        if (targetHistoryBean == null) return;

        lastListenLayout.setVisibility(View.VISIBLE);

        Glide.with(getContext()).load(targetHistoryBean.imageUrl).apply(
                RequestOptions.bitmapTransform(new CircleCrop())).into(lastListenImageView);
        lastListenTrackTitleTv.setText(targetHistoryBean.trackTitle);
        lastListenAlbumTitleTv.setText(targetHistoryBean.albumTitle);
        long duration = targetHistoryBean.duration;
        // The duration is cast to int before it is formatted as a time text.
        lastListenTrackTimeTv.setText(Utils.parseSecondsToTimeDes((int) duration));

        TrackRecordBean albumTrack = AudioDbManager.get(BaseApplication.getContext())
                .getAlbumTrack(targetHistoryBean.albumId, targetHistoryBean.trackId);
        // Finished tracks show the play-over text; otherwise the percentage is spendTime over
        // duration, so 30 of 120 gives 25 and overruns are capped at 100.
        if (albumTrack != null && albumTrack.spendTime >= albumTrack.duration) {
            lastListenTrackProgressTv.setText(R.string.play_over);
        } else {
            int progress = 0;
            // A missing record or a zero duration shows 0%, which avoids dividing by zero.
            if (albumTrack != null && albumTrack.duration != 0) {
                progress = (int) Math.min(
                        ((albumTrack.spendTime * 1.0F) / albumTrack.duration) * 100, 100);
            }
            StringBuffer playProgressDes = new StringBuffer();
            playProgressDes.append("已播").append(progress).append("%");
            lastListenTrackProgressTv.setText(playProgressDes.toString());
        }

        // The history entry's own spendTime of -1 hides the progress text, whatever the stored
        // track record says.
        lastListenTrackProgressTv.setVisibility(
                targetHistoryBean.spendTime == -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onLoadOver() {

    }

    private HistoryBean getTargetHistoryBean(List<HistoryBean> list) {
        // Returns the first entry not marked noLongerSold, keeping the list order, or null when no
        // entry qualifies or the list is empty.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).noLongerSold)
                return list.get(i);
        }
        return null;
    }

    @Override
    public String getPageName() {
        // Fixed page name for this tab.
        return "我听";
    }

}
