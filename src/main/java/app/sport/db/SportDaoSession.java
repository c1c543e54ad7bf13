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

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * One session holds one DAO per table, all sharing the database passed to the constructor. Each
 * DAO gets its own config copy, so settings applied here stay within this session.
 */
public class SportDaoSession extends OooOOO.OooO0O0.OooO0O0.OooO0OO_2 {

    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o alarmClockDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o dayActionRecordDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o daySportRecordDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o drinkWaterDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o localSportDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o logDataDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o sportItemBaseRecordDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o sportRecordDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o tiXingDataDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o weightRecordDaoConfig;
    public final OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o langOfflineDaoConfig;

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

    public SportDaoSession(OooOOO.OooO0O0.OooO0O0.OooOO0O.OooO00o db, IdentityScopeType type,
            Map<Class<? extends OooOOO.OooO0O0.OooO0O0.OooO00o<?, ?>>, OooOOO.OooO0O0.OooO0O0.OooOOO0.OooO00o> daoConfigMap) {
        // A missing key in daoConfigMap returns null, and the clone call below then throws. Every
        // DAO class used here must be in the map.
        super(db);

        // Works on a clone rather than the map's own config before applying the identity scope
        // type.
        alarmClockDaoConfig = daoConfigMap.get(AlarmClockDao.class).clone();
        alarmClockDaoConfig.OooO0o0(type);

        dayActionRecordDaoConfig = daoConfigMap.get(DayActionRecordDao.class).clone();
        dayActionRecordDaoConfig.OooO0o0(type);

        daySportRecordDaoConfig = daoConfigMap.get(DaySportRecordDao.class).clone();
        daySportRecordDaoConfig.OooO0o0(type);

        drinkWaterDaoConfig = daoConfigMap.get(DrinkWaterDao.class).clone();
        drinkWaterDaoConfig.OooO0o0(type);

        localSportDaoConfig = daoConfigMap.get(LocalSportDao.class).clone();
        localSportDaoConfig.OooO0o0(type);

        logDataDaoConfig = daoConfigMap.get(LogDataDao.class).clone();
        logDataDaoConfig.OooO0o0(type);

        sportItemBaseRecordDaoConfig = daoConfigMap.get(SportItemBaseRecordDao.class).clone();
        sportItemBaseRecordDaoConfig.OooO0o0(type);

        sportRecordDaoConfig = daoConfigMap.get(SportRecordDao.class).clone();
        sportRecordDaoConfig.OooO0o0(type);

        tiXingDataDaoConfig = daoConfigMap.get(TiXingDataDao.class).clone();
        tiXingDataDaoConfig.OooO0o0(type);

        weightRecordDaoConfig = daoConfigMap.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.OooO0o0(type);
        langOfflineDaoConfig = daoConfigMap.get(LangOffilineDao.class).clone();
        langOfflineDaoConfig.OooO0o0(type);

        // Configs must be fully set up before this point because each DAO is built from its
        // config. Each DAO also receives this session while the constructor is still running.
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

        // Each call pairs an entity class with one of the DAOs built above, so this block must
        // stay after their construction. Adding a table means adding a config, a DAO and a line
        // here.
        OooO00o(TimestampFlag.class, alarmClockDao);
        OooO00o(SportGroup.class, dayActionRecordDao);
        OooO00o(SportRecord.class, daySportRecordDao);
        OooO00o(AlarmClockItem.class, drinkWaterDao);
        OooO00o(SportDetailRecord.class, localSportDao);
        OooO00o(LocalizedText.class, logDataDao);
        OooO00o(SportItemBaseRecord.class, sportItemBaseRecordDao);
        OooO00o(SportSummary.class, sportRecordDao);
        OooO00o(Reminder.class, tiXingDataDao);
        OooO00o(WeightRecord.class, weightRecordDao);
        OooO00o(LangOffiline.class,langOfflineDao);
    }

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
    /**
     * The getter and field say "Offline" while the DAO class says "Offiline". Search for both
     * spellings.
     */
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
