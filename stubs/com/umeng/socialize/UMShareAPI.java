/*
 * Stands in for the Umeng share SDK (com.umeng.socialize.UMShareAPI). A platform counts as
 * installed when Android has its app; otherwise the app's own fallbacks (the system share sheet,
 * SMS) run.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app that shares to a platform: QQ for QQ and Qzone, WeChat for the others. */
    static String packageOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
    }

    /** No platform app was opened, so no result belongs to a share. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This does nothing because no platform handlers are kept, whereas Umeng's release frees the
     * ones its instance holds.
     */
    public void release() {
    }
}
