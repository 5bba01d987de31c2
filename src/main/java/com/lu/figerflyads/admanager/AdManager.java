package com.lu.figerflyads.admanager;

import android.app.Activity;
import android.view.ViewGroup;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnClickListener;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnShowAdListener;

/**
 * Loads a native ad slot outside the China builds' banner path (the English pages). With the
 * slot's exchange answer given, it is used as is; without one, the slot is loaded through AdLoader.
 */
public class AdManager {
    private final AdLoader adLoader;

    public AdManager(Activity activity, ViewGroup rootView, AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                     NativeAdsInfo secondNativeAdsInfo, String pageName, OnLoadAdListener<MediaInfo> onLoadAdListener,
                     OnShowAdListener<AdParameter> onShowAdListener, OnClickListener<MediaInfo> onClickListener) {
        ViewGroup container = rootView;
        if (container == null && nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null
                && nativeAdsInfo.getRootViewRelativeLayout().getParent() instanceof ViewGroup) {
            container = (ViewGroup) nativeAdsInfo.getRootViewRelativeLayout().getParent();
        }
        adLoader = new AdLoader(activity, container, adParameter, nativeAdsInfo, secondNativeAdsInfo, pageName);
        adLoader.setOnLoadAdListener(onLoadAdListener);
        adLoader.setOnShowAdListener(onShowAdListener);
        adLoader.setOnClickListener(onClickListener);
    }

    public void loadAd(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            adLoader.show(mediaInfo);
        } else {
            adLoader.loader();
        }
    }
}
