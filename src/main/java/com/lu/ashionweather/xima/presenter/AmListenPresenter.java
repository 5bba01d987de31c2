/*
 * Loads "recently updated" items for the user's collected albums and passes them to a view. Work
 * starts on an io thread: the collection list is read from the local database and up to 100 album
 * ids are batch-fetched. coverAlbumListToRecordList then keeps only free albums whose newest track
 * changed within the last 15 days, confirming each with a blocking per-album request on a thread
 * pool, and sorts the result newest first. The count of collections is kept in a field so the
 * main-thread subscriber can tell "no collections" apart from "no recent updates". insertAd
 * separately lets a native ad be inserted into a list when ads are not hidden.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.ad.AudioPageAdManager;
import com.lu.ashionweather.audio.amListen.AmListenView;
import com.lu.ashionweather.audio.amListen.bean.RecordBean;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.ListTrack;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseParameter;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.utils.AdHideUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import retrofit2.Response;

public class AmListenPresenter extends BasePresenter<AmListenView> {

    /**
     * Written on the io thread inside the observable, then read on the main thread in the
     * subscriber to pick between noCollect and collectNoUpdate.
     */
    private int CollectionSize;

    public AmListenPresenter(AmListenView iView, LifecycleOwner lifecycleOwner) {
        super(iView, lifecycleOwner);
    }

    /**
     * Without a network connection, it calls notNet and starts no database or network work.
     */
    public void requestLastUpdateData() {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            if (mView != null)
                mView.notNet();
            return;
        }
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<RecordBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordBean>> emitter) throws Exception {
                //收藏节目列表
                List<CollectionBean> allCollectionRecords = AudioDbManager.get(BaseApplication.getContext()).getAllCollectionRecords();
                CollectionSize = allCollectionRecords.size();
                if (CollectionSize <= 0) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                } else {
                    // Only the first 100 collections are sent. A larger count still goes to
                    // setCollectionNum in full.
                    int size = Math.min(allCollectionRecords.size(), 100);
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        CollectionBean collectionBean = allCollectionRecords.get(i);
                        if (i == 0) {
                            stringBuffer.append(collectionBean.id);
                        } else {
                            stringBuffer.append(",");
                            stringBuffer.append(collectionBean.id);
                        }
                    }
                    BatchTrackParameter batchTrackParameter = new BatchTrackParameter(
                            XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis(), stringBuffer.toString());
                    //最新更新内容列表
                    callList.add(XiMaNetwork.get().getAlbumsByIds(batchTrackParameter, new Callback<List<Album>>() {
                        @Override
                        public void success(List<Album> albums) {
                            List<RecordBean> updateAlbum = coverAlbumListToRecordList(albums);
                            emitter.onNext(updateAlbum);
                            emitter.onComplete();
                        }

                        @Override
                        public void fail(String msg) {
                            // tryOnError does not route the error to the global RxJava handler if
                            // the subscriber has already been disposed.
                            emitter.tryOnError(new Exception(msg));
                        }
                    }));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RecordBean>>() {
            @Override
            public void accept(List<RecordBean> result) throws Exception {
                // An empty result and a null result are treated the same. Either way, the
                // collection count is always pushed to the view afterwards.
                if (mView != null) {
                    if (result == null || result.isEmpty()) {
                        if (CollectionSize == 0) {
                            mView.noCollect();
                        } else {
                            mView.collectNoUpdate();
                        }
                    } else {
                        mView.loadSuccess(result);
                    }
                    mView.setCollectionNum(CollectionSize);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mView != null) mView.loadFail(throwable.getMessage());
            }
        }));
    }

    /**
     * Runs a blocking two-stage filter, then sorts the survivors. The cutoff is 15 days back:
     * 15*24*60*60*1000 = 1,296,000,000 ms, which still fits in int arithmetic before it is
     * subtracted from the current time.
     */
    private List<RecordBean> coverAlbumListToRecordList(List<Album> allCollectionRecords) {
        long lastUpdateTime = System.currentTimeMillis() - 15 * 24 * 60 * 60 * 1000;
        List<RecordBean> albumRecordBeans = new ArrayList<>();
        for (int i = 0; i < allCollectionRecords.size(); i++) {
            Album album = allCollectionRecords.get(i);
            // Albums with no last-uptrack data are dropped. Those with a track id of 0 or more and
            // an update at or before the cutoff are dropped too, so a negative track id passes
            // this age test.
            if (album.getLastUptrack() != null) {
                Album.LastUptrackBean lastUptrackBean = album.getLastUptrack();
                long updatedAt = lastUptrackBean.getUpdatedAt();
                if (lastUptrackBean.getTrackId() >= 0 && updatedAt <= lastUpdateTime)
                    continue;
                if (album.is_paid())//去掉付费专辑
                    continue;
                RecordBean recordBean = new RecordBean();
                recordBean.id = album.getId();
                recordBean.last_up_track_id = lastUptrackBean.getTrackId();
                recordBean.albumTitle = album.getAlbumTitle();
                recordBean.last_up_track_cover_path = album.getCoverUrlMiddle();
                recordBean.last_up_track_at = updatedAt;
                recordBean.last_up_track_title = lastUptrackBean.getTrackTitle();
                recordBean.duration = lastUptrackBean.getDuration();
                recordBean.album = album;
                TrackRecordBean albumTrack = AudioDbManager.get(BaseApplication.getContext()).getAlbumTrack(recordBean.id, recordBean.last_up_track_id);
                if (albumTrack != null)
                    recordBean.progress = albumTrack.spendTime / 1000;//毫秒转改成秒
                albumRecordBeans.add(recordBean);
            }
        }
        // Each candidate gets its own task on the shared thread pool, fetching a single newest
        // track of the album ordered by "time_desc". The candidate is kept only if that track is
        // newer than the cutoff, and then its track fields are overwritten with the fetched ones.
        List<Future<RecordBean>> futures = new ArrayList<>();
        for (int i = 0; i < albumRecordBeans.size(); i++) {
            RecordBean albumRecordBean = albumRecordBeans.get(i);
            Future<RecordBean> future = ThreadPool.get().submit(new Callable<RecordBean>() {
                @Override
                public RecordBean call() throws Exception {
                    AlbumBrowseParameter albumBrowseParameter = new AlbumBrowseParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                            System.currentTimeMillis(), albumRecordBean.id, "time_desc", 1, 1);
                    Response<ListTrack> response = XiMaNetwork.get().albumsBrowseSync(albumBrowseParameter).execute();
                    if (response.isSuccessful()) {
                        ListTrack listTrack = response.body();
                        Track track = null;
                        // The body is read only after isSuccessful. Any other status, like an
                        // empty track list, makes the task return null, which drops the album.
                        if (listTrack.getTracks().size() > 0)
                            track = listTrack.getTracks().get(0);
                        if (track != null && track.getUpdatedAt() > lastUpdateTime) {
                            albumRecordBean.last_up_track_id = track.getId();
                            albumRecordBean.last_up_track_at = track.getUpdatedAt();
                            albumRecordBean.last_up_track_title = track.getTrackTitle();
                            albumRecordBean.duration = track.getDuration();
                            return albumRecordBean;
                        }
                    }
                    return null;
                }
            });
            futures.add(future);
        }
        List<RecordBean> result = new ArrayList<>();
        // Blocks until each task finishes. A task that threw is swallowed and its album is left
        // out rather than failing the whole list.
        for (int i = 0; i < futures.size(); i++) {
            try {
                if (futures.get(i) != null) {
                    RecordBean recordBean = futures.get(i).get();
                    if (recordBean != null) {
                        result.add(recordBean);
                    }
                }
            } catch (Exception e) {

            }

        }
        // Newest first by last_up_track_at. Equal timestamps compare as 1.
        Collections.sort(result, new Comparator<RecordBean>() {
            @Override
            public int compare(RecordBean o1, RecordBean o2) {
                if (o1.last_up_track_at > o2.last_up_track_at)
                    return -1;
                else
                    return 1;
            }
        });
        return result;
    }

    /**
     * Does nothing when all native ads are hidden. Otherwise it passes the position and list to
     * the ad manager with a final argument of 0.
     */
    public void insertAd(int insertPosition, List<RecordBean> allRecord) {
        if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
            AudioPageAdManager.xiMaCollectUpdateListInsertAd(insertPosition, allRecord, 0);
        }
    }
}
