/*
 * Keeps the app's geofences registered with the Play services geofencing client and mirrored in
 * the session store, and runs location updates while monitoring is active. Callers share one
 * instance from getInstance, which also creates the static geofencing and fused location clients.
 * addGeofences, called directly or through registerSavedGeofences, saves the list and registers it
 * with a pending intent that starts GeoFenceTransitionForegroundService. On success it starts
 * location updates. removeGeofences undoes this by id and stopMonitoring undoes it in full.
 * Location availability changes reach syncLocationSetting, which can stop monitoring and sends a
 * changed logging flag to the server.
 */
package com.privomex.xivley.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.api.ApiError;
import com.privomex.xivley.api.RequestInfo;
import com.privomex.xivley.location.model.Geofence;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.model.user.NotificationSettings;
import com.privomex.xivley.util.PermissionUtils;
import com.privomex.xivley.services.GeoFenceTransitionForegroundService;
import com.privomex.xivley.ui.base.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeofenceManager {


    /**
     * Set on the first getInstance call and static, so every method uses the same client.
     * removeGeofences and stopMonitoring instead fetch a fresh client each time.
     */
    private static GeofencingClient geofencingClient;
    private static final String TAG = GeofenceManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static GeofenceManager instance;

    private GeofenceManager() {

    }

    /**
     * Only the first call does any work: it creates the instance, the geofencing client and, if
     * still null, the fused location client, all from the application context. Later calls return
     * the stored instance without touching the clients.
     */
    public static GeofenceManager getInstance() {
        if (instance == null) {
            instance = new GeofenceManager();
            geofencingClient = LocationServices.getGeofencingClient(LuxApp.getInstance());


            if (fusedLocationClient == null) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(LuxApp.getInstance());
            }
        }

        return instance;
    }

    private static FusedLocationProviderClient fusedLocationClient;
    /**
     * Shared by requestLocationUpdates, which replaces it, and stopMonitoring, which removes its
     * updates and sets it to null. A null value means no update request is active.
     */
    private static LocationCallback locationCallback;

    /**
     * Reached only from the success listener of addGeofences. Without location permission it
     * returns silently, and any earlier callback stays in place. It recreates the fused client if
     * it is null before requesting updates.
     */
    private void startLocationUpdates() {

        if (!PermissionUtils.hasLocationPermission(LuxApp.getInstance())) {
            return;
        }
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(LuxApp.getInstance());
        }
        requestLocationUpdates();


    }

    /**
     * Updates are delivered only after the device moves at least 500 meters, at high accuracy
     * priority. Each call removes the previous callback's updates, builds a new callback and puts
     * it in the static field that stopMonitoring uses to remove updates.
     */
    private void requestLocationUpdates() {


        /*
         * Request location updates
         */
        LocationRequest locationRequest = LocationRequest
                .create()
                .setInterval(300000L)
                .setFastestInterval(300000L)
                .setSmallestDisplacement(500.0F)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        // The settings check is started, but its Task result is never observed, so a failing check
        // does not stop the request below.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(LuxApp.getInstance());
        settingsClient.checkLocationSettings(locationSettingsRequest);

        // Removing the old request before replacing the field keeps one active callback. Otherwise
        // the earlier callback would keep receiving updates, and no field would be left to remove
        // it.
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        // Results are only logged. Availability changes call syncLocationSetting, which may call
        // stopMonitoring and remove this same callback.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Log.d(TAG, "LAT:: " + locationResult.getLastLocation().getLatitude());
                Log.d(TAG, "LONG:: " + locationResult.getLastLocation().getLongitude());

            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                Log.d(TAG, "" + locationAvailability.isLocationAvailable());
                syncLocationSetting();
            }
        };

        // Permission is checked again here. When it is missing, the new callback is already stored
        // in the field but is never registered.
        if (!PermissionUtils.hasLocationPermission(LuxApp.getInstance())) {
            return;
        }
        // Updates arrive on the calling thread's looper. This method is reached from a Task
        // success listener, which Play services runs on the main thread by default.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.myLooper());


    }

    /**
     * Collects the geofence of each session location whose geofence status is 1, whose geofence is
     * set and which has at least one device. It registers them all in one addGeofences call. When
     * the session holds no locations or none qualify, nothing is called, and the stored geofences
     * stay as they were.
     */
    public void registerSavedGeofences() {
        ArrayList<Geofence> geofenceList = new ArrayList<Geofence>();
        if (AppSession.getInstance().getLocations() != null && AppSession.getInstance().getLocations().size() > 0) {
            for (LocationInfoModel infoModel : AppSession.getInstance().getLocations()) {
                if (infoModel.getGeofenceStatus() == 1 && infoModel.getGeofencing() != null && infoModel.getDevices() != null && infoModel.getDevices().size() > 0) {
                    geofenceList.add(infoModel.getGeofencing());
                }
            }
            if (geofenceList.size() > 0) {
                addGeofences(geofenceList);
            }
        }
    }

    /**
     * The list is saved and logged before any check, so the session store is overwritten even when
     * the list is null or empty or permission is missing. Registration with the geofencing client
     * happens only for a non-empty list with location permission held. Failures are only logged.
     */
    public void addGeofences(List<Geofence> goefences) {
        saveGeofences(goefences);
        logStoredGeofences();
        if (goefences != null && goefences.size() > 0) {
            if (!PermissionUtils.hasLocationPermission(LuxApp.getInstance())) {
                return;
            }
            geofencingClient.addGeofences(buildGeofencingRequest(goefences), getGeofencePendingIntent())
                    .addOnSuccessListener(this::onGeofencesAdded)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("--MapFragment", "failed to add geofences: " + e.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Success callback of the add request, so location updates begin only after the geofences are
     * registered.
     */
    private void onGeofencesAdded(Void aVoid) {
        startLocationUpdates();
        Log.d("--MapFragment", "onSuccess: ");
    }

    private void saveGeofences(List<Geofence> geofencesList) {
        AppSession.getInstance().saveGeofences(geofencesList);
    }

    /**
     * Replaces the stored geofence with the same id at its index, comparing ids without regard to
     * case. Otherwise it appends the geofence, creating the list when none is stored. Only the
     * session store changes; nothing is registered with the geofencing client. A null argument
     * skips the search and is appended as is.
     */
    public void upsertGeofence(Geofence geofence) {
        boolean isExists = false;
        List<Geofence> geofences = AppSession.getInstance().getGeofences();
        if (geofences != null && geofences.size() > 0) {
            if (geofence != null) {
                int index = 0;
                for (Geofence fence : geofences) {
                    if (fence != null && fence.getId().equalsIgnoreCase(geofence.getId())) {
                        // set at an existing index does not change the list's structure. Breaking
                        // right after it means the enhanced for loop never hits a concurrent
                        // modification.
                        geofences.set(index, geofence);
                        isExists = true;
                        break;
                    }
                    index++;
                }
            }
        }
        if (!isExists) {
            if (geofences == null) {
                geofences = new ArrayList<>();
            }
            geofences.add(geofence);
        }
        saveGeofences(geofences);
        logStoredGeofences();
    }


    /**
     * Drops every stored geofence whose id matches any key, ignoring case, then saves the result.
     * When nothing is stored, the null or empty list is saved unchanged.
     */
    private void removeStoredGeofences(ArrayList<String> geofenceKeys) {
        List<Geofence> geofences = AppSession.getInstance().getGeofences();
        if (geofences != null && geofences.size() > 0) {
            Iterator<Geofence> geofenceIterator = geofences.iterator();
            while (geofenceIterator.hasNext()) {
                Geofence fence = geofenceIterator.next();
                for (String str : geofenceKeys) {
                    if (fence != null && fence.getId().equalsIgnoreCase(str)) {
                        // Removing through the iterator is what allows deleting during the walk.
                        // The break stops further key checks for a fence that is already gone; a
                        // second remove call on the same element would throw
                        // IllegalStateException.
                        geofenceIterator.remove();
                        break;
                    }
                }
            }
        }
        AppSession.getInstance().saveGeofences(geofences);
    }

    /**
     * Empties the stored list in place and saves it. When the store is null or already empty,
     * nothing is saved.
     */
    private void clearStoredGeofences() {
        List<Geofence> storedFences = AppSession.getInstance().getGeofences();
        if (storedFences != null && storedFences.size() > 0) {
            storedFences.clear();
            AppSession.getInstance().saveGeofences(storedFences);
        }
    }

    private void logStoredGeofences() {
        List<Geofence> storedFences = AppSession.getInstance().getGeofences();
        if (storedFences != null) {
            for (Geofence fence : storedFences) {
                Log.d(TAG, fence.getId());
            }
        }
    }

    /**
     * Turns each stored fence into a circular region keyed by its id that watches both enter and
     * exit transitions and never expires. One builder is reused, but each iteration sets every
     * value before build, so no value carries over from the previous fence.
     */
    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofences) {
        com.privomex.xivley.location.model.Geofence.Builder builder = new com.privomex.xivley.location.model.Geofence.Builder();

        ArrayList<com.privomex.xivley.location.model.Geofence> geoFences = new ArrayList<>();
        for (Geofence geofence : geofences) {
            // The stored radius is in miles; the geofence needs meters.
            double radiusMeter = geofence.getRadius() / 0.0006213699816726148;
            // Example: a radius of 1 becomes 1 / 0.00062137 ≈ 1609.34 meters. The double is passed
            // through a string to become the float region radius.
            geoFences.add(builder.setRequestId(geofence.getId())
                    .setCircularRegion(geofence.getLatitude(),
                            geofence.getLongitude(),
                            Float.parseFloat("" + radiusMeter))
                    .setTransitionTypes(com.privomex.xivley.location.model.Geofence.GEOFENCE_TRANSITION_ENTER | com.privomex.xivley.location.model.Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setExpirationDuration(com.privomex.xivley.location.model.Geofence.NEVER_EXPIRE).build());

        }

        GeofencingRequest.Builder geofencingBuilder = new GeofencingRequest.Builder();

        geofencingBuilder.addGeofences(geoFences);
        return geofencingBuilder.build();
    }

    /**
     * Every call uses the same context, service component and request code 0, so it yields a
     * matching PendingIntent, and FLAG_UPDATE_CURRENT keeps that single intent. This sameness is
     * what lets stopMonitoring remove all geofences added here by passing the intent. From Android
     * O on, a foreground-service intent is used, because background service starts are restricted
     * there.
     */
    private PendingIntent getGeofencePendingIntent() {
        Context applicationContext = LuxApp.getInstance();
        Intent intent = new Intent(applicationContext, GeoFenceTransitionForegroundService.class);


        PendingIntent pIntent = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            pIntent = PendingIntent.getForegroundService(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pIntent = PendingIntent.getService(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pIntent;
    }

    /**
     * The store is updated first, so it changes even if the client removal fails. Success is
     * logged twice, once by the success listener and once by the complete listener.
     */
    public void removeGeofences(ArrayList<String> geofenceKeys) {
        removeStoredGeofences(geofenceKeys);
        logStoredGeofences();


        LocationServices.getGeofencingClient(LuxApp.getInstance())
                .removeGeofences(geofenceKeys)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "GEOFENCE REMOVED SUCCESSFULLY");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "GEOFENCE REMOVED SUCCESSFULLY");
                        } else {
                            Log.d(TAG, "GEOFENCE NOT REMOVED");
                        }
                    }
                });
    }

    /**
     * Clears the stored geofences and removes location updates if a callback is registered. It
     * then removes every geofence tied to the shared pending intent and sends the service an
     * intent with a stop action. From Android O on, the service is started with
     * startForegroundService, as the pending intent does.
     */
    public void stopMonitoring() {

        clearStoredGeofences();
        logStoredGeofences();

        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
            Log.d(TAG, "Location updates removed");
        }
        LocationServices.getGeofencingClient(LuxApp.getInstance())
                .removeGeofences(getGeofencePendingIntent());

        Intent serviceIntent = new Intent(LuxApp.getInstance(), GeoFenceTransitionForegroundService.class);
        serviceIntent.setAction("ACTION.STOPFOREGROUND_SERVICE");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LuxApp.getInstance().startForegroundService(serviceIntent);
        } else {
            LuxApp.getInstance().startService(serviceIntent);
        }

    }

    /**
     * Runs on each location availability change. It compares the session's stored logging flag
     * with the current one from PermissionUtils and stops monitoring when logging is off. When the
     * two flags differ, it writes the new flag into the settings object and sends it to the
     * server. On success it stores the returned settings. Errors and failures are ignored, so the
     * local object keeps the new flag either way.
     */
    private void syncLocationSetting() {
        NotificationSettings settings = AppSession.getInstance().getNotificationSettings();
        if (settings == null)
            return;

        boolean locLogEnabled = PermissionUtils.isLocationLoggingEnabled(LuxApp.getInstance());
        // Returns 0 only when both flags are equal. For example, stored true and current false
        // gives 1 and triggers the server update.
        int cmpResult = Boolean.compare(settings.isLocationLogEnabled(), locLogEnabled);
        if (!locLogEnabled) {
            // Reaches the same singleton as this.
            GeofenceManager.getInstance().stopMonitoring();
        }
        if (cmpResult != 0) {
            //if result is non-zero then there is changed in the value.
            //in that case update the value on the server
            settings.setLocationLogEnabled(locLogEnabled);
            ApiClient.getInstance().updateNotificationSettings(settings, new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null && object instanceof NotificationSettings) {
                        AppSession.getInstance().setNotificationSettings((NotificationSettings) object);
                    }
                }

                @Override
                public void onError(ApiError apiError) {

                }

                @Override
                public void onFailure(RequestInfo requestInfo, Throwable throwable, String s) {

                }
            });
        }

    }
}
