/*
 * Checks push notifications end to end: a message is delivered to MyFirebaseMessagingService as
 * FCM would, through an ACTION_MESSAGING_EVENT intent, and the notification it posts is read back
 * from the notification manager's shadow. tap takes the intent saved in the notification's content
 * PendingIntent, checks it targets LaunchActivity, runs that activity and returns the intent it
 * starts for HomeActivity, whose MESSAGE extra carries the deep link. The test sends a
 * notification message with gcm.notification keys and then a data-only message with plain title
 * and body keys.
 */
package com.belteren.main.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belteren.main.StandIns;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.LaunchActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** Push notifications (J25): shown for a message, and a tap opens the app at the message's deep link. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /** Deep links HomeActivity routes: its cart and kaChing tabs. */
    private static final String CART_LINK = "goToCart", KACHING_LINK = "goToKaChing";

    /** Delivers the message as FCM would and returns the notifications shown. */
    private static List<Notification> receive(Bundle message) {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Counted first so the wait ends once this message adds a notification; the returned list
        // still holds earlier ones too.
        int before = notifications.size();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(message);
        // Creates the service and hands it the intent as a start command with flags 0 and start id
        // 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        StandIns.await(() -> notifications.size() > before);
        return notifications.getAllNotifications();
    }

    /** Taps the notification with a stored session; returns what LaunchActivity hands to HomeActivity. */
    private static Intent tap(Notification notification) {
        // The PendingIntent shadow gives its saved intent without sending it.
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // The intent LaunchActivity started, recorded by Robolectric rather than launched.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    @Test
    public void notificationShowsAndItsTapOpensTheDeepLink() {
        StandIns.session("9500000008");
        Bundle message = new Bundle();
        // A topic sender, as FCM sets for messages sent to a topic.
        message.putString("from", "/topics/importantAuction");
        message.putString("gcm.notification.title", "Auction ending");
        message.putString("gcm.notification.body", "Wireless Earbuds Pro closes in 5 minutes");
        message.putString("deepLink", CART_LINK);
        // get(0) is the only notification so far, as none were shown earlier in this test.
        Notification shown = receive(message).get(0);
        assertEquals("Auction ending", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wireless Earbuds Pro closes in 5 minutes", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(CART_LINK, tap(shown).getStringExtra("MESSAGE"));

        // a data-only message takes its title and body from the data
        Bundle data = new Bundle();
        data.putString("from", "/topics/importantAuction");
        data.putString("title", "Bonus bids");
        data.putString("body", "Your daily bids are waiting");
        data.putString("deepLink", KACHING_LINK);
        // The list also holds the first notification, so the data-only one is picked by its title.
        Notification dataOnly = receive(data).stream()
                .filter(n -> "Bonus bids".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Your daily bids are waiting", dataOnly.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(KACHING_LINK, tap(dataOnly).getStringExtra("MESSAGE"));
    }
}
