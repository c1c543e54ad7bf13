/*
 * Checks that a failed app-info fetch changes none of the stored settings. Before the call, the
 * test seeds preferences and takes snapshots of the remote-config preferences and of every public
 * static field of AppConfig. After the callback thread has failed, it compares each of them, along
 * with the fetch timestamps and the stored channel.
 */
package app.common.util;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.startup.monitor.PrivacyGate;
import app.startup.monitor.RemoteConfig;
import health.step.walk.statistics.utils.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdConfigSyncTest {

    @Before
    public void reset() {
        // PrefStore keeps cached instances in a static collection, and clearing it makes each test
        // read preferences afresh.
        PrefStore.instances.clear();
    }

    /**
     * Reads static fields with get(null), so the map is a snapshot of AppConfig's public static
     * values at that moment.
     */
    private static Map<String, Object> appConfigFields() throws Exception {
        Map<String, Object> values = new HashMap<>();
        for (Field field : AppConfig.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) values.put(field.getName(), field.get(null));
        }
        return values;
    }

    @Test
    public void failedFetchLeavesStoredSettings() throws Exception {
        // Non-default values are seeded so that any overwrite by the fetch would show up in the
        // comparisons below.
        RemoteConfig.prefs().edit().putString("maxTime", "2").commit();
        new PrefStore("default_sharepreferences_file_name").putInt2("ad_deep_value", 1);
        Map<String, Object> fields = appConfigFields();
        Map<String, ?> adConfig = RemoteConfig.prefs().getAll();

        // The server address is this machine, where nothing listens: the call fails on OkHttp's thread.
        AdConfigSync.getInstance().fetchAppInfo(RuntimeEnvironment.getApplication());
        // Real time for the OkHttp thread to fail. The main looper is then idled to run anything
        // it posted.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(adConfig, RemoteConfig.prefs().getAll());
        assertEquals(fields, appConfigFields());
        assertEquals(1, new PrefStore("default_sharepreferences_file_name").getInt("ad_deep_value", -1));
        assertEquals("", PrivacyGate.getInstance().getStoredChannel());
        // Both timestamps staying 0 shows nothing was marked as fetched, and needsRefresh still
        // reports true.
        assertEquals(0L, PreferenceHelper.getInstance().getLong("key_get_app_info_millis", 0));
        assertEquals(0L, PreferenceHelper.getInstance().getLong("key_get_server_time_millis", 0));
        assertTrue(AdConfigSync.getInstance().needsRefresh());
    }
}
