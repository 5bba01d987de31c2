/*
 * Fetches a radar-map style string from an ad-service slot, stores it in shared preferences under
 * WEATHER_RADAR_STYLE and serves it back with a fallback default. requestBeiye starts an
 * asynchronous load whose callback, doResult, keeps the first returned item and saves its screen
 * ad word, while getRadarStyle reads the saved value. The kept item is also what the show and
 * click reports use, so those do nothing until a load has succeeded, and each sends at most once
 * per instance.
 */
package com.lu.ashionweather.fragment.weather;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdService;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.MediaInfoAdUtils;

import java.util.ArrayList;

/**
 * 获取全国雨雪雷达图样式
 */
public class WeatherRadarStyleManager {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile WeatherRadarStyleManager INSTANCE;
    private static final String WEATHER_RADAR_STYLE = "WEATHER_RADAR_STYLE";
    // 默认的样式
    private static final String DEFAULT_STYLE = "2&2";

    private MediaInfo mediaInfo;

    public static WeatherRadarStyleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WeatherRadarStyleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeatherRadarStyleManager();
                }
            }
        }
        return INSTANCE;
    }

    public void requestBeiye() {
        AdService adService = new AdService(BaseApplication.getContext());
        adService.setTargetName("全国雨雪雷达图样式");
        adService.setOnLoadAdListener(new OnLoadAdListener<ArrayList<MediaInfo>>() {
            @Override
            public void loadFailed() {
                // A failed load passes null, so nothing is saved and any earlier style remains.
                doResult(null);
            }

            @Override
            public void loadSuccess(ArrayList<MediaInfo> mediaInfos) {
                doResult(mediaInfos);
            }
        });
        adService.loadAd("YOUR_AD_APP_ID", "YOUR_AD_POSITION_ID", "YOUR_AD_APP_KEY");
    }

    private void doResult(ArrayList<MediaInfo> list) {
        // An empty or null list leaves both mediaInfo and the saved style unchanged.
        if (list != null && list.size() > 0) {
            mediaInfo = list.get(0);
            String worldAdWord = MediaInfoAdUtils.getScreenAdWord(mediaInfo);
            // 判断一下样式是不是正确
            if (!worldAdWord.contains("&")) {
                worldAdWord = DEFAULT_STYLE;
            }
            SharedPreferenceUtils.saveString(BaseApplication.getContext(), WEATHER_RADAR_STYLE, worldAdWord);
        }
    }

    public String getRadarStyle() {
        // Returns DEFAULT_STYLE until a successful load has saved a value.
        return SharedPreferenceUtils.getString(BaseApplication.getContext(), WEATHER_RADAR_STYLE, DEFAULT_STYLE);
    }

    private boolean ShowReported = false;
    public void showReportBeiYe() {
        // Reports only once per instance, and only after a load has set mediaInfo.
        if (mediaInfo != null && !ShowReported) {
            AdServieReport.showReportBeiYe(mediaInfo);
            ShowReported = true;
        }
    }

    private boolean ClickReported = false;
    public void clickReportBeiye() {
        // Like the show report, this sends at most once and only after a successful load.
        if (mediaInfo != null && !ClickReported) {
            AdServieReport.clickReportBeiYe(mediaInfo, null);
            ClickReported = true;
        }
    }

}
