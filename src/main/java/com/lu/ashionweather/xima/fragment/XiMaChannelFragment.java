/*
 * Shows the albums of one audio channel category in a load-more recycler list. The presenter first
 * fetches album cards for the category. If that list is empty, it falls back to paged album lists,
 * and each page is appended with ads inserted by the presenter. The flags isInitData,
 * isCurrentShow and isResetCategory gate the initial request, which initUI, lazyLoad, onResume
 * after setCategoryId, or a sticky network event can trigger. Items scrolling into or out of view
 * go to RecordPresenter, which flushes or re-records when this page or its parent's hide state
 * changes.
 */
package com.lu.ashionweather.xima.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioFragmentHideViewModel;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.adapter.XiMaChannelAlbumAdapter;
import com.lu.ashionweather.xima.adapter.viewholder.AnnounceItemDecoration;
import com.lu.ashionweather.xima.listener.IXiMaAlbumsView;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AlbumCardBean;
import com.lu.ashionweather.xima.presenter.RecordPresenter;
import com.lu.ashionweather.xima.presenter.XiMaChannelPresenter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.utils.OnItemEnterOrExitVisibleHelper;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.List;

/**
 * Implements IXiMaAlbumsView so the presenter's callbacks (getAlbumCardList, getAlbumsList,
 * loadOver) are delivered here.
 */
