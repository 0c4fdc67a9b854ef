/*
 * Robolectric tests that drive the device installation activity through its setup screens. start()
 * puts the device type in the AppSession before the activity is built, and instructions() then
 * clicks through Let's Go and the Wi-Fi alert. returnFromWifiSettings() fakes a trip to the system
 * Wi-Fi settings: it sets the DHCP gateway and active network on the shadows, then pauses and
 * resumes. Those two values decide which fragment ends up in R.id.container. Some results arrive
 * off the main thread, so those checks use waitFor(), which sleeps in real time and idles the
 * looper between polls.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.luxproducts.thermostat.R;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning.AccessPointSetupFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning.ConfirmationDialogFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning.DirectConnectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTest {

    // DhcpInfo keeps the gateway little-endian: 192.168.1.1, 10.10.10.1, 192.168.0.1
    private static final int DIRECT = 0x0101A8C0, ACCESS_POINT = 0x010A0A0A, HOME_ROUTER = 0x0100A8C0;

    /**
     * Replaced by every start() call. returnFromWifiSettings() and the teardown in the polling
     * test act on it, so they always target the most recently started activity.
     */
    private ActivityController<DeviceInstallationActivity> controller;

    @Test
    public void setupStartShowsTheDeviceTypeAndGoesOnToTheInstructions() {
        DeviceInstallationActivity activity = start("GEO");
        assertEquals("Step 1: set up your GEO", text(activity, R.id.txtModelInstructions));
        assertEquals("Power on and get ready to connect your GEO", text(activity, R.id.txtConnectDevice));
        assertEquals(R.drawable.geo_connect1, image(activity, R.id.imgConnect));

        activity.findViewById(R.id.btnLetsGo).performClick();
        // Let's Go first raises an alert about Wi-Fi strength; nothing moves on until it is
        // confirmed.
        assertEquals(activity.getString(R.string.wifi_strength_alert_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirmAlert();
        assertTrue(shown(activity) instanceof ProvisioningInstructionsFragment);
    }

    @Test
    public void cs1IsConfirmedBeforeTheInstructions() {
        // CS1 takes an extra step: a confirmation dialog tagged "dialog" opens over the
        // provisioning fragment before the instructions.
        DeviceInstallationActivity activity = start("CS1");
        assertEquals("Step 1: set up your CS1 thermostat", text(activity, R.id.txtModelInstructions));
        assertEquals(R.drawable.w100_connect1, image(activity, R.id.imgConnect));

        activity.findViewById(R.id.btnLetsGo).performClick();
        confirmAlert();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof ConfirmationDialogFragment);
        assertTrue(shown(activity) instanceof SetUpProvisioningFragment);

        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        // The confirm click only schedules the fragment transaction; the idle commits it before
        // the next assert.
        idle();
        assertTrue(shown(activity) instanceof ProvisioningInstructionsFragment);
        // The confirmation dialog is removed as the instructions replace the provisioning
        // fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void instructionsOpenWifiSettingsAndFindTheDirectConnection() throws InterruptedException {
        DeviceInstallationActivity activity = instructions("GEO");
        assertEquals("On the thermostat, open the menu.", text(activity, R.id.txtStep1));
        assertEquals(R.drawable.icon_geo_menu, image(activity, R.id.imgStep1));

        // A Wi-Fi network whose gateway is DIRECT leads to the direct connection screen. The
        // switch lands asynchronously, hence waitFor().
        returnFromWifiSettings(activity, DIRECT, ConnectivityManager.TYPE_WIFI);
        waitFor(() -> shown(activity) instanceof DirectConnectionFragment);
        assertEquals(activity.getString(R.string.direct_connection_found), text(activity, R.id.txtMessage));
    }

    @Test
    public void theGatewayAndNetworkChooseTheNextScreen() throws InterruptedException {
        DeviceInstallationActivity accessPoint = instructions("KONO Smart");
        returnFromWifiSettings(accessPoint, ACCESS_POINT, ConnectivityManager.TYPE_WIFI);
        waitFor(() -> shown(accessPoint) instanceof AccessPointSetupFragment);

        // Starting a second activity replaces controller, so the next call pauses and resumes this
        // activity rather than the first one.
        DeviceInstallationActivity mobile = instructions("KONO Smart");
        // The gateway matches the direct connection, but a mobile network type leads to the error
        // screen asking to turn data off.
        returnFromWifiSettings(mobile, DIRECT, ConnectivityManager.TYPE_MOBILE);
        waitFor(() -> shown(mobile) instanceof ConnectionErrorFragment);
        assertEquals("Please turn off your data and try again!", text(mobile, R.id.txtMessage));
    }

    @Test
    public void pollingStopsAfterEightTriesOnAnotherNetwork() throws InterruptedException {
        DeviceInstallationActivity activity = instructions("G2");
        // Taken before returning from settings so the measured time covers the whole poll.
        long started = System.currentTimeMillis();
        returnFromWifiSettings(activity, HOME_ROUTER, ConnectivityManager.TYPE_WIFI);
        // A progress dialog is showing as soon as the resume starts polling.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        waitFor(() -> !progress.isShowing());
        // The test only proves that polling lasted at least 8000 ms before the dialog closed, and
        // that the instructions screen is back.
        assertTrue(System.currentTimeMillis() - started >= 8000);
        assertTrue(shown(activity) instanceof ProvisioningInstructionsFragment);
    }

    @Test
    public void leavingTheScreenWhilePollingStopsThePoll() throws InterruptedException {
        DeviceInstallationActivity activity = instructions("G2");
        returnFromWifiSettings(activity, HOME_ROUTER, ConnectivityManager.TYPE_WIFI);
        // Exceptions on background threads after the activity is destroyed would otherwise go
        // unnoticed by the test. They are collected in a list that is safe to add to from other
        // threads.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            controller.pause().stop().destroy();
            // A real sleep, so any poll still pending after destroy gets to run and fail into the
            // handler.
            Thread.sleep(2500);
        } finally {
            // Restores the previous handler even when the teardown throws, so later tests keep
            // normal crash handling.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void instructionsFollowTheDeviceType() {
        // Steps and images follow the device type: G2 uses its own first and fifth steps but
        // shares the second.
        DeviceInstallationActivity g2 = instructions("G2");
        assertEquals(g2.getString(R.string.procedure1_g2), text(g2, R.id.txtStep1));
        assertEquals(g2.getString(R.string.procedure2), text(g2, R.id.txtStep2));
        assertEquals(g2.getString(R.string.procedure5_g2), text(g2, R.id.txtStep5));
        assertEquals(R.drawable.ic_konos_creen_wifi, image(g2, R.id.imgStep1));

        DeviceInstallationActivity geoX = instructions("GEOX");
        // GEOX uses GEO-specific text for both of these steps.
        assertEquals(geoX.getString(R.string.geo_x_procedure1), text(geoX, R.id.txtStep1));
        assertEquals(geoX.getString(R.string.geo_procedure2), text(geoX, R.id.txtStep2));
        assertEquals(R.drawable.icon_geo_ap2, image(geoX, R.id.imgStep5));
    }

    private DeviceInstallationActivity start(String deviceType) {
        // The activity reads the device type when it is built, so it must be in the session before
        // buildActivity.
        AppSession.getInstance().putString("deviceType", deviceType);
        controller = Robolectric.buildActivity(DeviceInstallationActivity.class).setup();
        // setup() runs create, start and resume. The idle flushes whatever they posted, such as
        // the first fragment transaction.
        idle();
        return controller.get();
    }

    private DeviceInstallationActivity instructions(String deviceType) {
        DeviceInstallationActivity activity = start(deviceType);
        activity.findViewById(R.id.btnLetsGo).performClick();
        confirmAlert();
        return activity;
    }

    private void returnFromWifiSettings(DeviceInstallationActivity activity, int gateway, int networkType) {
        activity.findViewById(R.id.btnGoToWifiSettings).performClick();
        // Robolectric records the settings intent instead of opening anything; taking it here also
        // proves the button sent it.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = gateway;
        // DHCP info is set on the application's WifiManager, not the activity's.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        // Pausing and resuming stands in for coming back from the settings screen, which is when
        // the activity checks the network again.
        controller.pause().resume();
    }

    private static void confirmAlert() {
        // Acts on whichever alert dialog was shown last, so it must follow the click that opened
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Fragment shown(DeviceInstallationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(DeviceInstallationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(DeviceInstallationActivity activity, int id) {
        // Compares drawables by the resource id they were created from, which the shadow records.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 100 ms, about 20 seconds of real time. Each round idles the main
        // looper so results posted from other threads are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Checked once more so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
