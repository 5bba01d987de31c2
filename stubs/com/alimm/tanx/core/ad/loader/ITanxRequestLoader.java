package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

/** Stand-in for the Tanx SDK's feed loader. */
public interface ITanxRequestLoader {
    interface ITanxRequestListener<T> {
        void onSuccess(List<T> ads);

        void onTimeOut();

        void onError(TanxError error);
    }

    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);
}
