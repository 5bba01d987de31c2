/*
 * Widget provider for the 4x5 calendar. It records its placed state under widget_4x5_calendar. On
 * each widget update broadcast, while that flag is true, it resets the calendar position, redraws
 * the calendar for users that LanguageUtils reports as China or Taiwan, and requests a service
 * update when a network is connected.
 */
package com.lu.weather.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.receiver.BaseAppWidgetProvider;
import com.lu.ashionweather.utils.AppWidgetCalendarUtis;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.utils.LanguageUtils;

public class AppWidgetProviderCalendar extends BaseAppWidgetProvider {
	
	@Override
	public void recordWidget(boolean isOnLine) {
		SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), "widget_4x5_calendar",
				isOnLine);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {// 更新小部件
			if(SharedPreferenceUtils.getBoolean(context, "widget_4x5_calendar", false)){// 小部安装成功是true
				//每次加载日历时，让日历显示此时时间的日历
				AppWidgetCalendarUtis.calendarWidgetYear = 0;
				AppWidgetCalendarUtis.calendarWidgetMonth = 0;
				AppWidgetUtils mUtils = new AppWidgetUtils(context);
				if(LanguageUtils.isChinaContainsTWUser()){
                    mUtils.updateCalendarWidget();
                 }
				
				if (NetworkUtils.isNetworkConnected(context)) {
					updateService(context, -1);
				}
			}
		}
	}

}
