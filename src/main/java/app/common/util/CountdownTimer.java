package app.common.util;

import android.os.SystemClock;

/**
 * The workout's shared clock: counts while an exercise runs. reset() stops it whenever the exercise
 * timer stops (pause, rest screen, exit prompt, last exercise) and keeps the time counted, since
 * DoingSportActivity records and reports that time after stopping (finishAndRecord after the exit
 * prompt, onDestroy after onPause); resume() goes on from there. pause(), the session's last call in
 * onDestroy, clears it so the next workout starts from zero.
 */
public class CountdownTimer {

    private static final CountdownTimer instance = new CountdownTimer();

    private long elapsedMillis;
    private long runningSince = -1;

    public static CountdownTimer getInstance() {
        return instance;
    }

    public synchronized void resume() {
        if (runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void reset() {
        elapsedMillis = getElapsedMillis();
        runningSince = -1;
    }

    public synchronized void pause() {
        elapsedMillis = 0;
        runningSince = -1;
    }

    public synchronized long getElapsedMillis() {
        return elapsedMillis + (runningSince < 0 ? 0 : SystemClock.elapsedRealtime() - runningSince);
    }
}
