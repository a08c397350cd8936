/*
 * Handles incoming push messages by either showing a notification that opens MainActivity or
 * storing a theme count. onMessageReceived acts only when a message has both a notification
 * payload and a non-empty data map. A non-empty "count" value goes to SettingsUtil.setThemeCount.
 * Otherwise, if the "isPushNotiEnabled" preference is true (it defaults to true), sendNotification
 * saves the "pkg" data value and posts a notification: on Android O and later through
 * showNotification with id 1 on a channel, and on earlier versions directly with id 0 and the
 * default sound.
 */
package com.oppo.findx.theme.fireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oppo.findx.theme.activity.MainActivity;
import com.oppo.findx.theme.util.SettingsUtil;
import com.theme.oppo.reno.findx.launcher.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The package string reaches MainActivity's side through the default SharedPreferences under
     * "pkg" rather than as an intent extra. apply() writes asynchronously, and each new message
     * overwrites the value stored by the previous one.
     */
    private void sendNotification(String messageTitle,String messageBody,String packString) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor=prefs.edit();

        Intent intent = new Intent(this, MainActivity.class);
        editor.putString("pkg", packString);
        editor.apply();
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in the task
        // and brings it forward, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification(this,messageTitle,messageBody,intent);
        } else {
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a second tap on the same
            // notification cannot relaunch it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.push_noti_icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // The fixed id 0 makes each new notification replace the previous one on pre-O
                // devices, rather than adding another.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
            }
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Data-only messages, and notification messages with an empty data map, fall through here
        // and are ignored entirely.
        if(remoteMessage.getNotification()!=null && remoteMessage.getData().size()>0 ) {
            // A message carrying "count" only updates the theme count; others show a notification
            if (prefs.getBoolean("isPushNotiEnabled",true) && (remoteMessage.getData().get("count") ==null ||
                    remoteMessage.getData().get("count").isEmpty()) ) {
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),remoteMessage.getData().get("pkg"));

            }
            else  if(remoteMessage.getData().get("count")!=null &&
                    !remoteMessage.getData().get("count").isEmpty()){
                // This runs only for a non-empty count. When push notifications are disabled and
                // count is empty, neither branch runs and the message is dropped.
                SettingsUtil.setThemeCount(this,remoteMessage.getData().get("count"));
            }
        }
    }

    /**
     * The channel id is built from app_name; for example, a name "X" gives "X_channel_01".
     * Creating a channel that already exists with the same id does not change its importance, so
     * calling this on every message keeps the first settings.
     */
    public void showNotification(Context context, String title, String body,Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name) + "_channel_01";
        String CHANNEL_NAME=getString(R.string.app_name);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context , NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.push_noti_icon)
                    .setContentTitle(title)
                    .setContentText(body);

            // The intent is wrapped in a TaskStackBuilder to give the opened activity a back
            // stack. FLAG_UPDATE_CURRENT with request code 0 reuses any existing matching
            // PendingIntent and updates its data.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pIntent);

            Notification n  = notification.build();
            // Auto-cancel is set on the built Notification's flags because this builder never
            // calls setAutoCancel; without it, the notification would stay after being tapped.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 makes each notification posted here replace the previous one.
            notificationManager.notify( 1 , n);
        }
    }
}
