/*
 * Builds and posts notifications. createChannel registers a channel on Android O and later, and
 * createBuilder calls it before returning a builder with icons and maximum priority.
 * showNotification uses that builder to post a text notification that opens MainActivity.
 * showPictureNotification registers its own channel and posts a big-picture notification whose tap
 * opens the subscription screen chosen by SubscribeRouter. Channel ids, channel names and system
 * service names are all looked up by index in CompressedStringTable.
 */
package app.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.text.codec.CompressedStringTable;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;

public class NotificationHelper {
    static {
        CompressedStringTable.get(1471);
        CompressedStringTable.get(1472);
    }


    public static void createChannel(Context context) {
        // Channels exist only from API 26 on. Registering an id that already exists does not add a
        // second channel, so calling this each time a builder is made does not pile up channels.
        // Any failure is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(CompressedStringTable.get(1462));

                String channelId = CompressedStringTable.get(1463);
                String channelName = CompressedStringTable.get(1464);

                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
            }
        }
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        // Registers the channel first, so it exists before any notification built here is posted.
        createChannel(context);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CompressedStringTable.get(1465))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_small))
                .setPriority(NotificationCompat.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.step_white_new);
        } else {
            mBuilder.setSmallIcon(R.drawable.step_white_new);
        }
        return mBuilder;
    }

    public static void showPictureNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel(CompressedStringTable.get(1466),
                        CompressedStringTable.get(1467), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(CompressedStringTable.get(1468));
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                CompressedStringTable.get(1469));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and refreshes
        // its extras.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, SubscribeRouter.createSubscribeIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CompressedStringTable.get(1470))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(
                        WalkApplication.getInstance().getResources(), R.mipmap.notification_small))
                .setAutoCancel(true)
                .setContentIntent(appIntent)
                .setDefaults(8);
        // The expanded view shows a drawable converted to a bitmap, and bigLargeIcon(null) hides
        // the large icon while the notification is expanded.
        mBuilder.setContentTitle(context.getResources().getString(R.string.share_picture_notification_title))
                .setContentText(context.getResources().getString(R.string.share_picture_notification_content))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.mipmap.share_img_replace)))
                        .bigLargeIcon(null));

        // The fixed id means a new call replaces the previous picture notification instead of
        // adding another one.
        mNotificationManager.notify(4626, mBuilder.build());
    }




    /**
     * Null text returns without posting, while a null title is passed through as is. All
     * exceptions are swallowed.
     */
    public static void showNotification(Context context, String curText, String curTitle) {
        if (curText == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(CompressedStringTable.get(1460));
            NotificationCompat.Builder notificationBuilder = createBuilder(context);

            // FLAG_CANCEL_CURRENT cancels the earlier PendingIntent with request code 0 before a
            // new one is created.
            PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // Only the default sound is used; no vibration or lights are requested.
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            notificationBuilder.setAutoCancel(true);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                    CompressedStringTable.get(1461));
            notificationBuilder.setContentText(curText);
            notificationBuilder.setTicker(curText);
            notificationBuilder.setContentTitle(curTitle);
            notificationBuilder.setContentIntent(appIntent);

            Notification status = notificationBuilder.build();

            // Id 0 means each call replaces the previous notification posted by this method.
            mNotificationManager.notify(0, status);
        } catch (Exception e) {
        }

    }


}
