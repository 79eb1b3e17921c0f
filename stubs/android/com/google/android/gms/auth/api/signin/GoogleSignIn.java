// Stands in for Google Sign-In's GoogleSignIn (play-services-auth), which needs Play services: no account is signed in on this device.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** The Google account signed in on this device, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }
}
