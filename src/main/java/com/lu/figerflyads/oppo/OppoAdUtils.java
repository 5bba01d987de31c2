/*
 * Builds the request beans for OPPO API-mode native and splash ads and fires the tracking URLs the
 * ad response carries for show, click, bidding and video-progress events. Every report method
 * follows the same path. getTrackUrls picks the URLs whose event code matches, the method replaces
 * the $name$ macros with device, network or event values, and report sends each URL through
 * AdApiServiceHelper asynchronously. The $swp$ macro receives the output of encrypt. The market
 * version code is looked up once and kept in a static field that all requests share.
 */
package com.lu.figerflyads.oppo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.AppMarketUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.adnet.AdApiServiceHelper;
import com.lu.figerflyads.bean.OppoRequestBean;
import com.lu.figerflyads.bean.OppoUnionApiAdInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.MiitHelper;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.SystemConfigure;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

/**
 * OPPO广告方面数据处理
 */
public class OppoAdUtils {

    /**
     * Event codes that getTrackUrls compares with Tracking.getTrackingEvent() to choose which URLs
     * to fire.
     */
    private static final int VIDEO_START_PLAY_TRACK_EVENT = 10010;
    private static final int VIDEO_PLAY_END_TRACK_EVENT = 10011;
    private static final int VIDEO_PLAY_25_TRACK_EVENT = 10012;
    private static final int VIDEO_PLAY_50_TRACK_EVENT = 10013;
    private static final int VIDEO_PLAY_75_TRACK_EVENT = 10014;
    private static final int CLICK_TRACK_EVENT = 1;
    private static final int SHOW_TRACK_EVENT = 2;
    private static final int CLOSE_TRACK_EVENT = 3; //关闭上报
    private static final int BIDDING_TRACK_EVENT = 5;
    /**
     * Values written into the $br$ macro of bidding URLs; biddinLossReport picks 2 instead of 1
     * when its flag is true.
     */
    private static final int BIDDING_SUCCESS_TYPE = 0;
    private static final int BIDDING_LOSS_TYPE = 1;
    private static final int TIME_OUT_TYPE = 2;
    /**
     * Tags passed to report so its failure callback can count failures by kind; any other tag,
     * including the empty string, is only logged.
     */
    private static String SHOW_REPORT = "SHOW_REPORT";
    private static String CLICK_REPORT = "CLICK_REPORT";
    private static String BIDDING_WIN_REPORT = "BIDDING_WIN_REPORT";

    /**
     * Sent as PosInfo.posType by the two package-level builders below.
     */
    private static final int OPPO_NATIVE_AD = 8;
    private static final int OPPO_SPLASH_AD = 4;


    /**
     * 获取OPPO的原生广告系统请求的对象
     *
     * @param posId 广告位ID
     * @return 原生广告请求的参数对象
     */
    static OppoRequestBean getRequestNativeAdBean(String posId, boolean videoRatio) {
        // The native size is set only when videoRatio is true; otherwise width and height are left
        // unset in PosInfo.
        return getRequestBean(posId, OPPO_NATIVE_AD, videoRatio, false);
    }

    /**
     * 获取OPPO的开屏广告系统请求的对象
     *
     * @param posId 广告位ID
     * @return 开屏广告请求的参数对象
     */
    static OppoRequestBean getRequestSplashAdBean(String posId) {
        // Splash requests always ask for the full screen size.
        return getRequestBean(posId, OPPO_SPLASH_AD, false, true);
    }

    /**
     * 获取OPPO的原生广告系统请求的对象
     *
     * @param posId       广告位ID
     * @param posType     广告类型：8是原生 4是开屏
     * @param videoRatio  是否是视频
     * @param isFullScene 是否是全屏开屏
     * @return 原生广告请求的参数对象
     */
    private static OppoRequestBean getRequestBean(String posId, int posType, boolean videoRatio, boolean isFullScene) {
        OppoRequestBean oppoRequestBean = new OppoRequestBean();
        // The version code comes from the cached lookup, so only the first request pays for
        // querying the market app.
        oppoRequestBean.setAppStoreVc(getPackageVersionCode(BaseApplication.getContext()));
        OppoRequestBean.AppInfo appInfo = new OppoRequestBean.AppInfo();
        appInfo.setAppId(AdParameterUtils.getAdValue("OPPO_AD_APPID"));
        appInfo.setPkgname(BaseApplication.getContext().getPackageName());
        appInfo.setVerName(SystemConfigure.getInstance().getAppVersionName());
        oppoRequestBean.setAppInfo(appInfo);

        int deviceWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext());
        int deviceHeight = DeviceUtil.getScreenHeight(BaseApplication.getContext());

