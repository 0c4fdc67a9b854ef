/*
 * Builds and refreshes a settings screen for one thermostat and saves the settings the user
 * changes. onCreate only sets the layout, binds the rows and text views and attaches click
 * listeners when dataSource is non-null, and it takes the thermostat id from the launching
 * intent's "uuid" extra. updateViews looks up the thermostat and its location again from
 * dataSource, then sets each row's visibility, enabled state and text from that thermostat.
 * onCreateDialog builds the numbered choice dialogs and the humidity setpoint picker. The apply
 * methods change the in-memory thermostat, save the change through thermostatStore and, except for
 * the setpoint, redraw through updateViews.
 */
package net.lanlatra.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.thermostat.R;

import java.util.Arrays;
import java.util.List;

import net.lanlatra.android.EnergyLog;
import net.lanlatra.android.TemperatureFormat;
import net.lanlatra.android.model.BatteryProfile;
import net.lanlatra.android.model.FeatureType;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.LuxControlLock;
import net.lanlatra.android.model.PowerSource;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.view.schedule.ScheduleIntroView;

public class SettingsView extends PollingActivity {

    private RelativeLayout awayHeatingRow;
    private RelativeLayout awayCoolingRow;
    private RelativeLayout smartShiftRow;
    private RelativeLayout renameRow;
    private RelativeLayout configurationRow;
    private RelativeLayout repeatScheduleRow;
    private RelativeLayout batteryProfileRow;
    private RelativeLayout controlLockRow;
    private RelativeLayout humidityModeRow;
    private RelativeLayout humiditySetpointRow;
    private RelativeLayout updateFirmwareRow;

    private RelativeLayout modelRow;
    private RelativeLayout ipRow;
    private RelativeLayout firmwareVersionRow;
    private RelativeLayout apiVersionRow;
    private RelativeLayout lastPostRow;

    /**
     * Package-visible, unlike the other views, so code outside this class in the package can reach
     * it.
     */
    RadioGroup smartShiftRadio;
    private RadioButton onRadio;
    private RadioButton offRadio;


    private ImageView arrowHumidityMode;

    private TextView awayHeatingLabel;
    private TextView awayCoolingLabel;

    private TextView thermostatName;
    private TextView currentConfiguration;
    private TextView currentBatteryProfile;
    private TextView currentControlLock;
    private TextView currentHumidityMode;
    private TextView currentHumiditySetpointValue;
    private TextView modelText;
    private TextView ipAddressText;
    private TextView deviceIdText;
    private TextView apiVersionText;
    private TextView firmwareVersionText;
    private TextView lastPostText;
    private TextView awayHeatingTemp;
    private TextView awayCoolingTemp;

    /**
     * Read from the intent in onCreate; it stays null when the intent has no extras, and
     * updateViews then closes the screen.
     */
    String thermostatUuid;
    /**
     * Replaced on every updateViews call by a fresh dataSource lookup, so the apply methods work
     * on the instance found by the most recent refresh.
     */
    Thermostat thermostat;
    private Location location;

