/*
 * Holds a location id that is fixed at construction, plus a latitude and longitude that are set
 * afterwards through setters; both coordinates read 0.0 until they are set.
 */
package com.privomex.xivley.ui.features.schedule.model;

/**
 * A location's point as the schedule screens keep it in the session.
 */
public class LocationGeoInfo {

    private String locationId;
    private double latitude;
    private double longitude;

    public LocationGeoInfo(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
