/*
 * Provider for the 4x1 weather widget. It records whether the widget is placed under widget_4x1
 * and requests a service refresh when connectivity returns while it is placed. It answers its own
 * CLICK_ACTION with a refresh plus a spinning refresh icon: updateService starts the data refresh,
 * then a pool thread builds RemoteViews from either the skin manager or the plain 4x1 layout and
 * pushes twelve rotated frames 100 ms apart. skinManagerFactory is set in onReceive and skinInfo
 * in the worker, both as fields of this provider object.
 */
package com.lu.weather.receiver;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.receiver.BaseAppWidgetProvider;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.remoteviews.ImageRemoteViews;
import com.lu.ashionweather.view.remoteviews.NormalImageRemoteViews;
import com.lu.ashionweather.view.remoteviews.RefreshRemoteViews;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.SkinManagerFactory;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.ashionweather.widgetskin.bean.SkinInfo.DrawPicture;
import com.lu.ashionweather.widgetskin.bean.SkinInfo.DrawPicture.DrawPictureType;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.utils.LogUtil;

public class AppWidgetProvider_4x1 extends BaseAppWidgetProvider {
	/**
	 * Only broadcasts whose action equals this string take the click path in onReceive.
	 */
	public static final String CLICK_ACTION = "com.lu.appWidgetProvider_4x1.action.CLICK";

	private SkinManagerFactory skinManagerFactory;

	/**
	 * Filled on the worker for skinned widgets; while it is null the frame loop uses the
	 * iv_refresh branch instead of rebuilding skin pictures.
	 */
	private SkinInfo skinInfo;

