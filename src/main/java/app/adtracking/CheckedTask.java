/*
 * Reports a payload only when it differs from the last one stored in the shared JsonHolder.
 * doInBackground compares and stores it, returning its string or null; then a non-empty string
 * goes to reportChecked of each registry session whose id is in adIds, and the callback fires.
 */
package app.adtracking;

import app.core.ad.AdSessionImpl;
import app.core.session.SessionRegistry;

import app.core.ads.viewability.sdk.util.JsonComparator;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class CheckedTask extends SessionTask {

    public CheckedTask(JsonHolder holder, HashSet<String> ids,
                       JSONObject payload, long timestamp) {
        super(holder, ids, payload, timestamp);
    }

    @Override
    public Object doInBackground(Object[] params) {
        return buildJsonIfChanged(params);
    }

    @Override
    public void onPostExecute(Object outcome) {
        notifyFinished((String) outcome);
    }

    @Override
    public void notifyFinished(String val) {
        // A null result for an unchanged payload skips reporting but still reaches the callback,
        // so the queue moves on.
        if (!TextUtils.isEmpty(val)) {
            fireImpressions(val);
        }
        super.notifyFinished(val);
    }

    // Returns null when the payload equals the last stored one.
    public String buildJsonIfChanged(Object... params) {
        boolean sameData = JsonComparator.areEqual(payload, holder.getLastJson());
        if (sameData) return null;
        // Storing here makes the next equal payload return null; this runs on the executor thread.
        holder.setLastJson(payload);
        return payload.toString();
    }

    public final void fireImpressions(String val) {
        SessionRegistry registry = SessionRegistry.getInstance();
        if (registry == null) return;
        for (AdSessionImpl session : registry.getSessions()) {
            if (adIds.contains(session.getSessionId())) {
                session.getPublisher().reportChecked(val, timestamp);
            }
        }
    }
}
