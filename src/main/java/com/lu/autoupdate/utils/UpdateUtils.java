/*
 * Checks for a newer build and always ends in onUpdateInfo, which decides whether to show
 * anything. update() with a recommended URL fetches that XML with OkHttp on the shared ThreadPool
 * and hands it to the UI thread. Otherwise, and for every checkUpdate form, check() asks for the
 * primary update file through Retrofit, then once for the backup if the answer is failed or empty.
 * onUpdateInfo parses the XML, compares versionCode with the installed one and shows the dialog.
 * Its update button leads to a listener or to updateApp, which downloads the APK and starts the
 * installer.
 */
package com.lu.autoupdate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lu.ashionweather.R;
import com.lu.dialog.FirstTypeDialog;
import com.lu.net.AutoUpdateApiService;
import com.lu.rxdownload.RxDownload;
import com.lu.rxdownload.function.RetrofitProvider;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's own update check. The server's update file (backgrounds/update.xml, update_zhcn.xml
 * for Chinese users, with a backup host) is XML whose leaf elements give versionCode,
 * versionName, downloadUrl and description. A newer versionCode than this build's is offered in
 * a dialog; the APK is then downloaded and handed to the system installer.
 */
public class UpdateUtils {
    /**
     * Holds the newest versionCode offered. It is saved just before the dialog shows, whatever the
     * user then chooses.
     */
    public static final String KEY_NEW_VERSION_CODE = "NEW_VERSION_CODE";

    /**
     * Lets a caller take the download URL itself instead of having updateApp download it.
     */
    public interface OnDownLoaderInterceptListener {
        void downLoader(String downloadUrl);
    }

    /**
     * Quiet check at start: only a newer version shows anything. recommendUpdateUrl, when given,
     * is asked instead of the server's update file.
     */
    public static void update(final Activity activity, String recommendUpdateUrl, String startClassName, String appName, int iconId) {
        // A recommended URL replaces the server check entirely: if it fails or throws, nothing is
        // shown and the update file is not asked.
        if (!TextUtils.isEmpty(recommendUpdateUrl)) {
            final OkHttpClient client = new OkHttpClient();
            // The blocking execute runs off the main thread on the shared pool, and
            // try-with-resources closes the response.
            ThreadPool.get().execute(() -> {
                try (okhttp3.Response response = client.newCall(new Request.Builder().url(recommendUpdateUrl).build()).execute()) {
                    final String xml = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                    // Moves back to the UI thread because onUpdateInfo shows toasts and dialogs.
                    // showResult and isForce are false here, so a null or outdated result shows
                    // nothing.
                    activity.runOnUiThread(() -> onUpdateInfo(activity, xml, false, false, null));
                } catch (Exception ignored) {
                }
            });
            return;
        }
        // A quiet check: nothing is shown unless there is an update, and its dialog can be
        // dismissed.
        check(activity, false, false, null);
    }

    public static void checkUpdate(Activity activity, String startClassName, String appName, int iconId, boolean showResult) {
        // The same as the six-argument form with isForce false.
        check(activity, showResult, false, null);
    }

    /**
     * @param showResult tell the user also when there is no newer version
     * @param isForce    the update dialog can't be dismissed without a choice
     */
    public static void checkUpdate(Activity activity, String startClassName, String appName, int iconId, boolean showResult,
                                   boolean isForce) {
        check(activity, showResult, isForce, null);
    }

    public static void checkUpdate(Activity activity, String startClassName, String appName, int iconId, boolean showResult,
                                   OnDownLoaderInterceptListener listener) {
        check(activity, showResult, false, listener);
    }

