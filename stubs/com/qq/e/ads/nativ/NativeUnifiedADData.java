package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/**
 * Stand-in for one GDT native ad: a plain image ad with a title. Binding it to views reports the
 * exposure, and a click on a bound view reports the click.
 */
public class NativeUnifiedADData {
    public interface AdPatternType {
        int NATIVE_2IMAGE_2TEXT = com.qq.e.comm.constants.AdPatternType.NATIVE_2IMAGE_2TEXT;
        int NATIVE_VIDEO = com.qq.e.comm.constants.AdPatternType.NATIVE_VIDEO;
    }

    private final String posId;
    private NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return PlainAd.TITLE;
    }

    public String getDesc() {
        return PlainAd.DESC;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public String getCTAText() {
        return "";
    }

    public boolean isValid() {
        return true;
    }

    public int getECPM() {
        return PlainAd.price(posId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winAdnId) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams, List<View> clickableViews) {
        bindCTAViews(clickableViews);
        PlainAd.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindCTAViews(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
