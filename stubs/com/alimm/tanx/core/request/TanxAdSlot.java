package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;

/** Stand-in for the Tanx SDK's request: the stand-in reads the slot id (pid) and ad count. */
public class TanxAdSlot {
    private String pid;
    private int adCount = 1;

    public String getPid() {
        return pid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final TanxAdSlot slot = new TanxAdSlot();

        public Builder adCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder pid(String pid) {
            slot.pid = pid;
            return this;
        }

        public Builder setLoadType(TanxAdLoadType loadType) {
            return this;
        }

        public Builder setCacheUnderWifi(boolean cache) {
            return this;
        }

        public Builder setPlayUnderWifi(boolean play) {
            return this;
        }

        public Builder setNotAutoPlay(boolean notAutoPlay) {
            return this;
        }

        public Builder setVideoParam(VideoParam videoParam) {
            return this;
        }

        public TanxAdSlot build() {
            return slot;
        }
    }
}
