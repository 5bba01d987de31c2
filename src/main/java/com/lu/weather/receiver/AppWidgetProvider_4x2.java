/*
 * Provider for the 4x2 weather widget, following the same flow as AppWidgetProvider_4x1 with the
 * keys widget_4x2 and KEY_42. It records its placed state and refreshes when connectivity returns
 * while placed. It answers CLICK_ACTION with a refresh plus a twelve-frame spinning icon drawn on
 * a pool thread. Here the worker uses the application context for every call and wraps the whole
 * animation in a try block that ends it quietly on any exception.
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

public class AppWidgetProvider_4x2 extends BaseAppWidgetProvider {

	/**
	 * onReceive compares the incoming action with this string to detect a refresh click.
	 */
	public static final String CLICK_ACTION = "com.lu.appWidgetProvider_4x2.action.CLICK";

	/**
	 * A fresh factory is stored here on each accepted click, before the worker that reads it is
	 * queued.
	 */
	private SkinManagerFactory skinManagerFactory;

	/**
	 * Set by the worker; a null value sends every frame to the plain iv_refresh branch even when a
	 * skin is in use.
	 */
	private SkinInfo skinInfo;
	
	@Override
	public void recordWidget(boolean isOnLine) {
		if (BaseApplication.isDebug()) {
			LogUtil.i("桌面小部件 2X1 保存状态 " + isOnLine);
		}
		
		SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), "widget_4x2", isOnLine);
		// Removal marks the KEY_42 skin record unused; installing leaves the stored skin as it is.
		if (!isOnLine) {
			// 普通皮肤
			SkinUtils.saveSkinSpInfoNotUsed("KEY_42");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		// Connectivity changes refresh only with a network up and widget_4x2 true; an unset flag
		// reads as false.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态改变
			if (NetworkUtils.isNetworkConnected(context)) {
				if(SharedPreferenceUtils.getBoolean(context, "widget_4x2", false)){// 小部安装成功是true
					updateService(context, -1);
				}
			}
		} else if (intent.getAction().equals(CLICK_ACTION)) {// 点击刷新
			// A click that Utils.isNormalClick(5000) rejects returns here, so neither
			// updateService nor the animation runs.
			if (!Utils.isNormalClick(5000)) {
				return;
			}
			
			updateService(context, -1);
			
			skinManagerFactory = new SkinManagerFactory();
			ThreadPool.get().execute(new Runnable() {
				@Override
				public void run() {
					// Any exception from skin loading, decoding or a widget update leaves the try
					// block and stops the remaining frames without logging.
					try {
						// The application context is used here and below instead of the receiver's
						// context parameter.
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MyApplication.getContextObject());
						Bitmap bitmap;
						RemoteViews remoteViews;
						// partialUpdate is true only for the plain layout, which is merged into
						// the live widget with partiallyUpdateAppWidget; skin layouts replace the
						// widget through updateAppWidget.
						boolean partialUpdate = false;
						// 是否使用新皮肤
						if (SkinUtils.is4X2UseSkin()) {
							skinInfo = skinManagerFactory
									.getSkinManager(EWidgetSize.ST_4x2)
									.getSkinInfo(EWidgetSize.ST_4x2);

							if (skinInfo != null) {
								UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_Refresh_Click", "NameSize"
										, skinInfo.skinName + "4-2");
							}
							// Skinned widgets always spin widget_refresh_white; plain ones spin
							// the icon AppWidgetUtils returns for KEY_42.
							int newRefreshIcon = R.drawable.widget_refresh_white;
							bitmap = BitmapFactory.decodeResource(
									MyApplication.getContextObject().getResources(),
									newRefreshIcon);
							
							remoteViews = skinManagerFactory.getSkinManager(
									EWidgetSize.ST_4x2).getRemoteViews();
						} else {
							UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_Refresh_Click", "NameSize"
									, "普通4-2");

							int newRefreshIcon = AppWidgetUtils.getWidgetRefreshIcon(MyApplication.getContextObject(), "KEY_42");
							bitmap = BitmapFactory.decodeResource(
									MyApplication.getContextObject().getResources(),
									newRefreshIcon);
							
							remoteViews = new RemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.appwidget_zhcn_new_4x2);
							partialUpdate = true;
						}

						// Twelve frames, 100 ms apart, with degree cycling 90, 180, 270, 0 three
						// times; the last frame leaves the icon unrotated.
						for (int j = 1; j <= 12; j++) {
							int degree = (j * 90) % 360;

							// Checked again per frame; the skin branch needs both a skin in use
							// and a non-null skinInfo.
							if (SkinUtils.is4X2UseSkin() && skinInfo != null) {
								// Clearing both containers before rebuilding keeps views from the
								// previous frame from piling up.
								remoteViews.removeAllViews(R.id.fram_basic);
								remoteViews.removeAllViews(R.id.fram_surface);
								// Pictures are added in list order; REFRESH_ICON and
								// REFRESH_ICON_SURFACE get the rotated bitmap, the other three
								// types are added unrotated, and any other type is skipped.
								for (int i = 0; i < skinInfo.mCustomPictureArr
										.size(); i++) {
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
									}
									else if (mDrawPicture.mDrawType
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
							// This component name covers all placed 4x2 widgets, so each of them
							// shows the same frame.
							ComponentName componentName = new ComponentName(MyApplication.getContextObject(), AppWidgetProvider_4x2.class);
							if (partialUpdate) {
								appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
							} else {
								appWidgetManager.updateAppWidget(componentName, remoteViews);
							}
							// Twelve sleeps of 100 ms keep this pool thread busy for about 1.2 s
							// per click.
							SystemClock.sleep(100);
						}
					} catch (Exception e) {
						// 忽略刷新动画过程中的异常
					}
				}
			});
		}
	}
}
