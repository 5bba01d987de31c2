/*
 * Three static ways to remove ads, each tied to a given activity. The thank-you letter hides part
 * of the weather page's ads at once. The reward video does the same only after playing to the end,
 * then broadcasts the change. Membership goes through the login flow.
 */
package com.lu.ashionweather.presenter;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.AdUtils;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;

/** The ad-free offer: a thank-you letter, a reward video, or membership. */
public class SetNoAdPresenter {

    /** Shows the thank-you letter; leaving the page hides part of the weather page's ads for good. */
    public static void showLetterThanks(Activity activity, String from) {
        // The ad flag is set before the dialog shows, so it holds even if the letter is never
        // acknowledged.
        AdUtils.setForeverHideWeatherPartAd();
        FirstTypeDialog dialog = new FirstTypeDialog(activity);
        dialog.setViewData(activity.getString(R.string.no_ad_thanks_title), activity.getString(R.string.no_ad_thanks_content),
                null, activity.getString(R.string.dialog_btn_i_know), null);
        // The centre button closes both the dialog and the hosting page.
        dialog.setCenterListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        dialog.show();
    }

    /** A reward video; watching it to the end hides part of the weather page's ads. */
    public static void loadAd(Activity activity) {
        // Close and error callbacks do nothing, so the page stays open unless the video completes.
        AdLoader.loadRewardVideoAd(activity, AdParameterUtils.getWidgetSkinAdParameter("爱尚天气"), new RewardAdListener() {
            @Override
            public void onVideoPlayClose() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onVideoComplete() {
                // The stored flag covers later launches, and the broadcast tells pages already
                // open to hide the top and side ads now.
                AdUtils.setForeverHideWeatherPartAd();
                LiveEventBus.get("KEY_AD_STATUS").broadcast("WEATHERTOP_SIDETOP_AD_HIDE");
                activity.finish();
            }
        });
    }

    public static void buyVIP(Activity activity) {
        // A non-lifecycle activity passes null as the owner. The last argument is the source
        // label.
        LoginUtils.toLogin(activity, activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null, "免广告");
    }
}
