/*
 * Coordinates device-wide tracking for ad sessions. start(context) only creates the volume
 * observer. activate is called by SessionRegistry when the first session starts running: it starts
 * the screen monitor, the ViewTracker and volume observation. stop is called when the last running
 * session is removed. Volume changes are cached and pushed to running sessions. Screen changes
 * start the ViewTracker or stop its ticks.
 */
package app.core.session;

import app.core.volume.VolumeListener;
import app.core.volume.VolumeObserver;
import app.core.volume.VolumeObserverFactory;
import app.core.volume.VolumeRatio;
import app.core.volume.VolumeRatioFactory;
import app.core.ad.AdSessionImpl;
import app.adtracking.ViewTracker;

import android.content.Context;
import android.os.Handler;

import java.util.Collection;

public class SessionManager implements VolumeListener, ScreenStateMonitor.ScreenStateListener {

    /**
     * Created on the first getInstance call with default factories; the constructor lets other
     * factories be supplied instead.
     */
    public static SessionManager instance;
    public final VolumeObserverFactory volumeObserverFactory;
    public final VolumeRatioFactory volumeRatioFactory;
    public VolumeObserver volumeObserver;
    public SessionRegistry registry;
    /**
     * Stays 0 until the volume observer first reports.
     */
    public float volume = 0;

    public static SessionManager getInstance() {
        if (null == instance) {
            VolumeRatioFactory volumeRatioFactory = new VolumeRatioFactory();
            VolumeObserverFactory volumeObserverFactory = new VolumeObserverFactory();
            instance = new SessionManager(volumeObserverFactory, volumeRatioFactory);
        }
        return instance;
    }

    public SessionManager(VolumeObserverFactory volumeObserverFactory, VolumeRatioFactory volumeRatioFactory) {
        this.volumeObserverFactory = volumeObserverFactory;
        this.volumeRatioFactory = volumeRatioFactory;
    }

    public void start(Context context) {
        VolumeRatio volumeRatio = volumeRatioFactory.create();

        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one, and observer callbacks arrive there.
        this.volumeObserver = volumeObserverFactory.create(new Handler(), context, volumeRatio, this);
    }

    public void stop() {
        //When the last running session is finished
        // Not only do we need to stop the tracking, we also need to stop listening to the screen state changes and the audio volume
        ViewTracker.getInstance().stop();
        ScreenStateMonitor.getInstance().stop();
        // volumeObserver is assigned only in start, so start must have run before stop or
        // activate.
        this.volumeObserver.stop();
    }

    public void activate() {
        ScreenStateMonitor.getInstance().setListener(this);
        ScreenStateMonitor.getInstance().start();
        // If the screen is off now, the ViewTracker is started later by onScreenStateChanged when
        // a screen-on transition arrives.
        if (ScreenStateMonitor.getInstance().isScreenOn()) {
            ViewTracker.getInstance().start();
        }
        // Starting the observer reports the current volume at once, so running sessions receive it
        // through onVolumeChanged immediately.
        this.volumeObserver.start();
    }

    @Override
    public void onVolumeChanged(float volume) {
        this.volume = volume;
        Collection<AdSessionImpl> runningSession = this.getSessionRegistry().getRunningSessions();
        for (AdSessionImpl adSession : runningSession) {
            adSession.getPublisher().setVolume(volume);
        }
    }

    @Override
    public void onScreenStateChanged(boolean isTurnedOn) {
        if (isTurnedOn) {
            ViewTracker.getInstance().start();
        } else {
            // Screen-off only pauses ticks; the full ViewTracker stop happens in stop.
            ViewTracker.getInstance().stopTicks();
        }
    }

    public float getVolume() {
        return volume;
    }

    public final SessionRegistry getSessionRegistry() {
        if (this.registry == null) {
            this.registry = SessionRegistry.getInstance();
        }
        return this.registry;
    }
}
