/*
 * Groups the ad module's fixed strings under one interface, so code reaches them by qualified
 * names such as AdsSetting.Constant.XML_FILE_NAME or AdsSetting.Event.ID.SPLASH_AD_SHOW. Constant
 * holds file names, a relative download folder, a temp-file suffix and package names. Event.KEY
 * holds mostly Chinese text plus a few ASCII tokens, and Event.ID holds ASCII event identifiers
 * grouped by ad form, usually in Show, Click, Close and LoadFailed sets; Event.VALUE is empty.
 * There are no methods and no state, so nothing has to be created or called in any order.
 */
package com.lu.figerflyads.setting;

/**
 * Nested types of an interface are implicitly public and static, so each value is read through the
 * type name and no instance or implementing class is needed.
 */
public interface AdsSetting {
    /**
     * These fields are compile-time constants, so classes that use them get the literal copied in
     * when they are compiled and must be recompiled to see a changed value.
     */
    class Constant {
        /**
         * XML_FILE_NAME_EN is XML_FILE_NAME plus "_en", and neither carries an extension, so any
         * extension is added by the code that uses them.
         */
        public static final String XML_FILE_NAME = "self_banner_ad";
        public static final String XML_FILE_NAME_EN = "self_banner_ad_en";
        /**
         * The path is relative, with no leading slash, and ends with a slash, so a file name
         * appends directly: this value + "a.apk" gives
         * "fingerFly/app/downloads/ads/bannerad/a.apk"; the base directory it resolves against
         * comes from the caller.
         */
        public static final String ADS_DOWNLOAD_PATH = "fingerFly/app/downloads/ads/bannerad/";
        /**
         * The suffix includes its dot, so it appends to a full file name: "a.apk" + ".temp" gives
         * "a.apk.temp", and cutting the last five characters restores "a.apk".
         */
        public static final String FILE_TEMP_SUFFIX = ".temp";
        /**
         * These three values are Android package names in reverse-domain form; any comparison
         * against an installed package name must match them exactly, case included.
         */
        public static final String NEWS_PKG_NAME = "com.lu.newsbanner";
        public static final String RINGTONE_PKG_NAME = "com.lu.ringharris";
        public static final String BROSER_PKG_NAME = "com.lu.browserlu";
        /**
         * Like the two banner file names above, this name has no extension.
         */
        public static final String XML_SAME_APP_FILE_NAME = "same_app_pkg_list";
    }

    /**
     * Event is a nested interface and so implicitly public and static; KEY, ID and VALUE inside it
     * are static too and are used without any Event instance.
     */
    interface Event {
        /**
         * Most KEY values are Chinese text, but the *_ad_location tokens and the block from
         * ADPosition onward, apart from COUNTRY, LANGUAGE and AD_TITLE, are ASCII, so use each
         * value exactly as written.
         */
        public class KEY {
            public static final String BEI_YE_SPLASH_AD = "倍业直客广告";
            public static final String GDT_AD = "广点通广告";
            public static final String TOUTIAO_AD = "头条广告";
            public static final String HOUTAI_AD = "后台广告";
            public static final String ZHIKE_AD = "直客广告";
            //开屏广告 SKIP点击
            public static final String SPLASHAD_CLICKSKIP = "开屏广告_SKIP点击";
            //开屏广告 点击量
            public static final String SPLASHAD_CLICK = "开屏广告_点击量";
            //开屏广告 加载失败次数
            public static final String SPLASHAD_LOADFAILED = "开屏广告_加载失败";
            //开屏广告 展示次数
            public static final String SPLASHAD_SHOW = "开屏广告_展示量";
            //头条开屏广告
            public static final String TOUTIAO_FLASH_AD = "头条开屏广告";
            //自家开屏广告
            public static final String SPLASH_SELF_AD = "自家广告";
            //开屏变现猫
            public static final String SPLASH_BXM_AD = "开屏变现猫";

            //开屏广告 失败原因
            public static final String FAIURLE_RESON = "失败原因";

            /**
             * This is a KEY text value and is unrelated to the package-name constants in Constant,
             * which hold actual package names.
             */
            public static final String PACKAGE_NAME = "包名";

