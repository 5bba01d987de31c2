/*
 * Starts the server and the main screen, lets the start-up update check run, and requires that no
 * dialog so far offered a new version. A manual check from SetActivity must then show the
 * latest-version toast. Editing the served update data to version 2 with an APK page makes a
 * second check show the update dialog and store the new code. Two taps then lead to a view intent
 * for the downloaded APK, whose content must equal the served bytes.
 */
package com.lu.autoupdate.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UpdateTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /**
     * The server's update file offers no newer version at start nor on a manual check; once
     * it names a newer one, the check shows the update dialog, whose 立即更新 (past the offer of
     * one-tap install) downloads the served APK and hands it to the installer.
     */
    @Test
    public void onlyANewerVersionIsOfferedAndItsApkGoesToTheInstaller() throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        // Twenty rounds of a 50 ms sleep and a 200 ms looper idle give start-up work about one
        // second of real time and four seconds of main-looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        // Every dialog shown so far is checked, not only the latest one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(AppRun.texts(shown.getWindow().getDecorView()).contains("发现新版本"));
        }
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppRun.tap(set.findViewById(R.id.si_update));
        assertTrue(AppRun.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // Changing data() changes what the running server answers, so the next check sees
        // versionCode 2 and a download path that is served from pages.
        ReplacementServer.data().getAsJsonObject("update").addProperty("versionCode", "2");
        ReplacementServer.data().getAsJsonObject("update").addProperty("downloadUrl", "/pages/weather-2.apk");
        ReplacementServer.data().getAsJsonObject("pages").addProperty("pages/weather-2.apk", "apk 2");
        AppRun.tap(set.findViewById(R.id.si_update));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("发现新版本 1.0 | 修复已知问题，提升稳定性 | ")));
        // The check stores the offered version code in preferences under KEY_NEW_VERSION_CODE.
        assertEquals(2, SharedPreferenceUtils.getInt(set, UpdateUtils.KEY_NEW_VERSION_CODE, 0));

        // The order matters: once core_dialog_left leaves the first dialog, the AlertDialog
        // becomes the latest dialog, and its negative button starts the download.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_left));
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(AppRun.until(() -> shadowOf(set.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(set.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the content through the resolver proves that the intent's URI resolves to the
        // downloaded file, not merely that an intent was sent.
        try (InputStream apk = set.getContentResolver().openInputStream(install.getData())) {
            assertEquals("apk 2", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
