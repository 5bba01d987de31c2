/*
 * Click passes the view, the splash bean and its MediaInfo; show passes the view and a from
 * string; the other three pass nothing.
 */
package com.lu.figerflyads.listener;

import android.view.View;

import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.SplashAd;

/**
 * Events of a shown splash ad.
 */
public interface SpLashAdInteractionListener {
    void onAdClicked(View view, SplashAd splashAd, MediaInfo mediaInfo);

    void onAdShow(View view, String from);

    void onAdSkip();

    void onAdTimeOver();

    void onLoginClick();
}
