/*
 * Holds a device's id and type as Gson reads them from the id and devicetype keys. Equality and
 * hashing use only the id, so lists and sets treat two copies of one device as one, whatever their
 * type.
 */
package com.privomex.xivley.core.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.core.model.common.BaseModel;

import java.io.Serializable;
import java.util.Objects;

/**
 * A device of a location. Two instances are the same device when their ids match.
 */
public class DeviceInfoModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String deviceId;

    @Expose
    @SerializedName("devicetype")
    private int deviceType;

    public DeviceInfoModel(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceInfoModel)) return false;
        // Two instances with null ids also compare equal.
        return Objects.equals(deviceId, ((DeviceInfoModel) o).deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId);
    }
}
