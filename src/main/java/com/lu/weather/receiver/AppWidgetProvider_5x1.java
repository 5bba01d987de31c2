/*
 * Handles broadcasts for the 5x1 home-screen widget. A connectivity change requests an update only
 * when the network is up and the widget_5x1 flag is set. The widget's own click action requests an
 * update and then plays a refresh-icon spin on a pool thread. The spin picks a skin-driven layout
 * or the plain layout once, then pushes twelve frames 100 ms apart, each turning the refresh
 * bitmap a further 90 degrees. recordWidget stores the widget_5x1 flag that gates the connectivity
 * path, and marks the KEY_51 skin as not used when called with false.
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
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.utils.LogUtil;

/**
 * 小部件 5-1
 * 
 */
public class AppWidgetProvider_5x1 extends BaseAppWidgetProvider {

	/**
	 * Action string compared in onReceive to start the refresh animation; only an intent with
	 * exactly this action runs the spin.
	 */
	public final static String CLICK_ACTION = "com.lu.appWidgetProvider_5x1.action.CLICK";

	/** 当前使用的皮肤 **/
	private SkinInfo skinInfo;
	/**
	 * Created anew on each accepted click and read from the pool thread; skinInfo above is also
	 * written by that thread and read on every frame to choose the skin path.
	 */
	private SkinManagerFactory skinManagerFactory;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The base class handles every broadcast first, so its work runs even when neither branch
		// below matches.
		super.onReceive(context, intent);
		// All three conditions must hold; with widget_5x1 false, which is its default when never
		// saved, a connectivity change is ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& NetworkUtils.isNetworkConnected(context)
				&& SharedPreferenceUtils.getBoolean(context, "widget_5x1", false)) {
			updateService(context, -1);
		}
		// 点击小部件，显示刷新图标旋转动画
		else if (intent.getAction().equals(CLICK_ACTION) && Utils.isNormalClick(5000)) {
			// The data update is requested before the animation starts, and the animation only
			// cycles the icon without waiting on that update.
			updateService(context, -1);

			skinManagerFactory = new SkinManagerFactory();
			// The animation runs off the broadcast thread because it sleeps about 1.2 s in all,
			// twelve frames of 100 ms.
			ThreadPool.get().execute(new Runnable() {

				@Override
				public void run() {
					AppWidgetManager am = AppWidgetManager.getInstance(MyApplication.getContextObject());
					Bitmap refresh = null;
					RemoteViews views = null;
					// Skin mode takes a white refresh bitmap and the skin manager's RemoteViews;
					// plain mode takes the icon chosen for KEY_51 and inflates the plain 5x1
					// layout. The choice is made once here, but the loop checks it again on each
					// frame.
					if (SkinUtils.is5X1UseSkin()) {
						skinInfo = skinManagerFactory.getSkinManager(EWidgetSize.ST_5x1).getSkinInfo(EWidgetSize.ST_5x1);
						if (skinInfo != null) {
							UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_Refresh_Click", "NameSize", skinInfo.skinName + "5-1");
						}
						refresh = BitmapFactory.decodeResource(MyApplication.getContextObject().getResources(), R.drawable.widget_refresh_white);
						views = skinManagerFactory.getSkinManager(EWidgetSize.ST_5x1).getRemoteViews();
					} else {
						UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_Refresh_Click", "NameSize", "普通5-1");
						refresh = BitmapFactory.decodeResource(MyApplication.getContextObject().getResources(), AppWidgetUtils.getWidgetRefreshIcon(
								MyApplication.getContextObject(), "KEY_51"));
						views = new RemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.appwidget_zhcn_new_5x1);
					}

					// Worked example: degree = i*90 % 360 gives 90, 180, 270, 0 for i = 1..4 and
					// then repeats, so twelve frames make three full turns and end at 0, the
					// upright icon.
					for (int i = 1; i <= 12; i++) {
						int degree = i * 90 % 360;

						if (SkinUtils.is5X1UseSkin() && skinInfo != null) {
							// addView appends, so both frames are emptied first; otherwise each
							// frame would stack another copy of every icon.
							views.removeAllViews(R.id.fram_basic);
							views.removeAllViews(R.id.fram_surface);
							// Each draw picture goes to fram_basic or fram_surface by its type;
							// only the two refresh types get the rotated bitmap, the other types
							// are added again unchanged, and a type that matches no branch is
							// dropped.
							for (int j = 0; j < skinInfo.mCustomPictureArr.size(); j++) {
								SkinInfo.DrawPicture drawPicture = skinInfo.mCustomPictureArr.get(j);
								if (drawPicture.mDrawType.equals(SkinInfo.DrawPicture.DrawPictureType.ADD_ICON)) {
									views.addView(R.id.fram_basic, new ImageRemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.layout_remote_img_add,
											skinInfo, drawPicture));
								} else if (drawPicture.mDrawType.equals(SkinInfo.DrawPicture.DrawPictureType.REFRESH_ICON)) {
									RefreshRemoteViews refreshView = new RefreshRemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.layout_remote_img_add, skinInfo,
											drawPicture);
									refreshView.setImageViewBitmap(R.id.iv_add_remote, Utils.rotateBitmap(refresh, degree));
									views.addView(R.id.fram_basic, refreshView);
								} else if (drawPicture.mDrawType.equals(SkinInfo.DrawPicture.DrawPictureType.REFRESH_ICON_SURFACE)) {
									RefreshRemoteViews refreshView = new RefreshRemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.layout_remote_img_add, skinInfo,
											drawPicture);
									refreshView.setImageViewBitmap(R.id.iv_add_remote, Utils.rotateBitmap(refresh, degree));
									views.addView(R.id.fram_surface, refreshView);
								} else if (drawPicture.mDrawType.equals(SkinInfo.DrawPicture.DrawPictureType.ADD_ICON_NORMAL)) {
									views.addView(R.id.fram_basic, new NormalImageRemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.layout_remote_img_add,
											skinInfo, drawPicture));
								} else if (drawPicture.mDrawType.equals(SkinInfo.DrawPicture.DrawPictureType.ADD_ICON_SURFACE)) {
									views.addView(R.id.fram_surface, new ImageRemoteViews(MyApplication.getContextObject().getPackageName(), R.layout.layout_remote_img_add,
											skinInfo, drawPicture));
								}
							}

						} else {
							views.setImageViewBitmap(R.id.iv_refresh, Utils.rotateBitmap(refresh, degree));
						}

						ComponentName componentName = new ComponentName(MyApplication.getContextObject(), AppWidgetProvider_5x1.class);
						// A skin rebuilds child views, so the full layout is sent with
						// updateAppWidget; the plain layout only changes the iv_refresh bitmap, so
						// partiallyUpdateAppWidget applies that change onto the widgets' current
						// views without replacing them.
						if (SkinUtils.is5X1UseSkin() && skinInfo != null) {
							am.updateAppWidget(componentName, views);
						} else {
							am.partiallyUpdateAppWidget(am.getAppWidgetIds(componentName), views);
						}
						SystemClock.sleep(100);
					}
				}
			});

		}

	}

	@Override
	public void recordWidget(boolean on) {
		if (BaseApplication.isDebug())
			LogUtil.i("桌面小部件 5X1 保存状态 " + on);
		// This flag is what the connectivity branch of onReceive reads.
		SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), "widget_5x1", on);

		// 皮肤是否有使用过设置标志
		if (!on) {

			// Turning the widget off also marks the skin stored under KEY_51 as not used.
			SkinUtils.saveSkinSpInfoNotUsed("KEY_51");
		}
	}

}
