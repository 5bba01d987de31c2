/*
 * Fetches an announcer's albums, a few of their tracks, and single-album details, forwarding each
 * result to a callback. The first two report to the presenter's view and the third to a
 * caller-supplied IGetAlbum. Each request is added to callList so the base presenter tracks it. A
 * failure reaches only the matching failure method, with the message dropped.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.xima.listener.IAnnouncerDetailView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AnnouncerAlbums;
import com.lu.ashionweather.xima.net.bean.AnnouncerTracks;
import com.lu.ashionweather.xima.net.parameter.AnnouncerAlbumsParameter;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import java.util.List;

public class AnnouncerDetailPresenter extends BasePresenter<IAnnouncerDetailView> {
    public AnnouncerDetailPresenter(IAnnouncerDetailView iView, LifecycleOwner lifecycleOwner) {
        super(iView, lifecycleOwner);
    }

    /**
     * Requests with the fixed arguments 1, 100 and false. Success hands the raw AnnouncerAlbums to
     * the view without filtering.
     */
    public void getAnnouncerAlbums(int id) {
        AnnouncerAlbumsParameter announcerAlbumsParameter = new AnnouncerAlbumsParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), id, 1, 100, false);
        callList.add(XiMaNetwork.get().getAnnouncerAlbums(announcerAlbumsParameter, new Callback<AnnouncerAlbums>() {
            @Override
            public void success(AnnouncerAlbums t) {
                if (mView != null)
                    mView.getAnnouncerAlbums(t);
            }

            @Override
            public void fail(String msg) {
                if (mView != null)
                    mView.getAnnouncerAlbumsFailed();
            }
        }));

    }

    /**
     * Uses the same parameter type as the album request but with 3 and an extra "desc" argument,
     * and calls the track endpoint.
     */
    public void getAnnouncerTracks(int id) {
        AnnouncerAlbumsParameter announcerAlbumsParameter = new AnnouncerAlbumsParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), id, 1, 3, false, "desc");
        callList.add(XiMaNetwork.get().getAnnouncerTracks(announcerAlbumsParameter, new Callback<AnnouncerTracks>() {
            @Override
            public void success(AnnouncerTracks t) {
                if (mView != null)
                    mView.getAnnouncerTracks(t);
            }

            @Override
            public void fail(String msg) {
                if (mView != null)
                    mView.getAnnouncerTracksFailed();
            }
        }));

    }

    /**
     * Looks up one album by id through the batch endpoint. Only the first album returned is used,
     * and an empty list is reported as onFailed just like a request failure. A null iGetAlbum
     * silently discards the result.
     */
    public void getAlbumsInfo(int albumId, IGetAlbum iGetAlbum) {
        BatchTrackParameter batchTrackParameter = new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), String.valueOf(albumId));
        callList.add(XiMaNetwork.get().getAlbumsByIds(batchTrackParameter, new Callback<List<Album>>() {
            @Override
            public void success(List<Album> t) {
                if (iGetAlbum != null) {
                    if (t.size() > 0)
                        iGetAlbum.getAlbum(t.get(0));
                    else
                        iGetAlbum.onFailed();
                }
            }

            @Override
            public void fail(String msg) {
                if (iGetAlbum != null)
                    iGetAlbum.onFailed();
            }
        }));

    }

    /**
     * Single-album callback for getAlbumsInfo: each call ends in exactly one of getAlbum or
     * onFailed, unless the caller passed null.
     */
    public interface IGetAlbum {
        void getAlbum(Album album);

        void onFailed();
    }
}
