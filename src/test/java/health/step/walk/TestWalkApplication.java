package health.step.walk;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The application every Robolectric test runs: Robolectric takes a class named Test + the
 * manifest's application from the same package in its place. It is WalkApplication, whose
 * CrashHandler ends the process on any uncaught exception, plus one step at each test's end,
 * before Robolectric resets the Android state: a thread the test leaves running (a request still
 * waiting for its callback, a timer) and has no handler of its own keeps the JVM's own handling,
 * so nothing it throws later reaches the CrashHandler that the next test's application installs.
 */
public class TestWalkApplication extends WalkApplication implements TestLifecycleApplication {
    private static final Thread.UncaughtExceptionHandler AFTER_ITS_TEST =
            (thread, error) -> error.printStackTrace();

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            boolean ownHandler = thread.getUncaughtExceptionHandler() != thread.getThreadGroup();
            if (thread != Thread.currentThread() && !ownHandler) {
                thread.setUncaughtExceptionHandler(AFTER_ITS_TEST);
            }
        }
    }
}
