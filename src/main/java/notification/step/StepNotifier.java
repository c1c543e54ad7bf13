/*
 * Builds and posts the ongoing step-count notification on channel "com.base.step". On API 26 and
 * above, buildNotification uses a custom RemoteViews layout; below that it uses a standard
 * progress notification with a motivation title. updateNotification reposts the custom layout
 * under id 5939 with a caller-supplied percent. The singleton holds the lazily fetched
 * NotificationManager, the activity opened on tap, and the motivation text cached against the last
 * percent.
 */
package notification.step;

import app.common.util.DateFormatter;
import app.common.util.FitnessMath;
import app.common.util.ImageUtils;
import app.device.DeviceInfo;
import app.step.detector.StepDataManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.mopub.mobileads.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;

import java.util.Random;

public class StepNotifier {

    /**
     * Seeded once from the current time and used for PendingIntent request codes, so each builder
     * normally gets a request code different from earlier ones.
     */
    public static final Random random = new Random(DateFormatter.currentMillis());
    public static StepNotifier instance;

    public Class<?> targetActivity = MainActivity.class;
    public NotificationManager notificationManager; // not final because it is lazy-loaded
    public int lastProgress = 0;
    public String motivationText;


    public static StepNotifier getInstance() {
        if (instance == null) {
            instance = new StepNotifier();
        }
        return instance;
    }

    /**
     * Sets the activity that is opened when the notification is tapped.
     * @param targetActivity activity class used for the content intent.
     */
    public void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    /**
     * The context is ignored; this always restores MainActivity.
     */
    public void resetTargetActivity(Context ctx) {
        setTargetActivity(MainActivity.class);
    }

    /**
     * @param ctx context used for the content intent and the builder
     * @return ongoing NotificationCompat.Builder on the "com.base.step" channel
     */
    public final NotificationCompat.Builder buildNotificationBuilder(Context ctx) {
        Intent intent = new Intent(ctx, targetActivity);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "com.base.step");

