/*
 * Gson fills these fields straight from the cloud's thermostat JSON, so each field name has to
 * match its JSON key, and fields the JSON leaves out stay null or false. Only the battery profile,
 * lock, supported modes and smart shift have setters. A caller sets one of them here and sends the
 * same value through the matching ThermostatStore save, and that keeps the local copy and the
 * cloud in step.
 */
package net.lanlatra.android.model;

import java.util.Date;
import java.util.List;

/** One thermostat as the thermostat cloud reports it. */
public class Thermostat {

    /**
     * The key used by DataSource.findThermostat and by the path of every ThermostatStore save.
     */
    private String uuid;
    private String name;
    private String locationId;
    private String model;
    /** Whether the thermostat is one that posts to the cloud itself and takes firmware updates. */
    private boolean rtcoa;
    private String ipAddress;
    private String apiVersion;
    private String firmwareVersion;
    private Date lastConnected;
    private boolean offline;
    /** Whether the app reaches the thermostat on the local network. */
    private boolean directlyConnected;
    private PowerSource powerSource;
    private BatteryProfile batteryProfile;
    private LuxControlLock lock;
    /**
     * Null when the JSON has no humidityControl object, so check it before reading the setpoint.
     */
    private HumidityControl humidityControl;
    private ThermostatMode thermostatMode;
    private List<ThermostatMode> supportedThermostatModes;
    private HoldMode holdMode;
    private boolean away;
    private boolean lockedDrEvent;
    private String smartShiftId;
    private boolean smartShift;
    private boolean smartShiftActive;
    private Schedule schedule;

    /**
     * The getter is named getUUID, but Gson goes by the field name, so the JSON key is uuid.
     */
    public String getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getModel() {
        return model;
    }

    public boolean isRtcoa() {
        return rtcoa;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public Date getLastConnected() {
        return lastConnected;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isDirectlyConnected() {
        return directlyConnected;
    }

    public PowerSource getPowerSource() {
        return powerSource;
    }

    public BatteryProfile getBatteryProfile() {
        return batteryProfile;
    }

    /**
     * Changes only the local copy; ThermostatStore.saveBatteryProfile is what sends it.
     */
    public void setBatteryProfile(BatteryProfile batteryProfile) {
        this.batteryProfile = batteryProfile;
    }

    public LuxControlLock getLock() {
        return lock;
    }

    public void setLock(LuxControlLock lock) {
        this.lock = lock;
    }

    public HumidityControl getHumidityControl() {
        return humidityControl;
    }

    public ThermostatMode getThermostatMode() {
        return thermostatMode;
    }

    public boolean isSupportedThermostatMode(ThermostatMode mode) {
        // A null list counts as nothing supported: asking about HEAT on a thermostat whose JSON
        // had no list gives false.
        return supportedThermostatModes != null && supportedThermostatModes.contains(mode);
    }

    public void setSupportedThermostatModes(List<ThermostatMode> supportedThermostatModes) {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // up here.
        this.supportedThermostatModes = supportedThermostatModes;
    }

    public HoldMode getHoldMode() {
        return holdMode;
    }

    public boolean isAway() {
        return away;
    }

    public boolean inLockedDrEvent() {
        return lockedDrEvent;
    }

    public String getSmartShiftId() {
        return smartShiftId;
    }

    /**
     * isSmartShift is the setting that can be changed. isSmartShiftActive has no setter, so only a
     * refresh changes it.
     */
    public boolean isSmartShift() {
        return smartShift;
    }

    public void setSmartShift(boolean smartShift) {
        this.smartShift = smartShift;
    }

    public boolean isSmartShiftActive() {
        return smartShiftActive;
    }

    public Schedule getSchedule() {
        // Null when the JSON has no schedule.
        return schedule;
    }
}
