/*
 * Maps SportItemBaseRecord entities to rows of the SPORT_ITEM_BASE_RECORD table for greenDAO,
 * keyed by a long stored in the _id column. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's eleven fields into an insert or update statement, and the
 * two readEntity methods rebuild or refill an entity from a cursor row in the same column order.
 * After an insert, updateKeyAfterInsert copies the new row id back into the entity, and getKey and
 * hasKey let the base DAO address rows by it. findByParentId and listByParentId each build a
 * parameterised PARENT_ID query on first use, cache it and reuse it.
 */
package health.step.walk.greendao;

import app.sport.db.SportDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * The Long type argument is the key type that readKey, getKey and updateKeyAfterInsert return, and
 * all three take it from the _id column.
 */
public class SportItemBaseRecordDao extends AbstractDao<SportItemBaseRecord, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which spell the name
     * out instead of reading this constant.
     */
    public static final String TABLENAME = "SPORT_ITEM_BASE_RECORD";

    /**
     * Properties of entity SportItemBaseRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal, which is also the cursor offset
         * readEntity adds. Bind indices are one higher, so Id at ordinal 0 is bound at index 1.
         * The true flag marks the primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SportId = new Property(1, long.class, "sportId", false, "SPORT_ID");
        public final static Property SportName = new Property(2, String.class, "sportName", false, "SPORT_NAME");
        public final static Property SportMsg = new Property(3, String.class, "sportMsg", false, "SPORT_MSG");
        public final static Property SportCount = new Property(4, long.class, "sportCount", false, "SPORT_COUNT");
        public final static Property SportTime = new Property(5, long.class, "sportTime", false, "SPORT_TIME");
        public final static Property SportImg = new Property(6, String.class, "sportImg", false, "SPORT_IMG");
        public final static Property SportTips = new Property(7, String.class, "sportTips", false, "SPORT_TIPS");
        public final static Property SportSpeed = new Property(8, long.class, "sportSpeed", false, "SPORT_SPEED");
        public final static Property SportType = new Property(9, long.class, "sportType", false, "SPORT_TYPE");
        /**
         * This is the column both cached queries filter on.
         */
        public final static Property ParentId = new Property(10, long.class, "parentId", false, "PARENT_ID");
    }

    /**
     * Cached query behind listByParentId. It stays null until the first call builds it, and
     * setting it back to null makes the next call rebuild it.
     */
    public Query<SportItemBaseRecord> parentIdListQuery;
    /**
     * Cached query behind findByParentId, with the same lazy build and the same rebuild-on-null
     * behaviour as parentIdListQuery.
     */
    public Query<SportItemBaseRecord> parentIdQuery;

    public SportItemBaseRecordDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty prefix, CREATE TABLE fails if the table already exists; passing true turns
        // a repeated call into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Property ordinal order. The four TEXT columns are the only nullable
        // ones, which is why bindValues null-checks and readEntity isNull-guards exactly those
        // four.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_ITEM_BASE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SPORT_ID\" INTEGER NOT NULL ," + // 1: sportId
                "\"SPORT_NAME\" TEXT," + // 2: sportName
                "\"SPORT_MSG\" TEXT," + // 3: sportMsg
                "\"SPORT_COUNT\" INTEGER NOT NULL ," + // 4: sportCount
                "\"SPORT_TIME\" INTEGER NOT NULL ," + // 5: sportTime
                "\"SPORT_IMG\" TEXT," + // 6: sportImg
                "\"SPORT_TIPS\" TEXT," + // 7: sportTips
                "\"SPORT_SPEED\" INTEGER NOT NULL ," + // 8: sportSpeed
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 9: sportType
                "\"PARENT_ID\" INTEGER NOT NULL );"); // 10: parentId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; true makes it a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_ITEM_BASE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SportItemBaseRecord entity) {
        // A compiled statement can be reused across entities, so clearing first resets every
        // parameter to NULL. Without it, a null text field would keep the string bound for the
        // previous entity.
        stmt.clearBindings();

        // Bind indices are 1-based: ordinal n binds at n + 1, so id goes to 1 and parentId
        // (ordinal 10) goes to 11.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSportId());

        String sportName = entity.getSportName();
        // A null name is left unbound, so the cleared parameter stores SQL NULL in the nullable
        // SPORT_NAME column.
        if (sportName != null) {
            stmt.bindString(3, sportName);
        }

        String sportMsg = entity.getSportMsg();
        if (sportMsg != null) {
            stmt.bindString(4, sportMsg);
        }
        // Primitive long getters cannot return null, which matches the NOT NULL integer columns,
        // so these are bound without checks.
        stmt.bindLong(5, entity.getSportCount());
        stmt.bindLong(6, entity.getSportTime());

        String sportImg = entity.getSportImg();
        if (sportImg != null) {
            stmt.bindString(7, sportImg);
        }

        String sportTips = entity.getSportTips();
        if (sportTips != null) {
            stmt.bindString(8, sportTips);
        }
        stmt.bindLong(9, entity.getSportSpeed());
        stmt.bindLong(10, entity.getSportType());
        stmt.bindLong(11, entity.getParentId());
    }

    /**
     * Same column mapping as the SQLiteStatement overload, but through greenDAO's Database
     * wrapper; any change to one overload must be mirrored in the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SportItemBaseRecord entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSportId());

        String sportName = entity.getSportName();
        if (sportName != null) {
            stmt.bindString(3, sportName);
        }

        String sportMsg = entity.getSportMsg();
        if (sportMsg != null) {
            stmt.bindString(4, sportMsg);
        }
        stmt.bindLong(5, entity.getSportCount());
        stmt.bindLong(6, entity.getSportTime());

        String sportImg = entity.getSportImg();
        if (sportImg != null) {
            stmt.bindString(7, sportImg);
        }

        String sportTips = entity.getSportTips();
        if (sportTips != null) {
            stmt.bindString(8, sportTips);
        }
        stmt.bindLong(9, entity.getSportSpeed());
        stmt.bindLong(10, entity.getSportType());
        stmt.bindLong(11, entity.getParentId());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset 0 reads column 0, _id.
        return cursor.getLong(offset + 0);
    }    
    
    /**
     * @inheritdoc
     */
    @Override
    public SportItemBaseRecord readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 0 the eleven
        // values come from columns 0 through 10 in Property order, and the constructor arguments
        // must keep that order. The isNull guards turn SQL NULL in the text columns into Java
        // null.
        SportItemBaseRecord entity = new SportItemBaseRecord( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sportId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sportName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sportMsg
            cursor.getLong(offset + 4), // sportCount
            cursor.getLong(offset + 5), // sportTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sportImg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sportTips
            cursor.getLong(offset + 8), // sportSpeed
            cursor.getLong(offset + 9), // sportType
            cursor.getLong(offset + 10) // parentId
        );
        return entity;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(SportItemBaseRecord entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, it aliases SQLite's rowid, so the row id
        // returned by the insert is the stored key and is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SportItemBaseRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Records whose parent id equals the given id; the query is built once and reused. */
    public List<SportItemBaseRecord> findByParentId(long id) {
        // The lock makes the null check and the build one step, so concurrent first calls end up
        // sharing a single built query.
        synchronized (this) {
            if (parentIdQuery == null) {
                QueryBuilder<SportItemBaseRecord> queryBuilder = queryBuilder();
                // The null given to eq is a placeholder for parameter 0, which each call replaces
                // with the requested id before listing.
                queryBuilder.where(Properties.ParentId.eq(null));
                parentIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back this thread's own copy of the cached query, so setting the
        // parameter here does not change the id another thread's call is listing.
        Query<SportItemBaseRecord> query = parentIdQuery.forCurrentThread();
        query.setParameter(0, id);
        // An id that no row carries in PARENT_ID gives an empty list.
        return query.list();
    }

    /** Records whose parent id equals the given id; the query is built once and reused. */
    public List<SportItemBaseRecord> listByParentId(long id) {
        // Runs the same steps as findByParentId against its own cached query, so for equal ids
        // both methods return the same rows.
        synchronized (this) {
            if (parentIdListQuery == null) {
                QueryBuilder<SportItemBaseRecord> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentId.eq(null));
                parentIdListQuery = queryBuilder.build();
            }
        }
        Query<SportItemBaseRecord> query = parentIdListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    /**
     * Fills the given entity in place using the same offsets as the constructor-based readEntity,
     * so a column change must be made in both. Text columns keep the isNull guard because they may
     * hold SQL NULL.
     */
    @Override
    public void readEntity(Cursor cursor, SportItemBaseRecord entity, int offset) {
        entity.id = cursor.getLong(offset + 0);
        entity.sportId = cursor.getLong(offset + 1);
        entity.setSportName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.sportCount = cursor.getLong(offset + 4);
        entity.sportTime = cursor.getLong(offset + 5);
        entity.setSportImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSportTips(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.sportSpeed = cursor.getLong(offset + 8);
        entity.sportType = cursor.getLong(offset + 9);
        entity.parentId = cursor.getLong(offset + 10);
    }

    @Override
    public boolean hasKey(SportItemBaseRecord entity) {
        // The key column is NOT NULL, so every entity has one.
        return true;
    }

}