        builder.setSmallIcon(2131624078);
        // The notification is not auto-cancelled and is marked ongoing, so tapping opens
        // targetActivity and leaves the notification shown.
        builder.setAutoCancel(false)
                .setColor(Color.parseColor("#f10a80"))
                .setContentIntent(pendingIntent)
                .setShowWhen(false)
                .setOngoing(true)
                .setChannelId("com.base.step")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_PROGRESS);

        return builder;
    }

    public final android.text.Spannable buildProgressText(int percent, int stepCount, int stepGoal) {

        // The step count switches to the second colour once percent reaches 100.
        int stepCountTextColor = Color.parseColor("#6699FF");
        if (percent >= 100) {
            stepCountTextColor = Color.parseColor("#FFBA4C");
        }

        String result = stepCount + "/" + stepGoal + "\u6b65";

        // The span covers only the digits of stepCount. For 523 steps of 8000 it colours
        // characters 0 to 3 and leaves "/8000" and the suffix in the default colour.
        android.text.Spannable span = new android.text.SpannableString(result);

        // Color only the step count at the start of the text
        span.setSpan(new ForegroundColorSpan(stepCountTextColor), 0, (stepCount + "").length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public Notification buildNotification(int stepCount, int stepGoal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return buildApi26Notification(stepCount, stepGoal);
        }

        int percent;

        // Goals under 1000 are replaced by 8000 here, e.g. 4000 steps with a goal of 500 gives
        // 4000*100/8000 = 50. This is integer division and is not capped, so 12000 steps against
        // 8000 gives 150.
        if (stepGoal >= 1000) {
            percent = stepCount * 100 / stepGoal;
        } else {

            percent = stepCount * 100 / 8000;

        }


        return buildNotificationBuilder(WalkApplication.getInstance())
                .setContentTitle(getMotivationText(percent))
                .setProgress(100, percent, false)
                .setContentText(buildProgressText(percent, stepCount, stepGoal))
                .build();
    }

    public final String getMotivationText(int percent) {
        // The text is recomputed only when it is unset or percent differs from the previous call.
        if (motivationText == null || percent != lastProgress) {
            lastProgress = percent;
            // Three bands: up to 70 (negatives included), 71 to 99, and 100 or more.
            if (percent <= 70) {
                motivationText = "千里之行积于跬步,加油~";
            } else if (70 < percent && percent < 100) {
                motivationText = "距离目标只差一点点了,加油~";
            } else {
                motivationText = "哇哦!已超额完成目标,帅帅哒~";
            }
        }

        return motivationText;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification buildApi26Notification(int stepCount, int stepGoal) {
        // A float percent, capped at 100 and left at 0 when the goal is not positive. For example,
        // 4999 of 8000 gives 62.4875, which the int cast below truncates to 62.
        float total = 0;
        if (stepGoal > 0) {
            total = (float) stepCount / stepGoal * 100;
        }
        if (total > 100) {
            total = 100;
        }
        NotificationChannel channel;
        // Low importance when the brand is "xiaomi" in any case, none elsewhere. The channel is
        // created again on every build.
        if ("xiaomi".equals(DeviceInfo.getBrand().toLowerCase())) {
            channel = new NotificationChannel("com.base.step", "service", NotificationManager.IMPORTANCE_LOW);
        } else {
            channel = new NotificationChannel("com.base.step", "service", NotificationManager.IMPORTANCE_NONE);
        }
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) WalkApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        // Step notification layout
        RemoteViews remoteView = new RemoteViews(WalkApplication.getInstance().getPackageName(), 2131493028);

        // The distance is estimated from the saved height and today's step count.
        int distance = FitnessMath.estimateDistance(ImageUtils.getSavedHeight(), stepCount);

        // Set text on a TextView
        remoteView.setTextViewText(R.id.tx_step_number, stepCount + "");
        remoteView.setTextViewText(R.id.tx_km_number, FitnessMath.formatDistance(distance, true));
        // The time field is set only when a day summary exists for "100000" at the current second
        // in epoch seconds.
        if (null != StepDataManager.getInstance().getDaySummary("100000", DateFormatter.currentMillis() / 1000)) {
            remoteView.setTextViewText(R.id.tx_time_number, DateFormatter.formatHms(StepDataManager.getInstance().getDaySummary("100000", DateFormatter.currentMillis() / 1000).sportTime));
        }
        remoteView.setProgressBar(R.id.progress_bar, 100, (int) total, false);
        Notification notification = new NotificationCompat.Builder(WalkApplication.getInstance(), "com.base.step")
                .setSmallIcon(2131624078)
                .setOngoing(true)
                .setContent(remoteView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();


        return notification;
    }

    /**
     * Fetches the notification manager and resets the target activity.
     *
     * @param ctx context used to look up the notification service
     */
    public void initialize(Context ctx) {
        // Caching the manager here lets updateNotification skip its own lookup.
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        resetTargetActivity(ctx);
    }


    public void updateNotification(int percent, int stepCount, int stepGoal) {

        // Falls back to the application context when initialize was never called.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) WalkApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try {
            // Step notification layout
            RemoteViews contentView = new RemoteViews(WalkApplication.getInstance().getPackageName(), 2131493028);

            int distance = FitnessMath.estimateDistance(ImageUtils.getSavedHeight(), stepCount);

            // Set text on a TextView
            contentView.setTextViewText(R.id.tx_step_number, stepCount + "");
            contentView.setTextViewText(R.id.tx_km_number, FitnessMath.formatDistance(distance, true));
            if (null != StepDataManager.getInstance().getDaySummary("100000", DateFormatter.currentMillis() / 1000)) {
                contentView.setTextViewText(R.id.tx_time_number, DateFormatter.formatHms(StepDataManager.getInstance().getDaySummary("100000", DateFormatter.currentMillis() / 1000).sportTime));
            }
            // Unlike buildApi26Notification, this uses percent as given, without clamping.
            contentView.setProgressBar(R.id.progress_bar, 100, percent, false);
            // Posting under the same id replaces the notification already shown. Any failure is
            // printed, and the earlier notification stays as it was.
            notificationManager.notify(5939, buildNotificationBuilder(WalkApplication.getInstance()).setContent(contentView).build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
