package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Intent;

import com.lu.ashionweather.R;

/**
 * Opens a news article page built by UcUtils, with the app's page transition.
 */
public class StartUcNewsDetailActivityUtils {

    public static void startUcNewsDetailActivity(Activity activity, Intent intent) {
        if (activity == null || intent == null || activity.isFinishing()) return;
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
    }
}
