/*
 * Persists on/off reminder entries through greenDAO. createTable and dropTable manage the
 * two-column table, the bindValues pair writes an entity into an insert or update statement, and
 * readKey and readEntity rebuild it from a cursor at a given column offset. The Properties
 * ordinals, the column order in the CREATE statement and the cursor offsets must stay in the same
 * order, since every method addresses columns only by position.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.TimestampFlag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps TimestampFlag to ALARM_CLOCK: the reminder's time of day (ms after midnight) is the key,
 * stored in _id, so one time holds one reminder.
 */
public class AlarmClockDao extends AbstractDao<TimestampFlag, Long> {

    public static final String TABLENAME = "ALARM_CLOCK";

    public static class Properties {
        /**
         * Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the stored
         * timestamp is the row's own identity.
         */
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property Enabled = new Property(1, boolean.class, "enabled", false, "ENABLED");
    }

    public AlarmClockDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"ENABLED\" INTEGER NOT NULL );"); // 1: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TimestampFlag entity) {
        // Resets every parameter to NULL so that no value from an entity bound earlier on this
        // statement is left behind.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        // The boolean is stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(2, entity.getEnabled() ? 1L : 0L);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TimestampFlag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getEnabled() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public TimestampFlag readEntity(Cursor cursor, int offset) {
        return new TimestampFlag(cursor.getLong(offset + 0), cursor.getShort(offset + 1) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, TimestampFlag entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setEnabled(cursor.getShort(offset + 1) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(TimestampFlag entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the timestamp just bound, so this write
        // leaves the value unchanged; e.g. inserting 28800000 returns 28800000.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimestampFlag entity) {
        return entity != null ? entity.getTimestamp() : null;
    }

    @Override
    public boolean hasKey(TimestampFlag entity) {
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
