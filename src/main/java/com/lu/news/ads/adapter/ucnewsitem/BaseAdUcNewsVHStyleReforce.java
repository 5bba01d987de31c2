/*
 * Binds native ads into recycled news-list rows. Each setData hides the row, then checks the
 * global hide switch, the subclass's ad parameter and the item's bean, and hands the parameter and
 * the subclass's view bundle to LoadAdUtils. Only the load callbacks show the row again. The bean
 * is one object shared by the item and the parameter, so a failure recorded during one bind stops
 * every later bind of that item from loading.
 */
package com.lu.news.ads.adapter.ucnewsitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.news.R;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * A news-list row that shows a native ad: subclasses name the ad parameter and the views; the row
 * stays hidden until an ad loads into it, and a failed load marks the item's bean as lowest eCPM
 * so it is not asked again.
 */
public abstract class BaseAdUcNewsVHStyleReforce extends BaseVHStyle {
    protected final Activity activity;
    protected final AbstractAdapter adapter;
    protected final String fromTag;
    protected final boolean isShortCutStart;
    protected final boolean isFromSecondPage;
    /**
     * Taken from the adapter only when it is a SimpleUcNewsAdapter; otherwise it stays null.
     */
    protected String appName;
    protected int ivDefaultId = R.drawable.loading_uc_news_big_default;

    protected ViewGroup rootView;
    protected TextView tvTitle;
    protected TextView content;
    protected TextView downView;
    /**
     * ivCenter, logoView, progressBar and viewClickPrompt are not looked up here. setData checks
     * ivCenter against null, so a subclass whose layout lacks it still binds.
     */
    protected ImageView ivCenter;
    protected ImageView logoView;
    protected ImageView close;
    protected ProgressBar progressBar;
    protected View viewClickPrompt;
    protected View adTagLayout;
    protected TextView adTagView;
    protected ArticleItemTypeEntity item;

    public BaseAdUcNewsVHStyleReforce(ViewGroup parent, int layoutId, AbstractAdapter adapter, Activity activity,
                                      String source, boolean isShortCutStart, boolean isFromSecondPage) {
        super(parent, layoutId);
        this.adapter = adapter;
        this.activity = activity;
        this.fromTag = source;
        this.isShortCutStart = isShortCutStart;
        this.isFromSecondPage = isFromSecondPage;
        if (adapter instanceof SimpleUcNewsAdapter) {
            appName = ((SimpleUcNewsAdapter) adapter).getAppName();
        }
        rootView = findView(R.id.rl_ad_root);
        tvTitle = findView(R.id.tv_ad_title);
        content = findView(R.id.tv_ad_content);
        downView = findView(R.id.tv_check_or_down);
        adTagLayout = findView(R.id.ll_ad_tag);
        adTagView = findView(R.id.tv_ad_tag);
        close = findView(R.id.iv_ad_close);
    }

    protected abstract AdParameter getAdParameter();

    protected abstract NativeAdsInfo getNativeAdsInfo();

    protected abstract void showDownView();

    protected abstract void hideDownView();

    protected abstract String getPageName();

    @Override
    public void setData(ItemType typeBean) {
        item = (ArticleItemTypeEntity) typeBean;
        // Hidden first because the holder is reused: otherwise the previous item's ad would stay
        // on screen while this item waits for its own load.
        rootView.setVisibility(View.GONE);
        final AdParameter adParameter = getAdParameter();
        // Any of these conditions leaves the row hidden with no load started. An item with no bean
        // passes the third check.
        if (AdHideUtils.getInstance().isHideAllNativeAd() || adParameter == null
                || (item.getReforceAdBean() != null && item.getReforceAdBean().isLowestEcpm)) {
            return;
        }
        adParameter.ivDefaultId = ivDefaultId;
        adParameter.reforceAdBean = item.getReforceAdBean();
        if (ivCenter != null) {
            // Resets the recycled image to the placeholder before loading.
            ivCenter.setImageResource(ivDefaultId);
        }
        NativeAdsInfo nativeAdsInfo = getNativeAdsInfo();
        // rootView is not passed to the loader, so here only these callbacks change its
        // visibility.
        LoadAdUtils.load(activity, null, adParameter, nativeAdsInfo, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                rootView.setVisibility(View.GONE);
                if (adParameter.reforceAdBean != null) {
                    adParameter.reforceAdBean.isLowestEcpm = true;
                }
            }

            @Override
            public void loadSuccess(MediaInfo data) {
                rootView.setVisibility(View.VISIBLE);
                // The call-to-action view shows only when it holds text at the moment the load
                // succeeds. showDownView and hideDownView let the subclass adjust the rest of the
                // layout to match.
                if (downView != null && !TextUtils.isEmpty(downView.getText())) {
                    downView.setVisibility(View.VISIBLE);
                    showDownView();
                } else {
                    hideDownView();
                }
            }
        }, getPageName());
    }
}
