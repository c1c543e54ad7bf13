package app.common.util;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.report.UpdateConfig;
import app.sport.db.LocalizedText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Before
    public void reset() {
        DatabaseManager.instance = null;
    }

    /** handleException shows its toast from a thread of its own that then loops: let it show, then end it. */
    private static void stopToastThread() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(ShadowToast.getLatestToast());
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                looper.quitSafely();
            }
        }
    }

    @Test
    public void crashIsHandledAndInstallReported() throws InterruptedException {
        // WalkApplication installs the handler at start.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(CrashHandler.getInstance().handleException(null));
        assertTrue(CrashHandler.getInstance().handleException(new IllegalStateException("boom")));
        stopToastThread();
        assertEquals(android.os.Build.MODEL, CrashHandler.getInstance().deviceInfo.get("MODEL"));
        // The log name is built, but the storage state is compared with a hidden string
        // (CrashHandler.java:166), so no file is written.
        assertNotNull(CrashHandler.getInstance().saveCrashLog(new RuntimeException("again")));
        File[] logs = StorageHelper.getCrashDir(RuntimeEnvironment.getApplication()).listFiles();
        assertTrue(logs == null || logs.length == 0);

        new UpdateConfig().getConfig().setInstallSuccess(true);
        LocalizedText record = LocalRecordStore.loadItems().get(0);
        assertEquals("GININ", record.getTitle());
        assertEquals("installed", record.getSubtitle());
        assertEquals("success", record.getSummary());
    }
}
