/*
 * Holds one shared FirebaseRemoteConfig with a single default value. On fetch it activates the new
 * values and may set a preference flag from them. initRemoteConfig sets the instance up once, and
 * getRemoteConfig returns null until it has run, which fetchRemoteConfig ensures.
 */
package app.common.util;

import app.text.codec.CompressedStringTable;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import health.step.walk.WalkApplication;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {
    public static FirebaseRemoteConfig remoteConfig;

    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public static void initRemoteConfig(Context context) {
        if(remoteConfig==null){
            remoteConfig = FirebaseRemoteConfig.getInstance();
            Map<String, Object> map = new HashMap<>();
            String decodeString = CompressedStringTable.decodeString(1396);
            String decodeString2 = CompressedStringTable.decodeString(1397);
            map.put(decodeString, decodeString2);
            remoteConfig.setDefaults(map);
        }
    }

    public static void fetchRemoteConfig(Context context) {
        initRemoteConfig(context);
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(@NonNull Task<Void> task) {
                // Activation happens only on success, but the flag below is read either way, from
                // whatever values are active or else the defaults.
                if (task.isSuccessful()) {
                    getRemoteConfig().activateFetched();
                }
                String decodeString = CompressedStringTable.decodeString(1394);
                boolean z = getRemoteConfig().getBoolean(decodeString);
                // Only ever writes true, and only for users without a subscription when the flag
                // is on; a false flag leaves the stored preference unchanged.
                if (!WalkApplication.getInstance().isSubscribed() && z) {
                    PreferenceHelper.getInstance().putBoolean(CompressedStringTable.decodeString(1395), true);
                }
            }
        });
    }
}
