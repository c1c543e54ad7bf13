package health.step.walk.stepservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import health.step.walk.activity.StepDayResultActivity;

/**
 * Sticky companion of the step service, started by the main screen and after each history save;
 * a start with a report opens the day's result screen.
 */
public class StepHistoryService extends Service {
    public static final String EXTRA_REPORT = "report";

    public static void ensureRunning(Context context) {
        context.startService(new Intent(context, StepHistoryService.class));
    }

    public static void ensureRunningWithReport(Context context) {
        context.startService(new Intent(context, StepHistoryService.class).putExtra(EXTRA_REPORT, true));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(EXTRA_REPORT, false)) {
            StepDayResultActivity.start(this);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
