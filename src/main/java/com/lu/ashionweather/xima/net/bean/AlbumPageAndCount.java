/*
 * Plain holder of two public mutable ints; nothing checks that they agree or are non-negative.
 */
package com.lu.ashionweather.xima.net.bean;

/**
 * Page count and track count of the album being played.
 */
public class AlbumPageAndCount {
    public int totalPage;
    public int totalCount;

    public AlbumPageAndCount(int totalPage, int totalCount) {
        this.totalPage = totalPage;
        this.totalCount = totalCount;
    }
}
