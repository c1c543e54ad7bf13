/*
 * Abstract SQLite helper base that always passes a null cursor factory, so subclasses only supply
 * context, database name and version.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

   public DatabaseHelper(Context context, String name,  int version) {
       super(context, name, null, version);
   }
}
