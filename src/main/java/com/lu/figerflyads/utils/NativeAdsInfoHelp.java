/*
 * Records layout resource ids for a native ad layout's child views, then turns them into a
 * NativeAdsInfo bundle of views on request. The Activity constructors pass zeros down a chain to
 * the widest one, which inflates the layout into adView. The View constructors reuse a view that
 * is already inflated. The last constructor builds the bundle straight from views and keeps no
 * adView. getNativeAdsInfo looks up every stored id in adView, so the optional setters must be
 * called before it; any id left at 0 yields a null view.
 */
package com.lu.figerflyads.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.view.PlayingIconView;

public class NativeAdsInfoHelp {
    //广告所需控件
    private View adView;
    /**
     * Every id field starts at 0, and findViewById treats 0 as "not used" and returns null for it,
     * so a caller only supplies the views its layout really has.
     */
    private int layoutId;
    private int rootViewLayoutId;
    private int titleTextViewId;
    private int descriptionTextViewId;
    private int firstImageViewId;
    private int secondImageViewId;
    private int threadImageViewId;
    private int containerFrameLayoutId;
    private int checkOrDownTextViewId;
    private int adTagViewId;
    private int delteViewId;
    private int lineViewId;
    private int bottomRelativeLayoutId;
    private int linearLayoutId;
    private int intoId;
    private int logoId;
    private int bannerImageId;
    private int adTagLayoutId;
    private int iconLogoId;
    private int adProgressBarId;
    private int companyId;
    private int appVersionId;
    private int privacyViewId;
    private int functionDescViewId;
    private int permissionViewId;
    private int appMessageRootViewId;
    private int llShakeView;
    private int ivShakeView;
    private int viewShakeBg;
    private int clickPrompt;
    private int iv_anchor;
    private int tv_live_streaming;
    private int intViewTopBg;
    private int tv_isWatching;
    private int ticket_wu;
    private int ticket_num_wu;
    private int ticket_man;
    private int money_man;
    private int ticket_num_man;
    private int discountCoupon;
    private int noThreshold;
    private int getNowZhi;
    private int getNowMan;
    private int blueImageId;
    private int verticalViewId;
    private int verticalTitleId;
    private int verticalDesId;
    private int verticalIconId;
    private int verticalLayerId;
    /**
     * This is the result handed out by getNativeAdsInfo. It is set once by the view-based
     * constructor, or rebuilt on each getNativeAdsInfo call while adView exists.
     */
    private NativeAdsInfo nativeAdsInfo;
    /**
     * This field is only set by the widest Activity constructor, and only when the activity is not
     * null.
     */
    private LayoutInflater inflater;


    /*
     * 初始化广告所需控件
     * */
    public NativeAdsInfoHelp(Activity activity, int layoutId, int rootViewLayoutId, int titleTextViewId, int descriptionTextViewId, int firstImageViewId, int secondImageViewId
            , int threadImageViewId, int containerFrameLayoutId, int delteViewId, int checkOrDownTextViewId, int adTagViewId) {
        // This constructor passes 0 for lineViewId, so the line view resolves to null.
        this(activity, layoutId, rootViewLayoutId, titleTextViewId, descriptionTextViewId, firstImageViewId, secondImageViewId
                , threadImageViewId, containerFrameLayoutId, delteViewId, checkOrDownTextViewId, adTagViewId, 0);
    }

    public NativeAdsInfoHelp(Activity activity, int layoutId, int rootViewLayoutId, int titleTextViewId, int descriptionTextViewId, int firstImageViewId,
                             int secondImageViewId, int threadImageViewId, int containerFrameLayoutId, int delteViewId, int checkOrDownTextViewId, int adTagViewId, int lineViewId) {
        // This constructor passes 0 for bottomRelativeLayoutId and continues the chain.
        this(activity, layoutId, rootViewLayoutId, titleTextViewId, descriptionTextViewId, firstImageViewId, secondImageViewId
                , threadImageViewId, containerFrameLayoutId, delteViewId, checkOrDownTextViewId, adTagViewId, lineViewId, 0);
    }

    public NativeAdsInfoHelp(Activity activity, int layoutId, int rootViewLayoutId, int titleTextViewId, int descriptionTextViewId, int firstImageViewId, int secondImageViewId
            , int threadImageViewId, int containerFrameLayoutId, int delteViewId, int checkOrDownTextViewId, int adTagViewId, int lineViewId, int bottomRelativeLayoutId) {
        // This constructor passes 0 for linearLayoutId and ends the chain in the constructor that
        // inflates the layout.
        this(activity, layoutId, rootViewLayoutId, titleTextViewId, descriptionTextViewId, firstImageViewId, secondImageViewId, threadImageViewId,
                containerFrameLayoutId, delteViewId, checkOrDownTextViewId, adTagViewId, lineViewId, bottomRelativeLayoutId, 0);
    }

