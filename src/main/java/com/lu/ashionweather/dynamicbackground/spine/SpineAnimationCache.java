/*
 * A process-wide cache of animated-background configurations keyed by animation type name. Each
 * scene package is therefore looked up only once. All map access is synchronized on the single
 * instance. getAnimationConfig creates and stores a configuration on a miss. getExistingTypeName
 * finds an already loaded, error-free configuration for a weather type.
 */
package com.lu.ashionweather.dynamicbackground.spine;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The animated-background configurations made so far, by animation type name, so that each
 * scene package is looked up once.
 */
public class SpineAnimationCache {
    private static final SpineAnimationCache instance = new SpineAnimationCache();
    private final Map<String, SpineAnimationConfiguration> configs = new HashMap<>();

    public static SpineAnimationCache getInstance() {
        return instance;
    }

    /** The scene package id of a weather type. */
    public static String getWeatherScenesType(WeatherType type) {
        // A null type falls back to the DEFAULT scene's id.
        return type == null ? WeatherType.DEFAULT.getIdentify() : type.getIdentify();
    }

    /** The animation type name shown for a weather type. */
    public String getTypeName(WeatherType type) {
        return getWeatherScenesType(type);
    }

    public synchronized SpineAnimationConfiguration getContainsSpineAnimationConfig(String typeName) {
        // An empty or null name returns null without touching the map.
        return TextUtils.isEmpty(typeName) ? null : configs.get(typeName);
    }

    /** A type name of this weather type whose configuration loaded without error, or null. */
    public synchronized String getExistingTypeName(WeatherType type) {
        // This scans the whole map. HashMap order is unspecified, so when several loaded names
        // share the type, any one of them may be returned.
        for (Map.Entry<String, SpineAnimationConfiguration> e : configs.entrySet()) {
            SpineAnimationConfiguration config = e.getValue();
            if (config.getType() == type && !config.isLoadError()) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The cached configuration of typeName, or a new one (which starts its package look-up). */
    public synchronized SpineAnimationConfiguration getAnimationConfig(WeatherType type, String typeName,
                                                                       SpineAnimationConfiguration.LoadSpineFileListener listener) {
        // On a cache hit the given listener is ignored. Only the call that creates the
        // configuration registers its listener.
        SpineAnimationConfiguration config = configs.get(typeName);
        if (config == null) {
            config = new SpineAnimationConfiguration.Builder(type, typeName).setLoadSpineFileListener(listener).builder();
            configs.put(typeName, config);
        }
        return config;
    }
}
