/*
 * Singleton that turns step counts into per-day records in the local database and reads them back
 * as day, week, month and lifetime views. Each saved record is keyed by its day's midnight in
 * seconds and carries running totals for that day. insertSportRecord reads the current day
 * summary, adds the new steps, calories, distance and elapsed time, and saves the sum.
 * syncSportData and saveSportData first clip a time window and then call it; syncSportData also
 * zeroes StepManager's count afterwards. Registering as a StepManager listener in the constructor
 * lets step events set dataChanged.
 */
package app.step.detector;

import app.common.util.BroadcastHelper;
import app.common.util.DatabaseManager;
import app.common.util.DateFormatter;
import app.common.util.FitnessMath;
import app.common.util.ImageUtils;
import app.sport.db.SportDetailRecord;
import app.sport.db.WeightRecord;

import android.text.TextUtils;
import android.util.Log;

import health.step.walk.model.TodaySportList;

import java.util.ArrayList;
import java.util.List;

public class StepDataManager implements StepListener {
    /**
     * Millisecond time of the last insert, or of construction. insertSportRecord adds the gap
     * since then to the day's sport time.
     */
    public long lastUpdateTime;
    public boolean dataChanged = false;
    public static long lastSaveTime;

    public static StepDataManager instance;

    public StepDataManager() {
        StepManager.getInstance().addListener(this);
        lastUpdateTime = DateFormatter.currentMillis();
    }

    public static synchronized StepDataManager getInstance() {
        if (instance == null) {
            instance = new StepDataManager();
        }
        return instance;
    }


    /**
     * Returns the id of the first row from getLastSport, or 0 when there are no rows.
     * insertSportRecord sets that id to a day's midnight in seconds, and callers multiply it by
     * 1000 to get milliseconds.
     */
    public long getLatestRecordTime() {
        List<SportDetailRecord> list = DatabaseManager.getInstance().getLastSport();
        if (list != null && list.size() > 0) {
            return list.get(0).id;
        }
        return 0L;
    }
    @Override
    public void onRefresh() {
        dataChanged = true;
    }

    public List<SportDetailRecord> getRecordsUpTo(long timestamp) {
        return DatabaseManager.getInstance().getSportsUpTo(timestamp);
    }

    public List<WeightRecord> getWeightRecords() {
        return DatabaseManager.getInstance().getWeightRecords();
    }

    @Override
    public void onStepsAdded(int steps) {
        // Only flags the change; the step count itself is not stored here.
        if (!dataChanged) onRefresh();
    }

