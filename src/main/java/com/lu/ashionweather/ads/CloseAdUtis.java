/*
 * Shows a confirm dialog before an ad is closed. On confirm, it logs an analytics event carrying
 * the ad's name, hides the ad view, and tags it as closed so loads that check the tag skip it. It
 * then notifies the static onAdViewGoneListener.
 */
package com.lu.ashionweather.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.figerflyads.utils.Utils;

/**
 * Asks the user to confirm closing an ad. On yes the ad's view is hidden and marked closed, and
 * the gone listener (set by the last banner that opened the dialog) is told.
 */
public class CloseAdUtis {
    /**
     * A single listener shared app-wide. Each assignment replaces the previous one, and this class
     * never clears it.
     */
    public static OnAdViewGoneListener onAdViewGoneListener;

    public static void showCloseDialog(Activity activity, final RelativeLayout adView, final String adName) {
        // A finishing activity can no longer host a dialog, so the request is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定关闭该广告吗？")
                .setPositiveButton("关闭", (dialog, which) -> {
                    UmengUtils.onEvent(activity.getApplicationContext(), "AD_Close", "ad", adName);
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        Utils.setClickCloseAdViewTag(adView);
                    }
                    // The listener is told even when adView was null.
                    if (onAdViewGoneListener != null) {
                        onAdViewGoneListener.onAdViewGone();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
