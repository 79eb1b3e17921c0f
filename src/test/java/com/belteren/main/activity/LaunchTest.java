/*
 * Follows the launch chain from activity to activity, reading each activity's next started intent
 * with StandIns.next and building the next activity from it. The first test feeds the splash a
 * VIEW intent for an invite link and checks what is handed on to LaunchActivity and then to
 * StartActivity or HomeActivity, depending on whether a session is stored. The second puts a
 * GoogleSignInAccount into GoogleSignIn's private static lastSignedIn by reflection, so
 * LaunchActivity sees an account on the device. The finally block clears that field again so no
 * other test starts with the account.
 */
package com.belteren.main.activity;

import static com.belteren.main.StandIns.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belteren.main.StandIns;
import com.belteren.main.utils.SharedPreference;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** J1 launch (splash → LaunchActivity → StartActivity or HomeActivity) and J6 social onboarding. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The last path segment, AB12CD3, is the referral code that the splash hands on.
     */
    private static final String LINK = "https://example.com/invite/AB12CD3";

    @Test
    public void launchHandsTheLinkOnToSignInOrHome() {
        StandIns.backend();
        Activity splash = Robolectric.buildActivity(SplashScreeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();
        // The splash starts LaunchActivity and finishes itself.
        Intent toLaunch = next(splash);
        assertEquals(LaunchActivity.class.getName(), toLaunch.getComponent().getClassName());
        // The code is the last path segment of the link: "/invite/AB12CD3" gives "AB12CD3".
        assertEquals("AB12CD3", toLaunch.getStringExtra("code"));
        assertTrue(splash.isFinishing());

        // no session: the phone screen gets the link, the referral code and the push token
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        Intent toStart = next(launch);
        assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
        assertEquals(LINK, toStart.getStringExtra("link"));
        assertEquals("AB12CD3", toStart.getStringExtra("referal_code"));
        // The push token is only checked to be non-empty.
        assertFalse(TextUtils.isEmpty(toStart.getStringExtra("fcm_token")));

        // a stored session goes straight home with the link
        StandIns.session("9200000001");
        // The same toLaunch intent is reused, so only the stored session differs from the launch
        // above.
        launch = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        Intent toHome = next(launch);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // With a session, the link goes to HomeActivity under "MESSAGE" instead of "link".
        assertEquals(LINK, toHome.getStringExtra("MESSAGE"));
    }

    @Test
    public void aGoogleAccountOnTheDeviceOnboardsSocially() throws Exception {
        StandIns.backend();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreference prefs = new SharedPreference();
        // The field is private, so it is made accessible before being set on the class (null
        // target for a static field).
        Field signedIn = GoogleSignIn.class.getDeclaredField("lastSignedIn");
        signedIn.setAccessible(true);
        signedIn.set(null, new GoogleSignInAccount("t1.social@example.com", "Asha", "Verma", null));
        try {
            // Empty link and code extras: this path needs no referral.
            Intent intent = new Intent(app, LaunchActivity.class).putExtra("link", "").putExtra("code", "");
            Intent toAlmostThere = next(Robolectric.buildActivity(LaunchActivity.class, intent).setup().get());
            assertEquals(AlmostThereActivity.class.getName(), toAlmostThere.getComponent().getClassName());
            // The name handed on joins the two name parts of the account with a space.
            assertEquals("Asha Verma", toAlmostThere.getStringExtra("name"));
            String token = prefs.getValue(app, "access_token");
            assertFalse(TextUtils.isEmpty(token));
            String userId = prefs.getValue(app, "user_id");
            assertNotNull(userId);

            // signed out, the same account is now known and goes home
            prefs.save(app, "access_token", "");
            // Clearing the token acts as signing out; the same account must then reach home with
            // the same user_id and a new token.
            Intent toHome = next(Robolectric.buildActivity(LaunchActivity.class, intent).setup().get());
            assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
            assertEquals(userId, prefs.getValue(app, "user_id"));
            assertFalse(token.equals(prefs.getValue(app, "access_token")));

            // an account the backend refuses (no email) goes on to sign-in by phone, with the link
            prefs.save(app, "access_token", "");
            // An account with an empty email is refused by the backend.
            signedIn.set(null, new GoogleSignInAccount("", "Asha", "Verma", null));
            // putExtra changes the shared intent and returns it, so this launch carries LINK while
            // code stays empty.
            Intent toStart = next(Robolectric.buildActivity(LaunchActivity.class, intent.putExtra("link", LINK)).setup().get());
            assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
            assertEquals(LINK, toStart.getStringExtra("link"));
        } finally {
            // Runs even when an assertion fails, so later tests never see a signed-in account.
            signedIn.set(null, null);
        }
    }
}