            public static final String AD_PLACE_TOUTIAO_SPLASH_ERROR = "头条开屏广告位失败原因";

            public static final String AD_PLACE_TOUTIAO_NATIVE_ERROR = "头条原生广告位失败原因";


            //新闻
            public static final String NEWS_CENTER = "今日热点模块弹窗广告位";
            public static final String NEWS_SIDEBAR = "今日热点模块侧边广告位";


            //设置页面广告位
            public static final String SET_SIDEBAR = "我的模块侧边广告位";
            /*天气页面广告位*/
            //天气-侧边广告位1
            public static final String WEATHER_SIDEBAR_1 = "天气模块侧边广告位1";
            //天气-侧边广告位2
            public static final String WEATHER_SIDEBAR_2 = "天气模块侧边广告位2";
            //天气-侧边广告位3
            public static final String WEATHER_SIDEBAR_3 = "天气模块侧边广告位3";
            //天气-侧边穿衣指数广告位
            public static final String WEATHER_SIDEBAR_DRESS = "天气模块侧边穿衣指数广告位";


            //广告位
            public static final String AD_LOCATION = "广告位置";
            /**
             * These three are lowercase snake_case tokens ending in "_ad_location", unlike
             * AD_LOCATION just above, whose value is Chinese text.
             */
            public static final String AD_PLACE_BAIDU = "baidu_ad_location";
            public static final String AD_PLACE_SOGO = "sogo_ad_location";
            public static final String AD_PLACE_TOUTIAO = "toutiao_ad_location";


            /**
             * In this group each value equals its field name except UM_CHANNEL, whose value is
             * "UM_Channel", so search by the value when tracing where a string is used.
             */
            public static final String ADPosition = "ADPosition";
            public static final String Position = "Position";
            public static final String UM_CHANNEL = "UM_Channel";
            public static final String Timer = "Timer";
            String Failures = "Failures";


            //广告展示上报
            public static final String ADID = "adId";
            /**
             * COUNTRY, LANGUAGE and AD_TITLE hold Chinese text, while AD_TYPE through Reward hold
             * ASCII words; AD_TYPE's value is "Type", not its field name.
             */
            public static final String COUNTRY = "国家";
            public static final String LANGUAGE = "语言";
            public static final String AD_TITLE = "标题";
            public static final String AD_TYPE = "Type";
            public static final String ErrorType = "ErrorType";
            public static final String Fail = "Fail";
            public static final String IMEI = "IMEI";
            public static final String Reward = "Reward";


        }

        /**
         * ID reuses some KEY field names with other values: SPLASHAD_CLICKSKIP is "开屏广告_SKIP点击" in
         * KEY but "SplashAd_Clickskip" here, so always qualify with the class. Close names inside
         * ID are also separate ids: SPLASH_AD_SHOW is "SplashAdShow" while SPLASHAD_SHOW is
         * "SplashAd_Show", and SPLASH_AD_CLICK is "Startthelink".
         */
        public class ID {

            public static final String CLICKON_NEWS_DETAILS = "newsDetails-Clickon";

            /**
             * The two native values here end in a lowercase network name, while the native blocks
             * further down use the capitalized one; string comparison is case-sensitive, so the
             * two spellings are separate ids.
             */
            public static final  String AD_NATIVE_CLICK_BAIDU = "NativeAdClick_baidu";
            public static final String AD_NATIVE_SHOW_BAIDU = "NativeAdShow_baidu";
            public static final String AD_BANNER_CLICK_BAIDU = "BannerAdClick_baidu";
            public static final String AD_BANNER_CLICK_GDT = "BannerAdClick_gdt";

            //新闻SDK新闻广告
            public static final String NATIVEADCLICK_SOUGOU_SHOW = "NativeAdClick_sougou_show";
            public static final String NATIVEADCLICK_SOUGOU_HIDE= "NativeAdClick_sougou_hide";
            public static final String NATIVEADCLICK_SOUGOU_CLICK = "NativeAdClick_sougou_click";

