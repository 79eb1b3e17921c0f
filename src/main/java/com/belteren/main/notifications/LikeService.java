/*
 * Started service with no binding interface: onBind returns null, so bindService never gets a
 * connection, and it declares keys for icon and notification-id extras.
 */
package com.belteren.main.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LikeService extends Service {

    private static final String IMAGE_URL_EXTRA = "icon";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    public LikeService() {
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
