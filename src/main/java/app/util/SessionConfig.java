/*
 * Holds a context, a mode and a start and end time, all set at construction. It also defines three
 * numbered state values, 1 to 3; nothing here ties mode to them.
 */
package app.util;

import android.content.Context;

public class SessionConfig {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;

    public int mode;

    public long startTime, endTime;

    public Context context;

    public SessionConfig(Context context, int mode, long startTime, long endTime) {
        this.context = context;
        this.mode = mode;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    public Context getContext() {
        return context;
    }
}
