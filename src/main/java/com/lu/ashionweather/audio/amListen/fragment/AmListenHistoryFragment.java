/*
 * Shows the listening-history list of albums, loaded page by page through
 * AmListenHistoryPresenter, which reports back through onSuccess, noHistory and onLoadOver. A
 * normal tap on an album loads its tracks, resumes playback from the saved progress and opens the
 * play detail screen. A tap on an album marked no longer sold instead offers to delete its record.
 * An edit status shared through the activity's ViewModel switches on an edit bar. In edit mode the
 * checked rows collect in willDeleteList, and the delete button removes them from the database and
 * rebuilds the list without them. Each lifecycle callback pushes its event into the
 * LifecycleRegistry by hand, so observers registered with this fragment follow it.
 */
package com.lu.ashionweather.audio.amListen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.amListen.IHistoryView;
import com.lu.ashionweather.audio.amListen.adapter.AmListenHistoryRecyclerAdapter;
import com.lu.ashionweather.audio.amListen.bean.HistoryBean;
import com.lu.ashionweather.audio.amListen.state.AmListenDetailActivityViewModel;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.presenter.AmListenHistoryPresenter;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.news.fragment.AbsFragment;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AmListenHistoryFragment extends AbsFragment implements IHistoryView {
    private PracticalRecyclerView practicalRecyclerView;
    private TextView searchTv;
    private FrameLayout frameNoHistory; // 无历史时显示的布局
    private TextView tvNoHistory; // 显示无历史音频文件


    private View editStatusBar;  // 编辑状态bar
    private TextView editDeleteTv; // 编辑-删除文本
    private TextView editAllSelectTv; // 编辑-全选文本

    private AmListenDetailActivityViewModel viewModel;

    /**
     * Starts at 2 and rises by one on each onSuccess, and no shown code resets it.
     */
    private int currentPage = 2;

    private AmListenHistoryRecyclerAdapter hisRecyclerAdapter;

    private AmListenHistoryPresenter presenter;

    /**
     * Holds the rows checked in edit mode, matched by HistoryBean's own equals and hashCode; it is
     * emptied after a delete and when select-all unchecks everything.
     */
    private HashSet<HistoryBean> willDeleteList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken from the activity's ViewModel store, so the edit status is shared with whatever
        // else in that activity holds the same ViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(AmListenDetailActivityViewModel.class);
        // A null value is ignored; true shows the edit bar and false hides it, and the adapter's
        // edit mode is switched to match.
        viewModel.getEditStatus().observe(this, (Boolean aBoolean) -> {
            if (aBoolean == null) {
                return;
            }

            if (aBoolean) {
                editStatusBar.setVisibility(View.VISIBLE);
            } else {
                editStatusBar.setVisibility(View.GONE);
            }

            hisRecyclerAdapter.enableEdit(aBoolean);
        });
    }

    /**
     * ON_CREATE is pushed into the registry before super.onCreate. The cast only works if
     * getLifecycle() returns a LifecycleRegistry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        super.onCreate(savedInstanceState);
        presenter = new AmListenHistoryPresenter(this, this);

        viewModel = ViewModelProviders.of(getActivity()).get(AmListenDetailActivityViewModel.class);

        // Created here rather than in initUI, so it exists before any row can be clicked.
        willDeleteList = new HashSet<>();
    }

    @Override
    public void onStart() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart();
    }

    @Override
    protected void initUI() {
        // 初始化状态
        practicalRecyclerView = (PracticalRecyclerView) findViewById(mRootView, R.id.recycler_view); // 历史列表
        searchTv = (TextView) findViewById(mRootView, R.id.tv_searchAlbum);
        frameNoHistory = (FrameLayout) findViewById(mRootView, R.id.frame_noHistory);
        tvNoHistory = (TextView) findView(mRootView, R.id.tv_no_history);

        editStatusBar = mRootView.findViewById(R.id.edit_status_bar_layout);
        editDeleteTv = (TextView) mRootView.findViewById(R.id.edit_del);
        editAllSelectTv = (TextView) mRootView.findViewById(R.id.edit_all_selet);

        // Hidden until the shared edit status turns true.
        editStatusBar.setVisibility(View.GONE);

        hisRecyclerAdapter = new AmListenHistoryRecyclerAdapter(getContext());
        practicalRecyclerView.setAdapterWithLoading(hisRecyclerAdapter);
        practicalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        findViewById(mRootView, R.id.view_search).setOnClickListener(view -> {
            // 点击搜索按钮
            AlbumSearchActivity.navToAlbumSearchLocalActivity(getActivity(), AlbumSearchActivity.ALBUM_HISTORY);
            UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN, BuryPoint.AM_LISTEN_KEY_HISTORY, BuryPoint.AM_LISTEN_VALUE_HISTORY_SEARCH);
        });

        hisRecyclerAdapter.setNormalItemClickListener((item, position) -> {
            // 正常状态下item点击
            if (item.noLongerSold) {
                // 专题下架
                FirstTypeDialog firstTypeDialog = new FirstTypeDialog(getContext());
                firstTypeDialog.setTitleHeight(DeviceUtil.dip2px(32));
                firstTypeDialog.setViewData("", getString(R.string.no_long_sold_desc), "", getString(R.string.delete), getString(R.string.close));
                firstTypeDialog.show();
                // Deletes the album's record from the database, then drops the row at the position
                // captured when the row was tapped.
                firstTypeDialog.setCenterListener(v_ -> {
                    AudioDbManager.get(getContext()).deleteReplaceAlbumRecord(item.albumId);
                    hisRecyclerAdapter.remove(position);
                });
            } else {
                // The callback runs once the holder has loaded the album's tracks, positioned at
                // the stored track and order.
                TracksHolder tracksHolder = TracksHolder.getInstance();
                tracksHolder.getLastPlayTracks(item.albumId, item.trackId
                        , item.asc, item.simpleAlbum, () -> {
                            AnnouncerController controller = AnnouncerController.get();
                            controller.setSourceDataType(getContext(), 2);

                            int trackIndexOfAlbum = tracksHolder.getPosition();

                            int seekPosition = 0;

                            // Saved progress is looked up for the holder's current track, which
                            // may differ from item.trackId if the holder picked another one.
                            TrackRecordBean recordBean = AudioDbManager.get(getContext()).getAlbumTrack(item.albumId, TracksHolder.getInstance().getCurrentTrack().getId());
                            if (recordBean != null) {
                                // 记录存在
                                seekPosition = recordBean.spendTime >= recordBean.duration ? 0 : (int) recordBean.spendTime;
                                // 先调用play语句
                                controller.play(getContext(), trackIndexOfAlbum);

                                // If the controller was already on this track, no seek is made.
                                // Otherwise playback steps back 10 s: 65000 becomes 55000, and
                                // 8000 clamps to 0, so no seek is made.
                                if (!controller.isSameTrack(recordBean.albumId, recordBean.trackId)) {
                                    // 回退10秒续播
                                    seekPosition = Math.max(0, seekPosition - 10000);
                                    if (seekPosition != 0)
                                        controller.seekTo(getContext(), seekPosition);
                                }
                            } else {
                                // 记录不存在
                                controller.play(getContext(), trackIndexOfAlbum);
                            }


                            // recordBean is null here when the track has no saved progress.
                            presenter.clickReportData(recordBean);

                            // 跳转播放详情界面
                            AudioPlayDetailActivity.startActivity(getContext(), item.simpleAlbum, AudioPlayDetailActivity.BACK_LIST_STYLE_ONLY_FINISH);

                        });


            }
        });

        // The set follows the item's checked flag as the adapter leaves it, and the delete label
        // shows the new count.
        hisRecyclerAdapter.setEditableItemClickListener((item, position) -> {
            // 编辑状态下item点击
            if (item.checked) {
                willDeleteList.add(item);
            } else {
                willDeleteList.remove(item);
            }

            setEditDeleteTv(willDeleteList.size());
        });

        updateReadMode();
        // 查看本地数据库有没数据
        presenter.queryRecordBean();

        // A second observer on the same LiveData, made after the edit bar and adapter exist;
        // onDestroyView removes both.
        viewModel.getEditStatus().observe(this, (Boolean aBoolean) -> {
            if (aBoolean == null) {
                return;
            }

            if (aBoolean) {
                editStatusBar.setVisibility(View.VISIBLE);
            } else {
                editStatusBar.setVisibility(View.GONE);
            }

            hisRecyclerAdapter.enableEdit(aBoolean);
        });


        // If every row is already checked, this unchecks all of them and clears the set; otherwise
        // it checks all of them and adds all of them. With no rows, the loop leaves isAllSelect
        // true, so the count stays 0.
        editAllSelectTv.setOnClickListener(view -> {
            List<HistoryBean> items = hisRecyclerAdapter.getData();
            boolean isAllSelect = true;
            for (HistoryBean historyBean : items) {
                if (!historyBean.checked) {
                    isAllSelect = false;
                    break;
                }
            }

            for (HistoryBean historyBean : items) {
                historyBean.checked = ! isAllSelect;
            }

            if (isAllSelect) {
                willDeleteList.clear();
            } else {
                willDeleteList.addAll(items);
            }

            setEditDeleteTv(willDeleteList.size());
            hisRecyclerAdapter.notifyDataChanged();
        });

        editDeleteTv.setOnClickListener(view -> {
            AudioDbManager manager = AudioDbManager.get(getContext());
            // Deleting by albumId removes the album's record even if several checked rows share
            // one album.
            for (HistoryBean item : willDeleteList) {
                manager.deleteReplaceAlbumRecord(item.albumId);
            }

            List<HistoryBean> items = hisRecyclerAdapter.getData();
            List<HistoryBean> waitAdds = new ArrayList<>();
            // The survivors are collected in their current order, then replace the adapter's data
            // in one step.
            for (HistoryBean item : items) {
                if (! willDeleteList.contains(item)) {
                    waitAdds.add(item);
                }
            }

            // Cleared before setEditDeleteTv below, so the label falls back to a plain, faded
            // "delete".
            willDeleteList.clear(); // 先清空

            hisRecyclerAdapter.clearData();
            hisRecyclerAdapter.addAll(waitAdds, true);

            // Once every row is gone, the empty view shows and edit mode is switched off through
            // the ViewModel.
            if (waitAdds.isEmpty()) {
                noHistory();
                viewModel.requestEditaStatus(false);
            }


            setEditDeleteTv(willDeleteList.size());
        });
    }

    /**
     * Zero selected gives the delete text with 50% alpha red (0x80). Otherwise the text is opaque
     * red with the count, e.g. 3 selected reads delete(3).
     */
    public void setEditDeleteTv(int size) {
        if (size == 0) {
            editDeleteTv.setTextColor(0x80FF3B30);
            editDeleteTv.setText(getResources().getString(R.string.delete));
        } else {
            String text = getResources().getString(R.string.delete) + "(" + size + ")";
            editDeleteTv.setTextColor(0xFFFF3B30);
            editDeleteTv.setText(text);
        }
    }

    /**
     * 设置下一页监听
     */
    private void setLoadMoreListener() {
        // Always reads currentPage at request time, so it picks up the increments made in
        // onSuccess; page 1 already moved it to 3, so the next page is currentPage - 1.
        practicalRecyclerView.setLoadMoreListener(() -> presenter.requestData(currentPage - 1));
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // Sets the search text to 17, 19 or 21 for MIDDLE, LARGE and MAX; any other size keeps the
        // layout's text size.
        switch (TextSizeManager.textSizeType) {
            case MIDDLE: {
                searchTv.setTextSize(17);
            }
            break;
            case LARGE: {
                searchTv.setTextSize(19);
            }
            break;
            case MAX: {
                searchTv.setTextSize(21);
            }
            break;
            default: {
            }
            break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_am_listen_history;
    }

    @Override
    public void onSuccess(List<HistoryBean> objects) {
        // Each page is appended. The load-more listener is set again on every success, and the
        // counter moves on only after that.
        hisRecyclerAdapter.addAll(objects);
        setLoadMoreListener();

        // frameNoHistory is null until initUI has run, hence the guard.
        if (null != frameNoHistory && frameNoHistory.getVisibility() == View.VISIBLE) {
            frameNoHistory.setVisibility(View.GONE);
        }
        currentPage += 1;
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onLoadOver() {
        // Called when there are no more pages; it turns off the load-more footer so no further
        // requests fire.
        practicalRecyclerView.setLoadMoreViewEnabled(false);
    }

    @Override
    public void onResume() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        super.onResume();
    }

    @Override
    public void onPause() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    /**
     * Edit status observers are removed when the view goes, together with the views they touch;
     * initUI adds them again for a new view. ON_DESTROY is pushed in onDestroy.
     */
    @Override
    public void onDestroyView() {
        viewModel.getEditStatus().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        ((LifecycleRegistry) getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void noHistory() {
        // Guarded because the view may not exist yet when the presenter reports an empty history.
        if (null != frameNoHistory) {
            frameNoHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerTouchEvent() {
    }

    @Override
    public String getPageName() {
        return "我听播放历史界面";
    }
}
