/*
 * Singleton subclass of Universal Image Loader's ImageLoader. init(File, Context) must run once
 * before any display. It builds a configuration with three loader threads, one cached size per
 * image in memory, default options from getOption(0) and, when a folder is given, an unlimited
 * disk cache there, then hands it to the singleton. displayImage with a drawable id turns the id
 * into options through getOption.
 */
package com.lu.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Universal Image Loader, set up once for the app with a disk cache (init), plus a display call
 * that takes a placeholder drawable id.
 */
public class ImageLoade extends ImageLoader {
    /**
     * volatile, so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ImageLoade instance;

    protected ImageLoade() {
    }

    public static ImageLoade getInstance() {
        if (instance == null) {
            synchronized (ImageLoade.class) {
                if (instance == null) instance = new ImageLoade();
            }
        }
        return instance;
    }

    /**
     * Sets the loader up with the given disk cache folder.
     */
    public static void init(File cacheDir, Context context) {
        // The application context is used, so the configuration holds no reference to an activity.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(getOption(0));
        // With a null folder no diskCache is set, and the library's own default applies.
        if (cacheDir != null) builder.diskCache(new UnlimitedDiskCache(cacheDir));
        getInstance().init(builder.build());
    }

    /**
     * Options with memory and disk caching, showing the drawable resId while loading and on
     * failure (0: none).
     */
    public static DisplayImageOptions getOption(int resId) {
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of decoded images
        // at the cost of transparency.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // The same id covers loading, an empty URI and failure; 0 leaves all three unset.
        if (resId != 0) {
            builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
        }
        return builder.build();
    }

    public void displayImage(String uri, ImageView imageView, int placeholderResId) {
        displayImage(uri, imageView, getOption(placeholderResId));
    }
}
