/*
 * Builds a fresh AdParameter for every ad slot through one private factory, which fills in the
 * slot's position id, page name, statistics location name, show type and layout type. Slot methods
 * that take a page name pass it through. The others use an empty page name, except the
 * table-screen slots, which carry fixed page names. Bidding is switched on by the show type alone,
 * so table-screen and reward-video slots support it and native slots do not. The class also reads
 * string values of the server ad config from its preference file.
 */
package com.lu.figerflyads.utils;

import android.content.SharedPreferences;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.utils.SharedPreferenceUtils_Pref;

/**
 * The AdParameter of each ad slot of the app: its position id on the own ad exchange (which
 * answers the slot's ad, or its bidding config of SDK ids), its name for the statistics, and how it
 * shows. The String argument, where there is one, names the app or page that shows the slot.
 * Also reads the ad values of the server config (the "pref" file the config is saved to).
 */
public class AdParameterUtils {

    /**
     * Uses the application context, so callers need no context of their own to reach the
     * preference file that SharedPreferenceUtils_Pref manages.
     */
    public static SharedPreferences getAdSharedPreferences() {
        return SharedPreferenceUtils_Pref.getSharedPreferences(BaseApplication.getContext());
    }

    public static String getAdValue(String key) {
        return getAdValue(key, "");
    }

    /**
     * A missing key gives defValue; the one-argument form uses an empty string.
     */
    public static String getAdValue(String key, String defValue) {
        return getAdSharedPreferences().getString(key, defValue);
    }

    private static AdParameter create(String positionId, String pageName, String locationName,
                                      AdParameter.Ad_Show_Type showType, AdParameter.Location_Type locationType) {
        // A new object on every call, so a caller may change its fields without affecting any
        // other slot.
        AdParameter adParameter = new AdParameter();
        adParameter.positionId = positionId;
        adParameter.pageName = pageName;
        adParameter.locationName = locationName;
        adParameter.showType = showType;
        adParameter.locationType = locationType;
        // Only table-screen and reward-video slots get isSupportBiding; every other show type
        // keeps the field's default.
        if (showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD || showType == AdParameter.Ad_Show_Type.REWARD_VIDEO_AD) {
            adParameter.isSupportBiding = true;
        }
        return adParameter;
    }