	/**
	 * 保存小部件状态
	 *
	 * @param isOnLine
	 *            true：小部件已经安装，false：小部件已经卸载
	 */
	@Override
	public void recordWidget(boolean isOnLine) {
		if (BaseApplication.isDebug()) {
			LogUtil.i("桌面小部件 4X1 保存状态 " + isOnLine);
		}

		SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), "widget_4x1",
				isOnLine);
		// Only removal touches the skin record; installing leaves whatever is stored under KEY_41.
		if (!isOnLine) {
			// 普通皮肤
			SkinUtils.saveSkinSpInfoNotUsed("KEY_41");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// A connectivity change refreshes only when a network is up and the stored flag says the
		// widget is placed; the flag reads as false when nothing was recorded.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态改变
			if (NetworkUtils.isNetworkConnected(context)) {
				if(SharedPreferenceUtils.getBoolean(context, "widget_4x1", false)){// 小部安装成功是true
					updateService(context, -1);
				}
			}
		} else if (intent.getAction().equals(CLICK_ACTION)) {// 点击刷新
			// When Utils.isNormalClick(5000) reports false, the click is dropped before any
			// refresh or animation starts.
			if (!Utils.isNormalClick(5000)) {
				return;
			}
			
			updateService(context, -1);
			
			skinManagerFactory = new SkinManagerFactory();
			// The frames sleep 100 ms each, so they run on a ThreadPool thread, and the Runnable
			// keeps the context captured from onReceive.
			ThreadPool.get().execute(new Runnable() {
				
				@Override
				public void run() {
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context); 
					Bitmap bitmap;
					RemoteViews remoteViews;
					// The plain layout is pushed with partiallyUpdateAppWidget, so only the icon
					// bitmap is merged into the live widget; skinned views are full layouts and
					// replace the widget through updateAppWidget.
					boolean bareLayout = false;
					// 是否使用新皮肤
					if (SkinUtils.is4X1UseSkin()) {
						skinInfo = skinManagerFactory
								.getSkinManager(EWidgetSize.ST_4x1).getSkinInfo(
										EWidgetSize.ST_4x1);

						if (skinInfo != null) {
							UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_Refresh_Click", "NameSize"
									, skinInfo.skinName + "4-1");
						}
						// The skinned path always spins widget_refresh_white, while the plain path
						// spins the icon that AppWidgetUtils returns for KEY_41.
						bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_refresh_white);
						
						remoteViews = skinManagerFactory.getSkinManager(
								EWidgetSize.ST_4x1).getRemoteViews();
					} else {
						UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_Refresh_Click", "NameSize"
								, "普通4-1");
						
						int newRefreshIcon = AppWidgetUtils.getWidgetRefreshIcon(MyApplication.getContextObject(), "KEY_41");
						bitmap = BitmapFactory.decodeResource(context.getResources(), newRefreshIcon);
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_zhcn_new_4x1);
						bareLayout = true;
					}

					// Twelve frames with degree 90, 180, 270, 0 repeated three times: about 1.2 s
					// of spinning that ends with the icon at 0, upright.
					for (int j = 1; j <= 12; j++) {
						int degree = (j * 90) % 360;

						// The skin check is repeated each frame; the skin branch needs both a skin
						// in use and a non-null skinInfo, otherwise the rotated bitmap goes to
						// iv_refresh.
						if (SkinUtils.is4X1UseSkin() && skinInfo != null) {
							// Emptying both containers first keeps views from earlier frames from
							// stacking up; each frame rebuilds every picture of mCustomPictureArr
							// in list order.
							remoteViews.removeAllViews(R.id.fram_basic);
							remoteViews.removeAllViews(R.id.fram_surface);
							// Each DrawPicture goes to fram_basic or fram_surface by its
							// mDrawType; only the two refresh types get the rotated bitmap, and a
							// type matching none of the five branches adds nothing.
							for (int i = 0; i < skinInfo.mCustomPictureArr.size(); i++) {
								DrawPicture mDrawPicture = skinInfo.mCustomPictureArr
										.get(i);
								if (mDrawPicture.mDrawType
										.equals(DrawPictureType.ADD_ICON)) {
									remoteViews.addView(
											R.id.fram_basic,
											new ImageRemoteViews(MyApplication.getContextObject()
													.getPackageName(),
													R.layout.layout_remote_img_add,
													skinInfo, mDrawPicture));
								} else if (mDrawPicture.mDrawType
										.equals(DrawPictureType.REFRESH_ICON)) {// 刷新ICON
									RefreshRemoteViews view = new RefreshRemoteViews(MyApplication.getContextObject()
											.getPackageName(),
											R.layout.layout_remote_img_add,
											skinInfo, mDrawPicture);
									view.setImageViewBitmap(R.id.iv_add_remote, Utils.rotateBitmap(bitmap, degree));

									remoteViews.addView(R.id.fram_basic, view);
								} else if(mDrawPicture.mDrawType
										.equals(DrawPictureType.REFRESH_ICON_SURFACE)){// 前景刷新
									RefreshRemoteViews view = new RefreshRemoteViews(MyApplication.getContextObject()
											.getPackageName(),
											R.layout.layout_remote_img_add,
											skinInfo, mDrawPicture);
									view.setImageViewBitmap(R.id.iv_add_remote, Utils.rotateBitmap(bitmap, degree));

									remoteViews.addView(R.id.fram_surface, view);
								} else if (mDrawPicture.mDrawType
										.equals(DrawPictureType.ADD_ICON_NORMAL)) {// 占位普通图片
									remoteViews.addView(
											R.id.fram_basic,
											new NormalImageRemoteViews(MyApplication.getContextObject()
													.getPackageName(),
													R.layout.layout_remote_img_add,
													skinInfo, mDrawPicture));
								} else if (mDrawPicture.mDrawType
										.equals(DrawPictureType.ADD_ICON_SURFACE)) {// 前景普通图片
									remoteViews.addView(
											R.id.fram_surface,
											new ImageRemoteViews(MyApplication.getContextObject()
													.getPackageName(),
													R.layout.layout_remote_img_add,
													skinInfo, mDrawPicture));
								}
							}
						} else {
							remoteViews.setImageViewBitmap(
									R.id.iv_refresh,
									Utils.rotateBitmap(bitmap, degree));
						}
						// The component name covers every placed 4x1 widget, so all of them
						// animate together.
						ComponentName componentName = new ComponentName(context, AppWidgetProvider_4x1.class);
						if (bareLayout) {
							appWidgetManager.partiallyUpdateAppWidget(
									appWidgetManager.getAppWidgetIds(componentName), remoteViews);
						} else {
							appWidgetManager.updateAppWidget(componentName, remoteViews);
						}
						SystemClock.sleep(100);
					}
				}
			});
		}
	}
}
