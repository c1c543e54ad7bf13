/*
 * Runs LocalRecordStore's static save, load and delete calls and checks each against its own
 * table. Row counts come from raw SQL on the shared DAO session. Each test starts from a fresh
 * database. Several calls are named for one action but do another, and the tests pin down what
 * each one does to the table.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import app.sport.db.LocalizedText;
import app.sport.db.Reminder;
import app.sport.db.SportGroup;
import app.sport.db.SportRecord;

import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.model.LangOffiline;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalRecordStoreTest {

    @Before
    public void freshDatabase() {
        // Drops the DatabaseManager singleton so each test gets an empty database.
        DatabaseManager.instance = null;
    }

    /** The workout reminders page: add, switch off (saved in place), delete. */
    @Test
    public void savesAReminderAndReadsItBack() {
        LocalRecordStore.saveEvent(28800000L, "1,2,3,4,5", 1);
        List<Reminder> reminders = LocalRecordStore.loadSessions();
        assertEquals(1, reminders.size());
        Reminder reminder = reminders.get(0);
        assertEquals(28800000L, reminder.getTriggerTime());
        assertEquals("1,2,3,4,5", reminder.getMessage());
        assertEquals(1, reminder.getRepeatMode());

        reminder.setRepeatMode(0);
        // Despite its name, this call keeps the row and stores the changed repeat mode: the reread
        // below still has one reminder, now with mode 0.
        LocalRecordStore.deleteSession(reminder);
        // Detaching makes the reread come from the table rather than from the object just changed.
        DatabaseManager.getInstance().getDaoSession().getTiXingDataDao().detachAll();
        reminders = LocalRecordStore.loadSessions();
        assertEquals(1, reminders.size());
        assertEquals(0, reminders.get(0).getRepeatMode());

        // This call removes the reminder.
        LocalRecordStore.saveRecord(reminders.get(0));
        assertEquals(0, LocalRecordStore.loadSessions().size());
    }

    /** Each store call lands in its own table and reads back from it. */
    @Test
    public void daoGettersReachTheirTables() {
        // Empty tables make these loaders return null rather than empty lists.
        assertNull(LocalRecordStore.loadEvents());
        assertNull(LocalRecordStore.loadSportItems());

        LocalRecordStore.saveSession("plank", 1000L, 61000L, 60000L, 12L);
        assertEquals(1, count("SPORT_RECORD"));

        // deleteItem inserts the given log row; deleteItems then removes every row it is passed.
        LocalRecordStore.deleteItem(new LocalizedText(5L, "open", null, null, null, null, null, null, null, null));
        assertEquals(1, count("LOG_DATA"));
        assertEquals("open", LocalRecordStore.loadItems().get(0).getTitle());
        LocalRecordStore.deleteItems(LocalRecordStore.loadItems());
        assertEquals(0, count("LOG_DATA"));

        LocalRecordStore.saveOffline(7L, "hello", "hola", 1);
        LocalRecordStore.saveOffline(8L, "bye", "adios", 2);
        assertEquals(2, count("LANG_OFFILINE"));
        assertEquals("hola", LocalRecordStore.findOfflineByExpr("hello").getResult());
        // A lookup of "bye" with findOfflineByExpr finds nothing, while findOfflineByExprOnly
        // finds its row, which was saved with type 2 rather than 1.
        assertNull(LocalRecordStore.findOfflineByExpr("bye"));
        assertEquals("adios", LocalRecordStore.findOfflineByExprOnly("bye").getResult());
        // The first loaded record is the one with time 7, and deleting it leaves one row.
        LangOffiline first = LocalRecordStore.loadOfflineRecords().get(0);
        assertEquals(7L, first.getTime());
        LocalRecordStore.deleteOffline(first);
        assertEquals(1, count("LANG_OFFILINE"));

        // A day's workout (DAY_SPORT_RECORD) and the exercises under it (SPORT_ITEM_BASE_RECORD).
        LocalRecordStore.deleteEvent(new SportRecord(3L, "day 3", 0.5f));
        LocalRecordStore.replaceSportItems(Arrays.asList(item(31L, 3L), item(32L, 3L)));
        // The second call leaves only item 33 under parent 3, so the earlier items 31 and 32 are
        // gone.
        LocalRecordStore.replaceSportItems(Arrays.asList(item(33L, 3L)));
        assertEquals(1, count("DAY_SPORT_RECORD"));
        List<SportRecord> days = LocalRecordStore.loadEvents();
        assertEquals(0.5f, days.get(0).getRate(), 0f);
        assertEquals(33L, days.get(0).getItems().get(0).getId());
        assertEquals(1, days.get(0).getItems().size());

        // A group with id 3 links by that id to the same single item.
        DatabaseManager.getInstance().getDaoSession().insert(new SportGroup(3L, "abs", "#fff", ""));
        assertEquals(1, count("DAY_ACTION_RECORD"));
        assertEquals(1, LocalRecordStore.loadSportItems().get(0).getItems().size());
    }

    private static SportItemBaseRecord item(long id, long parentId) {
        // The id is passed for the first two arguments, and parentId is the last argument.
        return new SportItemBaseRecord(id, id, "squat", "", 10, 30, "", "", 1, 0, parentId);
    }

    private static int count(String table) {
        Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        // The cursor is closed in finally, even when moveToFirst or getInt throws.
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
