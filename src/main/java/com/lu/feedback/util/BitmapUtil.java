/*
 * Decodes resources, scales and blurs bitmaps. blur copies the pixels into an array and runs a
 * horizontal box blur into a second array. It then runs a vertical blur back into the first array
 * and writes the result into the same bitmap, so the caller gets its own object back, changed.
 */
package com.lu.feedback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers: decoding a drawable, scaling, and blurring in place.
 */
public class BitmapUtil {
    /**
     * Window half-width: each output pixel averages 2 × 12 + 1 = 25 neighbours along a line.
     */
    private static final int BLUR_RADIUS = 12;

    public static Bitmap getBmp2Res(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The bitmap scaled to width x height; null for a missing bitmap or an empty size.
     */
    public static Bitmap createScaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        // An exact size match returns the same object without making a copy.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Blurs the bitmap in place (two box-blur passes) when it can be changed; returns it.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        // Immutable or recycled bitmaps cannot take setPixels, so they come back unblurred.
        if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) return bitmap;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[pixels.length];
        // The second pass reads the first pass's output and writes back into pixels, so the array
        // handed to setPixels carries both passes.
        boxBlur(pixels, tmp, w, h, BLUR_RADIUS, true);
        boxBlur(tmp, pixels, w, h, BLUR_RADIUS, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Keeps a running sum along each row (horizontal) or each column (vertical). The first window
     * is summed once; each later step adds the pixel entering ahead and drops the one leaving
     * behind. Each pass therefore costs one add and one subtract per channel per pixel, whatever r
     * is.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                // Positions outside the line are clamped to its ends, so an edge pixel is counted
                // repeatedly. At position 0 with r 12, the first pixel counts 13 times and pixels
                // 1 to 12 once each.
                int p = pixel(in, w, line, Math.min(Math.max(i, 0), length - 1), horizontal);
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel is the integer mean over the window, rebuilt into an ARGB int. The
                // sums are longs, so they cannot overflow.
                out[index] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                // The window for i covers i−r to i+r, and moving to i+1 drops i−r and adds i+r+1.
                // Both are clamped like the first window, so count stays 2r+1.
                int outP = pixel(in, w, line, Math.max(i - r, 0), horizontal);
                int inP = pixel(in, w, line, Math.min(i + r + 1, length - 1), horizontal);
                a += (inP >>> 24) - (outP >>> 24);
                red += ((inP >> 16) & 0xff) - ((outP >> 16) & 0xff);
                g += ((inP >> 8) & 0xff) - ((outP >> 8) & 0xff);
                b += (inP & 0xff) - (outP & 0xff);
            }
        }
    }

    /**
     * Row-major lookup: horizontal lines walk along a row, vertical lines walk down a column.
     */
    private static int pixel(int[] data, int w, int line, int i, boolean horizontal) {
        return horizontal ? data[line * w + i] : data[i * w + line];
    }
}
