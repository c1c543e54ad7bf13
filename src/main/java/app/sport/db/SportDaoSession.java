/*
 * Per-session container for the app's eleven greenDAO DAOs. The constructor copies each DAO's
 * shared config from the map built by SportDbHelper and gives the copy its own identity scope. It
 * then builds the DAO on that copy, with this session as owner. Finally it registers an entity
 * class against each DAO, so the base session's generic entity methods can find one. All DAOs are
 * final fields fixed at construction. Callers reach them through the public fields or the getters,
 * and SportGroup and SportRecord use the getters to resolve their lazy item lists.
 */
package app.sport.db;

import health.step.walk.greendao.AlarmClockDao;
import health.step.walk.greendao.DayActionRecordDao;
import health.step.walk.greendao.DaySportRecordDao;
import health.step.walk.greendao.DrinkWaterDao;
import health.step.walk.greendao.LangOffilineDao;
import health.step.walk.greendao.LocalSportDao;
import health.step.walk.greendao.LogDataDao;
import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.greendao.SportItemBaseRecordDao;
import health.step.walk.greendao.SportRecordDao;
import health.step.walk.greendao.TiXingDataDao;
import health.step.walk.greendao.WeightRecordDao;
import health.step.walk.model.LangOffiline;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class SportDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each carries the identity scope created in the
     * constructor.
     */
    public final DaoConfig alarmClockDaoConfig;
    public final DaoConfig dayActionRecordDaoConfig;
    public final DaoConfig daySportRecordDaoConfig;
    public final DaoConfig drinkWaterDaoConfig;
    public final DaoConfig localSportDaoConfig;
    public final DaoConfig logDataDaoConfig;
    public final DaoConfig sportItemBaseRecordDaoConfig;
    public final DaoConfig sportRecordDaoConfig;
    public final DaoConfig tiXingDataDaoConfig;
    public final DaoConfig weightRecordDaoConfig;
    public final DaoConfig langOfflineDaoConfig;

    /**
     * One DAO per table, each bound to the matching config above and to this session.
     */
    public final AlarmClockDao alarmClockDao;
    public final DayActionRecordDao dayActionRecordDao;
    public final DaySportRecordDao daySportRecordDao;
    public final DrinkWaterDao drinkWaterDao;
    public final LocalSportDao localSportDao;
    public final LogDataDao logDataDao;
    public final SportItemBaseRecordDao sportItemBaseRecordDao;
    public final SportRecordDao sportRecordDao;
    public final TiXingDataDao tiXingDataDao;
    public final WeightRecordDao weightRecordDao;
    public final LangOffilineDao langOfflineDao;

    /**
     * Requires daoConfigMap to hold an entry for each of the eleven DAO classes; a missing one
     * makes get return null and clone throw a NullPointerException. SportDbHelper's constructor
     * registers all eleven.
     */
    public SportDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope created next belongs to
        // this session alone and not to the map shared by every session of the master.
        alarmClockDaoConfig = daoConfigMap.get(AlarmClockDao.class).clone();
        // With IdentityScopeType.Session the DAOs cache loaded entities by key, so repeated loads
        // in this session return the same object; None turns that cache off.
        alarmClockDaoConfig.initIdentityScope(type);

        dayActionRecordDaoConfig = daoConfigMap.get(DayActionRecordDao.class).clone();
        dayActionRecordDaoConfig.initIdentityScope(type);

        daySportRecordDaoConfig = daoConfigMap.get(DaySportRecordDao.class).clone();
        daySportRecordDaoConfig.initIdentityScope(type);

        drinkWaterDaoConfig = daoConfigMap.get(DrinkWaterDao.class).clone();
        drinkWaterDaoConfig.initIdentityScope(type);

        localSportDaoConfig = daoConfigMap.get(LocalSportDao.class).clone();
        localSportDaoConfig.initIdentityScope(type);

        logDataDaoConfig = daoConfigMap.get(LogDataDao.class).clone();
        logDataDaoConfig.initIdentityScope(type);

        sportItemBaseRecordDaoConfig = daoConfigMap.get(SportItemBaseRecordDao.class).clone();
        sportItemBaseRecordDaoConfig.initIdentityScope(type);

        sportRecordDaoConfig = daoConfigMap.get(SportRecordDao.class).clone();
        sportRecordDaoConfig.initIdentityScope(type);

        tiXingDataDaoConfig = daoConfigMap.get(TiXingDataDao.class).clone();
        tiXingDataDaoConfig.initIdentityScope(type);

        weightRecordDaoConfig = daoConfigMap.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.initIdentityScope(type);
        langOfflineDaoConfig = daoConfigMap.get(LangOffilineDao.class).clone();
        langOfflineDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its config at
        // construction.
        alarmClockDao = new AlarmClockDao(alarmClockDaoConfig, this);
        dayActionRecordDao = new DayActionRecordDao(dayActionRecordDaoConfig, this);
        daySportRecordDao = new DaySportRecordDao(daySportRecordDaoConfig, this);
        drinkWaterDao = new DrinkWaterDao(drinkWaterDaoConfig, this);
        localSportDao = new LocalSportDao(localSportDaoConfig, this);
        logDataDao = new LogDataDao(logDataDaoConfig, this);
        sportItemBaseRecordDao = new SportItemBaseRecordDao(sportItemBaseRecordDaoConfig, this);
        sportRecordDao = new SportRecordDao(sportRecordDaoConfig, this);
        tiXingDataDao = new TiXingDataDao(tiXingDataDaoConfig, this);
        weightRecordDao = new WeightRecordDao(weightRecordDaoConfig, this);
        langOfflineDao=new LangOffilineDao(langOfflineDaoConfig,this);

        // Each call maps an entity class to the DAO the base session picks when given an instance
        // of that class, for example SportGroup to dayActionRecordDao; a class not listed here has
        // no DAO in this session.
        registerDao(TimestampFlag.class, alarmClockDao);
        registerDao(SportGroup.class, dayActionRecordDao);
        registerDao(SportRecord.class, daySportRecordDao);
        registerDao(AlarmClockItem.class, drinkWaterDao);
        registerDao(SportDetailRecord.class, localSportDao);
        registerDao(LocalizedText.class, logDataDao);
        registerDao(SportItemBaseRecord.class, sportItemBaseRecordDao);
        registerDao(SportSummary.class, sportRecordDao);
        registerDao(Reminder.class, tiXingDataDao);
        registerDao(WeightRecord.class, weightRecordDao);
        registerDao(LangOffiline.class,langOfflineDao);
    }

    /**
     * Getters return the same final DAO instances as the public fields; SportGroup and SportRecord
     * call two of them when loading items or attaching to a session.
     */
    public SportItemBaseRecordDao getSportItemBaseRecordDao() {
        return sportItemBaseRecordDao;
    }

    public AlarmClockDao getAlarmClockDao() {
        return alarmClockDao;
    }

    public DayActionRecordDao getDayActionRecordDao() {
        return dayActionRecordDao;
    }

    public DaySportRecordDao getDaySportRecordDao() {
        return daySportRecordDao;
    }
    public LangOffilineDao getLangOfflineDao() {
        return langOfflineDao;
    }

    public DrinkWaterDao getDrinkWaterDao() {
        return drinkWaterDao;
    }

    public LocalSportDao getLocalSportDao() {
        return localSportDao;
    }

    public LogDataDao getLogDataDao() {
        return logDataDao;
    }

    public SportRecordDao getSportRecordDao() {
        return sportRecordDao;
    }

    public TiXingDataDao getTiXingDataDao() {
        return tiXingDataDao;
    }

    public WeightRecordDao getWeightRecordDao() {
        return weightRecordDao;
    }

}
