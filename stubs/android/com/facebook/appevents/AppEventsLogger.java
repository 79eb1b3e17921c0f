// Stands in for the Facebook SDK's AppEventsLogger: app activation is only logged locally when APP_EVENTS logging is on.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
        }
    }
}
