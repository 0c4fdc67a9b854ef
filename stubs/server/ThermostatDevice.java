/*
 * Stand-in for the thermostat device on the local network (its part of the stub server, under the
 * seed's "thermostatDevice" key): it reports its firmware version and installs a version that the
 * thermostat cloud offers, which it then reports to the cloud as the real device posts its state.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ThermostatDevice {

    private ThermostatDevice() {
    }

    static void register(StubServer server) {
        // GET info: the device's uuid and firmware version
        server.route("/device/info", (exchange, body) -> server.part("thermostatDevice"));
        // POST firmware {"version"}: installs that version
        server.route("/device/firmware", (exchange, body) -> {
            JsonObject device = server.part("thermostatDevice");
            JsonObject cloud = server.part("thermostatCloud");
            JsonPrimitive version = body.getAsJsonObject().getAsJsonPrimitive("version");
            if (!cloud.getAsJsonObject("firmware").entrySet().stream().anyMatch(e -> e.getValue().equals(version))) {
                throw new StubServer.HttpError(400, "no firmware " + version);
            }
            device.add("firmwareVersion", version);
            cloud.getAsJsonObject("thermostats").getAsJsonObject(device.get("uuid").getAsString()).add("firmwareVersion", version);
            return device;
        });
    }
}
