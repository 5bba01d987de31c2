/*
 * Decodes a file in two passes. A bounds-only pass reads the size, and the largest power-of-two
 * sample that keeps both sides at least at the target is chosen. The sampled bitmap is then scaled
 * to the exact target.
 */
package com.lu.imgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes an image file no larger than needed for the given size. */
public class ImageResize {

    /**
     * @param keepRatio true: scaled to fit inside width x height keeping its proportions;
     *                  false: stretched to width x height.
     */
    public static Bitmap resizeBitmap(String path, int width, int height, boolean keepRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // E.g. 4000x3000 to 1000x700: sample 2 gives 2000x1500 and 4 gives 1000x750, but 8 would
        // give 500 < 1000, so the sample is 4.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode or a non-positive target returns the sampled bitmap as it is.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = width;
        int h = height;
        if (keepRatio) {
            // From the 1000x750 bitmap: scale = min(1.0, 0.933), giving 933x700. max(1, …) keeps
            // each side at least one pixel.
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
