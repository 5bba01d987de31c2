/*
 * Keeps animated weather scene packages as unpacked folders under the app's files directory, one
 * folder per id. Bundled zips are unpacked on ThreadPool and the outcome is posted on the event
 * bus. A missing package is fetched by asking the API for its zip address, then downloading and
 * unpacking it on ThreadPool, so download callbacks come from that thread. Both paths share unzip,
 * which writes entries only inside the target folder.
 */
package com.lu.ashionweather.newDynamicbackground;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.newDynamicbackground.bean.WeatherScenesBean;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.base.BaseApiServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Weather scene packages (animated backgrounds): each lives in files/weatherScenes/<id>/. A
 * package missing there is asked from the server and unpacked; the bundled packages in
 * assets/weatherScenes/*.zip are unpacked once per app version.
 */
public class WeatherScenesPresenter {
    public static final String DefaultScenesName = "默认";
    public static final String DefaultScenesTag = "default";
    private static final String ASSETS_DIR = "weatherScenes";
    /**
     * Holds the last ASSETS_VERSION whose bundled zips all unpacked. Raising ASSETS_VERSION makes
     * every install unpack them again.
     */
    private static final String KEY_UNZIP_VERSION = "WEATHER_SCENES_UNZIP_VERSION";
    private static final int ASSETS_VERSION = 1;

    private final IWeatherScenesDownload listener;

    public WeatherScenesPresenter(IWeatherScenesDownload listener) {
        this.listener = listener;
    }

    private static File scenesDir() {
        return new File(MyApplication.getContextObject().getFilesDir(), "weatherScenes");
    }

    /** True when bundled packages still have to be unpacked for this version. */
    public static boolean oldWeatherBgUpgrade() {
        // Example: a saved 0 with ASSETS_VERSION 1 and at least one asset gives true. After a full
        // success 1 is saved, and 1 < 1 is false.
        return SharedPreferenceUtils.getInt(MyApplication.getContextObject(), KEY_UNZIP_VERSION, 0) < ASSETS_VERSION
                && bundledPackages().length > 0;
    }

    private static String[] bundledPackages() {
        try {
            // AssetManager.list may return null. Both null and an I/O error count as no packages.
            String[] names = MyApplication.getContextObject().getAssets().list(ASSETS_DIR);
            return names == null ? new String[0] : names;
        } catch (Exception e) {
            return new String[0];
        }
    }

    /** Unpacks the bundled packages (off the main thread) and posts ASSETS_WEATHER_BG_UN_ZIP. */
    public void unZipAssetsWeatherBackground() {
        // When there is nothing to do, the event still fires, so observers always hear an answer.
        if (!oldWeatherBgUpgrade()) {
            LiveEventBus.get(AppConstant.Constant.ASSETS_WEATHER_BG_UN_ZIP).post(true);
            return;
        }
        ThreadPool.get().execute(() -> {
            boolean success = true;
            for (String name : bundledPackages()) {
                if (!name.endsWith(".zip")) continue;
                try (InputStream in = MyApplication.getContextObject().getAssets().open(ASSETS_DIR + "/" + name)) {
                    // Cutting the four characters of .zip sends rain.zip to weatherScenes/rain.
                    unzip(in, new File(scenesDir(), name.substring(0, name.length() - 4)));
                } catch (Exception e) {
                    // One failed package does not stop the others, but it leaves the version
                    // unsaved, so everything is unpacked again next time.
                    success = false;
                }
            }
            if (success) {
                SharedPreferenceUtils.saveInt(MyApplication.getContextObject(), KEY_UNZIP_VERSION, ASSETS_VERSION);
            }
            LiveEventBus.get(AppConstant.Constant.ASSETS_WEATHER_BG_UN_ZIP).post(success);
        });
    }

    /**
     * Reports at once whether package id (with its share picture) is on the device; if not, asks
     * the server for it and reports the download.
     */
    public void requestAndDownloadWeatherScenesBean(final String id, String shareClearBgName) {
        // Without a listener or an id, nothing is reported at all.
        if (listener == null || TextUtils.isEmpty(id)) return;
        final File dir = new File(scenesDir(), id);
        // The share picture's presence is taken as the package being present. An empty name skips
        // the check, so the package is always fetched.
        if (!TextUtils.isEmpty(shareClearBgName) && new File(dir, shareClearBgName).exists()) {
            // The path ends with a separator, so callers can append file names directly.
            listener.onExist(dir.getAbsolutePath() + File.separator);
            return;
        }
        // Reported before any network call, so onNotExist always comes ahead of onSuccess or
        // onFailed.
        listener.onNotExist();
        Map<String, String> params = new HashMap<>();
        params.put("weatherType", id);
        FingerFlyApiServiceHelper.get().getWeatherScenes(params, new BaseApiServiceHelper.NetCallback<WeatherScenesBean>() {
            @Override
            public void success(WeatherScenesBean bean) {
                // A reply without a zip address counts as a failure.
                if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                    listener.onFailed();
                    return;
                }
                ThreadPool.get().execute(() -> download(bean.getUrl(), dir));
            }

            @Override
            public void fail(String errorMessage) {
                listener.onFailed();
            }
        });
    }

    private void download(String url, File dir) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The response body streams straight into unzip, and no zip file is kept.
            try (InputStream in = connection.getInputStream()) {
                unzip(in, dir);
            }
            listener.onSuccess(dir.getAbsolutePath() + File.separator);
        } catch (Exception e) {
            // A half-unpacked folder, which may already hold the share picture, is removed so that
            // a later check does not report it through onExist.
            deleteDir(dir);
            listener.onFailed();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static void deleteDir(File file) {
        // Children are deleted before their folder because File.delete removes only empty
        // directories. listFiles is null for plain files, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        file.delete();
    }

    private static void unzip(InputStream in, File dir) throws Exception {
        dir.mkdirs();
        // The canonical root ends in a separator, so a sibling such as weatherScenes/rain2 cannot
        // pass the prefix check meant for rain.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries whose resolved path leaves dir, such as ../x, are skipped instead of
                // written.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list a file before its folder entry,
                // or without one.
                out.getParentFile().mkdirs();
                // FileOutputStream truncates, so unpacking over an old package replaces files of
                // the same name but leaves others in place.
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // The read returns -1 at the end of the current entry, so each file gets only
                    // its own bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
