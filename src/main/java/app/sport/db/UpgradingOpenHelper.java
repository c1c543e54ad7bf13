/*
 * Open helper that adds missing tables when an older database file is opened against schema
 * version 3, and rebuilds every table if any step throws.
 */
package app.sport.db;

import android.content.Context;
import android.util.Log;

import health.step.walk.greendao.DayActionRecordDao;
import health.step.walk.greendao.DaySportRecordDao;
import health.step.walk.greendao.LogDataDao;
import health.step.walk.greendao.SportItemBaseRecordDao;
import health.step.walk.greendao.SportRecordDao;

import org.greenrobot.greendao.database.Database;

public class UpgradingOpenHelper extends SportDbHelper.SchemaOpenHelper {

    public UpgradingOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        try {
            // Add the tables introduced after the old schema version
            if (oldVersion < 2) {
                LogDataDao.createTable(db, true);
            }
            if (oldVersion < 3) {
                DayActionRecordDao.createTable(db, true);
                DaySportRecordDao.createTable(db, true);
                SportItemBaseRecordDao.createTable(db, true);
                SportRecordDao.createTable(db, true);
            }
        }catch (Exception e){
            // The fallback drops and recreates all eleven tables, which discards every stored row;
            // an exception inside this rebuild is not caught.
            e.printStackTrace();
            SportDbHelper.dropAllTables(db, true);
            SportDbHelper.createAllTables(db, true);
        }

    }
}
