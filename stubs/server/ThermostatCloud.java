/*
 * Stand-in for the thermostat cloud that SettingsView's older code line talks to (its part of the
 * stub server, under the seed's "thermostatCloud" key): users with their token, unit, thermostats
 * and locations, each thermostat kept as the cloud's JSON and changed by what the app sends, and
 * the latest firmware version for each thermostat model.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

final class ThermostatCloud {

    private ThermostatCloud() {
    }

    static void register(StubServer server) {
        // GET users/{userId}: the account's unit, thermostats and locations;
        // GET users/{userId}/firmware?thermostat={name}: the latest firmware for that thermostat's model
        server.route("/cloud/users/", (exchange, body) -> {
            JsonObject cloud = server.part("thermostatCloud");
            String[] path = exchange.getRequestURI().getPath().substring("/cloud/users/".length()).split("/");
            JsonObject user = signedIn(cloud, exchange);
            if (!user.equals(cloud.getAsJsonObject("users").get(path[0]))) {
                throw new StubServer.HttpError(403, "not this user's account");
            }
            if (path.length > 1) {
                return latestFirmware(cloud, user, exchange.getRequestURI().getQuery().substring("thermostat=".length()));
            }
            JsonObject account = new JsonObject();
            account.add("temperatureUnit", user.get("temperatureUnit"));
            account.add("thermostats", pick(cloud.getAsJsonObject("thermostats"), user.getAsJsonArray("thermostats")));
            account.add("locations", pick(cloud.getAsJsonObject("locations"), user.getAsJsonArray("locations")));
            return account;
        });
        // PUT thermostats/{uuid}: takes the changed fields, answers the whole thermostat
        server.route("/cloud/thermostats/", (exchange, body) -> {
            JsonObject cloud = server.part("thermostatCloud");
            String uuid = exchange.getRequestURI().getPath().substring("/cloud/thermostats/".length());
            if (!signedIn(cloud, exchange).getAsJsonArray("thermostats").contains(new JsonPrimitive(uuid))) {
                throw new StubServer.HttpError(404, "no thermostat " + uuid);
            }
            JsonObject thermostat = cloud.getAsJsonObject("thermostats").getAsJsonObject(uuid);
            merge(thermostat, body.getAsJsonObject());
            return thermostat;
        });
    }

    /** The user whose token the request bears. */
    static JsonObject signedIn(JsonObject cloud, HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        for (String id : cloud.getAsJsonObject("users").keySet()) {
            JsonObject user = cloud.getAsJsonObject("users").getAsJsonObject(id);
            if (("Bearer " + user.get("authToken").getAsString()).equals(auth)) {
                return user;
            }
        }
        throw new StubServer.HttpError(401, "not signed in");
    }

    private static JsonObject latestFirmware(JsonObject cloud, JsonObject user, String name) {
        for (JsonElement id : user.getAsJsonArray("thermostats")) {
            JsonObject thermostat = cloud.getAsJsonObject("thermostats").getAsJsonObject(id.getAsString());
            JsonElement latest = cloud.getAsJsonObject("firmware").get(thermostat.get("model").getAsString());
            if (thermostat.get("name").getAsString().equals(name) && latest != null) {
                JsonObject answer = new JsonObject();
                answer.add("version", latest);
                return answer;
            }
        }
        throw new StubServer.HttpError(404, "no firmware for " + name);
    }

    private static JsonArray pick(JsonObject all, JsonArray ids) {
        JsonArray picked = new JsonArray();
        for (JsonElement id : ids) {
            picked.add(all.get(id.getAsString()));
        }
        return picked;
    }

    private static void merge(JsonObject into, JsonObject change) {
        for (String key : change.keySet()) {
            JsonElement value = change.get(key);
            if (value.isJsonObject() && into.get(key) instanceof JsonObject) {
                merge(into.getAsJsonObject(key), value.getAsJsonObject());
            } else {
                into.add(key, value);
            }
        }
    }
}
