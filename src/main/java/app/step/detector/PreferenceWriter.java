/*
 * Writes a batch of key/value pairs into a SharedPreferences store on a background task, or clears
 * the whole store when given no map. A caller builds the writer with a store and a ContentValues
 * map, then calls start, which hands it to TaskRunner. When the task runs, run writes unless
 * cancel was called first. cancel sets the committed flag, which also stops the final commit if it
 * is called during a write, so a newer writer can replace an older one.
 */
package app.step.detector;

import lib.task.Task;
import lib.task.TaskRunner;

import android.content.ContentValues;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceWriter extends Task {

    public boolean committed;
    public ContentValues values;
    public SharedPreferences preferences;

    public PreferenceWriter(SharedPreferences preferences, ContentValues contentValues) {
        this.values = contentValues;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        if (!committed) {
            writeValues();
        }
    }

    public void cancel() {
        this.committed = true;
    }

    public void start() {
        TaskRunner.execute(this);
    }

    public void writeValues() {
        try {
            if (values != null) {
                Set<String> keySet = values.keySet();
                SharedPreferences.Editor edit = preferences.edit();
                for (String str : keySet) {
                    Object obj = values.get(str);
                    // Only Long, Integer, Float and String values are written; any other value
                    // type, such as a Boolean, is skipped without error.
                    if (obj instanceof Long) {
                        edit = edit.putLong(str, ((Long) obj).longValue());
                    } else if (obj instanceof Integer) {
                        edit = edit.putInt(str, ((Integer) obj).intValue());
                    } else if (obj instanceof Float) {
                        edit = edit.putFloat(str, ((Float) obj).floatValue());
                    } else if (obj instanceof String) {
                        edit = edit.putString(str, (String) obj);
                    }
                }
                if (!committed)
                    edit.commit();
            } else {
                // A null map clears every key in the store; StepManager.clearPreferences relies on
                // this during its day reset.
                this.preferences.edit().clear().commit();
            }
        } catch (Throwable unused) {
        }
    }
}
