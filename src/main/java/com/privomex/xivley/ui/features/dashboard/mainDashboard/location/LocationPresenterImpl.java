/*
 * Turns the location form's requests into ApiClient calls and routes each answer back to the view
 * on the main thread. Time zones pass straight through, with an empty list on any failure.
 * Location answers go through LocationCallback, which first merges the returned location into the
 * session's cached list and then tells the view, choosing the method by whether the call was a
 * geofence update.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.api.ApiError;
import com.privomex.xivley.api.RequestInfo;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.model.Geofence;
import com.privomex.xivley.location.model.TimeZoneInfo;
import com.privomex.xivley.location.model.request.body.LocationRequest;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.ui.base.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the form's requests to the server and hands the answers to the view; a saved location
 * also replaces its entry in the session's location list.
 */
public class LocationPresenterImpl implements LocationContract.LocationPresenter {

    private final LocationContract.LocationView view;

    public LocationPresenterImpl(LocationContract.LocationView view) {
        this.view = view;
        // view is assigned just before this, so the presenter is usable as soon as the view
        // receives it.
        view.setPresenter(this);
    }

    @Override
    public void loadTimeZones() {
        ApiClient.getInstance().getTimeZones(new ResponseCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object object) {
                // The cast holds because getTimeZones asks Gson for a List of TimeZoneInfo.
                view.showTimeZones((List<TimeZoneInfo>) object);
            }

            // Without the server's list the view falls back to the bundled one
            @Override
            public void onError(ApiError apiError) {
                view.showTimeZones(new ArrayList<>());
            }

            @Override
            public void onFailure(RequestInfo requestInfo, Throwable throwable, String errorDetails) {
                view.showTimeZones(new ArrayList<>());
            }
        });
    }

    @Override
    public void createLocation(LocationRequest locationRequest) {
        ApiClient.getInstance().createLocation(locationRequest, new LocationCallback(false));
    }

    @Override
    public void updateLocation(LocationInfoModel locationInfoModel, String locationId) {
        ApiClient.getInstance().updateLocation(locationId, locationInfoModel, new LocationCallback(false));
    }

    @Override
    public void updateGeofence(Geofence geofence) {
        ApiClient.getInstance().updateGeofence(geofence, new LocationCallback(true));
    }

    private class LocationCallback implements ResponseCallback {

        /**
         * True only for updateGeofence; on success it picks onLocationSaved over showLocation.
         */
        private final boolean isGeofenceUpdate;

        LocationCallback(boolean isGeofenceUpdate) {
            this.isGeofenceUpdate = isGeofenceUpdate;
        }

        @Override
        public void onSuccess(Object object) {
            LocationInfoModel location = (LocationInfoModel) object;
            List<LocationInfoModel> locations = AppSession.getInstance().getLocations();
            // indexOf matches by LocationInfoModel.equals. With [A, B] cached, an answer equal to
            // B gives [A, answer], and one equal to neither gives [A, B, answer].
            int index = locations.indexOf(location);
            if (index == -1) {
                locations.add(location);
            } else {
                locations.set(index, location);
            }
            // getLocations returns a freshly parsed list, so the change is lost unless it is
            // written back here.
            AppSession.getInstance().setLocations(locations);
            if (isGeofenceUpdate) {
                view.onLocationSaved(location);
            } else {
                view.showLocation(location);
            }
        }

        @Override
        public void onError(ApiError apiError) {
            // apiError is never null, since ApiClient substitutes one built from the status and
            // body.
            view.showError(apiError.getMessage());
        }

        @Override
        public void onFailure(RequestInfo requestInfo, Throwable throwable, String errorDetails) {
            view.showError(errorDetails);
        }
    }
}
