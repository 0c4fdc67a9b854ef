/*
 * Stand-in for the location API of the app's back end, under /api/: the time zone list and the
 * locations with their geofences, kept under the state's "location" key. The bearer token the app
 * sends is the signed-in user's id; a location a user creates lists that user as its owner.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class LocationBackend {

    private LocationBackend() {
    }

    static void register(StubServer server) {
        server.route("/api/timezones", (exchange, body) -> array(server, "timezones"));
        server.route("/api/locations", (exchange, body) -> {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonArray locations = array(server, "locations");
            if (path.length == 3 && method.equals("POST")) {
                JsonObject location = body.getAsJsonObject().deepCopy();
                location.addProperty("id", "L" + (locations.size() + 1));
                String user = exchange.getRequestHeaders().getFirst("Authorization");
                if (user != null) {
                    location.add("users", JsonParser.parseString("[{\"id\":\"" + user.substring("Bearer ".length())
                            + "\",\"locationroles\":[{\"role\":{\"name\":\"Owner\"}}]}]"));
                }
                locations.add(location);
                return location;
            }
            if (path.length < 4 || !method.equals("PUT")) {
                throw new StubServer.HttpError(405, method + " " + exchange.getRequestURI() + " is not served");
            }
            JsonObject location = find(locations, path[3]);
            if (path.length == 5 && path[4].equals("geofence")) {
                location.add("geofencing", body);
            } else {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
                    location.add(field.getKey(), field.getValue());
                }
                location.addProperty("id", path[3]);
            }
            return location;
        });
    }

    private static JsonArray array(StubServer server, String key) {
        JsonObject part = server.part("location");
        if (!part.has(key)) {
            part.add(key, new JsonArray());
        }
        return part.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray locations, String id) {
        for (JsonElement location : locations) {
            if (location.getAsJsonObject().get("id").getAsString().equals(id)) {
                return location.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "No location " + id);
    }
}
