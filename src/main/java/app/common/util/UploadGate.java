/*
 * Runs a pass over the stored step records once enough time has passed since the value from
 * getFirstLaunchTime, guarded by a stored boolean flag so the pass is skipped while that flag is
 * set.
 */
package app.common.util;

import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;
import app.text.codec.CompressedStringTable;

import health.step.walk.WalkApplication;

import java.util.List;

public class UploadGate {
    static {
        CompressedStringTable.decodeString(1266);
        CompressedStringTable.decodeString(1267);
    }

    public static boolean isSyncDone() {
        // Reads the flag, defaulting to false when unset.
        return PrefStore.getInstance(CompressedStringTable.decodeString(1258)).getBoolean(CompressedStringTable.decodeString(1259), Boolean.FALSE);
    }

    public static void setSyncDone(Boolean bool) {
        PrefStore.getInstance(CompressedStringTable.decodeString(1260)).putBoolean2(CompressedStringTable.decodeString(1261), bool);
    }

    public static void syncIfDue() {
        // Proceeds when that time is zero or negative, or once 259200000 ms (72 hours) have
        // elapsed since it.
        if (WalkApplication.getFirstLaunchTime() <= 0 || WalkApplication.getFirstLaunchTime() + 259200000 <= System.currentTimeMillis()) {
            if (isSyncDone()) {
                return;
            }
            // The flag is set before the records are read, so a failure further down still leaves
            // it true for the next call.
            setSyncDone(Boolean.TRUE);
            // currentMillis is divided by 1000, so the bound is passed in seconds.
            List<SportDetailRecord> recordsUpTo = StepDataManager.getInstance().getRecordsUpTo(DateFormatter.currentMillis() / 1000);
            for (int i = 0; i < recordsUpTo.size(); i++) {
                int steps = recordsUpTo.get(i).steps;
            }
        }
    }
}
