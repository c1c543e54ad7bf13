/*
 * Keeps every registered ad session plus the subset that is running. It turns changes in the
 * running count into SessionManager calls: going from zero to one running session activates it,
 * and removing the last running one stops it. Callers get read-only views of both lists.
 */
package app.core.session;

import app.core.ad.AdSessionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SessionRegistry {

    public static SessionRegistry instance = new SessionRegistry();
    public final ArrayList<AdSessionImpl> sessions;
    public final ArrayList<AdSessionImpl> runningSessions;

    public static SessionRegistry getInstance() {
        return instance;
    }

    public SessionRegistry() {
        this.sessions = new ArrayList<>();
        this.runningSessions = new ArrayList<>();
    }

    public void addSession(AdSessionImpl adSession) {
        this.sessions.add(adSession);
    }

    public Collection<AdSessionImpl> getSessions() {
        return Collections.unmodifiableCollection(sessions);
    }

    public void onSessionStarted(AdSessionImpl adSession) {
        boolean runningBeforeAdd = this.hasRunningSessions();

        // There is no duplicate check. Starting the same session twice adds it twice. Removing it
        // then drops only the first copy, so the session still counts as running.
        this.runningSessions.add(adSession);

        if (!runningBeforeAdd) {
            SessionManager.getInstance().activate();
        }
    }

    public void removeSession(AdSessionImpl adSession) {
        boolean runningBeforeRemove = this.hasRunningSessions();

        this.sessions.remove(adSession);
        this.runningSessions.remove(adSession);

        // Only a remove that drops the running count from nonzero to zero stops the manager;
        // removing a session that never ran does not.
        if (runningBeforeRemove && !this.hasRunningSessions()) {
            SessionManager.getInstance().stop();
        }
    }

    public Collection<AdSessionImpl> getRunningSessions() {
        return Collections.unmodifiableCollection(runningSessions);
    }

    public boolean hasRunningSessions() {
        return runningSessions.size() > 0;
    }
}
