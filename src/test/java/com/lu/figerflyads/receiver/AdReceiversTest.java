/*
 * Robolectric tests that drive the download receivers only through system broadcasts. Each test
 * sets up the state that a receiver reads, sends the broadcast, and checks the effect. The first
 * test seeds the static `NetworkConnectReceiver.recommendAppEntityList` and counts requests in the
 * shadow `DownloadManager`. The second registers `ApkInstallCompleteReceiver` for one `MediaInfo`
 * and counts calls to a `ReplacementServer` route. `tearDown` resets the static list and the
 * server after every test, so neither carries into the next one.
 */
package com.lu.figerflyads.receiver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.server.ReplacementServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download receivers, reached by the broadcasts the system sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdReceiversTest {
    /**
     * The one application is used throughout: broadcasts are sent from it and system services are
     * looked up on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The list is a static field, so one test's pending entries could otherwise reach a later
        // test.
        NetworkConnectReceiver.recommendAppEntityList = null;
        ReplacementServer.stop();
    }

    /**
     * Makes a connected network of the given type the active one and announces it the way the
     * system does. It then idles the main looper, because Robolectric delivers broadcasts there;
     * without the idle, `onReceive` would not have run by the time the caller asserts.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments in order are the detailed state, the network type, a subtype of 0,
        // availability true, and the state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waitingDownloadsStartWhenWifiReturns() {
        // Nothing has to listen at the download address, because the shadow `DownloadManager` only
        // records enqueued requests and never fetches them.
        RecommendAppEntity entity = new RecommendAppEntity();
        entity.setId("7");
        entity.setName("Game");
        entity.setApkDownloadUrl("http://127.0.0.1:1/game.apk");
        NetworkConnectReceiver.recommendAppEntityList = new ArrayList<>(Collections.singletonList(entity));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        // On mobile data the entity is kept waiting, so no request is enqueued.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        // Wi-Fi starts the one waiting entity: 0 requests become 1.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The list is cleared, so the next Wi-Fi broadcast starts nothing again.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void installOfTheAdvertisedAppIsReportedOnce() throws Exception {
        // The server is started with an empty JSON object, so only the route added below answers
        // anything the test relies on.
        ReplacementServer.start(new com.google.gson.JsonObject());
        ReplacementServer.writePrefs(app);
        AtomicInteger hits = new AtomicInteger();
        // Each call to the route bumps the counter. The counter is atomic because the server
        // answers off the test thread.
        ReplacementServer.addRoute("installed", params -> {
            hits.incrementAndGet();
            return "{}";
        });
        MediaInfo info = new MediaInfo();
        info.setPackage_name("com.example.game");
        // The install-tracking list holds one address, the counting route, so each report shows up
        // as exactly one hit.
        info.setInstalledtk(new ArrayList<>(Collections.singletonList(ReplacementServer.url() + "/installed")));
        // The receiver is registered with the application, the same context the package broadcasts
        // below are sent from.
        ApkInstallCompleteReceiver.registerReceiver(app, info);

        // An install of another package comes first and must report nothing. The game's install is
        // then announced twice, and only one report may follow.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Polls until the first report reaches the server; the assertion fails if none ever
        // arrives.
        assertTrue(until(() -> hits.get() > 0));
        // The pause and the looper idle give a second report time to arrive. Hits would then read
        // 2 instead of the expected 1.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hits.get());
    }
}
