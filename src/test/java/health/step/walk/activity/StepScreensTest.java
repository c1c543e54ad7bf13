/*
 * Checks two step detail screens: one shows the day it was launched with, and one is a single text
 * view that closes on touch. StepsInfoActivity is built from the intent its static launch helper
 * started. It is then built again with no extras at all.
 */
package health.step.walk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepScreensTest {

    @Test
    public void stepsInfoShowsTheDayItIsLaunchedWithAndClosesWithoutOne() {
        Activity chart = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch helper passes date, steps, calories, distance and walking time as strings.
        // Each one is shown unchanged.
        StepsInfoActivity.launch(chart, "2024-05-06", "8421", "312.50", "6.02", "01:24:10");
        StepsInfoActivity info = Robolectric.buildActivity(StepsInfoActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        assertEquals("2024-05-06", info.dateText.getText().toString());
        assertEquals("8421", info.stepsText.getText().toString());
        assertEquals("312.50", info.caloriesText.getText().toString());
        assertEquals("6.02", info.distanceText.getText().toString());
        assertEquals("01:24:10", info.walkingTimeText.getText().toString());
        info.backIcon.performClick();
        assertTrue(info.isFinishing());

        // Without the launch extras, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(StepsInfoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void historyScreenIsOneTextViewThatATouchCloses() {
        StepHisthoryActivity history = Robolectric.buildActivity(StepHisthoryActivity.class,
                new Intent().putExtra("type", "CAL_CES").putExtra("ct", 3)).setup().get();
        ViewGroup content = history.findViewById(android.R.id.content);
        // The content view is the only direct child of the window's content frame.
        assertSame(history.contentView, content.getChildAt(0));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) is enough to finish the screen.
        history.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(history.isFinishing());
    }
}
