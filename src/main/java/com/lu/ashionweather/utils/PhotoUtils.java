/*
 * Loads, frames, turns and stores bitmaps. Each transforming step takes a Bitmap and returns a new
 * one, so the steps chain: load at the slot size, then frame, then turn. Each step passes a null
 * picture on as null. Saving writes either a PNG file at a chosen path or a JPEG entry in the
 * shared image gallery.
 */
package com.lu.ashionweather.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.lu.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures of the widget skins: loading them at the slot size, framing, turning, and keeping a
 * skin's default picture in the gallery.
 */
public class PhotoUtils {

    /**
     * The picture at path (a file path or a content:// URI) scaled to width x height; null when it
     * cannot be read.
     */
    public static Bitmap changeBitmapSize(String path, int width, int height) {
        Bitmap source = null;
        if (path != null && path.startsWith("content://")) {
            try (InputStream in = BaseApplication.getContext().getContentResolver().openInputStream(Uri.parse(path))) {
                source = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
        } else {
            source = BitmapFactory.decodeFile(path);
        }
        if (source == null) {
            return null;
        }
        // A width or height of 0 or less returns the picture at its decoded size.
        if (width <= 0 || height <= 0) {
            return source;
        }
        // Scales to exactly width x height without keeping the aspect ratio, filtering for
        // smoother edges.
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Rounds the corners by radius and draws a frame of strokeWidth in color around the picture.
     */
    public static Bitmap drawBackGround(Bitmap bitmap, int radius, int strokeWidth, int color) {
        if (bitmap == null) {
            return null;
        }
        // The output grows by the frame on each side. For example, a 100 x 80 picture with
        // strokeWidth 4 gives 108 x 88, and the picture is drawn at (4, 4).
        int width = bitmap.getWidth() + 2 * strokeWidth;
        int height = bitmap.getHeight() + 2 * strokeWidth;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The frame is a filled rounded rectangle over the whole output. The picture drawn on top
        // leaves only a strokeWidth border visible. With no stroke, the output is just the rounded
        // picture.
        if (strokeWidth > 0) {
            paint.setColor(color);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        }
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas roundCanvas = new Canvas(rounded);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundCanvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, mask);
        // SRC_IN keeps the picture's pixels only where the rounded mask was drawn, which cuts the
        // corners away.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundCanvas.drawBitmap(bitmap, 0, 0, mask);
        canvas.drawBitmap(rounded, strokeWidth, strokeWidth, null);
        return output;
    }

    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The new bitmap is sized to fit the turned picture, so 90 or 270 degrees swap width and
        // height. Other angles widen it to fit the corners.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the picture as dir + name + ".png".
     *
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(dir, name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the picture into the gallery under the given name.
     */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The gallery entry is created first and then written through its URI. A null URI means no
        // entry was made, and nothing is written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception ignored) {
        }
    }
}
