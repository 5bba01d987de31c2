/*
 * Fetches the albums shown beside the current album on its play screen: other albums by the same
 * announcer, and albums the service recommends for this album. Each method sends one asynchronous
 * XiMaNetwork request, keeps the returned call in the callList it shares with BasePresenter, and
 * hands the result to the view through a Callback. Null or empty results produce no view callback
 * at all, so the view keeps whatever it already showed.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.xima.listener.IAudioPlayAnnouncerView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AnnouncerAlbums;
import com.lu.ashionweather.xima.net.parameter.AnnouncerAlbumsParameter;
import com.lu.ashionweather.xima.net.parameter.RelativeAlbumsParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import java.util.List;

public class AudioPlayAnnouncerPresenter extends BasePresenter<IAudioPlayAnnouncerView> {


    public AudioPlayAnnouncerPresenter(IAudioPlayAnnouncerView view, LifecycleOwner owner) {
        super(view, owner);
    }

    public void getAnnouncerOtherAlbums(int uid, int currentAlbumId) {

        // The request carries the device id and the current time along with the announcer's uid.
        // Only the album list inside the response is used.
        callList.add(XiMaNetwork.get().getAnnouncerAlbums(
                new AnnouncerAlbumsParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                        System.currentTimeMillis(), uid, 1, 100, false),
                new Callback<AnnouncerAlbums>() {
                    @Override
                    public void success(AnnouncerAlbums albums) {
                        // An empty answer is neither a success nor a failure for the view.
                        // Returning here means getAnnouncerAlbums is never called with an empty
                        // list from the server.
                        if (mView == null || (albums == null || albums.getAlbums().isEmpty())) {
                            return;
                        }
                        List<Album> albumList = albums.getAlbums();
                        // Walks backwards and removes only the first entry that matches the
                        // current album, counting from the end. The break stops the loop right
                        // after the removal. Example: ids [5, 7, 9] with currentAlbumId 7 give [5,
                        // 9].
                        for (int i = albumList.size() - 1; i >= 0; i--) {
                            if (currentAlbumId == albumList.get(i).getId()) {
                                albumList.remove(i);
                                break;
                            }
                        }
                        // The list is the response's own list, changed in place. It may be empty
                        // if the announcer's only album was the current one.
                        mView.getAnnouncerAlbums(albumList);
                    }

                    @Override
                    public void fail(String error) {
                        // The error text is dropped; the view only learns that the request failed.
                        if (mView != null) {
                            mView.getAnnouncerAlbumsFailed();
                        }
                    }
                }));


    }

    public void getRecommendAlbums(int currentAlbumId) {

        callList.add(XiMaNetwork.get().getRecommendAlbumsByAlbumId(
                new RelativeAlbumsParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                        System.currentTimeMillis(), currentAlbumId),
                new Callback<List<Album>>() {
                    @Override
                    public void success(List<Album> albums) {
                        // As with the announcer request, an empty recommendation list is silently
                        // ignored.
                        if (mView == null || (albums == null || albums.isEmpty())) {
                            return;
                        }
                        mView.getRecommendAlbums(albums);
                    }

                    @Override
                    public void fail(String error) {
                        if (mView != null) {
                            mView.getRecommendAlbumsFailed();
                        }
                    }
                }));

    }


}
