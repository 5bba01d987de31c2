/*
 * Bundles references to the views of one native ad layout, together with a page name, three color
 * strings, a close-button id and a dialog, so callers can pass one object instead of many view
 * parameters. The constructors form a chain: each shorter one fills its missing trailing arguments
 * with null and calls the next longer one, until the thirteen-argument constructor stores them.
 * Only those thirteen view slots can be set at construction; every other field starts as null, or
 * 0 for the id, and is filled only through its setter. No method reads, checks or changes a view,
 * and each getter returns exactly the reference last stored, so callers must handle null for any
 * slot never set.
 */
package com.lu.figerflyads.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.figerflyads.view.PlayingIconView;
import com.lu.figerflyads.view.SplashCoverView;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.view.CountDownProgressView;

/**
 * There is no equals or hashCode override, so two holders compare equal only when they are the
 * same instance.
 */
public class NativeAdsInfo {
    /**
     * Typed as ViewGroup despite its name, so any ViewGroup subclass is accepted; every
     * constructor except the no-argument one sets it.
     */
    private ViewGroup rootViewRelativeLayout;
    /**
     * Both are set by every constructor except the no-argument one.
     */
    private TextView titleView, descriptionView;
    /**
     * No constructor takes this view; it stays null until setCountDownProgressView is called.
     */
    private com.lu.view.CountDownProgressView countDownProgressView;
    /**
     * firstImageView comes from every argument-taking constructor; secondImageView and
     * threadImageView come only from the seven-argument form and longer; intoView, logoView and
     * adSplashTips come only from their setters.
     */
    private ImageView firstImageView, secondImageView, threadImageView, intoView, logoView, adSplashTips;
    /**
     * Set only by the ten-argument constructor and longer; the four- and seven-argument forms
     * leave it null.
     */
    private FrameLayout containerFrameLayout;
    /**
     * delteView is set from the seven-argument constructor up; adContainerView and
     * splashAdBottomArea have no constructor path.
     */
    private View delteView, adContainerView, splashAdBottomArea;
    /**
     * Both come only from the ten-argument constructor and longer, or from their setters.
     */
    private TextView checkOrDownTextView, adTagView;
    /**
     * Set from the eleven-argument constructor up; null through every shorter form.
     */
    private View lineView;
    /**
     * Set from the twelve-argument constructor up.
     */
    private RelativeLayout bottomLayout;
    /**
     * Only the thirteen-argument constructor accepts this view directly.
     */
    private LinearLayout linearLayout;

    /**
     * Plain label string, stored without validation; null until setPageName.
     */
    private String pageName;

    /**
     * This and adLogoIcon have no constructor path and stay null until their setters run.
     */
    private View adTagLayout;
    private ImageView adLogoIcon;

    /**
     * Colors are kept as strings; this class never parses or checks them, so a malformed value is
     * stored exactly as given.
     */
    private String titleColor,descripeColor,rootBgColor;

    /**
     * Holds a view id number rather than a view reference; as an int it reads 0 until
     * setCloseAdImageViewId is called.
     */
    private int closeAdImageViewId;

    /**
     * From here down, every field is set only through its setter and is null until then.
     */
    private ProgressBar progressBar;

    private SplashCoverView adSplashCoverView;

    private TextView skipTextView;

    private View skipContainerView;

    /**
     * Stored like the view slots; this holder neither shows nor dismisses the dialog.
     */
    private TableScreenDialog dialog;

    private TextView company,appVersion;
    private View privacyView,functionDescView,permissionView;
    private View appMessageRootView;


    private ImageView bannerImage,anchorPic;
    private PlayingIconView liveStreamingTag;
    private TextView isWatching;
    private View topBgView;
    private LinearLayout llShakeView;
    private ImageView ivShakeView;
    private View viewShakeBg,viewClickPrompt;

    private View ticket_zhi;
    private TextView ticket_num_zhi;
    private View ticket_man;
    private TextView money_man,ticket_num_man;
    private TextView tvDiscountCoupon,tvNoThreshold;
    private TextView getNowZhi,getNowMan;

