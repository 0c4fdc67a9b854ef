/*
 * Carries weather data that Gson reads from JSON. The fields cover the current Fahrenheit
 * temperature, forecast highs and lows in both Celsius and Fahrenheit, an icon code with day and
 * night texts, humidity, a link and a timestamp. Every field is marked @Expose, so it is still
 * included when Gson is configured to handle only annotated fields. Apart from setIcon, values
 * come only from deserialization and are read through getters. The class is Serializable and
 * inherits from BaseModel.
 */
package com.privomex.xivley.location.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.location.model.base.BaseModel;

import java.io.Serializable;

public class Weather extends BaseModel implements Serializable {

    @Expose
    @SerializedName("tempF")
    private int tempF;
    @Expose
    @SerializedName("mobileLink")
    private String mobileLink;
    @Expose
    @SerializedName("icon")
    private int icon;
    @Expose
    @SerializedName("forecastHighC")
    private int forecastHighC;
    @Expose
    @SerializedName("forecastLowC")
    private int forecastLowC;
    @Expose
    @SerializedName("forecastHighF")
    private int forecastHighF;
    @Expose
    @SerializedName("forecastLowF")
    private int forecastLowF;
    @Expose
    @SerializedName("iconTextDay")
    private String iconTextDay;
    @Expose
    @SerializedName("iconTextNight")
    private String iconTextNight;
    /**
     * A boxed Double, so a missing humidity key leaves it null, while the int fields default to 0.
     * Callers that unbox getHumidity must handle null.
     */
    @Expose
    @SerializedName("humidity")
    private Double humidity;


    /**
     * Kept as the raw JSON string; nothing here parses it into a date or time.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;


    public Double getHumidity() {
        return humidity;
    }

    public int getTempF() {
        return tempF;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The only setter, which lets a caller replace the icon code after the object has been parsed.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getForecastHighC() {
        return forecastHighC;
    }

    public int getForecastLowC() {
        return forecastLowC;
    }

    public int getForecastHighF() {
        return forecastHighF;
    }

    public int getForecastLowF() {
        return forecastLowF;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getIconTextDay() {
        return iconTextDay;
    }

    public String getIconTextNight() {
        return iconTextNight;
    }
}
