/*
 * Abstract base for life-index screen presenters, holding the weather data, channel id and view
 * fields that subclasses fill in initView and populate in setUiData. It also loads a big native ad
 * into a middle ad slot. initMiddleNativeAd does nothing without an ad root layout. It hides the
 * slot when all native ads are switched off or loading throws. Otherwise it builds
 * read-mode-styled ad info, loads a BannerAd once and applies the current text size.
 * startUcNewsDetail opens an article detail screen tagged with a channel id and source, then logs
 * a click event. Subclasses must set the ad layout, divider and page name before
 * initMiddleNativeAd, because these go straight to the loader.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.StartUcNewsDetailActivityUtils;
import com.lu.ashionweather.view.BasePresenter;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.news.uc.utils.UcUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ViewUtils;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

public abstract  class BaseLiftIndexPresenter extends BasePresenter {
    public static final String TYPE="type";
    protected Activity mActivity;
    private long channelId;


    public BaseLiftIndexPresenter(Activity activity) {
        this.mActivity = activity;
    }

    protected WeatherInfo weatherInfo;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /**
     * These start empty so getBrfDetail gives an empty string, not null, until a subclass assigns
     * a value.
     */
    protected String brfDrsg = "";
    protected String brfDetail = "";

    public String getBrfDetail(){
        return  brfDetail;
    }

    public abstract void  initView(View view);

    protected TextView tvCity;
    protected ImageView iconWeather;
    protected TextView tvWeather;
    protected TextView tvTemp;
    protected TextView tvSuggest;
    protected TextView tvKnownTop;
    protected TextView tvKnownContent;

    protected View viewLineAd;
    protected RelativeLayout nativeAdsRootLayout;
    protected String adPlacePageName;
    protected NativeAdsInfo nativeAdsInfo;
    protected View parentView;
    public abstract void  setUiData();

    /**
     * A non-null value means the ad was already requested, so initMiddleNativeAd loads at most
     * once. Passing null to setBannerAd lets the next call load again.
     */
    private BannerAd bannerAd;
    public void setBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    protected void initMiddleNativeAd(){

        // Lets a subclass without an ad slot call this safely.
        if(nativeAdsRootLayout==null){
            return;
        }
        if(!AdHideUtils.getInstance().isHideAllNativeAd()){
            try{
                if(bannerAd==null){
                    nativeAdsInfo= getNativeAdsInfo();
                    bannerAd = new BannerAd();
                    bannerAd.load(mActivity,nativeAdsInfo,
                            AdParameterUtils.getWeatherSecondPageBigAdParameter("\u7231\u5c1a\u5929\u6c14"),
                            nativeAdsRootLayout, false, adPlacePageName,viewLineAd);
                    // The text size is applied right after loading so the ad description matches
                    // the current size setting.
                    changeTextSize();
                }

            }catch (Exception e){
                hideAdLayout();
            }
        }else{
            hideAdLayout();
        }
    }

    /**
     * Builds the common big-picture ad info for adPlacePageName, then recolours its container,
     * description, title and delete icon with read-mode resources so the ad matches the current
     * theme.
     */
    private NativeAdsInfo getNativeAdsInfo() {


        NativeAdsInfo mNativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(mActivity,adPlacePageName);
        ViewGroup viewGroup= GDTNativeAd.getSelfView(mNativeAdsInfo.getRootViewRelativeLayout());
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, viewGroup);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,mNativeAdsInfo.getDescriptionView());
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99,mNativeAdsInfo.getTitleView());
        ReadModeUtils.setImageResource((ImageView) mNativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        return mNativeAdsInfo;
    }
    /**
     * SMALL and MIDDLE share the _16 setter, LARGE uses _18 and MAX uses _20. Nothing happens
     * before nativeAdsInfo is set, for example when ads are hidden.
     */
    protected void changeTextSize(){
        if(nativeAdsInfo!=null){
            switch (TextSizeManager.textSizeType){
                case SMALL:
                case MIDDLE:
                    TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                    break;
                case MAX:
                    TextSizeUtils.setTextSize_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                    break;
            }
        }
    }

    /**
     * The divider line is hidden together with the slot so no empty separator remains.
     */
    protected void hideAdLayout(){
        ViewUtils.setVisibility(nativeAdsRootLayout, View.GONE);
        ViewUtils.setVisibility(viewLineAd, View.GONE);
    }

    public void startUcNewsDetail(ArticleItem item, long cid){
        // Returns silently without an activity or article, so nothing is started or logged.
        if(mActivity==null||item==null ){
            return;
        }
        Intent intent= UcUtils.createUcNewsDetailActivityIntent(mActivity,item);
        // The cid argument is sent, not the channelId field; callers pass whichever channel
        // applies.
        intent.putExtra("cid",cid);
        intent.putExtra("from_tag", "from_table_weather_aqi");
        StartUcNewsDetailActivityUtils.startUcNewsDetailActivity(mActivity,intent);
        // The click event is logged after the start request, under the name "NewsLifeIndex_click".
        UmengUtils.onEvent(MyApplication.getContextObject(), "NewsLifeIndex_click");
    }
}
