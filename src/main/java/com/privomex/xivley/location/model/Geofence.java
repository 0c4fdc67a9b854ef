/*
 * Holds a location's geofence: a name, centre coordinates and radius that Gson writes under the
 * keys given. ApiClient.updateGeofence sends it as the request body and puts its location id into
 * the path.
 */
package com.privomex.xivley.location.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The circle around a location that the app's geofencing watches.
 */
public class Geofence implements Serializable {

    /**
     * Must be set before updateGeofence; a null id makes the path locations/null/geofence.
     */
    @Expose
    @SerializedName("locationid")
    private String locationId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Primitive doubles default to 0, so an unset centre or radius is sent as 0.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("radius")
    private double radius;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
