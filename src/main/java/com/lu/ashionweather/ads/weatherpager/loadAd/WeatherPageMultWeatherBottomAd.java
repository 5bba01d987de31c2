/*
 * Standalone big-picture ad slot on the weather page. It follows the same gate, lazy setup,
 * read-mode and delegate sequence as the other bottom slots, and its parameter lookup takes the
 * location label.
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

class WeatherPageMultWeatherBottomAd extends WeatherPageAd {
    /**
     * Parameter from the previous permitted load, or null before the first; it feeds the refresh
     * gate.
     */
    private AdParameter adParameter;
    private NativeAdsInfo adsInfo;//用来加载广告的对象

    public WeatherPageMultWeatherBottomAd(Activity activity) {
        super(activity);
    }


    public void loadAd(final ViewGroup rootViewRLLayout) {
        try {
            if(rootViewRLLayout == null){
                return;
            }

            // The gate sees the stored parameter, which is null on the first call.
            if (Utils.isCanRefreshAdTParameter(adParameter)) {

                // Created once and kept, so later loads reuse the same views and styling.
                if (adsInfo == null) {
                    adsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(activity,
                            "首页单独广告位模块");
                }

                updateReadMode();

                // The same label is passed both to the parameter lookup and as the page name for
                // loading.
                adParameter = AdParameterUtils.getWeatherMiddleAdParameter("首页多天预报和今日生活之间广告位");
                loadAd(rootViewRLLayout,adsInfo,adParameter,"首页多天预报和今日生活之间广告位");
            }
        } catch (Exception e) {
            // Any exception while preparing or starting the load hides the container.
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
