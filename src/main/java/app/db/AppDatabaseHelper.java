package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database behind DatabaseManager's queue of ResultInfo rows; Record holds its table's SQL.
 */
public class AppDatabaseHelper extends DatabaseHelper {

    public AppDatabaseHelper(Context context) {
        super(context, "result_info.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Record.JOINED_TEXT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
