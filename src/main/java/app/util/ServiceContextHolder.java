/*
 * Stores the context passed to the constructor and returns it unchanged from getContext.
 */
package app.util;

import android.content.Context;

public class ServiceContextHolder {

    public Context ctx;

    public ServiceContextHolder(Context context) {
        this.ctx = context;
    }

    public Context getContext() {
        return ctx;
    }
}