public class XiMaChannelFragment extends AbsFragment implements IXiMaAlbumsView,
        View.OnClickListener {
    private PracticalRecyclerView practicalRecyclerView;
    private XiMaChannelAlbumAdapter xiMaChannelAlbumAdapter;

    private XiMaChannelPresenter xiMaChannelPresenter;

    /**
     * Starts at 1 and advances only after a non-empty page arrives, so each load-more requests the
     * next page; resetData puts it back to 1, and the value 1 also marks that no album page has
     * loaded yet.
     */
    private int currentPage = 1;

    /**
     * Read from arguments in initUI or set by setCategoryId; used both as the request key and to
     * look up the channel name in XiMaUtils.getChannelMap().
     */
    private int categoryId;
    //没有专辑时布局
    private RelativeLayout noAlbumLayout;

    //没有网络布局
    private RelativeLayout rlvNoNet;
    private TextView tvNoNet;
    private Button noNetButton;

    //无网络但有数据时的顶部提示
    private LinearLayout llTopNetTips;
    private TextView tvNetTips;
    /**
     * Key of the sticky LiveEventBus Boolean event that carries connectivity changes.
     */
    public static final String ChannelNetChange = "ChannelNetChange";
    /**
     * Ensures registerNet adds only one observer; onDestroyView clears it so a recreated view
     * registers again.
     */
    private boolean isRegisterNet;

    //提示字体大小
    private int toastSize = 16;

    /**
     * Created on the first offline album click and reused afterwards.
     */
    private CustomToast customToast;

    //当前fragment是否正在显示
    private boolean isCurrentShow;

    //是否加载数据
    private boolean isInitData;

    //记录
    private RecordPresenter recordPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the parent fragment, so every child that asks the same parent gets this one
        // ViewModel instance; the fragment must therefore be nested.
        AudioFragmentHideViewModel audioFragmentHideViewModel = ViewModelProviders.of(getParentFragment()).get(AudioFragmentHideViewModel.class);
        audioFragmentHideViewModel.fragmentHideLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFragmentHide) {
                // Only the page that is currently visible reacts, so hidden sibling pages neither
                // flush nor re-record.
                if (isVisible){
                    if (isFragmentHide){
                        //隐藏
                        hideRecord();
                    }else {
                        //显示
                        existRecord();
                    }
                }
            }
        });
        audioFragmentHideViewModel.fragmentExistDataLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value starts re-recording; false is ignored.
                if (isVisible){
                    if (aBoolean){
                        existRecord();
                    }
                }
            }
        });
    }

    /**
     * Switches category: resets paging, empties the list and sets isResetCategory so the next
     * onResume fetches; isShow lets that fetch run even when isVisible is false.
     */
    public void setCategoryId(int categoryId,boolean isShow) {
        resetData(isShow,categoryId);
        // getArguments() returns null when no bundle was set, and setArguments can throw once
        // state is saved; either exception is swallowed and the old arguments stay.
        try {
            changeArguments(categoryId);
        }catch (Exception e){

        }
    }

    /**
     * 当切换标签的时候，改变数据
     * @param categoryId
     */
    private void changeArguments(int categoryId){
        getArguments().clear();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId",categoryId);
        // Replacing the bundle means initUI on a recreated view reads the new category.
        setArguments(bundle);
    }

    /**
     * 重置当前页数
     * @param isShow 是否正在显示当前页面或者是否更换标签页
     */
    private void resetData(boolean isShow,int categoryId){
        currentPage = 1;
        this.categoryId = categoryId;
        // Reopens the lazyInitData gate so the new category gets its own card request.
        isInitData = false;
        isCurrentShow = isShow;
        clearData();
        if (practicalRecyclerView != null) {
            // Re-enables load-more, which loadOver may have disabled for the previous category.
            practicalRecyclerView.setLoadMoreViewEnabled(true);
        }
        if (noAlbumLayout != null) {
            noAlbumLayout.setVisibility(View.GONE);
        }
        isResetCategory = true;
    }

    public static XiMaChannelFragment getInstance(int categoryId) {
        XiMaChannelFragment fragment = new XiMaChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId",categoryId);
        fragment.setArguments(bundle);
       return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed once, so only the first resume after a category change triggers a
        // load.
        if (isResetCategory){
            lazyInitData();
            isResetCategory = false;
        }
        registerNet();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xima_channel;
    }

    @Override
    protected void initUI() {
        // Without arguments, categoryId keeps its current value (0 on a fresh instance).
        if (getArguments() != null){
            categoryId = getArguments().getInt("categoryId");
        }
        llTopNetTips = findViewById(mRootView,R.id.ll_netTips);
        tvNetTips = findViewById(mRootView,R.id.tvNetTips);

        rlvNoNet = findViewById(mRootView,R.id.no_net_layout);
        tvNoNet = findViewById(mRootView,R.id.noNetWords);
        noNetButton = findViewById(mRootView,R.id.noNetButton);
        noAlbumLayout = findViewById(mRootView,R.id.no_album_layout);
        // The adapter does not exist yet here, so this call only applies text sizes.
        updateReadMode();

        practicalRecyclerView = findViewById(mRootView,R.id.rcv_frag_ximaChannel);
        practicalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        xiMaChannelAlbumAdapter = new XiMaChannelAlbumAdapter(getActivity());
        practicalRecyclerView.setAdapterWithLoading(xiMaChannelAlbumAdapter);
        practicalRecyclerView.addItemDecoration(new AnnounceItemDecoration(false));
        //记录数据
        recordPresenter = new RecordPresenter(3,this);
        // First load attempt; it proceeds only if visible or isCurrentShow is set.
        lazyInitData();
        tvNoNet.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c3c6d3));
        noNetButton.setText(getResources().getString(R.string.network_setting));
    }
    private void changeTextSize(){
        // Chooses tip text size and toast size together: SMALL or MIDDLE gives 12 and 16, LARGE
        // gives 14 and 18, MAX gives 16 and 20; any other value leaves both unchanged.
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
    public void updateReadMode() {
        super.updateReadMode();
        if (xiMaChannelAlbumAdapter != null){
            xiMaChannelAlbumAdapter.notifyDataChanged();
        }
        changeTextSize();
    }

    @Override
    protected void registerTouchEvent() {
        if (xiMaChannelAlbumAdapter != null) {
            xiMaChannelAlbumAdapter.setOnAlbumClick((position, albumSub) -> {
                //防抖
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Offline clicks show a toast at toastSize instead of opening the album.
                if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())){
                    if (customToast == null){
                        customToast = new CustomToast(getContext());
                    }
                    customToast.showBlackBgToast(getResources().getString(R.string.net_play),toastSize);
                    return;
                }
                AlbumDetailActivity.navToAlbumDetailActivity(getContext(), albumSub.getSimpleAlbum());
                // The event carries the channel name from the map, which is null for a category
                // the map lacks.
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Channel_AlbumClick", "Tab", XiMaUtils.getChannelMap().get(categoryId));
            });
        }
        practicalRecyclerView.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreAlbums();
            }
        });

        noNetButton.setOnClickListener(this);
        llTopNetTips.setOnClickListener(this);

        //记录数据
        OnItemEnterOrExitVisibleHelper recordEnterVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        recordEnterVisibleHelper.setRecyclerScrollListener(practicalRecyclerView.get());
        recordEnterVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int enterPosition) {
                // Positions at or past getDataSize are skipped, so get() is only called for data
                // items.
                if (enterPosition < xiMaChannelAlbumAdapter.getDataSize()){
                    ItemType itemType = xiMaChannelAlbumAdapter.get(enterPosition);
                    if (itemType != null) {
                        // A single album records its id; a card records every album in its list.
                        if (itemType.itemType() == Album.ITEM_ALBUM_TYPE){
                            //专辑
                            Album album = (Album) itemType;
                            recordPresenter.addEnterAlbum(album.getId());
                        }else if (itemType.itemType() == AlbumCardBean.ITEM_CARD_TYPE){
                            //专辑列表
                            AlbumCardBean albumCardBean = (AlbumCardBean) itemType;
                            recordPresenter.addListEnterAlbumList(albumCardBean.getAlbumList());
                        }
                    }
                }
            }

            @Override
            public void onSelectExitPosition(int exitPosition) {
                // Mirrors the enter handler so every entered item can be matched with its exit.
                if (exitPosition < xiMaChannelAlbumAdapter.getDataSize()){
                    ItemType itemType = xiMaChannelAlbumAdapter.get(exitPosition);
                    if (itemType != null) {
                        if (itemType.itemType() == Album.ITEM_ALBUM_TYPE){
                            //专辑
                            Album album = (Album) itemType;
                            recordPresenter.addExitAlbum(album.getId());
                        }else if (itemType.itemType() == AlbumCardBean.ITEM_CARD_TYPE){
                            //专辑列表
                            AlbumCardBean albumCardBean = (AlbumCardBean) itemType;
                            recordPresenter.addListExitAlbumList(albumCardBean.getAlbumList());
                        }
                    }
                }
            }
        });
    }

    private void loadMoreAlbums() {
        // Created lazily here and in lazyInitData because onDestroyView nulls it.
        if (xiMaChannelPresenter == null) {
            xiMaChannelPresenter = new XiMaChannelPresenter(this, this);
        }
        // currentPage is advanced only in getAlbumsList, so a failed request retries the same
        // page.
        xiMaChannelPresenter.getAlbumsList(categoryId, currentPage );
    }
    //是否重新设置了类别
    private boolean isResetCategory;
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        lazyInitData();
    }

    private void lazyInitData() {
        // isInitData is only set when the card response arrives, so repeated calls before then can
        // send another request.
        if ((isVisible || isCurrentShow) && mRootView != null && !(isInitData) ) {
            // Clears the forced-show flag so one setCategoryId(…, true) triggers at most one
            // forced load.
            isCurrentShow = false;
            if (xiMaChannelPresenter == null) {
                xiMaChannelPresenter = new XiMaChannelPresenter(this, this);
            }
            // The second argument is the channel name from the map and can be null.
            xiMaChannelPresenter.getAlbumsCard(categoryId,XiMaUtils.getChannelMap().get(categoryId));
        }
    }
    @Override
    public void onDestroyView() {
        isRegisterNet =false;
        xiMaChannelPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void getAlbumsList(List<Album> list) {
        if (!list.isEmpty()) {
            // Captured before appending so insertAd knows where the new page starts: with 10 items
            // shown and 20 added, it receives 10.
            int startPosition = xiMaChannelAlbumAdapter.getData().size();
            xiMaChannelAlbumAdapter.addAll(list,false);
            if (xiMaChannelPresenter != null) {
                xiMaChannelPresenter.insertAd(startPosition,xiMaChannelAlbumAdapter);
            }
            xiMaChannelAlbumAdapter.notifyDataChanged();
            currentPage++;
            if (noAlbumLayout != null) {
                noAlbumLayout.setVisibility(View.GONE);
            }
        } else {
            // An empty first page shows the empty layout; an empty later page leaves the list
            // unchanged.
            if (currentPage == 1) {
                //没有数据拦截
                if (noAlbumLayout != null) {
                    noAlbumLayout.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    public void getAlbumCardList(List<AlbumCardBean> list) {
        // Set before checking contents, so even an empty response blocks further card requests
        // until resetData.
        isInitData = true;
        // Clearing first stops a repeated card response from duplicating items.
        clearData();
        if (!list.isEmpty()){
            xiMaChannelAlbumAdapter.addAll(list,true);
            if (noAlbumLayout != null) {
                noAlbumLayout.setVisibility(View.GONE);
            }
        }else {
            //没有卡片数据时加载专辑列表
            loadMoreAlbums();
        }
    }

    private void clearData(){
        if (xiMaChannelAlbumAdapter != null){
            xiMaChannelAlbumAdapter.clearData();
            xiMaChannelAlbumAdapter.notifyDataChanged();
        }
    }

    @Override
    public void loadOver() {
        if (practicalRecyclerView != null) {
            // Stays disabled until resetData re-enables it for a new category.
            practicalRecyclerView.setLoadMoreViewEnabled(false);
        }
    }

    @Override
    public void Failed() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // Both the full no-network view's button and the top tip bar open network settings.
        if (R.id.noNetButton == v.getId() || R.id.ll_netTips == v.getId()) {
            //连接网络
            NetworkUtils.connectNetworkDirect(getActivity());
        }
    }
    private void registerNet(){

        if (!isRegisterNet){
            // A sticky observer receives the last posted state right away, so the views match
            // connectivity as soon as the page resumes; it is bound to this fragment's lifecycle.
            LiveEventBus.get(ChannelNetChange, Boolean.class).observeSticky(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isConnected) {
                    netStatusChange(isConnected);
                }
            });
            isRegisterNet = true;
        }
    }
    private void netStatusChange(boolean isConnected) {
        // Events arriving before the view exists are ignored, since the views are still null.
        if (mRootView != null){
            if (isConnected){
                //当前网络已连接，没有数据请求一次数据，否则可以正常显示
                llTopNetTips.setVisibility(View.GONE);
                rlvNoNet.setVisibility(View.GONE);
                // When connected with an empty list, it retries the initial load, still subject to
                // lazyInitData's gate.
                if (xiMaChannelAlbumAdapter == null || xiMaChannelAlbumAdapter.getDataSize() <= 0 ){
                    lazyInitData();
                }
            }else {
                // When offline with data, only the top tip appears and the list stays usable;
                // without data, the full no-network view replaces it.
                if (xiMaChannelAlbumAdapter != null && xiMaChannelAlbumAdapter.getDataSize() > 0){
                    //显示顶部网络提示
                    llTopNetTips.setVisibility(View.VISIBLE);
                    rlvNoNet.setVisibility(View.GONE);
                }else {
                    //未连接网络,且没有数据
                    llTopNetTips.setVisibility(View.GONE);
                    rlvNoNet.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onVisible() {
        existRecord();
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        hideRecord();
    }

    /**
     * 不在前台显示的时候，记录数据
     */
    private void hideRecord(){
        // Categories missing from the channel map are never recorded.
        String channel = XiMaUtils.getChannelMap().get(categoryId);
        if (channel != null) {
            if (recordPresenter != null) {
                recordPresenter.recordAllData();
            }
        }
    }

    /**
     * 前台显示的时候，证明之前的数据已经记录完，所以只需要将在前台显示的数据，重新记录一下即可
     */
    private void existRecord(){
        // Re-records only items currently on screen, because hideRecord has already flushed the
        // earlier ones.
        String channel = XiMaUtils.getChannelMap().get(categoryId);
        if (channel != null) {
            if (recordPresenter != null) {
                recordPresenter.recordExistData();
            }
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to AbsFragment.
        return "喜马拉雅专辑频道列表页";
    }


}
