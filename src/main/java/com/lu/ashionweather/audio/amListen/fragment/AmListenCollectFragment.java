/*
 * Shows the user's collected albums as a paged list, lets each row be collected or uncollected,
 * and offers deletion for albums no longer sold. Batches arrive through getCollectBeanList,
 * noCollect and onLoadOver; currentPage decides whether a batch replaces the list and which page
 * load more asks for. onPause stores the database record count and onResume compares against it,
 * either reloading from the start or re-syncing row flags. Toggles and deletions write straight to
 * AudioDbManager, and a toggle also tells the activity's shared view model so its count can
 * change.
 */
package com.lu.ashionweather.audio.amListen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.amListen.ICollectView;
import com.lu.ashionweather.audio.amListen.adapter.AmListenCollectRecyclerAdapter;
import com.lu.ashionweather.audio.amListen.bean.CollectBean;
import com.lu.ashionweather.audio.amListen.state.AmListenDetailActivityViewModel;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.xima.presenter.AmListenCollectPresenter;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.news.fragment.AbsFragment;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Describe 我听收藏Fragment
 */
public class AmListenCollectFragment extends AbsFragment implements ICollectView {
    private PracticalRecyclerView practicalRecyclerView;
    private TextView searchTv;
    private AmListenCollectRecyclerAdapter collectRecyclerAdapter;

    private AmListenCollectPresenter presenter; // 获取数据presenter
    /**
     * Kept one ahead of the last page loaded: 2 means nothing has arrived yet, so the next batch
     * replaces the list. After the first batch it is 3 and load more asks for page 2; after the
     * second it is 4 and load more asks for page 3.
     */
    private int currentPage = 2;
    /**
     * Read only by onResume and compared with the current database count; stays 0 until a pause
     * that comes after a finished load.
     */
    private int recordCount; // 离开界面时的收藏记录数

    private FrameLayout frameNoCollect; // 无收藏提示界面
    private TextView tvNoCollect;

