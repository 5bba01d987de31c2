/*
 * Shared base for the weather page ad slots. It tracks one slot's status through default, loading,
 * failed, success and closed, and it records when the user closed the ad. isCanRefresh uses this
 * status and time to decide whether a new load may start. The protected loadAd method sets the
 * status to loading, builds an AdLoader, and routes its success, failure and close-click callbacks
 * into status changes and container visibility. Subclasses own their NativeAdsInfo and call
 * changeAdtextSize and updateReadMode to restyle it.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ViewUtils;

abstract class WeatherPageAd {

    /**
     * Status codes held in adStatus; only isCanRefresh reads them, and only setStatus writes
     * adStatus.
     */
    private final int DEFAULT_STATUS = -1;
    private final int LOADING_STATUS = 1;
    private final int LOAD_FAILED_STATUS = 2;
    private final int LOAD_SUCCESS_STATUS = 3;
    private final int CLOSE_STATUS = 4;

    private int adStatus = DEFAULT_STATUS;
    /**
     * Wall-clock time in milliseconds of the last close click; it is only meaningful while
     * adStatus is CLOSE_STATUS.
     */
    protected long closeTimer;
    protected Activity activity;

    public WeatherPageAd(Activity activity){
        this.activity = activity;
    }

    /**
     * 判断页面广告是否可以刷新
     * 如果广告是关闭状态，需要判断距离上次关闭的时间间隔是否已经超过设定值才能刷新
     * @param periodTime    时间间隔，单位为毫秒
     * */
    public boolean isCanRefresh(boolean isResume,long periodTime){
        // On resume, any state except loading allows a refresh, and a closed ad also needs
        // periodTime to have elapsed; e.g. closed at 1000, periodTime 5000, now 7000 gives 6000 >=
        // 5000, so true.
        if(isResume){//加载中不刷新，关闭状态需超过时间间隔
            return adStatus != LOADING_STATUS &&
                    (adStatus !=CLOSE_STATUS ||
                            (System.currentTimeMillis() - closeTimer >= periodTime));
        }else{
            // Otherwise only a never-loaded ad refreshes at once; failed, successful and loading
            // ads do not.
            if(adStatus == DEFAULT_STATUS){
                return true;
            }else if(adStatus == CLOSE_STATUS){ //如果广告是关闭状态
                // A periodTime below 1 ms keeps a closed ad closed here, unlike the resume branch,
                // where 0 lets it reload at once.
                if(periodTime < 1){
                    return false;
                }
                return (System.currentTimeMillis() - closeTimer >= periodTime);//距离上次关闭广告的时间间隔大于设置的时间间隔
            }else{
                return false;
            }
        }
    }


    public void setDefaultStatus(){
        setStatus(DEFAULT_STATUS);
    }

    /**
     * 加载页面广告
     */
    protected void loadAd(final ViewGroup adRootView, final NativeAdsInfo nativeAdsInfo, AdParameter adParameter, String pageName){
        if(activity != null){
            // Marked as loading before the request, so isCanRefresh refuses overlapping loads
            // until a callback changes the status.
            setStatus(LOADING_STATUS);
            changeAdtextSize(nativeAdsInfo);
            // Each call builds a new AdLoader; the status field is the only state carried between
            // loads.
            AdLoader adLoader = new AdLoader(activity,adRootView,adParameter,nativeAdsInfo,nativeAdsInfo,pageName);
            adLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    loadAdFailed(adRootView,nativeAdsInfo);
                }

                @Override
                public void loadSuccess(MediaInfo ad) {
                    loadAdSuccess(adRootView,nativeAdsInfo);
                }
            });
            // The close button comes from nativeAdsInfo, so this path needs a non-null
            // nativeAdsInfo with a delete view.
            nativeAdsInfo.getDelteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps are ignored, so the close timer is stamped once per
                    // deliberate close.
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    clickCloseAd(adRootView,nativeAdsInfo);
                }
            });
            // Both handlers are attached before the load starts.
            adLoader.loader();
        }else{
            // Without an activity nothing is requested and the slot is hidden.
            ViewUtils.setVisibility(adRootView, View.GONE);
        }
    }

    /**
     * Hides adRootView when given, and otherwise falls back to the layout held by nativeAdsInfo.
     */
    private void loadAdFailed(ViewGroup adRootView, NativeAdsInfo nativeAdsInfo) {
        setStatus(LOAD_FAILED_STATUS);
        if(adRootView != null){
            adRootView.setVisibility(View.GONE);
        }else if(nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null){
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
        }
    }

    private void loadAdSuccess(ViewGroup adRootView, NativeAdsInfo nativeAdsInfo) {
        setStatus(LOAD_SUCCESS_STATUS);
        if(adRootView != null){
            adRootView.setVisibility(View.VISIBLE);
        }else if(nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null){
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
        }
    }

    /**点击关闭广告*/
    private void clickCloseAd(ViewGroup adRootView, NativeAdsInfo nativeAdsInfo) {
        // Status and timestamp together start the cool-down that isCanRefresh measures against
        // periodTime.
        setStatus(CLOSE_STATUS);
        closeTimer = System.currentTimeMillis();
        if(adRootView != null){
            adRootView.setVisibility(View.GONE);
            // Tags the hidden container through the ad library so it can tell that the user closed
            // it.
            Utils.setClickCloseAdViewTag(adRootView);
        }else if(nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null){
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
        }
    }

    /**设置广告状态*/
    private void setStatus(int status){
        adStatus = status;
    }


    /**广告根据字体大小的变化而改变*/
    protected void changeAdtextSize(NativeAdsInfo nativeAdsInfo) {
        if(nativeAdsInfo != null){
            // SMALL and MIDDLE map to size 16, LARGE to 18 and MAX to 20; any other value leaves
            // the text unchanged.
            switch (TextSizeManager.textSizeType) {
                case SMALL://小
                case MIDDLE: // 标准
                    TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView(),nativeAdsInfo.getVerticalDes());
                    break;
                case LARGE: //大
                    TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView(),nativeAdsInfo.getVerticalDes());
                    break;
                case MAX: // 超大
                    TextSizeUtils.setTextSize_20(nativeAdsInfo.getDescriptionView(),nativeAdsInfo.getVerticalDes());
                    break;
                default:
                    break;
            }

        }
    }

    /**子类调用方法，更新广告的阅读模式*/
    protected void updateReadMode(NativeAdsInfo nativeAdsInfo) {
        if(nativeAdsInfo != null) {
            //设置广告背景颜色
            ViewGroup selfView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, selfView);

            //设置描述颜色
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());

            //设置标题颜色
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());

            //设置广告的删除按钮
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }

    }

    /**实现的可以根据字体大小改变大小的抽象方法*/
    public abstract void  changeAdtextSize();
}
