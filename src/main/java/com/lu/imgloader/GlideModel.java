/*
 * Thin front over Glide. Each public loadImage variant builds a RequestOptions with its scale mode
 * (none, centerCrop, centerInside, fitCenter or circleCrop) and passes it to load. load adds the
 * placeholder and error drawables and starts the request. Glide.with(view) ties each request to
 * the lifecycle of the view's screen.
 */
package com.lu.imgloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Loads images into views with Glide. A model is a URL, a file path or a drawable id; a
 * placeholder or error id of 0 means none. A view whose screen is gone is left alone.
 */
public class GlideModel {

    public void loadImage(Object model, ImageView view) {
        load(model, view, new RequestOptions(), 0, 0);
    }

    /**
     * defaultImage shows while loading and when loading fails.
     */
    public void loadImage(Object model, ImageView view, int defaultImage) {
        load(model, view, new RequestOptions(), defaultImage, defaultImage);
    }

    public void loadImage(Object model, ImageView view, int placeholder, int error) {
        load(model, view, new RequestOptions(), placeholder, error);
    }

    public void loadImageCenterCrop(Object model, ImageView view) {
        load(model, view, new RequestOptions().centerCrop(), 0, 0);
    }

    public void loadImageCenterCrop(Object model, ImageView view, int placeholder, int error) {
        load(model, view, new RequestOptions().centerCrop(), placeholder, error);
    }

    public void loadImageCenterInside(Object model, ImageView view) {
        load(model, view, new RequestOptions().centerInside(), 0, 0);
    }

    public void loadImageCenterInside(Object model, ImageView view, int placeholder, int error) {
        load(model, view, new RequestOptions().centerInside(), placeholder, error);
    }

    public void loadImageFitCenter(Object model, ImageView view, int placeholder, int error) {
        load(model, view, new RequestOptions().fitCenter(), placeholder, error);
    }

    public void loadCircleImage(Object model, ImageView view, int placeholder, int error) {
        load(model, view, new RequestOptions().circleCrop(), placeholder, error);
    }

    /**
     * Placeholder and error are applied only when nonzero. E.g. loadImage(url, v, R.drawable.x)
     * passes x for both, while the two-argument form passes 0 and 0, so Glide shows nothing extra.
     */
    private void load(Object model, ImageView view, RequestOptions options, int placeholder, int error) {
        // A null view ends the call before Glide is touched.
        if (view == null) return;
        // The returned options are kept, so the chain holds whether the setter changes the options
        // in place or returns a copy.
        if (placeholder != 0) options = options.placeholder(placeholder);
        if (error != 0) options = options.error(error);
        try {
            RequestBuilder<Drawable> request = Glide.with(view).load(model).apply(options);
            request.into(view);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // The view's activity is already destroyed.
        }
    }
}
