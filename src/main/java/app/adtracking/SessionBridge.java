/*
 * Wraps payloads into tasks that use this object as their JsonHolder and hands them to one
 * TaskQueue, so the tasks run in submission order and share the single json field.
 */
package app.adtracking;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

public class SessionBridge implements CallbackTask.JsonHolder {

    public final TaskQueue queue;
    /**
     * Last payload kept by a CheckedTask, or null after an EmptyTask; it is written from the
     * executor thread.
     */
    public JSONObject json;

    public SessionBridge(TaskQueue queue) {
        this.queue = queue;
    }

    public void submitEmpty() {
        queue.enqueue(new EmptyTask(this));
    }

    public void submitCheckedTask(JSONObject payload, HashSet<String> ids,
                                  long timestamp) {
        queue.enqueue(new CheckedTask(this, ids, payload, timestamp));
    }

    public void submitImpressionTask(JSONObject payload, HashSet<String> ids,
                                     long timestamp) {
        queue.enqueue(new ImpressionTask(this, ids, payload, timestamp));
    }

    @Override
    @VisibleForTesting
    public void setLastJson(JSONObject newJson) {
        json = newJson;
    }

    @Override
    @VisibleForTesting
    public JSONObject getLastJson() {
        return json;
    }
}
