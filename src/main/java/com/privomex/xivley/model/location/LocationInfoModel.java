/*
 * Holds one location as Gson maps it from JSON, with its address, devices, users, invitations,
 * geofence and demand-response parts. Equality and hashing use only the location id, so list
 * lookups treat two instances with the same id as one location. The ownership check finds the
 * signed-in user by searching the users list with a probe UserModel built from the AppSession user
 * id, which works because UserModel equality also compares ids only. It then reads that user's
 * first location role.
 */
package com.privomex.xivley.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.model.Geofence;
import com.privomex.xivley.core.model.common.BaseModel;
import com.privomex.xivley.core.model.common.DemandResponse;
import com.privomex.xivley.core.model.device.DeviceInfoModel;
import com.privomex.xivley.core.model.invitation.Invitation;
import com.privomex.xivley.model.user.UserModel;
import com.privomex.xivley.enums.RoleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Because it is Serializable, any non-null field whose type is not serializable makes Java
 * serialization of the whole object fail.
 */
public class LocationInfoModel extends BaseModel implements Serializable {

    /**
     * equals and hashCode read only this value.
     */
    @Expose
    @SerializedName("id")
    private String locationId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("scheduletype")
    private int scheduleType;

    @Expose
    @SerializedName("locationtype")
    private int locationType;

    @Expose
    @SerializedName("isverified")
    private boolean isVerified;

    @Expose
    @SerializedName("timezone")
    private int timeZone;

    @Expose
    @SerializedName("daylightsaving")
    private boolean daylightSaving;

    @Expose
    @SerializedName("footage")
    private int footage;

    @Expose
    @SerializedName("buildyear")
    private int buildYear;

    @Expose
    @SerializedName("buildunits")
    private int buildUnits;

    @Expose
    @SerializedName("floors")
    private int floors;

    @Expose
    @SerializedName("isstudio")
    private boolean isStudio;

    @Expose
    @SerializedName("unittype")
    private int unitType;

    @Expose
    @SerializedName("address")
    private AddressInfo address;

    @Expose
    @SerializedName("devices")
    private List<DeviceInfoModel> devices = null;

    /**
     * Searched by indexOfCurrentUser through UserModel equality; isOwner treats a null or empty
     * list as not owner.
     */
    @Expose
    @SerializedName("users")
    private List<UserModel> users;

    @Expose
    @SerializedName("invitations")
    private List<Invitation> invitations;

    @Expose
    @SerializedName("geofencing")
    private Geofence geofencing;

    @Expose
    @SerializedName("demandresponse")
    private DemandResponse demandResponse;

    /**
     * Not transient, so it survives Java serialization. It has no Expose annotation, so a Gson set
     * to require that annotation neither writes nor reads it.
     */
    private boolean isEditMode;
    /**
     * Transient, so both Java serialization and Gson's default settings skip it, and a restored
     * copy starts with false.
     */
    private transient boolean isEditing;

    /**
     * Sets only the id, which is enough for a bare instance to match an equal location in a list.
     */
    public LocationInfoModel(String locationId) {
        this.locationId = locationId;
    }

    public List<UserModel> getUsers() {
        return users;
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    public List<DeviceInfoModel> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfoModel> devices) {
        this.devices = devices;
    }

    public Geofence getGeofencing() {
        return geofencing;
    }

    public DemandResponse getDemandResponse() {
        return demandResponse;
    }

    public List<Invitation> getInvitations() {
        return invitations;
    }

    /**
     * Two models are equal when their ids match, whatever else they hold. The receiver's id is
     * dereferenced, so it must be non-null; a null id on the argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationInfoModel)) return false;
        LocationInfoModel that = (LocationInfoModel) o;
        return getLocationId().equals(that.getLocationId());
    }

    /**
     * Hashes the id alone to stay consistent with equals, so hash-based collections collapse
     * models that share an id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getLocationId());
    }

    @Override
    public String toString() {
        return "LocationInfoModel{" +
                "locationId='" + locationId + '\'' +
                ", name='" + name + '\'' +
                ", scheduleType=" + scheduleType +
                ", locationType=" + locationType +
                ", isVerified=" + isVerified +
                ", timeZone=" + timeZone +
                ", dayLightSaving=" + daylightSaving +
                ", footage=" + footage +
                ", buildYear=" + buildYear +
                ", buildUnits=" + buildUnits +
                ", floors=" + floors +
                ", isStudio=" + isStudio +
                ", Unittype=" + unitType +
                ", address=" + address +
                ", userList=" + users +
                ", isEditMode=" + isEditMode +
                ", devices=" + devices +
                ", users=" + users +
                '}';
    }

    /**
     * Reads the location passed in, not this instance. Returns true only when the signed-in user
     * is in its users list and that user's first location role has a role name equal, ignoring
     * case, to RoleType.OWNER.toString(). Roles after the first are ignored, so a matching role in
     * second place gives false.
     */
    public boolean isOwner(LocationInfoModel model) {

        if (model != null && model.getUsers() != null && model.getUsers().size() > 0) {
            int index = indexOfCurrentUser(model);
            if (index != -1) {
                if (model.getUsers().get(index).getLocationRoles() != null && model.getUsers().get(index).getLocationRoles().size() > 0
                        && model.getUsers().get(index).getLocationRoles().get(0).getRole().getName().equalsIgnoreCase(RoleType.OWNER.toString())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the first location role's name, or an empty string when the user has no id or no
     * roles. The argument must be non-null because it is dereferenced.
     */
    public String getUserRole(UserModel userModel) {

        if (userModel.getUserId() != null && userModel.getLocationRoles() != null && userModel.getLocationRoles().size() > 0) {
            return userModel.getLocationRoles().get(0).getRole().getName();
        } else {
            return "";
        }
    }

    /**
     * Callers must pass a model with a non-null users list. contains and indexOf each scan that
     * list, and the result is the first matching index, or -1 when the session user is absent.
     */
    private int indexOfCurrentUser(LocationInfoModel model) {

        UserModel currentUser = new UserModel(AppSession.getInstance().getUserId());

        if (model.getUsers().contains(currentUser)) {
            return model.getUsers().indexOf(currentUser);
        } else {
            return -1;
        }
    }

    /**
     * Checks the model argument with a probe DeviceInfoModel built from the id, so the result
     * depends on DeviceInfoModel's equality. A null model gives false.
     */
    public boolean hasDevice(String deviceId, LocationInfoModel model) {

        if (model != null && model.getDevices().contains(new DeviceInfoModel(deviceId))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The loop runs to the end even after a match. A null or empty list, or one whose types are
     * all 4, gives false. Example: types 4, 4, 7 give true.
     */
    public boolean hasNonDefaultDevices(ArrayList<DeviceInfoModel> arrayList) {

        boolean hasNonThermostat = false;

        if (arrayList != null) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getDeviceType() != 4) {
                    hasNonThermostat = true;
                }
            }
        }

        return hasNonThermostat;
    }
}
