package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/** Starts the backend stand-in and points the JVM's proxy settings at it; as a rule, stops it after the test. */
public class LocalBackend extends ExternalResource {
    /**
     * Every property the constructor sets, so stop can clear them all.
     */
    private static final String[] PROPS = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
    public final BackendServer server;

    public LocalBackend() {
        try {
            // Port 0 lets the system pick a free port, so tests do not clash on a fixed one.
            server = BackendServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // https takes a separate proxy port from plain http.
        System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
    }

    @Override
    protected void after() {
        // Stops after each test when used as a rule. Otherwise call stop yourself.
        stop();
    }

    public void stop() {
        for (String p : PROPS) {
            // Cleared before the server stops, so later tests do not connect to a dead proxy.
            System.clearProperty(p);
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        // 400 rounds of 25 ms make at most ten seconds. Idling the main looper runs callbacks
        // posted to the main thread.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the last idle, then failed if still false.
        if (!done.call()) {
            throw new AssertionError("no answer from the backend stand-in");
        }
    }
}
