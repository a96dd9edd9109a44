/*
 * Handles incoming Firebase Cloud Messaging messages. When a message has both a data payload and a
 * notification payload, it posts a system notification whose tap opens MainActivity. The value of
 * the data's "direct_activity" key, or "none" when the key is absent, rides along as an extra. The
 * sender, the data and the notification body are logged, and any exception during handling is
 * caught and printed so it does not leave onMessageReceived.
 */
package almetix.haze.rensator.ext;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import almetix.haze.rensator.main.MainActivity;
import almetix.haze.rensator.R;

import java.util.Map;

/**
 * MyFirebaseMessagingService, extends the Firebase Messaging Service, which is used to receive and display notifications
 * from Firebase.
 *
 * The notification carries a "direct_activity_code" extra so that the opened activity can decide what to show.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(RemoteMessage.Notification notification, String directActivity) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("direct_activity_code", directActivity);
        // If MainActivity is already in the task, the activities above it are closed.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
        // notification replaces the extras of the previous one. FLAG_ONE_SHOT lets it fire only
        // once, and FLAG_IMMUTABLE is needed on recent Android releases.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;

        // From Lollipop on, the launcher bitmap becomes the large icon beside a separate small
        // icon; older releases use the launcher mipmap as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

            // The builder's channel id has to match the channel created below for the notification
            // to show on Android O and later.
            notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel")
                    .setLargeIcon(bmp)
                    .setSmallIcon(R.drawable.ic_circle_btticon)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);

        } else {

            notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                    "RensaTor",
                    NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null) {
                // Creating a channel with an existing id does not duplicate it, so calling this
                // for every message is harmless.
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new notification replace the one still shown.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
                Map<String, String> messageData = remoteMessage.getData();
                // When the key is missing, "none" is passed so the extra is always set.
                String directActivity = "none";
                if (messageData.containsKey("direct_activity")) {
                    directActivity = messageData.get("direct_activity");
                }
                // The notification is posted only inside the data branch, so a message with no
                // data is logged below but not shown by this code.
                if (remoteMessage.getNotification() != null) {
                    showNotification(remoteMessage.getNotification(), directActivity);
                }
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            // Any failure while reading or showing the message is only printed.
            e.printStackTrace();
        }
    }
}
