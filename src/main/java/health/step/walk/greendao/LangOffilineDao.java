/*
 * Stores offline entries keyed by a caller-supplied long, each with two optional texts and a
 * required int type. bindValues writes an entity by position, and readEntity builds or refills one
 * from a cursor. getKey, readKey and updateKeyAfterInsert all treat the time field as the row's
 * primary key. The order time, expr, result, type is shared by Properties, the CREATE statement,
 * the binds and the cursor offsets.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;

import health.step.walk.model.LangOffiline;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps LangOffiline to LANG_OFFILINE, keyed by its time in _id.
 */
public class LangOffilineDao extends AbstractDao<LangOffiline, Long> {

    public static final String TABLENAME = "LANG_OFFILINE";

    public static class Properties {
        /**
         * The time field is the primary key, so two entries with the same time cannot coexist, and
         * a plain insert of the second fails the key constraint.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Expr = new Property(1, String.class, "expr", false, "EXPR");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public LangOffilineDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When IF NOT EXISTS is omitted, this throws if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"LANG_OFFILINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"EXPR\" TEXT," + // 1: expr
                "\"RESULT\" TEXT," + // 2: result
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANG_OFFILINE\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LangOffiline entity) {
        // Clearing is what leaves EXPR or RESULT NULL when the field is null, since those slots
        // are then skipped.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        if (entity.getExpr() != null) {
            stmt.bindString(2, entity.getExpr());
        }
        if (entity.getResult() != null) {
            stmt.bindString(3, entity.getResult());
        }
        // The int type widens to long for the INTEGER column and comes back through getInt.
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LangOffiline entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        if (entity.getExpr() != null) {
            stmt.bindString(2, entity.getExpr());
        }
        if (entity.getResult() != null) {
            stmt.bindString(3, entity.getResult());
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public LangOffiline readEntity(Cursor cursor, int offset) {
        return new LangOffiline( //
            cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // expr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // result
            cursor.getInt(offset + 3) // type
        );
    }

    @Override
    public void readEntity(Cursor cursor, LangOffiline entity, int offset) {
        // LangOffiline exposes a setter only for time, so the other fields are assigned directly.
        entity.time = cursor.getLong(offset + 0);
        entity.expr = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.result = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.getInt(offset + 3);
    }

    @Override
    public final Long updateKeyAfterInsert(LangOffiline entity, long rowId) {
        // _id aliases the rowid, so rowId is the time just bound and this write leaves it
        // unchanged, e.g. 1000 in and 1000 back.
        entity.setTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LangOffiline entity) {
        return entity != null ? entity.getTime() : null;
    }

    @Override
    public boolean hasKey(LangOffiline entity) {
        // time is a primitive long, so every entity counts as keyed, even one with time 0.
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
