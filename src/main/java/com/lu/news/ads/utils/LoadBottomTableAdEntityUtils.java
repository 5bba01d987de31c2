/*
 * Reads a locally stored config value, parses it with Gson into a list of slot entries and picks
 * the first entry to display. Every failure ends in an empty list or null, never an exception.
 */
package com.lu.news.ads.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lu.base.BaseApplication;
import com.lu.bean.BottomTableAdEntity;
import com.lu.news.utils.ParamUtils;

import java.util.ArrayList;
import java.util.List;

/** Ad slots listed in the server config (a JSON array of BottomTableAdEntity under a key). */
public class LoadBottomTableAdEntityUtils {

    public static List<BottomTableAdEntity> getBottomTableAdEntityList(String key) {
        String json = ParamUtils.getParamLocal(BaseApplication.getContext(), key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<BottomTableAdEntity> list = new Gson().fromJson(json, new TypeToken<List<BottomTableAdEntity>>() {}.getType());
            // Gson returns null for the JSON literal null, so that case also yields an empty list.
            return list != null ? list : new ArrayList<BottomTableAdEntity>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The first slot, unless the list is empty or ads are hidden and the slot is a paid ad. */
    public static BottomTableAdEntity getBottomTableAdEntity(List<BottomTableAdEntity> list, boolean isHideAd) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        BottomTableAdEntity entity = list.get(0);
        // Only the first entry is checked. If it is a paid slot and ads are hidden, the result is
        // null even when later entries are not paid.
        return isHideAd && entity.isAdv() ? null : entity;
    }
}
