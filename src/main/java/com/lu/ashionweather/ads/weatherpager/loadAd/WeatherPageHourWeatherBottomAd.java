/*
 * Big-picture ad slot on the weather page. It lazily builds its NativeAdsInfo once, applies read
 * mode, then fetches fresh parameters and hands everything to the base loadAd. Any exception hides
 * the container.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.ViewUtils;

/**
 * 描述: 天气页面多天预报和今日生活之间，大图_广告
 */
class WeatherPageHourWeatherBottomAd extends WeatherPageAd {

    /**
     * Created on the first permitted load and reused afterwards, so styling calls before that are
     * no-ops.
     */
    private NativeAdsInfo adsInfo;//用来加载广告的对象
    private AdParameter adParameter;

    public WeatherPageHourWeatherBottomAd(Activity activity) {
        super(activity);
    }

    public void loadAd(ViewGroup rootViewRLLayout) {
        try {
            if(rootViewRLLayout == null){
                return;
            }
            // The gate is given the parameter from the previous load, which is null before the
            // first one.
            if (Utils.isCanRefreshAdTParameter(adParameter)) {

                if (adsInfo == null) {
                    adsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(activity,
                            "首页头条广告位模块");
                }

                // Read-mode colors are reapplied before each load so they match the current mode.
                updateReadMode();

                // Replaced on every permitted load, so the next gate check sees this load's
                // parameter.
                adParameter = AdParameterUtils.getHour2MultDayWeatherAdParameter();
                loadAd(rootViewRLLayout,adsInfo,adParameter,"首页多天预报和今日生活之间广告位");

            }
        } catch (Exception e) {
            // Any failure during setup hides the slot instead of propagating.
            ViewUtils.setVisibility(rootViewRLLayout, View.GONE);
        }
    }



    @Override
    public void changeAdtextSize() {
        changeAdtextSize(adsInfo);
    }

    public void updateReadMode() {
        updateReadMode(adsInfo);
    }
}
