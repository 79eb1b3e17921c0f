package com.belteren.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.PriceCompareServer;

/**
 * The stand-ins the app talks to, started once for the whole run at the addresses of BuildConfig,
 * and a wait that runs the main looper while a network reply is on its way.
 */
public final class StandIns {

    private static BackendServer backend;

    private StandIns() {
    }

    public static synchronized BackendServer backend() {
        // Retrofit posts its callbacks to the main looper only on Android's VM, as on a phone
        System.setProperty("java.vm.name", "Dalvik");
        if (backend == null) {
            backend = BackendServer.start(8080);
            PriceCompareServer.start(5000);
        }
        return backend;
    }

    /** Stops and starts the backend again, fresh from its seed. */
    public static synchronized void restartBackend() {
        backend.stop();
        backend = BackendServer.start(8080);
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
