package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adstandin.PlainAd;

/**
 * Stand-in for the Huawei Ads SDK's native ad container: keeps the registered views; setNativeAd
 * reports the show, and a click on a registered view reports the click.
 */
public class NativeView extends FrameLayout {
    private TextView titleView;
    private TextView descriptionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(TextView view) {
        titleView = view;
        register(view);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDescriptionView(TextView view) {
        descriptionView = view;
        register(view);
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
        register(view);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setImageView(ImageView view) {
        register(view);
    }

    public void setAdSourceView(View view) {
    }

    public void setCallToActionView(TextView view) {
        register(view);
    }

    /**
     * The impression is reported on the next PlainAd.post, whether or not this view is ever on
     * screen, unlike the SDK, which counts it only once the ad is displayed.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        PlainAd.post(() -> {
            if (nativeAd.listener != null) {
                nativeAd.listener.onAdImpression();
            }
        });
    }

    private void register(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (nativeAd != null && nativeAd.listener != null) {
                    nativeAd.listener.onAdClicked();
                }
            });
        }
    }
}