    public NativeAdsInfoHelp(Activity activity, int layoutId, int rootViewLayoutId, int titleTextViewId
            , int descriptionTextViewId, int firstImageViewId, int secondImageViewId, int threadImageViewId
            , int containerFrameLayoutId, int delteViewId, int checkOrDownTextViewId, int adTagViewId
            , int lineViewId, int bottomRelativeLayoutId, int linearLayoutId) {
        // With a null activity every field keeps its default and adView stays null.
        // getNativeAdsInfo then skips the lookup and returns null, because nativeAdsInfo is never
        // assigned.
        if (activity == null) {
            return;
        }

        inflater = LayoutInflater.from(activity);
        // layoutId is kept but read nowhere else in this class; inflation below uses the parameter
        // directly.
        this.layoutId = layoutId;
        this.rootViewLayoutId = rootViewLayoutId;
        this.titleTextViewId = titleTextViewId;
        this.descriptionTextViewId = descriptionTextViewId;
        this.firstImageViewId = firstImageViewId;
        this.secondImageViewId = secondImageViewId;
        this.threadImageViewId = threadImageViewId;
        this.containerFrameLayoutId = containerFrameLayoutId;
        this.checkOrDownTextViewId = checkOrDownTextViewId;
        this.delteViewId = delteViewId;
        this.adTagViewId = adTagViewId;
        this.lineViewId = lineViewId;
        this.bottomRelativeLayoutId = bottomRelativeLayoutId;
        this.linearLayoutId = linearLayoutId;
        // The layout is inflated with no parent, so the XML root's layout_ attributes become
        // LayoutParams only after the caller attaches adView somewhere. Inflation happens here,
        // once; each later getNativeAdsInfo call searches this same view tree.
        adView = inflater.inflate(layoutId, null);

    }


    /*
     * 初始化广告所需控件
     * */

    public NativeAdsInfoHelp(View adView, int rootViewLayoutId, int titleTextViewId, int descriptionTextViewId
            , int firstImageViewId, int secondImageViewId, int threadImageViewId, int containerFrameLayoutId
            , int delteViewId, int checkOrDownTextViewId, int adTagViewId) {
        // This constructor stores the caller's view as adView without inflating anything.
        // lineViewId, bottomRelativeLayoutId and linearLayoutId stay 0, so those views come back
        // null.
        this.adView = adView;
        this.rootViewLayoutId = rootViewLayoutId;
        this.titleTextViewId = titleTextViewId;
        this.descriptionTextViewId = descriptionTextViewId;
        this.firstImageViewId = firstImageViewId;
        this.secondImageViewId = secondImageViewId;
        this.threadImageViewId = threadImageViewId;
        this.containerFrameLayoutId = containerFrameLayoutId;
        this.checkOrDownTextViewId = checkOrDownTextViewId;
        this.delteViewId = delteViewId;
        this.adTagViewId = adTagViewId;
    }

    public NativeAdsInfoHelp(View adView, int rootViewLayoutId, int titleTextViewId, int descriptionTextViewId
            , int firstImageViewId, int secondImageViewId, int threadImageViewId) {
        // This constructor passes 0 for the container, delete, check-or-download and ad-tag ids,
        // so only the root, text and three image views are looked up.
        this(adView, rootViewLayoutId, titleTextViewId, descriptionTextViewId, firstImageViewId, secondImageViewId, threadImageViewId, 0, 0, 0, 0);

    }


    /**
     * This constructor takes the views directly instead of ids. The NativeAdsInfo is built at
     * once, with null as its seventh argument. adView stays null, so getNativeAdsInfo returns this
     * object unchanged and never runs a lookup.
     */
    public NativeAdsInfoHelp(ViewGroup rootViewLayout, TextView titleTextView, TextView descriptionTextView, ImageView firstImageView, ImageView secondImageView, ImageView threadImageView, ImageView logoImageView) {
        nativeAdsInfo = new NativeAdsInfo(rootViewLayout, titleTextView, descriptionTextView, firstImageView, secondImageView, threadImageView, null);
        nativeAdsInfo.setLogoView(logoImageView);
    }

