/*
 * Template method: execute asks the subclass for its layout resource, rejects 0 with
 * ReadyResourceException, and passes the value on to run.
 */
package com.lu.ashionweather.share.generator;

import android.graphics.Bitmap;

import com.lu.ashionweather.share.generator.exception.ReadyResourceException;

public abstract class BitmapGenerator {

    public abstract int getLayoutRes();

    public abstract Bitmap run(int layoutRes);

    public Bitmap execute() {
        int layout = getLayoutRes();
        if (layout == 0) {
            throw new ReadyResourceException(getClass(), "mLayoutRes");
        }
        return run(layout);
    }
}
