/*
 * Saves which skin a widget now uses after an apply broadcast, refreshes the notification, logs an
 * event and shows a centered success toast. The skin id extra picks the case. The calendar skin id
 * skips all saving. NONE, which is -1 and also the default when the extra is missing, reverts the
 * widget to its default skin. Any other id is saved only if it appears in the stored skin list.
 */
package com.lu.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.CalendarSkinDetailActivity;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.utils.Toast;

import java.util.List;

/**
 * 桌面小部件应用成功后保存是否使用过该皮肤状态
 * 
 */
public class SkinApplyBroadReceiver extends BroadcastReceiver {
	public static final String INTENT_SKIN_ID = "INTENT_SKIN_ID";
	public static final String INTENT_WIDGET_TYPE = "INTENT_WIDGET_TYPE";
	public static final int NONE = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		int skinId = intent.getIntExtra(INTENT_SKIN_ID, NONE);
		if (skinId != CalendarSkinDetailActivity.CalendarSkinId) {
			String widgetType = intent.getStringExtra(INTENT_WIDGET_TYPE);
			EWidgetSize type = EWidgetSize.getWidgetSize(widgetType);
			List<SkinSpInfo> skinSpInfoList = SkinUtils.getSkinSpInfoList();
			// Only the first stored entry whose id equals skinId is used; if none match and skinId
			// is not NONE, nothing is saved and the notification is not refreshed, but the event
			// and toast below still run.
			int position = -1;
			for (int i = 0; i < skinSpInfoList.size(); i++) {
				if (skinSpInfoList.get(i).getSkinId() == skinId) {
					position = i;
					break;
				}
			}

			boolean notUseSkin = skinId == NONE; // 是否不使用皮肤
			if (position != -1 || notUseSkin) {
				SkinSpInfo info;
				if (notUseSkin) { // 不使用皮肤，设置状态为未使用
					// The default skin is built for the widget type from the extra so that its
					// widget type key can be marked not in use.
					info = SkinSpInfo.createDefaultSkin(type, "默认皮肤");
					SkinUtils.setIsUseSkin(info.getWidgetType(), false);
					SkinUtils.saveSkinSpInfoNotUsed(info.getWidgetType());
				} else {
					info = skinSpInfoList.get(position);
					SkinUtils.setIsUseSkin(info.getWidgetType(), true);
					SkinUtils.saveSkinSpInfoInUsed(info, info.getWidgetType());
				}
				NotificationUtils.updateNotifiService();
			}
		} else {
			NotificationUtils.updateNotifiService();
		}
		// Reached on every path, including an unmatched skin id.
		UmengUtils.onEvent(context, "Me_DesktopSkin_Details_LookVideo");
		Toast toast = Toast.makeText(context, context.getResources().getText(R.string.add_plugin_success), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER);
		toast.show();
	}
}
