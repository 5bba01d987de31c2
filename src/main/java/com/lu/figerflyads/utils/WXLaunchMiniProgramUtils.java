package com.lu.figerflyads.utils;

import android.content.Context;

import com.lu.base.BaseApplication;
import com.lu.utils.LogUtil;

/**
 * Opens a WeChat mini program. Nothing opens: the answer is false whether or not WeChat is
 * installed, so the callers fall back to the link.
 */
public class WXLaunchMiniProgramUtils {
    public static boolean startWXLaunchMiniProgram(Context context, String appId, String userName, String path) {
        if (!ApkUtils.isWxInstalled(context)) {
            LogUtil.i("微信未安装 无法打开小程序 " + userName);
            return false;
        }
        return false;
    }

    /** A link of the form wxminiprogram://appId/userName/path. */
    public static boolean tryOpenWxLaunchMiniProgram(String url) {
        if (!Utils.isWxminiProgram(url)) {
            return false;
        }
        String[] parts = url.substring(url.indexOf("://") + 3).split("/", 3);
        return parts.length >= 2 && startWXLaunchMiniProgram(BaseApplication.getContext(), parts[0], parts[1], parts.length > 2 ? parts[2] : "");
    }
}
