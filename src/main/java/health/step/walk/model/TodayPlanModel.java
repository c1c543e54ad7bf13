package health.step.walk.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One row per day stored through LitePal. date is a unique column, so the database rejects a
 * second row with the same date string instead of adding a duplicate.
 */
public class TodayPlanModel extends LitePalSupport {

    @Column(unique = true) // 让该表的 date 字段唯一
    public String date;
    public int finishPlan;
    public long workoutMin;
    public int step;
    public int water;
    /**
     * Stored as float here, while TodaySportList keeps calory as an int.
     */
    public float calory;

    public TodayPlanModel(String date, int finishPlan, long workoutMin, int step, int water, float calory) {
        this.date = date;
        this.finishPlan = finishPlan;
        this.workoutMin = workoutMin;
        this.step = step;
        this.water = water;
        this.calory = calory;
    }

    public float getCalory() {
        return calory;
    }

    public String getDate() {
        return date;
    }

    public int getFinishPlan() {
        return finishPlan;
    }

    public int getStep() {
        return step;
    }

    public int getWater() {
        return water;
    }

    public long getWorkoutMin() {
        return workoutMin;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFinishPlan(int finishPlan) {
        this.finishPlan = finishPlan;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setWorkoutMin(long workoutMin) {
        this.workoutMin = workoutMin;
    }
}