    public List<SportDetailRecord> getMonthRecords(String name, long timestamp) {
        // timestamp arrives in seconds and is snapped to its day's start before the query, so any
        // second of a day maps to that day's midnight.
        timestamp = DateFormatter.getDayStart(timestamp * 1000) / 1000;
        return DatabaseManager.getInstance().getMonthSports(timestamp);
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    /**
     * Adds the steps of every record up to the current second, skipping zero or negative counts.
     */
    public long getTotalSteps() {
        long todayDate = DateFormatter.currentMillis() / 1000;
        long totalSteps = 0L;
        List<SportDetailRecord> list = DatabaseManager.getInstance().getSportsUpTo(todayDate);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).steps > 0) {
                    totalSteps += list.get(i).steps;
                }
            }
        }
        return totalSteps;
    }
    /**
     * Sums the records of the day containing timestamp, given in seconds. The fields map as
     * insertSportRecord stores them: minutes holds calories, sportType holds distance and
     * timestamp holds elapsed milliseconds.
     */
    public TodaySportList getDaySummary(String name, long timestamp) {
        if (TextUtils.isEmpty(name)) {
            name = "100000";
            if (TextUtils.isEmpty(name))
                return null;
        }
        timestamp = DateFormatter.getDayStart(timestamp * 1000) / 1000;
        TodaySportList todaySportList = new TodaySportList();
        List<SportDetailRecord> list = DatabaseManager.getInstance()
                .getSportOnDay(timestamp);
        if (list != null && list.size() > 0) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                todaySportList.calory += list.get(i).minutes;
                todaySportList.distance += list.get(i).sportType;
                todaySportList.step += list.get(i).steps;
                todaySportList.sportTime += list.get(i).timestamp;
            }
        }
        return todaySportList;
    }

    public List<SportDetailRecord> getWeekRecords(String name, long timestamp) {
        timestamp = DateFormatter.getDayStart(timestamp * 1000) / 1000;
        return DatabaseManager.getInstance().getWeekSports(timestamp);
    }
    /**
     * Collapses records up to the day of timestamp into one record per calendar month. It sums
     * their fields and keeps the id of the month's last record. Grouping relies on input order:
     * records of one month must be adjacent, or that month yields several entries.
     */
    public List<SportDetailRecord> mergeMonthlyRecords(String name, long timestamp) {
        timestamp = DateFormatter.getDayStart(timestamp * 1000) / 1000;
        List<SportDetailRecord> list = DatabaseManager.getInstance()
                .getSportsUpTo(timestamp);
        List<SportDetailRecord> totalRecords = new ArrayList<>();
        if (list != null && list.size() > 0) {
            SportDetailRecord mergedRecord = new SportDetailRecord();
            for (int i = 0; i < list.size(); i++) {
                if (DateFormatter.isSameMonth(list.get(i).id * 1000,
                        mergedRecord.id * 1000) || mergedRecord.id == 0L) {
                    mergedRecord.steps += list.get(i).steps;
                    mergedRecord.sportType += list.get(i).sportType;
                    mergedRecord.minutes += list.get(i).minutes;
                    mergedRecord.timestamp += list.get(i).timestamp;
                    mergedRecord.id = list.get(i).id;
                } else {
                    if (mergedRecord.id > 0L) {
                        totalRecords.add(mergedRecord);
                        mergedRecord = new SportDetailRecord();
                        i--; // the record that closed the month opens the next one
                    }
                }
            }

            // Adds the final month, which no later record of another month flushes.
            if (mergedRecord.id > 0L) {
                totalRecords.add(mergedRecord);
            }
        }
        return totalRecords;
    }
    /**
     * timestamp here is in milliseconds. Nothing is saved when there are no new steps and the
     * latest record's time already falls in the hour of timestamp.
     */
    public void syncSportData(String name, long timestamp, int steps) {
        if (TextUtils.isEmpty(name))
            name = "100000";
        long latestTime = getLatestRecordTime() * 1000;
        if (steps > 0 || !DateFormatter.isSameHour(latestTime, timestamp)) {
            lastSaveTime = DateFormatter.currentMillis();
        } else {
            lastSaveTime = DateFormatter.currentMillis();
            // No steps added and the timeframe already updated
            // the hour, skipping insertion attempt
            return;
        }

        int height = ImageUtils.getSavedHeight();
        int weight = ImageUtils.getSavedWeight();
        // Calories are scaled by 1000 and then truncated to int when inserted.
        float calories = (FitnessMath.estimateCalories(height, weight, steps) * 1000f);
        int distance = FitnessMath.estimateDistance(ImageUtils.getSavedHeight(), steps);
        long start = 0;
        // With no record yet, the window starts at the current hour. Otherwise it starts one
        // second after the latest record's id time, which is that day's midnight.
        if (latestTime <= 0) {
            start = DateFormatter.getHourStart(DateFormatter.currentMillis());
        } else {
            start = latestTime + 1000;
        }
        // The window is compared in whole seconds, and an empty or reversed window inserts
        // nothing.
        if ((start / 1000) >= (timestamp / 1000)) {
            return;
        }

        // An end exactly on the hour is moved one second back, so it stays inside the hour before.
        if (DateFormatter.isOnTheHour(timestamp)) {
            timestamp = timestamp - 1000;
        }
        // If isWithinRate rejects the distance for this span, distance becomes three per elapsed
        // second; for example, a 600 s window gives 1800.
        if (!DateFormatter.isWithinRate(start, timestamp, distance)) {
            distance = (int) ((timestamp - start) / 1000) * 3;
        }
        // A window that crosses midnight is cut to start at the day of timestamp, so all its steps
        // go to that day.
        if (!DateFormatter.isSameDay(start, timestamp)) {
            start = DateFormatter.getDayStart(timestamp);
        }
        // 保存
        insertSportRecord(name, start / 1000, timestamp / 1000, distance, (int) calories, steps);
        // Resets StepManager's count once these steps are added to the day's totals.
        StepManager.getInstance().setSteps(0);
    }

    /**
     * Saves steps for a window given in milliseconds, clipped to a single clock hour. The method
     * is synchronized so that two calls of it do not interleave the read-then-save of the day
     * total.
     */
    public synchronized void saveSportData(long start, long end, int distance,
                                           int calory, int steps) {
        if (steps < 0) {
            return;
        }
        long latestTime = getLatestRecordTime() * 1000;
        if (steps == 0 && DateFormatter.isSameHour(latestTime, end)) {
            return;
        }
        // A zero-length window is widened by one second.
        if (start / 1000 == end / 1000) {
            end += 1000;
        }

        if (!DateFormatter.isSameHour(start, end)) {
            /*
             * if not same hour, check start or end have greater diff with hour
             * end
             */
            long hourEnd = DateFormatter.getHourEnd(start);
            // Keeps whichever side of the hour boundary is longer. Example: for 10:50 to 11:05
            // with an hour end of 10:59:59, about 10 minutes beats about 5, so the window becomes
            // 10:50 to 10:59:59.
            if (hourEnd - start > end - hourEnd) {
                /* assign end to hour end */
                end = hourEnd;
            } else {
                /* assign start to hour end + 1s */
                start = hourEnd + 1000;
            }
            Log.v("saveSportData", "no same hour:start:" + start + ",end:" + end);
        }

        // Clipping can still leave a reversed window or one spanning more than one hour, and such
        // windows are dropped.
        if (start > end) return;
        if (!DateFormatter.isSameHour(start, end)) return;
        // The distance argument is replaced by an estimate from the saved height and the step
        // count.
        distance = FitnessMath.estimateDistance(ImageUtils.getSavedHeight(), steps);
        /* try to calculate calories */
        if (calory == 0) {
            calory = (int)(FitnessMath.estimateCalories(ImageUtils.getSavedHeight(), ImageUtils.getSavedWeight(), steps) * 1000);
        }

        insertSportRecord("100000", start / 1000, end / 1000, distance, calory, steps);
    }
    /**
     * Adds one increment to the day total; start and end are in seconds, and end is only logged.
     * Steps of zero or less save nothing and leave lastUpdateTime unchanged.
     */
    public final void insertSportRecord(String name, long start,
                                   long end,
                                   int distance, int calory, int steps) {
        if (steps <= 0) {
            return;
        }

        TodaySportList todaySportList = getDaySummary(name, start);
        SportDetailRecord detailRecord = new SportDetailRecord();
        detailRecord.name = "100000";
        detailRecord.id = DateFormatter.getDayStart(start * 1000) / 1000;//把这天零点时间保存为主键id
        if (todaySportList != null) {
            detailRecord.minutes = (todaySportList.calory + calory);
            detailRecord.sportType = (todaySportList.distance + distance);
            detailRecord.steps = (todaySportList.step + steps);
            // Elapsed time grows by the milliseconds since the previous insert.
            detailRecord.timestamp = (todaySportList.sportTime + (DateFormatter.currentMillis() - getLastUpdateTime()));
        } else {
            detailRecord.minutes = calory;
            detailRecord.sportType = distance;
            detailRecord.steps = steps;
            detailRecord.timestamp = (DateFormatter.currentMillis() - getLastUpdateTime());
        }
        DatabaseManager.getInstance().saveLocalSport(detailRecord);
        Log.i("walker", "保存到本地数据库：" + name + " : " + start + " : " + end + " : " + steps + " : " + distance + " : " + calory);
        // Reset after each insert so that the next insert measures time from here.
        updateLastTime();
        BroadcastHelper.sendBroadcast("sport_data_update_action");
    }
    public void saveWeightRecord(long time, float weight, float bodyFat) {
        WeightRecord record = new WeightRecord(time, weight, bodyFat);
        DatabaseManager.getInstance().saveWeightRecord(record);
    }
    public void updateLastTime(){
        lastUpdateTime = DateFormatter.currentMillis();
    }
}