            /**
             * The click and show values here also differ only in letter case from two ids in the
             * native blocks further down, and NATIVEADSHOW_TOUTIAO_ERROR's value does not follow
             * its field name.
             */
            public static final String NATIVEADCLICK_TOUTIAO = "NativeAdClick_toutiao";//头条原生广告点击量
            public static final String NATIVEADSHOW_TOUTIAO = "NativeAdShow_toutiao";//头条原生广告展示量
            public static final String NATIVEADCLOSE_TOUTIAO = "NativeAdClose_toutiao";//头条原生广告关闭量
            public static final String NATIVEADSHOW_TOUTIAO_ERROR = "ToutiaoAdLoadFailed";//头条原生广告位 加载失败原因


            //自家广告
            //自家广告位点击量
            public static final String AD_BANNER_CLICK = "BannerAdClick";


            //开屏广告上报
            //开屏广告展示量
            public static final String SPLASH_AD_SHOW = "SplashAdShow";
            //开屏广告 点击量
            public static final String SPLASH_AD_CLICK = "Startthelink";
            //开屏广告 点击SKIP量
            public static final String SPLASHAD_CLICKSKIP = "SplashAd_Clickskip";
            //开屏广告 加载失败量
            public static final String SPLASHAD_LOADFAILED = "SplashAd_LoadFailed";
            //开屏广告展示次数
            public static final String SPLASHAD_SHOW = "SplashAd_Show";
            //开屏广告点击量
            public static final String SPLASHAD_CLICK = "SplashAd_Click";

            //开屏广告 加载失败量
            public static final String SPLASH_AD_LOAD_FAILED = "SplashAdLoadFailed";

            //OPPO渠道开屏
            public static final String OPPO_OpenScreenAD_Show = "OPPO_OpenScreenAD_Show";
            /**
             * From the open-screen group onward, every ID value except the four numbered ones
             * below equals its field name character for character.
             */
            public static final String OPPO_OpenScreenAD_Click = "OPPO_OpenScreenAD_Click";
            public static final String OPPO_OpenScreenAD_LoadFailed = "OPPO_OpenScreenAD_LoadFailed";

            //头条Sdk开屏
            public static final String TouTiao_SDK_OpenScreen_LoadFailed = "TouTiao_SDK_OpenScreen_LoadFailed";
            public static final String TouTiao_SDK_OpenScreen_EffectiveDisplay = "TouTiao_SDK_OpenScreen_EffectiveDisplay";
            public static final String TouTiao_SDK_OpenScreen_SuccessfulDisplay = "TouTiao_SDK_OpenScreen_SuccessfulDisplay";
            public static final String TouTiao_SDK_OpenScreen_TimeOut = "TouTiao_SDK_OpenScreen_TimeOut";
            public static final String TouTiao_SDK_OpenScreen_Click = "TouTiao_SDK_OpenScreen_Click";
            public static final String TouTiao_SDK_OpenScreen_CallVolume = "TouTiao_SDK_OpenScreen_CallVolume";

            //头条激励视频
            public static final String TouTiao_FullScreenVideo_LoadFailed = "TouTiao_FullScreenVideo_LoadFailed";
            /**
             * Both video groups that carry a network prefix have LoadFailed, Show, Complete and
             * ClickExit, while the unprefixed IncentiveVideo group below has no ClickExit id.
             */
            public static final String TouTiao_FullScreenVideo_Show = "TouTiao_FullScreenVideo_Show";
            public static final String TouTiao_FullScreenVideo_Complete = "TouTiao_FullScreenVideo_Complete";
            public static final String TouTiao_FullScreenVideo_ClickExit = "TouTiao_FullScreenVideo_ClickExit";

            //OPPO激励视频
            public static final String OPPO_IncentiveVideo_LoadFailed = "OPPO_IncentiveVideo_LoadFailed";
            public static final String OPPO_IncentiveVideo_Show = "OPPO_IncentiveVideo_Show";
            public static final String OPPO_IncentiveVideo_Complete = "OPPO_IncentiveVideo_Complete";
            public static final String OPPO_IncentiveVideo_ClickExit = "OPPO_IncentiveVideo_ClickExit";


            //激励视频
            public static final String IncentiveVideo_LoadFailed = "IncentiveVideo_LoadFailed";
            public static final String IncentiveVideo_Show = "IncentiveVideo_Show";
            public static final String IncentiveVideo_Complete = "IncentiveVideo_Complete";


