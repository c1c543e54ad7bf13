package app.common.util;

import android.content.Context;

import app.sport.db.AlarmClockItem;
import app.sport.db.SportDaoSession;
import app.sport.db.SportDbHelper;
import app.sport.db.SportDetailRecord;
import app.sport.db.TimestampFlag;
import app.sport.db.UpgradingOpenHelper;
import app.sport.db.WeightRecord;

import health.step.walk.WalkApplication;
import health.step.walk.greendao.AlarmClockDao;
import health.step.walk.greendao.DrinkWaterDao;
import health.step.walk.greendao.LocalSportDao;
import health.step.walk.greendao.WeightRecordDao;

import java.util.List;

/**
 * The app's sport database (greenDAO, one session over every table): daily step records keyed by
 * the day's start in seconds, weight records, drink reminders (time of day) and drinks.
 */
public class DatabaseManager {
    public static DatabaseManager instance;
    public SportDaoSession daoSession;

    public DatabaseManager(Context context) {
        daoSession = new SportDbHelper(new UpgradingOpenHelper(context, "sport.db").getWritableDb()).newSession();
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(WalkApplication.getAppContext());
        }
        return instance;
    }

    public SportDaoSession getDaoSession() {
        return daoSession;
    }

    /** The latest day record first. */
    public List<SportDetailRecord> getLastSport() {
        return daoSession.getLocalSportDao().queryBuilder().orderDesc(LocalSportDao.Properties.Date_time).limit(1).list();
    }

    /** Every day record up to the given time (seconds), oldest first. */
    public List<SportDetailRecord> getSportsUpTo(long seconds) {
        return daoSession.getLocalSportDao().queryBuilder().where(LocalSportDao.Properties.Date_time.le(seconds))
                .orderAsc(LocalSportDao.Properties.Date_time).list();
    }

    /** The record of the day starting at the given time (seconds). */
    public List<SportDetailRecord> getSportOnDay(long dayStart) {
        return daoSession.getLocalSportDao().queryBuilder().where(LocalSportDao.Properties.Date_time.eq(dayStart)).list();
    }

    /** The records of the seven days ending with the day starting at dayStart (seconds). */
    public List<SportDetailRecord> getWeekSports(long dayStart) {
        return getSportsFrom(DateFormatter.addDays(dayStart * 1000, -6) / 1000, dayStart);
    }

    /** The records of the 31 days ending with the day starting at dayStart (seconds). */
    public List<SportDetailRecord> getMonthSports(long dayStart) {
        return getSportsFrom(DateFormatter.addDays(dayStart * 1000, -30) / 1000, dayStart);
    }

    private List<SportDetailRecord> getSportsFrom(long seconds, long lastDayStart) {
        return daoSession.getLocalSportDao().queryBuilder().where(LocalSportDao.Properties.Date_time.ge(seconds), LocalSportDao.Properties.Date_time.le(lastDayStart))
                .orderAsc(LocalSportDao.Properties.Date_time).list();
    }

    /** Stores a day's record, replacing the one already kept for that day. */
    public void saveLocalSport(SportDetailRecord record) {
        daoSession.getLocalSportDao().insertOrReplace(record);
    }

    /** Weight records, oldest first. */
    public List<WeightRecord> getWeightRecords() {
        return daoSession.getWeightRecordDao().queryBuilder().orderAsc(WeightRecordDao.Properties.Time).list();
    }

    /** Stores a weight record, replacing one with the same time. */
    public void saveWeightRecord(WeightRecord record) {
        daoSession.getWeightRecordDao().insertOrReplace(record);
    }

    /** Drink reminders by time of day. */
    public List<TimestampFlag> getAlarmClocks() {
        return daoSession.getAlarmClockDao().queryBuilder().orderAsc(AlarmClockDao.Properties.Timestamp).list();
    }

    /** Removes a drink reminder. */
    public void deleteAlarm(TimestampFlag alarm) {
        daoSession.getAlarmClockDao().delete(alarm);
    }

    /** Stores a drink reminder, replacing the one at the same time of day. */
    public void updateAlarm(TimestampFlag alarm) {
        daoSession.getAlarmClockDao().insertOrReplace(alarm);
    }

    /** Today's drinks, latest first. */
    public List<AlarmClockItem> getTodayDrinkWater() {
        return getDrinkWaterRecords(0);
    }

    /** The drinks of the day daysAgo days before today, latest first. */
    public List<AlarmClockItem> getDrinkWaterRecords(int daysAgo) {
        long dayStart = DateFormatter.addDays(DateFormatter.currentMillis(), -daysAgo);
        return daoSession.getDrinkWaterDao().queryBuilder()
                .where(DrinkWaterDao.Properties.Time.ge(dayStart), DrinkWaterDao.Properties.Time.lt(DateFormatter.addDays(dayStart, 1)))
                .orderDesc(DrinkWaterDao.Properties.Time).list();
    }

    /** Stores a drink of the given ml now and returns it with its new id. */
    public AlarmClockItem createDrinkWater(int ml) {
        AlarmClockItem item = new AlarmClockItem(null, "", ml, DateFormatter.currentMillis());
        daoSession.getDrinkWaterDao().insert(item);
        return item;
    }

    /** Removes a drink. */
    public void deleteDrinkWater(AlarmClockItem item) {
        daoSession.getDrinkWaterDao().delete(item);
    }

    /** Stores a changed drink. */
    public void saveDrinkWaterRecord(AlarmClockItem item) {
        daoSession.getDrinkWaterDao().update(item);
    }
}
