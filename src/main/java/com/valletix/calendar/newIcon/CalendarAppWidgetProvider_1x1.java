/*
 * A home-screen widget provider whose update builds a tinted, rounded background bitmap, places it
 * in the 1x1 layout and binds a click that opens an activity looked up by class name. setBindClick
 * both attaches that click and pushes the views to every instance of this provider, so onUpdate
 * and onReceive depend on it for anything to appear. onEnabled and onDisabled record in ACache
 * whether an instance exists. isCreateCalendarLauncherIcon reads that record, and
 * CalendarShortcutManager checks it before requesting a pin.
 */
package com.valletix.calendar.newIcon;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.valletix.baseframe.R;
import com.lu.base.BaseApplication;
import com.lu.utils.ACache;
import com.lu.utils.DeviceUtil;

public class CalendarAppWidgetProvider_1x1 extends AppWidgetProvider {

    /**
     * Used as both the ACache name and the entry key, so writing and reading always refer to the
     * same entry.
     */
    private static String CALENDAR_LAUNCHER_ICON_STATUS = "CALENDAR_LAUNCHER_ICON_CREATE_STATUS";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_appwidget_1x1);
        ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        int iconSize = am.getLauncherLargeIconSize();  // 每个设备对这个图标大小都有限制
        int iconMaxSize = (int) BaseApplication.getContext().getResources().getDimension(android.R.dimen.app_icon_size);

        // 取两者中较大的尺寸
        if (iconSize <= iconMaxSize) {
            // For example, a launcher size of 144 and an app_icon_size of 192 give 192, and when
            // the two are equal the value is unchanged.
            iconSize = iconMaxSize;
        }

        // The result is an iconSize square filled with white wherever the background drawable is
        // opaque, cut to 6dp rounded corners; it is null if the resource fails to decode.
        final Bitmap finalBitmap = CalendarShortcutManager.makeTintBitmap(
                BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.iv_widget_calendar_bg),
                iconSize,
                BaseApplication.getContext().getResources().getColor(R.color.color_ffffff), DeviceUtil.dip2px(6.0F)
        );
        views.setImageViewBitmap(R.id.iv_data_bg, finalBitmap);


        // The bitmap reaches the screen only because setBindClick ends with updateAppWidget on
        // these same views.
        setBindClick(context, views, R.id.rl_data_root, 1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the broadcast into onUpdate, onEnabled or onDisabled calls before
        // the check below runs.
        super.onReceive(context, intent);

        // Every broadcast other than the update handled in onUpdate pushes this fresh layout with
        // only the click bound.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            return;
        }
        // updateAppWidget replaces the whole view set, so this fresh layout carries no bitmap from
        // onUpdate.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_appwidget_1x1);
        setBindClick(context, views, R.id.rl_data_root, 1);
    }

    public void setBindClick(Context context, RemoteViews rv, int id, int requestCode) {
        try {
            Intent intent = new Intent();
            // The target is resolved by name at runtime, so if that class is absent, the exception
            // is swallowed and neither the click nor the update is pushed.
            intent.setClass(context, Class.forName("com.lu.ashionweather.activity.StartActivity"));
            intent.putExtra("start_type", "SHOW_CALENDAR_TAB");

            PendingIntent pi;
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 12
                // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and replaces
                // its extras with the current ones.
                pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            rv.setOnClickPendingIntent(id, pi);
            // Updating by ComponentName applies the views to every placed instance of this
            // provider, not to particular widget ids.
            ComponentName cn = new ComponentName(context, CalendarAppWidgetProvider_1x1.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(cn, rv);
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The platform calls onEnabled when the first instance is added and onDisabled when the
        // last one is removed.
        saveCalendarLauncherIconStatus(true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        saveCalendarLauncherIconStatus(false);
    }


    /**
     * Stores the flag as the string "true" or "false", not as a boolean.
     */
    private static void saveCalendarLauncherIconStatus(boolean isCreate) {
        ACache aCache = ACache.get(BaseApplication.getContext(), CALENDAR_LAUNCHER_ICON_STATUS);
        aCache.put(CALENDAR_LAUNCHER_ICON_STATUS, isCreate ? "true" : "false");
    }

    public static boolean isCreateCalendarLauncherIcon() {
        ACache aCache = ACache.get(BaseApplication.getContext(), CALENDAR_LAUNCHER_ICON_STATUS);
        String value = aCache.getAsString(CALENDAR_LAUNCHER_ICON_STATUS);
        // A missing entry or any other string counts as not created.
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }


}