            //猎豹游戏闪屏广告
            public static final String LieBaoGame_AD_Show = "LieBaoGame_AD_Show";
            /**
             * This group has Skip and Close ids but no LoadFailed id.
             */
            public static final String LieBaoGame_AD_Click = "LieBaoGame_AD_Click";
            public static final String LieBaoGame_AD_Skip = "LieBaoGame_AD_Skip";
            public static final String LieBaoGame_AD_Close = "LieBaoGame_AD_Close";


            //原生广告
            public static final String NativeAdShow_OPPO = "NativeAdShow_OPPO";
            /**
             * The nine native groups are not uniform: only three carry a Close id, and one lists
             * LoadFailed first, so check a group before assuming an id exists.
             */
            public static final String NativeAdClick_OPPO = "NativeAdClick_OPPO";
            public static final String NativeAdLoadFailed_OPPO = "NativeAdLoadFailed_OPPO";


            public static final String NativeAdShow_Huawei = "NativeAdShow_Huawei";
            public static final String NativeAdClick_Huawei = "NativeAdClick_Huawei";
            public static final String NativeAdClose_Huawei = "NativeAdClose_Huawei";
            public static final String NativeAdLoadFailed_Huawei = "NativeAdLoadFailed_Huawei";


            public static final String NativeAdShow_Xiaomi = "NativeAdShow_Xiaomi";
            public static final String NativeAdClick_Xiaomi = "NativeAdClick_Xiaomi";
            public static final String NativeAdClose_Xiaomi = "NativeAdClose_Xiaomi";
            public static final String NativeAdLoadFailed_Xiaomi = "NativeAdLoadFailed_Xiaomi";


            public static final String NativeAdShow_Baidu = "NativeAdShow_Baidu";
            public static final String NativeAdClick_Baidu = "NativeAdClick_Baidu";
            public static final String NativeAdLoadFailed_Baidu = "NativeAdLoadFailed_Baidu";


            public static final String NativeAdShow_Tencent = "NativeAdShow_Tencent";
            public static final String NativeAdClick_Tencent = "NativeAdClick_Tencent";
            public static final String NativeAdClose_Tencent = "NativeAdClose_Tencent";
            public static final String NativeAdLoadFailed_Tencent = "NativeAdLoadFailed_Tencent";


            public static final String NativeAdShow_Zhike = "NativeAdShow_Zhike";
            public static final String NativeAdClick_Zhike = "NativeAdClick_Zhike";
            public static final String NativeAdLoadFailed_Zhike = "NativeAdLoadFailed_Zhike";

            public static final String NativeAdShow_Toutiao = "NativeAdShow_Toutiao";
            public static final String NativeAdClick_Toutiao = "NativeAdClick_Toutiao";
            public static final String NativeAdLoadFailed_Toutiao = "NativeAdLoadFailed_Toutiao";


            public static final String NativeAdLoadFailed_Sougou = "NativeAdLoadFailed_Sougou";
            public static final String NativeAdShow_Sougou = "NativeAdShow_Sougou";
            public static final String NativeAdClick_Sougou = "NativeAdClick_Sougou";


            /**
             * These values end in a lowercase network name, so they cannot be built by inserting
             * "SmallVideo_" into the capitalized native ids above.
             */
            public static final String NativeAdLoadFailed_SmallVideo_toutiao = "NativeAdLoadFailed_SmallVideo_toutiao";
            public static final String NativeAdShow_SmallVideo_toutiao = "NativeAdShow_SmallVideo_toutiao";
            public static final String NativeAdClick_SmallVideo_toutiao = "NativeAdClick_SmallVideo_toutiao";


            //Popularize开屏
            public static final String Popularize_SplashAd_Show = "__cust_event_1";
            /**
             * Unlike the descriptive ids around them, these four values are generic and numbered 1
             * to 4, so the field name is their only readable label, and a new one needs a number
             * not already used here.
             */
            public static final String Popularize_SplashAd_Click = "__cust_event_2";


            //Popularize原生广告
            public static final String Popularize_NativeAd_Show = "__cust_event_3";

