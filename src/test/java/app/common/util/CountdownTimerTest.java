package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    /** The workout clock: reset stops it and keeps the time for the record; pause clears it for the next workout. */
    @Test
    public void resetKeepsTheTimeAndPauseClearsIt() {
        CountdownTimer timer = CountdownTimer.getInstance();
        timer.pause();
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        timer.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(5000L, timer.getElapsedMillis());
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(7000L, timer.getElapsedMillis());
        timer.pause();
        assertEquals(0L, timer.getElapsedMillis());
    }
}
