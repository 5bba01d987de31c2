package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/**
 * Stand-in for a Pangle native ad: a plain large-image ad with a title that opens a web page.
 * Registering views reports the show, and a click on a registered view reports the click.
 */
public class TTNativeAd extends PlainTTAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public TTNativeAd(String codeId) {
        super(codeId);
    }

    public String getTitle() {
        return PlainAd.TITLE;
    }

    public String getDescription() {
        return PlainAd.DESC;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        List<TTImage> list = new ArrayList<>();
        list.add(new TTImage(""));
        return list;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * Always null here, while the Pangle SDK gives the ad-source logo bitmap.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdView() {
        return null;
    }

    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        setClick(clickViews, listener, false);
        setClick(creativeViews, listener, true);
        if (listener != null) {
            PlainAd.post(() -> listener.onAdShow(this));
        }
    }

    private void setClick(List<View> views, final AdInteractionListener listener, final boolean isCreative) {
        if (views == null || listener == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (isCreative) {
                        listener.onAdCreativeClick(v, this);
                    } else {
                        listener.onAdClicked(v, this);
                    }
                });
            }
        }
    }

    /**
     * These three do nothing here, because the plain ads download no app and hold nothing to free.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void destroy() {
    }
}
