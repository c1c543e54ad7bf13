/*
 * Mutable data holder for a timed message: id, trigger time, message text and an int repeat mode,
 * each with a getter and a setter; SportDaoSession registers it with its TiXingDataDao.
 */
package app.sport.db;

public class Reminder {
    public long id;
    public long triggerTime;
    public String message;
    /**
     * Plain int with no range check here; the meaning of each value is left to the callers.
     */
    public int repeatMode;
    public Reminder(long id, long triggerTime, String message, int repeatMode) {
        this.id = id;
        this.triggerTime = triggerTime;
        this.message = message;
        this.repeatMode = repeatMode;
    }
    public Reminder() {
    }
    public long getId() {
        return this.id;
    }
    public long getTriggerTime() {
        return this.triggerTime;
    }
    public int getRepeatMode() {
        return this.repeatMode;
    }
    public String getMessage() {
        return this.message;
    }
    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
