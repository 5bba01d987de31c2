/*
 * Handles a tap on a recommended app through one stateless shared instance. It tries the package's
 * launch intent first. Without an installed app, an intercept listener, if given, takes the tap
 * over completely. Only without a listener is a URL opened: the web entity's news URL, else the
 * APK download URL, else the backup URL.
 */
package com.lu.recommendapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lu.bean.WebActivityEntity;
import com.lu.downloadapp.entity.RecommendAppEntity;

/**
 * A tap on a recommended app: an installed app is opened; otherwise the download is offered to
 * the intercept listener first (which may ask the user and tap again without one), then its
 * page (or APK) is opened in the browser.
 */
public class ItemOnClickUtils {
    private static final ItemOnClickUtils INSTANCE = new ItemOnClickUtils();

    public interface OnDownLoaderInterceptListener {
        void downLoaderIntercept(RecommendAppEntity recommendAppEntity);
    }

    public static ItemOnClickUtils obtainInstance() {
        return INSTANCE;
    }

    public void onClick(Context activity, RecommendAppEntity entity) {
        onClick(activity, entity, null, null);
    }

    public void onClick(Context activity, RecommendAppEntity entity, OnDownLoaderInterceptListener listener,
                        WebActivityEntity webActivityEntity) {
        if (activity == null || entity == null) return;
        String packageName = entity.getPackagename();
        if (!TextUtils.isEmpty(packageName)) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, so the tap falls through to the download path.
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (!(activity instanceof Activity)) launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(launch);
                return;
            }
        }
        // After the listener nothing else happens here; going on to the download is up to the
        // listener.
        if (listener != null) {
            listener.downLoaderIntercept(entity);
            return;
        }
        // A blank news URL falls back to the APK URL, and a blank APK URL to the backup; if the
        // backup is blank too, the tap does nothing.
        String url = webActivityEntity != null && !TextUtils.isEmpty(webActivityEntity.getNewsUrl())
                ? webActivityEntity.getNewsUrl()
                : (!TextUtils.isEmpty(entity.getApkDownloadUrl()) ? entity.getApkDownloadUrl() : entity.getApkBakDownloadUrl());
        if (TextUtils.isEmpty(url)) return;
        try {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(activity instanceof Activity)) view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no app can view the URL, the exception is swallowed and the tap has no effect.
            activity.startActivity(view);
        } catch (Exception ignored) {
        }
    }
}
