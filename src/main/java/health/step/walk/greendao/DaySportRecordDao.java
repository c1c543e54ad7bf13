/*
 * Persists daily workout records: a fixed id, an optional name and a float rate. Each loaded or
 * inserted record also receives this DAO's session. bindValues writes an entity into a statement
 * by 1-based position, readEntity rebuilds or refills one from a cursor by 0-based offset, and
 * updateKeyAfterInsert copies SQLite's rowid back into the id. All of these depend on the column
 * order id, name, rate.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.SportRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps SportRecord (a workout day and the share of it done, 0 to 1) to DAY_SPORT_RECORD, keyed by
 * its id in _id. Its items are the SPORT_ITEM_BASE_RECORD rows whose PARENT_ID is that id.
 */
public class DaySportRecordDao extends AbstractDao<SportRecord, Long> {

    public static final String TABLENAME = "DAY_SPORT_RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rate = new Property(2, float.class, "rate", false, "RATE");
    }

    public SportDaoSession daoSession;

    public DaySportRecordDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_SPORT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"RATE\" REAL NOT NULL );"); // 2: rate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_SPORT_RECORD\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SportRecord entity) {
        // Clearing first matters for NAME: when the name is null no bind happens, and the slot
        // must read NULL rather than an earlier record's name.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        // The float widens to double for the REAL column and readEntity narrows it back with
        // getFloat, so 0.1f is stored as 0.10000000149011612 and read back as 0.1f.
        stmt.bindDouble(3, entity.getRate());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SportRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        stmt.bindDouble(3, entity.getRate());
    }

    /** Every loaded or inserted record gets this session, so getItems can query its items. */
    @Override
    protected final void attachEntity(SportRecord entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public SportRecord readEntity(Cursor cursor, int offset) {
        // The argument order must match the SportRecord constructor: id, name, rate.
        return new SportRecord( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getFloat(offset + 2) // rate
        );
    }

    @Override
    public void readEntity(Cursor cursor, SportRecord entity, int offset) {
        // Refills the passed record in place, field by field, with the row found at offset.
        entity.id = cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.rate = cursor.getFloat(offset + 2);
    }

    @Override
    public final Long updateKeyAfterInsert(SportRecord entity, long rowId) {
        // With _id bound explicitly as the rowid alias, rowId repeats the bound id, e.g. 42 in and
        // 42 back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SportRecord entity) {
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
