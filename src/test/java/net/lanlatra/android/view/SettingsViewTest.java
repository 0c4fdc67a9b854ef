/*
 * Robolectric tests for the settings screen, run against the in-process stub server that CloudSeed
 * seeds before each test. Each test opens the screen for a uuid through start, which waits until
 * the screen holds its thermostat or is closing. cloudChanges then edits that thermostat in the
 * server's state and advances the main looper by one poll period so the screen reloads it. Taps go
 * through open and choose, which click a row and then a button of the newest dialog. Saves are
 * checked by waiting until the server's copy of a field reads as the expected JSON text, because
 * the save may still be in flight when the click returns.
 */
package net.lanlatra.android.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static net.lanlatra.android.view.CloudSeed.cloud;
import static net.lanlatra.android.view.CloudSeed.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.luxproducts.thermostat.R;

import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.view.schedule.ScheduleIntroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {

    private StubServer server;
    /**
     * Replaced by each start, so the helpers always act on the most recently started screen;
     * earlier screens are never destroyed here.
     */
    private SettingsView activity;

    @Before
    public void signIn() {
        server = CloudSeed.seed();
    }

    private void start(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsView.class);
        // A null uuid leaves the extra out entirely, which is how the missing-uuid test reaches
        // the screen's closing path.
        if (uuid != null) intent.putExtra("uuid", uuid);
        // Robolectric's setup drives the activity through create, start, post-create, resume and
        // visible before returning it.
        activity = Robolectric.buildActivity(SettingsView.class, intent).setup().get();
        // Loading is asynchronous, so wait until either the thermostat arrived or the screen chose
        // to close; a wait on the thermostat alone would never be met for a missing or unknown
        // uuid.
        waitFor(() -> activity.thermostat != null || activity.isFinishing());
    }

    /** Changes T1 in the cloud and lets one poll period pass, so the screen shows the change. */
    private void cloudChanges(String json) {
        // The server's request handlers synchronize on the same object, so holding it keeps a poll
        // from being answered with only some of the fields applied.
        synchronized (server) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                // JsonObject.add replaces a field wholesale, so a nested object such as
                // humidityControl loses every member the JSON leaves out, and a JSON null is
                // stored as a JSON null rather than removing the field. Changes stay for the rest
                // of the test, so later calls build on earlier ones.
                CloudSeed.thermostat(server).add(e.getKey(), e.getValue());
            }
        }
        // The screen is expected to hold a new Thermostat object after each poll, so reference
        // inequality with this snapshot is the sign that the poll ran and the views were
        // refreshed.
        Thermostat shown = activity.thermostat;
        // Advancing the paused main looper by exactly one poll period fires a poll scheduled on it
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PollingActivity.POLL_PERIOD_MS));
        waitFor(() -> activity.thermostat != shown);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private AlertDialog open(int row) {
        activity.findViewById(row).performClick();
        // This is simply the newest dialog Robolectric has seen, so a row that opens no dialog
        // leaves the caller acting on an older dialog or on null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(int row, int button) {
        open(row).getButton(button).performClick();
        // Runs whatever the button's handler posted to the main looper, so the row texts are
        // updated before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheThermostatAndSavesAChoiceToTheCloud() {
        start("T1");
        assertEquals("Hallway", text(R.id.thermostat_name));
        assertEquals("Heating & Air Conditioning", text(R.id.current_configuration));
        assertEquals("62\u00b0F", text(R.id.away_heating_temp));

        // In the configuration dialog the negative button picks heating only, which also hides the
        // away cooling row.
        choose(R.id.configuration, BUTTON_NEGATIVE);
        assertEquals("Heating", text(R.id.current_configuration));
        assertFalse(shown(R.id.away_cooling));
        waitFor(() -> cloud(server, "supportedThermostatModes").equals("[\"HEAT\",\"OFF\"]"));
    }

    @Test
    public void rowsOpenTheirScreensAndPollingShowsCloudChanges() {
        start("T1");
        activity.findViewById(R.id.update_firmware_row).performClick();
        // getNextStartedActivity pops started intents in order, so each check consumes the intent
        // that the click just before it produced.
        Intent firmware = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateFirmwareView.class.getName(), firmware.getComponent().getClassName());
        assertEquals("T1", firmware.getStringExtra("uuid"));
        activity.findViewById(R.id.repeat_schedule_setup).performClick();
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleIntroView.class.getName(), schedule.getComponent().getClassName());
        assertEquals("T1", schedule.getStringExtra("uuid"));
        // Dialog id 873 is shown directly; confirming it with the positive button opens the
        // schedule intro as well.
        activity.showDialog(873);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScheduleIntroView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A rename in the cloud reaches the screen only through the next poll.
        cloudChanges("{\"name\": \"Den\"}");
        assertEquals("Den", text(R.id.thermostat_name));
    }

    @Test
    public void aMissingUuidThermostatOrLocationClosesTheScreen() {
        // Each start replaces activity, so the three checks look at three separate screens.
        start(null);
        assertTrue(activity.isFinishing());
        // T9 is an id the loaded account does not hold, so the screen closes instead of showing a
        // thermostat.
        start("T9");
        assertTrue(activity.isFinishing());
        start("T1");
        // Moving T1 to location L9 leaves the screen without a location it knows, and it closes.
        cloudChanges("{\"locationId\": \"L9\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firmwareAndNetworkRowsBelongToRtcoaAndFirmwareNeedsADirectConnection() {
        start("T1");
        assertTrue(shown(R.id.update_firmware_row) && enabled(R.id.update_firmware_row));
        assertEquals("127.0.0.1", text(R.id.ip_address));
        // Only a prefix is compared, so the rest of the formatted time is not pinned down.
        assertTrue(text(R.id.last_post).startsWith("May 1, 2024, 12:00"));
        // Losing the direct connection keeps the IP row but disables firmware updates, and a null
        // IP reads N/A.
        cloudChanges("{\"directlyConnected\": false, \"ipAddress\": null}");
        assertTrue(shown(R.id.ip_row) && !enabled(R.id.update_firmware_row));
        assertEquals("N/A", text(R.id.ip_address));
        // With rtcoa false every device network row hides, the firmware row included, even though
        // the earlier changes are still applied.
        cloudChanges("{\"rtcoa\": false}");
        for (int row : new int[]{R.id.update_firmware_row, R.id.ip_row, R.id.firmware_version_row, R.id.api_version_row, R.id.last_post_row}) {
            assertFalse(shown(row));
        }
    }

    @Test
    public void beingOfflineDisablesControlsUnlessDirectlyConnected() {
        start("T1");
        // Offline alone leaves the device rows usable because the seeded thermostat is directly
        // connected, while cloud-only controls such as repeat schedule and the smart shift radios
        // turn off.
        cloudChanges("{\"offline\": true}");
        assertTrue(enabled(R.id.configuration) && enabled(R.id.away_heating));
        assertFalse(enabled(R.id.repeat_schedule_setup) || enabled(R.id.on_radio));
        // offline stays true from the previous change, so now neither path is open and every
        // listed row is disabled.
        cloudChanges("{\"directlyConnected\": false}");
        for (int row : new int[]{R.id.away_heating, R.id.away_cooling, R.id.configuration, R.id.battery_profile, R.id.control_lock, R.id.humidity_mode, R.id.humidity_setpoint}) {
            assertFalse(enabled(row));
        }
    }

    @Test
    public void repeatScheduleIsBlockedAwayOrUnderAPermanentHoldWithoutSmartShift() {
        start("T1");
        assertTrue(enabled(R.id.repeat_schedule_setup));
        // Changes accumulate: the hold stays while smartShiftActive is added, and away is added on
        // top of both, so the last step shows that being away blocks the row even when smart shift
        // would allow it.
        cloudChanges("{\"holdMode\": \"PERMANENT_HOLD\"}");
        assertFalse(enabled(R.id.repeat_schedule_setup));
        cloudChanges("{\"smartShiftActive\": true}");
        assertTrue(enabled(R.id.repeat_schedule_setup));
        cloudChanges("{\"away\": true}");
        assertFalse(enabled(R.id.repeat_schedule_setup));
    }

    @Test
    public void smartShiftShowsTheStoredChoiceAndSavesANewOne() {
        start("T1");
        assertTrue(shown(R.id.smart_shift) && ((RadioButton) activity.findViewById(R.id.on_radio)).isChecked());
        // The radio saves at once, with no dialog in between.
        activity.findViewById(R.id.off_radio).performClick();
        waitFor(() -> cloud(server, "smartShift").equals("false"));
        // In AUTO mode the smart shift controls are disabled but still show the stored off choice.
        cloudChanges("{\"thermostatMode\": \"AUTO\"}");
        assertFalse(enabled(R.id.smart_shift) || enabled(R.id.on_radio) || enabled(R.id.off_radio));
        assertTrue(((RadioButton) activity.findViewById(R.id.off_radio)).isChecked());
    }

    @Test
    public void configurationButtonsSaveTheirSystem() {
        start("T1");
        // Neutral is cooling only and positive is both systems; each choice is confirmed on the
        // server before the next one is made.
        choose(R.id.configuration, BUTTON_NEUTRAL);
        assertEquals("Air Conditioning", text(R.id.current_configuration));
        assertFalse(shown(R.id.away_heating));
        assertEquals("85\u00b0F", text(R.id.away_cooling_temp));
        waitFor(() -> cloud(server, "supportedThermostatModes").equals("[\"COOL\",\"OFF\"]"));
        choose(R.id.configuration, BUTTON_POSITIVE);
        assertEquals("Heating & Air Conditioning", text(R.id.current_configuration));
        waitFor(() -> cloud(server, "supportedThermostatModes").equals("[\"HEAT\",\"COOL\",\"OFF\"]"));
    }

    @Test
    public void batteryProfileRowAndButtons() {
        start("T1");
        assertEquals("Balanced", text(R.id.current_battery_profile));
        // Positive is Max Performance, negative Max Battery Life and neutral Balanced; the neutral
        // choice is checked only on the server.
        choose(R.id.battery_profile, BUTTON_POSITIVE);
        assertEquals("Max Performance", text(R.id.current_battery_profile));
        choose(R.id.battery_profile, BUTTON_NEGATIVE);
        assertEquals("Max Battery Life", text(R.id.current_battery_profile));
        waitFor(() -> cloud(server, "batteryProfile").equals("\"MAX_BATTERY_LIFE\""));
        choose(R.id.battery_profile, BUTTON_NEUTRAL);
        waitFor(() -> cloud(server, "batteryProfile").equals("\"BALANCED\""));
        // A null profile shows Unknown, while a wired power source hides the row altogether.
        cloudChanges("{\"batteryProfile\": null}");
        assertEquals("Unknown", text(R.id.current_battery_profile));
        cloudChanges("{\"powerSource\": \"WIRED\"}");
        assertFalse(shown(R.id.battery_profile));
    }

    @Test
    public void controlLockRowAndButtons() {
        start("T1");
        // Positive is Full, neutral Partial and negative Off; a null lock hides the row rather
        // than showing a placeholder.
        choose(R.id.control_lock, BUTTON_POSITIVE);
        assertEquals("Full", text(R.id.current_control_lock));
        waitFor(() -> cloud(server, "lock").equals("\"FULL\""));
        choose(R.id.control_lock, BUTTON_NEUTRAL);
        assertEquals("Partial", text(R.id.current_control_lock));
        choose(R.id.control_lock, BUTTON_NEGATIVE);
        assertEquals("Off", text(R.id.current_control_lock));
        waitFor(() -> cloud(server, "lock").equals("\"OFF\""));
        cloudChanges("{\"lock\": null}");
        assertFalse(shown(R.id.control_lock));
    }

    @Test
    public void humidityModeDialogsSwitchTheSetpointOffAndOn() {
        start("T1");
        assertEquals("Humidify", text(R.id.current_humidity_mode));
        assertEquals("40%", text(R.id.current_humidity_setpoint_value));
        // The positive button switches humidity off, which the server records as
        // humiditySetpointOff true, and the negative button switches it back on.
        choose(R.id.humidity_mode, BUTTON_POSITIVE);
        assertEquals("Off", text(R.id.current_humidity_mode));
        assertFalse(shown(R.id.humidity_setpoint));
        waitFor(() -> cloud(server, "humidityControl").contains("\"humiditySetpointOff\":true"));
        choose(R.id.humidity_mode, BUTTON_NEGATIVE);
        assertTrue(shown(R.id.humidity_setpoint));
        waitFor(() -> cloud(server, "humidityControl").contains("\"humiditySetpointOff\":false"));

        // This replaces humidityControl entirely, dropping the humiditySetpointOff flag that the
        // earlier clicks stored.
        cloudChanges("{\"humidityControl\": {\"humidityMode\": \"DEHUMIDIFICATION\", \"humiditySetpoint\": 50, \"defaultHumiditySetpointRange\": [20, 60]}}");
        // The negative button is labelled after the current mode; open leaves this dialog showing,
        // and choose then opens a fresh one.
        assertEquals("Dehumidify", open(R.id.humidity_mode).getButton(BUTTON_NEGATIVE).getText().toString());
        choose(R.id.humidity_mode, BUTTON_POSITIVE);
        assertEquals("Off", text(R.id.current_humidity_mode));
        waitFor(() -> cloud(server, "humidityControl").contains("\"humiditySetpointOff\":true"));

        // In an automatic mode both the setpoint row and the mode row's arrow hide.
        cloudChanges("{\"humidityControl\": {\"humidityMode\": \"AUTO_HUMIDIFICATION\"}}");
        assertEquals("Auto Humidify", text(R.id.current_humidity_mode));
        assertFalse(shown(R.id.humidity_setpoint) || shown(R.id.arrow_humidity_mode));
        // With no humidityControl at all, both humidity rows hide.
        cloudChanges("{\"humidityControl\": null}");
        assertFalse(shown(R.id.humidity_mode) || shown(R.id.humidity_setpoint));
    }

    @Test
    public void setpointPickerStartsAtTheSetpointAndSavesTheChosenStep() {
        start("T1");
        AlertDialog dialog = open(R.id.humidity_setpoint);
        // The picker's current index must point at the seeded setpoint, read through its displayed
        // labels rather than its raw value.
        assertEquals("40", activity.setpointPicker.getDisplayedValues()[activity.setpointPicker.getValue()]);
        assertEquals(9, activity.setpointPicker.getDisplayedValues().length);
        // Index 6 among the nine labels is the one that reads 50, as the saved 50% then confirms.
        activity.setpointPicker.setValue(6);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50%", text(R.id.current_humidity_setpoint_value));
        waitFor(() -> cloud(server, "humidityControl").contains("\"humiditySetpoint\":50"));
        // Saving a setpoint also sends the humidification mode in the same object.
        assertTrue(cloud(server, "humidityControl").contains("\"humidityMode\":\"HUMIDIFICATION\""));
    }
}
