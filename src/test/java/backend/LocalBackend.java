package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Starts the backend stand-in and points the JVM's proxy settings at it. */
public class LocalBackend {
    private static final String[] PROPS = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
    public final BackendServer server;

    public LocalBackend() throws java.io.IOException {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
    }

    public void stop() {
        for (String p : PROPS) {
            System.clearProperty(p);
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.call()) {
            throw new AssertionError("no answer from the backend stand-in");
        }
    }
}
