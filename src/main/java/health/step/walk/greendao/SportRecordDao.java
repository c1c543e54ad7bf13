/*
 * Maps SportSummary entities to rows of the SPORT_RECORD table, which has five columns and no
 * primary key. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into a statement, and the two readEntity methods build or refill an entity from a cursor
 * row in the same column order. Because the key type is Void, readKey, getKey and
 * updateKeyAfterInsert return null and hasKey returns false, so rows cannot be looked up by key.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.SportSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Void as the key type means no column serves as the entity's identity.
 */
public class SportRecordDao extends AbstractDao<SportSummary, Void> {

    public static final String TABLENAME = "SPORT_RECORD";

    /**
     * Properties of entity SportSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Name is the only String Property and the only nullable column. Ordinals run from 0 to 4
         * and are the offsets readEntity adds to the cursor position.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Calorie = new Property(4, long.class, "calorie", false, "CALORIE");
    }

    public SportRecordDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With no primary key column, SQLite still gives each row a hidden rowid, but
        // updateKeyAfterInsert ignores the rowId it receives, so this DAO never keeps it.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_RECORD\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"CALORIE\" INTEGER NOT NULL );"); // 4: calorie
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing true for ifExists avoids an SQL error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SportSummary entity) {
        // Clearing first matters because only the name is null-checked. On a reused statement, a
        // missing name would otherwise keep the previous entity's value.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        // The four long columns are NOT NULL and are bound unconditionally, at indices 2 to 5 for
        // ordinals 1 to 4.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getSteps());
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; the two must bind the
     * same values at the same indices.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SportSummary entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getSteps());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor.
        return null;
    }    
    
    /**
     * @inheritdoc
     */
    @Override
    public SportSummary readEntity(Cursor cursor, int offset) {
        // With offset 0, the name comes from column 0 (null when the column holds SQL NULL) and
        // the four longs from columns 1 to 4. The constructor argument order must match those
        // offsets.
        SportSummary entity = new SportSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.getLong(offset + 3), // duration
            cursor.getLong(offset + 4) // calorie
        );
        return entity;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public final Void updateKeyAfterInsert(SportSummary entity, long rowId) {
        // The table has no primary key
        return null;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(SportSummary entity) {
        // Returns null even for a non-null entity, since there is no key to extract.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Refills the given entity from the same offsets as the constructor-based readEntity,
     * assigning its fields directly rather than through setters.
     */
    @Override
    public void readEntity(Cursor cursor, SportSummary entity, int offset) {
        entity.name = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.startTime = cursor.getLong(offset + 1);
        entity.endTime = cursor.getLong(offset + 2);
        entity.duration = cursor.getLong(offset + 3);
        entity.steps = cursor.getLong(offset + 4);
    }

    @Override
    public boolean hasKey(SportSummary entity) {
        // The table has no primary key.
        return false;
    }

}