    private View verticalView;
    private TextView verticalTitle,verticalDes;
    private ImageView verticalIcon;
    private View verticalLayer;
    private ImageView blueImage;

    /**
     * Leaves every field at its default, null for references and 0 for the close id, so all values
     * must come through setters.
     */
    public NativeAdsInfo() {
    }

    /**
     * Trace: passes null for secondImageView, threadImageView and delteView to the seven-argument
     * form, which adds null for the container and both trailing text views; each later step adds
     * one more null, so nine of the thirteen constructor slots end null.
     */
    public NativeAdsInfo(ViewGroup rootViewRelativeLayout, TextView titleView, TextView descriptionView,
                     ImageView firstImageView) {
        this(rootViewRelativeLayout, titleView, descriptionView, firstImageView,
                null, null,null);
    }

    /**
     * delteView moves from the seventh position here to the eighth in the longer signature, where
     * containerFrameLayout takes the seventh slot; the null literals are matched by position, so
     * reordering them changes which slots end up null.
     */
    public NativeAdsInfo(ViewGroup rootViewRelativeLayout, TextView titleView, TextView descriptionView,
                     ImageView firstImageView, ImageView secondImageView, ImageView threadImageView,
                      View delteView) {
        this(rootViewRelativeLayout, titleView, descriptionView, firstImageView,
                secondImageView, threadImageView,null,delteView,null, null);
    }

    /**
     * Only lineView is added as null here; the other ten arguments pass straight through in order.
     */
    public NativeAdsInfo(ViewGroup rootViewRelativeLayout, TextView titleView, TextView descriptionView,
                     ImageView firstImageView, ImageView secondImageView, ImageView threadImageView,FrameLayout containerFrameLayout,
                      View delteView, TextView checkOrDownTextView, TextView adTagView) {
        this(rootViewRelativeLayout, titleView, descriptionView, firstImageView,
                secondImageView, threadImageView,containerFrameLayout,delteView,checkOrDownTextView, adTagView,null);
    }

    /**
     * Forwards all eleven arguments and appends null for bottomLayout.
     */
    public NativeAdsInfo(ViewGroup rootViewRelativeLayout, TextView titleView, TextView descriptionView,
                     ImageView firstImageView, ImageView secondImageView, ImageView threadImageView,FrameLayout containerFrameLayout,
                      View delteView, TextView checkOrDownTextView, TextView adTagView, View lineView) {
        this(rootViewRelativeLayout, titleView, descriptionView, firstImageView,
                secondImageView, threadImageView,containerFrameLayout,delteView,checkOrDownTextView, adTagView,lineView,null);
    }

    /**
     * Forwards all twelve arguments and appends null for linearLayout.
     */
    public NativeAdsInfo(ViewGroup rootViewRelativeLayout, TextView titleView, TextView descriptionView,
                     ImageView firstImageView, ImageView secondImageView, ImageView threadImageView,FrameLayout containerFrameLayout,
                      View delteView, TextView checkOrDownTextView, TextView adTagView, View lineView, RelativeLayout bottomLayout) {
        this(rootViewRelativeLayout, titleView, descriptionView, firstImageView,
                secondImageView, threadImageView,containerFrameLayout,delteView,checkOrDownTextView, adTagView,lineView,bottomLayout,null);
    }

    /**
     * This is the only constructor that assigns fields, so every other argument-taking constructor
     * ends here; none of the thirteen arguments is null-checked, and views not in this list stay
     * null.
     */
    public NativeAdsInfo(ViewGroup rootViewRelativeLayout, TextView titleView, TextView descriptionView,
                     ImageView firstImageView, ImageView secondImageView, ImageView threadImageView,FrameLayout containerFrameLayout,
                      View delteView, TextView checkOrDownTextView, TextView adTagView, View lineView, RelativeLayout bottomLayout,
                     LinearLayout linearLayout) {

        this.rootViewRelativeLayout = rootViewRelativeLayout;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.threadImageView = threadImageView;
        this.containerFrameLayout = containerFrameLayout;
        this.delteView = delteView;
        this.checkOrDownTextView = checkOrDownTextView;
        this.adTagView = adTagView;
        this.lineView = lineView;
        this.bottomLayout = bottomLayout;
        this.linearLayout = linearLayout;
    }

