/*
 * Builds a widget cell with a refresh icon and an app-launch tap area. The skin image is scaled
 * and padded, with 8 dp of right and bottom padding. Tapping the icon sends a broadcast to the
 * widget provider chosen by pic.requestCode. Tapping the placeholder opens StartActivity with the
 * widget size.
 */
package com.lu.ashionweather.view.remoteviews;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.utils.PhotoUtils;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.utils.DeviceUtil;
import com.lu.weather.receiver.AppWidgetProvider_4x1;
import com.lu.weather.receiver.AppWidgetProvider_4x2;
import com.lu.weather.receiver.AppWidgetProvider_5x1;
import com.lu.weather.receiver.AppWidgetProvider_5x2;

public class RefreshRemoteViews extends RemoteViews {

	public RefreshRemoteViews(String packageName, int layoutId, SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		super(packageName, layoutId);
		initImageRemoteViews(skinInfo, pic);
	}

	private void initImageRemoteViews(SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		// There is no try here, so a failure in loading or scaling reaches the caller of the
		// constructor.
		setImageViewBitmap(R.id.iv_add_remote, PhotoUtils.changeBitmapSize(skinInfo.folderName + pic.mPictureName, DeviceUtil.dip2px(pic.mWidth), DeviceUtil.dip2px(pic.mHeight)));
		//设置左边距
		setViewPadding(R.id.iv_add_remote, DeviceUtil.widgetsDipToPx(pic.mX), DeviceUtil.widgetsDipToPx(pic.mY), DeviceUtil.widgetsDipToPx(8), DeviceUtil.widgetsDipToPx(8));
		setViewPadding(R.id.tv_placeHolder, DeviceUtil.widgetsDipToPx(pic.mX), 0, 0, 0);
		// refresh binds iv_add_remote and toMyApp binds tv_placeHolder, so their order does not
		// matter.
		refresh(pic);
		toMyApp(skinInfo, pic);
	}

	private void refresh(SkinInfo.DrawPicture pic) {
		Intent intent = new Intent();
		// the request code selects which widget provider receives the refresh click
		switch (pic.requestCode) {
			// The codes are 41, 42, 51 and 52. Any other code leaves the intent with no component
			// and no action, yet it is still wrapped and bound below.
			case 41: {
				ComponentName componentName = new ComponentName(MyApplication.getContextObject(), AppWidgetProvider_4x1.class);
				intent.setComponent(componentName);
				intent.setAction(AppWidgetProvider_4x1.CLICK_ACTION);
			}
			break;
			case 42: {
				ComponentName componentName = new ComponentName(MyApplication.getContextObject(), AppWidgetProvider_4x2.class);
				intent.setComponent(componentName);
				intent.setAction(AppWidgetProvider_4x2.CLICK_ACTION);
			}
			break;
			case 51: {
				ComponentName componentName = new ComponentName(MyApplication.getContextObject(), AppWidgetProvider_5x1.class);
				intent.setComponent(componentName);
				intent.setAction(AppWidgetProvider_5x1.CLICK_ACTION);
			}
			break;
			case 52: {
				ComponentName componentName = new ComponentName(MyApplication.getContextObject(), AppWidgetProvider_5x2.class);
				intent.setComponent(componentName);
				intent.setAction(AppWidgetProvider_5x2.CLICK_ACTION);
			}
			break;
		}

		// Broadcast and activity PendingIntents are kept apart even when they share a request
		// code. This one therefore does not clash with the activity PendingIntent built in toMyApp
		// from the same pic.requestCode.
		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pending;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getBroadcast(MyApplication.getContextObject(), pic.requestCode, intent, flag);
		else pending = PendingIntent.getBroadcast(MyApplication.getContextObject(), pic.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		setOnClickPendingIntent(R.id.iv_add_remote, pending);
	}

	private void toMyApp(SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		String type = null;
		// Sizes not listed here leave type null.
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
		// The request code is pic.requestCode, so each widget size keeps its own launch
		// PendingIntent, as long as the codes differ.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCode, intent, flag);
		else pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		setOnClickPendingIntent(R.id.tv_placeHolder, pending);
	}
}
