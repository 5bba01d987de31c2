package com.alimm.tanx.ui;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;

import adstandin.PlainAd;

/** Part of the Tanx stand-in: the plain feed and splash ads its loaders deliver. */
class PlainTanxAds {

    static class FeedAd implements ITanxFeedAd {
        private final BidInfo bidInfo;
        private final TanxBiddingInfo biddingInfo;

        FeedAd(String pid) {
            bidInfo = new BidInfo(PlainAd.price(pid));
            biddingInfo = new TanxBiddingInfo(PlainAd.price(pid));
        }

        @Override
        public BidInfo getBidInfo() {
            return bidInfo;
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public int getAdType() {
            return 1;
        }

        @Override
        public void bindFeedAdView(TanxAdView adView, View clickView, View closeView, ITanxFeedInteractionListener listener) {
            if (listener == null) {
                return;
            }
            if (clickView != null) {
                clickView.setOnClickListener(v -> listener.onAdClicked(adView, this));
            }
            PlainAd.post(() -> listener.onAdShow(this));
        }

        @Override
        public ITanxVideoView getITanxVideoView(Context context) {
            return listener -> null;
        }
    }

    static class SplashAd implements ITanxSplashExpressAd {
        private final Context context;
        private final BidInfo bidInfo;
        private final TanxBiddingInfo biddingInfo;
        private View adView;

        SplashAd(Context context, String pid) {
            this.context = context;
            bidInfo = new BidInfo(PlainAd.price(pid));
            biddingInfo = new TanxBiddingInfo(PlainAd.price(pid));
        }

        @Override
        public BidInfo getBidInfo() {
            return bidInfo;
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = PlainAd.creative(context, PlainAd.TITLE);
            }
            return adView;
        }

        /** Renders and shows at once; the splash finishes by itself after five seconds. */
        @Override
        public void setOnSplashAdListener(OnSplashAdListener listener) {
            if (listener == null) {
                return;
            }
            getAdView().setOnClickListener(v -> listener.onAdClicked());
            PlainAd.post(() -> {
                listener.onAdRender(this);
                listener.onAdShow();
                listener.onExposureCommitSuccess(this);
            });
            PlainAd.postDelayed(listener::onAdFinish, 5000);
        }
    }
}
