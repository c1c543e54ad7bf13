/*
 * Stores individual drink entries: an id SQLite can assign, an optional label and two required
 * numbers. Unlike the other DAOs here, the key is a nullable Long. An entity with no id is
 * inserted as a new row and receives its id back through updateKeyAfterInsert, and only after that
 * does hasKey report it as keyed. The Properties ordinals, the CREATE column order, the 1-based
 * binds and the 0-based cursor offsets must stay aligned.
 */
package health.step.walk.greendao;

import app.sport.db.AlarmClockItem;
import app.sport.db.SportDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps AlarmClockItem to DRINK_WATER: one row per drink, status holding the amount in ml and time
 * the moment it was drunk. The id is assigned by SQLite on insert.
 */
public class DrinkWaterDao extends AbstractDao<AlarmClockItem, Long> {

    public static final String TABLENAME = "DRINK_WATER";

    public static class Properties {
        /**
         * A Long rather than a long, so that null can mean the entry has not been saved yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public DrinkWaterDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_WATER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABEL\" TEXT," + // 1: label
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_WATER\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AlarmClockItem entity) {
        // A null id or label is left unbound, i.e. NULL; a NULL id makes SQLite pick the next one.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getLabel() != null) {
            stmt.bindString(2, entity.getLabel());
        }
        // STATUS and TIME are primitives, so both are always bound and always satisfy their NOT
        // NULL constraints.
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AlarmClockItem entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getLabel() != null) {
            stmt.bindString(2, entity.getLabel());
        }
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id maps to a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmClockItem readEntity(Cursor cursor, int offset) {
        return new AlarmClockItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.getInt(offset + 2), // status
            cursor.getLong(offset + 3) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, AlarmClockItem entity, int offset) {
        // Refills every field of the passed entity and keeps a NULL id as null.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.label = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.status = cursor.getInt(offset + 2);
        entity.time = cursor.getLong(offset + 3);
    }

    @Override
    public final Long updateKeyAfterInsert(AlarmClockItem entity, long rowId) {
        // Writes SQLite's chosen rowid into the entity; e.g. an insert with a null id into a table
        // that has never held rows gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmClockItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AlarmClockItem entity) {
        // Only a non-null id counts as a key, so an entity read back after insert is keyed while a
        // new one is not.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
