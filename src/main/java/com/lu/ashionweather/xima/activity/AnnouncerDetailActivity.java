/*
 * Shows the detail screen for one announcer whose bean arrives in the launching Intent: avatar,
 * nickname, signature, follower count, and two lists loaded through AnnouncerDetailPresenter, the
 * announcer's albums and their recently updated tracks. initView and setData read
 * announcerWholeBean and both presenters, so initData must run before them. Presenter callbacks
 * (getAnnouncerAlbums, getAnnouncerTracks, their Failed variants and isFollowed) fill the
 * adapters, headers and follow button, and follow status is rechecked on every resume. Tapping a
 * track does a background lookup of the album's saved sort order, fetches the album, rebuilds the
 * play queue through TracksHolder, starts playback via AnnouncerController and opens the player
 * screen.
 */
package com.lu.ashionweather.xima.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.amListen.adapter.AmListenPracticeAdapter;
import com.lu.ashionweather.audio.amListen.bean.RecordBean;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.adapter.AnnouncerAlbumAdapter;
import com.lu.ashionweather.xima.adapter.viewholder.AnnounceItemDecoration;
import com.lu.ashionweather.xima.listener.IAnnouncerDetailView;
import com.lu.ashionweather.xima.listener.ICollectAndFollowStatusView;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AnnouncerAlbums;
import com.lu.ashionweather.xima.net.bean.AnnouncerTracks;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.presenter.AnnouncerDetailPresenter;
import com.lu.ashionweather.xima.presenter.CollectAndFollowStatusPresenter;
import com.lu.ashionweather.xima.utils.XmColorUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.BaseActivity;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnouncerDetailActivity extends BaseActivity implements View.OnClickListener, IAnnouncerDetailView, ICollectAndFollowStatusView {

    /**
     * Intent extra key written by navToAnnouncerDetailActivity and read back by initData; both
     * sides must use this same constant.
     */
    private static final String ANNOUNCER = "announcer";

    private RelativeLayout rlvOut;

    private ConstraintLayout conAcAnnouncer;

    private ImageView ivBack, ivAcAnnouncerDetail;

    private TextView tvTitleAcAnnouncerDetail, tvAttentionSize, tvFollow;

    private View viewLayer;

    private NestedScrollView nestedScrollView;

    private TextView tvAnnouncerDescCon, tvFold;

    private ImageView ivArrow;

    private TextView tvAllAlbums, tvUpdateRecent;

    private RecyclerView rcvAlbums;

    private RecyclerView rcvTracks;

    private AnnouncerDetailPresenter announcerDetailPresenter;

    private CollectAndFollowStatusPresenter collectAndFollowStatusPresenter;

    private AnnouncerAlbumAdapter announcerAlbumAdapter;

    private AmListenPracticeAdapter amListenPracticeAdapter;

    /**
     * The announcer shown on this screen; its id drives the album, track and follow-status
     * requests.
     */
    private AnnouncerWholeBean announcerWholeBean;

    /**
     * Created lazily by netNotConnected on the first offline tap and reused after that.
     */
    private CustomToast customToast;
    private int toastSize = 16;

    /**
     * Last follow state reported through isFollowed; it stays false until the first check answers,
     * and onClick sends its negation so the button toggles.
     */
    private boolean isFollowed;

    /**
     * Puts the bean into the Intent extras under ANNOUNCER; initData reads it back with
     * getSerializableExtra.
     */
    public static void navToAnnouncerDetailActivity(Context context, AnnouncerWholeBean announcerWholeBean) {
        Intent intent = new Intent(context, AnnouncerDetailActivity.class);
        intent.putExtra(ANNOUNCER, announcerWholeBean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // If the extra is absent this is null, and setData dereferences it without a check.
        announcerWholeBean = (AnnouncerWholeBean) getIntent().getSerializableExtra(ANNOUNCER);
        // Both presenters report results back through this activity's view interfaces.
        announcerDetailPresenter = new AnnouncerDetailPresenter(this, this);
        collectAndFollowStatusPresenter = new CollectAndFollowStatusPresenter(this, this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_announcer_detail);

        rlvOut = findViewById(R.id.rlv_out_acAnnouncerDetail);
        conAcAnnouncer = findViewById(R.id.con_acAnnouncerDetail);
        ivBack = findViewById(R.id.iv_back_announcerDetail);
        ivAcAnnouncerDetail = findViewById(R.id.iv_acAnnouncerDetail);
        tvTitleAcAnnouncerDetail = findViewById(R.id.tv_title_acAnnouncerDetail);
        tvAttentionSize = findViewById(R.id.tv_attention_acAnnouncerDetail);
        tvFollow = findViewById(R.id.tv_follow);

        viewLayer = findViewById(R.id.viewLayer);

        nestedScrollView = findViewById(R.id.nest_scroll_view_AcAnnouncerDetail);
        tvAnnouncerDescCon = findViewById(R.id.tv_des_acAnnouncerDetail);
        tvFold = findViewById(R.id.tv_fold_acAnnouncerDetail);
        ivArrow = findViewById(R.id.iv_arrow_acAnnouncerDetail);

        tvAllAlbums = findViewById(R.id.tv_all_albums);
        tvUpdateRecent = findViewById(R.id.tv_update_recent);

        rcvAlbums = findViewById(R.id.rcv_albums_acAnnouncerDetail);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(AnnouncerDetailActivity.this);
        verticalLayoutManager.setSmoothScrollbarEnabled(true);
        verticalLayoutManager.setAutoMeasureEnabled(true);
        rcvAlbums.setLayoutManager(verticalLayoutManager);
        rcvAlbums.setHasFixedSize(true);
        rcvAlbums.addItemDecoration(new AnnounceItemDecoration(0));
        announcerAlbumAdapter = new AnnouncerAlbumAdapter();
        rcvAlbums.setAdapter(announcerAlbumAdapter);

        rcvTracks = findViewById(R.id.rcv_tracks_acAnnouncerDetail);
        // A second manager is needed because a LayoutManager can be attached to only one
        // RecyclerView.
        LinearLayoutManager verticalLayoutManager2 = new LinearLayoutManager(AnnouncerDetailActivity.this);
        verticalLayoutManager2.setSmoothScrollbarEnabled(true);
        verticalLayoutManager2.setAutoMeasureEnabled(true);
        rcvTracks.setLayoutManager(verticalLayoutManager2);
        rcvTracks.setHasFixedSize(true);
        amListenPracticeAdapter = new AmListenPracticeAdapter(this);
        rcvTracks.setAdapter(amListenPracticeAdapter);

        // Must run after the adapters above exist, because the requests it fires deliver results
        // into them.
        setData();
        setStatusBarColorAndHight();
        updateReadMode();
        changeTextSize();
    }

    private void setData() {
        // Corner radius of 5 dp, converted to pixels for the Glide transform.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtil.dip2px(5.0F)));
        // A custom target receives the decoded bitmap instead of Glide filling the ImageView
        // directly, so the same bitmap can also color rlvOut and conAcAnnouncer through
        // XmColorUtils.
        Glide.with(this).asBitmap().load(announcerWholeBean.getAvatar_url()).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ivAcAnnouncerDetail.setImageBitmap(resource);
                XmColorUtils.setColor(resource, rlvOut, conAcAnnouncer);
            }
        });

        tvTitleAcAnnouncerDetail.setText(announcerWholeBean.getNickname());
        tvAnnouncerDescCon.setText(announcerWholeBean.getVsignature());
        // Wraps the formatted follower count from parseLongToPlayCount between a fixed prefix and
        // suffix.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("已被")
                .append(Utils.parseLongToPlayCount(announcerWholeBean.getFollower_count()))
                .append("人关注");
        tvAttentionSize.setText(stringBuffer.toString());

        // Posted so it runs after layout; before layout getLineCount reports 0. A description
        // longer than one line is cut to one line and the fold label and arrow are revealed, while
        // a one-line description leaves them as the layout sets them.
        tvAnnouncerDescCon.post(() -> {
            int lineCount = tvAnnouncerDescCon.getLineCount();
            if (lineCount > 1) {
                tvAnnouncerDescCon.setMaxLines(1);
                tvFold.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
            }
        });

        // Both requests go out together; their results come back separately through
        // getAnnouncerAlbums and getAnnouncerTracks or the matching Failed methods.
        announcerDetailPresenter.getAnnouncerAlbums(announcerWholeBean.getId());
        announcerDetailPresenter.getAnnouncerTracks(announcerWholeBean.getId());
    }

    private void setStatusBarColorAndHight() {
        StatusBarUtil.setTransparentOfImage(this, false);
        // Only when the status bar is visible and the platform supports a transparent one is the
        // back button pushed down by the status bar height, so it does not sit under the bar.
        boolean statusBar = !StatusBarUtil.isFullScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (statusBar) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            ivBack.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a follow change made on another screen shows when the user
        // returns; the answer arrives through isFollowed.
        if (collectAndFollowStatusPresenter != null && announcerWholeBean != null)
            collectAndFollowStatusPresenter.checkAnnouncerFollowStatus(announcerWholeBean.getId());
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvFold.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        findViewById(R.id.view_fold_acAnnouncerDetail).setOnClickListener(this);
        // Album tap: ignored when repeated too fast or offline, otherwise opens the album detail
        // and then logs an analytics event.
        announcerAlbumAdapter.setOnAlbumClickListener(((position, album) -> {
            if (ClickUtils.isFastClick())
                return;
            if (netNotConnected())
                return;
            AlbumDetailActivity.navToAlbumDetailActivity(AnnouncerDetailActivity.this, album.getSimpleAlbum());
            UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface_OtherAlbums");
        }));
        // Track tap: each row stands for an album plus its last updated track, built in
        // getAnnouncerTracks.
        amListenPracticeAdapter.setOnItemClickListener((recordBean, position) -> {
            if (ClickUtils.isFastClick())
                return;
            if (netNotConnected())
                return;
            // The database reads run on a pool thread, away from the UI thread.
            ThreadPool.get().execute(() -> {
                List<AlbumRecordBean> list = AudioDbManager.get(BaseApplication.getContext()).getAlbumRecordBeans();
                AlbumRecordBean albumRecordBean = null;
                // Linear scan for the saved record of this row's album; the first match wins.
                for (AlbumRecordBean a : list) {
                    if (a.albumId == recordBean.id) {
                        albumRecordBean = a;
                        break;
                    }
                }
                // Order defaults to ascending when no record is saved; otherwise asc == 1 means
                // ascending, so a saved asc of 0 gives false.
                boolean asc = albumRecordBean == null ? true : albumRecordBean.asc == 1;

                announcerDetailPresenter.getAlbumsInfo(recordBean.id, new AnnouncerDetailPresenter.IGetAlbum() {
                    @Override
                    public void getAlbum(Album album) {
                        recordBean.album = album;

                        TracksHolder tracksHolder = TracksHolder.getInstance();
                        // Builds the album's queue around the row's last updated track in the
                        // chosen order, then runs the callback to start playback.
                        tracksHolder.getLastPlayTracks(recordBean.id, recordBean.last_up_track_id, asc, album.getSimpleAlbum(), () -> {
                            AnnouncerController announcerController = AnnouncerController.get();
                            announcerController.setSourceDataType(AnnouncerDetailActivity.this, 2);

                            // Index of the current track within the queue TracksHolder just built,
                            // used as the play position.
                            int trackIndexOfAlbum = tracksHolder.getPosition();
                            // Looks up saved progress by the holder's current track, not by the
                            // row's last_up_track_id.
                            TrackRecordBean track = AudioDbManager.get(BaseApplication.getContext()).getAlbumTrack(recordBean.id, TracksHolder.getInstance().getCurrentTrack().getId());
                            if (track != null) {
                                // restart from the beginning if the saved progress reached the end
                                int seekPosition = track.spendTime >= track.duration ? 0 : (int) track.spendTime;
                                // Plays the track at that index first and then seeks to the saved
                                // progress for that same track.
                                announcerController.play(AnnouncerDetailActivity.this, trackIndexOfAlbum);
                                announcerController.seekTo(AnnouncerDetailActivity.this, seekPosition);
                            } else {
                                // No saved record for this track, so playback starts from its
                                // beginning.
                                announcerController.play(AnnouncerDetailActivity.this, trackIndexOfAlbum);
                            }
                            // Opens the player for the same album with a back style that only
                            // finishes that screen.
                            AudioPlayDetailActivity.startActivity(AnnouncerDetailActivity.this, album.getSimpleAlbum(), AudioPlayDetailActivity.BACK_LIST_STYLE_ONLY_FINISH);
                        });
                    }

                    // A failed album lookup is ignored here, so the tap gives no feedback and
                    // nothing plays.
                    @Override
                    public void onFailed() {

                    }
                });
            });
            // Logged as soon as the tap passes the checks, before the background work finishes and
            // whether or not playback starts.
            UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface_UpdateAudio");
        });
    }

    /**
     * Returns true and shows a toast when offline; both list tap handlers stop at that point.
     */
    private boolean netNotConnected() {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            if (customToast == null)
                customToast = new CustomToast(AnnouncerDetailActivity.this);
            customToast.showBlackBgToast(getResources().getString(R.string.net_play), toastSize);
            return true;
        }
        return false;
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // The overlay layer is shown and given the read-mode background each time the mode is
        // refreshed.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvAllAlbums, tvUpdateRecent);

        // setBackgroundTintList exists only from API 21, so older devices keep the default track
        // list background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rcvTracks.setBackgroundTintList(getResources().getColorStateList(ReadModeResource.READ_MODE_BACKGROUND));
        }
    }

    private void changeTextSize() {
        // SMALL and MIDDLE share one set of sizes; each larger level adds 2 to every size, e.g.
        // LARGE gives 19 for the title, 18 for the description and 22 for the section headers, and
        // MAX gives 21, 20 and 24.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_17(tvTitleAcAnnouncerDetail);
                TextSizeUtils.setTextSize_16(tvAnnouncerDescCon);
                TextSizeUtils.setTextSize_20(tvAllAlbums, tvUpdateRecent);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_19(tvTitleAcAnnouncerDetail);
                TextSizeUtils.setTextSize_18(tvAnnouncerDescCon);
                TextSizeUtils.setTextSize_22(tvAllAlbums, tvUpdateRecent);
                break;
            case MAX:
                TextSizeUtils.setTextSize_21(tvTitleAcAnnouncerDetail);
                TextSizeUtils.setTextSize_20(tvAnnouncerDescCon);
                TextSizeUtils.setTextSize_24(tvAllAlbums, tvUpdateRecent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Per-view debounce, so a rapid second tap on any of these views is dropped.
        if (FastClickUtil.isFastDoubleClick(v))
            return;

        switch (v.getId()) {
            case R.id.iv_back_announcerDetail:
                finish();
                break;
            case R.id.tv_follow:
                if (collectAndFollowStatusPresenter != null && announcerWholeBean != null) {
                    // Sends the opposite of the current state; isFollowed itself changes only when
                    // the presenter calls back, so taps made before then send the same request
                    // again.
                    collectAndFollowStatusPresenter.FollowOrCancelAnnouncer(announcerWholeBean, !isFollowed);
                    // The analytics event is logged only when following, not when unfollowing.
                    if (!isFollowed)
                        UmengUtils.onEvent(BaseApplication.getContext(), "Voice_FollowTheNumberOfAnchors", "Position", "主播界面");
                }
                break;
            case R.id.tv_fold_acAnnouncerDetail:
            case R.id.iv_arrow_acAnnouncerDetail:
            case R.id.view_fold_acAnnouncerDetail:
                // The fold label's current text holds the state: if it shows the unfold string,
                // the description expands to unlimited lines and the arrow turns 180 degrees;
                // otherwise it collapses back to one line.
                String string = getString(R.string.unfold);
                if (string.equals(tvFold.getText().toString())) {
                    tvFold.setText(getString(R.string.fold));
                    ivArrow.setRotation(180f);
                    tvAnnouncerDescCon.setMaxLines(Integer.MAX_VALUE);
                } else {
                    tvFold.setText(getString(R.string.unfold));
                    ivArrow.setRotation(0f);
                    tvAnnouncerDescCon.setMaxLines(1);
                }
                break;
        }
    }

    @Override
    public void getAnnouncerAlbums(AnnouncerAlbums announcerAlbums) {
        // An empty album list is handled like a failure: the header is hidden and the adapter is
        // left untouched.
        if (announcerAlbums.getAlbums().isEmpty()) {
            getAnnouncerAlbumsFailed();
            return;
        }

        announcerAlbumAdapter.addAlbums(announcerAlbums.getAlbums());
        // Header shows the label with the album count in brackets, e.g. 3 albums gives the label
        // followed by "(3)".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("全部专辑")
                .append("(")
                .append(announcerAlbums.getAlbums().size())
                .append(")");
        tvAllAlbums.setText(stringBuffer.toString());
    }

    @Override
    public void getAnnouncerAlbumsFailed() {
        tvAllAlbums.setVisibility(View.GONE);
    }

    @Override
    public void getAnnouncerTracks(AnnouncerTracks announcerTracks) {
        if (announcerTracks.getTracks().isEmpty()) {
            getAnnouncerTracksFailed();
            return;
        }

        // Each track becomes a RecordBean keyed by its album id with that track as the last
        // update, so a tap later resumes that album from this track.
        List<RecordBean> data = new ArrayList<>();
        List<Track> tracks = announcerTracks.getTracks();
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            RecordBean recordBean = new RecordBean();
            recordBean.id = track.getSubordinatedAlbum().getId();
            recordBean.last_up_track_id = track.getId();
            recordBean.albumTitle = track.getSubordinatedAlbum().getAlbumTitle();
            recordBean.last_up_track_cover_path = track.getSubordinatedAlbum().getCoverUrlMiddle();
            recordBean.last_up_track_at = track.getUpdatedAt();
            recordBean.last_up_track_title = track.getTrackTitle();
            recordBean.duration = track.getDuration();
            // One database lookup per track, made on whatever thread delivers this callback.
            TrackRecordBean trackRecord = AudioDbManager.get(BaseApplication.getContext()).getAlbumTrack(recordBean.id, recordBean.last_up_track_id);
            if (trackRecord != null)
                recordBean.progress = trackRecord.spendTime / 1000L;
            data.add(recordBean);
        }
        // Adds the built rows to the adapter in the same order as the response.
        amListenPracticeAdapter.addAll(data);
    }

    @Override
    public void getAnnouncerTracksFailed() {
        // Called for an empty list as well as for a failed request; only the header is hidden.
        tvUpdateRecent.setVisibility(View.GONE);
    }

    @Override
    public void isFollowed(boolean flag) {
        isFollowed = flag;
        // Text and selected state both follow the flag, so a state-based background can restyle
        // the button.
        tvFollow.setText(flag ? "已关注" : "+关注");
        tvFollow.setSelected(flag);
    }

    @Override
    public void isCollected(boolean isCollected) {

    }

    @Override
    public void initAd() {

    }

    @Override
    public String getPageName() {
        // Fixed page name for this screen, returned to the base activity.
        return "主播详情界面";
    }
}
