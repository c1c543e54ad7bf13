/*
 * Sets the holder's last JSON to null, so the next CheckedTask compares its payload against null.
 */
package app.adtracking;

public class EmptyTask extends CallbackTask {

    public EmptyTask(JsonHolder holder) {
        super(holder);
    }

    public String runTask(Object... params) {
        holder.setLastJson(null);
        // The null result still flows through notifyFinished to the callback.
        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return runTask(params);
    }
}
