/*
 * Runs once per process before any activity starts, so the state set here is ready for every
 * screen.
 */
package com.lu.ashionweather;

import android.content.Context;

import com.lu.ashionweather.utils.Utils;

import com.lu.ashionweather.activityLifecycle.IntoBackGroundManager;
import com.lu.base.BaseApplication;
import com.lu.textsize.TextSizeManager;

/**
 * The app's Application. Besides the base set-up it starts the image loader, loads the stored read
 * mode and text size, and registers
 * IntoBackGroundManager for every activity's lifecycle, which restarts the app after a long time in the
 * background.
 */
public class MyApplication extends BaseApplication {
    private static MyApplication application;

    @Override
    public void onCreate() {
        // Runs the base set-up first; getContextObject returns the inherited mContext, and the
        // steps below come after that set-up.
        super.onCreate();
        // Set before the other steps so getApplication is usable while they run.
        application = this;
        initImgLoader();
        Utils.changeReadMode();
        TextSizeManager.getTextSize(this);
        // Registered before any activity starts, so the manager sees every activity's lifecycle
        // from the first one.
        registerActivityLifecycleCallbacks(IntoBackGroundManager.getInstance());
    }

    public static Context getContextObject() {
        return mContext;
    }

    /**
     * Null only before onCreate has run.
     */
    public static MyApplication getApplication() {
        return application;
    }
}
