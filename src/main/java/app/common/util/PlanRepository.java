/*
 * Stores daily plan records in a TODAY_PLAN table of the greenDAO database that DatabaseManager
 * opens, keyed by a unique DATE text. The constructor creates the table if needed, so the first
 * getInstance call must come after DatabaseManager is ready. Reads go through query, which maps
 * each row by column position into a TodayPlanModel. savePlan writes the fields in that same
 * column order, so the two must change together.
 */
package app.common.util;

import android.database.Cursor;

import health.step.walk.model.TodayPlanModel;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one TodayPlanModel per date in the app's sport database (table TODAY_PLAN, date unique).
 */
public class PlanRepository {
    public static PlanRepository instance;
    public Database db;

    public PlanRepository() {
        db = DatabaseManager.getInstance().getDaoSession().getDatabase();
        // The column order here is the order savePlan inserts and query reads by index. INSERT OR
        // REPLACE depends on the DATE UNIQUE constraint to overwrite an existing row for a date.
        db.execSQL("CREATE TABLE IF NOT EXISTS TODAY_PLAN (DATE TEXT UNIQUE, FINISH_PLAN INTEGER, WORKOUT_MIN INTEGER,"
                + " STEP INTEGER, WATER INTEGER, CALORY REAL)");
    }

    public static synchronized PlanRepository getInstance() {
        if (instance == null) {
            instance = new PlanRepository();
        }
        return instance;
    }

    public List<TodayPlanModel> getAllPlans() {
        return query(db.rawQuery("SELECT * FROM TODAY_PLAN", null));
    }

    /** The plan saved under today's date, or null. */
    public TodayPlanModel getTodayPlan() {
        // Matches the stored DATE text against DateFormatter.formatNow(), so saved plans must use
        // the same date format. Because DATE is unique, at most one row can match.
        List<TodayPlanModel> plans = query(db.rawQuery("SELECT * FROM TODAY_PLAN WHERE DATE = ?", new String[]{DateFormatter.formatNow()}));
        return plans.isEmpty() ? null : plans.get(0);
    }

    /** Stores the plan, replacing the one saved under the same date. */
    public void savePlan(TodayPlanModel plan) {
        db.execSQL("INSERT OR REPLACE INTO TODAY_PLAN VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{plan.date, plan.finishPlan, plan.workoutMin, plan.step, plan.water, plan.calory});
    }

    private List<TodayPlanModel> query(Cursor cursor) {
        List<TodayPlanModel> plans = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Indexes follow the CREATE TABLE order: 0 DATE, 1 FINISH_PLAN, 2 WORKOUT_MIN read
                // as a long, 3 STEP, 4 WATER, 5 CALORY read as a float.
                plans.add(new TodayPlanModel(cursor.getString(0), cursor.getInt(1), cursor.getLong(2),
                        cursor.getInt(3), cursor.getInt(4), cursor.getFloat(5)));
            }
        } finally {
            // Closed in finally so the cursor is released even if a row fails to convert.
            cursor.close();
        }
        return plans;
    }
}
