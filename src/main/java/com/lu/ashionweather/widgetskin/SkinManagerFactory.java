/*
 * getSkinManager makes a new manager per call. Each manager reads its size's skin once and then
 * reuses it. The remote views are built in layers: the size's layout filled with weather, the
 * fram_basic frame under the texts, and the fram_surface frame over them. Each skin picture goes
 * into one of the two frames by its draw type, and every text slot goes on top.
 */
package com.lu.ashionweather.widgetskin;

import android.widget.RemoteViews;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.view.remoteviews.ImageRemoteViews;
import com.lu.ashionweather.view.remoteviews.NormalImageRemoteViews;
import com.lu.ashionweather.view.remoteviews.RefreshRemoteViews;
import com.lu.ashionweather.view.remoteviews.TimeImgRemoteViews;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;

/**
 * Builds the skinned widgets: the widget's weather, under and over it the skin's pictures.
 */
public class SkinManagerFactory {

    public SkinManager getSkinManager(EWidgetSize size) {
        return new SkinManager(size);
    }

    public static class SkinManager {
        private final EWidgetSize size;
        /**
         * Cached after the first successful read; a null result isn't cached, so the next call
         * reads the preferences again.
         */
        private SkinInfo skinInfo;

        SkinManager(EWidgetSize size) {
            this.size = size;
        }

        /**
         * The skin the size uses; null when it uses none or the skin's files are broken.
         */
        public SkinInfo getSkinInfo(EWidgetSize size) {
            if (skinInfo == null) {
                // The argument matters only on the call that fills the cache; later calls return
                // the cached skin whatever size they pass.
                skinInfo = SkinUtils.ReadSettings(SkinUtils.getSkinSpInfoInUsed(size));
            }
            return skinInfo;
        }

        /**
         * @return the skinned widget, or null without a usable skin
         */
        public RemoteViews getRemoteViews() {
            SkinInfo info = getSkinInfo(size);
            if (info == null) {
                return null;
            }
            String packageName = MyApplication.getContextObject().getPackageName();
            RemoteViews views = new RemoteViews(packageName, AppWidgetUtils.layoutOf(size));
            new AppWidgetUtils(MyApplication.getContextObject()).fillWeather(views, size);
            // Colour 0 is fully transparent, so the skin pictures aren't hidden behind the
            // widget's own background.
            views.setInt(R.id.widget_container, "setBackgroundColor", 0);
            // Clears both frames before adding, so no children from the layout are left in them.
            views.removeAllViews(R.id.fram_basic);
            views.removeAllViews(R.id.fram_surface);
            // Pictures are added in array order, so within a frame a later picture is drawn over
            // an earlier one.
            for (SkinInfo.DrawPicture picture : info.mCustomPictureArr) {
                switch (picture.mDrawType) {
                    case ADD_ICON:
                        views.addView(R.id.fram_basic, new ImageRemoteViews(packageName, R.layout.layout_remote_img_add, info, picture));
                        break;
                    case ADD_ICON_SURFACE:
                        views.addView(R.id.fram_surface, new ImageRemoteViews(packageName, R.layout.layout_remote_img_add, info, picture));
                        break;
                    case REFRESH_ICON:
                        views.addView(R.id.fram_basic, new RefreshRemoteViews(packageName, R.layout.layout_remote_img_add, info, picture));
                        break;
                    case REFRESH_ICON_SURFACE:
                        views.addView(R.id.fram_surface, new RefreshRemoteViews(packageName, R.layout.layout_remote_img_add, info, picture));
                        break;
                    default:
                        // Covers ADD_ICON_NORMAL, which goes under the texts.
                        views.addView(R.id.fram_basic, new NormalImageRemoteViews(packageName, R.layout.layout_remote_img_add, info, picture));
                        break;
                }
            }
            for (SkinInfo.DrawText text : info.mCustomTextArr) {
                // Every text slot goes on the top frame, over all pictures of the lower frame.
                views.addView(R.id.fram_surface, new TimeImgRemoteViews(packageName, R.layout.layout_remote_img_add, text, info));
            }
            return views;
        }
    }
}
