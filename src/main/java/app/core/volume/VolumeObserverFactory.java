/*
 * Builds VolumeObserver instances, letting SessionManager be given a different factory through its
 * constructor.
 */
package app.core.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {

    public VolumeObserver create(
            Handler handler,
            Context context,
            VolumeRatio ratio,
            VolumeListener listener
    ) {
        return new VolumeObserver(handler, context, ratio, listener);
    }
}
