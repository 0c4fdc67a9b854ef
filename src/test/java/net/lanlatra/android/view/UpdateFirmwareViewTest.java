/*
 * Robolectric tests for the firmware update screen against the stub server, which stands in for
 * both the thermostat cloud and the device. The account is loaded into DataSource before each
 * test, and start builds the screen through an ActivityController that tests later use to
 * recreate, pause or finish that same screen. Several tests hold the server's lock while they act:
 * its handlers synchronize on it, so no request is answered and the screen stays loading or
 * updating until the block ends. Elsewhere the tests wait on done or on visible views, since the
 * version check and the update run as background tasks.
 */
package net.lanlatra.android.view;

import static net.lanlatra.android.view.CloudSeed.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import net.lanlatra.android.DataSource;
import net.lanlatra.android.ThermostatStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareViewTest {

    private StubServer server;
    private ActivityController<UpdateFirmwareView> controller;

    /** Signs in and loads the account, as the settings screen has done before its firmware row opens this one. */
    @Before
    public void signIn() {
        server = CloudSeed.seed();
        // The screen looks the thermostat up in DataSource, so the account must be loaded first;
        // refresh's callback is left empty because the wait below checks DataSource directly.
        new ThermostatStore(RuntimeEnvironment.getApplication()).refresh(() -> { });
        waitFor(() -> DataSource.getInstance().findThermostat("T1") != null);
    }

    private UpdateFirmwareView start(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFirmwareView.class);
        if (uuid != null) intent.putExtra("uuid", uuid);
        // The controller is kept so tests can recreate or pause this exact screen, and each start
        // replaces it.
        controller = Robolectric.buildActivity(UpdateFirmwareView.class, intent).setup();
        return controller.get();
    }

    private UpdateFirmwareView startAndShowVersions() {
        UpdateFirmwareView activity = start("T1");
        // The update button becomes visible only once the versions have loaded.
        waitFor(() -> activity.updateButton.getVisibility() == View.VISIBLE);
        return activity;
    }

    private String device(String field) {
        // Read under the server lock so a device request cannot change the field mid-read.
        synchronized (server) {
            return server.part("thermostatDevice").get(field).getAsString();
        }
    }

    @Test
    public void showsBothVersionsAndUpdatesTheThermostatUntilDone() {
        UpdateFirmwareView activity = startAndShowVersions();
        assertEquals("1.0.3", activity.currentVersionText.getText().toString());
        assertEquals("1.1.0", activity.updateVersionText.getText().toString());
        assertEquals("Update", activity.updateButton.getText().toString());

        // The update goes to both the device and the cloud, so afterwards both hold the new
        // version; the cloud value comes back as quoted JSON text, hence the quotes are stripped.
        activity.updateButton.performClick();
        waitFor(() -> activity.done);
        assertEquals("Done", activity.updateButton.getText().toString());
        assertEquals("Firmware 1.1.0 installed", activity.currentStepText.getText().toString());
        assertEquals("1.1.0", device("firmwareVersion"));
        assertEquals("1.1.0", CloudSeed.cloud(server, "firmwareVersion").replace("\"", ""));

        // Once done, the same button closes the screen.
        activity.updateButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingUuidOrThermostatClosesTheScreen() {
        assertTrue(start(null).isFinishing());
        // T9 is not in the loaded account, so the screen closes during setup.
        assertTrue(start("T9").isFinishing());
    }

    @Test
    public void aRotationWhileTheVersionsLoadKeepsTheTask() {
        UpdateFirmwareView rotated;
        // Holding the lock blocks the version request, so the recreate surely happens while the
        // versions are still loading.
        synchronized (server) {
            start("T1");
            rotated = controller.recreate().get();
            assertEquals(View.VISIBLE, rotated.progressCurrentVersion.getVisibility());
            assertEquals(View.GONE, rotated.currentVersionText.getVisibility());
        }
        // The versions arrive at the recreated screen, so the load outlived the old screen and
        // reports to the new one.
        waitFor(() -> "1.1.0".equals(rotated.updateVersionText.getText().toString()));
        assertEquals(View.VISIBLE, rotated.currentVersionText.getVisibility());
    }

    @Test
    public void aRotationDuringTheUpdateKeepsTheTaskAndTheTexts() {
        UpdateFirmwareView activity = startAndShowVersions();
        UpdateFirmwareView rotated;
        synchronized (server) {
            activity.updateButton.performClick();
            rotated = controller.recreate().get();
            // The recreated screen holds the very same task object and shows the progress and
            // versions the old screen had.
            assertSame(activity.firmwareStatusTask, rotated.firmwareStatusTask);
            assertEquals(View.VISIBLE, rotated.progressUpdate.getVisibility());
            assertEquals("1.0.3", rotated.currentVersionText.getText().toString());
            assertEquals("1.1.0", rotated.updateVersionText.getText().toString());
        }
        waitFor(() -> rotated.done);
        assertEquals("Done", rotated.updateButton.getText().toString());
        // Only the current screen learns of completion; the old instance never sees done.
        assertFalse(activity.done);

        // A second recreate after completion must bring back the finished state and texts.
        UpdateFirmwareView again = controller.recreate().get();
        assertTrue(again.done);
        assertEquals("Done", again.updateButton.getText().toString());
        assertEquals(View.VISIBLE, again.updateButton.getVisibility());
        assertEquals("Firmware 1.1.0 installed", again.currentStepText.getText().toString());
        assertEquals("1.1.0", again.updateVersionText.getText().toString());
    }

    @Test
    public void finishingCancelsTheRunningTasks() {
        UpdateFirmwareView loading;
        synchronized (server) {
            // Under the lock the version load cannot finish, so finish and pause happen while it
            // is still running.
            loading = start("T1");
            loading.finish();
            controller.pause();
        }
        // Tasks run one at a time: once a later screen shows its versions, the cancelled task is over.
        startAndShowVersions();
        // The cancelled load never filled in the first screen's current version.
        assertEquals("", loading.currentVersionText.getText().toString());

        // startAndShowVersions replaced controller, so this is the screen it just started.
        UpdateFirmwareView updating = controller.get();
        synchronized (server) {
            updating.updateButton.performClick();
            updating.finish();
            controller.pause();
        }
        FirmwareStatusTask task = updating.firmwareStatusTask;
        // The task is cancelled at once, yet it must still reach FINISHED before the checks, so no
        // late result can change the flags or views after them.
        assertTrue(task.isCancelled());
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(updating.done);
        // The button hidden by the update click is not shown again because the cancelled task
        // never reports done.
        assertEquals(View.GONE, updating.updateButton.getVisibility());
    }
}
