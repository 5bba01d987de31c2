/*
 * Callbacks of album search: results, an end of results, saved keywords, suggested albums and a
 * failure.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.Album;

import java.util.List;

public interface IXiMaAlbumSearchView {
    void getAlbumsList(List<Album> albums);

    void loadOver();

    void getSearchHistoryList(List<String> keywords);

    void getGuessLikeAlbums(List<Album> albums);

    void Failed();
}
