/*
 * Copies the system wallpaper drawable onto a view as its background, and does nothing on a null
 * view or a missing wallpaper.
 */
package com.lu.ashionweather.utils;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Shows the desktop wallpaper behind the widget previews, so a widget looks as it will on the
 * desktop.
 */
public class WallpaperUtils {

    /**
     * Leaves the view's own background when the wallpaper cannot be read (no permission, none set).
     */
    public static void setWallPaper(View view) {
        if (view == null) {
            return;
        }
        // Any exception from the wallpaper read is swallowed, leaving the previous background in
        // place instead of failing the preview screen.
        try {
            Drawable wallpaper = WallpaperManager.getInstance(view.getContext()).getDrawable();
            if (wallpaper != null) {
                view.setBackground(wallpaper);
            }
        } catch (Exception ignored) {
        }
    }
}
