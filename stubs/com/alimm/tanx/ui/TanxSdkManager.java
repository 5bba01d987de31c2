package com.alimm.tanx.ui;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/** Stand-in for the Tanx SDK's manager: its loaders deliver plain ads for a filled slot. */
public class TanxSdkManager {
    private static final TanxSdkManager instance = new TanxSdkManager();

    public static TanxSdkManager getInstance() {
        return instance;
    }

    /**
     * A fixed string, where the Tanx SDK reports its own version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public ITanxAdLoader createAdLoader(final Context context) {
        // timeOut is ignored and the answer always comes on the next post, so no request here ever
        // fails by timing out as it can in the Tanx SDK.
        return (slot, listener, timeOut) -> PlainAd.post(() -> {
            if (!PlainAd.fills(slot.getPid())) {
                listener.onError(new TanxError("没有广告"));
                return;
            }
            List<ITanxSplashExpressAd> ads = new ArrayList<>();
            ads.add(new PlainTanxAds.SplashAd(context, slot.getPid()));
            listener.onLoaded(ads);
        });
    }

    public ITanxRequestLoader createRequestLoader(Context context) {
        return (slot, listener) -> PlainAd.post(() -> {
            if (!PlainAd.fills(slot.getPid())) {
                listener.onError(new TanxError("没有广告"));
                return;
            }
            List<ITanxFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new PlainTanxAds.FeedAd(slot.getPid()));
            }
            listener.onSuccess(ads);
        });
    }
}
