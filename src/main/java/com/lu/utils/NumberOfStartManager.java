/*
 * Keeps a single in-memory NumberOfStartEntity, read lazily from the JSON saved in the
 * preferences. setDefaultTag updates it for each start and writes it back as JSON. Both public
 * methods are synchronized on the one instance, so a count and its save happen together. Days are
 * compared as yyyy-MM-dd strings in the default time zone and locale.
 */
package com.lu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lu.base.BaseApplication;
import com.lu.bean.NumberOfStartEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the app's starts (in all, per day, and days since the first start), kept as JSON in the
 * preferences file "pref".
 */
public class NumberOfStartManager {
    private static final String KEY = "NUMBER_OF_START_ENTITY";
    private static NumberOfStartManager instance;
    private NumberOfStartEntity startEntity;

    public static synchronized NumberOfStartManager getInstance() {
        if (instance == null) instance = new NumberOfStartManager();
        return instance;
    }

    /**
     * The saved counts; a fresh entity (first start now) when none are saved yet.
     */
    public synchronized NumberOfStartEntity getStartEntity() {
        if (startEntity == null) {
            Context context = BaseApplication.getContext();
            // Without an application context nothing is read, and a fresh entity is built.
            String json = context == null ? null : SharedPreferenceUtils_Pref.getString(context, KEY, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // JSON that fails to parse is ignored, and a fresh entity replaces it.
                    startEntity = new Gson().fromJson(json, NumberOfStartEntity.class);
                } catch (Exception ignored) {
                }
            }
            if (startEntity == null) {
                // The fresh entity lives only in memory until setDefaultTag saves it.
                startEntity = new NumberOfStartEntity();
                startEntity.setFirstOpenTime(System.currentTimeMillis());
                startEntity.setDay(today());
            }
        }
        return startEntity;
    }

    /**
     * Counts this start before the main screen opens: the totals go up, the day count starts
     * again on a new day, and the days since the first start are worked out again.
     */
    public synchronized void setDefaultTag() {
        NumberOfStartEntity entity = getStartEntity();
        String today = today();
        // Example: when the saved day differs from today's string, the day count is set to 0, and
        // the increment below makes it 1 for this first start of the day.
        if (!today.equals(entity.getDay())) {
            entity.setDay(today);
            entity.setDayNumber(0);
        }
        entity.addDayNumber();
        entity.addAllNumber();
        entity.setNumber(entity.getNumber() + 1);
        // A first-open time of 0 or less would count days from the epoch, so it is replaced with
        // now.
        if (entity.getFirstOpenTime() <= 0) entity.setFirstOpenTime(System.currentTimeMillis());
        entity.setDiffDay(DateUtils.getDaysBetweenDates(new Date(entity.getFirstOpenTime()), new Date()));
        Context context = BaseApplication.getContext();
        // Without a context the update stays in memory only and is lost when the process ends.
        if (context != null) SharedPreferenceUtils_Pref.saveString(context, KEY, new Gson().toJson(entity));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
