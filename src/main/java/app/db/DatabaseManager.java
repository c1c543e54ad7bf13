/*
 * Gives the process one access point to the SQLite store of ResultInfo records. getInstance lazily
 * creates the manager around an AppDatabaseHelper, and the insert, delete and query methods all go
 * through that helper. Inserts and deletes each run in one transaction, so a failure partway rolls
 * back the whole batch and is rethrown wrapped, while queries only print errors and return null. A
 * record's state field picks its path: negative state is inserted, non-negative state is appended
 * to the delete statement, and queries set state from a column.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.stats.info.ResultInfo;
import app.text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    /**
     * 双重检查锁单例
     */
    public static DatabaseManager instance;
    /**
     * Monitor for the double-checked creation in getInstance; the unlocked first null check lets
     * later calls skip the lock.
     */
    public static Object lock = new Object();

    /**
     * Used by every operation and receives the application context, not the caller's own context.
     */
    public SQLiteOpenHelper helper;

    public DatabaseManager(Context context) {
        helper = new AppDatabaseHelper(context.getApplicationContext());
    }

    /**
     * Only the context of the first call that creates the manager is used; later calls return that
     * same manager whatever context they pass.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param infos 需要插入到数据库的记录集合，只插入state小于0的记录
     * @return 最近一次insert的返回值，infos为null时返回0
     */
    public long insertRecords(List<ResultInfo> infos) throws Exception {
        if (infos == null) {
            return 0;
        }
        // Stays 0 when no record qualifies; otherwise holds SQLiteDatabase.insert's result for the
        // last qualifying record, which is -1 if that insert failed.
        long lastInsertId = 0;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (int index = 0; index < infos.size(); index++) {
                ResultInfo item = infos.get(index);
                // Records with state 0 or above are skipped; for example states [-1, 3, -1] insert
                // two rows and return the second row's id.
                if (item.state < 0) {
                    // toContentValues writes result, message and detail only, so state is not
                    // stored by this call.
                    lastInsertId = db.insert(StringDecoder.decode(249), null, toContentValues(item));
                }
            }
            // Marking success before endTransaction is what commits; any exception skips this
            // line, so endTransaction rolls back every insert in the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Callers get a plain Exception carrying the original as its cause.
            throw new Exception(e);
        } finally {
            // db is null only if getWritableDatabase threw, so no transaction was begun;
            // endTransaction errors are printed rather than thrown, so they don't replace the
            // wrapped exception.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lastInsertId;
    }

    /**
     * @param infos 需要从数据库删除的记录集合，只处理state不小于0的记录
     */
    public void deleteRecords(List<ResultInfo> infos) throws Exception {
        if (infos == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // One builder is reused for all records, and setLength(0) clears the previous
            // statement before each new one.
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < infos.size(); index++) {
                // Mirrors insertRecords in reverse: only non-negative states produce a statement,
                // so states [-1, 7] run one statement ending in 7.
                if (infos.get(index).state >= 0) {
                    builder.setLength(0);
                    builder.append(StringDecoder.decode(255));
                    // The state number is appended as text right after the decoded prefix, with no
                    // bound arguments.
                    builder.append(infos.get(index).state);
                    db.execSQL(builder.toString());
                }
            }
            // Same commit rule as the insert path: skipped on exception, so all statements in the
            // batch roll back together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询指定类型的记录
     * @param type 需要查询的类型
     * @return 查询到的集合，没有结果或出错时返回null
     */
    public List<ResultInfo> queryRecords(int type) {

        // Stays null when nothing matches or the query fails, so callers must check for null
        // rather than expect an empty list.
        List<ResultInfo> list = null;
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(StringDecoder.decode(250));
            // type is appended in decimal digits directly after the decoded prefix.
            sql.append(type);
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
            // moveToFirst returns false on an empty result, which leaves list null.
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    // Column positions are looked up by name again on every row.
                    int state = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(251)));
                    int result = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(252)));
                    String message = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(253)));
                    String detail = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(254)));
                    ResultInfo info = new ResultInfo(result, message, detail);
                    // state is not a constructor argument, so it is set afterwards; records read
                    // back carry this value, which deleteRecords appends to its statement.
                    info.state = state;
                    list.add(info);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Maps result, message and detail onto three decoded column names; state is never written
     * here.
     */
    public ContentValues toContentValues(ResultInfo info) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(256), info.result);
        values.put(StringDecoder.decode(257), info.message);
        values.put(StringDecoder.decode(258), info.detail);
        return values;
    }
}
