/*
 * A single static check that reads nothing but the isBiding flag of the slot.
 */
package com.lu.figerflyads.admanager;

import com.lu.figerflyads.bean.AdParameter;

/**
 * Decides whether a loaded tab (interstitial) ad shows at once. A load inside a bidding round only
 * hands its ad back to the round; the winner's show, and a load outside bidding, shows at once.
 */
public class AdTableScreenManager {
    /**
     * A null parameter gives false, the same answer as a bidding load, so a missing slot never
     * shows at once.
     */
    public static boolean isImmediatelyShowAd(AdParameter adParameter, String activityName) {
        return adParameter != null && !adParameter.isBiding;
    }
}
