/*
 * Holds one time zone entry, filled by Gson from the JSON keys in the annotations or built through
 * the constructor. No setters exist, so the values stay fixed after creation. utcOffset and
 * timeZoneId have no getters.
 */
package com.privomex.xivley.location.model;

import com.google.gson.annotations.SerializedName;

public class TimeZoneInfo {

    @SerializedName("utcOffset")
    private double utcOffset;
    @SerializedName("isDstAvailable")
    private boolean isDstAvailable;
    @SerializedName("timeZoneId")
    private String timeZoneId;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("mobileTimeZoneId")
    private String mobileTimeZoneId;
    @SerializedName("id")
    private int id;

    public TimeZoneInfo(double utcOffset, boolean isDstAvailable, String timeZoneId, String displayName, String mobileTimeZoneId, int id) {
        this.utcOffset = utcOffset;
        this.isDstAvailable = isDstAvailable;
        this.timeZoneId = timeZoneId;
        this.displayName = displayName;
        this.mobileTimeZoneId = mobileTimeZoneId;
        this.id = id;
    }

    public boolean isDstAvailable() {
        return isDstAvailable;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMobileTimeZoneId() {
        return mobileTimeZoneId;
    }

    /**
     * Returns the integer id field, not the string timeZoneId.
     */
    public int getNumericId() {
        return id;
    }

    @Override
    public String toString() {
        // Prints all six fields. It is the only method that exposes utcOffset and timeZoneId,
        // which have no getters.
        return "TimeZone{" +
                "utcOffset=" + utcOffset +
                ", isDstAvailable=" + isDstAvailable +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", mobileTimeZoneId='" + mobileTimeZoneId + '\'' +
                ", id=" + id +
                '}';
    }
}