            public static final String Popularize_NativeAd_Click = "__cust_event_4";

            //首页最大化广告上报
            public static final String Home_Maximum_BigAD_Show = "Home_Maximum_BigAD_Show";

            /**
             * This group has only Show and Click, with no LoadFailed or Close id.
             */
            public static final String Home_Maximum_BigAD_Click = "Home_Maximum_BigAD_Click";

            //积分
            public static final String Integral_Click = "Integral_Click";
            /**
             * Integral_Click and Integral_Login carry no network name; the last three add one and
             * pair a Reward id with Show and LoadFailed.
             */
            public static final String Integral_Login = "Integral_Login";
            public static final String Integral_TouTiao_Show = "Integral_TouTiao_Show";
            public static final String Integral_TouTiao_Reward = "Integral_TouTiao_Reward";
            public static final String Integral_TouTiao_LoadFailed = "Integral_TouTiao_LoadFailed";


            // 百度ScreenAD广告
            public static final String ScreenAD_BaiDu_Show = "ScreenAD_BaiDu_Show";
            /**
             * The six ScreenAD groups are spelled unevenly: three LoadFailed values begin
             * "ScreenAd_" and three "ScreenAD_", network names are written in mixed case, and one
             * group has no Close id, so copy each id exactly rather than assembling it from parts.
             */
            public static final String ScreenAD_BaiDu_Click = "ScreenAD_BaiDu_Click";
            public static final String ScreenAD_BaiDu_Close = "ScreenAD_BaiDu_Close";
            public static final String ScreenAD_BaiDu_LoadFailed = "ScreenAD_BaiDu_LoadFailed";

            // OPPO ScreenAD广告
            public static final String ScreenAD_OPPO_Show = "ScreenAD_OPPO_Show";
            /**
             * This group has no Close id, and its LoadFailed value begins "ScreenAd_".
             */
            public static final String ScreenAD_OPPO_Click = "ScreenAD_OPPO_Click";
            public static final String ScreenAd_OPPO_LoadFailed = "ScreenAd_OPPO_LoadFailed";

            // 华为 ScreenAD广告
            public static final String ScreenAD_Huawei_Show = "ScreenAD_Huawei_Show";
            public static final String ScreenAD_Huawei_Click = "ScreenAD_Huawei_Click";
            public static final String ScreenAD_Huawei_Close = "ScreenAD_Huawei_Close";
            public static final String ScreenAd_Huawei_LoadFailed = "ScreenAd_Huawei_LoadFailed";


            // 头条 ScreenAD广告
            public static final String ScreenAD_TouTiao_Show = "ScreenAD_TouTiao_Show";
            public static final String ScreenAD_TouTiao_Click = "ScreenAD_TouTiao_Click";
            public static final String ScreenAD_TouTiao_Close = "ScreenAD_TouTiao_Close";
            public static final String ScreenAD_TouTiao_LoadFailed = "ScreenAD_TouTiao_LoadFailed";

            // 小米 ScreenAD广告
            public static final String ScreenAD_Xiaomi_Show = "ScreenAD_Xiaomi_Show";
            public static final String ScreenAD_Xiaomi_Click = "ScreenAD_Xiaomi_Click";
            public static final String ScreenAD_Xiaomi_Close = "ScreenAD_Xiaomi_Close";
            public static final String ScreenAd_Xiaomi_LoadFailed = "ScreenAd_Xiaomi_LoadFailed";

            //腾讯
            public static final String ScreenAD_Tencent_Show = "ScreenAD_Tencent_Show";
            /**
             * This group has all four ids, with its LoadFailed value spelled "ScreenAD_".
             */
            public static final String ScreenAD_Tencent_Click = "ScreenAD_Tencent_Click";
            public static final String ScreenAD_Tencent_Close = "ScreenAD_Tencent_Close";
            public static final String ScreenAD_Tencent_LoadFailed = "ScreenAD_Tencent_LoadFailed";

        }

        /**
         * VALUE declares no members; anything added here would be read as
         * AdsSetting.Event.VALUE.NAME, like the constants in KEY and ID.
         */
        public class VALUE {
        }
    }

}
