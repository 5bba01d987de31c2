package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

/** Stand-in for the Tanx SDK's feed ad events. */
public interface ITanxFeedInteractionListener {
    void onAdShow(ITanxFeedAd ad);

    void onAdClicked(TanxAdView view, ITanxFeedAd ad);

    void onAdClose();

    void onAdDislike();

    void onClickCommitSuccess(ITanxFeedAd ad);

    void onExposureCommitSuccess(ITanxFeedAd ad);
}
