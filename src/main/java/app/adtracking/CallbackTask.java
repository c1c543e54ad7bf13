/*
 * Base for AsyncTask jobs that report completion to one TaskCallback and share a JsonHolder
 * storing the last JSON payload. onPostExecute casts the background result to String and passes it
 * to notifyFinished, which subclasses extend before calling up to the callback.
 */
package app.adtracking;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class CallbackTask extends AsyncTask {

    public final JsonHolder holder;
    public TaskCallback callback;

    public CallbackTask(JsonHolder holder) {
        this.holder = holder;
    }

    public void setCallback(TaskCallback callback) { this.callback = callback; }

    /**
     * The value is unused here; with no callback set the task ends without telling anyone.
     */
    public void notifyFinished(String val) {
        if (callback != null) callback.onTaskFinished(this);
    }

    public void startOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    public void onPostExecute(Object val) {
        // doInBackground must return a String or null, or this cast throws.
        notifyFinished((String) val);
    }

    public interface TaskCallback {
        void onTaskFinished(CallbackTask task);
    }

    public interface JsonHolder {
        void setLastJson(JSONObject newJson);
        JSONObject getLastJson();
    }
}
