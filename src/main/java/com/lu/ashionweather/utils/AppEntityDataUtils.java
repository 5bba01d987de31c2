/*
 * Filters lists of recommended apps in place through Iterator.remove, so callers must pass a list
 * that supports removal. filterData drops entries whose same-kind app is already installed or
 * whose name matches blocked words. filterDataWithAppName keeps only entries whose name is in a
 * given list. Both take the display name from getName, or from getNameV2 when isUseV2 accepts the
 * entry's V2 url.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import com.lu.ashionweather.MyApplication;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.utils.SameApkPkgListUtils;

import java.util.Iterator;
import java.util.List;

public class AppEntityDataUtils {

    public static void filterData(List<AppEntity> appEntities) {
        if (appEntities != null && appEntities.size() > 0) {
            Iterator<AppEntity> iterator = appEntities.iterator();
            while (iterator.hasNext()) {
                AppEntity entity = iterator.next();
                //已安装同类应用（任一包名）则移除
                if (SameApkPkgListUtils.isAppAnyPkgInstalled(BaseApplication.getContext(), entity.getPackagename())) {
                    iterator.remove();
                } else {
                    String appName = entity.getName(MyApplication.getContextObject());
                    // The V2 name replaces the regular name whenever isUseV2 passes.
                    if (com.lu.figerflyads.utils.Utils.isUseV2(entity.getUrlV2())) {
                        appName = entity.getNameV2();
                    }
                    // Entries with an empty name are kept, since this skips the name check without
                    // removing them.
                    if (TextUtils.isEmpty(appName)) {
                        continue;
                    }
                    // Three words match anywhere in the name (contains); the other three names
                    // must match exactly.
                    if (appName.contains("小说") || appName.equals("幸运求签") || appName.contains("每日求签") || appName.equals("高薪工作") || appName.equals("同城生活") || appName.contains("家政保姆")) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 只保留名称在 appNames 中的应用
     */
    public static void filterDataWithAppName(List<AppEntity> appEntities, List<String> appNames) {
        // A null or empty name list means no filtering at all: the list stays unchanged instead of
        // being emptied.
        if (appEntities != null && appEntities.size() > 0 && appNames != null && appNames.size() > 0) {
            Iterator<AppEntity> iterator = appEntities.iterator();
            while (iterator.hasNext()) {
                AppEntity entity = iterator.next();
                String appName = entity.getName(MyApplication.getContextObject());
                if (com.lu.figerflyads.utils.Utils.isUseV2(entity.getUrlV2())) {
                    appName = entity.getNameV2();
                }
                // Names are matched exactly, so an entry whose name is null is removed unless
                // appNames contains null.
                if (!appNames.contains(appName)) {
                    iterator.remove();
                }
            }
        }
    }
}
