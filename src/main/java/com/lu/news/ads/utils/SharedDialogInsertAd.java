/*
 * Loads one text-only native ad into a given view and records whether it loaded, so the panel can
 * call showAd each time it opens without loading again. The view stays hidden after a failed load.
 * It is also hidden whenever the global native-ad switch is on at the moment showAd runs.
 */
package com.lu.news.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.news.R;
import com.lu.news.view.ShareDialog;

/** A text ad inside the share panel: loaded with the panel, shown each time the panel opens. */
public class SharedDialogInsertAd {
    private final Context context;
    private final View adView;
    private final boolean isShortCutStart;
    private final ShareDialog shareDialog;
    /**
     * Set only by the load callbacks, and false until a load succeeds.
     */
    private boolean loaded;
    private AdLoader adLoader;

    public SharedDialogInsertAd(Context context, View adView, boolean isShortCutStart, ShareDialog shareDialog) {
        this.context = context;
        this.adView = adView;
        this.isShortCutStart = isShortCutStart;
        this.shareDialog = shareDialog;
    }

    public void insertAd() {
        // The loader needs an Activity, so any other context ends here with no load and the view
        // left as it was.
        if (!(context instanceof Activity) || adView == null || AdHideUtils.getInstance().isHideAllNativeAd()) {
            return;
        }
        TextView title = adView.findViewById(R.id.tv_ad);
        NativeAdsInfo nativeAdsInfo = new NativeAdsInfo();
        if (adView instanceof ViewGroup) {
            // A view that is not a ViewGroup still supplies its title view but is not passed as
            // the root.
            nativeAdsInfo.setRootViewRelativeLayout((ViewGroup) adView);
        }
        nativeAdsInfo.setTitleView(title);
        AdParameter adParameter = new AdParameter();
        adParameter.locationType = AdParameter.Location_Type.TEXT_ONLY;
        adParameter.locationName = "分享面板文字广告";
        adLoader = LoadAdUtils.load((Activity) context, null, adParameter, nativeAdsInfo, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                loaded = false;
                adView.setVisibility(View.GONE);
            }

            @Override
            public void loadSuccess(MediaInfo data) {
                loaded = true;
                showAd();
            }
        }, "分享面板文字广告");
    }

    public void showAd() {
        if (adView != null) {
            // The hide switch is read again on every call, so turning ads off after the load hides
            // the view at the next showAd.
            adView.setVisibility(loaded && !AdHideUtils.getInstance().isHideAllNativeAd() ? View.VISIBLE : View.GONE);
        }
    }
}
