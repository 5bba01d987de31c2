package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.utils.NativeListener;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/** Stand-in for a Huawei native ad: a plain image ad with a title; NativeView reports its show and clicks. */
public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adId;
    NativeListener listener;

    public NativeAd(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return PlainAd.TITLE;
    }

    public String getDescription() {
        return PlainAd.DESC;
    }

    public String getAdSource() {
        return "";
    }

    public String getDspLogo() {
        return "";
    }

    public String getDspName() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public int getCreativeType() {
        return 0;
    }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        images.add(new Image());
        return images;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public VideoOperator getVideoOperator() {
        return new VideoOperator();
    }

    public AppInfo getAppInfo() {
        return null;
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo(PlainAd.price(adId) / 100f);
    }

    public void setNativeListener(NativeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here, while the SDK opens the app's detail page.
     */
    public void showAppDetailPage(Context context) {
    }

    public void destroy() {
        listener = null;
    }
}
