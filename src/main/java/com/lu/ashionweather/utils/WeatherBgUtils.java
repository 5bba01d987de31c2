/*
 * Decodes a background from a resource or a file, scales it to the requested size, and in read
 * mode paints a translucent black layer over it. Both public overloads pass into the same private
 * fit step, so a failed decode or a missing size is handled the same way for either.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Weather background pictures sized to the screen, dimmed in night reading mode.
 */
public class WeatherBgUtils {
    /**
     * Black at alpha 0x66, which is 102 of 255 (about 40%), drawn over the whole picture.
     */
    private static final int READ_MODE_DIM = Color.argb(0x66, 0, 0, 0);

    public static Bitmap getWeatherClearBg(int resId, Context context, int width, int height, boolean readMode) {
        return fit(BitmapFactory.decodeResource(context.getResources(), resId), context, width, height, readMode);
    }

    public static Bitmap getWeatherClearBg(String path, Context context, int width, int height, boolean readMode) {
        return fit(BitmapFactory.decodeFile(path), context, width, height, readMode);
    }

    private static Bitmap fit(Bitmap source, Context context, int width, int height, boolean readMode) {
        // If either dimension is zero or below, both fall back to the display size; for example, 0
        // by 1920 becomes the full screen width and height.
        if (width <= 0 || height <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        // A failed decode yields a 1x1 blank bitmap, which is scaled up to a transparent picture
        // instead of returning null.
        if (source == null) {
            source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // The source is stretched to the target size without keeping its aspect ratio, and the
        // copy is mutable so the Canvas below can draw on it.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true).copy(Bitmap.Config.ARGB_8888, true);
        if (readMode) {
            new Canvas(bitmap).drawColor(READ_MODE_DIM);
        }
        return bitmap;
    }

    /**
     * How far (px) the background is shifted up from the screen's bottom: the backgrounds are
     * drawn to the full screen, so not at all.
     */
    public static int getBgMoveDistance(Context context, boolean isShare, boolean isHuaweiBigText) {
        return 0;
    }
}
