/*
 * Decides when full-screen interstitial ads may be requested for each app tab, and starts loading
 * them through AdLoader. Each tab's public load method runs the same chain of gates: the global ad
 * switch, a channel check (every tab except weather), an optional cached-ad requirement and a
 * time-gap check. It then builds that tab's AdParameter if needed and starts at most one load at a
 * time for the tab. When an ad is shown, the shared show listener stores the show time both
 * globally and under the page name, and the gap check reads those stored times on later calls.
 * Showing an ad clears the tab's AdParameter; a failed load does too, for every tab except voice.
 */
package com.lu.ashionweather.ads;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.ADAppConstant;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ShakeableUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

public class TabScreenAd {


    /**
     * Gaps in milliseconds, taken from the "AD_INTERSTITIAL_TIMER" parameter. lastInterval is the
     * minimum time after any tab's ad was shown; sameInterval is the minimum time between two ads
     * on the same page. Both stay 0 when the parameter is missing, and 0 lets every time check
     * pass.
     */
    private long lastInterval, sameInterval;
    /**
     * 天气插屏广告参数
     */
    private AdParameter weatherTabScreenAdParameter;
    /**
     * Each per-tab parameter is null until its load method first passes its gates. It is reset to
     * null after that tab's ad is shown, and on most load failures.
     */
    private AdParameter newsTabScreenAdParameter;
    private AdParameter videoTabScreenAdParameter;
    private AdParameter calendarTabScreenAdParameter;
    private AdParameter voiceTabScreenAdParameter;
    private AdParameter setTableScreenAdParameter;


    /**
     * 请求加载天气插屏广告事件
     */
    public static String REQUEST_WEATHER_TAB_SCREENAD = "REQUEST_WEATHER_TAB_SCREENAD";


    /**
     * Per-tab guards, set when a load starts and cleared in either callback, so that repeated
     * calls do not stack a second AdLoader for the same tab.
     */
    private boolean weatherTabIsLoading, newsTabIsLoading, videoTabIsLoading, calendarTabIsLoading, voiceTabIsLoading, setTableIsLoading;
    /**
     * 最新插屏广告播放时间
     */
    private final String LAST_SHOW_TABLE_SCREEN_AD_TIME = "LAST_SHOW_TABLE_SCREEN_AD_TIME";


    public TabScreenAd(FragmentActivity activity) {
        // Must be assigned before getIntervalTimer runs, because that method reads the application
        // context from this field.
        this.activity = activity;
        // Bidding is enabled for the non-weather tabs only when the running package name matches
        // exactly; the weather tab sets it to true on its own.
        isSupportBiding = "com.lu.ashionweather".equals(activity.getPackageName());
        getIntervalTimer();
        // The observer is bound to the activity's lifecycle. Any Boolean posted on this key
        // triggers a weather-tab load with isLoadCache false, and the posted value is ignored.
        LiveEventBus.get(REQUEST_WEATHER_TAB_SCREENAD, Boolean.class).observe(activity, aBoolean -> {
            loadWeatherTableScreenAd(false);
        });

    }

    private FragmentActivity activity;

    private boolean isSupportBiding;


