/*
 * Sends one analytics event through UmengUtils, using the application context. The event carries
 * where the failed request came from and the ad kind.
 */
package com.lu.figerflyads.adService;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;

/**
 * Analytics events of the own ad exchange.
 */
public class AdServiceEvent {
    public static void requestFailed(String from, String adKind) {
        UmengUtils.onEvent(BaseApplication.getContext(), "BeiYe_AD_RequestFailed", from, adKind);
    }
}
