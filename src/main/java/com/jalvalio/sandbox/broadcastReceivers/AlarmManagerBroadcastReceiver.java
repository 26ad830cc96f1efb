package com.jalvalio.sandbox.broadcastReceivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalvalio.sandbox.BuildConfig;
import com.jalvalio.sandbox.MainActivity;
import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.fragments.GalleryFragment;
import com.jalvalio.sandbox.helpers.StorageHelper;

/**
 * Receives the alarm set by AlarmManagerHelper. Posts notification 1001 (type 1005) when the daily
 * gallery limit has grown past the last notified one and image notifications are on, and 1002
 * (type 1004) while a newer version than this one is known. MainActivity clears them by type.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    private static final String channelId = "news";

    @Override
    public void onReceive(Context context, Intent intent) {
        StorageHelper storageHelper = StorageHelper.getInstance(context);

        // Same default as the settings screen: on until the user turns it off.
        if (storageHelper.getBoolean(StorageHelper.KeyImageNotificationsIsOn, true)) {
            // 0 when the app has no daily drip, so nothing is announced then. Opening the gallery
            // stores its limit as the notified one too, so pictures already seen are not announced.
            int limit = GalleryFragment.getGalleryImageLimit(context, storageHelper);
            if (limit > storageHelper.getLatestNotificationLimit()) {
                String text = context.getString(R.string.notification_new_pictures);
                storageHelper.setLatestNotificationLimit(limit);
                // Pending until the gallery shows the new pictures and clears it.
                storageHelper.setUserNewImagesNotification(text);
                notify(context, 1001, 1005, text);
            }
        }

        if (storageHelper.getApplicationAvailableVersion() > BuildConfig.VERSION_CODE) {
            notify(context, 1002, 1004, context.getString(R.string.notification_update));
        }
    }

    private static void notify(Context context, int id, int type, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // MainActivity is singleTop, so a running one gets the type through onNewIntent.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("NOTIFICATION_TYPE", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // The notification id is the request code, so the two intents stay apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