    /**
     * 加载 天气Tab 插屏广告
     *
     * @param isLoadCache 用于监测是否需要缓存广告，如果为false，那么，当前不一定加载广告，只是监测条件，在进行考虑是否缓存广告，
     *                    如果满足了加载广告条件。那么会加载广告，并且缓存起来。
     */
    public void loadWeatherTableScreenAd(boolean isLoadCache) {
        // The page name is set before any gate, so it changes even when the method returns without
        // loading.
        ADAppConstant.StaticVairable.currentPageName = "WEATHER_TABLE";
        if (!AdUtils.checkIsLoadAd()) {
            return;
        }
        // With isLoadCache true the method continues only if the existing parameter already holds
        // a loaded ad object; a null parameter therefore stops it here.
        if (isLoadCache && !isHasCacheAd(weatherTabScreenAdParameter)) {
            return;
        }
        // Runs after the cache gate, so a cached ad is still subject to the time gaps before it
        // can be used.
        if (!isCanloadScreenAd("WEATHER_TABLE")) {
            return;
        }
        // Reusing the existing parameter keeps any ad it has cached; a fresh one is requested only
        // after a show or a failure has nulled the field.
        if (weatherTabScreenAdParameter == null) {

            weatherTabScreenAdParameter = AdParameterUtils.getWeatherTabScreenAdParameter();
            weatherTabScreenAdParameter.isAddCache = true;
            weatherTabScreenAdParameter.isSupportBiding = true;
        }
        LogUtil.i("开始加载 天气Tab插屏广告");

        // If a load is already in flight, the method only logs and returns, and the running load's
        // callbacks handle the result.
        if (!weatherTabIsLoading) {
            weatherTabIsLoading = true;
            loadTableScreenAd(activity, weatherTabScreenAdParameter, "天气Tab插屏广告", new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    weatherTabIsLoading = false;
                    // Nulling the parameter makes the next call build a new one instead of
                    // retrying with the failed instance.
                    weatherTabScreenAdParameter = null;
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    weatherTabIsLoading = false;
                }
            });
        }


    }


    /**
     * 加载 新闻Tab 插屏广告
     *
     * @param isLoadCache 用于监测是否需要缓存广告，如果为false，那么，当前不一定加载广告，只是监测条件，在进行考虑是否缓存广告，
     *                    如果满足了加载广告条件。那么会加载广告，并且缓存起来。
     */
    public void loadNewsTableScreenAd(boolean isLoadCache) {
        ADAppConstant.StaticVairable.currentPageName = "NEWS_TABLE";
        if (!AdUtils.checkIsLoadAd()) {
            return;
        }
        // Non-weather tabs skip interstitials entirely when DeviceUtil reports the "samsung"
        // channel.
        if (DeviceUtil.isChannel(BaseApplication.getContext(), "samsung")) {
            return;
        }

        if (isLoadCache && !isHasCacheAd(newsTabScreenAdParameter)) {
            return;
        }
        if (!isCanloadScreenAd("NEWS_TABLE")) {
            return;
        }
        if (newsTabScreenAdParameter == null) {

            newsTabScreenAdParameter = AdParameterUtils.getNewsTableScreenAdParameter();
            newsTabScreenAdParameter.isAddCache = true;
            newsTabScreenAdParameter.isSupportBiding = isSupportBiding;
        }
        LogUtil.i("开始加载 新闻Tab插屏广告");
        if (!newsTabIsLoading) {
            newsTabIsLoading = true;
            loadTableScreenAd(activity, newsTabScreenAdParameter, "新闻Tab插屏广告", new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    newsTabIsLoading = false;
                    newsTabScreenAdParameter = null;
                    LogUtil.i("新闻Tab插屏广告 加载失败了。");
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    newsTabIsLoading = false;
                    LogUtil.i("新闻Tab插屏广告 加载成功了。");
                }
            });
        }
    }


    /**
     * 加载 视频Tab 插屏广告
     *
     * @param isLoadCache 用于监测是否需要缓存广告，如果为false，那么，当前不一定加载广告，只是监测条件，在进行考虑是否缓存广告，
     *                    如果满足了加载广告条件。那么会加载广告，并且缓存起来。
     */
    public void loadVideoTableScreenAd(boolean isLoadCache) {
        ADAppConstant.StaticVairable.currentPageName = "VIDEO_TABLE";
        if (!AdUtils.checkIsLoadAd()) {
            return;
        }
        if (DeviceUtil.isChannel(BaseApplication.getContext(), "samsung")) {
            return;
        }

        if (isLoadCache && !isHasCacheAd(videoTabScreenAdParameter)) {
            return;
        }
        if (!isCanloadScreenAd("VIDEO_TABLE")) {
            return;
        }
        if (videoTabScreenAdParameter == null) {

            videoTabScreenAdParameter = AdParameterUtils.getVideoTableScreenAdParameter();
            videoTabScreenAdParameter.isAddCache = true;
            videoTabScreenAdParameter.isSupportBiding = isSupportBiding;
        }
        LogUtil.i("开始加载 视频Tab插屏广告");
        if (!videoTabIsLoading) {
            videoTabIsLoading = true;
            loadTableScreenAd(activity, videoTabScreenAdParameter, "视频Tab插屏广告", new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    videoTabIsLoading = false;
                    videoTabScreenAdParameter = null;
                    LogUtil.i("视频Tab插屏广告 加载失败了。");
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    videoTabIsLoading = false;
                    LogUtil.i("视频Tab插屏广告 加载成功了。");
                }
            });
        }
    }


    /**
     * 加载 日历Tab 插屏广告
     *
     * @param isLoadCache 用于监测是否需要缓存广告，如果为false，那么，当前不一定加载广告，只是监测条件，在进行考虑是否缓存广告，
     *                    如果满足了加载广告条件。那么会加载广告，并且缓存起来。
     */
    public void loadCalendarTableScreenAd(boolean isLoadCache) {
        ADAppConstant.StaticVairable.currentPageName = "CALENDER_TABLE";
        if (!AdUtils.checkIsLoadAd()) {
            return;
        }
        if (DeviceUtil.isChannel(BaseApplication.getContext(), "samsung")) {
            return;
        }

        if (isLoadCache && !isHasCacheAd(calendarTabScreenAdParameter)) {
            return;
        }
        if (!isCanloadScreenAd("CALENDER_TABLE")) {
            return;
        }
        if (calendarTabScreenAdParameter == null) {

            calendarTabScreenAdParameter = AdParameterUtils.getCalendarTableScreenAdParameter();
            calendarTabScreenAdParameter.isAddCache = true;
            calendarTabScreenAdParameter.isSupportBiding = isSupportBiding;
        }
        LogUtil.i("开始加载 日历Tab插屏广告");
        if (!calendarTabIsLoading) {
            calendarTabIsLoading = true;
            loadTableScreenAd(activity, calendarTabScreenAdParameter, "日历Tab插屏广告", new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    calendarTabIsLoading = false;
                    calendarTabScreenAdParameter = null;
                    LogUtil.i("日历Tab插屏广告 加载失败了。");
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    calendarTabIsLoading = false;
                    LogUtil.i("日历Tab插屏广告 加载成功了。");
                }
            });
        }
    }


    /**
     * 加载 音频Tab 插屏广告
     *
     * @param isLoadCache 用于监测是否需要缓存广告，如果为false，那么，当前不一定加载广告，只是监测条件，在进行考虑是否缓存广告，
     *                    如果满足了加载广告条件。那么会加载广告，并且缓存起来。
     */
    public void loadVoiceTableScreenAd(boolean isLoadCache) {
        ADAppConstant.StaticVairable.currentPageName = "VOICE_TABLE";
        if (!AdUtils.checkIsLoadAd()) {
            return;
        }
        if (DeviceUtil.isChannel(BaseApplication.getContext(), "samsung")) {
            return;
        }

        if (isLoadCache && !isHasCacheAd(voiceTabScreenAdParameter)) {
            return;
        }
        if (!isCanloadScreenAd("VOICE_TABLE")) {
            return;
        }
        if (voiceTabScreenAdParameter == null) {

            voiceTabScreenAdParameter = AdParameterUtils.getVoiceTabScreenAdParameter();
            voiceTabScreenAdParameter.isAddCache = true;
            voiceTabScreenAdParameter.isSupportBiding = isSupportBiding;
        }
        LogUtil.i("开始加载 音频Tab插屏广告");
        if (!voiceTabIsLoading) {
            voiceTabIsLoading = true;
            loadTableScreenAd(activity, voiceTabScreenAdParameter, "音频Tab插屏广告", new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    // Unlike the other tabs, this failure path keeps the parameter, so the next
                    // call reuses it.
                    voiceTabIsLoading = false;
                    LogUtil.i("音频Tab插屏广告 加载失败了。");
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    voiceTabIsLoading = false;
                    LogUtil.i("音频Tab插屏广告 加载成功了。");
                }
            });
        }
    }


    /**
     * 加载 我的Tab 插屏广告
     */


    public void loadSetFragmentTableScreenAd(boolean isLoadCache) {
        ADAppConstant.StaticVairable.currentPageName = "MY_TABLE";
        if (!AdUtils.checkIsLoadAd()) {
            return;
        }
        if (DeviceUtil.isChannel(BaseApplication.getContext(), "samsung")) {
            return;
        }

        if (isLoadCache && !isHasCacheAd(setTableScreenAdParameter)) {
            return;
        }
        if (!isCanloadScreenAd("MY_TABLE")) {
            return;
        }
        if (setTableScreenAdParameter == null) {

            setTableScreenAdParameter = AdParameterUtils.getSetTableScreenAdParameter();
            setTableScreenAdParameter.isAddCache = true;
            setTableScreenAdParameter.isSupportBiding = isSupportBiding;
        }
        LogUtil.i("开始加载我的Tab 插屏广告");

        if (!setTableIsLoading) {
            setTableIsLoading = true;
            loadTableScreenAd(activity, setTableScreenAdParameter, "我的界面贴片广告", new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    setTableIsLoading = false;
                    setTableScreenAdParameter = null;
                    LogUtil.i("我的Tab插屏广告 加载失败了。");
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    setTableIsLoading = false;
                    LogUtil.i("我的Tab插屏广告 加载成功了。");
                }
            });
        }

    }

    /**
     * Only records the page name; no gate or load follows.
     */
    public void loadTouTiaoIntegralTabScreenAd() {
        ADAppConstant.StaticVairable.currentPageName = "INTEGRAL_TAB";
    }


    /**
     * 加载其他插屏广告
     */
    public void loadTableScreenAd(Activity activity, AdParameter adParameter, String aueKey, OnLoadAdListener<MediaInfo> onLoadAdListener) {
        ShakeableUtil.getInstance().checkIsShakeable(false);
        // The loader gets the caller's parameter and aueKey, which serves as a readable label such
        // as "天气Tab插屏广告". The other constructor arguments are null.
        AdLoader adLoader = new AdLoader(activity, null, adParameter, null, null, aueKey);
        adLoader.setOnLoadAdListener(onLoadAdListener);
        // Both listeners are attached before loader() starts the request, so no callback can
        // arrive before they are in place.
        adLoader.setOnShowAdListener(new OnShowAdListener<AdParameter>() {
            @Override
            public void showAd(AdParameter adParameter) {
                LogUtil.i("插屏广告显示成功");
                if (adParameter != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The global timestamp drives the lastInterval check for every tab, so showing
                    // an ad on one tab delays interstitials on all of them.
                    SharedPreferenceUtils.saveLong(BaseApplication.getContext(), LAST_SHOW_TABLE_SCREEN_AD_TIME, currentTimeMillis);
                    // This timestamp is keyed by the parameter's pageName, the same key
                    // isCanloadScreenAd reads for the sameInterval check. The two must match the
                    // strings passed by the load methods.
                    SharedPreferenceUtils.saveLong(BaseApplication.getContext(), adParameter.pageName, currentTimeMillis);
                    // Clears only the field whose page name matches; an unknown page name changes
                    // nothing.
                    setAdParameterNUll(adParameter.pageName);
                }
            }
        });
        adLoader.loader();
    }


    private boolean isHasCacheAd(AdParameter adParameter) {
        // Each link in the chain is checked for null, so a parameter with no response or no ad
        // object counts as having no cache.
        return adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null;
    }

    /**
     * 获取间隔时间
     */
    private void getIntervalTimer() {
        // Read only once, at construction, so later changes to the parameter take effect only when
        // a new instance is created.
        String intervalTimer = ParamUtils.getParamLocal(activity.getApplicationContext(), "AD_INTERSTITIAL_TIMER");
        // A value without ";" is ignored as a whole, so "30" leaves both gaps at 0. With "30;60",
        // sameInterval becomes 30000 and lastInterval becomes 60000.
        if (!TextUtils.isEmpty(intervalTimer) && intervalTimer.contains(";")) {
            String[] timer = intervalTimer.split(";");
            // Integer.parseInt throws NumberFormatException on non-numeric text such as "a;60",
            // and that exception propagates out of the constructor.
            sameInterval = Integer.parseInt(timer[0]) * 1000;
            // With a single field such as "30;", split drops the trailing empty string, so only
            // sameInterval is set and lastInterval stays 0.
            if (timer.length > 1) {
                lastInterval = Integer.parseInt(timer[1]) * 1000;
            }
        }

    }


    /**
     * 广告显示成功了，需要重置广告参数，以便重新加载广告
     */
    private void setAdParameterNUll(String pageName) {
        // The page names compared here must stay in step with those set in the load methods,
        // including the spelling "CALENDER_TABLE".
        if ("WEATHER_TABLE".equals(pageName)) {
            weatherTabScreenAdParameter = null;
        } else if ("NEWS_TABLE".equals(pageName)) {
            newsTabScreenAdParameter = null;
        } else if ("VIDEO_TABLE".equals(pageName)) {
            videoTabScreenAdParameter = null;
        } else if ("CALENDER_TABLE".equals(pageName)) {
            calendarTabScreenAdParameter = null;
        } else if ("VOICE_TABLE".equals(pageName)) {
            voiceTabScreenAdParameter = null;
        } else if ("MY_TABLE".equals(pageName)) {
            setTableScreenAdParameter = null;
        }
    }


    /**
     * 验证是否可以加载插屏广告
     */
    private boolean isCanloadScreenAd(String pageName) {
        // A missing key reads as 0, so a device that has never shown an interstitial passes both
        // checks.
        long lastTime = SharedPreferenceUtils.getLong(activity.getApplicationContext(), LAST_SHOW_TABLE_SCREEN_AD_TIME, 0);
        long currentTimeMillis = System.currentTimeMillis();
        // Example with lastInterval 60000: if any tab showed an ad 45 s ago, 45000 < 60000 and
        // loading is refused; at 70 s the check passes.
        if (currentTimeMillis - lastTime < lastInterval) {
            return false;
        }
        long times = SharedPreferenceUtils.getLong(activity.getApplicationContext(), pageName, 0);
        // Example with sameInterval 30000: if this page showed an ad 20 s ago, 20000 < 30000 gives
        // false; at 30 s exactly it gives true, because the comparison is >=.
        return currentTimeMillis - times >= sameInterval;
    }


}
