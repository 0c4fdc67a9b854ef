/*
 * Pairs the form view with its presenter. The presenter's constructor registers itself through
 * setPresenter, calls ApiClient, and answers through the view's methods on the main thread.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import com.privomex.xivley.location.model.Geofence;
import com.privomex.xivley.location.model.TimeZoneInfo;
import com.privomex.xivley.location.model.request.body.LocationRequest;
import com.privomex.xivley.model.location.LocationInfoModel;

import java.util.List;

/**
 * The location form and the presenter that sends it to the server.
 */
public interface LocationContract {

    interface LocationView {
        void setPresenter(Object presenter);

        void showLocation(LocationInfoModel locationInfoModel);

        /**
         * Receives an empty list when the server's list could not be fetched.
         */
        void showTimeZones(List<TimeZoneInfo> timeZoneInfoList);

        void onLocationSaved(LocationInfoModel locationInfoModel);

        /**
         * The message can be null when a failed request's exception had none.
         */
        void showError(String msg);
    }

    interface LocationPresenter {
        void loadTimeZones();

        void createLocation(LocationRequest locationRequest);

        void updateLocation(LocationInfoModel locationInfoModel, String locationId);

        void updateGeofence(Geofence geofence);
    }
}
