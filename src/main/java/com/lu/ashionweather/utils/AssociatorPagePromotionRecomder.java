/*
 * Persists one promotion record as a JSON string under a single shared-preferences key, parsing it
 * with Gson on every read and writing the whole record again on save. Callers read the bean,
 * change it, then call save; nothing is kept in memory, so edits that are not saved are lost.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lu.ashionweather.bean.AssociatorPagePromotionRecomderBean;
import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

/** Keeps the member-centre promotion record (clicks, promotion window, dialog flag). */
public class AssociatorPagePromotionRecomder {
    private static final String KEY = "ASSOCIATOR_PAGE_PROMOTION_RECOMDER";
    /**
     * Created eagerly with the class; it holds no fields, so all state lives in the stored JSON.
     */
    private static final AssociatorPagePromotionRecomder instance = new AssociatorPagePromotionRecomder();

    public static AssociatorPagePromotionRecomder getInstance() {
        return instance;
    }

    public AssociatorPagePromotionRecomderBean getRecomderBean() {
        String json = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), KEY, "");
        AssociatorPagePromotionRecomderBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = new Gson().fromJson(json, AssociatorPagePromotionRecomderBean.class);
            } catch (Exception e) {
                bean = null;
            }
        }
        // Never returns null: a missing key, empty text or JSON that Gson rejects all yield a new
        // default bean.
        return bean == null ? new AssociatorPagePromotionRecomderBean() : bean;
    }

    public void save(AssociatorPagePromotionRecomderBean bean) {
        SharedPreferenceUtils_Pref.saveString(BaseApplication.getContext(), KEY, new Gson().toJson(bean));
    }
}
