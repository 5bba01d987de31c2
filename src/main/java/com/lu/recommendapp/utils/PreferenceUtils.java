/*
 * Stores three video flags and one click counter in the private SharedPreferences file "pref",
 * with a read and a write method for each. Writes use commit(), which saves synchronously before
 * returning. Reads return false, or 0 for the counter, when a key has never been written.
 */
package com.lu.recommendapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static final String SP_NAME = "pref";


	/**
	 * The plain video methods use the V2 key and the optional-video methods use the V3 key.
	 * Renaming any key string leaves the values already saved under the old name unread.
	 */
	public static final String IS_OPEN_VIDEO_V2 = "IS_OPEN_VIDEO_V2";
	public static final String IS_OPEN_VIDEO_V3 = "IS_OPEN_VIDEO_V3";
	public static final String IS_OPEN_VIDEO_MINI = "IS_OPEN_VIDEO_MINI";
	public static final String IS_OPEN_VIDEO_CLICK_COUNT = "IS_OPEN_VIDEO_CLICK_COUNT";




	public static void writeIsOpenedVideo(Context ctx, boolean isOpened) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_OPEN_VIDEO_V2, isOpened);
		editor.commit();
	}

	public static boolean readIsOpenedVideo(Context ctx) {
		return ctx
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
				.getBoolean(IS_OPEN_VIDEO_V2, false);
	}

	public static void writeIsOpenedOptionalVideo(Context ctx, boolean isOpened) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_OPEN_VIDEO_V3, isOpened);
		editor.commit();
	}

	public static boolean readIsOpenedOptionalVideo(Context ctx) {
		return ctx
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
				.getBoolean(IS_OPEN_VIDEO_V3, false);
	}


	public static boolean readIsOpenedMiniVideo(Context ctx) {
		return ctx
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
				.getBoolean(IS_OPEN_VIDEO_MINI, false);
	}

	public static void writeIsOpenedMiniVideo(Context ctx, boolean isOpened) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_OPEN_VIDEO_MINI, isOpened);
		editor.commit();
	}


	/**
	 * The value is stored as given, with no range check. readIsOpenedVideoClickCount returns 0
	 * until this method is first called.
	 */
	public static void writeIsOpenedVideoClickCount(Context ctx, int mClickCount) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putInt(IS_OPEN_VIDEO_CLICK_COUNT, mClickCount);
		editor.commit();
	}

	public static int readIsOpenedVideoClickCount(Context ctx) {
		return ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE).getInt(IS_OPEN_VIDEO_CLICK_COUNT, 0);
	}
}
