package com.lu.ashionweather;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric 4.18.1's ShadowWallpaperManager, whose methods name
 * android.app.wallpaper.WallpaperDescription (API 36): on SDK 35 that class is missing, so
 * WallpaperManager cannot even load. With this empty shadow the framework's own code runs.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
}
