/*
 * Holds one shared GlideModel: init replaces it, and obtain creates a default one on first use if
 * init never ran.
 */
package com.lu.imgloader;

/**
 * The app's image loader: init() sets the model once (BaseApplication), obtain() hands it out.
 */
public class LoadeImageProxy {
    private static GlideModel model;

    public static void init(GlideModel glideModel) {
        model = glideModel;
    }

    public static GlideModel obtain() {
        if (model == null) model = new GlideModel();
        return model;
    }
}
