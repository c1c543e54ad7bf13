/*
 * Maps LocalizedText objects to rows of the LOG_DATA SQLite table for greenDAO: an INTEGER PRIMARY
 * KEY _id holding the time value and nine nullable TEXT columns, NAME and A1 to A8. bindValues
 * writes an entity into an insert or update statement and readEntity rebuilds one from a cursor.
 * Each column sits at the same position in the Properties ordinal, the table definition, the bind
 * index minus one and the cursor offset. The entity's title, subtitle, summary, caption, note,
 * hint, tip, extra and footer fill NAME through A8 in that order, and after an insert the SQLite
 * row id is written back as the key.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;
import app.sport.db.LocalizedText;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "LOG_DATA".
*/
public class LogDataDao extends AbstractDao<LocalizedText, Long> {

    public static final String TABLENAME = "LOG_DATA";

    /**
     * Column properties of entity LocalizedText.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give each column's cursor position relative to the read offset; Time is
         * the primary key, stored in _id.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property A1 = new Property(2, String.class, "a1", false, "A1");
        public final static Property A2 = new Property(3, String.class, "a2", false, "A2");
        public final static Property A3 = new Property(4, String.class, "a3", false, "A3");
        public final static Property A4 = new Property(5, String.class, "a4", false, "A4");
        public final static Property A5 = new Property(6, String.class, "a5", false, "A5");
        public final static Property A6 = new Property(7, String.class, "a6", false, "A6");
        public final static Property A7 = new Property(8, String.class, "a7", false, "A7");
        public final static Property A8 = new Property(9, String.class, "a8", false, "A8");
    }


    public LogDataDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating over an existing table then fails in
        // SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"NAME\" TEXT," + // 1: name
                "\"A1\" TEXT," + // 2: a1
                "\"A2\" TEXT," + // 3: a2
                "\"A3\" TEXT," + // 4: a3
                "\"A4\" TEXT," + // 5: a4
                "\"A5\" TEXT," + // 6: a5
                "\"A6\" TEXT," + // 7: a6
                "\"A7\" TEXT," + // 8: a7
                "\"A8\" TEXT);"); // 9: a8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LocalizedText entity) {
        // Every text column is bound only when its value is non-null, so clearing first is what
        // turns a null field into NULL; without it a reused statement would keep the last record's
        // text.
        stmt.clearBindings();
        // Bind index is ordinal plus one: the id at 1, the title into NAME at 2, and so on up to
        // the footer into A8 at 10.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String a1 = entity.getSubtitle();
        if (a1 != null) {
            stmt.bindString(3, a1);
        }
 
        String a2 = entity.getSummary();
        if (a2 != null) {
            stmt.bindString(4, a2);
        }
 
        String a3 = entity.getCaption();
        if (a3 != null) {
            stmt.bindString(5, a3);
        }
 
        String a4 = entity.getNote();
        if (a4 != null) {
            stmt.bindString(6, a4);
        }
 
        String a5 = entity.getHint();
        if (a5 != null) {
            stmt.bindString(7, a5);
        }
 
        String a6 = entity.getTip();
        if (a6 != null) {
            stmt.bindString(8, a6);
        }
 
        String a7 = entity.getExtra();
        if (a7 != null) {
            stmt.bindString(9, a7);
        }
 
        // Last column: property ordinal 9, bind index 10, cursor offset plus 9.
        String a8 = entity.getFooter();
        if (a8 != null) {
            stmt.bindString(10, a8);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LocalizedText entity) {
        // Same bindings as the SQLiteStatement overload; an edit to one needs the same edit to the
        // other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String a1 = entity.getSubtitle();
        if (a1 != null) {
            stmt.bindString(3, a1);
        }
 
        String a2 = entity.getSummary();
        if (a2 != null) {
            stmt.bindString(4, a2);
        }
 
        String a3 = entity.getCaption();
        if (a3 != null) {
            stmt.bindString(5, a3);
        }
 
        String a4 = entity.getNote();
        if (a4 != null) {
            stmt.bindString(6, a4);
        }
 
        String a5 = entity.getHint();
        if (a5 != null) {
            stmt.bindString(7, a5);
        }
 
        String a6 = entity.getTip();
        if (a6 != null) {
            stmt.bindString(8, a6);
        }
 
        String a7 = entity.getExtra();
        if (a7 != null) {
            stmt.bindString(9, a7);
        }
 
        String a8 = entity.getFooter();
        if (a8 != null) {
            stmt.bindString(10, a8);
        }
    }

    @Override
    public Long getKey(LocalizedText entity) {
        // A null entity yields a null key instead of throwing; otherwise the primitive id is
        // boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public LocalizedText readEntity(Cursor cursor, int offset) {
        // Argument order must match the column order. Every text column is null-checked because
        // each may hold NULL, while _id is NOT NULL and read directly. With offset 4, the key is
        // cursor column 4 and A8 is column 13.
        LocalizedText entity = new LocalizedText(
            cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // a1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // a2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // a3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // a4
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // a5
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // a6
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // a7
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // a8
        );
        return entity;
    }
     
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at the given offset, without building an entity.
        return cursor.getLong(offset + 0);
    }
     
    @Override
    public final Long updateKeyAfterInsert(LocalizedText entity, long rowId) {
        // _id is SQLite's row id alias, so rowId is the key stored for this row; setting it keeps
        // the entity matched to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public void readEntity(Cursor cursor, LocalizedText entity, int offset) {
        // In-place variant of readEntity: it uses the same offsets and writes straight into the
        // entity's fields, so any column change must be made here too.
        entity.id = cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.subtitle = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.summary = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.caption = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.note = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.hint = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.tip = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.extra = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.footer = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }

    @Override
    public boolean hasKey(LocalizedText entity) {
        // The key column is NOT NULL, so every entity has one.
        return true;
    }

}
