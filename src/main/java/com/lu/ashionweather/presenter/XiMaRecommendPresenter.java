package com.lu.ashionweather.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.repo.AnnouncerRepo;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.inter.IXiMaRecommendView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.ListAlbum;
import com.lu.ashionweather.xima.net.parameter.AlbumListParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.view.practicalRecyclerview.ItemType;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The recommend tab: the play list rows of AnnouncerRepo (folded: only the rows switched on;
 * unfolded for editing: all rows), then pages of recommended albums.
 */
public class XiMaRecommendPresenter extends BasePresenter<IXiMaRecommendView> {
    /**
     * Category of the recommended albums of the server's album list.
     */
    private static final int RECOMMEND_CATEGORY_ID = 0;
    private final List<Album> albums = new ArrayList<>();
    private boolean fold = true;
    private int endTrackPosition = -1;
    private int totalPage = Integer.MAX_VALUE;

    public XiMaRecommendPresenter(IXiMaRecommendView view, LifecycleOwner owner) {
        super(view, owner);
    }

    /**
     * Loads the play list when it holds only the weather row, then the first page of albums.
     */
    public void AnnouncerRepoRequestDataIfOnlyDefault() {
        compositeDisposable.add(Observable.fromCallable(() -> AnnouncerRepo.get().loadIfOnlyDefault())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> requestAlbums(1, true), error -> requestAlbums(1, true)));
    }

    public void getLoadMoreAlbums(int page) {
        if (page > totalPage) {
            if (mView != null) mView.loadOver();
            return;
        }
        requestAlbums(page + 1, false);
    }

    private void requestAlbums(int page, boolean first) {
        callList.add(XiMaNetwork.get().albumsListAsync(new AlbumListParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), RECOMMEND_CATEGORY_ID, null, 1, page, 20, false), new Callback<ListAlbum>() {
            @Override
            public void success(ListAlbum listAlbum) {
                totalPage = listAlbum.getTotalPage();
                if (listAlbum.getAlbums() != null) {
                    albums.addAll(listAlbum.getAlbums());
                }
                if (mView == null) return;
                if (first) {
                    mView.onSuccess(buildList());
                } else if (listAlbum.getAlbums() == null || listAlbum.getAlbums().isEmpty()) {
                    mView.loadOver();
                } else {
                    mView.notifyDataSetChanged(buildList());
                }
            }

            @Override
            public void fail(String error) {
                if (mView == null) return;
                if (first) {
                    mView.onSuccess(buildList());
                } else {
                    mView.onFailed();
                }
            }
        }));
    }

    private List<ItemType> buildList() {
        List<ItemType> list = new ArrayList<>();
        for (AnnouncerRepoItem item : AnnouncerRepo.get().getList()) {
            if (!fold || item.isOpen() || list.isEmpty()) {
                list.add(item);
            }
        }
        endTrackPosition = list.size() - 1;
        list.addAll(albums);
        return list;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
        if (mView != null) {
            mView.notifyDataSetChanged(buildList());
        }
    }

    public boolean isFold() {
        return fold;
    }

    /**
     * @return list index of the last play list row
     */
    public int getEndTrackPosition() {
        return endTrackPosition;
    }
}
