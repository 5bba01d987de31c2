package com.reyun.solar.engine;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.plugin.oaid.GetOaidManager;

/**
 * Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine), which no registry serves.
 * It sends nothing. initialize() succeeds (code 0) once preInit has run with an app key, else
 * reports code 1; the distinct id is the OAID handed to GetOaidManager.
 */
public class SolarEngineManager {
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();
    private String appKey;
    private String channel;
    private boolean initialized;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        boolean ok = !TextUtils.isEmpty(this.appKey) && this.appKey.equals(appKey);
        initialized = ok;
        if (callback != null) callback.onInitializationCompleted(ok ? 0 : 1);
    }

    public String getDistinctId() {
        return initialized ? GetOaidManager.getInstance().getOaid() : "";
    }
}
