package health.step.walk.model;

/**
 * Holder for one day's totals; loadTodaySteps reads only step.
 */
public class TodaySportList {
    public int step;
    public int distance;
    public int calory;
    public long sportTime;
}
