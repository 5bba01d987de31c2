/*
 * Reports which packages of a fixed shopping-app list are installed. It probes each with
 * PackageManager.getPackageInfo and collects the 1-based positions of those found, so the array
 * order defines the type numbers.
 */
package com.lu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping apps the ad server can target, and which of them are installed.
 */
public class ElectronicBusinessPlatform {
    /** Package names; an app's type is its position + 1 (1 Taobao, 2 JD, ...). */
    private static final String[] PACKAGES = {
            "com.taobao.taobao",
            "com.jingdong.app.mall",
            "com.xunmeng.pinduoduo",
            "com.tmall.wireless",
            "com.achievo.vipshop",
            "com.sankuai.meituan",
            "com.ss.android.ugc.aweme",
            "com.smile.gifmaker"};

    /**
     * Types of the shopping apps installed on the phone, in type order.
     */
    public static List<Integer> getBeiyeElectronicBusinessApp() {
        List<Integer> types = new ArrayList<>();
        Context context = BaseApplication.getContext();
        // Gives an empty list when the application context is not set yet.
        if (context == null) return types;
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                // Only whether this call throws matters; the returned info is not used.
                pm.getPackageInfo(PACKAGES[i], 0);
                // The first entry gives 1, so reordering or inserting entries changes the type of
                // every later app.
                types.add(i + 1);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return types;
    }
}
