/*
 * Keeps the skin list as one JSON string in preferences. Every read parses a fresh list, and every
 * write replaces the whole list, so edits to a returned list count only after saveSkinSpInfoList.
 * At most one skin per size is marked in use. A size shows its skin only when it is not expired,
 * its use flag is on and an in-use skin exists. updateWidgets refreshes isExpires before
 * redrawing.
 */
package com.lu.ashionweather.widgetskin;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded widget skins (pref SKINDOWNLOADJSON) and which one each widget size uses.
 * Skins are a membership feature: without a valid VIP, while membership is offered, they expire
 * unless a reward video was watched within the last day (SKIN_VIDEO_WATCH_TIME).
 */
public class SkinUtils {
    public static final String SKIN_VIDEO_WATCH_TIME = "SKIN_VIDEO_WATCH_TIME";
    private static final String KEY_SKIN_LIST = "SKINDOWNLOADJSON";
    private static final String KEY_USE_SKIN = "IS_USE_SKIN_";
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, one day.
     */
    private static final long VIDEO_WINDOW = 24L * 3600 * 1000;
    private static final Gson GSON = new Gson();

    /**
     * True while skins may not be shown; the widgets then show the plain look and an offer to
     * watch a video.
     */
    public static boolean isExpires;

    private static Context context() {
        return MyApplication.getContextObject();
    }

    public static List<SkinSpInfo> getSkinSpInfoList() {
        String json = SharedPreferenceUtils.getString(context(), KEY_SKIN_LIST, "");
        // An empty preference, or JSON that parses to null, gives a new empty list, never null.
        if (!TextUtils.isEmpty(json)) {
            List<SkinSpInfo> list = GSON.fromJson(json, new TypeToken<List<SkinSpInfo>>() {
            }.getType());
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    static void saveSkinSpInfoList(List<SkinSpInfo> list) {
        SharedPreferenceUtils.saveString(context(), KEY_SKIN_LIST, GSON.toJson(list));
    }

    /**
     * Adds or replaces a downloaded skin.
     */
    public static void addSkinSpInfo(SkinSpInfo info) {
        List<SkinSpInfo> list = getSkinSpInfoList();
        // Runs backwards so removing an entry doesn't skip the next one. Every entry with the same
        // id is removed, and the new entry inherits its in-use flag, so replacing a downloaded
        // skin keeps it applied.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getSkinId() == info.getSkinId()) {
                info.setInUsed(list.get(i).isInUsed());
                list.remove(i);
            }
        }
        // The new or replaced skin always moves to the end of the list.
        list.add(info);
        saveSkinSpInfoList(list);
    }

    public static List<SkinSpInfo> getSkinSpInfoInUsed() {
        List<SkinSpInfo> used = new ArrayList<>();
        for (SkinSpInfo info : getSkinSpInfoList()) {
            if (info.isInUsed()) {
                used.add(info);
            }
        }
        return used;
    }

