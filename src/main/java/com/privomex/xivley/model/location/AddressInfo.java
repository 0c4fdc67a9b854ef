/*
 * Holds a location's address as Gson maps it to and from the countrycode, zip, street, city and
 * state keys, plus a location type index.
 */
package com.privomex.xivley.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.core.model.common.BaseModel;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be put into a Bundle or Intent as a Serializable extra.
 */
public class AddressInfo extends BaseModel implements Serializable {

    @Expose
    @SerializedName("countrycode")
    private String countryCode;

    @Expose
    @SerializedName("zip")
    private String zip;

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Has a getter but no setter, so only Gson fills it when parsing; an address built in code
     * sends 0.
     */
    @Expose
    @SerializedName("locationtypeindex")
    private int locationTypeIndex;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getLocationTypeIndex() {
        return locationTypeIndex;
    }
}
