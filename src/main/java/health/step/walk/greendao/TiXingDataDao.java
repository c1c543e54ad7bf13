/*
 * Maps Reminder entities to rows of the TI_XING_DATA table, keyed by a long stored in _id.
 * createTable and dropTable manage the schema. The bindValues overloads write the id, trigger
 * time, message and repeat mode into a statement at indices 1 to 4, and the readEntity methods
 * rebuild or refill a Reminder from a cursor row in that order. After an insert,
 * updateKeyAfterInsert stores SQLite's row id in the entity, which getKey then reports as its key.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.Reminder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class TiXingDataDao extends AbstractDao<Reminder, Long> {

    public static final String TABLENAME = "TI_XING_DATA";

    /**
     * Properties of entity Reminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Time is the primary key Property on _id at ordinal 0. TixingType is the only int-typed
         * column, so readEntity reads it with getInt.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property TixingTime = new Property(1, long.class, "tixingTime", false, "TIXING_TIME");
        public final static Property TixingWeek = new Property(2, String.class, "tixingWeek", false, "TIXING_WEEK");
        public final static Property TixingType = new Property(3, int.class, "tixingType", false, "TIXING_TYPE");
    }


    public TiXingDataDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIXING_WEEK is the only nullable column, matching the single null check in bindValues
        // and the single isNull guard in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TI_XING_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"TIXING_TIME\" INTEGER NOT NULL ," + // 1: tixingTime
                "\"TIXING_WEEK\" TEXT," + // 2: tixingWeek
                "\"TIXING_TYPE\" INTEGER NOT NULL );"); // 3: tixingType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TI_XING_DATA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Reminder entity) {
        // Resets every parameter to NULL, so a reused statement does not keep a previous entity's
        // text at index 3 when this entity's message is null.
        stmt.clearBindings();

        // Binding the id explicitly stores the entity's own value in _id instead of letting SQLite
        // pick one, so the row id later passed to updateKeyAfterInsert equals it.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTriggerTime());

        // The message text goes to parameter 3; when it is null the parameter stays cleared and
        // SQL NULL is stored.
        String tixingWeek = entity.getMessage();
        if (tixingWeek != null) {
            stmt.bindString(3, tixingWeek);
        }
        // The int repeat mode is widened to long for binding and narrowed back with getInt when
        // read.
        stmt.bindLong(4, entity.getRepeatMode());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Reminder entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; both must bind the
     * same values at the same indices.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Reminder entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTriggerTime());

        String tixingWeek = entity.getMessage();
        if (tixingWeek != null) {
            stmt.bindString(3, tixingWeek);
        }
        stmt.bindLong(4, entity.getRepeatMode());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset 0 reads column 0, _id.
        return cursor.getLong(offset + 0);
    }    
    
    /**
     * @inheritdoc
     */
    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: with offset 0, the id comes from column 0,
        // the trigger time from 1, the nullable text from 2 and the int from 3.
        Reminder entity = new Reminder( //
            cursor.getLong(offset + 0), // time
            cursor.getLong(offset + 1), // tixingTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.getInt(offset + 3) // tixingType
        );
        return entity;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so aliases the rowid; the returned row id is the
        // stored key and is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Refills the given entity in place with the same offsets as the constructor-based readEntity,
     * so column changes must be made in both.
     */
    @Override
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        entity.id = cursor.getLong(offset + 0);
        entity.triggerTime = cursor.getLong(offset + 1);
        entity.message = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.repeatMode = cursor.getInt(offset + 3);
    }

    @Override
    public boolean hasKey(Reminder entity) {
        // The key column is NOT NULL, so every entity has one.
        return true;
    }

}
