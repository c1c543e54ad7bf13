/*
 * Maps SportDetailRecord objects to rows of the LOCAL_SPORT SQLite table; greenDAO calls these
 * methods when it inserts, loads and keys records. Each column's position must agree in four
 * places: the Properties ordinal, the CREATE TABLE order, the 1-based bind index in bindValues and
 * the 0-based cursor offset in readEntity. Because _id is an INTEGER PRIMARY KEY, SQLite uses it
 * as the row id, and the row id returned by an insert becomes the entity's key.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.SportDetailRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "LOCAL_SPORT".
*/
public class LocalSportDao extends AbstractDao<SportDetailRecord, Long> {

    public static final String TABLENAME = "LOCAL_SPORT";

    /**
     * Column properties of entity SportDetailRecord.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * Date_time is the key and is stored in the _id column.
         */
        public final static Property Date_time = new Property(0, long.class, "date_time", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Sport_time = new Property(2, long.class, "sport_time", false, "SPORT_TIME");
        public final static Property Distance = new Property(3, int.class, "distance", false, "DISTANCE");
        public final static Property Calory = new Property(4, int.class, "calory", false, "CALORY");
        public final static Property Step = new Property(5, int.class, "step", false, "STEP");
    }


    public LocalSportDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes SQLite fail instead
        // of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_SPORT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: date_time
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"SPORT_TIME\" INTEGER NOT NULL ," + // 2: sport_time
                "\"DISTANCE\" INTEGER NOT NULL ," + // 3: distance
                "\"CALORY\" INTEGER NOT NULL ," + // 4: calory
                "\"STEP\" INTEGER NOT NULL );"); // 5: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_SPORT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SportDetailRecord entity) {
        // Needed because USER_ID is bound only for a non-null name; without clearing, a reused
        // statement would keep the previous record's string instead of NULL.
        stmt.clearBindings();
        // Each bind index is the column ordinal plus one: the id goes to _id at 1, then timestamp,
        // sport type, minutes and steps go into SPORT_TIME, DISTANCE, CALORY and STEP at 3 to 6.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSportType());
        stmt.bindLong(5, entity.getMinutes());
        stmt.bindLong(6, entity.getSteps());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SportDetailRecord entity) {
        // Must bind exactly as the SQLiteStatement overload above does; an edit to one needs the
        // same edit to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSportType());
        stmt.bindLong(5, entity.getMinutes());
        stmt.bindLong(6, entity.getSteps());
    }

    @Override
    public Long getKey(SportDetailRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public SportDetailRecord readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 2 the key comes from
        // cursor column 2 and steps from column 7; only USER_ID is checked for NULL because the
        // other columns are NOT NULL.
        SportDetailRecord entity = new SportDetailRecord(
            cursor.getLong(offset + 0), // date_time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.getLong(offset + 2), // sport_time
            cursor.getInt(offset + 3), // distance
            cursor.getInt(offset + 4), // calory
            cursor.getInt(offset + 5) // step
        );
        return entity;
    }
     
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }
     
    @Override
    public final Long updateKeyAfterInsert(SportDetailRecord entity, long rowId) {
        // Since _id is SQLite's row id alias, rowId is the id that was bound for this row; writing
        // it back keeps the entity matched to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public void readEntity(Cursor cursor, SportDetailRecord entity, int offset) {
        // Fills an existing entity in place with the same column order as the constructor-based
        // readEntity, so both must be changed together.
        entity.id = cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.timestamp = cursor.getLong(offset + 2);
        entity.sportType = cursor.getInt(offset + 3);
        entity.minutes = cursor.getInt(offset + 4);
        entity.steps = cursor.getInt(offset + 5);
    }

    @Override
    public boolean hasKey(SportDetailRecord entity) {
        // The key column is NOT NULL, so every entity has one.
        return true;
    }

}
