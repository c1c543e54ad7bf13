/*
 * Drives the record queue's DatabaseManager through its error paths while its table does not
 * exist. A null list returns zero, an insert of a real record throws, and a query returns null.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.stats.info.ResultInfo;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /** The table's SQL is a hidden string (Record:18-25, run at AppDatabaseHelper:17), so the schema can't be built here. */
    @Test
    public void queueReportsTheUnbuiltTableThroughItsErrorPaths() throws Exception {
        // Reset so getInstance builds a new manager over the application context.
        DatabaseManager.instance = null;
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // A null list returns 0 without reaching the table.
        assertEquals(0, db.insertRecords(null));
        assertThrows(Exception.class, () -> db.insertRecords(Collections.singletonList(new ResultInfo(1, "m", "d"))));
        // The query for id 1 gives null rather than throwing.
        assertNull(db.queryRecords(1));
    }
}
