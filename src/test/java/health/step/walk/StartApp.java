/*
 * Launches the app from its splash activity and follows each activity it starts, up to 20 rounds
 * of one virtual second. A started intent is consumed and built into the next activity. The loop
 * ends when no intent comes and the current activity is finishing. After that the test prints the
 * visible texts of the screen it landed on and renders that screen to a PNG.
 */
package health.step.walk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.time.Duration;

import health.step.walk.activity.SplashActivity;

/**
 * The start: Robolectric is the host. It builds the Application from the manifest, launches the
 * launcher activity, runs the main looper until the app has navigated, then prints the resumed
 * activity with the texts of its visible views and saves the screen as target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Add -Dstart.onboarded=true to start with onboarding done (the flag WelcomeActivity stores at its end).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Reads a JVM system property and stores the onboarding flag before any activity is
        // created, so the splash activity sees it.
        if (Boolean.getBoolean("start.onboarded")) {
            app.common.util.PreferenceHelper.getInstance().putBoolean("key_app_splash", true);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity current = controller.get();
        for (int step = 0; step < 20; step++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The shadow application's started intents are taken one at a time, so each intent is
            // followed once.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // No new activity yet: keep waiting while the current one lives. If it is
                // finishing and nothing follows, stop.
                if (!current.isFinishing()) continue;
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            try {
                // The intent is passed on so its extras reach the next activity.
                controller = Robolectric.buildActivity(cls, next).setup();
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                System.out.println("Stopped starting " + cls.getName() + ": " + root + "\n  at " + root.getStackTrace()[0]);
                throw t;
            }
            current = controller.get();
        }
        // Two more virtual seconds let posted work and animations of the last screen run before
        // reading it.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Resumed activity: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        // Layout is forced at 1080 x 1920 so that views have a size to draw into the bitmap of the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the quality 100 has no effect on
        // lossless PNG output.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children. Empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
