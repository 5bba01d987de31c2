package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

/** Stand-in for the Tanx SDK's feed video view maker; the plain ads have no video. */
public interface ITanxVideoView {
    View getVideoAdView(ITanxFeedVideoAdListener listener);
}
