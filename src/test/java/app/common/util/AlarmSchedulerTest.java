/*
 * Checks that startRepeatingAlarm keeps a single repeating alarm. A second call replaces the first
 * rather than adding to it. The test reads the result from Robolectric's shadow AlarmManager.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void repeatingAlarmReplacesTheOneSetBefore() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmScheduler.startRepeatingAlarm(app, 1_000L, AlarmManager.INTERVAL_DAY);
        // Second call with trigger 5000 and an hourly interval. Only these values survive, so the
        // first alarm's 1000 and daily interval are gone.
        AlarmScheduler.startRepeatingAlarm(app, 5_000L, AlarmManager.INTERVAL_HOUR);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(5_000L, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // The alarm's PendingIntent holds the intent that will fire, and its action must be the
        // repeating-timer action string.
        assertEquals("com.ojhero.TIMER_ACTION_REPEATING", shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
