/*
 * Drives a 1x1 home-screen widget whose single image view opens the news tab of the start
 * activity. onUpdate binds the click through setBindClick, which builds the PendingIntent,
 * attaches it to the view and pushes the views to the widget host. onEnabled and onDisabled record
 * in an ACache entry whether the widget exists, and isCreateNewsLauncherIcon reads that entry
 * back. onEnabled also logs an event and saves a preference flag, but only once the user-agreement
 * check passes.
 */
package com.lu.news.newIcon;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.R;
import com.lu.utils.ACache;

public class AppWidgetProvider_1x1 extends AppWidgetProvider {
    /**
     * Set only after a successful update, and held per provider object, so a new provider object
     * binds the click again.
     */
    private boolean isBindClick;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        int viewId = R.id.iv_current_pic;
        int index = 0;
        if (!isBindClick) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_zhcn_1x1);
            // The constant 0 becomes the PendingIntent request code, so each bind reuses the same
            // request slot.
            setBindClick(context, remoteViews, viewId, index);
        }
    }

    /**
     * 此处设置的图标响应事件所跳转的为新闻界面
     */
    public void setBindClick(Context context, RemoteViews remoteViews, int viewId, int requestId) {
        try {
            Intent intent = new Intent();
            // The activity class is loaded by name at run time; if loading fails, the catch below
            // skips the whole bind and isBindClick stays false.
            Class cls = Class.forName("com.lu.ashionweather.activity.StartActivity");
            intent.setClass(context, cls);
            intent.putExtra("start_type", "SHOW_NEWS_TAB");
            // From Android 12 (API 31) a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there; FLAG_UPDATE_CURRENT makes an existing matching intent
            // with request code 0 take the new extras.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
            // 更新小部件
            ComponentName componentName = new ComponentName(context, AppWidgetProvider_1x1.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName rather than by the ids passed to onUpdate gives every
            // instance of this widget the same views.
            appWidgetManager.updateAppWidget(componentName, remoteViews);
            isBindClick = true;
        } catch (Exception e) {
        }
    }

    /**
     * 是否尚未同意用户协议
     */
    private boolean isDissAgree() {
        // Both flags default to true when unset, so on a fresh install isDissAgree returns true
        // and counts as not yet agreed.
        boolean isShowAgreement = SharedPreferenceUtils.getBoolean(BaseApplication.getContext(), "isShowAgreement", true);
        boolean isFirstOpen = SharedPreferenceUtils.getBoolean(BaseApplication.getContext(), "FIRST_OPEN_CH", true);
        return isShowAgreement && isFirstOpen;
    }

    /**
     * Used both as the ACache name and as the key inside it.
     */
    private static String NEWS_LAUNCHER_ICON_STATUS = "NEWS_LAUNCHER_ICON_CREATE_STATUS";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        saveNewsLauncherIconStatus(true);
        // The event and the has_create_short flag are written only if either agreement flag has
        // already been cleared.
        if (!isDissAgree()) {
            UmengUtils.onEvent(context, "informationbutton-Clickon");
            SharedPreferenceUtils.saveBoolean(context, "has_create_short", true);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        saveNewsLauncherIconStatus(false);
    }

    /**
     * 保存是否创建新闻桌面快捷方式的状态到本地
     */
    private static void saveNewsLauncherIconStatus(boolean isCreate) {
        ACache aCache = ACache.get(BaseApplication.getContext(), NEWS_LAUNCHER_ICON_STATUS);
        aCache.put(NEWS_LAUNCHER_ICON_STATUS, isCreate ? "true" : "false");
    }

    /**
     * 判断是否已经创建了桌面快捷方式出来了
     */
    public static boolean isCreateNewsLauncherIcon() {
        ACache aCache = ACache.get(BaseApplication.getContext(), NEWS_LAUNCHER_ICON_STATUS);
        String status = aCache.getAsString(NEWS_LAUNCHER_ICON_STATUS);
        // A missing or never-written entry compares as not equal, so the method returns false.
        return "true".equals(status);
    }
}
