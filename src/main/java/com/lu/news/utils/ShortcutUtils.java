/*
 * Enables the 1x1 widget provider and, where the platform and launcher allow it, asks the launcher
 * to pin one of its widgets. A flag in its own preferences file makes automatic calls ask only
 * once. deleteShortcut reverses the enabling step, and isCreateNewsLauncherIcon asks the provider
 * whether an icon exists.
 */
package com.lu.news.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lu.news.newIcon.AppWidgetProvider_1x1;
import com.lu.receiver.CreateShotcutReceiver;

/**
 * The news icon on the desktop is the 1x1 news widget: creating it asks the launcher to pin that
 * widget (once unasked, or whenever the user switches it on); deleting it disables the widget
 * provider, which takes its widgets off the desktop.
 */
public class ShortcutUtils {
    private static final String PREF = "news_shortcut";
    private static final String KEY_ASKED = "news_shortcut_asked";

    public static void createShortcut(Context context, boolean isUserAction) {
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Automatic calls stop once the flag is set or an icon is already there. A user action
        // goes on in either case.
        if (!isUserAction && (sp.getBoolean(KEY_ASKED, false) || isCreateNewsLauncherIcon())) {
            return;
        }
        // Set before the request, so an automatic call counts as asked even when the platform or
        // launcher cannot pin.
        sp.edit().putBoolean(KEY_ASKED, true).apply();
        ComponentName provider = new ComponentName(app, AppWidgetProvider_1x1.class);
        // Enabled first because deleteShortcut may have disabled the provider. DONT_KILL_APP keeps
        // the process running through the change.
        app.getPackageManager().setComponentEnabledSetting(provider,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // requestPinAppWidget exists from API 26. Below that, only the enabling step above takes
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            if (manager != null && manager.isRequestPinAppWidgetSupported()) {
                Intent callback = new Intent(app, CreateShotcutReceiver.class);
                callback.putExtra(CreateShotcutReceiver.SHORTCUT_FROM, "has_create_short");
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
                // The platform sends it to CreateShotcutReceiver only if the widget is pinned.
                PendingIntent success = PendingIntent.getBroadcast(app, 0, callback,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                manager.requestPinAppWidget(provider, null, success);
            }
        }
    }

    public static void deleteShortcut(Context context) {
        ComponentName provider = new ComponentName(context.getApplicationContext(), AppWidgetProvider_1x1.class);
        context.getPackageManager().setComponentEnabledSetting(provider,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static boolean isCreateNewsLauncherIcon() {
        return AppWidgetProvider_1x1.isCreateNewsLauncherIcon();
    }

    /** Whether the separate news app (config NEWS_PACKAGENAME) is installed. */
    public static boolean isInStallNewsApp(Context context) {
        String packageName = ParamUtils.getParamLocal(context, "NEWS_PACKAGENAME", "com.lu.newsbanner");
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Any installed version counts. A missing package throws NameNotFoundException, which
            // is read as not installed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
