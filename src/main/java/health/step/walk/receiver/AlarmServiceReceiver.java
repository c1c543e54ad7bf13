package health.step.walk.receiver;

import app.text.codec.CompressedStringTable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive is empty, so broadcasts reaching this receiver have no effect.
 */
public class AlarmServiceReceiver extends BroadcastReceiver {

    /**
     * Decoded once, when the class loads.
     */
    public final static String action = CompressedStringTable.decodeString(304);

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
