/*
 * Posts two kinds of notification. One uses a custom layout whose start view opens a passed
 * Intent. The other is a big-picture notification whose image is downloaded with Glide before it
 * is posted. The constructor creates a notification channel on Android 8.0 and later. Both methods
 * post under notification id 2, so each replaces whatever the other last showed.
 */
package app.common.util;

import app.text.codec.CompressedStringTable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import health.step.walk.R;
import health.step.walk.statistics.utils.action.Action0;

import java.util.HashMap;
import java.util.Map;

public class PictureNotificationHelper {

    public Context context;

    static {
        CompressedStringTable.decodeString(1392);
        CompressedStringTable.decodeString(1393);
    }

    public PictureNotificationHelper(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String decodeString = CompressedStringTable.decodeString(1381);
            String decodeString2 = CompressedStringTable.decodeString(1382);
            createChannel(decodeString, decodeString2, 4);
        }
    }


    /**
     * Only reached from the constructor's API 26 check, since NotificationChannel does not exist
     * on older releases.
     */
    @TargetApi(26)
    public final void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        ((NotificationManager) context.getSystemService(CompressedStringTable.decodeString(1383))).
                createNotificationChannel(notificationChannel);
    }


    /**
     * Adds a fixed extra to the caller's own intent object and wraps it as a PendingIntent that
     * fires when the layout's start view is tapped.
     */
    public void showCustomNotification(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(CompressedStringTable.decodeString(1384));
        intent.putExtra(CompressedStringTable.decodeString(1385), CompressedStringTable.decodeString(1386));
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with a matching intent reuses
        // this PendingIntent and replaces its extras.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131493092);
        remoteViews.setOnClickPendingIntent(R.id.start, activity);


        notificationManager.notify(2, new NotificationCompat.Builder(context, CompressedStringTable.decodeString(1387)).
                setWhen(System.currentTimeMillis()).
                setSmallIcon(R.drawable.ic_s).
                setCustomContentView(remoteViews).
                setDefaults(8).
                build());
    }


    /**
     * Opens url through an intent with a fixed action and loads imageUrl with one fixed request
     * header. The notification is posted, and loadFinish called, only from onResourceReady, so a
     * failed download posts nothing and never calls loadFinish.
     */
    public void showBigPictureNotification(String url,
                                           String imageUrl,
                                           @Nullable Drawable placeholderId,
                                           @Nullable String title,
                                           @Nullable String content,
                                           @Nullable Action0 loadFinish) {
        Intent intent = new Intent(CompressedStringTable.decodeString(1389),
                Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String headerKey = CompressedStringTable.decodeString(1390);
        String headerValue = CompressedStringTable.decodeString(1391);
        Map<String, String> headers = new HashMap<>();
        headers.put(headerKey, headerValue);

        // The headers go into a GlideUrl so Glide sends them with the image request.
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
            builder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        GlideUrl lazyHeaders =
                new GlideUrl(imageUrl, builder.build());

        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        // The placeholder is applied only when one is given; a null placeholder leaves the request
        // without one.
        request.load(lazyHeaders);
        (placeholderId != null ? request.apply(RequestOptions.placeholderOf(placeholderId)) : request).
                into(new SimpleTarget<Bitmap>() {

                    public void onResourceReady(@NonNull Bitmap bitmap,
                                        @Nullable Transition<? super Bitmap> transition) {


                        // A missing title or content falls back to fixed text. The downloaded
                        // bitmap is both the large icon and the expanded picture, and
                        // bigLargeIcon(null) hides the large icon once the notification is
                        // expanded.
                        Notification notification = new NotificationCompat.Builder(getContext(PictureNotificationHelper.this),
                                CompressedStringTable.decodeString(1377)).
                                setWhen(System.currentTimeMillis()).
                                setSmallIcon(R.drawable.ic_s).
                                setContentTitle(title != null ? title : CompressedStringTable.decodeString(1378)).
                                setContentText(content != null ? content : CompressedStringTable.decodeString(1379)).
                                setLargeIcon(bitmap).setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap).bigLargeIcon((Bitmap) null)).
                                setContentIntent(activity).
                                build();
                        // This is a plain assignment, so auto-cancel becomes the only flag set,
                        // and the notification is dismissed when tapped.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;


                        NotificationManager notificationManager = (NotificationManager) getContext(PictureNotificationHelper.this).
                                getSystemService(CompressedStringTable.decodeString(1380));


                        // Id 2 matches showCustomNotification, so this replaces a custom
                        // notification that is still shown.
                        notificationManager.notify(2, notification);
                        if (loadFinish!=null) {
                            loadFinish.call();
                        }
                    }

                });
    }

    /**
     * Gives the anonymous Glide target access to the helper's context.
     */
    public static Context getContext(PictureNotificationHelper notificationHelper) {
        return notificationHelper.context;
    }
}
