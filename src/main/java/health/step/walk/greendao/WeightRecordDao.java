/*
 * Maps WeightRecord entities to rows of the WEIGHT_RECORD table, keyed by a long in _id and
 * followed by two REAL columns. createTable and dropTable manage the schema. The bindValues
 * overloads write the id and two floats into a statement, and the readEntity methods rebuild or
 * refill an entity from a cursor row in the same order. Inserts write the SQLite row id back into
 * the entity through updateKeyAfterInsert, and getKey reads it from there.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.WeightRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class WeightRecordDao extends AbstractDao<WeightRecord, Long> {

    public static final String TABLENAME = "WEIGHT_RECORD";

    /**
     * Properties of entity WeightRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Weight and Height are float Properties stored as REAL. None of the three columns may be
         * NULL, so no value is null-checked on bind or read.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Weight = new Property(1, float.class, "weight", false, "WEIGHT");
        public final static Property Height = new Property(2, float.class, "height", false, "HEIGHT");
    }


    public WeightRecordDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"WEIGHT\" REAL NOT NULL ," + // 1: weight
                "\"HEIGHT\" REAL NOT NULL );"); // 2: height
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, WeightRecord entity) {
        // Every parameter is bound right after this, so clearing only resets state left over from
        // a previous use of the statement.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        // Floats are widened to double for bindDouble; for example, 70.5f binds as 70.5, and
        // readEntity narrows the value back with getFloat.
        stmt.bindDouble(2, entity.getWeight());
        stmt.bindDouble(3, entity.getBodyFat());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(WeightRecord entity) {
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
    public final void bindValues(DatabaseStatement stmt, WeightRecord entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindDouble(2, entity.getWeight());
        stmt.bindDouble(3, entity.getBodyFat());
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
    public WeightRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: with offset 0, the id comes from column 0 and
        // the two floats from columns 1 and 2.
        WeightRecord entity = new WeightRecord( //
            cursor.getLong(offset + 0), // time
            cursor.getFloat(offset + 1), // weight
            cursor.getFloat(offset + 2) // height
        );
        return entity;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(WeightRecord entity, long rowId) {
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
     * Refills the given entity in place using the same offsets as the constructor-based
     * readEntity, so column changes must be made in both.
     */
    @Override
    public void readEntity(Cursor cursor, WeightRecord entity, int offset) {
        entity.id = cursor.getLong(offset + 0);
        entity.weight = cursor.getFloat(offset + 1);
        entity.bodyFat = cursor.getFloat(offset + 2);
    }

    @Override
    public boolean hasKey(WeightRecord entity) {
        // The key column is NOT NULL, so every entity has one.
        return true;
    }

}
