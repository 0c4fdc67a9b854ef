/*
 * Stand-in for the app's two back ends (the location API and the thermostat cloud) and for the
 * thermostat device: one small HTTP server on 127.0.0.1. Its state lives in memory, seeded from a
 * JSON file that the run gives; each back end keeps its part under its own top-level key, and
 * answers from what the app has sent.
 *
 * Run: java server.StubServer [port] [seed.json]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;

    /** Answers one request: the result is sent as JSON; an HttpError sets another status. */
    public interface Handler {
        Object handle(HttpExchange exchange, JsonElement body);
    }

    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Gson gson = new Gson();
    private final HttpServer http;
    private JsonObject state;

    private StubServer(int port, JsonObject seed) throws IOException {
        this.state = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    public static StubServer start(int port, Reader seed) throws IOException {
        StubServer server = new StubServer(port, JsonParser.parseReader(seed).getAsJsonObject());
        LocationBackend.register(server);
        ThermostatCloud.register(server);
        ThermostatDevice.register(server);
        server.http.start();
        return server;
    }

    /** Replaces the whole state, as a fresh start with this seed would. */
    public synchronized void reset(Reader seed) {
        state = JsonParser.parseReader(seed).getAsJsonObject();
    }

    /** The part of the state that one back end keeps, made when first asked for. */
    public synchronized JsonObject part(String key) {
        if (!state.has(key)) {
            state.add(key, new JsonObject());
        }
        return state.getAsJsonObject(key);
    }

    public void route(String path, Handler handler) {
        http.createContext(path, exchange -> {
            int status = 200;
            Object result;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
                synchronized (this) {
                    result = handler.handle(exchange, body);
                }
            } catch (HttpError e) {
                status = e.status;
                JsonObject error = new JsonObject();
                error.addProperty("status", e.status);
                error.addProperty("message", e.getMessage());
                result = error;
            } catch (RuntimeException e) {
                status = 400;
                JsonObject error = new JsonObject();
                error.addProperty("status", 400);
                error.addProperty("message", String.valueOf(e.getMessage()));
                result = error;
            }
            byte[] bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        try (Reader reader = Files.newBufferedReader(Paths.get(seed))) {
            start(port, reader);
        }
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }
}
