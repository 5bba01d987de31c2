/*
 * Samples a cover bitmap on a grid of about 16 by 16 points and averages the red, green and blue
 * of those points. It then caps the brightness of that average and paints it as the background of
 * every non-null view given.
 */
package com.lu.ashionweather.xima.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

/**
 * Colours the header of the album and announcer pages after their cover image.
 */
public class XmColorUtils {

    /**
     * Gives each view the cover's average colour, darkened so white text stays readable.
     */
    public static void setColor(Bitmap bitmap, View... views) {
        // A recycled bitmap can't be read with getPixel, so it and null leave the views unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int color = darken(averageColor(bitmap));
        for (View view : views) {
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }

    private static int averageColor(Bitmap bitmap) {
        // The step is width/16, at least 1. A width of 320 samples x = 0, 20, …, 300, which is 16
        // columns. A width of 10 gives 10/16 = 0, raised to 1, so every column is sampled.
        int stepX = Math.max(1, bitmap.getWidth() / 16);
        int stepY = Math.max(1, bitmap.getHeight() / 16);
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                n++;
            }
        }
        // Each average is an integer division of a long sum. Dark grey is returned when nothing
        // was sampled, which avoids dividing by zero.
        return n == 0 ? Color.DKGRAY : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Caps the HSV value at 0.6 and keeps hue and saturation. White (value 1) becomes grey
        // 153,153,153, while a colour already at 0.6 or darker is unchanged.
        hsv[2] = Math.min(hsv[2], 0.6f);
        return Color.HSVToColor(hsv);
    }
}
