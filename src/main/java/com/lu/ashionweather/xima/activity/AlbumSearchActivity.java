/*
 * Drives a search screen that runs in one of two modes, chosen by the starting intent: a keyword
 * search of remote albums when the xiMaSearch extra is true, or a filter over a local list
 * (listening history, collected albums or followed announcers) chosen by localType. Each edit of
 * the search box resets currentPage to 1 and asks the matching presenter for results. The
 * presenter calls back into the view methods here, which clear the list on page 1, append rows,
 * advance currentPage and replace the history panel with the result list. An empty box shows saved
 * search-history tags instead, and the keyword is saved as history when a result is opened and
 * when the screen is destroyed. Scroll-visibility helpers on both lists report album ids to two
 * RecordPresenter instances, and onResume either re-syncs collect and follow flags from the
 * database or flushes those records after a pause.
 */
package com.lu.ashionweather.xima.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.amListen.ICollectView;
import com.lu.ashionweather.audio.amListen.IHistoryView;
import com.lu.ashionweather.audio.amListen.bean.CollectBean;
import com.lu.ashionweather.audio.amListen.bean.HistoryBean;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.TagsLayout;
import com.lu.ashionweather.xima.adapter.AlbumSearchAdapter;
import com.lu.ashionweather.xima.adapter.AlbumSearchGuessLikeAdapter;
import com.lu.ashionweather.xima.listener.IFollowView;
import com.lu.ashionweather.xima.listener.IXiMaAlbumSearchView;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.xima.presenter.AlbumSearchPresenter;
import com.lu.ashionweather.xima.presenter.AmListenCollectPresenter;
import com.lu.ashionweather.xima.presenter.AmListenFollowPresenter;
import com.lu.ashionweather.xima.presenter.AmListenHistoryPresenter;
import com.lu.ashionweather.xima.presenter.RecordPresenter;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.news.BaseActivity;
import com.lu.news.utils.OnItemEnterOrExitVisibleHelper;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Discription:搜索界面，包括搜索专辑，历史搜索记录
 */
