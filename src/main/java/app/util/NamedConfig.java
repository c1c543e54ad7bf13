/*
 * Holds a context, a name and an enabled flag, all set in the constructor; enabled starts as
 * withDefault.
 */
package app.util;

import android.content.Context;

public class NamedConfig {

    public Context context;
    public boolean enabled;
    public String name;

    public NamedConfig(Context context, String name, boolean withDefault) {
        this.context = context;
        this.name = name;
        this.enabled = withDefault;
    }

    public Context getContext() {
        return context;
    }

}
