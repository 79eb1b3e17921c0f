package com.belteren.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belteren.main.utils.InternetConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * Robolectric runs no service by itself: what Android would do here. LiveFragment binds the
     * connectivity service, and started services (XmppService) get their start command.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName connectivity = new ComponentName(app, InternetConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(connectivity,
                Robolectric.setupService(InternetConnectionService.class).onBind(null));
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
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