    public ViewGroup getRootViewRelativeLayout() {
        return rootViewRelativeLayout;
    }

    /**
     * Setters replace the stored reference without checks; passing null clears the slot, and the
     * matching getter then returns null.
     */
    public void setRootViewRelativeLayout(ViewGroup rootViewRelativeLayout) {
        this.rootViewRelativeLayout = rootViewRelativeLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    /**
     * Non-null only if the caller passed a non-null view to a constructor or setter; the holder
     * never creates views itself.
     */
    public ImageView getFirstImageView() {
        return firstImageView;
    }

    public void setFirstImageView(ImageView firstImageView) {
        this.firstImageView = firstImageView;
    }

    public ImageView getSecondImageView() {
        return secondImageView;
    }

    public void setSecondImageView(ImageView secondImageView) {
        this.secondImageView = secondImageView;
    }

    public ImageView getThreadImageView() {
        return threadImageView;
    }

    public void setThreadImageView(ImageView threadImageView) {
        this.threadImageView = threadImageView;
    }

    /**
     * Null when the holder was built through the four-argument constructor, since that path
     * forwards null for this slot.
     */
    public View getDelteView() {
        return delteView;
    }

    public void setDelteView(View delteView) {
        this.delteView = delteView;
    }

    /**
     * Null unless the ten-argument constructor or a longer one, or setCheckOrDownTextView,
     * supplied it.
     */
    public TextView getCheckOrDownTextView() {
        return checkOrDownTextView;
    }

    public void setCheckOrDownTextView(TextView checkOrDownTextView) {
        this.checkOrDownTextView = checkOrDownTextView;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public TextView getAdTagView() {
        return adTagView;
    }

    public void setAdTagView(TextView adTagView) {
        this.adTagView = adTagView;
    }

    /**
     * Null after the four- or seven-argument constructors, which both forward null for the
     * container.
     */
    public FrameLayout getContainerFrameLayout() {
        return containerFrameLayout;
    }

    public void setContainerFrameLayout(FrameLayout containerFrameLayout) {
        this.containerFrameLayout = containerFrameLayout;
    }

    /**
     * The fully qualified type is the same CountDownProgressView class imported at the top.
     */
    public com.lu.view.CountDownProgressView getCountDownProgressView() {
        return countDownProgressView;
    }

    public void setCountDownProgressView(com.lu.view.CountDownProgressView countDownProgressView) {
        this.countDownProgressView = countDownProgressView;
    }

    public View getLineView() {
        return lineView;
    }

    public void setLineView(View lineView) {
        this.lineView = lineView;
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    public void setBottomLayout(RelativeLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    /**
     * Only the thirteen-argument constructor or the setter fills this; every shorter constructor
     * forwards null.
     */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    /**
     * No constructor sets this, so it is null until setAdContainerView runs.
     */
    public View getAdContainerView() {
        return adContainerView;
    }

    public void setAdContainerView(View adContainerView) {
        this.adContainerView = adContainerView;
    }

    public void setIntoView(ImageView intoView) {
        this.intoView = intoView;
    }

    public ImageView getIntoView() {
        return intoView;
    }


    public View getSplashAdBottomArea() {
        return splashAdBottomArea;
    }

    public void setSplashAdBottomArea(View splashAdBottomArea) {
        this.splashAdBottomArea = splashAdBottomArea;
    }

    public void setLogoView(ImageView logoView) {
        this.logoView = logoView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public ImageView getAdLogoIcon() {
        return adLogoIcon;
    }

    public void setAdLogoIcon(ImageView adLogoIcon) {
        this.adLogoIcon = adLogoIcon;
    }

    public View getAdTagLayout() {
        return adTagLayout;
    }

    public void setAdTagLayout(View adTagLayout) {
        this.adTagLayout = adTagLayout;
    }

    /**
     * Returns the string as stored; any conversion to a color value is left to the caller.
     */
    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getDescripeColor() {
        return descripeColor;
    }

    public void setDescripeColor(String descripeColor) {
        this.descripeColor = descripeColor;
    }

    public String getRootBgColor() {
        return rootBgColor;
    }

    public void setRootBgColor(String rootBgColor) {
        this.rootBgColor = rootBgColor;
    }

    /**
     * Returns 0 when never set, because int fields default to 0.
     */
    public int getCloseAdImageViewId() {
        return closeAdImageViewId;
    }

    public void setCloseAdImageViewId(int closeAdImageViewId) {
        this.closeAdImageViewId = closeAdImageViewId;
    }

    public TextView getSkipTextView() {
        return skipTextView;
    }

    public void setSkipTextView(TextView skipTextView) {
        this.skipTextView = skipTextView;
    }

    public View getSkipContainerView() {
        return skipContainerView;
    }

    public void setSkipContainerView(View skipContainerView) {
        this.skipContainerView = skipContainerView;
    }

    /**
     * Returns the dialog instance last stored, or null; the holder does not track whether it is
     * showing.
     */
    public TableScreenDialog getDialog() {
        return dialog;
    }

    public void setDialog(TableScreenDialog dialog) {
        this.dialog = dialog;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public ImageView getAdSplashTips() {
        return adSplashTips;
    }

    public void setAdSplashTips(ImageView adSplashTips) {
        this.adSplashTips = adSplashTips;
    }

    public SplashCoverView getAdSplashCoverView() {
        return adSplashCoverView;
    }

    public void setAdSplashCoverView(SplashCoverView adSplashCoverView) {
        this.adSplashCoverView = adSplashCoverView;
    }

    /**
     * Getters in this group return null until their own setter runs; no getter derives one view
     * from another, such as looking up a child inside appMessageRootView.
     */
    public TextView getCompany() {
        return company;
    }

    public void setCompany(TextView company) {
        this.company = company;
    }

    public TextView getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(TextView appVersion) {
        this.appVersion = appVersion;
    }

    public View getPrivacyView() {
        return privacyView;
    }

    public void setPrivacyView(View privacyView) {
        this.privacyView = privacyView;
    }

    public View getFunctionDescView() {
        return functionDescView;
    }

    public void setFunctionDescView(View functionDescView) {
        this.functionDescView = functionDescView;
    }

    public View getPermissionView() {
        return permissionView;
    }

    public void setPermissionView(View permissionView) {
        this.permissionView = permissionView;
    }

    public View getAppMessageRootView() {
        return appMessageRootView;
    }

    public void setAppMessageRootView(View appMessageRootView) {
        this.appMessageRootView = appMessageRootView;
    }

    /**
     * bannerImage, anchorPic, liveStreamingTag and isWatching are typed slots; getLiveStreamingTag
     * returns the PlayingIconView type directly, so callers need no cast.
     */
    public ImageView getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(ImageView bannerImage) {
        this.bannerImage = bannerImage;
    }

    public ImageView getAnchorPic() {
        return anchorPic;
    }

    public void setAnchorPic(ImageView anchorPic) {
        this.anchorPic = anchorPic;
    }

    public PlayingIconView getLiveStreamingTag() {
        return liveStreamingTag;
    }

    public void setLiveStreamingTag(PlayingIconView liveStreamingTag) {
        this.liveStreamingTag = liveStreamingTag;
    }

    public TextView getIsWatching() {
        return isWatching;
    }

    public void setIsWatching(TextView isWatching) {
        this.isWatching = isWatching;
    }

    public View getTopBgView() {
        return topBgView;
    }

    public void setTopBgView(View topBgView) {
        this.topBgView = topBgView;
    }

    public LinearLayout getLlShakeView() {
        return llShakeView;
    }

    public void setLlShakeView(LinearLayout llShakeView) {
        this.llShakeView = llShakeView;
    }

    public ImageView getIvShakeView() {
        return ivShakeView;
    }

    public void setIvShakeView(ImageView ivShakeView) {
        this.ivShakeView = ivShakeView;
    }

    public View getViewShakeBg() {
        return viewShakeBg;
    }

    public void setViewShakeBg(View viewShakeBg) {
        this.viewShakeBg = viewShakeBg;
    }

    public View getViewClickPrompt() {
        return viewClickPrompt;
    }

    public void setViewClickPrompt(View viewClickPrompt) {
        this.viewClickPrompt = viewClickPrompt;
    }

    /**
     * Each ticket_* view and each TextView after it is an independent slot; setting one does not
     * touch the others.
     */
    public View getTicket_zhi() {
        return ticket_zhi;
    }

    public void setTicket_zhi(View ticket_zhi) {
        this.ticket_zhi = ticket_zhi;
    }

    public TextView getTicket_num_zhi() {
        return ticket_num_zhi;
    }

    public void setTicket_num_zhi(TextView ticket_num_zhi) {
        this.ticket_num_zhi = ticket_num_zhi;
    }

    public View getTicket_man() {
        return ticket_man;
    }

    public void setTicket_man(View ticket_man) {
        this.ticket_man = ticket_man;
    }

    public TextView getMoney_man() {
        return money_man;
    }

    public void setMoney_man(TextView money_man) {
        this.money_man = money_man;
    }

    public TextView getTicket_num_man() {
        return ticket_num_man;
    }

    public void setTicket_num_man(TextView ticket_num_man) {
        this.ticket_num_man = ticket_num_man;
    }

    public TextView getTvDiscountCoupon() {
        return tvDiscountCoupon;
    }

    public void setTvDiscountCoupon(TextView tvDiscountCoupon) {
        this.tvDiscountCoupon = tvDiscountCoupon;
    }

    public TextView getTvNoThreshold() {
        return tvNoThreshold;
    }

    public void setTvNoThreshold(TextView tvNoThreshold) {
        this.tvNoThreshold = tvNoThreshold;
    }

    public TextView getGetNowZhi() {
        return getNowZhi;
    }

    public void setGetNowZhi(TextView getNowZhi) {
        this.getNowZhi = getNowZhi;
    }

    public TextView getGetNowMan() {
        return getNowMan;
    }

    public void setGetNowMan(TextView getNowMan) {
        this.getNowMan = getNowMan;
    }

    /**
     * Setting verticalView does not fill verticalTitle, verticalDes or the other vertical views;
     * each needs its own setter call.
     */
    public View getVerticalView() {
        return verticalView;
    }

    public void setVerticalView(View verticalView) {
        this.verticalView = verticalView;
    }

    public TextView getVerticalTitle() {
        return verticalTitle;
    }

    public void setVerticalTitle(TextView verticalTitle) {
        this.verticalTitle = verticalTitle;
    }

    public TextView getVerticalDes() {
        return verticalDes;
    }

    public void setVerticalDes(TextView verticalDes) {
        this.verticalDes = verticalDes;
    }

    public ImageView getVerticalIcon() {
        return verticalIcon;
    }

    public void setVerticalIcon(ImageView verticalIcon) {
        this.verticalIcon = verticalIcon;
    }

    public View getVerticalLayer() {
        return verticalLayer;
    }

    public void setVerticalLayer(View verticalLayer) {
        this.verticalLayer = verticalLayer;
    }

    public ImageView getBlueImage() {
        return blueImage;
    }

    /**
     * Like every setter here, it stores the caller's ImageView itself, so later changes to that
     * view are seen through getBlueImage.
     */
    public void setBlueImage(ImageView blueImage) {
        this.blueImage = blueImage;
    }
}
