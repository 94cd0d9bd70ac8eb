package belvatro.aldetra.almatjar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import store.StoreServer;

// Runs the app under Robolectric against the store stand-in, with the Facebook stand-in's profile.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start();
        System.setProperty("facebook.profile", "stubs/facebook-profile.json");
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
}