    private static void check(final Activity activity, final boolean showResult, final boolean isForce,
                              final OnDownLoaderInterceptListener listener) {
        final AutoUpdateApiService service = RetrofitProvider.getInstance().create(AutoUpdateApiService.class);
        // The language check picks the zh-CN file pair; everyone else gets the default pair, each
        // with its own backup.
        final boolean chinese = LanguageUtils.isChinaContainsTWUser();
        Call<ResponseBody> call = chinese ? service.getUpdateZhcn() : service.getUpdate();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx answer, a missing body or an unreadable body all count as failure and
                // go to the backup, just like a network error.
                String xml = read(response);
                if (xml == null) {
                    backup();
                } else {
                    onUpdateInfo(activity, xml, showResult, isForce, listener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                backup();
            }

            // The backup is tried only once. Any failure there reaches onUpdateInfo with null XML,
            // so a user who asked sees the failure toast.
            private void backup() {
                (chinese ? service.getUpdateZhcnBack() : service.getUpdateBack()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        onUpdateInfo(activity, read(response), showResult, isForce, listener);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onUpdateInfo(activity, null, showResult, isForce, listener);
                    }
                });
            }
        });
    }

    /**
     * string() consumes the body, so this is the only read of it; an exception while reading
     * counts as no answer.
     */
    private static String read(Response<ResponseBody> response) {
        try {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of each leaf element of the update XML, by element name.
     */
    static Map<String, String> parse(String xml) {
        Map<String, String> map = new HashMap<>();
        // Null or empty XML gives an empty map, which onUpdateInfo treats as no update.
        if (TextUtils.isEmpty(xml)) return map;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // tag names the element whose text is being read. It is cleared at every end tag, so
            // text after a closing tag isn't filed under that element.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null && !parser.isWhitespace()) {
                    // Later elements with the same name overwrite earlier ones. For example,
                    // <update><versionCode>42</versionCode><versionName>4.2</versionName></update>
                    // gives versionCode=42 and versionName=4.2.
                    map.put(tag, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception ignored) {
        }
        // Malformed XML ends parsing early, but pairs read before the error are still returned.
        return map;
    }

    private static void onUpdateInfo(final Activity activity, String xml, boolean showResult, boolean isForce,
                                     final OnDownLoaderInterceptListener listener) {
        // The answer may arrive after the activity has closed, in which case no toast or dialog is
        // shown.
        if (activity == null || activity.isFinishing()) return;
        Map<String, String> info = parse(xml);
        int newCode;
        try {
            // A missing or non-numeric versionCode becomes 0, which can't exceed a valid installed
            // code, so such a file offers nothing.
            newCode = Integer.parseInt(info.get("versionCode"));
        } catch (Exception e) {
            newCode = 0;
        }
        int current;
        try {
            // The installed code arrives as text; if it can't be parsed, current is 0.
            current = Integer.parseInt(DeviceUtil.getVersionCode(activity, activity.getPackageName()));
        } catch (Exception e) {
            current = 0;
        }
        final String url = info.get("downloadUrl");
        // An update is offered only when the code is strictly newer and a URL is present. 42
        // against an installed 41 shows the dialog; 41 against 41, or a missing downloadUrl, ends
        // here.
        if (newCode <= current || TextUtils.isEmpty(url)) {
            if (showResult) {
                // This only shows when the user asked. Null XML means the check itself failed; any
                // other XML, even one without a usable code or URL, reports the app as up to date.
                Toast.makeText(activity, xml == null ? R.string.core_update_failed : R.string.core_update_latest, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        SharedPreferenceUtils.saveInt(activity, KEY_NEW_VERSION_CODE, newCode);
        String name = info.get("versionName");
        String description = info.get("description");
        final FirstTypeDialog dialog = new FirstTypeDialog(activity);
        // The title gets the version name after a space when there is one. In force mode the later
        // button's text is null.
        dialog.setViewData(activity.getString(R.string.core_update_title) + (TextUtils.isEmpty(name) ? "" : " " + name),
                description, activity.getString(R.string.core_update_now), null,
                isForce ? null : activity.getString(R.string.core_update_later));
        // Force mode also makes the dialog non-cancelable, so with no later button the update
        // button is the only choice.
        dialog.setCancelable(!isForce);
        // Dismisses first, then hands the URL to the listener when there is one, or downloads it
        // here.
        dialog.setLeftListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.downLoader(url);
            else updateApp(url, activity);
        });
        // The later button only closes the dialog; the saved KEY_NEW_VERSION_CODE stays.
        dialog.setRightListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Downloads the APK and opens the system installer with it.
     */
    public static void updateApp(String downloadUrl, final Activity activity) {
        // Without an activity or a URL, nothing happens.
        if (activity == null || TextUtils.isEmpty(downloadUrl)) return;
        final Context app = activity.getApplicationContext();
        File dirFile = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage isn't available, so internal
        // files are used instead.
        if (dirFile == null) dirFile = app.getFilesDir();
        final File dir = new File(dirFile, "update");
        // The name is fixed so that the installer step below finds the same file the download
        // wrote.
        final String fileName = "update.apk";
        Toast.makeText(app, R.string.core_update_downloading, Toast.LENGTH_SHORT).show();
        // Progress updates are ignored. An error shows the failure toast, and completion starts
        // the installer.
        RxDownload.getInstance().context(app).download(downloadUrl, app.getString(R.string.app_name), fileName, dir.getAbsolutePath())
                .subscribe(status -> {
                }, e -> Toast.makeText(app, R.string.core_update_failed, Toast.LENGTH_SHORT).show(), () -> {
                    try {
                        // The content URI needs a FileProvider declared with the authority
                        // <package>.fileprovider whose paths cover this folder. Without one,
                        // getUriForFile throws, the exception is swallowed and nothing is
                        // installed.
                        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(dir, fileName));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The read grant lets the installer open the content URI. NEW_TASK is
                        // needed because an application context, not an activity, starts it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                });
    }
}
