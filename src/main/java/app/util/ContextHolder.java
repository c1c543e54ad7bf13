/*
 * The constructor accepts a context but keeps no reference to it.
 */
package app.util;

import android.content.Context;

public class ContextHolder {

    public ContextHolder(Context context) {
    }
}
