/*
 * Stores the context passed to the constructor and returns it unchanged from getContext.
 */
package app.util;

import android.content.Context;

public class BaseContextHolder {

    public Context ctx;


    public BaseContextHolder(Context context) {
        this.ctx = context;
    }

    public Context getContext() {
        return ctx;
    }
}
