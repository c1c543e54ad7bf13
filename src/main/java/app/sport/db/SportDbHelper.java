/*
 * Schema master for the sport database at version 3. Its static helpers create or drop all eleven
 * tables by delegating to each DAO. SchemaOpenHelper builds the full schema when Android creates a
 * new database file. An instance registers every DAO class, so newSession can hand the resulting
 * config map to SportDaoSession.
 */
package app.sport.db;

import android.content.Context;
import android.util.Log;

import health.step.walk.greendao.AlarmClockDao;
import health.step.walk.greendao.DayActionRecordDao;
import health.step.walk.greendao.DaySportRecordDao;
import health.step.walk.greendao.DrinkWaterDao;
import health.step.walk.greendao.LangOffilineDao;
import health.step.walk.greendao.LocalSportDao;
import health.step.walk.greendao.LogDataDao;
import health.step.walk.greendao.SportItemBaseRecordDao;
import health.step.walk.greendao.SportRecordDao;
import health.step.walk.greendao.TiXingDataDao;
import health.step.walk.greendao.WeightRecordDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SportDbHelper extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped, which lets upgrade code
        // call this on a partly built schema; with false, the first existing table raises an error
        // and the later ones are not created.
        AlarmClockDao.createTable(db, ifNotExists);
        DayActionRecordDao.createTable(db, ifNotExists);
        DaySportRecordDao.createTable(db, ifNotExists);
        DrinkWaterDao.createTable(db, ifNotExists);
        LocalSportDao.createTable(db, ifNotExists);
        LogDataDao.createTable(db, ifNotExists);
        SportItemBaseRecordDao.createTable(db, ifNotExists);
        SportRecordDao.createTable(db, ifNotExists);
        TiXingDataDao.createTable(db, ifNotExists);
        WeightRecordDao.createTable(db, ifNotExists);
        LangOffilineDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Same table order as creation; with ifExists false, a missing table aborts the remaining
        // drops.
        AlarmClockDao.dropTable(db, ifExists);
        DayActionRecordDao.dropTable(db, ifExists);
        DaySportRecordDao.dropTable(db, ifExists);
        DrinkWaterDao.dropTable(db, ifExists);
        LocalSportDao.dropTable(db, ifExists);
        LogDataDao.dropTable(db, ifExists);
        SportItemBaseRecordDao.dropTable(db, ifExists);
        SportRecordDao.dropTable(db, ifExists);
        TiXingDataDao.dropTable(db, ifExists);
        WeightRecordDao.dropTable(db, ifExists);
        LangOffilineDao.dropTable(db,ifExists);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // Version 3 is passed to Android's open helper: a new file gets onCreate, and a file
            // stored at a lower version gets onUpgrade with its old number.
            super(context, name, 3);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 3");
            // false suffices here, since onCreate runs for a newly created database where none of
            // these tables exist yet.
            createAllTables(db, false);
        }
    }
    public SportDbHelper(Database db) {
        // This version must match the one in SchemaOpenHelper; each registered class adds a
        // DaoConfig to daoConfigMap, which SportDaoSession reads by class.
        super(db, 3);
        registerDaoClass(AlarmClockDao.class);
        registerDaoClass(DayActionRecordDao.class);
        registerDaoClass(DaySportRecordDao.class);
        registerDaoClass(DrinkWaterDao.class);
        registerDaoClass(LocalSportDao.class);
        registerDaoClass(LogDataDao.class);
        registerDaoClass(SportItemBaseRecordDao.class);
        registerDaoClass(SportRecordDao.class);
        registerDaoClass(TiXingDataDao.class);
        registerDaoClass(WeightRecordDao.class);
        registerDaoClass(LangOffilineDao.class);
    }

    @Override
    public SportDaoSession newSession() {
        // The default session caches entities by key for the life of the session.
        return new SportDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public SportDaoSession newSession(IdentityScopeType type) {
        return new SportDaoSession(db, type, daoConfigMap);
    }

}
