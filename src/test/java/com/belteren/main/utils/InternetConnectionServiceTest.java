/*
 * Checks that losing and regaining the network is told to the user on HomeActivity, both as a
 * snackbar and as a toast. The test sets up a session, runs the app's services, opens HomeActivity
 * and waits until the xmpp_connection preference reads "true" before changing the network. The
 * network helper fakes each change through Robolectric's ConnectivityManager shadow and a
 * CONNECTIVITY_ACTION broadcast, and shows searches the window's view tree for the snackbar text.
 */
package com.belteren.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Connectivity notices (J26): the Live tab's service and the two receivers tell the user when the connection goes and comes back. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionServiceTest {

    /**
     * Walks the view tree depth first and returns true if any view with id snackbar_text shows
     * exactly this text; contentEquals compares against the CharSequence, so styled text still
     * matches.
     */
    private static boolean shows(View view, String text) {
        if (view.getId() == R.id.snackbar_text && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void network(Application app, NetworkInfo.State state) {
        // Makes Wi-Fi the active network in the given state, with a matching detailed state:
        // CONNECTED gives CONNECTED, and any other state gives DISCONNECTED.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lossAndReturnOfTheConnectionAreToldToTheUser() {
        StandIns.session("9500000009");
        Application app = RuntimeEnvironment.getApplication();
        StandIns.runServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIns.runServices();
        // Waiting for the flag means the connection loss below hits a live connection, not one
        // still being set up.
        StandIns.await(() -> "true".equals(new SharedPreference().getValue(app, "xmpp_connection")));
        View screen = home.getWindow().getDecorView();

        network(app, NetworkInfo.State.DISCONNECTED);
        StandIns.await(() -> shows(screen, "Connection lost"));
        assertEquals("Not connected to Internet", ShadowToast.getTextOfLatestToast());

        network(app, NetworkInfo.State.CONNECTED);
        StandIns.await(() -> shows(screen, "Connected"));
        assertEquals("Wifi enabled", ShadowToast.getTextOfLatestToast());
        // getTextOfLatestToast sees only the last toast of each change, so this count checks that
        // more toasts were shown across the test than those two.
        assertTrue(ShadowToast.shownToastCount() >= 4);
    }
}
