/*
 * Fills its row with a big-picture native ad on first bind. It fetches ad info for a fixed
 * placement name and hands it, with the row's container, to BannerAd.
 */
package com.lu.ashionweather.xima.adapter.viewholder;

import android.app.Activity;
import android.view.ViewGroup;

import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.utils.Utils;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * The ad row of the weather alert list: a feed ad, loaded once per holder; the row is empty when
 * no ad is served or the ad is closed.
 */
public class AlarmAdViewHolder extends BaseVHStyle {
    private final Activity activity;
    private final ViewGroup adRoot;
    /**
     * Set on first bind and never cleared, which turns later binds of this holder into no-ops.
     */
    private NativeAdsInfo nativeAdsInfo;

    public AlarmAdViewHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.item_ad_24_forcast);
        this.activity = activity;
        adRoot = findView(R.id.ad_rl_itemAd24);
    }

    @Override
    public void setData(ItemType data) {
        // The bound item is ignored; once info exists, the loaded ad stays in adRoot across
        // rebinds, so none is fetched again.
        if (nativeAdsInfo != null) {
            return;
        }
        nativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(activity, "气象预警广告位");
        new BannerAd().load(activity, nativeAdsInfo, AdParameterUtils.getWeatherSecondPageBigAdParameter(Utils.getShareAppName()),
                adRoot, true, "气象预警广告位");
    }
}
