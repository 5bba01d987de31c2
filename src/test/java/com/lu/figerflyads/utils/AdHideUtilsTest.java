/*
 * Robolectric tests that check how the VPN state recorded by `AdHideUtils` decides whether the
 * app's exit dialog shows an ad. `vpn` sets the capabilities of the active network and has the
 * `AdHideUtils` singleton check them, the same step the app runs on each network change. An
 * `AppExitDialogControl` then either calls its second-exit listener at once or shows its dialog.
 * The singleton keeps both the VPN state and the load switch that the VPN test screen sets.
 * `tearDown` therefore resets both and stops the server, so later tests start with no VPN and ads
 * allowed to hide.
 */
package com.lu.figerflyads.utils;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.drawer.AppExitDialogControl;
import com.lu.figerflyads.R;
import com.lu.figerflyads.admanager.AdLoaderTest;
import com.lu.figerflyads.test.TestUtils;
import com.lu.figerflyads.test.TestVpnConnectedActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under the `zh-rCN` qualifier like the other screen tests, so the screens are built with
 * their Chinese resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdHideUtilsTest {

    @After
    public void tearDown() {
        // The VPN is dropped first, and the test screen's switch is then turned off, so no later
        // test inherits a hidden or forced ad state.
        vpn(false);
        TestUtils.setVpnLoadAd(false);
        ReplacementServer.stop();
    }

    /** A connected VPN hides the ads (the exit asks no ad and leaves at once), unless the VPN test screen lets them load. */
    @Test
    public void aConnectedVpnHidesTheAdsUnlessTheTestScreenLetsThemLoad() throws Exception {
        // The path is resolved from the working directory the tests run in.
        ReplacementServer.start(new File("stubs/com/lu/server/sample-data.json"));
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
        vpn(true);
        // A plain `FragmentActivity` is enough to host the exit dialog control.
        Activity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] exited = {false};
        // Each phase gets its own control and a one-second run before the dialog is asked for. A
        // missing dialog in the first phase therefore comes from the VPN and not from an ad that
        // had no time to load.
        AppExitDialogControl exit = exitControl(main, exited);
        AdLoaderTest.runFor(1000);
        exit.showAppExitDialog(true);
        // With the VPN up, the exit goes straight to the second-exit callback and no dialog is
        // ever created.
        assertTrue(exited[0]);
        assertNull(ShadowDialog.getLatestDialog());

        // The VPN stays connected; only the test screen's load-ad button changes the outcome.
        Robolectric.buildActivity(TestVpnConnectedActivity.class).setup().get().findViewById(R.id.rb_load_ad).performClick();
        exited[0] = false;
        exit = exitControl(main, exited);
        AdLoaderTest.runFor(1000);
        exit.showAppExitDialog(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Now the listener is not called, and the exit shows a dialog instead.
        assertFalse(exited[0]);
        assertTrue(dialog.isShowing());
    }

    /**
     * Builds a control on `main` whose second-exit callback marks the one-element array. The array
     * lets the anonymous listener write a flag that the test reads. The first-exit callback is
     * left empty because neither phase checks it.
     */
    private static AppExitDialogControl exitControl(Activity main, boolean[] exited) {
        AppExitDialogControl exit = new AppExitDialogControl(main, true);
        exit.setOnAppExitDialogListener(new AppExitDialogControl.OnAppExitDialogListener() {
            @Override
            public void onExitOnceListener() {
            }

            @Override
            public void onExitTwiceListener() {
                exited[0] = true;
            }
        });
        return exit;
    }

    /** Connects or drops a VPN on the active network, and lets the app check it, as it does on each network change. */
    private static void vpn(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // New capabilities start with no transports. Leaving them as they are is what counts as
        // "no VPN".
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (connected) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        }
        // The capabilities are attached to the current active network, the one the check looks at.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        AdHideUtils.getInstance().checkVpnConnected();
    }
}
