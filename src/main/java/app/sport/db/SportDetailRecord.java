/*
 * Data holder for one sport entry with id, name, timestamp, sport type, minutes and steps;
 * SportDaoSession registers it with its LocalSportDao.
 */
package app.sport.db;

public class SportDetailRecord {
    public long id;
    public String name;
    public long timestamp;
    public int sportType;
    public int minutes;
    public int steps;

    public SportDetailRecord(long id, String name, long timestamp, int sportType,
            int minutes, int steps) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.sportType = sportType;
        this.minutes = minutes;
        this.steps = steps;
    }

    public SportDetailRecord() {
    }
    /**
     * Boxed getters wrap primitive fields, so they never return null; a field left unset reads as
     * 0.
     */
    public Integer getMinutes() {
        return this.minutes;
    }
    public Long getId() {
        return this.id;
    }
    public Integer getSportType() {
        return this.sportType;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public String getName() {
        return this.name;
    }
    public Integer getSteps() {
        return this.steps;
    }
    public void setId(long id) {
        this.id = id;
    }

}