    /**
     * Holds only the humidity setpoint dialog, which onCreateDialog shows itself; onDestroy
     * dismisses it. The local variable of the same name in onCreateDialog shadows this field
     * there.
     */
    private AlertDialog dialog;
    /**
     * Kept as a field so the picker built in onCreateDialog stays reachable after that method
     * returns.
     */
    NumberPicker setpointPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no dataSource, no layout is set and every view field stays null.
        if (dataSource != null) {
            setContentView(R.layout.settings_view);

            Bundle extras = getIntent().getExtras();
            // A missing extras bundle leaves thermostatUuid null, which updateViews treats as a
            // reason to close the screen.
            if (extras != null) thermostatUuid = extras.getString("uuid");

            awayHeatingLabel = findViewById(R.id.away_heating_label);
            awayHeatingLabel.setText("Away Heat");


            awayHeatingRow = findViewById(R.id.away_heating);
            awayHeatingRow.setOnClickListener(new AwayHeatingListener(this));

            awayCoolingLabel = findViewById(R.id.away_cooling_label);
            awayCoolingLabel.setText("Away Cool");

            awayCoolingRow = findViewById(R.id.away_cooling);
            awayCoolingRow.setOnClickListener(new AwayCoolingListener(this));

            repeatScheduleRow = findViewById(R.id.repeat_schedule_setup);
            repeatScheduleRow.setOnClickListener(new RepeatScheduleListener(this));

            smartShiftRow = findViewById(R.id.smart_shift);

            smartShiftRadio = findViewById(R.id.smart_shift_radio);
            onRadio = findViewById(R.id.on_radio);
            offRadio = findViewById(R.id.off_radio);

            renameRow = findViewById(R.id.rename);
            // The rename row is shown or hidden only here, from the feature flag, and updateViews
            // never changes it.
            renameRow.setVisibility(FeatureFlags.renameEnabled ? View.VISIBLE : View.GONE);
            renameRow.setOnClickListener(new RenameListener(this));

            configurationRow = findViewById(R.id.configuration);
            configurationRow.setOnClickListener(new ConfigurationListener(this));

            batteryProfileRow = findViewById(R.id.battery_profile);
            batteryProfileRow.setOnClickListener(new BatteryProfileListener(this));

            controlLockRow = findViewById(R.id.control_lock);
            controlLockRow.setOnClickListener(new ControlLockListener(this));

            humidityModeRow = findViewById(R.id.humidity_mode);
            humidityModeRow.setOnClickListener(new HumidityModeListener(this));

            humiditySetpointRow = findViewById(R.id.humidity_setpoint);
            humiditySetpointRow.setOnClickListener(new HumiditySetpointListener(this));

            updateFirmwareRow = findViewById(R.id.update_firmware_row);
            updateFirmwareRow.setOnClickListener(new UpdateFirmwareListener(this));

            modelRow = findViewById(R.id.model_row);
            ipRow = findViewById(R.id.ip_row);
            firmwareVersionRow = findViewById(R.id.firmware_version_row);
            apiVersionRow = findViewById(R.id.api_version_row);
            lastPostRow = findViewById(R.id.last_post_row);

            awayHeatingTemp = findViewById(R.id.away_heating_temp);
            awayCoolingTemp = findViewById(R.id.away_cooling_temp);
            thermostatName = findViewById(R.id.thermostat_name);
            currentConfiguration = findViewById(R.id.current_configuration);
            currentBatteryProfile = findViewById(R.id.current_battery_profile);
            currentControlLock = findViewById(R.id.current_control_lock);
            currentHumidityMode = findViewById(R.id.current_humidity_mode);
            currentHumiditySetpointValue = findViewById(R.id.current_humidity_setpoint_value);
            modelText = findViewById(R.id.model);
            ipAddressText = findViewById(R.id.ip_address);
            deviceIdText = findViewById(R.id.device_id);
            apiVersionText = findViewById(R.id.api_version);
            firmwareVersionText = findViewById(R.id.firmware_version);
            lastPostText = findViewById(R.id.last_post);
        }
    }

    @Override
    protected void updateViews() {

        // Three guards run in order: id, thermostat, then location. Each failure closes the
        // activity with no exit animation. The location must exist because the smart shift check
        // and the last-post time zone use it.
        if (thermostatUuid == null) {
            EnergyLog.debug(TAG, "uuid null, finishing activity");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        thermostat = dataSource.findThermostat(thermostatUuid);
        if (thermostat == null) {
            EnergyLog.debug(TAG, "thermostat null, finishing activity");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        location = dataSource.findLocation(thermostat.getLocationId());
        if (location == null) {
            EnergyLog.debug(TAG, "location null, finishing activity");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // Only isRtcoa thermostats get the firmware-update row and the network and version detail
        // rows. The model row is never hidden here.
        if (thermostat.isRtcoa()) {
            updateFirmwareRow.setVisibility(View.VISIBLE);
            ipRow.setVisibility(View.VISIBLE);
            firmwareVersionRow.setVisibility(View.VISIBLE);
            apiVersionRow.setVisibility(View.VISIBLE);
            lastPostRow.setVisibility(View.VISIBLE);
        } else {
            updateFirmwareRow.setVisibility(View.GONE);
            ipRow.setVisibility(View.GONE);
            firmwareVersionRow.setVisibility(View.GONE);
            apiVersionRow.setVisibility(View.GONE);
            lastPostRow.setVisibility(View.GONE);
        }

        configurationRow.setVisibility(FeatureFlags.configurationEnabled ? View.VISIBLE : View.GONE);

        // The battery profile row appears only for battery power. A null profile shows "Unknown"
        // rather than throwing.
        if (thermostat.getPowerSource() == PowerSource.BATTERY) {
            batteryProfileRow.setVisibility(View.VISIBLE);
            currentBatteryProfile.setText(thermostat.getBatteryProfile() != null ? thermostat.getBatteryProfile().getLabel() : "Unknown");
        } else {
            batteryProfileRow.setVisibility(View.GONE);
        }

        // The control lock row is shown only when a lock value exists, so the OFF fallback in the
        // text below applies only if getLock changes between the two calls.
        if (thermostat.getLock() != null) {
            controlLockRow.setVisibility(View.VISIBLE);
            currentControlLock.setText(thermostat.getLock() != null ? thermostat.getLock().getLabel() : LuxControlLock.OFF.getLabel());
        } else {
            controlLockRow.setVisibility(View.GONE);
        }

        if (thermostat.getHumidityControl() != null) {
            // Humidification and dehumidification show the selection arrow and release the label
            // from the right edge. Auto humidification hides the arrow, pins the label right and
            // never shows a setpoint row. Any other mode hides both humidity rows.
            switch (thermostat.getHumidityControl().getHumidityMode()) {
                case HUMIDIFICATION:
                case DEHUMIDIFICATION:
                    humidityModeRow.setVisibility(View.VISIBLE);
                    // The arrow view is looked up again on each pass rather than bound in
                    // onCreate.
                    arrowHumidityMode = findViewById(R.id.arrow_humidity_mode);
                    arrowHumidityMode.setVisibility(View.VISIBLE);
                    alignHumidityLabel(true);
                    // When the setpoint is switched off, the mode label shows the "off" string
                    // instead of the mode, and the setpoint row is hidden.
                    if (thermostat.getHumidityControl().isHumiditySetpointOff()) {
                        currentHumidityMode.setText(getResources().getString(R.string.settings_humidity_setpoint_off));
                        humiditySetpointRow.setVisibility(View.GONE);
                    } else {
                        currentHumidityMode.setText(thermostat.getHumidityControl().getHumidityMode().getValue());
                        // The stored setpoint is concatenated with "%" as is. By contrast,
                        // applyHumiditySetpoint floors the value before it displays it.
                        currentHumiditySetpointValue.setText(thermostat.getHumidityControl().getHumiditySetpoint() + "%");
                        humiditySetpointRow.setVisibility(View.VISIBLE);
                    }
                    break;
                case AUTO_HUMIDIFICATION:
                    humidityModeRow.setVisibility(View.VISIBLE);
                    humiditySetpointRow.setVisibility(View.GONE);
                    currentHumidityMode.setText(thermostat.getHumidityControl().getHumidityMode().getValue());
                    arrowHumidityMode = findViewById(R.id.arrow_humidity_mode);
                    arrowHumidityMode.setVisibility(View.GONE);
                    alignHumidityLabel(false);
                    break;
                default:
                    humidityModeRow.setVisibility(View.GONE);
                    humiditySetpointRow.setVisibility(View.GONE);
            }
        } else {
            humidityModeRow.setVisibility(View.GONE);
            humiditySetpointRow.setVisibility(View.GONE);
        }

        // Edits are blocked only when the thermostat is offline and also not directly connected. A
        // direct connection keeps these rows usable while offline. Smart shift, repeat schedule
        // and firmware rows are handled separately below.
        if (thermostat.isOffline() && !thermostat.isDirectlyConnected()) {
            awayHeatingRow.setEnabled(false);
            awayCoolingRow.setEnabled(false);
            configurationRow.setEnabled(false);
            batteryProfileRow.setEnabled(false);
            controlLockRow.setEnabled(false);
            humidityModeRow.setEnabled(false);
            humiditySetpointRow.setEnabled(false);
        } else {
            awayHeatingRow.setEnabled(true);
            awayCoolingRow.setEnabled(true);
            configurationRow.setEnabled(true);
            batteryProfileRow.setEnabled(true);
            controlLockRow.setEnabled(true);
            humidityModeRow.setEnabled(true);
            humiditySetpointRow.setEnabled(true);
        }

        // Both the location feature and a smart shift id are needed. If either is missing, the
        // row's visibility is not touched here, so it keeps whatever the layout or an earlier pass
        // gave it.
        if (location.hasFeature(FeatureType.SMART_SHIFT)) {
            if (thermostat.getSmartShiftId() != null) {
                smartShiftRow.setVisibility(View.VISIBLE);
                // The listener is removed before check() and attached again afterwards, so setting
                // the radio from the thermostat's state does not fire SmartShiftListener as if the
                // user had changed it.
                smartShiftRadio.setOnCheckedChangeListener(null);
                if (thermostat.isSmartShift()) {
                    smartShiftRadio.check(R.id.on_radio);
                } else {
                    smartShiftRadio.check(R.id.off_radio);
                }
                smartShiftRadio.setOnCheckedChangeListener(new SmartShiftListener(this));

                // Unlike the rows above, smart shift is disabled whenever the thermostat is
                // offline, even when directly connected, and also in AUTO or OFF mode.
                if (thermostat.isOffline() ||
                        thermostat.getThermostatMode() == ThermostatMode.AUTO ||
                        thermostat.getThermostatMode() == ThermostatMode.OFF) {
                    smartShiftRow.setEnabled(false);
                    onRadio.setEnabled(false);
                    offRadio.setEnabled(false);
                } else {
                    smartShiftRow.setEnabled(true);
                    onRadio.setEnabled(true);
                    offRadio.setEnabled(true);
                }
            }
        }

        thermostatName.setText(thermostat.getName());

        // The configuration follows the supported modes. No COOL means heating only, no HEAT means
        // air conditioning only, and anything else means both. For example, modes [HEAT, OFF] give
        // the heating label and show only the away heat row. Away setpoints are formatted in the
        // data source's temperature unit.
        if (!thermostat.isSupportedThermostatMode(ThermostatMode.COOL)) {
            currentConfiguration.setText(SupportedSystem.HEATING.label);
            awayHeatingRow.setVisibility(View.VISIBLE);
            awayHeatingTemp.setText(TemperatureFormat.formatTemperature(thermostat.getSchedule().getAwayHeatSetpoint(), dataSource.temperatureUnit));
            awayCoolingRow.setVisibility(View.GONE);
        } else if (!thermostat.isSupportedThermostatMode(ThermostatMode.HEAT)) {
            currentConfiguration.setText(SupportedSystem.AIR_CONDITIONING.label);
            awayHeatingRow.setVisibility(View.GONE);
            awayCoolingRow.setVisibility(View.VISIBLE);
            awayCoolingTemp.setText(TemperatureFormat.formatTemperature(thermostat.getSchedule().getAwayCoolSetpoint(), dataSource.temperatureUnit));
        } else {
            currentConfiguration.setText(SupportedSystem.BOTH.label);
            awayHeatingRow.setVisibility(View.VISIBLE);
            awayHeatingTemp.setText(TemperatureFormat.formatTemperature(thermostat.getSchedule().getAwayHeatSetpoint(), dataSource.temperatureUnit));
            awayCoolingRow.setVisibility(View.VISIBLE);
            awayCoolingTemp.setText(TemperatureFormat.formatTemperature(thermostat.getSchedule().getAwayCoolSetpoint(), dataSource.temperatureUnit));
        }

        // Repeat schedule is disabled when the thermostat is offline, away or in a locked DR
        // event. It is also disabled when it is on permanent hold, unless smart shift is active,
        // which lifts that last block.
        if (thermostat.isOffline() || thermostat.isAway() || thermostat.inLockedDrEvent() ||
                (thermostat.getHoldMode() == HoldMode.PERMANENT_HOLD && !thermostat.isSmartShiftActive())) {
            repeatScheduleRow.setEnabled(false);
        } else {
            repeatScheduleRow.setEnabled(true);
        }

        // Firmware update is enabled only over a direct connection, whatever the online state is.
        if (!thermostat.isDirectlyConnected()) {
            updateFirmwareRow.setEnabled(false);
        } else {
            updateFirmwareRow.setEnabled(true);
        }

        modelText.setText(thermostat.getModel());
        // A null IP address shows "N/A", so the row never displays a leftover value.
        if (thermostat.getIpAddress() == null) {
            ipAddressText.setText("N/A");
        } else {
            ipAddressText.setText(thermostat.getIpAddress());
        }
        deviceIdText.setText(thermostat.getUUID());
        apiVersionText.setText(thermostat.getApiVersion());
        firmwareVersionText.setText(thermostat.getFirmwareVersion());
        // When there is no last-connected time, the text is left as it was, not cleared. Otherwise
        // the time is shown in the location's time zone.
        if (thermostat.getLastConnected() != null) {
            lastPostText.setText(TemperatureFormat.formatDateTime(thermostat.getLastConnected(), location.getTimeZone()));
        }

    }

    /**
     * A true argument removes ALIGN_PARENT_RIGHT (a subject of 0 clears that rule), and false sets
     * it. setLayoutParams is needed so the changed rule triggers a new layout. The Boolean is
     * unboxed, so a null argument would throw; the callers here pass only literals.
     */
    private void alignHumidityLabel(Boolean isRightCutOff) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentHumidityMode.getLayoutParams();
        if (isRightCutOff) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        currentHumidityMode.setLayoutParams(params);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialog ids 867 to 873 are matched by value. Each button gets its own listener bound to
        // this activity.
        if (867 == id) {
            // Configuration dialog with a message and three buttons.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_configuration_dialog_title))
                    .setMessage(getResources().getString(R.string.settings_configuration_dialog_message))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_configuration_dialog_positive),
                            new ConfigurationPositiveListener(this))
                    .setNeutralButton(
                            getResources().getString(R.string.settings_configuration_dialog_neutral),
                            new ConfigurationNeutralListener(this))
                    .setNegativeButton(
                            getResources().getString(R.string.settings_configuration_dialog_negative),
                            new ConfigurationNegativeListener(this))
                    .create();
        } else if (868 == id) {
            // Battery profile dialog with three buttons and no message.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_battery_profile_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_battery_profile_dialog_positive),
                            new BatteryProfilePositiveListener(this))
                    .setNeutralButton(
                            getResources().getString(R.string.settings_battery_profile_dialog_neutral),
                            new BatteryProfileNeutralListener(this))
                    .setNegativeButton(
                            getResources().getString(R.string.settings_battery_profile_dialog_negative),
                            new BatteryProfileNegativeListener(this))
                    .create();
        } else if (869 == id) {
            // Control lock dialog with three buttons and no message.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_control_lock_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_control_lock_dialog_positive),
                            new ControlLockPositiveListener(this))
                    .setNeutralButton(
                            getResources().getString(R.string.settings_control_lock_dialog_neutral),
                            new ControlLockNeutralListener(this))
                    .setNegativeButton(
                            getResources().getString(R.string.settings_control_lock_dialog_negative),
                            new ControlLockNegativeListener(this))
                    .create();
        } else if (871 == id) {
            // Both humidity mode dialogs use the same title and put the "off" string on the
            // positive button. This one offers humidification on the negative button.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_humidity_mode_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_humidity_setpoint_off),
                            new HumidityModePositiveListener(this))
                    .setNegativeButton(
                            getResources().getString(R.string.settings_humidity_mode_dialog_humidification),
                            new HumidificationListener(this))
                    .create();
        } else if (870 == id) {
            // This variant pairs the "off" button with dehumidification instead of humidification.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_humidity_mode_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_humidity_setpoint_off),
                            new HumidityModeSetpointOffListener(this))
                    .setNegativeButton(
                            getResources().getString(R.string.settings_humidity_mode_dialog_dehumidification),
                            new DehumidificationListener(this))
                    .create();
        } else {
            if (872 == id) {

                View layout = getLayoutInflater().inflate(R.layout.set_hum_dialogue, null);
                setpointPicker = layout.findViewById(R.id.setpointPicker);
                // Element 0 of the default range is taken as the minimum and element 1 as the
                // maximum.
                final int minRange = thermostat.getHumidityControl().getDefaultHumiditySetpointRange().get(0);
                final int maxRange = thermostat.getHumidityControl().getDefaultHumiditySetpointRange().get(1);
                // One entry for every step of 5 from min to max inclusive. For example, a range of
                // 35 to 65 gives (65 - 35) / 5 + 1 = 7 entries, "35" through "65". The count is
                // exact only when the span is a multiple of 5.
                final String[] displayedValues = new String[(maxRange - minRange) / 5 + 1];
                int count = 0;
                for (int i = minRange; i <= maxRange; i = i + 5) {
                    displayedValues[count] = String.valueOf(i);
                    count++;
                }
                // Blocking descendant focus stops the picker's text field from opening the
                // keyboard, so values can only be chosen from the wheel. Without wrapping, the
                // wheel stops at both ends.
                setpointPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                setpointPicker.setWrapSelectorWheel(false);
                // The picker works on indexes 0 to n-1 and shows the strings in place of the
                // numbers. The positive-button listener gets the same array, so index i maps back
                // to displayedValues[i].
                setpointPicker.setMinValue(0);
                setpointPicker.setMaxValue(displayedValues.length - 1);
                setpointPicker.setDisplayedValues(displayedValues);

                // The current setpoint is matched by its string form. If no entry matches, the
                // picker keeps the value it already had.
                for (int i = 0; i < displayedValues.length; i++) {
                    if (displayedValues[i].equals(String.valueOf(thermostat.getHumidityControl().getHumiditySetpoint()))) {
                        setpointPicker.setValue(i);
                    }
                }

                // the setpoint dialog is shown here directly and kept in the field for dismissal
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(layout)
                        .setTitle(R.string.settings_humidity_setpoint_dialog_title)
                        .setPositiveButton(getResources().getString(R.string.set_button_positive), new SetpointDialogListener(this, displayedValues))
                        .setNegativeButton(getResources().getString(R.string.cancel_button_negative), null);
                // Stored in the field so onDestroy can dismiss it. After show(), control still
                // reaches the super call below, and its result is what gets returned.
                this.dialog = builder.create();
                this.dialog.show();

            } else if (873 == id) {
                // This branch returns at once, so it skips the super call that the other unmatched
                // ids reach.
                return new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.settings_edit_schedule_dialog_message))
                        .setPositiveButton(
                                getResources().getString(R.string.settings_edit_schedule_dialog_positive),
                                new ScheduleEditDialogListener(this))
                        .setNegativeButton(
                                getResources().getString(R.string.settings_edit_schedule_dialog_negative),
                                null)
                        .create();
            }
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Passes the same thermostat id under the "uuid" key the target reads. The result request code
     * is 0, and the screen slides up instead of using the default transition.
     */
    final void openScheduleIntro() {
        Intent launchIntro = new Intent(this, ScheduleIntroView.class);
        launchIntro.putExtra("uuid", thermostatUuid);
        startActivityForResult(launchIntro, 0);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * Every choice includes OFF. Any value other than HEATING or AIR_CONDITIONING falls to the
     * default and enables HEAT, COOL and OFF. The list is set in memory, then saved, then the
     * screen is redrawn so the configuration label and away rows follow the new modes.
     */
    void applySupportedModes(SupportedSystem supportedSystem) {
        List<ThermostatMode> modes;
        switch (supportedSystem) {
            case HEATING:
                modes = Arrays.asList(ThermostatMode.HEAT, ThermostatMode.OFF);
                break;
            case AIR_CONDITIONING:
                modes = Arrays.asList(ThermostatMode.COOL, ThermostatMode.OFF);
                break;
            default:
                modes = Arrays.asList(ThermostatMode.HEAT, ThermostatMode.COOL, ThermostatMode.OFF);
        }
        thermostat.setSupportedThermostatModes(modes);
        thermostatStore.saveSupportedModes(thermostatUuid, modes);
        updateViews();
    }

    /**
     * Set, save and redraw, in the same order as applySupportedModes.
     */
    void applyBatteryProfile(BatteryProfile batteryProfile) {
        thermostat.setBatteryProfile(batteryProfile);
        thermostatStore.saveBatteryProfile(thermostatUuid, batteryProfile);
        updateViews();
    }

    /**
     * A null lock passed here would make updateViews hide the control lock row.
     */
    void applyControlLock(LuxControlLock luxControlLock) {
        thermostat.setLock(luxControlLock);
        thermostatStore.saveControlLock(thermostatUuid, luxControlLock);
        updateViews();
    }

    /**
     * Redrawing switches the humidity label between the "off" string and the mode, and shows or
     * hides the setpoint row to match.
     */
    void applyHumiditySetpointOff(boolean isOff) {
        thermostat.getHumidityControl().setHumiditySetpointOff(isOff);
        thermostatStore.saveHumiditySetpointOff(thermostatUuid, isOff);
        updateViews();
    }

    /**
     * Nothing happens when the value matches the stored setpoint. Otherwise the label is updated
     * directly instead of through updateViews. It shows the floor, so 47.5 displays as "47%",
     * while the unrounded value is stored and saved together with the current humidity mode.
     */
    void applyHumiditySetpoint(Double value) {
        if (value != thermostat.getHumidityControl().getHumiditySetpoint()) {
            // Records the change as an analytics event before the new value is applied.
            FlurryAgent.logEvent("Updated humidity setpoint");
            int floorValue = (int) Math.floor(value);
            currentHumiditySetpointValue.setText(floorValue + "%");
            thermostat.getHumidityControl().setHumiditySetpoint(value);
            thermostatStore.saveHumiditySetpoint(
                    thermostat.getUUID(),
                    thermostat.getHumidityControl().getHumiditySetpoint(),
                    thermostat.getHumidityControl().getHumidityMode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the setpoint dialog is tracked in the field. Dismissing it here keeps its window
        // from outliving the activity.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

}
