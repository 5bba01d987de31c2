/*
 * Gives short-video rows that hold a big native ad one shared layout and its views, while
 * subclasses supply the ad parameter and view bundle and do the loading. The constructor finds
 * every view once, so each bind only swaps the item and asks the subclass for new ad objects.
 * appName is set apart from construction and stays null until setAppName is called.
 */
package com.lu.news.ads.adapter.quickvideoitem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.news.R;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * A row of the short-video list that shows a big native ad (picture or video, 16:9). Each bind
 * takes the item and builds fresh ad parameters and views for the subclass to load.
 */
public abstract class BaseQuickVideoAdVHStyleBigPic extends BaseVHStyle {
    protected final Activity activity;
    protected final String fromTag;
    protected final boolean isShortCutStart;
    protected String appName;
    /**
     * Placeholder image resource, which a subclass may change before binding.
     */
    protected int ivDefaultId = R.drawable.loading_uc_news_big_default;

    protected ViewGroup rootView;
    protected TextView tvTitle;
    protected TextView content;
    protected TextView downView;
    protected ImageView ivCenter;
    protected ImageView blueImage;
    protected ImageView adLogo;
    protected ImageView closeView;
    protected FrameLayout videoFragment;
    protected View adTagLayout;
    protected TextView adTagView;

    protected VideoInfoEntity item;
    protected AdParameter adParameter;
    protected NativeAdsInfo nativeAdsInfo;

    public BaseQuickVideoAdVHStyleBigPic(ViewGroup parent, Activity activity, String tag, boolean isShortCutStart) {
        super(parent, R.layout.ad_news_list_big_pic);
        this.activity = activity;
        this.fromTag = tag;
        this.isShortCutStart = isShortCutStart;
        rootView = findView(R.id.rl_ad_root);
        tvTitle = findView(R.id.tv_ad_title);
        content = findView(R.id.tv_ad_content);
        downView = findView(R.id.tv_check_or_down);
        ivCenter = findView(R.id.iv_ad);
        blueImage = findView(R.id.iv_pic_blue);
        adLogo = findView(R.id.iv_logo);
        closeView = findView(R.id.iv_ad_close);
        videoFragment = findView(R.id.fl_video);
        adTagLayout = findView(R.id.ll_ad_tag);
        adTagView = findView(R.id.tv_ad_tag);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Called on every bind after item is set, and its result replaces nativeAdsInfo.
     */
    public abstract NativeAdsInfo getNativeAdsInfo();

    public abstract AdParameter getAdParameter();

    @Override
    public void setData(ItemType type) {
        // The item is stored before the two abstract getters run, so their implementations can
        // read it. A row type that is not a VideoInfoEntity fails here with a ClassCastException.
        item = (VideoInfoEntity) type;
        adParameter = getAdParameter();
        nativeAdsInfo = getNativeAdsInfo();
    }
}