        OppoRequestBean.PosInfo posInfo = new OppoRequestBean.PosInfo();
        posInfo.setId(posId);
        posInfo.setPosType(posType);
        // videoRatio takes precedence over isFullScene. For a 1080-pixel-wide screen the height is
        // 1080 * 9 / 16 = 607 after integer division, a 16:9 slot. With both flags false, no size
        // is sent.
        if (videoRatio) {
            posInfo.setH(deviceWidth * 9 / 16);
            posInfo.setW(deviceWidth);
        } else if (isFullScene) {
            posInfo.setH(deviceHeight);
            posInfo.setW(deviceWidth);
        }
        oppoRequestBean.setPosInfo(posInfo);

        OppoRequestBean.DevInfo devInfo = new OppoRequestBean.DevInfo();
        devInfo.setW(deviceWidth);
        devInfo.setH(deviceHeight);
        devInfo.setIp(SystemConfigure.getInstance().getIp(BaseApplication.getContext()));
        devInfo.setOaId(MiitHelper.getOAIdFromSp());
        // The IMEI is collected only below Android Q; from Q on the field is not set at all. If it
        // reads empty on a device that DeviceUtil.isPhone("oppo") does not match, the value from
        // DeviceUtil.createIMEI is sent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = SystemConfigure.getInstance().getIMEI(BaseApplication.getContext());
            if (TextUtils.isEmpty(imei) && !DeviceUtil.isPhone("oppo")) {
                imei = DeviceUtil.createIMEI(BaseApplication.getContext());
            }
            devInfo.setImei(imei);
        }
        devInfo.setBrand(SystemConfigure.getInstance().getMobileBrandName());
        devInfo.setModel(SystemConfigure.getInstance().getMobileName());
        devInfo.setAnVer(SystemConfigure.getInstance().getMobileVersion());
        oppoRequestBean.setDevInfo(devInfo);
        return oppoRequestBean;
    }


    /**
     * Shared cache for the market version code; -1 or any other non-positive value means not yet
     * known.
     */
    private static int oppoMarketVersionCode = -1;

    /**
     * 获取版本号
     *
     * @param c Context
     * @return 版本号int
     */
    private static int getPackageVersionCode(Context c) {
        // The lookup repeats on every call until a positive value is stored. The 5600 fallback is
        // positive too, so once it is assigned the lookup never runs again in this process.
        if (oppoMarketVersionCode <= 0) {
            oppoMarketVersionCode = AppMarketUtils.getMarketVersionCode(c);
        }
        if (oppoMarketVersionCode <= 0) {
            oppoMarketVersionCode = 5600;
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO应用商店版本号：" + oppoMarketVersionCode);
        }
        return oppoMarketVersionCode;
    }


    /**
     * 插屏 原生广告的展示上报,并删除上报列表里的展示上报信息
     *
     * @param trackingList 原生广告的上报列表
     * @param posType      加密后替换 $swp$ 的值
     */
    static void showReport(List<OppoUnionApiAdInfo.Tracking> trackingList, int posType) {
        // The show URLs are collected before the show entries are removed, so they still fire this
        // once.
        List<String> showUrls = getTrackUrls(trackingList, SHOW_TRACK_EVENT);
        if (showUrls.size() > 0) {
            // Removes every show entry from the caller's list. The loop walks backwards so that
            // removal does not shift unvisited indexes. A second call on the same list finds no
            // show URLs and sends nothing, which means the list must be modifiable.
            for (int i = trackingList.size() - 1; i >= 0; i--) {
                OppoUnionApiAdInfo.Tracking tracking = trackingList.get(i);
                if (tracking != null && tracking.getTrackingEvent() == SHOW_TRACK_EVENT) {
                    trackingList.remove(i);
                }
            }
            // Network type, carrier and the encrypted posType are computed once and shared by all
            // the URLs.
            String networkType = NetworkUtils.getNetworkType(BaseApplication.getContext());
            String swpString = encrypt(String.valueOf(posType));
            String netWorkProvider = NetworkUtils.getNetWorkProviderValue();
            for (String url : showUrls) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 可见上报 宏替换前URL：" + url);
                }
                if (url.contains("$nt$")) {
                    url = url.replace("$nt$", networkType);
                }
                if (url.contains("$ca$")) {
                    url = url.replace("$ca$", netWorkProvider);
                }
                //固定参数
                if (url.contains("$br$")) {
                    // $br$ is always 0 in show reports, whereas bidding reports use it for the
                    // notice type.
                    url = url.replace("$br$", "0");
                }
                if (url.contains("$swp$")) {
                    url = url.replace("$swp$", swpString);
                }

                report(url, "可见", SHOW_REPORT);
            }
        }
    }

    /**
     * OPPO点击上报
     *
     * @param trackingList 上报列表
     * @param dx           点击按下X坐标
     * @param dy           点击按下Y坐标
     * @param ux           点击松开X坐标
     * @param uy           点击松开Y坐标
     * @param acw          控件宽度
     * @param ach          控件高度
     * @param isXyzJoin    是否移动了，移动场景 true
     * @param xma          移动的X轴数据
     * @param yma          移动的Y轴数据
     * @param zma          移动的Z轴数据
     */
    static void clickReport(List<OppoUnionApiAdInfo.Tracking> trackingList, int dx, int dy, int ux, int uy,
                            int acw, int ach, boolean isXyzJoin, int xma, int yma, int zma) {
        // Click entries are not removed, so each call sends the click URLs again.
        List<String> clickUrls = getTrackUrls(trackingList, CLICK_TRACK_EVENT);
        if (clickUrls.size() > 0) {
            String networkType = NetworkUtils.getNetworkType(BaseApplication.getContext());
            String netWorkProvider = NetworkUtils.getNetWorkProviderValue();
            for (String url : clickUrls) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 点击上报宏替换前URL：" + url);
                }
                if (url.contains("$nt$")) {
                    url = url.replace("$nt$", networkType);
                }
                if (url.contains("$ca$")) {
                    url = url.replace("$ca$", netWorkProvider);
                }
                if (url.contains("$acw$")) {
                    url = url.replace("$acw$", String.valueOf(acw)); //广告图片容器的宽度
                }
                if (url.contains("$ach$")) {
                    url = url.replace("$ach$", String.valueOf(ach));//广告图片容器的高度
                }
                if (url.contains("$itm$")) {
                    // $itm$ is 2 when the click came with movement data and 1 otherwise.
                    url = url.replace("$itm$", isXyzJoin ? "2" : "1");//是否有移动行为 2有移动 1没有移动
                }
                //是否有移动行为，true则移动有值，down,up 没有值，false则down,up 有值，其余则都没有值
                if (isXyzJoin) {
                    if (url.contains("$xma$")) {
                        url = url.replace("$xma$", String.valueOf(xma));
                    }
                    if (url.contains("$yma$")) {
                        url = url.replace("$yma$", String.valueOf(yma));
                    }
                    if (url.contains("$zma$")) {
                        url = url.replace("$zma$", String.valueOf(zma));
                    }
                } else {
                    if (url.contains("$dx$")) {
                        // A non-positive coordinate falls back to the container centre: with acw
                        // 300 and dx 0, $dx$ becomes 150. Because dx is reassigned, that value
                        // also carries over to later URLs in the loop.
                        if (dx <= 0) {
                            dx = acw / 2;
                        }
                        url = url.replace("$dx$", String.valueOf(dx));//(1)按下事件在广告容器内距离广告区域左上角的X方向位移
                    }
                    if (url.contains("$dy$")) {
                        if (dy <= 0) {
                            dy = ach / 2;
                        }
                        url = url.replace("$dy$", String.valueOf(dy));//(1)按下事件在广告容器内距离广告区域左上角的Y方向位移
                    }
                    if (url.contains("$ux$")) {
                        if (ux <= 0) {
                            ux = acw / 2;
                        }
                        url = url.replace("$ux$", String.valueOf(ux));//(1)弹起事件在广告容器内距离广告区域左上角的X方向位移
                    }
                    if (url.contains("$uy$")) {
                        if (uy <= 0) {
                            uy = ach / 2;
                        }
                        url = url.replace("$uy$", String.valueOf(uy));//(1)弹起事件在广告容器内距离广告区域左上角的Y方向位移
                    }
                }


                report(url, "点击", CLICK_REPORT);
            }
        }
    }

    /**
     * OPPO 竞价失败上报
     *
     * @param trackingList      竞价消息上报列表
     * @param isHigherPrizeMand 竞价失败的最高价是否大于中转当前物料10%,是则为true
     * @param posType           加密后替换 $swp$ 的值
     */
    public static void biddinLossReport(List<OppoUnionApiAdInfo.Tracking> trackingList, boolean isHigherPrizeMand, int posType) {
        // A true isHigherPrizeMand sends notice type 2 and false sends 1. The empty report tag
        // means failed loss reports are only logged, not counted.
        biddingReport(trackingList, isHigherPrizeMand ? TIME_OUT_TYPE : BIDDING_LOSS_TYPE, posType, "");
    }

    /**
     * OPPO 竞价成功的上报
     *
     * @param trackingList 竞价消息上报列表
     * @param posType      加密后替换 $swp$ 的值
     */
    public static void biddingWinReport(List<OppoUnionApiAdInfo.Tracking> trackingList, int posType) {
        // Win reports carry the BIDDING_WIN_REPORT tag so that their failures are counted.
        biddingReport(trackingList, BIDDING_SUCCESS_TYPE, posType, BIDDING_WIN_REPORT);
    }

    /**
     * OPPO 竞价上报
     *
     * @param trackingList          竞价消息上报列表
     * @param sendNoticeToSsp       Int(1)  通知类型。 0竞价成功；1竞价失败，第一名出价小于当前SSP物料价格的10%；2竞价失败，第一名出价大于当前SSP物料价格的10%,或超过竞价截止时间还未通知
     * @param importantTitleMessage 加密后替换 $swp$ 的值
     * @param reportType            上报的类型
     */
    private static void biddingReport(List<OppoUnionApiAdInfo.Tracking> trackingList, int sendNoticeToSsp, int importantTitleMessage, String reportType) {
        // All bidding notices share one event code, and the outcome travels only in $br$. For
        // example, a win sends $br$=0 and a loss with the flag set sends 2.
        List<String> showUrls = getTrackUrls(trackingList, BIDDING_TRACK_EVENT);
        if (showUrls.size() > 0) {
            String networkType = NetworkUtils.getNetworkType(BaseApplication.getContext());
            String stnString = sendNoticeToSsp + "";
            // importantTitleMessage is the posType to encrypt, giving the same kind of $swp$ value
            // as in showReport.
            String swpString = encrypt(String.valueOf(importantTitleMessage));
            for (String url : showUrls) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 竞价上报 宏替换前URL：" + url);
                }
                if (url.contains("$nt$")) {
                    url = url.replace("$nt$", networkType);
                }
                if (url.contains("$br$")) {
                    //通知类型。 0竞价成功；1竞价失败，第一名出价小于当前SSP物料价格的10%；2竞价失败，第一名出价大于当前SSP物料价格的10%,或超过竞价截止时间还未通知
                    url = url.replace("$br$", stnString);
                }

                if (url.contains("$swp$")) {
                    url = url.replace("$swp$", swpString);
                }
                report(url, "竞价", reportType);
            }
        }
    }

    /**
     * OPPO 视频播放开始上报
     *
     * @param trackingList 视频上报列表
     */
    public static void videoStartPlayReport(List<OppoUnionApiAdInfo.Tracking> trackingList) {
        // The start event always reports progress 0.
        videoPlayReport(trackingList, VIDEO_START_PLAY_TRACK_EVENT, 0);
    }

    /**
     * OPPO 视频播放结束上报
     *
     * @param trackingList 视频上报列表
     * @param progress     当前播放进度,单位毫秒
     */
    public static void videoPlayEndReport(List<OppoUnionApiAdInfo.Tracking> trackingList, long progress) {
        videoPlayReport(trackingList, VIDEO_PLAY_END_TRACK_EVENT, progress);
    }

    /**
     * OPPO 视频播放进度上报
     *
     * @param trackingList 视频上报列表
     * @param progress     当前播放进度,单位毫秒
     */
    public static void videoPlay25Report(List<OppoUnionApiAdInfo.Tracking> trackingList, long progress) {
        videoPlayReport(trackingList, VIDEO_PLAY_25_TRACK_EVENT, progress);
    }


    /**
     * OPPO 视频播放进度上报
     *
     * @param trackingList 视频上报列表
     * @param progress     当前播放进度,单位毫秒
     */
    public static void videoPlay50Report(List<OppoUnionApiAdInfo.Tracking> trackingList, long progress) {
        videoPlayReport(trackingList, VIDEO_PLAY_50_TRACK_EVENT, progress);
    }

    /**
     * OPPO 视频播放进度上报
     *
     * @param trackingList 视频上报列表
     * @param progress     当前播放进度,单位毫秒
     */
    public static void videoPlay75Report(List<OppoUnionApiAdInfo.Tracking> trackingList, long progress) {
        videoPlayReport(trackingList, VIDEO_PLAY_75_TRACK_EVENT, progress);
    }


    /**
     * OPPO 视频播放进度上报
     *
     * @param trackingList   视频上报列表
     * @param paramsProgress 上报的事件类型
     * @param progress       当前播放进度,单位毫秒
     */
    private static void videoPlayReport(List<OppoUnionApiAdInfo.Tracking> trackingList, int paramsProgress, long progress) {
        // paramsProgress is the event code that selects which video URLs to fire, not a
        // percentage.
        List<String> showUrls = getTrackUrls(trackingList, paramsProgress);
        if (showUrls.size() > 0) {
            String networkType = NetworkUtils.getNetworkType(BaseApplication.getContext());
            for (String url : showUrls) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 视频播放进度上报 宏替换前URL：" + url);
                }
                if (url.contains("$nt$")) {
                    url = url.replace("$nt$", networkType);
                }
                if (url.contains("$progress$")) {
                    url = url.replace("$progress$", String.valueOf(progress));
                }
                // Progress is appended to the log title, and the empty tag keeps failures out of
                // the counted events.
                report(url, "视频播放进度上报" + progress, "");
            }
        }
    }

    /**
     * 上报消息处理
     *
     * @param trackingList  OPPO返回来的上报列表
     * @param trackingEvent 上报的类型,点击传1 展示传 2
     * @return 当前类型的上报链接组
     */
    private static List<String> getTrackUrls(List<OppoUnionApiAdInfo.Tracking> trackingList, int trackingEvent) {
        // Never returns null: a null or empty list and null entries yield an empty list. URLs of
        // matching entries are appended in list order, duplicates included.
        List<String> trackUrls = new ArrayList<>();
        if (trackingList != null && trackingList.size() > 0) {
            for (OppoUnionApiAdInfo.Tracking tracking : trackingList) {
                if (tracking != null) {
                    if (tracking.getTrackingEvent() == trackingEvent) {
                        trackUrls.addAll(tracking.getTrackUrls());
                    }
                }
            }
        }
        return trackUrls;
    }

    /**
     * OPPO 上报
     *
     * @param reportUrl    上报链接
     * @param title        上报名称，用于日志
     * @param reportType   上报的类型
     */
    private static void report(String reportUrl, final String title, final String reportType) {
        // An empty URL is skipped with no log and no request.
        if (!TextUtils.isEmpty(reportUrl)) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("OPPO广告 "+ title+ " 上报，上报url： " + reportUrl);
            }
            // Sent asynchronously. The response body is not inspected, and only failures have any
            // effect beyond debug logging.
            AdApiServiceHelper.get().report(reportUrl, new BaseApiServiceHelper.NetCallback<ResponseBody>() {
                @Override
                public void success(ResponseBody responseBody) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("OPPO广告 " + title+"上报成功");
                    }
                }

                @Override
                public void fail(String error) {
                    //上报失败时统计失败量和失败原因
                    if (SHOW_REPORT.equals(reportType)) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "OPPO_See_Report_Failed", "error", error);
                    } else if (CLICK_REPORT.equals(reportType)) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "OPPO_Click_Report_Failed", "error", error);
                    } else if (BIDDING_WIN_REPORT.equals(reportType)) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "OPPO_Price_Report_Failed", "error", error);
                    }
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("OPPO广告 "+ title+ "上报失败，原因：" + error + "  链接 " + reportUrl);
                    }
                }
            });
        }
    }

    /**
     * Base64 text that encrypt decodes into the AES key.
     */
    private static final String ENCRYPTION_KEY = "YOUR_OPPO_ENCRYPTION_KEY";

    /**
     * Encrypts content with AES in ECB mode with PKCS5 padding, Base64-encodes the ciphertext and
     * URL-encodes the result so it can sit inside a query string. Any exception from decoding,
     * cipher setup or encoding is caught and only logged in debug builds.
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");// 创建密码器

            byte[] byteContent = content.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(ENCRYPTION_KEY, Base64.DEFAULT), "AES"));// 初始化
            byte[] result = cipher.doFinal(byteContent);
            // NO_WRAP keeps the Base64 text on one line, and URL encoding turns '+', '/' and '='
            // into percent escapes before the value replaces $swp$.
            return URLEncoder.encode(new String(Base64.encode(result, Base64.NO_WRAP), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("OPPO广告 价格加密异常 "+ MyExceptionHandler.getThrowableDetail(e));
            }
        }

        // On the failure path the plain input is returned, so for a posType of 8 the macro
        // receives "8".
        return content;
    }

}
