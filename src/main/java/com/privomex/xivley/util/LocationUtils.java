/*
 * Static helpers shared by the screens: closing the soft keyboard, geocoding a place name,
 * creating a location's geo record, reading the app type and checking the network. Each helper
 * takes what it needs from its arguments or from the app-wide session and keeps no state of its
 * own.
 */
package com.privomex.xivley.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.ui.features.schedule.model.LocationGeoInfo;
import com.luxproducts.thermostat.R;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    /**
     * The session key that getAppType reads first.
     */
    public static final String APP_TYPE = "apptype";

    public static void hideKeyboard(Context context, View view) {
        // A null context or view returns without doing anything, so callers don't need to check
        // either one.
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 hides the keyboard however it was opened, not only when it was opened
        // implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The first match of the Geocoder for the text, or null when it finds none or fails.
     */
    @SuppressWarnings("deprecation")
    public static Address geocodeAddress(Context context, String locationName) {
        try {
            // Asks for at most one result. The Geocoder call blocks while it looks the name up, so
            // it belongs off the main thread.
            List<Address> addresses = new Geocoder(context).getFromLocationName(locationName, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public static LocationGeoInfo getLocationGeoInfo(String locationId) {
        // The coordinates start at 0.0, and callers set them afterwards.
        return new LocationGeoInfo(locationId);
    }

    /**
     * The app type from the session's setting, else the one the build gives.
     */
    public static String getAppType() {
        String appType = AppSession.getInstance().getString(APP_TYPE);
        // Only a null session value falls back to the string from the build; any other stored
        // value is returned as it is.
        return appType != null ? appType : LuxApp.getInstance().getString(R.string.app_type);
    }

    /**
     * Whether the device has a connected network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isEnabled(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // enabled, and so does a network that is still connecting.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
