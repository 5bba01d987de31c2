package com.huawei.hms.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Stand-in for a Huawei ad image: the plain creative, a grey 16:9 image. */
public class Image {
    public Drawable getDrawable() {
        return new ColorDrawable(Color.GRAY);
    }

    public int getWidth() {
        return 1280;
    }

    public int getHeight() {
        return 720;
    }
}
