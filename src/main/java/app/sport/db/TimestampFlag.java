/*
 * Mutable pair of a timestamp and an on/off flag, with no separate id; SportDaoSession registers
 * it with its AlarmClockDao.
 */
package app.sport.db;

public class TimestampFlag {
    public long timestamp;
    public boolean enabled;

    public TimestampFlag(long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
    public TimestampFlag() {
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public boolean getEnabled() {
        return this.enabled;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
