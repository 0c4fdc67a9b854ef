/*
 * Robolectric tests of the location and user model rules, with models parsed from JSON by Gson and
 * u1 signed in as the session user before each test. They cover who owns a location, which devices
 * match, and how a user's display name is chosen.
 */
package com.privomex.xivley.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.privomex.xivley.core.model.device.DeviceInfoModel;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.model.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    private final Gson gson = new Gson();

    @Before
    public void signIn() {
        AppSession.getInstance().putString(AppSession.USER_ID, "u1");
    }

    /**
     * Builds location L1 from the given users array and two fixed devices, d1 with devicetype 4
     * and d2 with devicetype 2.
     */
    private LocationInfoModel location(String users) {
        return gson.fromJson("{\"id\":\"L1\",\"users\":" + users
                + ",\"devices\":[{\"id\":\"d1\",\"devicetype\":4},{\"id\":\"d2\",\"devicetype\":2}]}", LocationInfoModel.class);
    }

    @Test
    public void ownerIsTheSessionUserWithAFirstRoleOfOwner() {
        LocationInfoModel owned = location("[{\"id\":\"u2\"},{\"id\":\"u1\",\"locationroles\":[{\"role\":{\"name\":\"owner\"}},{\"role\":{\"name\":\"Member\"}}]}]");
        // u1 is second in the list, so the session user is found by id, not by position; u2 has no
        // roles, so its role is the empty string.
        assertTrue(owned.isOwner(owned));
        assertEquals("owner", owned.getUserRole(owned.getUsers().get(1)));
        assertEquals("", owned.getUserRole(owned.getUsers().get(0)));
    }

    @Test
    public void onlyTheFirstRoleOfTheSessionUserCounts() {
        LocationInfoModel member = location("[{\"id\":\"u1\",\"locationroles\":[{\"role\":{\"name\":\"Member\"}},{\"role\":{\"name\":\"Owner\"}}]}]");
        LocationInfoModel otherOwner = location("[{\"id\":\"u2\",\"locationroles\":[{\"role\":{\"name\":\"Owner\"}}]}]");
        LocationInfoModel noRoles = location("[{\"id\":\"u1\"}]");
        // A first role of Member followed by Owner does not make an owner, and an Owner who is not
        // u1 is not one either.
        assertFalse(member.isOwner(member));
        assertFalse(otherOwner.isOwner(otherOwner));
        assertFalse(noRoles.isOwner(noRoles));
        // A null location, or one with no users, is not owned.
        assertFalse(noRoles.isOwner(null));
        assertFalse(noRoles.isOwner(location("[]")));
    }

    @Test
    public void devicesMatchByIdAndAnyNonThermostatTypeCounts() {
        LocationInfoModel model = location("[]");
        // hasDevice matches d2 by id and gives false for an unknown id or a null location.
        assertTrue(model.hasDevice("d2", model));
        assertFalse(model.hasDevice("d3", model));
        assertFalse(model.hasDevice("d1", null));
        // Both devices give true, d1 alone gives false, and a null list gives false.
        assertTrue(model.hasNonDefaultDevices(new ArrayList<>(model.getDevices())));
        assertFalse(model.hasNonDefaultDevices(new ArrayList<>(Arrays.asList(model.getDevices().get(0)))));
        assertFalse(model.hasNonDefaultDevices(null));
        // A model built from the id L1 alone equals the parsed one, and devices with different ids
        // are not equal.
        assertEquals(new LocationInfoModel("L1"), model);
        assertFalse(new DeviceInfoModel("d1").equals(new DeviceInfoModel("d2")));
    }

    @Test
    public void displayNameFallsBackToTheSessionOnlyForTheSignedInUser() {
        assertEquals("Ann Lee", gson.fromJson("{\"id\":\"u9\",\"name\":\"Ann Lee\"}", UserModel.class).getDisplayName());
        // With no name field, first and last names are joined by a space, so a last name alone
        // gives " Lee"; with no names at all the result is Unknown.
        assertEquals("Ann", gson.fromJson("{\"id\":\"u9\",\"firstname\":\"Ann\"}", UserModel.class).getDisplayName());
        assertEquals(" Lee", gson.fromJson("{\"id\":\"u1\",\"lastname\":\"Lee\"}", UserModel.class).getDisplayName());
        assertEquals("Unknown", new UserModel("u9").getDisplayName());

        AppSession.getInstance().putString(AppSession.FIRST_NAME, "Sam");
        AppSession.getInstance().putString(AppSession.LAST_NAME, "Roe");
        // The session's names fill in only for u1, and USER_NAME, once set, wins over them; u9
        // stays Unknown.
        assertEquals("Sam Roe", new UserModel("u1").getDisplayName());
        AppSession.getInstance().putString(AppSession.USER_NAME, "sam.roe");
        assertEquals("sam.roe", new UserModel("u1").getDisplayName());
        assertEquals("Unknown", new UserModel("u9").getDisplayName());
    }
}
