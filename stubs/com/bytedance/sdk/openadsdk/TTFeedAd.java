package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle feed ad: a plain image ad, so its video listener never fires. */
public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public TTFeedAd(String codeId) {
        super(codeId);
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    /**
     * A fixed 1280 by 720 here, not the size of a loaded creative.
     */
    public int getAdViewWidth() {
        return 1280;
    }

    public int getAdViewHeight() {
        return 720;
    }
}
