/*
 * Robolectric tests of the add and edit location form, driven both through DeviceSelectionActivity
 * in the setup flow and through AddLocationFragment shown as a dialog. Each test seeds a
 * StubServer with time zones and locations and queues geocoder answers in GeocoderShadow. It then
 * fills fields and pickers and checks the alert messages, what the server stored, the session's
 * locations and the next screen. Background work finishes on the main looper, so waitFor idles the
 * looper in a loop until a condition holds, and pick drives a picker the same way.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.thermostat.R;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.setUpFlow.setDeviceType.SetDeviceTypeFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestServer;

/**
 * The shadow is registered for the whole class, so every Geocoder lookup in these tests answers
 * from GeocoderShadow.results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddLocationFragmentTest.GeocoderShadow.class)
public class AddLocationFragmentTest {

    /** The device's geocoder: answers every query with the addresses a test gives. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * The list is static, so it outlives a test; signIn replaces it before each test.
         */
        static List<Address> results = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return results;
        }
    }

    /**
     * Two zones: id 0 Eastern with daylight saving and id 1 Arizona without; location() uses id 0,
     * which the edit test sees as Eastern.
     */
    private static final String ZONES = "{\"id\":0,\"displayName\":\"Eastern\",\"isDstAvailable\":true},"
            + "{\"id\":1,\"displayName\":\"Arizona\",\"isDstAvailable\":false}";

    @Before
    public void signIn() {
        // Runs before each test: u1 is signed in with accounttype "0", which the ten-location test
        // later switches to "1".
        AppSession.getInstance().putString(AppSession.USER_ID, "u1");
        AppSession.getInstance().putString("accounttype", "0");
        GeocoderShadow.results = new ArrayList<>();
    }

    private static StubServer seed(String zones, String locations) {
        // Both lists go under the server's "location" part, the same part stored() reads back.
        return TestServer.seed("{\"location\":{\"timezones\":[" + zones + "],\"locations\":[" + locations + "]}}");
    }

    private static String location(String id, String owner) {
        // A US location in Springfield, zip 62701, on time zone 0 with daylight saving; its only
        // user is owner with a first role of Owner, and its geofence sits at latitude 39.8.
        return "{\"id\":\"" + id + "\",\"name\":\"Home\",\"locationtype\":1,\"timezone\":0,\"daylightsaving\":true,"
                + "\"address\":{\"countrycode\":\"US\",\"zip\":\"62701\",\"street\":\"1 Main St\",\"city\":\"Springfield\",\"state\":\"IL\"},"
                + "\"users\":[{\"id\":\"" + owner + "\",\"locationroles\":[{\"role\":{\"name\":\"Owner\"}}]}],"
                + "\"geofencing\":{\"locationid\":\"" + id + "\",\"name\":\"Home\",\"latitude\":39.8,\"longitude\":-89.6,\"radius\":200}}";
    }

    private static void geocodes(String country, String line, double latitude) {
        // Locality is the text before the first comma, so "Springfield, IL 62701, USA" gives
        // Springfield; longitude is fixed at -89.6, so only latitude tells a moved geofence from
        // an unmoved one.
        Address address = new Address(Locale.US);
        address.setCountryName(country);
        address.setLocality(line.split(",")[0]);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(-89.6);
        GeocoderShadow.results.add(address);
    }

    private static void waitFor(BooleanSupplier done) {
        // Runs up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 seconds in
        // all; the final assert fails if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    private static NumberPicker wheel(View view) {
        // Depth-first search that returns the first NumberPicker at or under view, or null when
        // there is none.
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the field's picker once its options have loaded and chooses the option at position. */
    private static String[] pick(View root, int field, int position) {
        // A one-slot array lets the lambda hand the options out.
        String[][] options = new String[1][];
        waitFor(() -> {
            // The field is clicked again every round until the picker has displayed values, since
            // options may still be loading; then position is set and the third child of the
            // wheel's parent is clicked.
            root.findViewById(field).performClick();
            NumberPicker wheel = wheel(root.getRootView());
            options[0] = wheel.getDisplayedValues();
            wheel.setValue(position);
            ((ViewGroup) wheel.getParent()).getChildAt(2).performClick();
            return options[0] != null;
        });
        return options[0];
    }

    private static EditText field(View root, int id) {
        return root.findViewById(id);
    }

    private static String message() {
        // Dismissing the dialog keeps it from staying open over the form, and the message is still
        // read from its shadow afterwards.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Fills the form as a user would: the zip's city and state come from the geocoder. */
    private static void fill(View root) {
        // Order matters: the country comes first because the zip checks depend on it, the address
        // is queued before the zip is typed, and moving focus from zip to street triggers the
        // lookup that fills city and state.
        pick(root, R.id.edtCountry, 0);
        geocodes("United States", "Springfield, IL 62701, USA", 39.8);
        field(root, R.id.edtZip).requestFocus();
        field(root, R.id.edtZip).setText("62701");
        field(root, R.id.edtStreet).requestFocus();
        field(root, R.id.edtStreet).setText("1 Main St");
        pick(root, R.id.edtTimeZone, 0);
        field(root, R.id.edtName).setText("Home");
        pick(root, R.id.edtTypeOfLocation, 1);
    }

    private static JsonArray stored(StubServer server) {
        return server.part("location").getAsJsonArray("locations");
    }

    @Test
    public void addsALocationInTheSetupFlow() {
        // No locations exist yet, so the new location is the first one stored.
        StubServer server = seed(ZONES, "");
        FragmentActivity activity = Robolectric.setupActivity(DeviceSelectionActivity.class);
        View root = activity.getWindow().getDecorView();
        fill(root);
        assertEquals("Springfield", field(root, R.id.edtCity).getText().toString());
        assertEquals("IL", field(root, R.id.edtState).getText().toString());

        // The first location is saved, and the flow moves on to picking a device type.
        root.findViewById(R.id.locationConfirmationBtn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SetDeviceTypeFragment);
        JsonObject saved = stored(server).get(0).getAsJsonObject();
        assertEquals("Home", saved.get("name").getAsString());
        assertEquals("Springfield", saved.getAsJsonObject("address").get("city").getAsString());
        // Position 1 of the type picker is stored as locationtype 2.
        assertEquals(2, saved.get("locationtype").getAsInt());
        assertTrue(saved.get("daylightsaving").getAsBoolean());
        assertTrue(AppSession.getInstance().getLocations().get(0).isOwner(AppSession.getInstance().getLocations().get(0)));

        ((ListView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView()).performItemClick(null, 1, 1);
        // Clicking item 1 of the device type list just before sets deviceType GEOX and starts
        // device installation.
        assertEquals("GEOX", AppSession.getInstance().getString("deviceType"));
        assertEquals(DeviceInstallationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private AddLocationFragment openDialog(int title, String location, String[] heard) {
        // A plain FragmentActivity hosts the dialog, and the close listener records "verified
        // locationId" in heard[0].
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AddLocationFragment form = AddLocationFragment.newInstance(host.getString(title), new Gson().fromJson(location, LocationInfoModel.class));
        form.setDialogCloseListener((verified, locationId) -> heard[0] = verified + " " + locationId);
        form.show(host.getSupportFragmentManager(), "location");
        // A filled time zone field shows that the zones have loaded and the location's values are
        // in the form.
        waitFor(() -> form.getDialog() != null && field(form.getDialog().getWindow().getDecorView(), R.id.edtTimeZone).length() > 0);
        return form;
    }

    @Test
    public void editsALocationAndMovesItsGeofence() {
        // L1 is seeded so the edit has a stored location to update.
        StubServer server = seed(ZONES, location("L1", "u1"));
        String[] heard = new String[1];
        View root = openDialog(R.string.location_info_text, location("L1", "u1"), heard).getDialog().getWindow().getDecorView();
        assertEquals("Springfield", field(root, R.id.edtCity).getText().toString());
        assertEquals("USA", field(root, R.id.edtCountry).getText().toString());
        assertEquals("Eastern", field(root, R.id.edtTimeZone).getText().toString());

        field(root, R.id.edtName).setText("Cabin");
        // Latitude 40.1 differs from the stored 39.8, so the geofence moves with the address.
        geocodes("United States", "1 Main St, Springfield, IL 62701, USA", 40.1);
        root.findViewById(R.id.locationConfirmationBtn).performClick();
        waitFor(() -> heard[0] != null);
        // An edit closes as unverified and reports the location id.
        assertEquals("false L1", heard[0]);
        JsonObject saved = stored(server).get(0).getAsJsonObject();
        assertEquals("Cabin", saved.get("name").getAsString());
        assertEquals(40.1, saved.getAsJsonObject("geofencing").get("latitude").getAsDouble(), 0);
        assertEquals("Cabin", AppSession.getInstance().getLocations().get(0).getName());
    }

    @Test
    public void verifyingWithAnUnmovedPointKeepsTheGeofence() {
        StubServer server = seed(ZONES, location("L1", "u1"));
        String[] heard = new String[1];
        View root = openDialog(R.string.verify_location_info, location("L1", "u1"), heard).getDialog().getWindow().getDecorView();
        // The latitude is the same as stored, so the geofence keeps 39.8.
        geocodes("United States", "1 Main St, Springfield, IL 62701, USA", 39.8);
        root.findViewById(R.id.locationConfirmationBtn).performClick();
        waitFor(() -> heard[0] != null);
        // Verifying reports true with an empty location id, and the server marks the location
        // isverified.
        assertEquals("true ", heard[0]);
        assertTrue(stored(server).get(0).getAsJsonObject().get("isverified").getAsBoolean());
        assertEquals(39.8, stored(server).get(0).getAsJsonObject().getAsJsonObject("geofencing").get("latitude").getAsDouble(), 0);
    }

    @Test
    public void editingALocationInCanadaKeepsItsLetterZip() {
        seed(ZONES, "");
        // Swaps only the country code and zip in the seeded JSON.
        String canada = location("L1", "u1").replace("\"US\",\"zip\":\"62701\"", "\"CA\",\"zip\":\"K1A 0B1\"");
        EditText zip = field(openDialog(R.string.location_info_text, canada, new String[1]).getDialog().getWindow().getDecorView(), R.id.edtZip);
        assertEquals("K1A 0B1", zip.getText().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, zip.getInputType());
    }

    @Test
    public void aLocationOfAnotherOwnerIsViewOnly() {
        seed(ZONES, "");
        // Owner u2 is not the session user u1, so the form opens read-only.
        View root = openDialog(R.string.location_info_text, location("L1", "u2"), new String[1]).getDialog().getWindow().getDecorView();
        assertEquals("Location info (view only)", ((TextView) root.findViewById(R.id.txtTitle)).getText().toString());
        assertFalse(root.findViewById(R.id.edtName).isFocusable());
        // performClick returns false when no click listener is set, so the save button has none
        // here.
        assertFalse(root.findViewById(R.id.locationConfirmationBtn).performClick());
    }

    @Test
    public void aServerErrorIsShownAndSaveMayBeTriedAgain() {
        seed(ZONES, "");
        // L9 is not seeded, so the save fails on the server.
        View root = openDialog(R.string.location_info_text, location("L9", "u1"), new String[1]).getDialog().getWindow().getDecorView();
        View save = root.findViewById(R.id.locationConfirmationBtn);
        save.performClick();
        // Save stays disabled while the request runs and is enabled again once the error returns,
        // so the save can be tried again.
        assertFalse(save.isEnabled());
        waitFor(save::isEnabled);
        // The alert carries the failure text for L9.
        assertEquals("No location L9", message());
    }

    @Test
    public void eachBadInputShowsItsMessage() {
        // The server has no time zones and no locations.
        seed("", "");
        Activity activity = Robolectric.setupActivity(DeviceSelectionActivity.class);
        View root = activity.getWindow().getDecorView();
        View add = root.findViewById(R.id.locationConfirmationBtn);
        // Each click shows the first check that fails, so the messages below follow the form's
        // order of checks.
        add.performClick();
        assertEquals(activity.getString(R.string.all_fields_validation_error), message());
        field(root, R.id.edtName).setText("Home");
        add.performClick();
        assertEquals(activity.getString(R.string.empty_country_code_error), message());
        pick(root, R.id.edtCountry, 0);
        // Four digits fails the zip length check for the country at position 0.
        field(root, R.id.edtZip).setText("6270");
        add.performClick();
        assertEquals(activity.getString(R.string.empty_zip_code_error_us_mexico), message());
        field(root, R.id.edtZip).setText("62701");
        add.performClick();
        assertEquals(activity.getString(R.string.empty_street_error), message());
        field(root, R.id.edtStreet).setText("1 Main St");
        add.performClick();
        // With no geocoder answer, city and state are empty, which gives the zip validation
        // message.
        assertEquals(activity.getString(R.string.zipcode_validation_error), message());
        field(root, R.id.edtCity).setText("Springfield");
        field(root, R.id.edtState).setText("IL");
        add.performClick();
        assertEquals(activity.getString(R.string.empty_timezone_error), message());
        // The server has no time zones: the bundled ones serve
        assertEquals(26, pick(root, R.id.edtTimeZone, 3).length);
        // Picking position 3 of that list fills the field with that entry's text.
        assertEquals("Eastern (New York)", field(root, R.id.edtTimeZone).getText().toString());
        field(root, R.id.edtName).setText("");
        add.performClick();
        // An empty name is caught by the minimum length check, and 37 characters by the maximum.
        assertEquals(activity.getString(R.string.name_min_length_validation_error), message());
        field(root, R.id.edtName).setText("A name of thirty-seven characters....");
        add.performClick();
        assertEquals(activity.getString(R.string.name_max_length_validation_error), message());
        field(root, R.id.edtName).setText("Home");
        add.performClick();
        // With every other field valid, the missing location type gives the last message.
        assertEquals(activity.getString(R.string.empty_location_type_error), message());
    }

    @Test
    public void theZipLookUpFillsCityAndStateOnlyFromAMatchingCountry() {
        seed(ZONES, "");
        Activity activity = Robolectric.setupActivity(DeviceSelectionActivity.class);
        View root = activity.getWindow().getDecorView();
        EditText zip = field(root, R.id.edtZip);
        EditText city = field(root, R.id.edtCity);
        pick(root, R.id.edtCountry, 0);
        // Leaving the zip field runs the check, and three digits gives the length message.
        zip.requestFocus();
        zip.setText("627");
        field(root, R.id.edtStreet).requestFocus();
        assertEquals(activity.getString(R.string.empty_zip_code_error_us_mexico), message());

        zip.requestFocus();
        zip.setText("62701");
        city.setText("Old town");
        field(root, R.id.edtStreet).requestFocus();
        // A full zip with no geocoder answer gives the validation message and clears the city
        // typed earlier.
        assertEquals(activity.getString(R.string.zipcode_validation_error), message());
        assertEquals("", city.getText().toString());

        // The only answer is in Canada while the country is still position 0, so the city stays
        // empty.
        geocodes("Canada", "Ottawa, ON K1A 0B1, Canada", 45.4);
        zip.requestFocus();
        zip.setText("62702");
        field(root, R.id.edtStreet).requestFocus();
        assertEquals("", city.getText().toString());

        // Changing the country clears the zip.
        pick(root, R.id.edtCountry, 1);
        assertEquals("", zip.getText().toString());
        zip.requestFocus();
        // Letters are allowed for Canada, typed one at a time
        for (String key : "K1A 0B1".split("")) {
            // split("") yields each character in turn, the space included.
            zip.append(key);
        }
        field(root, R.id.edtStreet).requestFocus();
        // The Canada answer now matches the country, so city and state come from it.
        assertEquals("Ottawa", city.getText().toString());
        assertEquals("ON", field(root, R.id.edtState).getText().toString());
    }

    @Test
    public void aPersonalAccountOwnsAtMostTenAndIntelliSyncGoesToInstallation() {
        StubServer server = seed(ZONES, "");
        // Ten owned locations in the session, with accounttype "0", make an eleventh add fail with
        // the more-locations message and store nothing.
        List<LocationInfoModel> owned = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            owned.add(new Gson().fromJson(location("O" + i, "u1"), LocationInfoModel.class));
        }
        AppSession.getInstance().setLocations(owned);
        AppSession.getInstance().putString("apptype", "IntelliSync");
        Activity activity = Robolectric.setupActivity(DeviceSelectionActivity.class);
        View root = activity.getWindow().getDecorView();
        fill(root);
        root.findViewById(R.id.locationConfirmationBtn).performClick();
        assertEquals(activity.getString(R.string.add_more_location_error_msg), message());
        assertEquals(0, stored(server).size());

        AppSession.getInstance().putString("accounttype", "1");
        // With accounttype "1", the same filled form saves, and the session grows to 11 locations.
        root.findViewById(R.id.locationConfirmationBtn).performClick();
        waitFor(() -> AppSession.getInstance().getLocations().size() == 11);
        // Under apptype IntelliSync the add goes straight to installation, started for a result,
        // with deviceType GEO instead of the GEOX picked from the list.
        assertEquals(DeviceInstallationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("GEO", AppSession.getInstance().getString("deviceType"));
        assertEquals(1, stored(server).size());
    }
}
