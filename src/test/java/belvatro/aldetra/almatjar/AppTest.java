package belvatro.aldetra.almatjar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import store.StoreServer;

// Runs the app under Robolectric against the store stand-in, with the Facebook stand-in's profile.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StoreServer store;
    private String storePort;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start();
        storePort = System.getProperty("http.proxyPort");
        System.setProperty("facebook.profile", "stubs/facebook-profile.json");
    }

    // Every job sends its requests through the app's one queue: Volley's four network threads at most.
    @After
    public void oneRequestQueue() {
        System.setProperty("http.proxyPort", storePort);
        long threads = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
        assertTrue(threads + " Volley network threads", threads <= 4);
    }

    // Points the app's requests at a port where nothing listens, as when the store can't be reached.
    protected static void storeUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    // Runs the main looper until the condition holds, letting Volley's and Picasso's threads answer.
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met within 5 s");
    }

    // Runs the main looper for a while, for answers that change nothing a test can wait for.
    protected static void idle(long millis) throws InterruptedException {
        final long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }
}
