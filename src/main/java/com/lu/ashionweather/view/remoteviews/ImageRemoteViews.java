/*
 * Builds a widget cell that shows one framed picture and wires two tap targets. The picture comes
 * from a path stored in shared preferences under pic.mPicFlag. When no path is stored, or the
 * stored path yields no bitmap, the skin's own image is used instead. The bitmap is then framed,
 * optionally rotated and offset by padding. Tapping the picture opens LucencyActivity for this
 * slot. Tapping the placeholder opens LucencyActivity for the left slot when one is configured,
 * and otherwise opens StartActivity.
 */
package com.lu.ashionweather.view.remoteviews;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.LucencyActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.utils.PhotoUtils;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.utils.DeviceUtil;

public class ImageRemoteViews extends RemoteViews {

	public ImageRemoteViews(String packageName, int layoutId, SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		super(packageName, layoutId);
		initImageRemoteViews(skinInfo, pic);
	}

	private void initImageRemoteViews(SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		// The empty-string default stands for "no stored choice" and sends control to the skin
		// image branch.
		String picFlag = SharedPreferenceUtils.getString(MyApplication.getContextObject(), pic.mPicFlag, "");
		try {
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(picFlag)) {
				bitmap = PhotoUtils.changeBitmapSize(picFlag, DeviceUtil.dip2px(pic.mWidth), DeviceUtil.dip2px(pic.mHeight));
				// If the stored path loads to null, this falls back to the skin image, so a failed
				// custom picture still shows the default.
				if (bitmap == null)
					bitmap = PhotoUtils.changeBitmapSize(skinInfo.folderName + pic.mPictureName, DeviceUtil.dip2px(pic.mWidth), DeviceUtil.dip2px(pic.mHeight));
			} else bitmap = PhotoUtils.changeBitmapSize(skinInfo.folderName + pic.mPictureName, DeviceUtil.dip2px(pic.mWidth), DeviceUtil.dip2px(pic.mHeight));
			// Sizes are given in dp and converted to pixels here. The white frame is drawn before
			// the rotation, so the frame turns together with the picture.
			bitmap = PhotoUtils.drawBackGround(bitmap, DeviceUtil.dip2px(pic.strokeRadius), DeviceUtil.dip2px(pic.strokeWidth), Color.WHITE);
			// An angle of 0 skips rotation entirely.
			if (pic.angle != 0) bitmap = PhotoUtils.rotatingImageView(pic.angle, bitmap);
			setImageViewBitmap(R.id.iv_add_remote, bitmap);
			//设置左边距
			setViewPadding(R.id.iv_add_remote, DeviceUtil.widgetsDipToPx(pic.mX), DeviceUtil.widgetsDipToPx(pic.mY), 0, 0);
			// The placeholder gets the same left offset as the image, but no top offset.
			setViewPadding(R.id.tv_placeHolder, DeviceUtil.widgetsDipToPx(pic.mX), 0, 0, 0);
		} catch (Exception e) {
			// A failure here leaves the image and its padding unset. The click bindings below sit
			// outside the try, so they are still attached.
			e.printStackTrace();
		}
		toPhoto(pic, skinInfo.folderName);
		// A left slot needs both a non-empty key and a non-zero request code. Both branches bind
		// tv_placeHolder, so only one of them takes effect.
		if (TextUtils.isEmpty(pic.mPicFlagLeft) || pic.requestCodeLeft == 0) toMyApp(skinInfo, pic);
		else toPhotoLeft(pic, skinInfo.folderName);
	}

	private void toMyApp(SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		String type = null;
		// Sizes not listed here leave type null, and StartActivity then receives a null size
		// extra.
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

		// From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
		// added only there. This PendingIntent shares pic.requestCode with toPhoto. The two
		// intents differ in action and target class, so they stay distinct PendingIntents.
		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pending;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCode, intent, flag);
		else pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.tv_placeHolder, pending);
	}

	private void toPhoto(SkinInfo.DrawPicture pic, String skinName) {
		Intent photo = new Intent(MyApplication.getContextObject(), LucencyActivity.class);//去照片
		photo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extras describe this slot: its preference key, its size in dp, the skin folder and
		// the default picture name.
		photo.putExtra("picture", pic.mPicFlag);
		photo.putExtra("mWidth", pic.mWidth);
		photo.putExtra("mHeight", pic.mHeight);
		photo.putExtra("mFolderName", skinName);
		photo.putExtra("mDefaultPictureName", pic.mDefaultPictureName);
		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pending;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCode, photo, flag);
		else pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCode, photo, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.iv_add_remote, pending);
	}

	private void toPhotoLeft(SkinInfo.DrawPicture pic, String skinName) {
		Intent photo = new Intent(MyApplication.getContextObject(), LucencyActivity.class);//去照片
		photo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This intent matches toPhoto's intent in target class and action, and differs only in its
		// extras. Only requestCodeLeft keeps the two PendingIntents apart. If it equalled
		// pic.requestCode, FLAG_UPDATE_CURRENT would make both taps carry the extras of whichever
		// slot was built last.
		photo.putExtra("picture", pic.mPicFlagLeft);
		photo.putExtra("mWidth", pic.mWidth);
		photo.putExtra("mHeight", pic.mHeight);
		photo.putExtra("mFolderName", skinName);
		photo.putExtra("mDefaultPictureName", pic.mDefaultPictureNameLeft);
		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pending;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCodeLeft, photo, flag);
		else pending = PendingIntent.getActivity(MyApplication.getContextObject(), pic.requestCodeLeft, photo, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.tv_placeHolder, pending);
	}
}
