/*
 * Resumes an album where the user left off. queryRecordBean looks up the stored play record for
 * the album in the local database. If one exists, getLastTracks asks XiMaNetwork for tracks
 * starting from the record's last track, in the stored direction. The response then passes through
 * getTrackPlayList, inherited from AbstractGetPlayTrackPresenter, before the view receives the
 * tracks together with the direction flag. Every failure along this chain, including a missing
 * record, ends in onFailed.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.xima.listener.ILastTracks;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.LastPlayTracks;
import com.lu.ashionweather.xima.net.parameter.LastPlayTracksParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 获取专辑上次播放记录
 */

public class GetLastTracksPresenter extends AbstractGetPlayTrackPresenter<ILastTracks> {

    /**
     * Passes a null LifecycleOwner to the base presenter.
     */
    public GetLastTracksPresenter(ILastTracks view) {
        super(view, null);
    }

    public GetLastTracksPresenter(ILastTracks view, LifecycleOwner owner) {
        super(view, owner);
    }

    /**
     * 查询该专辑播放记录
     */
    public void queryRecordBean(int albumId) {
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<AlbumRecordBean>() {
            @Override
            public void subscribe(ObservableEmitter<AlbumRecordBean> emitter) throws Exception {
                List<AlbumRecordBean> albumRecordList = AudioDbManager.get(BaseApplication.getContext()).getAlbumRecordBeans();
                // A fresh bean with albumId -1 is the "no record" marker, because the emitter
                // cannot send null. Example: with stored records for albums 3 and 8, querying
                // album 5 emits the marker and the view gets onFailed.
                AlbumRecordBean recordBean = new AlbumRecordBean();
                recordBean.albumId = -1;
                for (AlbumRecordBean bean : albumRecordList) {
                    if (albumId == bean.albumId) {
                        recordBean = bean;
                        break;
                    }
                }
                emitter.onNext(recordBean);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Any real match carries its own album id, which differs from -1. So reaching
                    // the else branch means no record was found.
                    if (bean.albumId != -1) {
                        // The stored asc field is an int, and only the value 1 means ascending;
                        // any other value requests the opposite direction.
                        getLastTracks(bean.albumId, bean.lastTrackId, bean.asc == 1);
                    } else {
                        if (mView != null) {
                            mView.onFailed();
                        }
                    }
                }));
    }

    public void getLastTracks(int albumId, int lastTrackId, boolean isAsc) {
        // The call is kept in callList like the other network requests. The device id and current
        // time are sent with the album, the last track id and the direction.
        callList.add(XiMaNetwork.get().getLastPlayTracks(
                new LastPlayTracksParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                        System.currentTimeMillis(), albumId, lastTrackId, 20, isAsc),
                new Callback<LastPlayTracks>() {
                    @Override
                    public void success(LastPlayTracks lastPlayTracks) {
                        // Post-processing through getTrackPlayList is skipped entirely when no
                        // view is attached.
                        if (mView != null) {
                            // The raw Callback ignores the object it receives in success. The view
                            // still gets the original lastPlayTracks. mView is checked again
                            // because this callback arrives later than the outer one.
                            getTrackPlayList(lastPlayTracks.getTracks(), new Callback() {
                                @Override
                                public void success(Object o) {
                                    if (mView != null) {
                                        mView.getLastPlayTracks(lastPlayTracks, isAsc);
                                    }
                                }

                                @Override
                                public void fail(String error) {
                                    if (mView != null) {
                                        mView.onFailed();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // Network failures and a failed getTrackPlayList both report onFailed
                        // without the error text.
                        if (mView != null) {
                            mView.onFailed();
                        }
                    }
                }));
    }
}
