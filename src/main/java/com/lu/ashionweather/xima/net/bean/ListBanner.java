/*
 * Gson target; banners is null if the answer lacks the key.
 */
package com.lu.ashionweather.xima.net.bean;

import java.util.List;

/**
 * The focus banners of the audio home.
 */
public class ListBanner {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
