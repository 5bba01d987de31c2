/*
 * Tap callback carrying a row position and the album shown there.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.Album;

public interface OnAlbumClick {
    void onClick(int position, Album album);
}
