package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

/** Stand-in for the Tanx SDK's feed ad. */
public interface ITanxFeedAd extends ITanxAd {
    int getAdType();

    void bindFeedAdView(TanxAdView adView, View clickView, View closeView, ITanxFeedInteractionListener listener);

    ITanxVideoView getITanxVideoView(Context context);
}
