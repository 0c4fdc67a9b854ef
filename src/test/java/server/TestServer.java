/*
 * Keeps one stub server for the whole test JVM: the first seed call starts it on
 * StubServer.DEFAULT_PORT, and each later call only swaps in the new state, so the port stays
 * bound across tests. synchronized keeps two callers from both starting it, and I/O errors surface
 * as unchecked.
 */
package server;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;

/**
 * The stub server for the tests: started once per test JVM on the port that the app's settings
 * name, and reseeded by each test that uses it.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer seed(String json) {
        try {
            if (server == null) {
                server = StubServer.start(StubServer.DEFAULT_PORT, new StringReader(json));
            } else {
                server.reset(new StringReader(json));
            }
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
