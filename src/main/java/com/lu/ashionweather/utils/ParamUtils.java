/*
 * Fetches the server config as one JSON object and stores each of its members under its own key in
 * the pref preferences file. It then serves the members back by key, with a default.
 * isGetParamFromWeb decides whether a fetch is due. getParamFromWeb runs the fetch asynchronously
 * through Retrofit, with one optional try of the backup address. saveParams writes the members and
 * the fetch time in one commit.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lu.ashionweather.net.FingerFlyApiService;
import com.lu.rxdownload.function.RetrofitProvider;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The parameters that the app server's config (/backgrounds/config) hands out: switches ("on"),
 * URLs, keys and ad slots. They are kept in the preferences file "pref", one key each, and read
 * from there.
 */
public class ParamUtils {
    private static final String KEY_LAST_TIME = "PARAM_FROM_WEB_TIME";
    /** The config is fetched again when the last fetch is older than this. */
    public static final long REFRESH_INTERVAL = 2 * 60 * 60 * 1000L;

    /** Before the config arrives, CODE_NUMBER (read as a number) is "0": the code view keeps its own box count. */
    public static String getParamLocal(Context context, String key) {
        return getParamLocal(context, key, "CODE_NUMBER".equals(key) ? "0" : "");
    }

    /**
     * The saved value of key; def when the server never sent it.
     */
    public static String getParamLocal(Context context, String key, String def) {
        // A null context or key returns def without reading anything.
        if (context == null || key == null) return def;
        // Reading with a null default tells an absent key apart from a stored empty string, which
        // is returned as it is.
        String value = SharedPreferenceUtils_Pref.getString(context, key, null);
        return value == null ? def : value;
    }

    public static boolean isGetParamFromWeb(Context context) {
        long last = SharedPreferenceUtils_Pref.getLong(context, KEY_LAST_TIME, 0L);
        long now = System.currentTimeMillis();
        // A fetch is due when nothing was ever fetched, when the last fetch is more than two hours
        // old, or when the clock now reads earlier than the saved time. For example, a fetch 3
        // hours ago gives true, and one 1 hour ago gives false.
        return last <= 0 || now - last > REFRESH_INTERVAL || now < last;
    }

    /**
     * Fetches the config from the app server and saves its parameters; when that fails and
     * useBackup is set, the backup address is asked.
     */
    public static void getParamFromWeb(final Context context, final boolean useBackup) {
        // The callbacks hold only the application context, so an activity passed in is not kept
        // while the call runs.
        final Context app = context.getApplicationContext();
        final FingerFlyApiService service = RetrofitProvider.getInstance().create(FingerFlyApiService.class);
        final Map<String, String> params = new HashMap<>();
        params.put("packageName", app.getPackageName());
        params.put("version", DeviceUtil.getVersionCode(app, app.getPackageName()));
        params.put("channel", DeviceUtil.getChannelName(app));
        service.getConfig(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The backup is also asked when a reply arrived but was not usable: an HTTP error,
                // no body, or text that is not a JSON object.
                if (!saveParams(app, response) && useBackup) {
                    service.getConfigBackups(params).enqueue(backupCallback(app));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (useBackup) service.getConfigBackups(params).enqueue(backupCallback(app));
            }
        });
    }

    /**
     * The backup is tried only once. Its result is saved when usable, and its failure is dropped
     * with no further retry.
     */
    private static Callback<ResponseBody> backupCallback(final Context app) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                saveParams(app, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        };
    }

    private static boolean saveParams(Context context, Response<ResponseBody> response) {
        if (response == null || !response.isSuccessful() || response.body() == null) return false;
        try {
            // The body can be read only once. Read errors become false, so the caller can fall
            // back to the backup.
            return saveParams(context, response.body().string());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves each member of a JSON object: strings as they are, other values as their JSON text.
     * False when the text isn't a JSON object.
     */
    public static boolean saveParams(Context context, String json) {
        if (TextUtils.isEmpty(json)) return false;
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (Exception e) {
            return false;
        }
        if (!root.isJsonObject()) return false;
        JsonObject object = root.getAsJsonObject();
        SharedPreferences.Editor editor = SharedPreferenceUtils_Pref.getSharedPreferences(context).edit();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // A JSON null removes the saved key, so the server can withdraw a parameter and
            // readers get their default again.
            if (value == null || value.isJsonNull()) {
                editor.remove(entry.getKey());
            } else if (value.isJsonPrimitive()) {
                // Numbers and booleans are stored as their text, so 5 becomes "5" and true becomes
                // "true". Objects and arrays are stored as their JSON text.
                editor.putString(entry.getKey(), value.getAsString());
            } else {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        // The fetch time is stamped only when a JSON object was saved, so a failed fetch is still
        // due at the next check.
        editor.putLong(KEY_LAST_TIME, System.currentTimeMillis());
        editor.commit();
        return true;
    }
}
