/*
 * Shows the announcers the user follows as a paged list, lets each row be followed or unfollowed,
 * and keeps the list in step with the local follow records across leave and return. Batches arrive
 * through getAnnouncerWholeBeanList, noFollows and onLoadOver; currentPage decides whether a batch
 * replaces the list and which page load more requests. followedIds is the one source for counting
 * and matching follows: onPause stores its size, and onResume either reloads from the start or
 * resets each row's follow flag. Follow toggles are saved to AudioDbManager on a background
 * thread.
 */
package com.lu.ashionweather.audio.amListen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.amListen.adapter.AmListenAnnouncerAdapter;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;
import com.lu.ashionweather.xima.activity.AnnouncerDetailActivity;
import com.lu.ashionweather.xima.listener.IFollowView;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.presenter.AmListenFollowPresenter;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.fragment.AbsFragment;
import com.lu.textsize.TextSizeManager;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Describe 我听-关注列表
 */
public class AmListenFollowFragment extends AbsFragment implements IFollowView {
    private AmListenFollowPresenter amListenFollowPresenter;
    private PracticalRecyclerView practicalRecyclerView;
    private AmListenAnnouncerAdapter amListenAnnouncerAdapter;
    /**
     * Starts at 2, meaning no batch yet; the first batch clears the list and moves it to 3, after
     * which load more asks for page currentPage - 1.
     */
    private int currentPage = 2;
    /**
     * Size of followedIds at the last pause after a load; onResume reloads when the current size
     * is higher.
     */
    private int followCount; // 离开界面时的关注数

    private FrameLayout frameNoAnnouncer; // 无关注提示界面
    private TextView tvNoAnnouncer;

    private TextView searchTv;

    private boolean loadedSuccess; // 标记是否加载成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amListenFollowPresenter = new AmListenFollowPresenter(this, this);
    }

    @Override
    protected void initUI() {
        practicalRecyclerView = (PracticalRecyclerView) findViewById(mRootView, R.id.recycler_view);
        practicalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        amListenAnnouncerAdapter = new AmListenAnnouncerAdapter();
        practicalRecyclerView.setAdapterWithLoading(amListenAnnouncerAdapter);
        // The first load starts before the empty-hint views below are looked up; both result
        // callbacks null-check that view.
        amListenFollowPresenter.queryLocalAnnouncer();

        searchTv = (TextView) findViewById(mRootView, R.id.tv_searchAlbum);

        // 无数据提示界面
        frameNoAnnouncer = (FrameLayout) findViewById(mRootView, R.id.frame_noAnnouncer);
        tvNoAnnouncer = (TextView) findViewById(mRootView, R.id.tv_noAnnouncer);
        // Must come after searchTv is looked up, since updateReadMode sets its text size.
        updateReadMode();

        findViewById(mRootView, R.id.view_search).setOnClickListener(v -> {
            AlbumSearchActivity.navToAlbumSearchLocalActivity(getActivity(), AlbumSearchActivity.ANNOUNCER);
            UmengUtils.onEvent(getContext(), BuryPoint.AM_LISTEN, BuryPoint.AM_LISTEN_KEY_FOLLOW,
                    BuryPoint.AM_LISTEN_VALUE_FOLLOW_SEARCH);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_am_listen_announcer;
    }

    @Override
    public String getPageName() {
        return "关注列表界面";
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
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
    protected void registerTouchEvent() {
        // The listeners are installed only if the adapter already exists.
        if (amListenAnnouncerAdapter != null) {
            amListenAnnouncerAdapter.setOnAnnouncerClick((position, bean) -> {
                AnnouncerDetailActivity.navToAnnouncerDetailActivity(getContext(), bean);
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface", "Position", "我听_关注");
            });
            amListenAnnouncerAdapter.setOnAnnouncerFollowClick((position, bean) -> {
                // The flag flips first so the saved record holds the new state; unfollowing stores
                // a record with following false instead of deleting it, and followedIds skips such
                // records.
                bean.setFollow(!bean.isFollow());
                // The database write runs on the thread pool, and the row redraw below does not
                // wait for it.
                ThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 异步存储数据库
                        AudioDbManager.get(BaseApplication.getContext()).insertOrReplaceFollow(new FollowBean(bean.getId(),
                                bean.getNickname(), bean.getFollower_count(), bean.getVdesc(),
                                bean.getVsignature(), bean.isFollow(), System.currentTimeMillis()));
                    }
                });
                amListenAnnouncerAdapter.notifyItemChanged(position);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadedSuccess) {
            List<AnnouncerWholeBean> beans = amListenAnnouncerAdapter.getData();
            Set<Integer> set = followedIds();
            // More followed announcers than when the screen was left means one was followed
            // elsewhere. Reload from the first page; resetting to 2 makes that result clear the old rows.
            if (set.size() > followCount) {
                // 有新数据增加，重新初始化
                if (amListenFollowPresenter != null) {
                    currentPage = 2;
                    amListenFollowPresenter.queryLocalAnnouncer();
                    return;
                }
            }
            // Rows are never removed here: an announcer unfollowed elsewhere stays listed with its
            // follow flag off.
            for (int i = 0; i < beans.size(); i++) {
                AnnouncerWholeBean bean = beans.get(i);
                bean.setFollow(set.contains(bean.getId()));
            }
            amListenAnnouncerAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadedSuccess) {
            // Counts only announcers still followed, so an unfollow saved as a record with
            // following false lowers the baseline.
            followCount = followedIds().size();
        }
    }

    /** Ids of the announcers still followed; records kept with following = false are ignored. */
    private Set<Integer> followedIds() {
        Set<Integer> set = new HashSet<>();
        for (FollowBean followBean : AudioDbManager.get(BaseApplication.getContext()).getAllFollowBeans()) {
            if (followBean.following) {
                set.add(followBean.announcerId);
            }
        }
        return set;
    }

    @Override
    public void noFollows() {
        if (frameNoAnnouncer != null) {
            frameNoAnnouncer.setVisibility(View.VISIBLE);
        }
        // Counts as loaded, so a follow made elsewhere makes onResume see more followed than when
        // the screen was left and reload.
        loadedSuccess = true;
    }

    @Override
    public void getAnnouncerWholeBeanList(List<AnnouncerWholeBean> list) {
        loadedSuccess = true;
        if (currentPage == 2) {
            // 旧的数据清除
            amListenAnnouncerAdapter.clearData();
        }

        for (AnnouncerWholeBean bean : list) bean.setFollow(true); // only followed announcers are asked for
        amListenAnnouncerAdapter.addAll(list);
        // Installed again after every batch. It reads currentPage when it fires; page 1 already
        // moved it to 3, so the next page is currentPage - 1.
        initLoadMoreListener();
        if (frameNoAnnouncer != null && frameNoAnnouncer.getVisibility() == View.VISIBLE) {
            frameNoAnnouncer.setVisibility(View.GONE);
        }
        currentPage++;
    }

    private void initLoadMoreListener() {
        // The page is read when the listener fires, not when it is set; after two batches
        // currentPage is 4 and page 3 is requested.
        practicalRecyclerView.setLoadMoreListener(() -> {
            amListenFollowPresenter.requestFollows(currentPage - 1);
        });
    }

    @Override
    public void onLoadOver() {
        // Last page reached, so the load-more footer is turned off.
        practicalRecyclerView.setLoadMoreViewEnabled(false);
    }

}