    /**
     * Looks up every stored id in adView and wires the found views into a new NativeAdsInfo. Its
     * result replaces any earlier one, so ids changed through the setters between two
     * getNativeAdsInfo calls show up in the second result.
     */
    private void createNativeInfo() {
        // Returning early keeps a NativeAdsInfo built by the view-based constructor, which has no
        // adView, from being overwritten.
        if (adView == null) {
            return;
        }

        // The declared type of each local fixes the cast done in findViewById. If an id points at
        // a view of another type, for example a TextView id passed as an image id, the assignment
        // throws ClassCastException.
        TextView titleTextView = findViewById(titleTextViewId);
        TextView descriptionTextView = findViewById(descriptionTextViewId);
        TextView checkOrDownTextView = findViewById(checkOrDownTextViewId);
        TextView adtagTextView = findViewById(adTagViewId);

        ImageView firstImageView = findViewById(firstImageViewId);
        ImageView secondImageView = findViewById(secondImageViewId);
        ImageView threadImageView = findViewById(threadImageViewId);

        ViewGroup rootViewGroup = findViewById(rootViewLayoutId);
        FrameLayout containerFrameLayout = findViewById(containerFrameLayoutId);

        View delteView = findViewById(delteViewId);
        View lineView = findViewById(lineViewId);
        RelativeLayout bottomRelativeLayout = findViewById(bottomRelativeLayoutId);
        LinearLayout linearLayout = findViewById(linearLayoutId);
        ImageView intoImageView = findViewById(intoId);
        ImageView logoImageView = findViewById(logoId);
        ImageView bannerImageView = findViewById(bannerImageId);

        ImageView mAdLogoIc = findViewById(iconLogoId);
        View mAdTagLayout = findViewById(adTagLayoutId);
        ProgressBar mCountDownProgress = findViewById(adProgressBarId);
        TextView mAppCompany = findViewById(companyId);
        TextView mAppVersion = findViewById(appVersionId);
        TextView mPrivacyView = findViewById(privacyViewId);
        TextView mFunctionDescView = findViewById(functionDescViewId);
        TextView mPermissionView = findViewById(permissionViewId);
        View mAppMessageRootView = findViewById(appMessageRootViewId);

        ImageView mAnchorPic = findViewById(iv_anchor);
        PlayingIconView mLiveStreaming = findViewById(tv_live_streaming);
        View mTopBg = findViewById(intViewTopBg);
        TextView mIsWatching = findViewById(tv_isWatching);

        LinearLayout mShakeViewRoot = findViewById(llShakeView);
        ImageView mShakeView = findViewById(ivShakeView);
        View mShakeViewBg = findViewById(viewShakeBg);
        View mViewClickPrompt = findViewById(clickPrompt);

        View mTicket_wu = findViewById(ticket_wu);
        TextView mTicket_num_wu = findViewById(ticket_num_wu);
        View mTicket_man = findViewById(ticket_man);
        TextView mMoney_man = findViewById(money_man);
        TextView mTicket_num_man = findViewById(ticket_num_man);
        TextView mTvDiscountCoupon = findViewById(discountCoupon);
        TextView mTvNoThreshold = findViewById(noThreshold);
        TextView mGetNowZhi = findViewById(getNowZhi);
        TextView mGetNowMan = findViewById(getNowMan);
        View mVerticalView = findViewById(verticalViewId);
        TextView mVerticalTitle = findViewById(verticalTitleId);
        TextView mVerticalDes = findViewById(verticalDesId);
        ImageView mVerticalIcon = findViewById(verticalIconId);
        View mVerticalLayer = findViewById(verticalLayerId);
        ImageView mBlueImage = findViewById(blueImageId);


        // The constructor call takes the thirteen core views in a fixed order: root, title,
        // description, the three images, container, delete view, check-or-download text, ad tag,
        // line, bottom RelativeLayout and LinearLayout. Reordering the arguments would attach
        // views to the wrong slots without any error.
        nativeAdsInfo = new NativeAdsInfo(rootViewGroup, titleTextView, descriptionTextView, firstImageView, secondImageView, threadImageView, containerFrameLayout,
                delteView, checkOrDownTextView, adtagTextView, lineView, bottomRelativeLayout, linearLayout);
        // Each optional view is then handed over through its own setter. A null argument means its
        // id was never set or the view was not found in adView.
        nativeAdsInfo.setIntoView(intoImageView);
        nativeAdsInfo.setLogoView(logoImageView);
        nativeAdsInfo.setAdTagLayout(mAdTagLayout);
        nativeAdsInfo.setAdLogoIcon(mAdLogoIc);
        nativeAdsInfo.setProgressBar(mCountDownProgress);
        nativeAdsInfo.setCompany(mAppCompany);
        nativeAdsInfo.setAppVersion(mAppVersion);
        nativeAdsInfo.setPermissionView(mPermissionView);
        nativeAdsInfo.setPrivacyView(mPrivacyView);
        nativeAdsInfo.setFunctionDescView(mFunctionDescView);
        nativeAdsInfo.setAppMessageRootView(mAppMessageRootView);
        nativeAdsInfo.setBannerImage(bannerImageView);
        nativeAdsInfo.setLlShakeView(mShakeViewRoot);
        nativeAdsInfo.setIvShakeView(mShakeView);
        nativeAdsInfo.setViewShakeBg(mShakeViewBg);
        nativeAdsInfo.setViewClickPrompt(mViewClickPrompt);
        nativeAdsInfo.setAnchorPic(mAnchorPic);
        nativeAdsInfo.setLiveStreamingTag(mLiveStreaming);
        nativeAdsInfo.setTopBgView(mTopBg);
        nativeAdsInfo.setIsWatching(mIsWatching);
        // Note that the view found through ticket_wu goes to setTicket_zhi, and the one found
        // through ticket_num_wu goes to setTicket_num_zhi.
        nativeAdsInfo.setTicket_zhi(mTicket_wu);
        nativeAdsInfo.setTicket_num_zhi(mTicket_num_wu);
        nativeAdsInfo.setTicket_man(mTicket_man);
        nativeAdsInfo.setMoney_man(mMoney_man);
        nativeAdsInfo.setTicket_num_man(mTicket_num_man);
        nativeAdsInfo.setTvDiscountCoupon(mTvDiscountCoupon);
        nativeAdsInfo.setTvNoThreshold(mTvNoThreshold);
        nativeAdsInfo.setGetNowMan(mGetNowMan);
        nativeAdsInfo.setGetNowZhi(mGetNowZhi);
        nativeAdsInfo.setVerticalView(mVerticalView);
        nativeAdsInfo.setVerticalTitle(mVerticalTitle);
        nativeAdsInfo.setVerticalDes(mVerticalDes);
        nativeAdsInfo.setVerticalIcon(mVerticalIcon);
        nativeAdsInfo.setVerticalLayer(mVerticalLayer);
        nativeAdsInfo.setBlueImage(mBlueImage);
    }