    /**
     * The downloaded skins of one size.
     */
    public static List<SkinSpInfo> getSkinSpInfoListByEwidgetSize(EWidgetSize size) {
        List<SkinSpInfo> list = new ArrayList<>();
        for (SkinSpInfo info : getSkinSpInfoList()) {
            if (info.geteWidgetSize() == size) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * @return the skin a widget size uses, or null
     */
    public static SkinSpInfo getSkinSpInfoInUsed(EWidgetSize size) {
        for (SkinSpInfo info : getSkinSpInfoList()) {
            // Returns the first match in list order when more than one is marked.
            if (info.isInUsed() && info.geteWidgetSize() == size) {
                return info;
            }
        }
        return null;
    }

    /**
     * Reads the skin's settings.json; null when the skin's files are missing or broken.
     */
    public static SkinInfo ReadSettings(SkinSpInfo info) {
        if (info == null || TextUtils.isEmpty(info.getFilePath())) {
            return null;
        }
        File folder = new File(info.getFilePath());
        // The reader is opened as UTF-8 and closed by try-with-resources. A missing file, bad JSON
        // or any other exception gives null.
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(folder, "settings.json")), "UTF-8")) {
            SkinInfo skinInfo = GSON.fromJson(reader, SkinInfo.class);
            if (skinInfo == null) {
                return null;
            }
            // Overwrites whatever settings.json held with the folder path plus "/", and with the
            // size of the stored entry.
            skinInfo.folderName = folder.getAbsolutePath() + "/";
            skinInfo.eWidgetSize = info.geteWidgetSize();
            // Falls back to the stored name when the package gives none.
            if (TextUtils.isEmpty(skinInfo.skinName)) {
                skinInfo.skinName = info.getSkinName();
            }
            return skinInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setIsUseSkin(String widgetType, boolean use) {
        SharedPreferenceUtils.saveBoolean(context(), KEY_USE_SKIN + widgetType, use);
    }

    private static boolean isUseSkin(EWidgetSize size) {
        // A missing flag counts as false. An expired state hides the skin even when the flag is on
        // and a skin is in use.
        return !isExpires && SharedPreferenceUtils.getBoolean(context(), KEY_USE_SKIN + SkinSpInfo.getWidgetType(size), false)
                && getSkinSpInfoInUsed(size) != null;
    }

    public static boolean is4X1UseSkin() {
        return isUseSkin(EWidgetSize.ST_4x1);
    }

    public static boolean is4X2UseSkin() {
        return isUseSkin(EWidgetSize.ST_4x2);
    }

    public static boolean is5X1UseSkin() {
        return isUseSkin(EWidgetSize.ST_5x1);
    }

    public static boolean is5X2UseSkin() {
        return isUseSkin(EWidgetSize.ST_5x2);
    }

    /**
     * Makes this skin the one its size uses; the other skins of that size are no longer used.
     */
    public static void saveSkinSpInfoInUsed(SkinSpInfo skinSpInfo, String widgetType) {
        List<SkinSpInfo> list = getSkinSpInfoList();
        // An unknown key maps to ST_4x1.
        EWidgetSize size = EWidgetSize.getWidgetSize(widgetType);
        for (SkinSpInfo info : list) {
            if (info.geteWidgetSize() == size) {
                // Matches by skin id within that size only, so a skin absent from the list leaves
                // the size with none in use. Other sizes are untouched.
                info.setInUsed(info.getSkinId() == skinSpInfo.getSkinId());
            }
        }
        saveSkinSpInfoList(list);
    }

    public static void saveSkinSpInfoNotUsed(String widgetType) {
        List<SkinSpInfo> list = getSkinSpInfoList();
        EWidgetSize size = EWidgetSize.getWidgetSize(widgetType);
        for (SkinSpInfo info : list) {
            if (info.geteWidgetSize() == size) {
                info.setInUsed(false);
            }
        }
        saveSkinSpInfoList(list);
    }

    /**
     * Sets isExpires from the membership and the last reward video.
     */
    public static void checkSkinIsExpires() {
        // A valid VIP, or membership not being offered, never expires.
        if (UserInfo.IS_VALID_VIP() || !AssociatorManager.getInstance().isShow()) {
            isExpires = false;
            return;
        }
        long watched = SharedPreferenceUtils.getLong(context(), SKIN_VIDEO_WATCH_TIME, 0);
        // Example: never watched (0) gives a gap far above one day, so skins are expired; a video
        // watched 23 hours ago gives 82,800,000 ≤ 86,400,000, so they are not.
        isExpires = System.currentTimeMillis() - watched > VIDEO_WINDOW;
    }

    /**
     * Whether the launcher can pin a widget the app asks for.
     */
    public static boolean isSupportPinWidget() {
        // The version check runs first so isRequestPinAppWidgetSupported, which exists only from
        // API 26, is never called on older systems.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context()).isRequestPinAppWidgetSupported();
    }

    public static void updateWidgets() {
        // Runs first so the redraw sees the current expiry state.
        checkSkinIsExpires();
        new AppWidgetUtils(context()).updateWidget();
    }
}
