/*
 * The constructor accepts a context and stores nothing, so instances carry no state.
 */
package app.util;

import android.content.Context;

public class NullContextHolder {

    public NullContextHolder(Context context) {
    }

}
