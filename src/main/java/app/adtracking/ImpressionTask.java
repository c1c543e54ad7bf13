/*
 * Reports a payload every time: doInBackground turns it into a string, and reportImpression is
 * then called on each registry session whose id is in adIds before the callback runs.
 */
package app.adtracking;

import app.core.ad.AdSessionImpl;
import app.core.session.SessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

public class ImpressionTask extends SessionTask {

    public ImpressionTask(JsonHolder holder, HashSet<String> ids,
                          JSONObject payload, long timestamp) {
        super(holder, ids, payload, timestamp);
    }

    @Override
    public Object doInBackground(Object[] params) {
        return toJsonString(params);
    }

    @Override
    public void onPostExecute(Object outcome) {
        notifyFinished((String) outcome);
    }

    @Override
    public void notifyFinished(String val) {
        // No empty check as in CheckedTask; if the registry is missing, nothing is reported but
        // the callback still fires.
        fireImpressions(val);
        super.notifyFinished(val);
    }

    public String toJsonString(Object... params) {
        return payload.toString();
    }

    public final void fireImpressions(String val) {
        SessionRegistry registry = SessionRegistry.getInstance();
        if (registry == null) return;
        for (AdSessionImpl session : registry.getSessions()) {
            if (adIds.contains(session.getSessionId())) {
                session.getPublisher().reportImpression(val, timestamp);
            }
        }
    }
}
