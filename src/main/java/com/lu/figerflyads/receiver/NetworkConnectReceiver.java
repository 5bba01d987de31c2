/*
 * Starts queued app downloads once Wi-Fi is connected. On any broadcast it receives while Wi-Fi is
 * up, each entry in the public static recommendAppEntityList gets its own
 * FigerFlyAdsOnClickListener and a download call. The list is then set to null, so each batch is
 * started only once.
 */
package com.lu.figerflyads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.FigerFlyAdsOnClickListener;

import java.util.List;

public class NetworkConnectReceiver extends BroadcastReceiver {
    public static List<RecommendAppEntity> recommendAppEntityList;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isWifiNetConnected(context)) {
            if (recommendAppEntityList != null) {
                FigerFlyAdsOnClickListener figerFlyAdsOnClickListener;
                for (RecommendAppEntity item : recommendAppEntityList) {
                    figerFlyAdsOnClickListener = new FigerFlyAdsOnClickListener(context, item);
                    figerFlyAdsOnClickListener.download();
                }
                // Nulling the list stops a later broadcast from starting the same downloads again;
                // when Wi-Fi is down the list is left in place for a later broadcast.
                recommendAppEntityList = null;
            }
        }
    }
}
