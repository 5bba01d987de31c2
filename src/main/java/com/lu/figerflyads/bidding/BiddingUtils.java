/*
 * Stateless helpers shared by the bidding loaders. sortAdIdEntity orders a round's ids, getEcpm
 * and the toutiaoSetPrice overloads turn a source's price into a usable value, and the SendWin and
 * SendLoss overloads report the outcome to each source's SDK. The Umeng helpers and printEcpmLog
 * only record prices and winners. Every SDK helper ignores a null ad.
 */
package com.lu.figerflyads.bidding;

import android.text.TextUtils;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adnet.AdApiServiceHelper;
import com.lu.figerflyads.toutiao.ToutiaoAdUtils;
import com.lu.utils.LogUtil;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Prices and bid results of a bidding round: ordering the ids by price, turning each source's price
 * into cents, and telling each source whether its ad won or lost.
 */
public class BiddingUtils {
    //竞价失败原因 价格低于其他广告
    private static final int LOSS_REASON_LOW_PRICE = 1;
    //竞价失败原因 其他 (未展示)
    private static final int LOSS_REASON_OTHER = 10001;

    /** Highest configured ecpm first; equal prices keep their order. */
    public static void sortAdIdEntity(List<AdIdEntity> list) {
        // A null list is left alone. Comparing b to a sorts in descending order, so ecpm values
        // 100, 300, -1 become 300, 100, -1, which puts ids with a negative configured price last.
        if (list != null) {
            Collections.sort(list, (a, b) -> Integer.compare(b.ecpm, a.ecpm));
        }
    }

