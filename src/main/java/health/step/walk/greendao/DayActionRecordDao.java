/*
 * Persists workout groups with a fixed id and three optional text columns, and hands each entity
 * this DAO's session as it is loaded or inserted. Writes go through the two bindValues overloads,
 * one for Android's SQLiteStatement and one for greenDAO's DatabaseStatement, which must stay
 * identical. Reads go through readEntity, which either builds a new SportGroup or refills an
 * existing one in place. Column positions are shared by the Properties ordinals, the CREATE
 * statement, the 1-based bind indexes and the 0-based cursor offsets.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.SportGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps SportGroup (a workout plan) to DAY_ACTION_RECORD, keyed by its id in _id. Its items are the
 * SPORT_ITEM_BASE_RECORD rows whose PARENT_ID is that id, loaded through the session attached here.
 */
public class DayActionRecordDao extends AbstractDao<SportGroup, Long> {

    public static final String TABLENAME = "DAY_ACTION_RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
    }

    /**
     * Held with its concrete type so that attachEntity can hand it to each entity through
     * setDaoSession.
     */
    public SportDaoSession daoSession;

    public DayActionRecordDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id column is NOT NULL with no AUTOINCREMENT, so the caller supplies every id, while
        // the three text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_ACTION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COLOR\" TEXT," + // 2: color
                "\"REMARK\" TEXT);"); // 3: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_ACTION_RECORD\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SportGroup entity) {
        // A null text is left unbound, so the column stores NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, one past each Properties ordinal, and the primitive id is
        // always bound, including 0.
        stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getColor() != null) {
            stmt.bindString(3, entity.getColor());
        }
        if (entity.getRemark() != null) {
            stmt.bindString(4, entity.getRemark());
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SportGroup entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getColor() != null) {
            stmt.bindString(3, entity.getColor());
        }
        if (entity.getRemark() != null) {
            stmt.bindString(4, entity.getRemark());
        }
    }

    /** Every loaded or inserted group gets this session, so getItems can query its items. */
    @Override
    protected final void attachEntity(SportGroup entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public SportGroup readEntity(Cursor cursor, int offset) {
        return new SportGroup( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // remark
        );
    }

    @Override
    public void readEntity(Cursor cursor, SportGroup entity, int offset) {
        // Writes the fields directly instead of through setters, overwriting every field of the
        // passed entity with the row found at offset.
        entity.id = cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.color = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.remark = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public final Long updateKeyAfterInsert(SportGroup entity, long rowId) {
        // The id was bound explicitly as the rowid alias, so the rowid SQLite reports equals it;
        // e.g. an insert with id 7 returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SportGroup entity) {
        // The key is a primitive long, so every entity counts as keyed, including one with id 0.
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
