/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * LaunchActivity. onMessageReceived downloads the image whose URL is under the data key "icon",
 * turns the "deepLink" data value into a non-null string, then picks a builder. sendNotification
 * handles messages that carry a notification payload and takes title and body from it, while
 * sendNotificationInBackground handles data-only messages and reads the "title" and "body" data
 * keys. Both builders attach a LaunchActivity intent carrying the link, try to add the same image
 * as a big picture, create the channel on Android 8 and later, and post under a random id.
 */
package com.belteren.main.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belteren.main.R;
import com.belteren.main.activity.LaunchActivity;
import com.belteren.main.utils.SharedPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    private static final String CHANNEL_NAME = "FCM";
    /**
     * Data-map key for the image URL, and the same key is used for the intent extra that copies
     * it.
     */
    public static final String FCM_PARAM = "icon";
    /**
     * Large icon for the current message, set by onMessageReceived before it is passed to a
     * builder.
     */
    Bitmap bitmap;
    /**
     * Badge count for data-only notifications, kept per service instance; it starts at 0, so the
     * first such notification shows 1.
     */
    private int numMessages = 0;
    private SharedPreference sharedPreference;
    private String access_token = "";

    public MyFirebaseMessagingService() {


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        Log.d("FROM", remoteMessage.getFrom());
        Log.d("onMessageReceived", "From: " + remoteMessage.getFrom());
        // Null when the key is absent, in which case getBitmapfromUrl returns null and the
        // notification has no large icon.
        String imageUri = remoteMessage.getData().get(FCM_PARAM);
        String deepPath = remoteMessage.getData().get("deepLink");

        // Blocking download, done here because FCM calls onMessageReceived on a background thread
        // rather than the main thread.
        bitmap = getBitmapfromUrl(imageUri);

        if (remoteMessage.getNotification() != null) {
            Log.d("LiveFragment", "Message Notification Body: " + remoteMessage.getNotification());
        } else {
            Log.d("LiveFragment", "Message Notification Body: NULL");
        }

        // A notification payload supplies the text; without one the message is data-only, and its
        // text must come from the data map.
        if (notification != null) {
            // A missing or empty link becomes "" and never null, because both builders hand
            // deepPath to Uri.parse, which throws on null.
            if (!TextUtils.isEmpty(deepPath)) {
                sendNotification(notification, data, bitmap, deepPath);
            } else {
                sendNotification(notification, data, bitmap, "");
            }
        } else {
            if (!TextUtils.isEmpty(deepPath)) {
                sendNotificationInBackground(notification, data, bitmap, deepPath);
            } else {
                sendNotificationInBackground(notification, data, bitmap, "");
            }
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data, Bitmap bitmap, String deepPath) {
        Bundle extras = new Bundle();
        extras.putString(FCM_PARAM, data.get(FCM_PARAM));
        // LaunchActivity gets the link twice, as the intent data and as the extra "link"; an empty
        // link gives an empty URI.
        Intent resultIntent = new Intent(this, LaunchActivity.class);
        resultIntent.setAction(Intent.ACTION_VIEW);
        resultIntent.setData(Uri.parse(deepPath));
        resultIntent.putExtra("link", deepPath);
        resultIntent.putExtras(extras);
        // Intents that are equal apart from extras, with the same request code, share one
        // PendingIntent, and FLAG_UPDATE_CURRENT would then overwrite an earlier notification's
        // extras, so a random code keeps most of them apart. FLAG_IMMUTABLE is required when
        // targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 
                new Random().nextInt(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo("Hello")
                .setLargeIcon(bitmap)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.notification_icon);

        // Downloads the icon URL a second time for the expanded big-picture view. An IOException
        // is only printed, so the notification still posts, just without the big picture;
        // decodeStream can also return null for data it cannot decode.
        try {
            String picture_url = data.get(FCM_PARAM);
            if (picture_url != null && !"".equals(picture_url)) {
                URL url_value = new URL(picture_url);
                InputStream big_input = url_value.openConnection().getInputStream();
                Bitmap big_picture = BitmapFactory.decodeStream(big_input);
                big_input.close();
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(big_picture).setSummaryText(notification.getBody()));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the channel's settings decide sound, lights and vibration, and the
        // matching builder calls have no effect there. Creating a channel whose id already exists
        // does not reset the user's choices for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id),
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }

        // A random id gives each message its own notification; only two messages that happen to
        // draw the same id replace each other.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

    /**
     * Reached only when the message has no notification payload, so notification is null here, and
     * title, body and summary all come from the data map.
     */
    private void sendNotificationInBackground(RemoteMessage.Notification notification, Map<String, String> data, Bitmap bitmap, String deepPath) {
        Bundle extras = new Bundle();
        extras.putString(FCM_PARAM, data.get(FCM_PARAM));

        Intent resultIntent = new Intent(this, LaunchActivity.class);
        // Besides the data URI and the "link" extra, this path also puts the link under
        // Intent.EXTRA_TEXT.
        resultIntent.putExtra(Intent.EXTRA_TEXT, deepPath);
        resultIntent.setAction(Intent.ACTION_VIEW);
        resultIntent.setData(Uri.parse(deepPath));
        resultIntent.putExtra("link", deepPath);
        resultIntent.putExtras(extras);
        // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is returned unchanged,
        // so on a rare request-code collision the older extras stay.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 
        new Random().nextInt(), resultIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, 
                getString(R.string.notification_channel_id))
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)                                 
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo("Hello")
                .setLargeIcon(bitmap)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.notification_icon);

        try {
            String picture_url = data.get(FCM_PARAM);
            if (picture_url != null && !"".equals(picture_url)) {
                URL url_value = new URL(picture_url);
                InputStream big_input = url_value.openConnection().getInputStream();
                Bitmap big_picture = BitmapFactory.decodeStream(big_input);
                big_input.close();
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(big_picture).setSummaryText(data.get("body")));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id),
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }


    /**
     * Returns null on any exception: a null or malformed URL, a non-HTTP URL that fails the
     * HttpURLConnection cast, or a network error. A successful read can still return null when the
     * bytes cannot be decoded.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();

            return null;

        }
    }

    /**
     * Only logs that a new token arrived; this method neither stores the token value nor sends it
     * anywhere.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("LiveFragment", "Refreshed token received");
    }
}
