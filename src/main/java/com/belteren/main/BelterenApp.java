/*
 * Sets up app-wide services when the process starts: Facebook app-event logging, Branch, and a
 * Socket.IO client for BuildConfig.SOCKET_URL. It then exposes that socket, a set of boolean flags
 * kept in one private preferences file, and a static cart list shared across the process. onCreate
 * must run before the flag methods, because they dereference mPrefs, and getSocketInstance returns
 * null until then. Each flag reads true until its setter writes false, and every setter commits
 * synchronously.
 */
package com.belteren.main;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import io.branch.referral.Branch;

import java.net.URISyntaxException;
import java.util.List;

public class BelterenApp extends Application {

    /**
     * Null until onCreate assigns it; every flag getter and setter dereferences it.
     */
    SharedPreferences mPrefs;
    private static final String URL = BuildConfig.SOCKET_URL;

    private static List<String> cartList;
    private static BelterenApp instance;
    private Socket iSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getInstance returns this running Application from here on.
        instance= this;

        // Every flag getter and setter below uses this same "myAppPrefs" file.
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);

        // FACEBOOK EVENTS
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Runs after sdkInitialize; the settings calls below then turn on automatic event logging,
        // advertiser-ID collection and APP_EVENTS debug output.
        AppEventsLogger.activateApp(this);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        // BRANCH ENABLE LOGGING
        Branch.enableLogging();
        Branch.getAutoInstance(this);

        try {
            // Builds the client only; no connection opens until connect() is called on the
            // returned socket.
            iSocket = IO.socket(URL,new IO.Options());
        } catch (URISyntaxException e) {
            // A malformed SOCKET_URL makes app start fail with this exception.
            throw new RuntimeException(e);
        }

    }

    public Socket getSocketInstance() {
        return iSocket;
    }

    /**
     * Reads true until setRegister stores false; setRegisterTrue restores it.
     */
    public boolean isRegister() {
        return mPrefs.getBoolean("register", true);
    }

    public void setRegister() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("register", false);
        // commit blocks the calling thread until the preferences file is written.
        mEditor.commit();
    }
    public void setRegisterTrue() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("register", true);
        mEditor.commit();
    }

    public boolean isFirstTime() {
        return mPrefs.getBoolean("isFirstTime", true);
    }
    /**
     * Kept under its own key, independent of isFirstTime.
     */
    public boolean isFirstTimeLB() {
        return mPrefs.getBoolean("isFirstTimeLB", true);
    }

    public void setFirstTimeFalse() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isFirstTime", false);
        mEditor.commit();
    }
    public void setFirstTimeLBFalse() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isFirstTimeLB", false);
        mEditor.commit();
    }
    public void setFirstTimeTrue() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isFirstTime", true);
        mEditor.commit();
    }
    public void setFirstTimeLBTrue() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isFirstTimeLB", true);
        mEditor.commit();
    }

    public void setCommunityFalse() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isCFirstTime", false);
        mEditor.commit();
    }
    public void setCommunityTrue() {
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isCFirstTime", true);
        mEditor.commit();
    }

    public boolean isCommunityFirstTime() {
        return mPrefs.getBoolean("isCFirstTime", true);
    }

    public static synchronized BelterenApp getInstance() {
        if(instance == null) {
            instance = new BelterenApp();
        }
        return instance;
    }

    /**
     * Null until setCartList runs; the list is held by reference, so changes made through any
     * holder show for all callers, and it lasts only as long as the process.
     */
    public static List<String> getCartList() {
        return cartList;
    }

    public static void setCartList(List<String> cartList) {
        BelterenApp.cartList = cartList;
    }
}
