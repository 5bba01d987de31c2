/*
 * Shared state for every per-source loader: each subclass receives the activity, AdParameter and
 * NativeAdsInfo once at construction and reads them in its own load methods.
 */
package com.lu.figerflyads.bidding;

import android.app.Activity;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;

import java.lang.ref.SoftReference;

/**
 * Base of the loaders of one ad id in a bidding round (one class per source and ad kind): the
 * activity, the id's AdParameter and the views the ad fills. During the round the loader only
 * fetches the ad; the winner is shown by a second loader whose AdParameter carries the cached ad.
 */
public abstract class BiddingAdLoader {
    /**
     * Held softly so the activity can still be reclaimed under memory pressure while a load is
     * pending; subclasses pass this reference on rather than the activity itself.
     */
    protected final SoftReference<Activity> softReferenceAc;
    protected final AdParameter adParameter;
    protected final NativeAdsInfo nativeAdsInfo;

    protected BiddingAdLoader(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        this.softReferenceAc = softReferenceAc;
        this.adParameter = adParameter;
        this.nativeAdsInfo = nativeAdsInfo;
    }
}
