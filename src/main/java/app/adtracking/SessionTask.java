/*
 * Holds the state of tasks aimed at a set of sessions: the ids are copied into a new set here, so
 * later changes to the caller's set do not reach the task.
 */
package app.adtracking;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTask extends CallbackTask {

    public final HashSet<String> adIds;
    public final JSONObject payload;
    public final long timestamp;

    public SessionTask(JsonHolder holder, HashSet<String> ids,
                       JSONObject payload, long timestamp) {
        super(holder);
        this.adIds = new HashSet<>(ids);
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