    /**
     * The generic return type lets each caller assign the result without writing a cast. Because
     * of erasure, the unchecked cast is really checked at the caller's assignment.
     */
    private <T> T findViewById(int id) {
        // Only positive ids are looked up. Both 0 (unset) and negative values return null without
        // touching the view tree, as does a missing adView.
        if (adView != null && id > 0) {
            // adView.findViewById searches adView itself and all its descendants. When no view has
            // the id it gives null, which passes through unchanged.
            return (T) adView.findViewById(id);
        }
        return null;
    }


    /**
     * Does a fresh lookup on every call while adView exists, so repeated calls return separate
     * NativeAdsInfo objects for the same views. It returns null only when no constructor set
     * adView or nativeAdsInfo.
     */
    public NativeAdsInfo getNativeAdsInfo() {
        createNativeInfo();
        return nativeAdsInfo;
    }

    /**
     * This and the setters below only store an id. Nothing is looked up until the next
     * getNativeAdsInfo call, so setting an id afterwards has no effect on a NativeAdsInfo already
     * returned.
     */
    public void setIntoId(int intoId) {
        this.intoId = intoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setBannerImageId(int bannerImageId) {
        this.bannerImageId = bannerImageId;
    }

    public void setAdTagLayoutId(int adTagLayoutId) {
        this.adTagLayoutId = adTagLayoutId;
    }

    public void setIconLogoId(int iconLogoId) {
        this.iconLogoId = iconLogoId;
    }

    /**
     * Returns the stored id as given, 0 if it was never set, and not the ProgressBar itself.
     */
    public int getAdProgressBarId() {
        return adProgressBarId;
    }

    public void setAdProgressBarId(int adProgressBarId) {

        this.adProgressBarId = adProgressBarId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setAppVersionId(int appVersionId) {
        this.appVersionId = appVersionId;
    }

    public void setPrivacyViewId(int privacyViewId) {
        this.privacyViewId = privacyViewId;
    }

    public void setFunctionDescViewId(int functionDescViewId) {
        this.functionDescViewId = functionDescViewId;
    }

    public void setPermissionViewId(int permissionViewId) {
        this.permissionViewId = permissionViewId;
    }

    public void setAppMessageRootViewId(int appMessageRootViewId) {
        this.appMessageRootViewId = appMessageRootViewId;
    }

    /**
     * The value stored here is a layout id, read as a LinearLayout during lookup, despite the
     * setter sharing its name with the view setter on NativeAdsInfo.
     */
    public void setLlShakeView(int llShakeView) {
        this.llShakeView = llShakeView;
    }

    public void setIvShakeView(int ivShakeView) {
        this.ivShakeView = ivShakeView;
    }

    public void setViewShakeBg(int viewShakeBg) {
        this.viewShakeBg = viewShakeBg;
    }

    /**
     * Returns the raw id that setClickPrompt stored. The matching view is resolved as a plain View
     * in createNativeInfo.
     */
    public int getClickPrompt() {
        return clickPrompt;
    }

    public void setClickPrompt(int clickPrompt) {
        this.clickPrompt = clickPrompt;
    }

    /**
     * The parameter is stored in the iv_anchor field, whose view is read as an ImageView and
     * passed to setAnchorPic on NativeAdsInfo.
     */
    public void setAnchorPic(int iv_anchor) {
        this.iv_anchor = iv_anchor;
    }

    /**
     * The id stored here must belong to a PlayingIconView in the layout, because createNativeInfo
     * assigns the lookup result to that type.
     */
    public void setLiveStreaming(int tv_live_streaming) {
        this.tv_live_streaming = tv_live_streaming;
    }

    public void setIsWatching(int tv_isWatching) {
        this.tv_isWatching = tv_isWatching;
    }

    /**
     * This sets the intViewTopBg field, which resolves to a plain View and goes to setTopBgView.
     */
    public void setViewTopBg(int intViewTopBg) {
        this.intViewTopBg = intViewTopBg;
    }

    public void setTicket_wu(int ticket_wu) {
        this.ticket_wu = ticket_wu;
    }

    public void setTicket_num_wu(int ticket_num_wu) {
        this.ticket_num_wu = ticket_num_wu;
    }

    public void setTicket_man(int ticket_man) {
        this.ticket_man = ticket_man;
    }

    public void setMoney_man(int money_man) {
        this.money_man = money_man;
    }

    public void setTicket_num_man(int ticket_num_man) {
        this.ticket_num_man = ticket_num_man;
    }

    /**
     * This and setTvNoThreshold, setGetNowZhi and setGetNowMan store ids whose views must all be
     * TextViews, since each is assigned to a TextView during lookup.
     */
    public void setTvDiscountCoupon(int discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public void setTvNoThreshold(int noThreshold) {
        this.noThreshold = noThreshold;
    }

    public void setGetNowZhi(int getNowZhi) {

        this.getNowZhi = getNowZhi;
    }

    public void setGetNowMan(int getNowMan) {
        this.getNowMan = getNowMan;
    }


    /**
     * The getters in this part return the stored ids unchanged. They read 0 for any id that has
     * not been set.
     */
    public int getBlueImageId() {
        return blueImageId;
    }

    /**
     * The view for this id must be an ImageView. It is passed to setBlueImage as the last step of
     * createNativeInfo.
     */
    public void setBlueImageId(int blueImageId) {
        this.blueImageId = blueImageId;
    }

    public int getVerticalViewId() {
        return verticalViewId;
    }

    /**
     * Of the vertical-group ids, this one and verticalLayerId may point at any View type.
     * verticalTitleId and verticalDesId need TextViews, and verticalIconId needs an ImageView.
     */
    public void setVerticalViewId(int verticalViewId) {
        this.verticalViewId = verticalViewId;
    }

    public int getVerticalTitleId() {
        return verticalTitleId;
    }

    public void setVerticalTitleId(int verticalTitleId) {
        this.verticalTitleId = verticalTitleId;
    }

    public int getVerticalDesId() {
        return verticalDesId;
    }

    public void setVerticalDesId(int verticalDesId) {
        this.verticalDesId = verticalDesId;
    }

    public int getVerticalIconId() {
        return verticalIconId;
    }

    public void setVerticalIconId(int verticalIconId) {
        this.verticalIconId = verticalIconId;
    }

    public int getVerticalLayerId() {
        return verticalLayerId;
    }

    /**
     * Like every id setter, this only takes effect on the next getNativeAdsInfo call, and only
     * when adView is present.
     */
    public void setVerticalLayerId(int verticalLayerId) {
        this.verticalLayerId = verticalLayerId;
    }
}
