/*
 * Bridges settings changes to screens over LiveEventBus. A host builds one instance and calls
 * registerReceiver with the listeners it wants. The static send methods first reload the changed
 * setting, then post on the matching key. Each registered observer runs on every post, and the
 * posted value is ignored.
 */
package com.lu.listener;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.textsize.TextSizeManager;

/**
 * Tells the open screens that the read mode or the text size changed. A host that is a lifecycle
 * owner (activity, fragment) is told only while it is alive; another host stays registered.
 */
public class ConfigChangeListener {
    public static final String ACTION_READ_MODE = "CONFIG_CHANGE_READ_MODE";
    public static final String ACTION_TEXT_SIZE = "CONFIG_CHANGE_TEXT_SIZE";

    public interface ReadModeListener {
        void onChangeReadMode();
    }

    public interface TextSizeListener {
        void onChangeTextSize();
    }

    private final Object host;

    public ConfigChangeListener(Object host) {
        this.host = host;
    }

    public void registerReceiver(final ReadModeListener readModeListener, final TextSizeListener textSizeListener) {
        if (readModeListener != null) {
            observe(ACTION_READ_MODE, o -> readModeListener.onChangeReadMode());
        }
        if (textSizeListener != null) {
            observe(ACTION_TEXT_SIZE, o -> textSizeListener.onChangeTextSize());
        }
    }

    /**
     * A lifecycle owner gets LiveEventBus's lifecycle-bound observe, which stops delivery once the
     * owner is destroyed. Any other host gets observeForever, which lasts until the observer is
     * removed.
     */
    private void observe(String key, Observer<Object> observer) {
        if (host instanceof LifecycleOwner) {
            LiveEventBus.get(key).observe((LifecycleOwner) host, observer);
        } else {
            LiveEventBus.get(key).observeForever(observer);
        }
    }

    /**
     * The saved read mode changed: the shared and the app's resources are reloaded, then the screens told.
     */
    public static void sendActionIsChanceMode() {
        // Reloading before posting lets observers read the new values. With no app context the
        // reload is skipped, but the post still goes out.
        if (BaseApplication.getContext() != null) Utils.changeReadMode();
        LiveEventBus.get(ACTION_READ_MODE).post(true);
    }

    public static void sendActionIsChanceTextSize() {
        // TextSizeManager.getTextSize reads the setting before the post, so observers act after
        // the new size has been read.
        if (BaseApplication.getContext() != null) TextSizeManager.getTextSize(BaseApplication.getContext());
        LiveEventBus.get(ACTION_TEXT_SIZE).post(true);
    }
}
