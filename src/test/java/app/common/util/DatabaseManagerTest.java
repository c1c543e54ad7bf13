/*
 * Runs DatabaseManager's calls for daily sport rows, alarm clocks and drink-water records against
 * a fresh greenDAO database for each test. Sport rows are keyed by a day's start in seconds, so a
 * helper turns "days back" into those keys. Record ids are compared as such keys. Reads follow
 * detachAll so that values come from the database rather than from cached entity objects.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sport.db.AlarmClockItem;
import app.sport.db.SportDetailRecord;
import app.sport.db.TimestampFlag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private DatabaseManager db;
    private long today;

    @Before
    public void freshDatabase() {
        // Clearing the singleton makes getInstance build a new database, so rows from one test
        // never reach another.
        DatabaseManager.instance = null;
        db = DatabaseManager.getInstance();
        // Today's key: the day start in milliseconds divided by 1000.
        today = DateFormatter.getDayStart(DateFormatter.currentMillis()) / 1000;
    }

    /**
     * StepDataManager.insertSportRecord/getDaySummary can't be built here (StepManager stops at its
     * hidden alarm-service name), so this runs the calls they make: one record per day, keyed by the
     * day's start in seconds, replaced as the day's totals grow.
     */
    @Test
    public void storesADaysSportDataAndReturnsIt() {
        db.saveLocalSport(new SportDetailRecord(today, "100000", 60000L, 705, 43853, 1000));
        // Same day key as the save above, so this row replaces it rather than adding a second one.
        db.saveLocalSport(new SportDetailRecord(today, "100000", 120000L, 1411, 87707, 2000));
        // Drops greenDAO's cached entities so the read below reloads from the table.
        db.getDaoSession().getLocalSportDao().detachAll();
        List<SportDetailRecord> day = db.getSportOnDay(today);
        assertEquals(1, day.size());
        SportDetailRecord record = day.get(0);
        // Each getter is matched to the constructor argument it is shown to return; the values are
        // all from the second save.
        assertEquals(2000, (int) record.getSteps());
        assertEquals(1411, (int) record.getSportType());
        assertEquals(87707, (int) record.getMinutes());
        assertEquals(120000L, record.getTimestamp());
        // Yesterday has no row, so the day query matches its key exactly.
        assertEquals(0, db.getSportOnDay(daysBack(1)).size());
    }

    /** The week chart takes 7 days ending today, the month chart 31, the all-time lists everything up to a time. */
    @Test
    public void dayWeekAndMonthWindows() {
        for (int back : new int[]{31, 30, 7, 6, 0}) {
            // Steps of 100 + back make each saved day's row distinct.
            db.saveLocalSport(new SportDetailRecord(daysBack(back), "100000", 0L, 0, 0, 100 + back));
        }
        // The week takes days 6 to 0 and leaves out day 7; the month takes days 30 to 0 and leaves
        // out day 31. Both lists are in ascending date order.
        assertEquals(ids(6, 0), ids(db.getWeekSports(today)));
        assertEquals(ids(30, 7, 6, 0), ids(db.getMonthSports(today)));
        // The cut-off day itself is included: days 31, 30 and 7.
        assertEquals(ids(31, 30, 7), ids(db.getSportsUpTo(daysBack(7))));
        assertEquals(ids(0), ids(db.getLastSport()));
    }

    /** deleteAlarm and deleteDrinkWater remove, as the reminder and drink pages use them. */
    @Test
    public void alarmsAndDrinksAreReplacedAndRemoved() {
        db.updateAlarm(new TimestampFlag(32400000L, true));
        db.updateAlarm(new TimestampFlag(28800000L, true));
        // Same timestamp as the line above, so that alarm is replaced and is now disabled rather
        // than duplicated.
        db.updateAlarm(new TimestampFlag(28800000L, false));
        db.getDaoSession().getAlarmClockDao().detachAll();
        List<TimestampFlag> alarms = db.getAlarmClocks();
        assertEquals(2, alarms.size());
        // Alarms come back in ascending timestamp order, so 28800000 comes before 32400000.
        assertEquals(28800000L, alarms.get(0).getTimestamp());
        assertFalse(alarms.get(0).getEnabled());
        db.deleteAlarm(alarms.get(0));
        assertEquals(1, db.getAlarmClocks().size());
        assertEquals(32400000L, db.getAlarmClocks().get(0).getTimestamp());

        // Yesterday's start in milliseconds plus 12 h (43200000 ms), which is inside yesterday and
        // outside today.
        long yesterdayNoon = daysBack(1) * 1000 + 12 * 3600000L;
        db.getDaoSession().getDrinkWaterDao().insert(new AlarmClockItem(null, "", 300, yesterdayNoon));
        // createDrinkWater inserts the row, so the returned entity already carries its id.
        AlarmClockItem cup = db.createDrinkWater(250);
        assertTrue(cup.getId() != null);
        cup.setStatus(150);
        db.saveDrinkWaterRecord(cup);
        db.getDaoSession().getDrinkWaterDao().detachAll();
        List<AlarmClockItem> todayDrinks = db.getTodayDrinkWater();
        assertEquals(1, todayDrinks.size());
        assertEquals(150, todayDrinks.get(0).getStatus());
        // getDrinkWaterRecords(1) holds only yesterday's 300 entry while today's cup exists. After
        // today's cup is deleted, that entry is still there.
        assertEquals(1, db.getDrinkWaterRecords(1).size());
        assertEquals(300, db.getDrinkWaterRecords(1).get(0).getStatus());
        db.deleteDrinkWater(todayDrinks.get(0));
        assertEquals(0, db.getTodayDrinkWater().size());
        assertEquals(1, db.getDrinkWaterRecords(1).size());
    }

    private long daysBack(int days) {
        // Keys are in seconds, but addDays works in milliseconds, so the key is scaled up and back
        // down.
        return DateFormatter.addDays(today * 1000, -days) / 1000;
    }

    /**
     * Turns day offsets into the day keys the records are expected to have as ids.
     */
    private List<Long> ids(int... daysBack) {
        List<Long> ids = new ArrayList<>();
        for (int back : daysBack) {
            ids.add(daysBack(back));
        }
        return ids;
    }

    private static List<Long> ids(List<SportDetailRecord> records) {
        List<Long> ids = new ArrayList<>();
        for (SportDetailRecord record : records) {
            ids.add(record.getId());
        }
        return ids;
    }
}
