package health.step.walk;

import static org.junit.Assert.assertThrows;

import org.junit.function.ThrowingRunnable;

/**
 * StepManager can't be built here: its midnight alarm looks the alarm service up by a hidden name
 * (StepManager.java:166) and gets null (:177), so every job that reaches it stops there. Its
 * constructor has by then queued a task that fails on the TaskRunner thread, where the app's
 * CrashHandler would end the process; the test JVM keeps the JVM's own handler for that thread.
 */
public final class StepManagerStop {

    public static void assertStopsThere(ThrowingRunnable job) {
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertThrows(LinkageError.class, job);
    }
}
