/*
 * Stores the context passed to the constructor and returns it unchanged from getContext.
 */
package app.util;

import android.content.Context;

public class ReceiverContextHolder {


    public Context ctx;

    public ReceiverContextHolder(Context context) {
        this.ctx = context;
    }

    public Context getContext() {
        return ctx;
    }
}
