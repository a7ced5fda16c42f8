/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification showing its body text; messages without one are ignored. On Android O and later it
 * first creates the channel the notification is posted to. It then builds the notification with
 * the default notification sound and auto-cancel, and posts it under a random id.
 */
package com.elvolio.blackpink.wallpaper.offline.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared by setupChannels and the builder; on Android O and later the two must match or the
     * notification is not shown.
     */
    private final String NOTI_CHANNEL_ID = "firebase_noti_id";

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        // IMPORTANCE_MIN keeps the notification quiet and low in the shade; creating a channel
        // whose id already exists does not add a duplicate, so running this per message is fine.
        NotificationChannel adminChannel = new NotificationChannel(NOTI_CHANNEL_ID, "firebase_channel", NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(adminChannel);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            LogUtil.i(TAG, "Message Notification Body: " + message);
            // NotificationChannel exists only from API 26, so older versions skip channel setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();
            }
            // Random id from 0 to 59999 so separate messages show as separate notifications; an
            // equal id replaces the earlier one.
            int notificationId = new Random().nextInt(60000);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_camera)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera))
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
