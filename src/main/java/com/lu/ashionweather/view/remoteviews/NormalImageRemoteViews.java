/*
 * Builds a widget cell that only shows the skin image, scaled from dp to pixels and offset by left
 * and top padding, with no click handling.
 */
package com.lu.ashionweather.view.remoteviews;

import android.widget.RemoteViews;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.PhotoUtils;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.utils.DeviceUtil;

public class NormalImageRemoteViews extends RemoteViews {

	public NormalImageRemoteViews(String packageName, int layoutId, SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		super(packageName, layoutId);
		initImageRemoteViews(skinInfo, pic);
	}

	private void initImageRemoteViews(SkinInfo skinInfo, SkinInfo.DrawPicture pic) {
		try {
			// If loading throws, the stack trace is printed and the padding below is skipped as
			// well.
			setImageViewBitmap(R.id.iv_add_remote, PhotoUtils.changeBitmapSize(skinInfo.folderName + pic.mPictureName, DeviceUtil.dip2px(pic.mWidth), DeviceUtil.dip2px(pic.mHeight)));
			//设置左边距
			setViewPadding(R.id.iv_add_remote, DeviceUtil.widgetsDipToPx(pic.mX), DeviceUtil.widgetsDipToPx(pic.mY), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