    /** Baidu gives its price level as a number string in cents. */
    public static int getEcpm(String ecpmLevel) {
        try {
            // The text is parsed as a float and truncated toward zero, so " 123.9 " gives 123.
            // Null, empty or non-numeric text gives 0, and a value beyond int range clamps to the
            // int limits by Java's narrowing rule.
            return TextUtils.isEmpty(ecpmLevel) ? 0 : (int) Float.parseFloat(ecpmLevel.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The price a winner is charged: the discounted ecpm it won with. */
    public static int getSecondWinEcpm(int ecpm) {
        // Only clamps negatives to zero: -1 gives 0 and 250 stays 250. No discount is applied
        // here, so the value passed in is the value returned.
        return Math.max(ecpm, 0);
    }

    public static int getShakeAngel(String shakeAngel) {
        try {
            // Whole numbers only: "30" gives 30, while "30.5", null or empty text gives 0.
            return TextUtils.isEmpty(shakeAngel) ? 0 : Integer.parseInt(shakeAngel.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void printEcpmLog(float ecpm, int discountEcpm, String name) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("bidding模式 " + name + " 返回价格：" + ecpm + " 折扣后价格：" + discountEcpm);
        }
    }

    public static void umOnEventEcpm(AdIdEntity idEntity) {
        // Sends the ad id as the event key and the configured ecpm as a string value, so a bidding
        // id whose price was never updated reports its negative configured value.
        UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_ADPrice", idEntity.adId, "" + idEntity.ecpm);
    }

    /**
     * The four win helpers differ only in event name, one per ad kind; each records desc under the
     * key ad.
     */
    public static void biddingSplashAdWin(String desc) {
        UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Win_OpenScreen", "ad", desc);
    }

    public static void biddingNativeAdWin(String desc) {
        UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Win_Native", "ad", desc);
    }

    public static void biddingScreenAdWin(String desc) {
        UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Win_TableScreen", "ad", desc);
    }

    public static void biddingIncentiveVideoAdWin(String desc) {
        UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Win_IncentiveVideo", "ad", desc);
    }

    //穿山甲
    private static void toutiaoSetPrice(TTClientBidding ad, Map<String, Object> extraInfo) {
        // The public overloads pass a null map when the ad is null, and this check then skips the
        // call. The price comes from ToutiaoAdUtils.getPrices, widened to double.
        if (ad != null) {
            ad.setPrice((double) ToutiaoAdUtils.getPrices(extraInfo));
        }
    }

    public static void toutiaoSetPrice(CSJSplashAd ad) {
        toutiaoSetPrice(ad, ad == null ? null : ad.getMediaExtraInfo());
    }

    public static void toutiaoSetPrice(TTNativeAd ad) {
        toutiaoSetPrice(ad, ad == null ? null : ad.getMediaExtraInfo());
    }

    public static void toutiaoSetPrice(TTFullScreenVideoAd ad) {
        toutiaoSetPrice(ad, ad == null ? null : ad.getMediaExtraInfo());
    }

    public static void toutiaoSetPrice(TTRewardVideoAd ad) {
        toutiaoSetPrice(ad, ad == null ? null : ad.getMediaExtraInfo());
    }

    public static void toutiaoSendWin(TTClientBidding ad, int price) {
        if (ad != null) {
            // Reports the winner's price, widened to double.
            ad.win((double) price);
        }
    }

    public static void toutiaoSendLoss(TTClientBidding ad, int winPrice) {
        if (ad != null) {
            // Sends the winning price and the low-price reason as the string "1". Every Pangle
            // loss uses that reason.
            ad.loss((double) winPrice, String.valueOf(LOSS_REASON_LOW_PRICE), null);
        }
    }

    //广点通
    public static void gdtSendWin(LiteAbstractAD ad, int price) {
        if (ad != null) {
            // GDT takes the price as an int, passed through unchanged.
            ad.sendWinNotification(price);
        }
    }

    public static void gdtSendWin(NativeUnifiedADData ad, int price) {
        if (ad != null) {
            ad.sendWinNotification(price);
        }
    }

    /**
     * @param isLowPrice true when the ad lost on price, else it lost for another reason
     */
    public static void gdtSendLoss(LiteAbstractAD ad, int winPrice, boolean isLowPrice) {
        if (ad != null) {
            // Reason code 1 is sent for a lower price and 10001 for any other loss, with an empty
            // third argument.
            ad.sendLossNotification(winPrice, isLowPrice ? LOSS_REASON_LOW_PRICE : LOSS_REASON_OTHER, "");
        }
    }

    public static void gdtSendLoss(NativeUnifiedADData ad, int winPrice, boolean isLowPrice) {
        if (ad != null) {
            ad.sendLossNotification(winPrice, isLowPrice ? LOSS_REASON_LOW_PRICE : LOSS_REASON_OTHER, "");
        }
    }

    //百度
    public static void baiduSendWin(SplashAd ad, int price) {
        if (ad != null) {
            // Baidu takes the price as a decimal string, so 250 is sent as "250".
            ad.biddingSuccess(String.valueOf(price));
        }
    }

    public static void baiduSendWin(NativeResponse ad, int price) {
        if (ad != null) {
            ad.biddingSuccess(String.valueOf(price));
        }
    }

    public static void baiduSendWin(ExpressInterstitialAd ad, int price) {
        if (ad != null) {
            ad.biddingSuccess(String.valueOf(price));
        }
    }

    public static void baiduSendLoss(SplashAd ad, boolean isLowPrice) {
        if (ad != null) {
            // A price loss maps to "203" and any other loss to "900". No winning price is sent to
            // Baidu.
            ad.biddingFail(isLowPrice ? "203" : "900");
        }
    }

    public static void baiduSendLoss(NativeResponse ad, boolean isLowPrice) {
        if (ad != null) {
            ad.biddingFail(isLowPrice ? "203" : "900");
        }
    }

    public static void baiduSendLoss(ExpressInterstitialAd ad, boolean isLowPrice) {
        if (ad != null) {
            ad.biddingFail(isLowPrice ? "203" : "900");
        }
    }

    //Tanx 结果已写入 getBiddingInfo
    public static void tanxReport(ITanxFeedAd ad) {
        // Only logs; nothing is sent to Tanx from here.
        tanxLog(ad);
    }

    public static void tanxReport(ITanxSplashExpressAd ad) {
        tanxLog(ad);
    }

    private static void tanxLog(ITanxAd ad) {
        // A null ad, or an ad without bidding info, writes no line.
        if (ad != null && ad.getBiddingInfo() != null) {
            LogUtil.i("bidding模式 Tanx竞价结果上报 " + ad.getBiddingInfo().isBidResult());
        }
    }

    //华为 竞价成功/失败通知地址
    public static void huaweiReport(String url, boolean isWin) {
        // A null or empty url reports nothing. Otherwise the url is requested as is through
        // AdApiServiceHelper with a null second argument, for wins and losses alike.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.i("bidding模式 华为竞价" + (isWin ? "成功" : "失败") + "上报");
            AdApiServiceHelper.get().report(url, null);
        }
    }
}
