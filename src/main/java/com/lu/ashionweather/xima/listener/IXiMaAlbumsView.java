/*
 * Callbacks for album loading: plain albums or tag cards, an end of results, and separate failure
 * and network-error calls.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AlbumCardBean;

import java.util.List;

public interface IXiMaAlbumsView {
    void getAlbumsList(List<Album> list);

    void getAlbumCardList(List<AlbumCardBean> list);

    void loadOver();

    void Failed();

    void onNetError();
}
