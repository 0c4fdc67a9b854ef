/*
 * Collects a new location's fields through setters, with no getters, so it is only ever written
 * out: ApiClient.createLocation serialises it as the POST body under the JSON keys named here.
 */
package com.privomex.xivley.location.model.request.body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.model.location.AddressInfo;

/**
 * The body of a request that creates a location.
 */
public class LocationRequest {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("locationtype")
    private int locationType;

    /**
     * Unset booleans and ints go out as false and 0, since Gson always writes primitive fields.
     */
    @Expose
    @SerializedName("isverified")
    private boolean isVerified;

    @Expose
    @SerializedName("timezone")
    private int timeZone;

    @Expose
    @SerializedName("daylightsaving")
    private boolean daylightSaving;

    /**
     * Left null, the address is omitted, because Gson skips null fields by default.
     */
    @Expose
    @SerializedName("address")
    private AddressInfo address;

    public void setName(String name) {
        this.name = name;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }
}
