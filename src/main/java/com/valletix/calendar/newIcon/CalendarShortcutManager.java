/*
 * Decides whether to ask the launcher to pin the 1x1 calendar widget and makes that request. It
 * also supplies the bitmap tinting used for the widget background. createShortcut stops if a
 * calendar package is installed, or if the widget is already enabled according to the ACache flag.
 * Unless forced, it also stops if a pin was requested before according to a shared preference.
 * Otherwise it calls createCalendarLauncherIcon, and every exception along the way is swallowed.
 */
package com.valletix.calendar.newIcon;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.SameApkPkgListUtils;
import com.lu.news.utils.ParamUtils;
import com.lu.utils.SharedPreferenceUtils_Pref;

public class CalendarShortcutManager {

    /**
     * Set on the callback intent that requestPinAppWidget broadcasts once the widget is pinned.
     */
    public static final String ACTION_CREATE_CALENDAR_ICON = "com.lu.weather.create_calendar_launcher_con";

    public static boolean isCreateCalendarLauncherIcon() {
        return CalendarAppWidgetProvider_1x1.isCreateCalendarLauncherIcon();
    }

    /**
     * Checks a fixed package name, whereas createShortcut reads a configurable one.
     */
    public static boolean isInStallCalendarApp(Context context) { // 判断 日历 是否已经安装
        boolean isHasHuangLiApk = SameApkPkgListUtils.isAppAnyPkgInstalled(context, "com.lu.calendar");
        return isHasHuangLiApk;
    }

    public static void createShortcut(Context context, boolean isMe) {
        try {
            // Falls back to "com.lu.calendar" when no local parameter is set.
            String huangliapkStr = ParamUtils.getParamLocal(context, "CALENDAR_PACKAGENAME", "com.lu.calendar");
            boolean isHasHuangLiApk = SameApkPkgListUtils.isAppAnyPkgInstalled(context, huangliapkStr);
            if (isHasHuangLiApk) {
                return;
            }
            if (isCreateCalendarLauncherIcon()) { // 已经创建过了
                return;
            }

            // With isMe false and the flag saved, the method returns; with isMe true,
            // requestedBefore is false, so the request is made again even after an earlier one.
            boolean notForced = !isMe;
            boolean requestedBefore = notForced && SharedPreferenceUtils_Pref.getBoolean(BaseApplication.getContext(), "has_create_shortcut_calendar_launcher_ionc", false);
            if (notForced && requestedBefore) { // 未强制创建 && 已经请求过创建 直接返回
                return;
            }
            createCalendarLauncherIcon();
        } catch (Exception e) {

        }


    }


    public static void createCalendarLauncherIcon() {
        // Below Android O nothing happens and the preference is not saved, so every later call
        // tries again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(BaseApplication.getContext());
            ComponentName myProvider = new ComponentName(BaseApplication.getContext(), CalendarAppWidgetProvider_1x1.class);
            // If the launcher cannot pin widgets, the preference is also left unset.
            if (mAppWidgetManager != null && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent pinnedWidgetCallbackIntent = new Intent();
                pinnedWidgetCallbackIntent.setAction(ACTION_CREATE_CALENDAR_ICON);
                PendingIntent successCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 12
                    // Request code 1 together with FLAG_UPDATE_CURRENT means repeated requests
                    // share one callback PendingIntent.
                    successCallback = PendingIntent.getBroadcast(BaseApplication.getContext(), 1,
                            pinnedWidgetCallbackIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    successCallback = PendingIntent.getBroadcast(BaseApplication.getContext(), 1,
                            pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The request only shows the launcher's prompt and passes no extras; whether the
                // user accepts is learned later, through the callback.
                mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                // The flag is saved as soon as the request is sent, whether or not the pin is
                // accepted, and createShortcut reads this same key.
                SharedPreferenceUtils_Pref.saveBoolean(BaseApplication.getContext(), "has_create_shortcut_calendar_launcher_ionc", true);
            }
        }
    }


    /**
     * @param bitmap 位图
     * @param size   位图尺寸
     * @param color  着色
     * @param round  圆角半径
     * @return 着色后的位图, bitmap 为 null 时返回 null
     */
    public static Bitmap makeTintBitmap(Bitmap bitmap, int size, int color, int round) {
        if (bitmap == null) {
            return null;
        }
        // The output is always size by size with the source's config, whatever the source
        // dimensions are.
        Bitmap result = Bitmap.createBitmap(size, size, bitmap.getConfig());
        try {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // SRC_IN with a solid color replaces every drawn color with the tint while keeping
            // each pixel's alpha.
            ColorFilter colorFilter = new PorterDuffColorFilter(color,
                    PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(colorFilter);
            Rect rect = new Rect(0, 0, size, size);
            RectF rectF = new RectF(rect);

            // The paint's default color becomes the tint through the filter, so this lays down a
            // filled rounded square that acts as a mask.
            canvas.drawRoundRect(rectF, round, round, paint);  // 圆角处理
            // Later pixels are kept only where the rounded square was drawn, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source rect is the top-left size-by-size area of the input, so the bitmap is
            // cropped rather than scaled; for example, size 192 on a 300-pixel source takes only
            // its top-left 192 pixels.
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            // The bitmap is still returned after a failure, possibly only partly drawn.
            e.printStackTrace();
        }
        return result;
    }


}
