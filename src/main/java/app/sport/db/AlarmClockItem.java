/*
 * Mutable data holder with an id, label, status and time; SportDaoSession registers the class with
 * its DrinkWaterDao.
 */
package app.sport.db;

public class AlarmClockItem {
    /**
     * Boxed Long, so it can be null, unlike the primitive ids of the other entities in this
     * package.
     */
    public Long id;

    public String label;
    public int status;

    public long time;

    public Long getId(){
        return this.id;
    }

    public AlarmClockItem(Long id, String label, int status, long time) {
        this.id = id;
        this.label = label;
        this.status = status;
        this.time = time;
    }
    public AlarmClockItem() {
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getStatus() {
        return this.status;
    }
    public long getTime() {
        return this.time;
    }
    public String getLabel() {
        return this.label;
    }
    public void setStatus(int status) {
        this.status = status;
    }

}
