package health.step.walk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the screens the ad module opens over the app; ActivityTracker tells them from the
 * app's own screens.
 */
public class Base10Activity extends Activity {
    /** Opens the screen of the given class name with the extras, from any context. */
    public static void sendLaunchIntentWithExtras(Context context, String className, Bundle extras) {
        Intent intent = new Intent().setClassName(context, className).putExtras(extras);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