    /**
     * Big-image native slot of the calendar page; the caller's page name is stored as given, null
     * included.
     */
    public static AdParameter WeatherCalendarBigAdParameter(String pageName) {
        return create("calendar_big", pageName, "日历页大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getAdQuickVideoStyleBigPicAdParameter(String pageName) {
        return create("quick_video_big", pageName, "小视频列表大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Same show and layout types as the list slot, but with its own position id and location name,
     * so shortcut traffic is requested and counted apart.
     */
    public static AdParameter getAdQuickVideoStyleBigPicAdParameter_ShortCut(String pageName) {
        return create("quick_video_big_shortcut", pageName, "小视频列表大图广告位(快捷方式)", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getAdUcNewsVhStyleBigPicAdParameter(String pageName) {
        return create("news_list_big", pageName, "新闻列表大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * The weather page's news list has an id separate from the news-list slot above.
     */
    public static AdParameter getWeatherNewsAdUcNewsVhStyleBigPicAdParameter(String pageName) {
        return create("weather_news_list_big", pageName, "天气页新闻列表大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getUCNewsDetailShareBottomAdParameter(String pageName) {
        return create("news_detail_bottom", pageName, "新闻详情底部广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Shortcut twin of the news-detail bottom slot, kept apart the same way by id and location
     * name.
     */
    public static AdParameter getUCNewsDetailShareBottomAdParameter_shortCut(String pageName) {
        return create("news_detail_bottom_shortcut", pageName, "新闻详情底部广告位(快捷方式)", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getVideoPlayActivityVideoCardAdParameter(String pageName) {
        return create("video_play_card", pageName, "视频播放页卡片广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Second-page big-image slot; the second-page news list below has its own id.
     */
    public static AdParameter getWeatherSecondPageBigAdParameter(String pageName) {
        return create("second_page_big", pageName, "二级页面大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getWeatherSecondPageNewsListBigAdParameter(String pageName) {
        return create("second_page_news_list_big", pageName, "二级页面新闻列表大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Unlike the other second-page slots, this one uses the DEFAULT layout rather than the big
     * image.
     */
    public static AdParameter getWeatherSecondPageSmallAdParameter_picleft(String pageName) {
        return create("second_page_small", pageName, "二级页面左图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getTodayHistoryAdParameter(String pageName) {
        return create("today_history", pageName, "历史上的今天广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getWeatherMiddleAdParameter(String pageName) {
        return create("weather_middle", pageName, "天气页中部大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Shown as a native ad in the DEFAULT layout. This class has no banner show type, so banners
     * differ from other slots only by id and location name.
     */
    public static AdParameter getBannerAdParameter(String pageName) {
        return create("banner", pageName, "banner广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    /**
     * Reward-video slot, so create turns bidding on; the caller's page name is kept.
     */
    public static AdParameter getDrawAdParameter(String pageName) {
        return create("draw_reward", pageName, "求签激励视频广告位", AdParameter.Ad_Show_Type.REWARD_VIDEO_AD, AdParameter.Location_Type.DEFAULT);
    }

    /**
     * A second reward-video slot with its own id, so bidding is on here as well.
     */
    public static AdParameter getWidgetSkinAdParameter(String pageName) {
        return create("widget_skin_reward", pageName, "插件皮肤激励视频广告位", AdParameter.Ad_Show_Type.REWARD_VIDEO_AD, AdParameter.Location_Type.DEFAULT);
    }

    /**
     * Slots without a page-name argument store an empty page name.
     */
    public static AdParameter getAlmanacBigAdParameter() {
        return create("almanac_big", "", "黄历页大图广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getAppExitAdParameter() {
        return create("app_exit", "", "退出弹窗广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getAudioPlayDetailAdParameter() {
        return create("audio_play_detail", "", "音频播放页广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Side layout, shared with the right-hand weather slots and the English top-right slot below.
     */
    public static AdParameter getCalendarCenterRightAdParamter() {
        return create("calendar_center_right", "", "日历页右侧广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.SIDE_AD);
    }

    /**
     * Table-screen slot: bidding is on, and the fixed page name is stored as given.
     */
    public static AdParameter getCalendarTableScreenAdParameter() {
        return create("calendar_tab", "CALENDER_TABLE", "日历页插屏广告位", AdParameter.Ad_Show_Type.TABLE_SPLASH_AD, AdParameter.Location_Type.DEFAULT);
    }

    /**
     * English banner: the same native DEFAULT setup as the banner slot, but with its own id.
     */
    public static AdParameter getEnBannerAdParameter() {
        return create("en_banner", "", "英文banner广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getHour2MultDayWeatherAdParameter() {
        return create("weather_hour_multday", "", "天气页逐小时与多天预报之间广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * City management slot, native in the DEFAULT layout.
     */
    public static AdParameter getManageCityParameter() {
        return create("manage_city", "", "城市管理页广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getMoonTopBannerAdParamter() {
        return create("moon_top_banner", "", "夜间顶部banner广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getMultDayWeatherDetailAdParameter() {
        return create("multday_detail", "", "多天预报详情广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getNegativeScreenAdParameter() {
        return create("negative_screen", "", "侧边栏广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Same table-screen pattern for the news tab, with its own fixed page name.
     */
    public static AdParameter getNewsTableScreenAdParameter() {
        return create("news_tab", "NEWS_TABLE", "资讯页插屏广告位", AdParameter.Ad_Show_Type.TABLE_SPLASH_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getSetMiddleAdParameter() {
        return create("set_middle", "", "我的页面中部广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getSetTableScreenAdParameter() {
        return create("set_tab", "MY_TABLE", "我的页面插屏广告位", AdParameter.Ad_Show_Type.TABLE_SPLASH_AD, AdParameter.Location_Type.DEFAULT);
    }

    /**
     * Video tab table screen; like the other table-screen slots it keeps the DEFAULT layout.
     */
    public static AdParameter getVideoTableScreenAdParameter() {
        return create("video_tab", "VIDEO_TABLE", "视频页插屏广告位", AdParameter.Ad_Show_Type.TABLE_SPLASH_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getVoiceDetailAdParameter() {
        return create("voice_detail", "", "语音播报详情广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    /**
     * Despite the TabScreen spelling, it builds the same kind of table-screen parameter as the
     * TableScreen methods.
     */
    public static AdParameter getVoiceTabScreenAdParameter() {
        return create("voice_tab", "VOICE_TABLE", "语音页插屏广告位", AdParameter.Ad_Show_Type.TABLE_SPLASH_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getWeatherBottomAdParameter() {
        return create("weather_bottom", "", "天气页底部广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.NATIVE_BIG_IMG);
    }

    public static AdParameter getWeatherEnMeAdParameter() {
        return create("en_me", "", "英文我的页面广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getWeatherEnMultyDay2AqiAdParameter() {
        return create("en_multday_aqi", "", "英文天气页多天与空气之间广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getWeatherRightMiddleAdParamter() {
        return create("weather_right_middle", "", "天气页右侧中部广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.SIDE_AD);
    }

    public static AdParameter getWeatherRightTopAdParamter() {
        return create("weather_right_top", "", "天气页右上角广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.SIDE_AD);
    }

    /**
     * Icon slot of the top-right corner, still built with the side layout, because no icon layout
     * type is used here.
     */
    public static AdParameter getWeatherRightTopIconAdParamter() {
        return create("weather_right_top_icon", "", "天气页右上角图标广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.SIDE_AD);
    }

    /**
     * Weather tab table screen, the fifth table-screen slot of this class.
     */
    public static AdParameter getWeatherTabScreenAdParameter() {
        return create("weather_tab", "WEATHER_TABLE", "天气页插屏广告位", AdParameter.Ad_Show_Type.TABLE_SPLASH_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getWeatherTopAdParameter() {
        return create("weather_top", "", "天气页顶部广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    public static AdParameter getWeatherTopBannerAdParamter() {
        return create("weather_top_banner", "", "天气页顶部banner广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.DEFAULT);
    }

    /**
     * The only slot built with the TEXT_ONLY layout type.
     */
    public static AdParameter getWeatherTopOnlyTextAdParamter() {
        return create("weather_top_text", "", "天气页顶部文字广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.TEXT_ONLY);
    }

    /**
     * Despite the method name, the id and location name belong to the English weather page, apart
     * from weather_right_top above.
     */
    public static AdParameter getWeatherTopRightAdParameter() {
        return create("en_weather_top_right", "", "英文天气页右上角广告位", AdParameter.Ad_Show_Type.NATIVE_AD, AdParameter.Location_Type.SIDE_AD);
    }
}
