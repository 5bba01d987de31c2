package com.lu.ashionweather.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.lu.ashionweather.service.NotificationService;
import com.lu.ashionweather.utils.AppWidgetUtils;

/**
 * The app's desktop widgets: each records whether it is on the desktop, draws from the weather at
 * hand, and asks NotificationService to fetch fresh weather.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * @param isOnLine true when the widget was put on the desktop, false when the last one left
     */
    public abstract void recordWidget(boolean isOnLine);

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        recordWidget(true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        recordWidget(false);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        recordWidget(true);
        new AppWidgetUtils(context).updateWidget();
        updateService(context, -1);
    }

    /**
     * Fetches the weather of the default city and redraws the widgets and the notification.
     *
     * @param type which widget asked, -1 for all
     */
    protected void updateService(Context context, int type) {
        NotificationService.startUtils(context, null, type);
    }
}
