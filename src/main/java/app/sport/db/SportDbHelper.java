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

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema helper for the eleven DAO tables below. Schema version 3 appears here, in
 * SchemaOpenHelper and in its log text, and all three must change together.
 */
public class SportDbHelper extends OooOOO.OooO0O0.OooO0O0.OooO0O0 {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(OooOOO.OooO0O0.OooO0O0.OooOO0O.OooO00o db, boolean ifNotExists) {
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
    public static void dropAllTables(OooOOO.OooO0O0.OooO0O0.OooOO0O.OooO00o db, boolean ifExists) {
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

    public static abstract class SchemaOpenHelper extends OooOOO.OooO0O0.OooO0O0.OooOO0O.OooO0O0 {
        public SchemaOpenHelper(Context context, String name) {
            // The version passed here is what UpgradingOpenHelper compares oldVersion against.
            super(context, name, 3);
        }

        @Override
        public void OooO0Oo(OooOOO.OooO0O0.OooO0O0.OooOO0O.OooO00o db) {
            Log.i("greenDAO", "Creating tables for schema version 3");
            // Passes false, so this expects a database with none of these tables present.
            createAllTables(db, false);
        }
    }
    /**
     * Keep these eleven classes in step with SportDaoSession's constructor. It calls clone on each
     * map lookup, and a class missing from the map gives null and a NullPointerException.
     */
    public SportDbHelper(OooOOO.OooO0O0.OooO0O0.OooOO0O.OooO00o db) {
        super(db, 3);
        OooO00o(AlarmClockDao.class);
        OooO00o(DayActionRecordDao.class);
        OooO00o(DaySportRecordDao.class);
        OooO00o(DrinkWaterDao.class);
        OooO00o(LocalSportDao.class);
        OooO00o(LogDataDao.class);
        OooO00o(SportItemBaseRecordDao.class);
        OooO00o(SportRecordDao.class);
        OooO00o(TiXingDataDao.class);
        OooO00o(WeightRecordDao.class);
        OooO00o(LangOffilineDao.class);
    }

    @Override
    public SportDaoSession OooO0Oo() {
        return new SportDaoSession(OooO00o, IdentityScopeType.Session, OooO0O0_3);
    }

}
