/*
 * Performs the app's HTTP calls to the location API. Each public method picks a verb, a path under
 * the api_base_url string resource and the Gson type of the answer, then hands them to call, which
 * runs them on a new worker thread. There, send does one blocking exchange; call parses a 2xx body
 * as the result type and any other body as an ApiError. Every outcome is posted to the main looper
 * as exactly one ResponseCallback method.
 */
package com.privomex.xivley.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luxproducts.thermostat.R;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.model.Geofence;
import com.privomex.xivley.location.model.TimeZoneInfo;
import com.privomex.xivley.location.model.request.body.LocationRequest;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.ui.base.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's client of its back ends.
 */
public class ApiClient {

    private static ApiClient instance;
    private final Gson gson = new Gson();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** One HTTP exchange's answer: its status and body text. */
    public static class HttpResult {
        public final int status;
        public final String body;

        HttpResult(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /**
         * Only 200 to 299 count, so a 3xx answer also takes the error path in call.
         */
        public boolean isSuccessful() {
            return status >= 200 && status < 300;
        }
    }

    /**
     * Sends one request with a JSON body (or none) and waits for its answer; call it off the main
     * thread.
     */
    public static HttpResult send(String method, String url, String jsonBody, String authToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Allows ten seconds to connect and ten between reads. A timeout surfaces as an
            // IOException, which call reports through onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            if (authToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
            }
            if (jsonBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // From 400 up, the body is on the error stream, which can be null when the server sent
            // none; the body then stays empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // The loop ends when read returns -1. Bytes are decoded as UTF-8 only after
                    // all are read, so a character split across two buffers stays whole.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResult(status, text.toString(StandardCharsets.UTF_8.name()));
        } finally {
            // Runs even when sending or reading throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }

    public void getTimeZones(ResponseCallback callback) {
        // The anonymous TypeToken keeps the generic element type, so onSuccess gets TimeZoneInfo
        // elements rather than maps.
        call("GET", "timezones", null, new TypeToken<List<TimeZoneInfo>>() { }.getType(), callback);
    }

    public void createLocation(LocationRequest locationRequest, ResponseCallback callback) {
        call("POST", "locations", locationRequest, LocationInfoModel.class, callback);
    }

    public void updateLocation(String locationId, LocationInfoModel locationInfoModel, ResponseCallback callback) {
        call("PUT", "locations/" + locationId, locationInfoModel, LocationInfoModel.class, callback);
    }

    public void updateGeofence(Geofence geofence, ResponseCallback callback) {
        call("PUT", "locations/" + geofence.getLocationId() + "/geofence", geofence, LocationInfoModel.class, callback);
    }

    /**
     * Sends the request to the location API on a worker thread and answers on the main thread.
     * The caller is named by the signed-in user's id.
     */
    private void call(String method, String path, Object body, Type resultType, ResponseCallback callback) {
        // Reads LuxApp and the session when the call is made. For updateLocation with id 42, the
        // URL is the base URL followed by locations/42.
        String url = LuxApp.getInstance().getString(R.string.api_base_url) + path;
        String userId = AppSession.getInstance().getUserId();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpResult result = send(method, url, body == null ? null : gson.toJson(body), userId);
                if (result.isSuccessful()) {
                    Object value = gson.fromJson(result.body, resultType);
                    mainHandler.post(() -> callback.onSuccess(value));
                } else {
                    // An empty error body parses to null, so the fallback carries the status and
                    // raw text. A body that is not a JSON object throws instead and reaches the
                    // catch below.
                    ApiError apiError = gson.fromJson(result.body, ApiError.class);
                    mainHandler.post(() -> callback.onError(apiError != null ? apiError : new ApiError(result.status, result.body)));
                }
            } catch (IOException | RuntimeException e) {
                // Runtime exceptions are caught too, so a parse failure reaches the caller as
                // onFailure with the method and URL instead of ending the worker thread.
                mainHandler.post(() -> callback.onFailure(new RequestInfo(method, url), e, e.getMessage()));
            }
        }).start();
    }
}
