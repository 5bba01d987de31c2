/*
 * Gson target for a category page. @SerializedName maps total_page and total_count, and
 * SearchListAlbum reuses the same mapping by inheriting it.
 */
package com.lu.ashionweather.xima.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of albums of a category.
 */
public class ListAlbum {
    private List<Album> albums;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("total_count")
    private int totalCount;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
