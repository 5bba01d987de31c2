/*
 * Writes one info line when a bidding id starts loading and one when an id wins, both only in
 * debug builds and skipped for a null argument.
 */
package com.lu.figerflyads.bidding;

import com.lu.base.BaseApplication;
import com.lu.utils.LogUtil;

/**
 * Debug log lines of a bidding round.
 */
public class BiddingLog {
    public static void printLoadAdLog(AdIdEntity idEntity, String name) {
        if (BaseApplication.isDebug() && idEntity != null) {
            LogUtil.i("bidding模式 开始请求 " + name + " 广告位id：" + idEntity.adId + " 配置价格：" + idEntity.ecpm
                    + (idEntity.isBiddingId ? " (竞价id)" : ""));
        }
    }

    public static void printWinLog(AdEntity adEntity, String name) {
        if (BaseApplication.isDebug() && adEntity != null) {
            // adEntity.idEntity must be non-null, since only adEntity itself is checked.
            LogUtil.i("bidding模式 获胜 " + name + " 广告位id：" + adEntity.idEntity.adId + " 价格：" + adEntity.idEntity.ecpm);
        }
    }
}
