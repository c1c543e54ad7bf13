/*
 * Data holder for a weight and body-fat reading keyed by a long id, with only the id settable;
 * SportDaoSession registers it with its WeightRecordDao.
 */
package app.sport.db;

public class WeightRecord {
    public long id;
    public float weight;
    public float bodyFat;

    public WeightRecord(long id, float weight, float bodyFat) {
        this.id = id;
        this.weight = weight;
        this.bodyFat = bodyFat;
    }

    public WeightRecord() {
    }

    public float getBodyFat() {
        return this.bodyFat;
    }

    public long getId() {
        return this.id;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setId(long id) {
        this.id = id;
    }
}
