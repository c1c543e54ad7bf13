/*
 * Read-only view of a named sport session with start, end, duration and step totals; it has no id
 * field, and SportDaoSession registers it with its SportRecordDao.
 */
package app.sport.db;

public class SportSummary {
    public String name;
    public long startTime;

    public  long endTime;
    /**
     * Stored separately from startTime and endTime; nothing here keeps it equal to their
     * difference.
     */
    public long duration;
    public long steps;
    public SportSummary(String name, long startTime, long endTime,
            long duration, long steps) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.steps = steps;
    }

    public SportSummary() {
    }

    public long getSteps() {
        return this.steps;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getName() {
        return this.name;
    }

    public long getStartTime() {
        return this.startTime;
    }

}
