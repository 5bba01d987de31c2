package com.lu.ashionweather.xima.net.bean;

/**
 * One page of the albums that match a search text; the same shape as a category page.
 */
public class SearchListAlbum extends ListAlbum {
}
