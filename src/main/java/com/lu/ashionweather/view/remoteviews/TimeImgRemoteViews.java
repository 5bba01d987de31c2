/*
 * Positions two tap placeholders from a text item's coordinates and makes both open StartActivity,
 * passing the widget size as an extra.
 */
package com.lu.ashionweather.view.remoteviews;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.utils.DeviceUtil;

public class TimeImgRemoteViews extends RemoteViews {

	public TimeImgRemoteViews(String packageName, int layoutId, SkinInfo.DrawText text, SkinInfo skinInfo) {
		super(packageName, layoutId);
		//设置margin距离顶部和左边的距离
		setViewPadding(R.id.tv_placeHolder, DeviceUtil.widgetsDipToPx(text.mX), DeviceUtil.widgetsDipToPx(text.mYTop), 0, 0);
		// The top placeholder takes its left offset from mXLeft and sits 5 dp above mY. The other
		// placeholder uses mX and mYTop.
		setViewPadding(R.id.tv_placeHolder_top, DeviceUtil.widgetsDipToPx(text.mXLeft), DeviceUtil.widgetsDipToPx(text.mY - 5), 0, 0);
		toMyApp(skinInfo);
	}

	private void toMyApp(SkinInfo skinInfo) {
		String type = null;
		switch (skinInfo.eWidgetSize) {
			case ST_4x1:
				type = "4X1";
				break;
			case ST_4x2:
				type = "4X2";
				break;
			case ST_5x1:
				type = "5X1";
				break;
			case ST_5x2:
				type = "5X2";
				break;
		}
		//点击打开另一个使用
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setClass(MyApplication.getContextObject(), StartActivity.class);
		intent.putExtra("click_widget_start", true);
		intent.putExtra("click_widget_start_TYPE", type);

		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pending;
		// The fixed request code 2 makes every instance share one PendingIntent. With
		// FLAG_UPDATE_CURRENT, the size extra of the most recently built instance replaces the
		// earlier ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getActivity(MyApplication.getContextObject(), 2, intent, flag);
		else pending = PendingIntent.getActivity(MyApplication.getContextObject(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.tv_placeHolder, pending);
		// Both placeholders reuse the same PendingIntent, so a tap on either starts the same
		// launch.
		setOnClickPendingIntent(R.id.tv_placeHolder_top, pending);
	}
}
