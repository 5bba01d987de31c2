package com.amap.api.maps2d.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for AMap 2D map SDK's BitmapDescriptor: the bitmap (or drawable id) a marker or overlay draws. */
public class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** The bitmap, decoded from the drawable id with the given resources on first use. */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resId != 0 && resources != null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        }
        return bitmap;
    }
}
