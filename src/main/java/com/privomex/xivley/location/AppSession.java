/*
 * Keeps the signed-in user's strings and cached lists in the private app_session preferences file,
 * reached through LuxApp on each access. A list setter writes the whole list as JSON text under
 * its key, and a getter parses a new list from that text. A caller that changes a list must
 * therefore write it back with its setter, as the location presenter does. The single instance is
 * created lazily under the class lock.
 */
package com.privomex.xivley.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.location.model.TimeZoneInfo;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.ui.features.schedule.model.LocationGeoInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in session, kept in SharedPreferences; lists are stored as Gson text. The sign-in
 * stores the user's id, names and account type under the keys below.
 */
public class AppSession {

    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    private static final String LOCATIONS = "locations";
    private static final String TIME_ZONES = "timezones";
    private static final String GEO_INFOS = "geoinfos";

    private static AppSession instance;
    private final Gson gson = new Gson();

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Fetched on every call rather than held, so it only needs LuxApp to have been created before
     * first use.
     */
    private SharedPreferences preferences() {
        return LuxApp.getInstance().getSharedPreferences("app_session", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // getString right after sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public String getUserId() {
        return getString(USER_ID);
    }

    public String getUserName() {
        return getString(USER_NAME);
    }

    public String getFirstName() {
        return getString(FIRST_NAME);
    }

    public String getLastName() {
        return getString(LAST_NAME);
    }

    public List<LocationInfoModel> getLocations() {
        return getList(LOCATIONS, new TypeToken<List<LocationInfoModel>>() { }.getType());
    }

    public void setLocations(List<LocationInfoModel> locations) {
        putString(LOCATIONS, gson.toJson(locations));
    }

    /**
     * Never null: an empty list when none are stored.
     */
    public List<TimeZoneInfo> getTimeZones() {
        return getList(TIME_ZONES, new TypeToken<List<TimeZoneInfo>>() { }.getType());
    }

    public void setTimeZones(List<TimeZoneInfo> timeZones) {
        putString(TIME_ZONES, gson.toJson(timeZones));
    }

    public List<LocationGeoInfo> getGeoInfos() {
        return getList(GEO_INFOS, new TypeToken<List<LocationGeoInfo>>() { }.getType());
    }

    public void setGeoInfos(List<LocationGeoInfo> geoInfos) {
        putString(GEO_INFOS, gson.toJson(geoInfos));
    }

    /**
     * Returns an empty list both when the key was never written and when it holds the text null,
     * which gson.toJson writes for a null list: setLocations(null) followed by getLocations()
     * gives an empty list. Text that does not parse as the type throws.
     */
    private <T> List<T> getList(String key, Type type) {
        String json = getString(key);
        List<T> list = json == null ? null : gson.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }
}