public class AlbumSearchActivity extends BaseActivity implements
        IXiMaAlbumSearchView,
        View.OnClickListener,
        IHistoryView,
        ICollectView,
        IFollowView{
    /**
     * Top bar; setStatusBarColorAndHight pushes it down by the status bar height, so its layout
     * params must be RelativeLayout params.
     */
    private ConstraintLayout conTop;

    private EditText etSearch;
    private ImageView ivDelete;

    private TextView tvCancel;

    //无内容提示
    private FrameLayout frameAlbumSearch;
    private TextView tvNoContent;

    //专辑列表
    private PracticalRecyclerView rcvAlbum;
    private AlbumSearchAdapter albumSearchAdapter;
    /**
     * Zero-length list created on the first loadOver call and reused on every later call, so no
     * new list is allocated each time.
     */
    private List<Album> emptyAlbums;

    //搜索历史
    private ConstraintLayout conHistory;
    private TextView tvSearchHistory;
    /**
     * Container for the search-history tags; getSearchHistoryList empties it and refills it with
     * one TextView per saved keyword.
     */
    private TagsLayout search_acAlbumSearch;
    private View viewLayer;//遮罩层
    private LinearLayout llGuessLike;
    private TextView tvGuessLike;
    private RecyclerView rcvGuessLike;
    private AlbumSearchGuessLikeAdapter albumSearchGuessLikeAdapter;

    /**
     * Created in initData before initView runs, because initView asks it for history and
     * guess-like albums right away.
     */
    private AlbumSearchPresenter albumSearchPresenter;

    /**
     * Next page to request. It is reset to 1 on every text change and incremented by each list
     * callback, so load-more asks for page 2, 3 and so on for the same keyword.
     */
    private int currentPage = 1;
    //历史数据标签大小
    private int historyTextSize = 16;
    //搜索内容
    private String keyword;

    //本地专辑，关注列表
    private AmListenHistoryPresenter amListenHistoryPresenter;
    //历史
    public static final int ALBUM_HISTORY=-3;
    //收藏
    public static final int ALBUM_COLLECTION =-4;
    //关注主播
    public static final int ANNOUNCER =-5;
    //区分本地专辑的类型
    private int localType;
    /**
     * Created lazily by createCollectPresenter the first time a collection search or load-more
     * needs it.
     */
    private AmListenCollectPresenter amListenCollectPresenter;


    //是否来自喜马拉雅搜索
    private boolean xiMaSearch;
    //猜你喜欢的专辑展示和统计
    private RecordPresenter guessLikeRecordPresenter;
    //搜索专辑列表的展示和统计
    private RecordPresenter searchRecordPresenter;

    /**
     * Opens the remote-search mode: only xiMaSearch is set, so initData leaves localType at its
     * default of -1.
     */
    public static void navToAlbumSearchActivity(Context context) {
        Intent intent = new Intent(context,AlbumSearchActivity.class);
        intent.putExtra("xiMaSearch",true);
        context.startActivity(intent);
    }

    /**
     * Opens a local-list mode: only localType is set, so xiMaSearch reads as false. The value is
     * expected to be ALBUM_HISTORY, ALBUM_COLLECTION or ANNOUNCER; any other value makes text
     * changes and load-more do nothing.
     */
    public static void navToAlbumSearchLocalActivity(Context context, int localType) {
        Intent intent = new Intent(context,AlbumSearchActivity.class);
        intent.putExtra("localType",localType);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // With no intent, both mode fields keep their Java defaults (false and 0). Neither matches
        // any branch, and 0 also fails the -1 check for search records.
        Intent intent = getIntent();
        if(intent!=null) {
            xiMaSearch = intent.getBooleanExtra("xiMaSearch",false);
            localType = intent.getIntExtra("localType",-1);
        }
        albumSearchPresenter = new AlbumSearchPresenter(this,this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_album_search);
        conTop = findViewById(R.id.con_top_acAlbum);
        etSearch = findViewById(R.id.edit_text_album_search);
        // Requests the soft keyboard for the search box as soon as it is found, so the user can
        // type at once.
        Utils.showSoftInputFromWindow(etSearch,this);
        ivDelete = findViewById(R.id.iv_delete_text);
        rcvAlbum= findViewById(R.id.rcv_acAlbumSearch);
        tvNoContent = findViewById(R.id.tv_no_content);
        frameAlbumSearch= findViewById(R.id.frame_acAlbumSearch);
        tvCancel = findViewById(R.id.tv_cancel);
        viewLayer= findViewById(R.id.viewLayer);
        conHistory= findViewById(R.id.con_history_acAlbumSearch);
        tvGuessLike= findViewById(R.id.tv_guessLike_acAlbumSearch);
        rcvGuessLike= findViewById(R.id.rcv_guessLike_acAlbumSearch);
        View iv_delete_search = findViewById(R.id.iv_delete_search);
        iv_delete_search.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        rcvAlbum.setLayoutManager(new LinearLayoutManager(this));
        albumSearchAdapter = new AlbumSearchAdapter();
        // The result list stays hidden until the first result callback makes it visible.
        rcvAlbum.setAdapterWithLoading(albumSearchAdapter);


        llGuessLike= findViewById(R.id.ll_guessLike_acAlbumSearch);
        rcvGuessLike.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        albumSearchGuessLikeAdapter = new AlbumSearchGuessLikeAdapter();
        rcvGuessLike.setAdapter(albumSearchGuessLikeAdapter);


        search_acAlbumSearch= findViewById(R.id.search_AcAlbumSearch);
        tvSearchHistory= findViewById(R.id.tv_search_history);
        // Must run before the history request below, because it sets historyTextSize, which
        // getSearchHistoryList uses to build the tags.
        changeTextSize();
        // Runs after llGuessLike, viewLayer and the two title views are found, since it styles all
        // of them.
        updateReadMode();
        setStatusBarColorAndHight();
        //添加历史标签
        albumSearchPresenter.getSearchHistory(xiMaSearch);
        //获取猜你喜欢
        albumSearchPresenter.getGuessLikeAlbums();
    }

    /**
     * 设置沉浸式
     */
    protected void setStatusBarColorAndHight() {
        // Makes the status bar transparent so the layout draws under it, and then adds top spacing
        // by hand.
        StatusBarUtil.setTransparentOfImage(this, false);
        //非全屏时为状态栏留出顶部间距
        boolean fullScreen = StatusBarUtil.isFullScreen(this);
        // Full-screen windows have no status bar to clear, so the margin is added only when not
        // full screen and on KITKAT or later.
        if (!fullScreen && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conTop.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            conTop.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps the global text-size setting to one set of sizes. SMALL and MIDDLE share the smallest
     * set, and each larger level adds 2 to every size; for example, LARGE gives 17 for the box and
     * cancel, 18 for the history title and 22 for guess-like.
     */
    private void changeTextSize() {
        //全局字体大小的设定
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_15(etSearch, tvCancel);
                TextSizeUtils.setTextSize_16(tvSearchHistory);
                TextSizeUtils.setTextSize_20(tvGuessLike);
                historyTextSize = 16;
                break;
            case LARGE:
                TextSizeUtils.setTextSize_17(etSearch, tvCancel);
                TextSizeUtils.setTextSize_18(tvSearchHistory);
                TextSizeUtils.setTextSize_22(tvGuessLike);
                historyTextSize = 18;
                break;
            case MAX:
                TextSizeUtils.setTextSize_19(etSearch, tvCancel);
                TextSizeUtils.setTextSize_20(tvSearchHistory);
                TextSizeUtils.setTextSize_24(tvGuessLike);
                historyTextSize = 20;
                break;
        }
    }

    /**
     * 改变主题
     */
    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // The mask layer is made visible on every theme change before its background is set for
        // the current mode.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,tvSearchHistory,tvGuessLike);
        // Only the guess-like card background depends on the mode; a mode other than DAY, NIGHT or
        // PRODUCT leaves the current background.
        switch (ReadModeManager.readModeType){
            case DAY:
                llGuessLike.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(),R.drawable.bg_corner8dp_ffffff));
                break;
            case NIGHT:
                llGuessLike.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(),R.drawable.bg_corner8dp_4a4a4a));
                break;
            case PRODUCT:
                llGuessLike.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(),R.drawable.bg_corner8dp_d3e4d3));
                break;
        }
    }

    @Override
    public void initListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. For example, typing "  " clears keyword
                // and shows history rather than searching.
                if(TextUtils.isEmpty(s.toString().trim())){
                    ivDelete.setVisibility(View.GONE);
                    keyword = "";
                    showHistory();
                }else{
                    ivDelete.setVisibility(View.VISIBLE);
                    keyword = s.toString().trim();
                    //搜索时异步获取数据
                    currentPage = 1;
                    // Gives the adapter the current term, presumably for highlighting matches in
                    // its rows.
                    albumSearchAdapter.setStrSearch(keyword);
                    if(xiMaSearch){
                        searchAlbumByKeyword();
                    }else if(ALBUM_HISTORY ==localType){
                        // Each local branch makes sure its presenter exists before use, because
                        // these presenters are null until the first search or load-more of that
                        // type.
                        createHistoryPresenter();
                        amListenHistoryPresenter.queryRecordBeanByKeyword(keyword);
                    }else if(ALBUM_COLLECTION ==localType){
                        createCollectPresenter();
                        amListenCollectPresenter.queryRecordBeanByKeyword(keyword);
                    }else if(ANNOUNCER ==localType){
                        createFollowPresenter();
                        amListenFollowPresenter.queryLocalAnnouncerByKeyword(keyword);
                    }
                }
            }
        });
        if(albumSearchAdapter != null){
            // Handles a tap on any result row. The row type decides the action: an album opens its
            // detail page, a history entry resumes playback, and a collected album opens its
            // detail page or offers deletion.
            albumSearchAdapter.setOnSearchClick(position -> {
                //保存搜索内容
                saveSearchContent();
                int itemType = albumSearchAdapter.getData().get(position).itemType();
                if(itemType == Album.ITEM_ALBUM_TYPE){
                    Album album = (Album) albumSearchAdapter.getData().get(position);
                    AlbumDetailActivity.navToAlbumDetailActivity(AlbumSearchActivity.this,album.getSimpleAlbum());
                }else if(itemType == HistoryBean.HISTORY_ITEM_TYPE){
                    HistoryBean historyBean = (HistoryBean) albumSearchAdapter.getData().get(position);
                    if (!historyBean.noLongerSold) {
                        TracksHolder instance = TracksHolder.getInstance();
                        // Loads the album's track list at the last played track; the callback
                        // below runs once that list is ready in TracksHolder.
                        instance.getLastPlayTracks(historyBean.albumId, historyBean.trackId, historyBean.asc, historyBean.simpleAlbum,
                                () -> {
                                    AnnouncerController controller = AnnouncerController.get();
                                    controller.setSourceDataType(BaseApplication.getContext(), 2);
                                    int trackIndexOfAlbum = instance.getPosition();
                                    // Looks up the saved progress of the track TracksHolder now
                                    // holds as current, not of historyBean.trackId directly.
                                    TrackRecordBean trackRecordBean = AudioDbManager.get(BaseApplication.getContext()).getAlbumTrack(historyBean.albumId, TracksHolder.getInstance().getCurrentTrack().getId());
                                    int playTime = 0;
                                    if (trackRecordBean != null) {
                                        //已播完则从头开始，否则从上次的进度继续
                                        playTime = (trackRecordBean.spendTime >= trackRecordBean.duration) ? 0 : (int) trackRecordBean.spendTime;
                                        controller.play(BaseApplication.getContext(), trackIndexOfAlbum);
                                        controller.seekTo(BaseApplication.getContext(), playTime);
                                    } else {
                                        controller.play(BaseApplication.getContext(), trackIndexOfAlbum);
                                    }

                                    //进入播放详情界面
                                    AudioPlayDetailActivity.startActivity(BaseApplication.getContext(), historyBean.simpleAlbum, AudioPlayDetailActivity.BACK_LIST_STYLE_ONLY_FINISH);
                                });
                    } else {
                        // Items marked noLongerSold cannot be played. The dialog's center button
                        // deletes the history record from the database and removes the row at the
                        // captured position.
                        FirstTypeDialog firstTypeDialog = new FirstTypeDialog(this);
                        firstTypeDialog.setTitleHeight(DeviceUtil.dip2px(32.0F));
                        firstTypeDialog.setViewData("", getString(R.string.no_long_sold_desc), "", getString(R.string.delete), getString(R.string.close));
                        firstTypeDialog.show();
                        firstTypeDialog.setCenterListener(view -> {
                            AudioDbManager.get(BaseApplication.getContext()).deleteReplaceAlbumRecord(historyBean.albumId);
                            albumSearchAdapter.remove(position);
                        });
                    }
                }else if(itemType == CollectBean.COLLECT_ITEM_TYPE){
                    CollectBean collectBean = (CollectBean) albumSearchAdapter.getData().get(position);
                    if (!collectBean.noLongerSold) {
                        AlbumDetailActivity.navToAlbumDetailActivity(AlbumSearchActivity.this, new SimpleAlbum(collectBean.albumId, collectBean.announcerId, collectBean.imageUrl, collectBean.playCount, collectBean.playScore, collectBean.recommend_reason, collectBean.isFinished, collectBean.title));
                    } else {
                        showDeleteCollectDialog(position, collectBean);
                    }
                }
            });
            // Flips the collect state in memory first, then writes or deletes the matching
            // database record, and then redraws only that row.
            albumSearchAdapter.setCollectTvClickListener((collectBean, position) -> {
                if (!collectBean.noLongerSold) {
                    collectBean.isCollect = !collectBean.isCollect;
                    // A new bean is built on each tap. Delete relies on it matching the stored
                    // record by the same title, album id and type values used on insert.
                    CollectionBean bean = new CollectionBean(collectBean.title, collectBean.albumId, 1, collectBean.albumId, System.currentTimeMillis());
                    if (collectBean.isCollect) {
                        AudioDbManager.get(BaseApplication.getContext()).insertOrReplaceCollectionRecord(bean);
                    } else {
                        AudioDbManager.get(BaseApplication.getContext()).deleteCollection(bean);
                    }
                    albumSearchAdapter.notifyItemChanged(position);
                } else {
                    showDeleteCollectDialog(position, collectBean);
                }
            });
            //关注，主播模块
            albumSearchAdapter.setOnAnnouncerClick((position,announcerWholeBean) -> {
                AnnouncerDetailActivity.navToAnnouncerDetailActivity(BaseApplication.getContext(), announcerWholeBean);
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface", "Position", "我听_关注");
            });
            //点击关注按钮
            albumSearchAdapter.setOnAnnouncerFollowClick((position, announcerWholeBean) -> {
                // The in-memory follow flag is toggled at once, so the row redraws with the new
                // state without waiting for the write.
                announcerWholeBean.setFollow(!announcerWholeBean.isFollow());
                // The database write runs on a pool thread to keep it off the UI thread.
                // notifyItemChanged below does not wait for it.
                ThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        AudioDbManager.get(BaseApplication.getContext()).insertOrReplaceFollow(new FollowBean(announcerWholeBean.getId(), announcerWholeBean.getNickname(), announcerWholeBean.getFollower_count(), announcerWholeBean.getVdesc(), announcerWholeBean.getVsignature(), announcerWholeBean.isFollow(), System.currentTimeMillis()));
                    }
                });
                albumSearchAdapter.notifyItemChanged(position);
            });
        }
        if(albumSearchGuessLikeAdapter != null){
            albumSearchGuessLikeAdapter.setOnAlbumClick((position, album) ->
                    AlbumDetailActivity.navToAlbumDetailActivity(AlbumSearchActivity.this,album.getSimpleAlbum()));
        }
        // Load-more uses the same mode dispatch as a text change but keeps currentPage, which the
        // last callback has already advanced.
        rcvAlbum.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(xiMaSearch){
                    searchAlbumByKeyword();
                }else if(ALBUM_HISTORY ==localType){
                    createHistoryPresenter();
                    amListenHistoryPresenter.requestData(currentPage);
                }else if(ALBUM_COLLECTION ==localType){
                    createCollectPresenter();
                    amListenCollectPresenter.requestData(currentPage);
                }else if(ANNOUNCER ==localType){
                    createFollowPresenter();
                    amListenFollowPresenter.requestFollows(currentPage);
                }
            }
        });

        //记录猜你喜欢的数据
        if(guessLikeRecordPresenter == null){
            // Records exposure of guess-like albums. The constructor arguments are passed through
            // to RecordPresenter as they stand.
            guessLikeRecordPresenter = new RecordPresenter(2,this,3);
        }
        OnItemEnterOrExitVisibleHelper recordHelper = new OnItemEnterOrExitVisibleHelper();
        recordHelper.setRecyclerScrollListener(rcvGuessLike);
        recordHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int i) {
                // Positions reported by the scroll helper are checked against the list size before
                // lookup, so an index past the end is ignored rather than thrown.
                if(i<albumSearchGuessLikeAdapter.getAlbumList().size()){
                    Album album = albumSearchGuessLikeAdapter.getAlbumList().get(i);
                    guessLikeRecordPresenter.addEnterAlbum(album.getId());
                }
            }

            @Override
            public void onSelectExitPosition(int i) {
                if(i<albumSearchGuessLikeAdapter.getAlbumList().size()){
                    Album album = albumSearchGuessLikeAdapter.getAlbumList().get(i);
                    guessLikeRecordPresenter.addExitAlbum(album.getId());
                }
            }
        });
        //记录搜索的数据
        if(searchRecordPresenter == null){
            searchRecordPresenter = new RecordPresenter(4,this);
        }
        OnItemEnterOrExitVisibleHelper searchHelper = new OnItemEnterOrExitVisibleHelper();
        // Tracks the RecyclerView inside the PracticalRecyclerView, since that inner view is the
        // one that scrolls.
        searchHelper.setRecyclerScrollListener(rcvAlbum.get());
        searchHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int i) {
                //只记录非本地列表的搜索数据
                if(-1 == localType){
                    if(i< albumSearchAdapter.getDataSize()){
                        ItemType itemType = albumSearchAdapter.get(i);
                        // Rows that are not albums (history, collect or announcer beans, or null)
                        // are skipped before the cast.
                        if(itemType!=null && itemType.itemType() == Album.ITEM_ALBUM_TYPE){
                            Album album = (Album) itemType;
                            searchRecordPresenter.addEnterAlbum(album.getId());
                        }
                    }
                }
            }

            @Override
            public void onSelectExitPosition(int i) {
                if(-1 == localType){
                    if(i < albumSearchAdapter.getDataSize()){
                        ItemType itemType = albumSearchAdapter.get(i);
                        if(itemType!=null && itemType.itemType() == Album.ITEM_ALBUM_TYPE){
                            Album album = (Album) itemType;
                            searchRecordPresenter.addExitAlbum(album.getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * 保存搜索内容
     */
    private void saveSearchContent() {
        // Saves nothing when keyword is null or empty, for example when the box was cleared before
        // leaving.
        if(albumSearchPresenter!=null){
            if(!TextUtils.isEmpty(keyword)){
                albumSearchPresenter.saveSearchHistory(xiMaSearch,keyword);
            }
        }
    }

    /**
     * Asks before removing a collected album that is no longer sold. The position is captured when
     * the dialog opens, so a later list change would shift which row is removed.
     */
    private void showDeleteCollectDialog(int position, CollectBean collectBean) {
        FirstTypeDialog firstTypeDialog = new FirstTypeDialog(this);
        firstTypeDialog.setTitleHeight(DeviceUtil.dip2px(32.0F));
        firstTypeDialog.setViewData("",getString(R.string.no_long_sold_desc),"",getString(R.string.delete),getString(R.string.close));
        firstTypeDialog.show();
        firstTypeDialog.setCenterListener(new FirstTypeDialog.OnClickCenterListener() {
            @Override
            public void onClick(View view) {
                // 防重点击
                if(FastClickUtil.isFastDoubleClick(view)){
                    return;
                }
                //删除
                AudioDbManager.get(BaseApplication.getContext()).deleteCollectionRecord(collectBean.albumId, 1, collectBean.albumId);
                albumSearchAdapter.remove(position);
            }
        });
    }


    //关注列表
    private AmListenFollowPresenter amListenFollowPresenter;
    private void createFollowPresenter() {
        //关注列表presenter的创建
        if(amListenFollowPresenter==null) {
            amListenFollowPresenter = new AmListenFollowPresenter(this,this);
        }
    }

    private void createCollectPresenter() {
        //创建收藏列表的presenter
        if(amListenCollectPresenter==null){
            amListenCollectPresenter = new AmListenCollectPresenter(this,this);
        }
    }

    private void createHistoryPresenter() {
        //创建收听历史的presenter
        if(amListenHistoryPresenter==null){
            amListenHistoryPresenter = new AmListenHistoryPresenter(this,this);
        }
    }

    /**
     * Uses the current keyword and page, so both must already be set; the text watcher and
     * load-more set them before calling here.
     */
    private void searchAlbumByKeyword() {
        if(albumSearchPresenter!=null){
            albumSearchPresenter.searchAlbumList(keyword,currentPage);
        }
    }

    /**
     * 获取到专辑列表数据
     * @param albums
     */
    @Override
    public void getAlbumsList(List<Album> albums) {
        if(albumSearchAdapter!=null){
            // On page 1, old rows are cleared and the no-content hint is set from this page alone.
            // Later pages only append.
            if(currentPage==1){
                albumSearchAdapter.clearData();
                showNoContent(albums.size()>0);
            }
            albumSearchAdapter.addAll(albums);
        }
        // Advances even when the page was empty, so the next load-more asks for the following
        // page.
        currentPage++;
        conHistory.setVisibility(View.GONE);
        rcvAlbum.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the hint when there is data and shows it otherwise. The history panel is hidden in
     * both cases because a result, even an empty one, replaces it.
     */
    private void showNoContent(boolean isHaveData) {
        if(isHaveData){
            tvNoContent.setVisibility(View.GONE);
        }else{
            tvNoContent.setVisibility(View.VISIBLE);
        }
        conHistory.setVisibility(View.GONE);
    }

    /**
     * 显示搜索历史
     */
    private void showHistory() {
        // Returns to the history view: the panel is shown, and both the result list and the
        // no-content hint are hidden.
        conHistory.setVisibility(View.VISIBLE);
        rcvAlbum.setVisibility(View.GONE);
        tvNoContent.setVisibility(View.GONE);
        if(albumSearchPresenter!=null) {
            //添加历史标签
            albumSearchPresenter.getSearchHistory(xiMaSearch);
        }
    }

    @Override
    public void loadOver() {
        // Called when the presenter reports no more data. It appends the shared empty list to the
        // adapter.
        if(albumSearchAdapter!=null){
            if(emptyAlbums ==null){
                emptyAlbums = new ArrayList<>(0);
            }
            albumSearchAdapter.addAll(emptyAlbums);
        }
    }

    /**
     * 获取到搜索历史数据
     * @param keywords
     */
    @Override
    public void getSearchHistoryList(List<String> keywords) {
        // Clears existing tags first, so repeated callbacks replace the tags instead of adding
        // duplicates.
        search_acAlbumSearch.removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
       // This loop variable hides the keyword field; the field itself changes only through the
       // text watcher.
       for(String keyword:keywords){
           if(albumSearchPresenter!=null){
               TextView textView = albumSearchPresenter.getTextView(keyword,historyTextSize);
               textView.setOnClickListener(v -> {
                   // Setting the text fires the text watcher, which runs a search for the tapped
                   // keyword. The cursor is then moved to the end of the text.
                   etSearch.setText(textView.getText());
                   etSearch.setSelection(etSearch.getText().length());
               });
                search_acAlbumSearch.addView(textView,layoutParams);
           }
       }
    }

    @Override
    public void getGuessLikeAlbums(List<Album> albums) {
        // With no albums, the whole guess-like section is hidden; otherwise the albums are added
        // to its adapter.
        if(albums==null || albums.isEmpty()){
            llGuessLike.setVisibility(View.GONE);
        }else{
            albumSearchGuessLikeAdapter.addAlbumList(albums);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat clicks on cancel and both delete buttons.
        if(FastClickUtil.isFastDoubleClick(v)){
            return;
        }
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete_text:
                // Clearing the text fires the watcher, which hides the clear button, empties
                // keyword and shows history.
                etSearch.setText("");
                keyword = "";
                break;
            case R.id.iv_delete_search:
                if(albumSearchPresenter!=null) {
                    //删除历史标签
                    albumSearchPresenter.deleteSearchHistory(xiMaSearch);
                }
                break;
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void Failed() {

    }

    @Override
    public String getPageName() {
        return "搜索专辑";
    }

    /******************历史列表*********************/
    @Override
    public void onSuccess(List<HistoryBean> data) {
        // Same paging rules as getAlbumsList, applied to listening-history rows.
        if(albumSearchAdapter!=null){
            if(currentPage==1){
                albumSearchAdapter.clearData();
                showNoContent(data.size()>0);
            }
            albumSearchAdapter.addAll(data);
        }
        currentPage++;
        conHistory.setVisibility(View.GONE);
        rcvAlbum.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed() {

    }


    /******************收藏列表************************/
    @Override
    public void getCollectBeanList(List<CollectBean> data) {
        // Marks that collect rows are loaded, which lets onResume re-sync their collect flags.
        isCollectLoadSuccess = true;
        if(albumSearchAdapter!=null){
            if(currentPage==1){
                albumSearchAdapter.clearData();
                showNoContent(data.size()>0);
            }
            albumSearchAdapter.addAll(data);
        }
        currentPage++;
        conHistory.setVisibility(View.GONE);
        rcvAlbum.setVisibility(View.VISIBLE);
    }

    /**
     * An empty follow list is shown the same way as an empty collection: cleared list and
     * no-content hint.
     */
    @Override
    public void noFollows() {
        noCollect();
    }

    //******************关注主播************************
    @Override
    public void getAnnouncerWholeBeanList(List<AnnouncerWholeBean> data) {
        // Marks that announcer rows are loaded, which lets onResume re-sync their follow flags.
        isFollowLoadSuccess = true;
        if(albumSearchAdapter!=null){
            if(currentPage==1){
                albumSearchAdapter.clearData();
                showNoContent(data.size()>0);
            }
            albumSearchAdapter.addAll(data);
        }
        currentPage++;
        conHistory.setVisibility(View.GONE);
        rcvAlbum.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLoadOver() {
        loadOver();
    }

    @Override
    public void noCollect() {
        // Clears the rows, appends an empty list and refreshes the adapter, then shows the
        // no-content hint; the list's own visibility is left as it was.
        if (albumSearchAdapter != null) {
            albumSearchAdapter.clearData();
            albumSearchAdapter.addAll(new ArrayList<>());
            albumSearchAdapter.notifyDataChanged();
        }
        showNoContent(false);
    }

    /********************历史*******************/
    @Override
    public void noHistory() {
        noCollect();
    }


    //数据是否已经加载
    private boolean isCollectLoadSuccess;
    /**
     * Both flags stay false until the first matching list callback, so onResume skips the database
     * sync until there are rows to update.
     */
    private boolean isFollowLoadSuccess;
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads collect state from the database on each resume, so rows reflect any change made
        // while this screen was in the background.
        if(ALBUM_COLLECTION==localType && isCollectLoadSuccess){
            //根据数据库中的收藏记录刷新isCollect属性的值
            List<ItemType> data = albumSearchAdapter.getData();
            List<CollectionBean> collectionBeans = AudioDbManager.get(BaseApplication.getContext()).getAllCollectionRecords();
            // Membership uses equals, so a row counts as collected only when its albumId and a
            // stored id box to equal objects of the same type.
            Set<Object> collectSet = new HashSet<>();
            for(CollectionBean bean:collectionBeans){
                collectSet.add(bean.id);
            }
            for(int i=0;i<data.size();i++){
                // Every row is cast to CollectBean, which relies on the collection mode filling
                // the adapter only with collect rows.
                CollectBean collectBean = (CollectBean) data.get(i);
                collectBean.isCollect = collectSet.contains(collectBean.albumId);
            }
            albumSearchAdapter.notifyDataChanged();
        }else if(ANNOUNCER ==localType && isFollowLoadSuccess){
            //根据数据库中的关注记录刷新关注状态
            List<ItemType> data = albumSearchAdapter.getData();
            List<FollowBean> followBeans = AudioDbManager.get(BaseApplication.getContext()).getAllFollowBeans();
            Set<Object> followSet = new HashSet<>();
            for(FollowBean bean:followBeans){
                // Only records still marked as following are added, so an unfollowed announcer's
                // row is reset to not followed.
                if(bean.following){
                    followSet.add(bean.announcerId);
                }
            }
            for(int i=0;i<data.size();i++){
                AnnouncerWholeBean announcer = (AnnouncerWholeBean) data.get(i);
                announcer.setFollow(followSet.contains(announcer.getId()));
            }
            albumSearchAdapter.notifyDataChanged();
        }else if(isOnPaused){
            //搜索结果
            if(searchRecordPresenter!=null){
                searchRecordPresenter.recordExistData();
            }
            //猜你喜欢
            if(guessLikeRecordPresenter!=null){
                guessLikeRecordPresenter.recordExistData();
            }
            // Reset after flushing, so each pause leads to at most one flush of exposure records.
            isOnPaused = false;
        }
    }

    /**
     * Set in onPause and cleared in onResume once the exposure records are flushed.
     */
    private boolean isOnPaused;
    @Override
    protected void onPause() {
        super.onPause();
        isOnPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时保存搜索内容
        saveSearchContent();
    }
}
