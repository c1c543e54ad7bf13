/*
 * Stores the context passed to the constructor and hands it back unchanged from getContext.
 */
package app.util;

import android.content.Context;

public class ApplicationContextHolder {

    public Context ctx;


    public ApplicationContextHolder(Context context) {
        this.ctx = context;
    }

    public Context getContext() {
        return ctx;
    }
}