    /**
     * Set by either result callback, a batch or the empty case; until then onPause and onResume
     * leave the list and counts alone.
     */
    private boolean loadedSuccess; // 标记是否加载成功
    private AmListenDetailActivityViewModel viewModel; // 通知aty界面修改数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AmListenCollectPresenter(this, this);
        // Scoped to the host activity, so the activity and this fragment share one instance.
        viewModel = ViewModelProviders.of(getActivity()).get(AmListenDetailActivityViewModel.class);
    }

    @Override
    protected void initUI() {
        practicalRecyclerView = (PracticalRecyclerView) findViewById(mRootView, R.id.recycler_view);
        searchTv = (TextView) findViewById(mRootView, R.id.tv_searchAlbum);
        frameNoCollect = (FrameLayout) findViewById(mRootView, R.id.frame_noCollect);
        tvNoCollect = (TextView) findViewById(mRootView, R.id.tv_noCollect);

        collectRecyclerAdapter = new AmListenCollectRecyclerAdapter();
        practicalRecyclerView.setAdapterWithLoading(collectRecyclerAdapter);
        practicalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        findViewById(mRootView, R.id.view_search).setOnClickListener(v -> {
            AlbumSearchActivity.navToAlbumSearchLocalActivity(getActivity(), AlbumSearchActivity.ALBUM_COLLECTION);
            UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN, BuryPoint.AM_LISTEN_KEY_COLLECT,
                    BuryPoint.AM_LISTEN_VALUE_COLLECT_SEARCH);
        });
        // Must come after searchTv is looked up, since updateReadMode sets its text size.
        updateReadMode();

        // First load starts with currentPage at 2, so whichever batch arrives first replaces the
        // list.
        presenter.queryRecordBean();

        // 收藏/取消收藏监听
        collectRecyclerAdapter.setCollectTvClickListener((bean, position) -> {
            // Albums still on sale toggle in place: the flag flips first so the branch below
            // writes the new state, an insert when collected and a delete when not, directly on
            // the click thread.
            if (!bean.noLongerSold) {
                bean.isCollect = !bean.isCollect;
                CollectionBean collectionBean = new CollectionBean(bean.title, bean.albumId,
                        1, bean.albumId, System.currentTimeMillis());
                // 直接存数据库
                if (bean.isCollect) {
                    // 收藏
                    AudioDbManager.get(getContext()).insertOrReplaceCollectionRecord(collectionBean);
                } else {
                    // 不收藏
                    AudioDbManager.get(getContext()).deleteCollection(collectionBean);
                }
                // Only this row is redrawn; an uncollected row stays in the list so it can be
                // collected again.
                collectRecyclerAdapter.notifyItemChanged(position);
                // 通知列表修改
                viewModel.requestModifyCollect();
            } else {
                // An album no longer sold is not toggled; the dialog's center button deletes its
                // database record and removes the row at the clicked position.
                FirstTypeDialog dialog = new FirstTypeDialog(getContext());
                dialog.setTitleHeight(DeviceUtil.dip2px(32.0F));
                dialog.setViewData("", getString(R.string.no_long_sold_desc), "", getString(R.string.delete), getString(R.string.close));
                dialog.show();
                dialog.setCenterListener(v -> {
                    // 删除
                    AudioDbManager.get(getContext()).deleteCollectionRecord(bean.albumId,
                            1, bean.albumId);
                    collectRecyclerAdapter.remove(position);
                });
            }
        });
        // 跳转专辑详情
        collectRecyclerAdapter.setItemClickListener((bean, position) -> {
            if (!bean.noLongerSold) {
                // The detail screen receives a SimpleAlbum built from this row's fields; unsold
                // albums get the same delete dialog as the collect button.
                AlbumDetailActivity.navToAlbumDetailActivity(getContext(),
                        new SimpleAlbum(bean.albumId, bean.announcerId, bean.imageUrl, bean.playCount, bean.playScore, bean.recommend_reason, bean.isFinished, bean.title));
            } else {
                FirstTypeDialog dialog = new FirstTypeDialog(getContext());
                dialog.setTitleHeight(DeviceUtil.dip2px(32.0F));
                dialog.setViewData("", getString(R.string.no_long_sold_desc), "", getString(R.string.delete), getString(R.string.close));
                dialog.show();
                dialog.setCenterListener(v -> {
                    // 删除
                    AudioDbManager.get(getContext()).deleteCollectionRecord(bean.albumId,
                            1, bean.albumId);
                    collectRecyclerAdapter.remove(position);
                });
            }
        });
    }

    @Override
    protected void registerTouchEvent() {

    }

    private void initLoadMoreListener() {
        practicalRecyclerView.setLoadMoreListener(() -> {
            presenter.requestData(currentPage - 1);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_am_listen_collect;
    }

    @Override
    public String getPageName() {
        return "我听收藏界面";
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // Text size types not listed here leave the search text at its current size.
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
                searchTv.setTextSize(17);
                break;
            case LARGE:
                searchTv.setTextSize(19);
                break;
            case MAX:
                searchTv.setTextSize(21);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadedSuccess) {
            List<CollectBean> beans = collectRecyclerAdapter.getData();
            List<CollectionBean> collectionBeans = AudioDbManager.get(getContext()).getAllCollectionRecords();
            // More records than when the screen was left means something was collected elsewhere.
            // Reload from the first page; resetting to 2 makes that result clear the old rows.
            if (collectionBeans.size() > recordCount) {
                // With a null presenter the reload is skipped and the flag re-sync below runs
                // instead.
                if (presenter != null) {
                    currentPage = 2;
                    presenter.queryRecordBean();
                    return;
                }
            }
            // Ids of every stored collection record, so each row is checked with one set lookup.
            Set<Integer> set = new HashSet<>();
            for (CollectionBean collectionBean : collectionBeans) {
                set.add(collectionBean.id);
            }
            // Walks backwards so removing row i does not shift rows not yet visited.
            for (int i = beans.size() - 1; i >= 0; i--) {
                CollectBean collectBean = beans.get(i);
                boolean isExist = set.contains(collectBean.albumId);
                // A row stays if its album is still collected or still on sale, with its flag set
                // to match; only an unsold album whose record is gone is dropped. For example, an
                // on-sale album uncollected elsewhere stays with isCollect false, while an unsold
                // one in the same state disappears.
                if (isExist || (!isExist && !collectBean.noLongerSold)) {
                    collectBean.isCollect = isExist;
                } else {
                    beans.remove(i);
                }
            }
            collectRecyclerAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadedSuccess) {
            // Baseline for the next onResume; skipped before any load has finished, when onResume
            // ignores it anyway.
            recordCount = AudioDbManager.get(getContext()).getAllCollectionRecords().size();
        }
    }

    @Override
    public void getCollectBeanList(List<CollectBean> list) {
        loadedSuccess = true;
        if (currentPage == 2) {
            collectRecyclerAdapter.clearData();
        }

        collectRecyclerAdapter.addAll(list);
        // Installed again after every batch. It reads currentPage when it fires; page 1 already
        // moved it to 3, so the next page is currentPage - 1.
        initLoadMoreListener();
        // A batch that follows the empty state hides the empty hint again.
        if (frameNoCollect != null && frameNoCollect.getVisibility() == View.VISIBLE) {
            frameNoCollect.setVisibility(View.GONE);
        }
        currentPage++;
    }

    @Override
    public void onLoadOver() {
        // Last page reached, so the load-more footer is turned off.
        practicalRecyclerView.setLoadMoreViewEnabled(false);
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void noCollect() {
        // Null check covers a call made before initUI has looked the view up.
        if (frameNoCollect != null){
            frameNoCollect.setVisibility(View.VISIBLE);
        }
        // Counts as loaded, so a later collection made elsewhere makes onResume see more records
        // than when the screen was left (for example 1 > 0) and reload.
        loadedSuccess = true;
    }
}
