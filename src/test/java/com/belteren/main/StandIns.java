package com.belteren.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belteren.main.callbacks.OnboardingCallback;
import com.belteren.main.callbacks.VerifyOTPServiceCallback;
import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.fragment.LiveFragment;
import com.belteren.main.service_impl.OnboardingServiceImpl;
import com.belteren.main.service_impl.VerifyOtpServiceImpl;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.InternetConnectionService;
import com.belteren.main.utils.SharedPreference;

import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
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

    /** Signs a number in the way StartActivity and VerifyOTPActivity do; returns the verify reply. */
    public static VerifyOTPResponse signIn(String mobile) {
        backend();
        AtomicReference<Object> onboarded = new AtomicReference<>();
        new OnboardingServiceImpl().getOnboarding(mobile, "91", "", "device-1", "", new OnboardingCallback() {
            @Override
            public void onOnboardingSuccess(OnboardingResponse response) {
                onboarded.set(response);
            }

            @Override
            public void onOnboardingFailure(BaseError error) {
                onboarded.set(error);
            }
        });
        await(() -> onboarded.get() != null);
        assertTrue(onboarded.get() instanceof OnboardingResponse);

        AtomicReference<Object> verified = new AtomicReference<>();
        new VerifyOtpServiceImpl().getVerify(mobile, "91", backend().lastOtp(mobile), null, "", new VerifyOTPServiceCallback() {
            @Override
            public void onVerifyOTPSuccess(VerifyOTPResponse response) {
                verified.set(response);
            }

            @Override
            public void onVerifyOTPFailure(BaseError error) {
                verified.set(error);
            }
        });
        await(() -> verified.get() != null);
        return (VerifyOTPResponse) verified.get();
    }

    /** Signs the number in and stores its session as VerifyOTPActivity does; returns the user id. */
    public static String session(String mobile) {
        VerifyOTPResponse response = signIn(mobile);
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreference().save(app, "access_token", response.getAccess_token());
        new SharedPreference().save(app, "user_id", response.getUserId());
        return response.getUserId();
    }

    private static InternetConnectionService connectivity;

    /**
     * Robolectric runs no service by itself: what Android would do here. LiveFragment binds and
     * starts the one connectivity service; other started services (XmppService) get their start
     * command. Called before HomeActivity is built, and while it runs.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (connectivity == null || connectivity.getApplication() != app) {
            connectivity = Robolectric.setupService(InternetConnectionService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InternetConnectionService.class),
                    connectivity.onBind(null));
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                if (service == InternetConnectionService.class) {
                    connectivity.onStartCommand(intent, 0, 1);
                } else {
                    Robolectric.buildService(service, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the started services until the Live tab's XMPP connection has joined the auction room. */
    public static void awaitRoomJoined() {
        await(() -> {
            runServices();
            return LiveFragment.mConnection != null && !MultiUserChatManager.getInstanceFor(LiveFragment.mConnection).getJoinedRooms().isEmpty();
        });
    }

    /** Stops and starts the backend again, fresh from its seed. */
    public static synchronized void restartBackend() {
        backend().stop();
        backend = BackendServer.start(8080);
    }

    /** Waits for the activity to start another one; returns that intent. */
    public static Intent next(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
