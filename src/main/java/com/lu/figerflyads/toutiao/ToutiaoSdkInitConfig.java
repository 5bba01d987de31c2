/*
 * Notes once per process that the Pangle SDK start was asked for, and checks the Android version
 * the SDK needs.
 */
package com.lu.figerflyads.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lu.utils.LogUtil;

/**
 * Start of the Pangle (CSJ) SDK and whether this device may use it.
 */
public class ToutiaoSdkInitConfig {
    private static boolean isInit;

    public static void init(Context context) {
        if (!isInit) {
            // The flag is set first, so every later call returns at once and only the first call
            // logs the SDK's own success state.
            isInit = true;
            LogUtil.i("头条广告SDK 初始化 " + TTAdSdk.isInitSuccess());
        }
    }

    /** Pangle serves Android 5 and later. */
    public static boolean isSupportCsj() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
