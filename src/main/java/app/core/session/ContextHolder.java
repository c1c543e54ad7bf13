/*
 * Process-wide holder for one Context that other classes reach through getInstance.
 */
package app.core.session;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {

    @SuppressLint("StaticFieldLeak")
    static public ContextHolder instance = new ContextHolder();
    public Context context;

    static public ContextHolder getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Stores the application context of whatever is passed in, or null when given null.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }
}
